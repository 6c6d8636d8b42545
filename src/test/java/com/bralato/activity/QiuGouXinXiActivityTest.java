/*
 * Opens QiuGouXinXiActivity for a logged-in account that owns two wanted requests. The first test
 * reads the alert shown on opening, the two booth counters and the whole grid text. The second
 * taps row 1, checks its id extra, builds QiuGouXinXiXQActivity from that Intent, and reads the
 * detail fields and the hidden owner buttons.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowAlertDialog;

/** 求购信息: the user's booth counts and wanted requests, and a request's detail (QiuGouXinXiXQActivity). */
@RunWith(RobolectricTestRunner.class)
public class QiuGouXinXiActivityTest {

	private Activity list;

	@Before
	public void setUp() {
		TestApp.start();
		TestApp.login("13700000003", "123456");
		list = Robolectric.buildActivity(QiuGouXinXiActivity.class).setup().get();
		TestApp.settle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheBoothCountsAndTheUsersWantedRequests() {
		// Opening the screen shows an alert; only its title is checked.
		assertEquals("提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("1", text(list, R.id.hnt_activity_qiugouxinxi_r2_textView3));
		assertEquals("0", text(list, R.id.hnt_activity_qiugouxinxi_r2_textView4));
		// Each row yields title, price, unit, view count and status in grid order, so both the
		// rows and their order are pinned.
		assertEquals("长期收购散养土鸡蛋\n￥1.00\n/枚\n查看次数：64\n已审核\n求购草鱼苗\n￥8.00\n/斤\n查看次数：33\n已审核\n",
				TestApp.texts(list.findViewById(R.id.hnt_activity_qiugouxinxi_listView)));
	}

	@Test
	public void aTapOpensTheRequestsDetail() {
		GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.hnt_activity_qiugouxinxi_listView)).getRefreshableView();
		// Row 1 is the second request, which carries id 2005.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("2005", next.getStringExtra("id"));

		Activity d = Robolectric.buildActivity(QiuGouXinXiXQActivity.class, next).setup().get();
		TestApp.settle();
		// Each detail field is a single TextView; the values match row 1 of the list, view count
		// included.
		assertEquals("求购草鱼苗", text(d, R.id.hnt_activity_qiugouxinxixiangqing_r2_textView2));
		assertEquals("8.00", text(d, R.id.hnt_activity_qiugouxinxixiangqing_r3_textView2));
		assertEquals("斤", text(d, R.id.hnt_activity_qiugouxinxixiangqing_r4_textView2));
		assertEquals("广东省", text(d, R.id.hnt_activity_qiugouxinxixiangqing_r5_textView2));
		assertEquals("2000", text(d, R.id.hnt_activity_qiugouxinxixiangqing_r8_textView2));
		assertEquals("规格每斤20尾左右，活体运输。", text(d, R.id.hnt_activity_qiugouxinxixiangqing_r11_textView1));
		assertEquals("33", text(d, R.id.hnt_activity_qiugouxinxixiangqing_r12_textView2));
		// the owner neither quotes on nor keeps their own request
		assertEquals(View.GONE, d.findViewById(R.id.hnt_activity_qiugouxinxixiangqing_l2_button1).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.hnt_activity_qiugouxinxixiangqing_l2_button3).getVisibility());
		// This view has an id named for the product detail layout, and it must also end up gone.
		assertEquals(View.GONE, d.findViewById(R.id.hnt_activity_chanpinxinxixiangqing_update).getVisibility());
	}
}
