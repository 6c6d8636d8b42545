/*
 * Tests the ad order list reached from the mine tab. Each row's buttons depend on payment state;
 * the tests pay an unpaid order, delete one, and renew a paid one. The renewal is paid through the
 * same list, and the renewal form's refusals are checked. row finds an order by number through the
 * adapter. Payment is simulated by markPaid followed by a refresh pull, so checks after payment
 * read rows rebuilt from new data.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bralato.TestApp;
import com.bralato.pay.PayDemoActivity;
import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Ad orders of 李明农场: GG…400001 paid (30 days), GG…400002 and GG…400004 unpaid. */
@RunWith(RobolectricTestRunner.class)
public class GuangGaoGouMaiActivityTest {

	private GuangGaoGouMaiActivity list;
	private PullToRefreshGridView pull;

	@Before
	public void setUp() {
		TestApp.start();
		TestApp.login("13900000002", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The list is reached as a user would: mine tab, then the ad orders row. The intent the
		// home screen starts builds the list, so it carries the same extras.
		home.findViewById(R.id.hnt_activity_home_radioGroup1_b5).performClick();
		TestApp.settle();
		home.findViewById(R.id.hnt_fragment_wo_l5_r1).performClick(); // 广告订单
		list = Robolectric.buildActivity(GuangGaoGouMaiActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		TestApp.settle();
		pull = (PullToRefreshGridView) list.findViewById(R.id.hnt_activity_guanggaogoumai_viewPager);
	}

	/** The row showing order no, or null. */
	private View row(String no) {
		GridView grid = pull.getRefreshableView();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			// The match includes the trailing newline, so one order number cannot match a longer
			// number that begins with it.
			if (TestApp.texts(v).startsWith("订单编号：" + no + "\n")) {
				return v;
			}
		}
		return null;
	}

	private static int shown(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	/** Taps 续约 on the paid ad order and opens the renewal screen it asks for. */
	private GuangGaoXuYueActivity renew() {
		// Only the paid order shows 续约. The renewal screen must echo that order's number.
		row("GG20240301400001").findViewById(R.id.hnt_adapter_guanggaogoumai_xuyueButton).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(GuangGaoXuYueActivity.class.getName(), next.getComponent().getClassName());
		GuangGaoXuYueActivity xuyue = Robolectric.buildActivity(GuangGaoXuYueActivity.class, next).setup().get();
		assertEquals("GG20240301400001",
				((TextView) xuyue.findViewById(R.id.hnt_activity_guanggaoxuyue_bainhao)).getText().toString());
		return xuyue;
	}

	private static void renewFor(GuangGaoXuYueActivity xuyue, String days) {
		((EditText) xuyue.findViewById(R.id.hnt_activity_guanggaoxuyue_xuyuetianshu)).setText(days);
		xuyue.findViewById(R.id.hnt_activity_guanggaoxuyue_Sure).performClick();
		TestApp.settle();
	}

	@Test
	public void listsAdOrdersAndPaysAnUnpaidOne() {
		View row = row("GG20240301400004");
		// Days, amount and status sit on consecutive lines: 14 days, ￥140.00, unpaid. An unpaid
		// row offers delete and pay but not renew.
		assertTrue(TestApp.texts(row).contains("14\n￥140.00\n待付款"));
		assertEquals(View.VISIBLE, shown(row, R.id.hnt_adapter_guanggaogoumai_shanchuButton));
		assertEquals(View.VISIBLE, shown(row, R.id.hnt_adapter_guanggaogoumai_fukuanButton));
		assertEquals(View.GONE, shown(row, R.id.hnt_adapter_guanggaogoumai_xuyueButton));
		row.findViewById(R.id.hnt_adapter_guanggaogoumai_fukuanButton).performClick();
		Intent pay = shadowOf(list).getNextStartedActivity();
		assertEquals(PayDemoActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("GG20240301400004", pay.getStringExtra("id"));
		assertEquals("广告购买", pay.getStringExtra("mingcheng"));
		assertEquals("140.00", pay.getStringExtra("jinE"));
		assertEquals("14", pay.getStringExtra("ShuLiang"));

		TestApp.server.markPaid("GG20240301400004");
		TestApp.pull(pull, true);
		// The row is looked up again because the earlier View was built from the data before the
		// refresh.
		row = row("GG20240301400004");
		assertTrue(TestApp.texts(row).contains("已付款"));
		assertEquals(View.GONE, shown(row, R.id.hnt_adapter_guanggaogoumai_fukuanButton));
		assertEquals(View.VISIBLE, shown(row, R.id.hnt_adapter_guanggaogoumai_xuyueButton));
	}

	@Test
	public void deletesAnUnpaidAdOrder() {
		row("GG20240301400002").findViewById(R.id.hnt_adapter_guanggaogoumai_shanchuButton).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除订单信息", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(row("GG20240301400002"));
		assertTrue(row("GG20240301400001") != null);
	}

	@Test
	public void renewsAnAdOrderAndPaysTheRenewal() {
		// The paid order's current days are read first, so the last check can expect days + 10
		// without fixed figures.
		int days = Integer.parseInt(((TextView) row("GG20240301400001").findViewById(R.id.hnt_adapter_guanggaogoumai_num)).getText().toString());
		GuangGaoXuYueActivity xuyue = renew();
		renewFor(xuyue, "10"); // 10 of the order's 30 days for ￥300.00
		assertEquals("支付金额：￥100.00",
				((TextView) xuyue.findViewById(R.id.hnt_activity_guanggaoxuyue_jine)).getText().toString());
		// The amount is prorated: 300 × 10 / 30 = 100.00. The log shows that figure already sent
		// with the renewal request, before the dialog is confirmed.
		assertTrue(TestApp.server.log().stream().anyMatch(l -> l.startsWith("请求 Post 广告续单") && l.contains("\"JinE\":\"100.00\"")));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("广告订单确定续单吗？", shadowOf(confirm).getMessage().toString());
		assertFalse(xuyue.isFinishing()); // the confirmation stays usable
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		Intent pay = shadowOf(xuyue).getNextStartedActivity();
		assertEquals(PayDemoActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("GG20240301400001", pay.getStringExtra("id"));
		assertEquals("广告续单", pay.getStringExtra("mingcheng"));
		assertEquals("100.00", pay.getStringExtra("jinE"));
		assertEquals("10", pay.getStringExtra("ShuLiang"));
		assertTrue(xuyue.isFinishing());

		TestApp.pull(pull, true); // unpaid, the row is the renewal due
		View row = row("GG20240301400001");
		// While unpaid, the row shows the renewal's 10 days and ￥100.00 with a renewal status.
		// Delete and renew are hidden, so only pay remains, and paying uses the renewal's figures.
		assertTrue(TestApp.texts(row), TestApp.texts(row).contains("10\n￥100.00\n待付款（续约）"));
		assertEquals(View.GONE, shown(row, R.id.hnt_adapter_guanggaogoumai_shanchuButton));
		assertEquals(View.GONE, shown(row, R.id.hnt_adapter_guanggaogoumai_xuyueButton));
		row.findViewById(R.id.hnt_adapter_guanggaogoumai_fukuanButton).performClick();
		pay = shadowOf(list).getNextStartedActivity();
		assertEquals("100.00", pay.getStringExtra("jinE"));
		assertEquals("10", pay.getStringExtra("ShuLiang"));

		TestApp.server.markPaid("GG20240301400001");
		TestApp.pull(pull, true);
		row = row("GG20240301400001");
		// Once paid, the days shown are the earlier count plus the 10 renewed.
		assertTrue(TestApp.texts(row), TestApp.texts(row).contains((days + 10) + "\n"));
		assertTrue(TestApp.texts(row).contains("已付款"));
	}

	@Test
	public void renewalNeedsDaysAndShowsTheServersRefusal() {
		GuangGaoXuYueActivity xuyue = renew();
		// A blank-only entry and 0 days are refused with different toasts. No confirmation dialog
		// appears either time, yet the screen ends up finishing.
		renewFor(xuyue, " ");
		assertEquals("请填写广告续单天数", ShadowToast.getTextOfLatestToast());
		renewFor(xuyue, "0");
		assertEquals("续约天数不正确", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(xuyue.isFinishing());
	}

	@Test
	public void deletingTheLastAdOrderEmptiesTheGrid() {
		// Logging in as another account whose only ad order is expired makes this delete remove
		// the last row.
		TestApp.login("13700000003", "123456"); // 王芳: GG…400003 alone, expired
		GuangGaoGouMaiActivity mine = Robolectric.buildActivity(GuangGaoGouMaiActivity.class).setup().get();
		TestApp.settle();
		GridView grid = ((PullToRefreshGridView) mine.findViewById(R.id.hnt_activity_guanggaogoumai_viewPager)).getRefreshableView();
		// Exactly one row before deleting.
		assertEquals(1, grid.getCount());
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.hnt_adapter_guanggaogoumai_shanchuButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		assertTrue(ShadowToast.showedToast("删除成功"));
		assertEquals(0, grid.getCount()); // the grid itself, not just the list under it
	}
}
