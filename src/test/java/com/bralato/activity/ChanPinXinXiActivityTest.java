/*
 * Robolectric tests of the product list in the member centre. Each test starts the test backend
 * and logs in as a seller whose live and deleted products are known. It then builds the screen and
 * lets pending loads finish before it reads any view. The first test checks the notice dialog, the
 * two booth counters, and paging through pull gestures. The second test taps a product and follows
 * the started intent into the detail screen.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.bralato.TestApp;
import com.bralato.entity.Raspberry;
import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChanPinXinXiActivityTest {

	private ChanPinXinXiActivity screen;
	private PullToRefreshGridView list;

	@Before
	public void setUp() {
		TestApp.start();
		TestApp.login("13700000003", "123456"); // 王芳: 12 products (one more deleted), booths 3 + 1
		screen = Robolectric.buildActivity(ChanPinXinXiActivity.class).setup().get();
		// The list loads asynchronously, so without settling here the grid adapter would still be
		// empty when the tests read it.
		TestApp.settle();
		list = (PullToRefreshGridView) screen.findViewById(R.id.hnt_activity_chanpinxinxi_listView);
	}

	@Test
	public void showsTheNoticeTheBoothCountsAndMyProductsTenAPage() {
		assertEquals("产品信息的相关操作请到慧农通网站上进行",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("3", ((TextView) screen.findViewById(R.id.hnt_activity_chanpinxinxi_r2_textView3)).getText().toString());
		assertEquals("1", ((TextView) screen.findViewById(R.id.hnt_activity_chanpinxinxi_r2_textView4)).getText().toString());
		GridView grid = list.getRefreshableView();
		assertEquals(10, grid.getAdapter().getCount());
		String shown = TestApp.texts(grid);
		assertTrue(shown, shown.contains("五常稻花香大米\n￥6.80\n/斤\n查看次数："));
		assertTrue(shown.contains("已审核"));
		assertFalse(shown.contains("椴树蜂蜜")); // the oldest: on the second page

		// Pulling up (false) asks for the next page: ten rows plus the two remaining live products
		// gives twelve, and the deleted product never appears.
		TestApp.pull(list, false);
		assertEquals(12, grid.getAdapter().getCount());
		assertTrue(TestApp.texts(grid).contains("椴树蜂蜜"));
		assertFalse(TestApp.texts(grid).contains("云南滇红茶")); // deleted on the website

		// A third pull up finds nothing left and only shows a toast. Pulling down (true) reloads
		// from the first page, so the count drops back to ten rather than growing.
		TestApp.pull(list, false);
		assertEquals("未有新数据加载", ShadowToast.getTextOfLatestToast());
		TestApp.pull(list, true);
		assertEquals(10, grid.getAdapter().getCount());
	}

	@Test
	public void aProductOpensItsDetailFromTheMemberCentre() {
		GridView grid = list.getRefreshableView();
		Raspberry first = (Raspberry) grid.getAdapter().getItem(0);
		// The row view built for position 0 is passed in, so the click handler sees the same item
		// the test read from the adapter.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChanPinXinXiXQActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first.ChanPinLBID, next.getStringExtra("id"));
		assertEquals("会员中心", next.getStringExtra("jiemian"));
		// Building the detail screen from the exact started intent gives it the same id and
		// caller-screen extras the list sent.
		ChanPinXinXiXQActivity detail = Robolectric.buildActivity(ChanPinXinXiXQActivity.class, next).setup().get();
		TestApp.settle();
		assertTrue(TestApp.texts(detail.getWindow().getDecorView()).contains(first.ChanPinLBMingCheng));
	}
}
