/*
 * Follows an order from the product's buy action to payment. setUp logs in, opens product 1001
 * through ChanPinXinXiXQActivityTest, and builds OrderActivity from the Intent that buy returns.
 * The first test checks the defaults, the live total, the Intent to PayDemoActivity and the unpaid
 * list. The second checks that an empty quantity is refused and that a saved address can be picked
 * or a new one added.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

	private OrderActivity order;

	@Before
	public void setUp() {
		TestApp.start();
		TestApp.login("13800000001", "123456");
		Intent in = ChanPinXinXiXQActivityTest.buy(ChanPinXinXiXQActivityTest.open("1001", "交易大厅"));
		order = Robolectric.buildActivity(OrderActivity.class, in).setup().get();
		TestApp.settle();
	}

	private String text(int id) {
		return ((TextView) order.findViewById(id)).getText().toString();
	}

	@Test
	public void placesAnOrderThatWaitsForPayment() {
		// Address and name default to the logged-in account's saved values.
		assertEquals("北京市北京市海淀区中关村大街1号", text(R.id.hnt_activity_order_r1_editText3));
		assertEquals("张伟", text(R.id.hnt_activity_order_user));
		((EditText) order.findViewById(R.id.hnt_activity_order_user)).setText("张\"伟\\"); // a quote and a backslash
		((EditText) order.findViewById(R.id.hnt_activity_order_editText2)).setText("9");
		assertTrue(text(R.id.hnt_activity_order_pricesize).endsWith("20.80")); // 9 × 1.20 + 10 freight, 20.799999999999997 as a double

		order.findViewById(R.id.hnt_activity_order_online_sure).performClick();
		TestApp.settle();
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals(PayDemoActivity.class.getName(), pay.getComponent().getClassName());
		// The order number arrives as the id extra and is also passed as the failure message.
		String no = pay.getStringExtra("id");
		assertTrue(no, no.startsWith("DD"));
		assertEquals("20.80", pay.getStringExtra("jinE")); // the total shown, freight included, to two decimals
		Activity payScreen = Robolectric.buildActivity(PayDemoActivity.class, pay).setup().get();
		String shown = TestApp.texts(payScreen.getWindow().getDecorView());
		assertTrue(shown.contains(no) && shown.contains("未支付"));

		// The unpaid list must show the order just placed at row 0, with its stored total.
		Activity unpaid = Robolectric.buildActivity(DaiFuKuanActivity.class).setup().get();
		TestApp.settle();
		GridView grid = ((PullToRefreshGridView) unpaid.findViewById(R.id.hnt_activity_daifukuan_viewPager)).getRefreshableView();
		assertTrue(TestApp.texts(grid.getAdapter().getView(0, null, grid)).contains("￥20.80\n")); // sent and stored with its freight
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0); // newest first
		assertEquals(no, shadowOf(unpaid).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void refusesAnEmptyQuantityAndTakesAnotherAddress() {
		order.findViewById(R.id.hnt_activity_order_online_sure).performClick();
		TestApp.settle();
		assertEquals("购买数量不能为空!", ShadowToast.getTextOfLatestToast());
		// The refusal starts no pay screen.
		assertNull(shadowOf(order).getNextStartedActivity());

		// The button shows the saved-address list once its load has settled.
		order.findViewById(R.id.hnt_activity_order_button3).performClick();
		TestApp.settle();
		ListView list = (ListView) order.findViewById(R.id.hnt_activity_order_address_list);
		assertTrue(list.isShown());
		// The saved addresses are not assumed to be in a fixed order: row 1 is used if its text
		// has the wanted street, otherwise row 0. Only two rows are looked at.
		int jinan = TestApp.texts(list.getAdapter().getView(1, null, list)).contains("泉城路100号") ? 1 : 0;
		list.performItemClick(list.getAdapter().getView(jinan, null, list), jinan, jinan);
		assertEquals("山东省济南市历下区泉城路100号", text(R.id.hnt_activity_order_r1_editText3));
		// Picking a row writes its full address into the field and hides the list.
		assertTrue(!list.isShown());

		order.findViewById(R.id.hnt_activity_order_address_add).performClick();
		assertEquals(AddSongHuoDiZhiActivity.class.getName(),
				shadowOf(order).getNextStartedActivity().getComponent().getClassName());
	}
}
