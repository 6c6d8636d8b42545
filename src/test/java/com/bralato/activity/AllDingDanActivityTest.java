/*
 * Checks the order lists — all orders and the five per-state lists — against the replacement
 * server. They cover paging, filtering by state, the buttons each state offers, empty first loads,
 * row recycling, and the delete, receipt and refusal flows. Each test logs in through TestApp,
 * builds the list, settles, then reads the grid with DingDanShuJu helpers. Tests that act on an
 * order create their own and find its row by order number, so they never depend on row positions.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bralato.TestApp;
import com.bralato.entity.Raspberry;
import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AllDingDanActivityTest {

	@Before
	public void setUp() {
		// Resets the login before every test; the server itself is shared.
		TestApp.start();
	}

	@Test
	public void listsPageTenAtATimeAndPullDownReloads() {
		// Eleven orders ensure that, after a first page of ten, the second page holds at least one
		// row.
		for (int i = 0; i < 11; i++) {
			DingDanShuJu.xiaDan();
		}
		TestApp.login(DingDanShuJu.WANGFANG_PHONE, "123456");
		// Each entry pairs an activity class with the id of its PullToRefreshGridView.
		Object[][] lists = { { AllDingDanActivity.class, R.id.hnt_activity_user_alldingdan_viewPager },
				{ DaiFuKuanActivity.class, R.id.hnt_activity_daifukuan_viewPager } };
		for (Object[] l : lists) {
			@SuppressWarnings("unchecked")
			Activity a = Robolectric.buildActivity((Class<Activity>) l[0]).setup().get();
			TestApp.settle();
			PullToRefreshGridView pull = a.findViewById((Integer) l[1]);
			GridView grid = pull.getRefreshableView();
			// The first load shows exactly one page of ten.
			assertEquals(10, grid.getAdapter().getCount());
			TestApp.pull(pull, false);
			int n = grid.getAdapter().getCount();
			// Pulling up appends one more page, so the total lies between 11 and 20.
			assertTrue(n > 10 && n <= 20);
			Set<String> numbers = new HashSet<String>();
			for (int i = 0; i < n; i++) {
				numbers.add(((Raspberry) grid.getAdapter().getItem(i)).AllDingDanDingDanHao);
			}
			// Counting distinct order numbers shows that appending a page loaded no row twice.
			assertEquals(n, numbers.size());
			TestApp.pull(pull, true);
			// Pulling down replaces the rows with the first page instead of appending to them.
			assertEquals(10, grid.getAdapter().getCount());
		}
	}

	@Test
	public void eachListShowsItsOwnOrdersWithTheButtonsTheServerAllows() {
		TestApp.login("13800000001", "123456");
		// Columns: activity, grid id, the state every row must have (null for the mixed list), one
		// order number of this user, and how that row's text must end: its state, then its button
		// labels in order.
		Object[][] lists = {
				{ AllDingDanActivity.class, R.id.hnt_activity_user_alldingdan_viewPager, null, "DD20240301100005", "已完成\n删除\n物流\n" },
				{ DaiFuKuanActivity.class, R.id.hnt_activity_daifukuan_viewPager, "待付款", "DD20240301100001", "待付款\n删除\n付款\n" },
				{ DaiFaHuoActivity.class, R.id.hnt_activity_daifahuo_viewPager, "待发货", "DD20240301100002", "待发货\n退货\n" },
				{ DaiShouHuoActivity.class, R.id.hnt_activity_daishouhuo_viewPager, "待收货", "DD20240301100003", "待收货\n物流\n确认收货\n退货\n" },
				{ DaiPingJiaActivity.class, R.id.hnt_activity_daipingjia_viewPager, "待评价", "DD20240301100004", "待评价\n物流\n评价\n退货\n" },
				{ DaiTuiHuoZhongActivity.class, R.id.hnt_activity_daituihuozhong_viewPager, "退货中", "DD20240301100006", "退货中\n物流\n" } };
		for (Object[] l : lists) {
			@SuppressWarnings("unchecked")
			Activity a = Robolectric.buildActivity((Class<Activity>) l[0]).setup().get();
			TestApp.settle();
			GridView grid = DingDanShuJu.grid(a, (Integer) l[1]);
			for (int i = 0; l[2] != null && i < grid.getAdapter().getCount(); i++) {
				assertEquals(l[2], ((Raspberry) grid.getAdapter().getItem(i)).AllDingDanZhuangTai);
			}
			// endsWith is used because the earlier lines of a row vary; the failure message
			// carries the row's full text.
			assertTrue(l[0] + ": " + TestApp.texts(DingDanShuJu.rowView(grid, (String) l[3])),
					TestApp.texts(DingDanShuJu.rowView(grid, (String) l[3])).endsWith((String) l[4]));
		}
	}

	@Test
	public void aUserWithoutOrdersIsToldThereIsNothingNew() {
		TestApp.login("15800000005", "123456");
		DaiTuiHuoZhongActivity a = Robolectric.buildActivity(DaiTuiHuoZhongActivity.class).setup().get();
		TestApp.settle();
		// Even an empty result must hide the loading overlay, not only show the toast.
		assertEquals("未有新数据加载", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.hnt_activity_daituihuozhong_update).getVisibility());
	}

	@Test
	public void aPullUpAfterAnEmptyFirstLoadShowsTheRows() {
		TestApp.login("15800000005", "123456");
		Object[][] lists = { { AllDingDanActivity.class, R.id.hnt_activity_user_alldingdan_viewPager },
				{ DaiFuKuanActivity.class, R.id.hnt_activity_daifukuan_viewPager }, { DaiFaHuoActivity.class, R.id.hnt_activity_daifahuo_viewPager },
				{ DaiShouHuoActivity.class, R.id.hnt_activity_daishouhuo_viewPager }, { DaiPingJiaActivity.class, R.id.hnt_activity_daipingjia_viewPager },
				{ DaiTuiHuoZhongActivity.class, R.id.hnt_activity_daituihuozhong_viewPager } };
		// All six lists are opened before settling, so each first load comes back empty for this
		// user.
		Activity[] opened = new Activity[lists.length];
		for (int i = 0; i < lists.length; i++) {
			@SuppressWarnings("unchecked")
			Activity a = Robolectric.buildActivity((Class<Activity>) lists[i][0]).setup().get();
			opened[i] = a;
		}
		TestApp.settle();
		// 赵强 has no orders; 张伟, who has one in every state, signs in and pulls up on the lists still open
		TestApp.login("13800000001", "123456");
		for (int i = 0; i < lists.length; i++) {
			PullToRefreshGridView pull = opened[i].findViewById((Integer) lists[i][1]);
			// Pulling up has to work after an empty first load, which may leave the list without
			// an adapter; the assertion checks for that first.
			TestApp.pull(pull, false);
			assertTrue(lists[i][0] + "", pull.getRefreshableView().getAdapter() != null && pull.getRefreshableView().getAdapter().getCount() > 0);
		}
	}

	@Test
	public void aRecycledRowShowsNothingOfTheOrderBeforeIt() throws InterruptedException {
		TestApp.login("13800000001", "123456");
		Object[][] lists = { { AllDingDanActivity.class, R.id.hnt_activity_user_alldingdan_viewPager, R.id.hnt_adapter_alldingdan_image },
				{ DaiFuKuanActivity.class, R.id.hnt_activity_daifukuan_viewPager, R.id.hnt_adapter_daifukuan_image },
				{ DaiFaHuoActivity.class, R.id.hnt_activity_daifahuo_viewPager, R.id.hnt_adapter_daifahuo_image },
				{ DaiShouHuoActivity.class, R.id.hnt_activity_daishouhuo_viewPager, R.id.hnt_adapter_daishouhuo_image },
				{ DaiPingJiaActivity.class, R.id.hnt_activity_daipingjia_viewPager, R.id.hnt_adapter_daipingjia_image },
				{ DaiTuiHuoZhongActivity.class, R.id.hnt_activity_daituihuozhong_viewPager, R.id.hnt_adapter_daituihuozhong_image } };
		for (Object[] l : lists) {
			@SuppressWarnings("unchecked")
			Activity a = Robolectric.buildActivity((Class<Activity>) l[0]).setup().get();
			TestApp.settle();
			GridView grid = DingDanShuJu.grid(a, (Integer) l[1]);
			View row = grid.getChildAt(0);
			ImageView img = row.findViewById((Integer) l[2]);
			// The picture loads asynchronously: poll up to 500 times at 10 ms, idling the main
			// Looper so the image can be applied.
			for (int i = 0; i < 500 && img.getDrawable() == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNotNull(img.getDrawable());
			// The row must show some text before it is blanked, or the later empty check would
			// prove nothing.
			assertTrue(TestApp.texts(row).length() > 0);
			// the order the view shows next came with no amount, name, quantity, state, buttons or picture
			Raspberry r = (Raspberry) grid.getAdapter().getItem(0);
			// Changes the adapter's own item object, so the rebind below sees the blank fields.
			r.AllDingDanJinE = r.AllDingDanMingCheng = r.AllDingDanShuLiang = r.AllDingDanZhuangTai = r.AllDingDanAnNiu = r.AllDingDanImg = "";
			// Passing the old row as convertView makes the adapter bind into a recycled view.
			grid.getAdapter().getView(0, row, grid);
			// Every text must be cleared and the picture removed; a bind that skipped empty fields
			// would leave the previous order's values.
			assertEquals(l[0] + "", "", TestApp.texts(row));
			assertNull(img.getDrawable());
		}
	}

	@Test
	public void deleteFromARowRemovesTheOrder() {
		// xiaDan returns the number of the order it creates.
		String no = DingDanShuJu.xiaDan();
		TestApp.login(DingDanShuJu.WANGFANG_PHONE, "123456");
		AllDingDanActivity a = Robolectric.buildActivity(AllDingDanActivity.class).setup().get();
		TestApp.settle();
		GridView grid = DingDanShuJu.grid(a, R.id.hnt_activity_user_alldingdan_viewPager);
		DingDanShuJu.rowView(grid, no).findViewById(R.id.hnt_adapter_alldingdan_shanchuButton).performClick();
		// The latest dialog is the delete confirmation; nothing is sent until its positive button
		// is pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		assertEquals("订单删除成功", ShadowToast.getTextOfLatestToast());
		// A row index of -1 means the order is no longer in the reloaded list.
		assertEquals(-1, DingDanShuJu.row(grid, no));
	}

	@Test
	public void confirmReceiptFromARowMovesTheOrderToBeReviewed() {
		// dingDan(2) returns an order number whose row must offer the confirm-receipt button.
		String no = DingDanShuJu.dingDan(2);
		TestApp.login(DingDanShuJu.WANGFANG_PHONE, "123456");
		AllDingDanActivity a = Robolectric.buildActivity(AllDingDanActivity.class).setup().get();
		TestApp.settle();
		GridView grid = DingDanShuJu.grid(a, R.id.hnt_activity_user_alldingdan_viewPager);
		DingDanShuJu.rowView(grid, no).findViewById(R.id.hnt_adapter_alldingdan_sureShouhuoButton).performClick();
		// Checks that this is the receipt dialog before confirming it.
		assertEquals("确认收货吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
		// After the server accepts, the same list shows the order's new state.
		assertTrue(TestApp.texts(DingDanShuJu.rowView(grid, no)).contains("待评价\n"));
		// The order must also appear in the 待评价 list.
		DaiPingJiaActivity p = Robolectric.buildActivity(DaiPingJiaActivity.class).setup().get();
		TestApp.settle();
		assertTrue(DingDanShuJu.row(DingDanShuJu.grid(p, R.id.hnt_activity_daipingjia_viewPager), no) >= 0);
	}

	@Test
	public void aStaleRowIsRefusedByTheServerAndTheListReloads() {
		String no = DingDanShuJu.xiaDan();
		TestApp.login(DingDanShuJu.WANGFANG_PHONE, "123456");
		DaiFuKuanActivity a = Robolectric.buildActivity(DaiFuKuanActivity.class).setup().get();
		TestApp.settle();
		GridView grid = DingDanShuJu.grid(a, R.id.hnt_activity_daifukuan_viewPager);
		// The server changes the order's state while the open list still shows it as unpaid, with
		// its delete button.
		TestApp.server.markPaid(no);
		DingDanShuJu.rowView(grid, no).findViewById(R.id.hnt_adapter_daifukuan_shanchuButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		// showedToast searches every toast, so a later toast from the reload cannot hide the
		// refusal.
		assertTrue(ShadowToast.showedToast("订单当前状态为待发货，不能删除"));
		// After the refusal the list reloads, and the order, now in another state, is gone from
		// it.
		assertEquals(-1, DingDanShuJu.row(grid, no));
	}
}
