/*
 * Robolectric tests for the booth-order list screen. setUp logs in as a user with seeded booth
 * orders and builds the list. buyOneBooth places an unpaid order through the purchase form and
 * returns to the list, and row finds an order's row by the text of its views. The tests check row
 * text, the pay and delete buttons, and a pull refresh after an empty first load. Pausing and
 * resuming the controller is how a test comes back to the list, and the list is expected to reload
 * its rows then.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.bralato.TestApp;
import com.bralato.pay.PayDemoActivity;
import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhanWeiGouMaiActivityTest {

	/**
	 * The controller is kept so tests can pause and resume this same list, which makes it reload.
	 */
	private ActivityController<ZhanWeiGouMaiActivity> controller;
	private ZhanWeiGouMaiActivity list;
	private GridView grid;

	@Before
	public void setUp() {
		TestApp.start();
		TestApp.login("13900000002", "123456"); // 李明农场
		controller = Robolectric.buildActivity(ZhanWeiGouMaiActivity.class).setup();
		list = controller.get();
		TestApp.settle();
		// Rows are read from the GridView inside the pull-to-refresh wrapper, because that grid
		// holds the adapter.
		grid = ((PullToRefreshGridView) list.findViewById(R.id.hnt_activity_zhanweigoumai_viewPager)).getRefreshableView();
	}

	/** Buys one product booth through 购买展位, leaves the payment screen unpaid, comes back; gives the order number. */
	private String buyOneBooth() {
		list.findViewById(R.id.hnt_activity_zhanweigoumai_goumai).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(GouMaiZWActivity.class.getName(), next.getComponent().getClassName());
		GouMaiZWActivity buy = Robolectric.buildActivity(GouMaiZWActivity.class, next).setup().get();
		TestApp.settle();
		buy.findViewById(R.id.hnt_activity_goumaizwxiadan_chanpin).performClick();
		((EditText) buy.findViewById(R.id.hnt_activity_goumaizwxiadan_numEditText)).setText("1");
		buy.findViewById(R.id.hnt_activity_goumaizwxiadan_sureSave).performClick();
		TestApp.settle();
		// Clicking the dialog's positive button submits the order. The Intent started afterwards
		// carries the new order number as id.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		String no = shadowOf(buy).getNextStartedActivity().getStringExtra("id");
		controller.pause().resume();
		TestApp.settle();
		return no;
	}

	/** The row showing order no, or null. */
	private View row(String no) {
		// Each row view is built afresh. The match includes the newline after the number, so one
		// order number that is a prefix of another cannot match it.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			if (TestApp.texts(v).contains("订单号：" + no + "\n")) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void listsBoothOrdersAndPaysAnUnpaidOne() {
		String paid = TestApp.texts(row("ZW20240301300001"));
		// The seeded order shows ￥500.0 while a new one shows ￥100.00. The row prints the stored
		// amount text, and the shown Dispatcher formats new booth amounts with two decimals.
		assertTrue(paid, paid.contains("产品展位\n购买数量：5\n￥500.0\n已付款"));
		String no = buyOneBooth();
		View row = row(no);
		// 100.00 for one booth here and 200.00 for two in the last test fit a price of 100 per
		// product booth.
		assertTrue(TestApp.texts(row), TestApp.texts(row).contains("产品展位\n购买数量：1\n￥100.00\n待付款"));
		row.findViewById(R.id.hnt_adapter_zhanweigoumai_fukuanButton).performClick();
		Intent pay = shadowOf(list).getNextStartedActivity();
		assertEquals(PayDemoActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(no, pay.getStringExtra("id"));
		assertEquals("展位购买", pay.getStringExtra("mingcheng"));
		assertEquals("100.00", pay.getStringExtra("jinE"));
		assertEquals("1", pay.getStringExtra("ShuLiang"));

		// Payment is marked on the server, because the pay screen used here always answers unpaid.
		TestApp.server.markPaid(no);
		controller.pause().resume();
		TestApp.settle();
		row = row(no);
		assertTrue(TestApp.texts(row).contains("已付款"));
		// A paid booth order gets AnNiu 00 in the shown Dispatcher, which hides both pay and
		// delete; deleting a paid one is refused.
		assertEquals(View.GONE, row.findViewById(R.id.hnt_adapter_zhanweigoumai_fukuanButton).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.hnt_adapter_zhanweigoumai_shanchuButton).getVisibility());
	}

	@Test
	public void deletesAnUnpaidBoothOrder() {
		String no = buyOneBooth();
		row(no).findViewById(R.id.hnt_adapter_zhanweigoumai_shanchuButton).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除展位订单吗？", shadowOf(confirm).getMessage().toString());
		// Nothing is deleted until the positive button of the confirm dialog is clicked.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(row(no));
	}

	@Test
	public void aPullUpAfterAnEmptyFirstLoadShowsTheRows() {
		// The user is switched inside the test; setUp's list stays open but is not used.
		TestApp.login("13700000003", "123456"); // 王芳: no booth orders
		ZhanWeiGouMaiActivity mine = Robolectric.buildActivity(ZhanWeiGouMaiActivity.class).setup().get();
		TestApp.settle();
		PullToRefreshGridView pull = (PullToRefreshGridView) mine.findViewById(R.id.hnt_activity_zhanweigoumai_viewPager);
		assertEquals(View.GONE, mine.findViewById(R.id.hnt_activity_zhanweigoumai_update).getVisibility());
		GouMaiZWActivity buy = Robolectric.buildActivity(GouMaiZWActivity.class).setup().get();
		TestApp.settle();
		((EditText) buy.findViewById(R.id.hnt_activity_goumaizwxiadan_numEditText)).setText("2");
		buy.findViewById(R.id.hnt_activity_goumaizwxiadan_sureSave).performClick();
		TestApp.settle();
		// The PullToRefreshBase used here counts an empty grid as being at both its start and its
		// end, so a pull is accepted even though the first load showed no rows.
		TestApp.pull(pull, false);
		String shown = TestApp.texts(pull.getRefreshableView());
		assertTrue(shown, shown.contains("产品展位\n购买数量：2\n￥200.00\n待付款"));
	}
}
