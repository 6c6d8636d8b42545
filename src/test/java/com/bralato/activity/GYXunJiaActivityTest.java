/*
 * Drives the inquiry form, GYXunJiaActivity, opened from a product's buy action. It checks that a
 * valid inquiry is accepted and then heads the inquiry-sheet list, and that the form refuses a bad
 * quantity or a blank contact. setUp gives each test a fresh app and login. newestSheet reads the
 * list before and after sending, so a new row can be told from an old one.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bralato.TestApp;
import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GYXunJiaActivityTest {

	private GYXunJiaActivity xj;

	@Before
	public void setUp() {
		TestApp.start();
		TestApp.login("13800000001", "123456");
		// The intent comes from ChanPinXinXiXQActivityTest's helpers for product 1023, so the form
		// gets the same extras that helper chain yields.
		Intent in = ChanPinXinXiXQActivityTest.buy(ChanPinXinXiXQActivityTest.open("1023", "交易大厅"));
		xj = Robolectric.buildActivity(GYXunJiaActivity.class, in).setup().get();
		TestApp.settle();
	}

	/** The id of the newest inquiry sheet XunJiaDanActivity lists, and that row's texts. */
	private static String[] newestSheet() {
		Activity list = Robolectric.buildActivity(XunJiaDanActivity.class).setup().get();
		TestApp.settle();
		GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.hnt_activity_xunjiadan_listView)).getRefreshableView();
		// The first row is taken as the newest. The id extra of the intent its click starts is
		// what identifies the sheet.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		return new String[] { shadowOf(list).getNextStartedActivity().getStringExtra("id"),
				TestApp.texts(grid.getAdapter().getView(0, null, grid)) };
	}

	@Test
	public void sendsAnInquiryThatIsThenListed() {
		// The head id is taken before sending, so assertNotEquals later proves a sheet was added,
		// not merely that one exists.
		String before = newestSheet()[0];
		assertEquals("北京市北京市海淀区中关村大街1号",
				((TextView) xj.findViewById(R.id.hnt_activity_gyxunjiadan_r1_editText3)).getText().toString());
		((EditText) xj.findViewById(R.id.hnt_activity_gyxunjiadan_editText2)).setText("40");
		xj.findViewById(R.id.hnt_activity_gyxunjiadan_online_sure).performClick();
		TestApp.settle();
		assertEquals("询价单提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(xj.isFinishing());

		String[] after = newestSheet();
		assertNotEquals(before, after[0]);
		assertTrue(after[1], after[1].contains("鲜活小龙虾"));
	}

	@Test
	public void refusesAnEmptyQuantityOrAMissingContact() {
		// The rejections are checked in order through the latest toast. A blank quantity comes
		// first, then 99999 over stock, then a valid 5 with the contact cleared.
		xj.findViewById(R.id.hnt_activity_gyxunjiadan_online_sure).performClick();
		assertEquals("购买数量不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) xj.findViewById(R.id.hnt_activity_gyxunjiadan_editText2)).setText("99999");
		xj.findViewById(R.id.hnt_activity_gyxunjiadan_online_sure).performClick();
		assertEquals("购买数量不能超过库存数量!", ShadowToast.getTextOfLatestToast());
		((EditText) xj.findViewById(R.id.hnt_activity_gyxunjiadan_editText2)).setText("5");
		((EditText) xj.findViewById(R.id.hnt_activity_gyxunjiadan_user)).setText("");
		xj.findViewById(R.id.hnt_activity_gyxunjiadan_online_sure).performClick();
		assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
		// None of the refused submits may close the form.
		assertFalse(xj.isFinishing());
	}
}
