/*
 * Robolectric tests for the inquiry-sheet detail screen. Each test builds the detail in one of two
 * ways: by clicking the sheet's row in the list through detail, or directly from an Intent that
 * carries an id. TestApp.settle then lets pending work finish. The tests check the labels, which
 * logistics block is visible, and what each action button starts or changes. The logged-in user
 * decides which row and which buttons appear, so a login must come before detail.
 */
package com.bralato.activity;

import static com.bralato.activity.XunJiaDanActivityTest.BUYER;
import static com.bralato.activity.XunJiaDanActivityTest.SELLER;
import static com.bralato.activity.XunJiaDanActivityTest.grid;
import static com.bralato.activity.XunJiaDanActivityTest.index;
import static com.bralato.activity.XunJiaDanActivityTest.newSheet;
import static com.bralato.activity.XunJiaDanActivityTest.open;
import static com.bralato.activity.XunJiaDanActivityTest.shipByFreight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bralato.TestApp;
import com.example.nhnt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 询价单详情: opened from a list row; shows the sheet and its logistics, and acts on it. */
@RunWith(RobolectricTestRunner.class)
public class XunJiaDanXiangQingActivityTest {

	@Before
	public void setUp() {
		TestApp.start();
	}

	/** Taps the sheet's row in the current user's list and opens the detail it starts. */
	private static Activity detail(String qty) {
		XunJiaDanActivity list = open();
		GridView grid = grid(list);
		int i = index(list, qty);
		// Taking the row view from the adapter and clicking it with the same value as position and
		// id is what makes the list start the detail Intent read below.
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		// The Intent the list started is replayed into the detail activity, so the detail receives
		// exactly the extras the list put in, id included.
		Activity d = Robolectric.buildActivity(XunJiaDanXiangQingActivity.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		TestApp.settle();
		return d;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void freightShipmentShowsPlateDriverAndPhoneAndReceiptIsConfirmedHere() {
		// newSheet returns the quantity that index later uses to find this sheet's row.
		String qty = newSheet();
		shipByFreight(qty);
		// The buyer logs in after shipping because 收货 is a buyer-only step. In the shown
		// Dispatcher, a 已发货 sheet gives the buyer the buttons 00011 (物流 and 收货) but the seller
		// only 00010.
		TestApp.login(BUYER, "123456");
		Activity d = detail(qty);
		assertEquals("产品名称：山东寿光大白菜", text(d, R.id.hnt_activity_xunjiadanxiangqing_r3_textView2));
		assertEquals("状态：已发货", text(d, R.id.hnt_activity_xunjiadanxiangqing_r23_textView2));
		// Freight shipping shows the r15–r17 plate, driver and phone block and hides the r18
		// courier block. The express test checks the reverse.
		assertEquals(View.VISIBLE, shown(d, R.id.hnt_activity_xunjiadanxiangqing_r15));
		assertEquals(View.GONE, shown(d, R.id.hnt_activity_xunjiadanxiangqing_r18));
		assertEquals("车牌：鲁B66666", text(d, R.id.hnt_activity_xunjiadanxiangqing_r15_textView2));
		assertEquals("司机姓名：孙师傅", text(d, R.id.hnt_activity_xunjiadanxiangqing_r16_textView2));
		assertEquals("司机电话：13512345678", text(d, R.id.hnt_activity_xunjiadanxiangqing_r17_textView2));

		d.findViewById(R.id.hnt_activity_xunjiadanxiangqing_l1_wuliuButton).performClick();
		TestApp.settle();
		Intent wuliu = shadowOf(d).getNextStartedActivity();
		assertEquals(XunJiaDanWuLiuActivity.class.getName(), wuliu.getComponent().getClassName());
		// leixing "0" matches the shown Dispatcher's freight code for WuLiuLeiXing, where "0"
		// needs a plate and phone and "1" needs a courier and number.
		assertEquals("0", wuliu.getStringExtra("leixing"));

		d.findViewById(R.id.hnt_activity_xunjiadanxiangqing_l1_shouhuoButton).performClick();
		TestApp.settle();
		assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
		assertEquals("状态：已收货", text(d, R.id.hnt_activity_xunjiadanxiangqing_r23_textView2));
	}

	@Test
	public void expressShipmentShowsCourierAndNumber() {
		TestApp.login(BUYER, "123456");
		// This sheet id must already exist before any test runs, so the list is skipped.
		Activity d = Robolectric.buildActivity(XunJiaDanXiangQingActivity.class,
				new Intent().putExtra("id", "XJ20240301200002")).setup().get();
		TestApp.settle();
		assertEquals(View.GONE, shown(d, R.id.hnt_activity_xunjiadanxiangqing_r15));
		assertEquals(View.VISIBLE, shown(d, R.id.hnt_activity_xunjiadanxiangqing_r18));
		assertEquals("快递单位：德邦物流", text(d, R.id.hnt_activity_xunjiadanxiangqing_r18_textView2));
		assertEquals("快递单号：DB8200314567", text(d, R.id.hnt_activity_xunjiadanxiangqing_r19_textView2));
	}

	@Test
	public void sellerOpensTheShipFormFromTheDetail() {
		String qty = newSheet();
		TestApp.login(SELLER, "123456");
		Activity d = detail(qty);
		assertEquals("物流信息（略）", text(d, R.id.hnt_activity_xunjiadanxiangqing_r13_textView1));
		d.findViewById(R.id.hnt_activity_xunjiadanxiangqing_l1_fahuoButton).performClick();
		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(XunJiaDanFaHuoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(d.getIntent().getStringExtra("id"), next.getStringExtra("id"));
	}

	@Test
	public void voidThenDeleteFromTheDetail() {
		String qty = newSheet();
		// No login comes first, so the detail opens as the user newSheet leaves logged in. 作废 in
		// the shown Dispatcher needs only that the caller be buyer or seller, unlike 收货.
		Activity d = detail(qty);
		d.findViewById(R.id.hnt_activity_xunjiadanxiangqing_l1_zuofeiButton).performClick();
		TestApp.settle();
		assertEquals("询价单已作废", ShadowToast.getTextOfLatestToast());
		assertEquals("状态：已作废", text(d, R.id.hnt_activity_xunjiadanxiangqing_r23_textView2));
		// Delete appears only after voiding: 已作废 maps to the button code 10000, where only the
		// delete flag is set.
		assertEquals(View.VISIBLE, shown(d, R.id.hnt_activity_xunjiadanxiangqing_l1_shanchuButton));

		d.findViewById(R.id.hnt_activity_xunjiadanxiangqing_l1_shanchuButton).performClick();
		TestApp.settle();
		assertEquals("询价单删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isFinishing());
		// A freshly opened list no longer has the row, so index gives -1.
		assertEquals(-1, index(open(), qty));
	}
}
