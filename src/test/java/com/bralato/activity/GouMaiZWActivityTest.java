/*
 * Covers the booth purchase form. The amount shown is the quantity times the chosen booth type's
 * price; confirming opens a dialog, then the payment screen. After the server marks the order
 * paid, the member centre's booth count rises by the number bought. One test holds the app's
 * request pool so prices arrive after typing. The amount must still be right then, both on screen
 * and in the posted order.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bralato.TestApp;
import com.bralato.data.DataFromServer;
import com.bralato.pay.PayDemoActivity;
import com.example.nhnt.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GouMaiZWActivityTest {

	private GouMaiZWActivity buy;
	private EditText num;
	private TextView jine;

	@Before
	public void setUp() {
		TestApp.start();
		TestApp.login("13900000002", "123456"); // 李明农场; booth prices: product 100, 集采 80
		buy = Robolectric.buildActivity(GouMaiZWActivity.class).setup().get();
		TestApp.settle();
		num = (EditText) buy.findViewById(R.id.hnt_activity_goumaizwxiadan_numEditText);
		jine = (TextView) buy.findViewById(R.id.hnt_activity_goumaizwxiadan_jineText);
	}

	/** The permanent product booths the member centre's product screen shows. */
	private static int productBooths() {
		ChanPinXinXiActivity a = Robolectric.buildActivity(ChanPinXinXiActivity.class).setup().get();
		TestApp.settle();
		// The count is parsed from the screen's text, so non-numeric text fails with
		// NumberFormatException.
		return Integer.parseInt(((TextView) a.findViewById(R.id.hnt_activity_chanpinxinxi_r2_textView3)).getText().toString());
	}

	@Test
	public void buysProductBoothsAndPaysForThem() {
		int before = productBooths();
		buy.findViewById(R.id.hnt_activity_goumaizwxiadan_chanpin).performClick();
		num.setText("3");
		// 3 product booths at 100 give 300.00. The regex accepts any text between the label and
		// the figure.
		assertTrue(jine.getText().toString(), jine.getText().toString().matches("实付：.*300\\.00"));
		buy.findViewById(R.id.hnt_activity_goumaizwxiadan_sureSave).performClick();
		TestApp.settle();

		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定购买展位吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		Intent pay = shadowOf(buy).getNextStartedActivity();
		assertEquals(PayDemoActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("产品展位购买", pay.getStringExtra("mingcheng"));
		assertEquals("300.00", pay.getStringExtra("jinE"));
		assertEquals("3", pay.getStringExtra("ShuLiang"));

		// Payment is simulated by marking the intent's order id as paid. The count is then re-read
		// from a freshly built screen and must be exactly 3 higher.
		TestApp.server.markPaid(pay.getStringExtra("id"));
		assertEquals(before + 3, productBooths());
	}

	@Test
	public void amountFollowsTheTypeAndAClearedQuantityIsRefused() {
		num.setText("2");
		assertTrue(jine.getText().toString(), jine.getText().toString().endsWith("200.00")); // product price by default
		buy.findViewById(R.id.hnt_activity_goumaizwxiadan_jicai).performClick();
		// Switching to the 集采 type reprices the same quantity without retyping: 2 × 80 = 160.00.
		assertTrue(jine.getText().toString(), jine.getText().toString().endsWith("160.00"));

		buy.findViewById(R.id.hnt_activity_goumaizwxiadan_numClear).performClick();
		assertEquals("", num.getText().toString());
		assertEquals("", jine.getText().toString());
		buy.findViewById(R.id.hnt_activity_goumaizwxiadan_sureSave).performClick();
		TestApp.settle();
		assertEquals("请选择购买数量", ShadowToast.getTextOfLatestToast());
		// No dialog means the empty quantity was refused before any confirmation was built.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aQuantityTypedBeforeThePricesArriveIsPricedWhenTheyDo() throws Exception {
		// hold the app's request queue so the price replies come after the typing
		java.lang.reflect.Field f = DataFromServer.class.getDeclaredField("threadPool");
		f.setAccessible(true);
		CountDownLatch hold = new CountDownLatch(1);
		((ThreadPoolExecutor) f.get(DataFromServer.getInstance())).execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
		});
		GouMaiZWActivity early;
		try {
			early = Robolectric.buildActivity(GouMaiZWActivity.class).setup().get();
			((EditText) early.findViewById(R.id.hnt_activity_goumaizwxiadan_numEditText)).setText("3");
		} finally {
			// countDown sits in finally, so a failure while building the screen still releases the
			// blocked worker.
			hold.countDown();
		}
		TestApp.settle();
		TextView shown = (TextView) early.findViewById(R.id.hnt_activity_goumaizwxiadan_jineText);
		assertTrue(shown.getText().toString(), shown.getText().toString().endsWith("300.00"));
		early.findViewById(R.id.hnt_activity_goumaizwxiadan_sureSave).performClick();
		TestApp.settle();
		// The log must show the booth order posted with JinE 300.00. This proves the late prices
		// priced the order itself, not only the display.
		assertTrue(TestApp.server.log().stream().anyMatch(l -> l.startsWith("请求 Post 展位订单") && l.contains("\"JinE\":\"300.00\"")));
	}
}
