/*
 * Robolectric tests of the order detail screen, always reached by tapping the order's row in the
 * all-orders list, as a user would. They cover the seeded order's text and the links to the
 * product and to calling the seller. They also cover the buyer's pay, delete, logistics, return,
 * receive and review buttons, and the seller's ship and confirm-return buttons. Each action button
 * is checked either by the intent it starts or by the toast after a confirmation dialog.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.bralato.TestApp;
import com.bralato.pay.PayDemoActivity;
import com.example.nhnt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DingDanXiangQingActivityTest {

	@Before
	public void setUp() {
		TestApp.start();
	}

	/** The detail of order no, opened by a tap on its row in the all-orders list. */
	private static DingDanXiangQingActivity open(String no) {
		AllDingDanActivity all = Robolectric.buildActivity(AllDingDanActivity.class).setup().get();
		TestApp.settle();
		GridView grid = DingDanShuJu.grid(all, R.id.hnt_activity_user_alldingdan_viewPager);
		int i = DingDanShuJu.row(grid, no);
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		Intent in = shadowOf(all).getNextStartedActivity();
		DingDanXiangQingActivity d = Robolectric.buildActivity(DingDanXiangQingActivity.class, in).setup().get();
		TestApp.settle();
		return d;
	}

	/**
	 * Clicks a view and answers the next intent the activity started, or null if none.
	 */
	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Presses the positive button of the latest dialog and settles, so the request it sends gets
	 * its reply.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
	}

	@Test
	public void showsTheOrderOpensTheProductAndCallsTheSeller() {
		TestApp.login("13800000001", "123456");
		DingDanXiangQingActivity d = open("DD20240301100003");
		String shown = TestApp.texts(d.getWindow().getDecorView());
		// Each string is a run of consecutive shown texts joined by newlines, so it checks both
		// the values and their order on screen.
		for (String s : new String[] { "DD20240301100003\n", "寿光樱桃番茄\n￥325.00\n50\n￥325.00\n张伟\n13800000001\n北京市北京市海淀区中关村大街1号\n顺丰速运\n",
				"物流\n确认收货\n退货\n" }) {
			assertTrue(shown, shown.contains(s));
		}
		// For an order in this status, the delete, pay and review buttons are not present in the
		// shown text.
		assertTrue(shown, !shown.contains("删除") && !shown.contains("付款") && !shown.contains("评价"));

		Intent product = click(d, R.id.hnt_activity_dingdanxiangqing_chanpinxq);
		assertEquals(ChanPinXinXiXQActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("1002", product.getStringExtra("id"));
		assertEquals("交易大厅", product.getStringExtra("jiemian"));

		// The call to the seller only starts after the dialog is confirmed, and it dials the
		// seller's number.
		d.findViewById(R.id.hnt_activity_dingdanxiangqing_maijiaDianhua).performClick();
		confirm();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000002", call.getDataString());
	}

	@Test
	public void buyersButtonsRunThroughTheSharedHandlers() {
		// unpaid is placed but not paid. shipped is moved to status 2, so it has a waybill.
		String unpaid = DingDanShuJu.xiaDan(), shipped = DingDanShuJu.dingDan(2);
		TestApp.login(DingDanShuJu.WANGFANG_PHONE, "123456");
		DingDanXiangQingActivity d = open(unpaid);
		Intent pay = click(d, R.id.hnt_activity_dingdanxiangqing_fukuanButton);
		assertEquals(PayDemoActivity.class.getName(), pay.getComponent().getClassName());
		// The four extras are joined into one string so that a single assertion shows every
		// mismatch at once.
		assertEquals(unpaid + " 东北黄豆 3.60 1", pay.getStringExtra("id") + " " + pay.getStringExtra("mingcheng") + " "
				+ pay.getStringExtra("jinE") + " " + pay.getStringExtra("ShuLiang"));
		d.findViewById(R.id.hnt_activity_dingdanxiangqing_shanchuButton).performClick();
		confirm();
		assertEquals("订单删除成功", ShadowToast.getTextOfLatestToast());
		// A successful delete closes the detail screen, which is why the next order is opened anew
		// from the list.
		assertTrue(d.isFinishing());

		d = open(shipped);
		Intent wuliu = click(d, R.id.hnt_activity_dingdanxiangqing_wuliuButton);
		assertEquals(WuLuMessagectivity.class.getName(), wuliu.getComponent().getClassName());
		assertEquals(shipped + " 东北黄豆 3.60", wuliu.getStringExtra("id") + " " + wuliu.getStringExtra("MingCheng") + " " + wuliu.getStringExtra("JinE"));
		assertTrue(wuliu.getStringExtra("Img").endsWith(".jpg"));
		Intent tuihuo = click(d, R.id.hnt_activity_dingdanxiangqing_tuihuoButton);
		assertEquals(TuiHuoActivity.class.getName(), tuihuo.getComponent().getClassName());
		assertEquals(shipped, tuihuo.getStringExtra("id"));
		d.findViewById(R.id.hnt_activity_dingdanxiangqing_sureShouhuoButton).performClick();
		confirm();
		// The receive button is still there after success, and a second press is refused by the
		// server, which now has the order awaiting review.
		assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.hnt_activity_dingdanxiangqing_sureShouhuoButton).performClick();
		confirm();
		assertEquals("订单当前状态为待评价，不能进行此操作", ShadowToast.getTextOfLatestToast());

		// The detail is reopened so its buttons follow the order's new status, which now offers a
		// review.
		d = open(shipped);
		Intent pingjia = click(d, R.id.hnt_activity_dingdanxiangqing_pingjiaButton);
		assertEquals(PingJiaActivity.class.getName(), pingjia.getComponent().getClassName());
		assertEquals(shipped + " 东北黄豆 3.60", pingjia.getStringExtra("id") + " " + pingjia.getStringExtra("MingCheng") + " " + pingjia.getStringExtra("JinE"));
	}

	@Test
	public void sellersButtonsShipAndConfirmAReturn() {
		// Both orders are made as the buyer before the seller logs in to act on them.
		String paid = DingDanShuJu.dingDan(1), returned = DingDanShuJu.dingDan(-1);
		TestApp.login(DingDanShuJu.LIMING_PHONE, "123456");
		Intent fahuo = click(open(paid), R.id.hnt_activity_dingdanxiangqing_fahuoButton);
		assertEquals(FaHuoAnNiuAShiJingActivity.class.getName(), fahuo.getComponent().getClassName());
		assertEquals(paid, fahuo.getStringExtra("id"));

		DingDanXiangQingActivity d = open(returned);
		assertTrue(d.findViewById(R.id.hnt_activity_dingdanxiangqing_sureTuihuoButton).isShown());
		d.findViewById(R.id.hnt_activity_dingdanxiangqing_sureTuihuoButton).performClick();
		confirm();
		assertEquals("已确认退货", ShadowToast.getTextOfLatestToast());
		// Reopening after the confirmation shows that the confirm-return button is hidden once the
		// return is done.
		assertFalse(open(returned).findViewById(R.id.hnt_activity_dingdanxiangqing_sureTuihuoButton).isShown());
	}
}
