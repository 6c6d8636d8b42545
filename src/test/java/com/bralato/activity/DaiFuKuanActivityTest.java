/*
 * A Robolectric test that follows a buyer's new order from the home screen's counters into the
 * unpaid list and the payment screen. The order is placed directly through the data layer. The
 * home and list screens are paused and resumed so they reload, and the counts are compared against
 * a baseline taken before the order. Only a payment marked on the test server moves the order to
 * the to-ship list and shifts both counters.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralato.TestApp;
import com.bralato.pay.PayDemoActivity;
import com.example.nhnt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DaiFuKuanActivityTest {

	@Before
	public void setUp() {
		TestApp.start();
	}

	/**
	 * Reads a counter badge as an int. It throws NumberFormatException if the badge text is not a
	 * plain number.
	 */
	private static int badge(HomeActivity home, int id) {
		return Integer.parseInt(((TextView) home.findViewById(id)).getText().toString());
	}

	@Test
	public void payOpensThePaymentScreenAndOnlyAPaidOrderMovesOnWithTheBadges() {
		TestApp.login(DingDanShuJu.WANGFANG_PHONE, "123456");
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = c.get();
		// The fifth radio button opens the member tab, where the unpaid and to-ship badges live.
		home.findViewById(R.id.hnt_activity_home_radioGroup1_b5).performClick();
		TestApp.settle();
		// Baselines are taken because the shared server may already hold other orders for this
		// buyer, so only the change is asserted.
		int unpaid = badge(home, R.id.hnt_fragment_wo_r_l2_r1_t2), toShip = badge(home, R.id.hnt_fragment_wo_r_l2_r2_t2);

		String no = DingDanShuJu.xiaDan();
		// The order was placed outside the UI, so the home screen only shows it after a pause and
		// resume makes it reload.
		c.pause().resume();
		TestApp.settle();
		assertEquals(unpaid + 1, badge(home, R.id.hnt_fragment_wo_r_l2_r1_t2));

		home.findViewById(R.id.hnt_fragment_wo_r_l2_r1).performClick();
		Intent in = shadowOf(home).getNextStartedActivity();
		ActivityController<DaiFuKuanActivity> list = Robolectric.buildActivity(DaiFuKuanActivity.class, in).setup();
		TestApp.settle();
		// The row is found by order number rather than position, because the list may hold other
		// orders in any order.
		DingDanShuJu.rowView(DingDanShuJu.grid(list.get(), R.id.hnt_activity_daifukuan_viewPager), no)
				.findViewById(R.id.hnt_adapter_daifukuan_fukuanButton).performClick();
		Intent pay = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(PayDemoActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(no, pay.getStringExtra("id"));
		assertEquals("东北黄豆", pay.getStringExtra("mingcheng"));
		assertEquals("3.60", pay.getStringExtra("jinE"));
		assertEquals("1", pay.getStringExtra("ShuLiang"));

		// The list is paused while the payment screen is on top, so that resuming it later
		// triggers the same reload as returning to it.
		list.pause();
		PayDemoActivity payDemo = Robolectric.buildActivity(PayDemoActivity.class, pay).setup().get();
		((ViewGroup) ((ViewGroup) payDemo.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		list.resume();
		TestApp.settle();
		// An incomplete payment leaves the order in the unpaid list.
		assertTrue(DingDanShuJu.row(DingDanShuJu.grid(list.get(), R.id.hnt_activity_daifukuan_viewPager), no) >= 0);

		TestApp.server.markPaid(no);
		list.pause().resume();
		TestApp.settle();
		// Once paid on the server, a reload drops the order from this list and puts it in the
		// to-ship list.
		assertEquals(-1, DingDanShuJu.row(DingDanShuJu.grid(list.get(), R.id.hnt_activity_daifukuan_viewPager), no));
		DaiFaHuoActivity toShipList = Robolectric.buildActivity(DaiFaHuoActivity.class).setup().get();
		TestApp.settle();
		assertTrue(DingDanShuJu.row(DingDanShuJu.grid(toShipList, R.id.hnt_activity_daifahuo_viewPager), no) >= 0);
		c.pause().resume();
		TestApp.settle();
		// The unpaid counter returns to its baseline, and the to-ship counter gains exactly one.
		assertEquals(unpaid, badge(home, R.id.hnt_fragment_wo_r_l2_r1_t2));
		assertEquals(toShip + 1, badge(home, R.id.hnt_fragment_wo_r_l2_r2_t2));
	}
}
