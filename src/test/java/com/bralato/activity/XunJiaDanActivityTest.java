/*
 * Takes an inquiry sheet through its row actions between a buyer account and a seller account. The
 * buyer creates it on the inquiry screen, and the buyer voids or deletes it. The seller ships it
 * by freight or by express, and the buyer tracks and receives it. Refusals of an incomplete
 * shipment and of an action on an out-of-date row are checked too. Sheets are told apart by their
 * quantity, which newSheet makes unique; index, row and press find a sheet by that quantity.
 * confirm presses the latest dialog's positive button and then settles.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 询价单列表: void, delete, ship, logistics and receipt of an inquiry sheet from its row. */
@RunWith(RobolectricTestRunner.class)
public class XunJiaDanActivityTest {

	static final String BUYER = "13800000001";
	static final String SELLER = "13900000002";
	/**
	 * Starts at nanoTime mod 1000, from 0 to 999, so separate runs use different quantities. Each
	 * newSheet raises it by one.
	 */
	private static int seq = (int) (System.nanoTime() % 1000);

	@Before
	public void setUp() {
		TestApp.start();
	}

	/** The buyer asks the seller's cabbage price on the inquiry screen; gives the sheet's quantity. */
	static String newSheet() {
		// For example, seq 41 becomes 42, giving "1042.5". The ".5" keeps these apart from whole
		// quantities such as "12" in the last test.
		String qty = (1000 + ++seq) + ".5";
		TestApp.login(BUYER, "123456");
		// The extras describe the seller's product: id 1001, its name, price, stock and unit.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), GYXunJiaActivity.class).putExtra("id", "1001")
				.putExtra("mingcheng", "山东寿光大白菜").putExtra("jiage", "1.20").putExtra("kucun", "5000").putExtra("danwei", "斤");
		Activity a = Robolectric.buildActivity(GYXunJiaActivity.class, in).setup().get();
		TestApp.settle();
		((EditText) a.findViewById(R.id.hnt_activity_gyxunjiadan_editText2)).setText(qty);
		a.findViewById(R.id.hnt_activity_gyxunjiadan_online_sure).performClick();
		TestApp.settle();
		assertEquals("询价单提交成功", ShadowToast.getTextOfLatestToast());
		return qty;
	}

	static XunJiaDanActivity open() {
		XunJiaDanActivity list = Robolectric.buildActivity(XunJiaDanActivity.class).setup().get();
		TestApp.settle();
		return list;
	}

	static GridView grid(Activity list) {
		return ((PullToRefreshGridView) list.findViewById(R.id.hnt_activity_xunjiadan_listView)).getRefreshableView();
	}

	static int index(Activity list, String qty) {
		GridView grid = grid(list);
		// An empty first load leaves the grid with no adapter, which gives -1 here, as the last
		// test shows.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			if (qty.equals(((Raspberry) grid.getAdapter().getItem(i)).XunJiaDanShuLiang)) {
				return i;
			}
		}
		return -1;
	}

	static Raspberry row(Activity list, String qty) {
		// Finds the sheet through index, so the sheet is expected to be in the list.
		return (Raspberry) grid(list).getAdapter().getItem(index(list, qty));
	}

	/** Taps a button of the sheet's row; it must be shown. */
	static void press(Activity list, String qty, int button) {
		GridView grid = grid(list);
		// Builds a new row view each time. Which buttons it shows depends on the sheet's status.
		View b = grid.getAdapter().getView(index(list, qty), null, grid).findViewById(button);
		// Asserting visibility first makes a hidden button fail the test, not just register a
		// click.
		assertEquals(View.VISIBLE, b.getVisibility());
		b.performClick();
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
	}

	/** The seller ships the sheet by freight from the list's 发货 button; gives the ship form. */
	static XunJiaDanFaHuoActivity shipForm(String qty) {
		// The seller opens their own list; the ship intent carries the sheet's id.
		TestApp.login(SELLER, "123456");
		XunJiaDanActivity list = open();
		press(list, qty, R.id.hnt_adapter_xunjiadan_fahuoButton);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(row(list, qty).XunJiaDanID, next.getStringExtra("id"));
		XunJiaDanFaHuoActivity form = Robolectric.buildActivity(XunJiaDanFaHuoActivity.class, next).setup().get();
		TestApp.settle();
		return form;
	}

	static void shipByFreight(String qty) {
		XunJiaDanFaHuoActivity form = shipForm(qty);
		((EditText) form.findViewById(R.id.hnt_activity_xunjiadanfahuo_r3_editView1)).setText("鲁B66666");
		((EditText) form.findViewById(R.id.hnt_activity_xunjiadanfahuo_r4_editView1)).setText("孙师傅");
		((EditText) form.findViewById(R.id.hnt_activity_xunjiadanfahuo_r5_editView1)).setText("13512345678");
		form.findViewById(R.id.hnt_activity_xunjiadanfahuo_r8_button1).performClick();
		TestApp.settle();
		assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
	}

	@Test
	public void buyerVoidsASheetFromItsRow() {
		String qty = newSheet();
		XunJiaDanActivity list = open();
		// A new sheet starts out waiting to be shipped.
		assertEquals("待发货", row(list, qty).XunJiaDanZhuangTai);
		press(list, qty, R.id.hnt_adapter_xunjiadan_zuofeiButton);
		confirm();
		assertEquals("询价单已作废", ShadowToast.getTextOfLatestToast());
		assertEquals("已作废", row(list, qty).XunJiaDanZhuangTai);
	}

	@Test
	public void aVoidedSheetIsDeletedFromItsRow() {
		String qty = newSheet();
		XunJiaDanActivity list = open();
		press(list, qty, R.id.hnt_adapter_xunjiadan_zuofeiButton);
		confirm();
		// The delete button appears only once the sheet is voided, which press asserts.
		press(list, qty, R.id.hnt_adapter_xunjiadan_shanchuButton);
		confirm();
		assertEquals("询价单删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, index(list, qty));
	}

	@Test
	public void sellerShipsBuyerSeesTheFreightAndConfirmsReceipt() {
		String qty = newSheet();
		shipByFreight(qty);
		// The seller's reloaded list already shows the sheet as shipped.
		assertEquals("已发货", row(open(), qty).XunJiaDanZhuangTai);

		TestApp.login(BUYER, "123456");
		XunJiaDanActivity list = open();
		press(list, qty, R.id.hnt_adapter_xunjiadan_wuliuButton);
		TestApp.settle();
		Intent next = shadowOf(list).getNextStartedActivity();
		// leixing "0" is the freight case. The freight block r9 shows and the express block r10
		// stays hidden.
		assertEquals("0", next.getStringExtra("leixing"));
		Activity wuliu = Robolectric.buildActivity(XunJiaDanWuLiuActivity.class, next).setup().get();
		TestApp.settle();
		assertEquals(View.VISIBLE, wuliu.findViewById(R.id.hnt_activity_xunjiadanwuliu_r9).getVisibility());
		assertEquals(View.GONE, wuliu.findViewById(R.id.hnt_activity_xunjiadanwuliu_r10).getVisibility());
		assertEquals("鲁B66666\n孙师傅\n13512345678\n", TestApp.texts(wuliu.findViewById(R.id.hnt_activity_xunjiadanwuliu_r9)));

		// Receipt is pressed on the same list object, and the row's status changes in place.
		press(list, qty, R.id.hnt_adapter_xunjiadan_shouhuoButton);
		confirm();
		assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已收货", row(list, qty).XunJiaDanZhuangTai);
	}

	@Test
	public void shipFormSendsExpressWithACourierPickedFromTheList() {
		String qty = newSheet();
		XunJiaDanFaHuoActivity form = shipForm(qty);
		// Choosing express shows block r10. The courier dialog lists 7 entries, and item 0 fills
		// the courier field.
		form.findViewById(R.id.hnt_activity_xunjiadanfahuo_r2_kuaidi).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.hnt_activity_xunjiadanfahuo_r10).getVisibility());
		form.findViewById(R.id.hnt_activity_xunjiadanfahuo_r6_textView1).performClick();
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(7, pick.getListView().getAdapter().getCount());
		shadowOf(pick).clickOnItem(0);
		assertEquals("顺丰速运", ((EditText) form.findViewById(R.id.hnt_activity_xunjiadanfahuo_r6_editView1)).getText().toString());
		((EditText) form.findViewById(R.id.hnt_activity_xunjiadanfahuo_r7_editView1)).setText("SF1234567890");
		form.findViewById(R.id.hnt_activity_xunjiadanfahuo_r8_button1).performClick();
		TestApp.settle();
		assertEquals("发货成功", ShadowToast.getTextOfLatestToast());

		TestApp.login(BUYER, "123456");
		XunJiaDanActivity list = open();
		press(list, qty, R.id.hnt_adapter_xunjiadan_wuliuButton);
		TestApp.settle();
		Intent next = shadowOf(list).getNextStartedActivity();
		Activity wuliu = Robolectric.buildActivity(XunJiaDanWuLiuActivity.class, next).setup().get();
		TestApp.settle();
		// For an express shipment the buyer sees only the courier block, with the courier and the
		// waybill number.
		assertEquals(View.GONE, wuliu.findViewById(R.id.hnt_activity_xunjiadanwuliu_r9).getVisibility());
		assertEquals("顺丰速运\nSF1234567890\n", TestApp.texts(wuliu.findViewById(R.id.hnt_activity_xunjiadanwuliu_r10)));
	}

	@Test
	public void incompleteShipmentAndStaleActionAreRefusedWithTheReason() {
		String qty = newSheet();
		// The buyer's list is loaded now, before shipping, and then kept.
		XunJiaDanActivity stale = open();

		XunJiaDanFaHuoActivity form = shipForm(qty);
		((EditText) form.findViewById(R.id.hnt_activity_xunjiadanfahuo_r4_editView1)).setText("孙师傅");
		form.findViewById(R.id.hnt_activity_xunjiadanfahuo_r8_button1).performClick();
		TestApp.settle();
		assertEquals("请填写完整的物流信息", ShadowToast.getTextOfLatestToast());
		shipByFreight(qty);

		// the buyer's list was loaded before shipping: voiding it now is refused with the reason
		TestApp.login(BUYER, "123456");
		// The row that was loaded before shipping still offers voiding. The server refuses,
		// quoting the current status, and the row is updated to shipped.
		press(stale, qty, R.id.hnt_adapter_xunjiadan_zuofeiButton);
		confirm();
		assertEquals("询价单当前状态为已发货，不能进行此操作", ShadowToast.getTextOfLatestToast());
		assertEquals("已发货", row(stale, qty).XunJiaDanZhuangTai);
	}

	@Test
	public void aPullUpAfterAnEmptyFirstLoadShowsTheNewSheet() {
		TestApp.login("13600000004", "123456"); // no inquiry sheets yet
		XunJiaDanActivity list = open();
		// No sheets means no adapter at all, not an empty one.
		assertNull(grid(list).getAdapter());
		Intent in = new Intent(RuntimeEnvironment.getApplication(), GYXunJiaActivity.class).putExtra("id", "1001")
				.putExtra("mingcheng", "山东寿光大白菜").putExtra("jiage", "1.20").putExtra("kucun", "5000").putExtra("danwei", "斤");
		Activity a = Robolectric.buildActivity(GYXunJiaActivity.class, in).setup().get();
		TestApp.settle();
		((EditText) a.findViewById(R.id.hnt_activity_gyxunjiadan_editText2)).setText("12");
		((EditText) a.findViewById(R.id.hnt_activity_gyxunjiadan_user)).setText("孙丽");
		((EditText) a.findViewById(R.id.hnt_activity_gyxunjiadan_phone)).setText("13600000004");
		((TextView) a.findViewById(R.id.hnt_activity_gyxunjiadan_r1_editText3)).setText("河南省郑州市金水区文化路1号");
		a.findViewById(R.id.hnt_activity_gyxunjiadan_online_sure).performClick();
		TestApp.settle();
		assertEquals("询价单提交成功", ShadowToast.getTextOfLatestToast());
		// A pull with false after the empty first load adds the sheet, which waits to be shipped.
		TestApp.pull((PullToRefreshGridView) list.findViewById(R.id.hnt_activity_xunjiadan_listView), false);
		assertEquals("待发货", row(list, "12").XunJiaDanZhuangTai);
	}
}
