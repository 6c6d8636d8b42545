/*
 * Robolectric tests of the product detail screen as the trading hall and the member centre open
 * it. The static helpers open and buy are package-visible so other tests can reuse them. They
 * build the screen from an intent carrying a product id and the caller's screen name, then press
 * the buy/inquire button. Each test checks the visible text and where that button leads, depending
 * on login state and on whether the product sells online.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bralato.TestApp;
import com.example.nhnt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChanPinXinXiXQActivityTest {

	@Before
	public void setUp() {
		TestApp.start();
	}

	/** Opens the detail as its callers do, and lets it load. */
	static Activity open(String id, String jiemian) {
		// These two extras are all the detail screen needs: which product to load, and which
		// screen opened it, which decides what is shown.
		Intent in = new Intent().putExtra("id", id).putExtra("jiemian", jiemian);
		Activity xq = Robolectric.buildActivity(ChanPinXinXiXQActivity.class, in).setup().get();
		TestApp.settle();
		return xq;
	}

	/** Taps the detail's buy / inquire button and answers the screen it starts. */
	static Intent buy(Activity xq) {
		xq.findViewById(R.id.hnt_activity_chanpinxinxixiangqing_l2_button1).performClick();
		// Robolectric hands back the intent started by the click, or null if the click started
		// nothing.
		return shadowOf(xq).getNextStartedActivity();
	}

	@Test
	public void onlineProductShowsItsSellerAndLeadsToTheOrderFormAfterLogin() {
		Activity xq = open("1001", "交易大厅");
		String shown = TestApp.texts(xq.getWindow().getDecorView());
		assertTrue(shown, shown.contains("山东寿光大白菜") && shown.contains("￥1.20/斤") && shown.contains("运费:10")
				&& shown.contains("发布人：李明农场") && shown.contains("立即购买"));

		// The same screen instance is reused after logging in, which shows that login state is
		// read when the button is pressed, not when the screen loads.
		Intent login = buy(xq);
		assertEquals("你尚未登录，请先登录!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		TestApp.login("13800000001", "123456");
		Intent order = buy(xq);
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("1001", order.getStringExtra("id"));
		// Price and freight travel to the order form as strings, with the price formatted to two
		// decimals ("1.20"), not as numbers.
		assertEquals("1.20", order.getStringExtra("jiage"));
		assertEquals("10", order.getStringExtra("kuaidijine"));
		assertEquals("斤", order.getStringExtra("danwei"));
	}

	@Test
	public void offlineProductLeadsToTheInquiryForm() {
		TestApp.login("13800000001", "123456");
		Activity xq = open("1015", "交易大厅");
		// A product that is not sold online shows the inquire label on the same button, and that
		// button leads to the inquiry form instead of the order form.
		assertTrue(TestApp.texts(xq.getWindow().getDecorView()).contains("我要询价"));
		Intent next = buy(xq);
		assertEquals(GYXunJiaActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("银杏树苗", next.getStringExtra("mingcheng"));
		assertEquals("35.00", next.getStringExtra("jiage"));
	}

	@Test
	public void ownProductFromTheMemberCentreHasNoSellerAndNoBuyButton() {
		TestApp.login("13900000002", "123456");
		Activity xq = open("1026", "会员中心");
		String shown = TestApp.texts(xq.getWindow().getDecorView());
		assertTrue(shown, shown.contains("有机菠菜") && shown.contains("产品描述：有机认证基地种植"));
		assertFalse(shown.contains("发布人"));
		// isShown is false because the button, or a parent of it, is hidden for the seller's own
		// product opened from the member centre.
		assertFalse(xq.findViewById(R.id.hnt_activity_chanpinxinxixiangqing_l2_button1).isShown());

		// An id the server does not know still builds the screen but ends with a toast instead of
		// product data.
		open("9999", "交易大厅");
		assertEquals("未获取到产品信息", ShadowToast.getTextOfLatestToast());
	}
}
