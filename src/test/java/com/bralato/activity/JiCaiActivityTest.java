/*
 * Drives the bulk purchase list and its quote form end to end. searchAndTap builds JiCaiActivity,
 * searches for a name and taps the single match. form opens JCBaoJiaActivity with the Intent that
 * tap started, and fill types the four form fields and presses save. quote chains these into a
 * quote that succeeds and returns its quantity. Other test classes reuse these helpers, so callers
 * run TestApp.start first and log in before form or quote.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowToast;

/** 集采列表 and its quote form (JCBaoJiaActivity): search, open a bulk purchase, send a quote. */
@RunWith(RobolectricTestRunner.class)
public class JiCaiActivityTest {

	/**
	 * Seeded from the nano clock so separate runs differ; quote pre-increments it, so a seed of
	 * 412 gives the quantity 7413 first.
	 */
	private static int seq = (int) (System.nanoTime() % 1000);

	@Before
	public void setUp() {
		// No login here, because aTapBeforeLoggingInAsksForLogin needs the guest state; every
		// other test logs in as the account it needs.
		TestApp.start();
	}

	/** Opens the 集采 list, searches for name and taps the first row; gives the list. */
	static Activity searchAndTap(String name) {
		Activity list = Robolectric.buildActivity(JiCaiActivity.class).setup().get();
		TestApp.settle();
		((EditText) list.findViewById(R.id.hnt_activity_jicai_lin1_editText1)).setText(name);
		list.findViewById(R.id.hnt_activity_jicai_lin1_search).performClick();
		TestApp.settle();
		GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.hnt_activity_jicai_listView)).getRefreshableView();
		// Exactly one row must match, so callers pass names that are unique in the data and the
		// tap can use position 0.
		assertEquals(1, grid.getAdapter().getCount());
		// The tap goes through the grid's item click listener, which starts the form or, for a
		// guest, the login screen; the list is returned so callers can read that started Intent.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		return list;
	}

	static Activity form(String name) {
		// The form receives exactly the extras the list put in, id and anniu among them; for a
		// guest this Intent is the login screen's, which is why callers log in first.
		Intent next = shadowOf(searchAndTap(name)).getNextStartedActivity();
		return Robolectric.buildActivity(JCBaoJiaActivity.class, next).setup().get();
	}

	/**
	 * Every field is set, empty ones included, so one form can run several cases in a row without
	 * leftovers from the previous one.
	 */
	static void fill(Activity f, String qty, String person, String price, String phone) {
		((EditText) f.findViewById(R.id.hnt_activity_jcbaojiadan_shuliangEditText)).setText(qty);
		((EditText) f.findViewById(R.id.hnt_activity_jcbaojiadan_lianxirenEditText)).setText(person);
		((EditText) f.findViewById(R.id.hnt_activity_jcbaojiadan_jiageEditText)).setText(price);
		((EditText) f.findViewById(R.id.hnt_activity_jcbaojiadan_lianxidianhuaEditText)).setText(phone);
		f.findViewById(R.id.hnt_activity_jcbaojiadan_l2_sureSave).performClick();
		TestApp.settle();
	}

	/** The quoter (logged in) quotes on the 集采 found by name; gives the quote's quantity. */
	static String quote(String name) {
		// The quantity marks this quote: sentQuoteIsListedInTheQuoteSheets finds the quote's row
		// by it.
		String qty = String.valueOf(7000 + ++seq);
		Activity f = form(name);
		fill(f, qty, "李明", "3.9-4.1", "13900000002");
		assertEquals("报价成功，请等待采购方确认", ShadowToast.getTextOfLatestToast());
		assertTrue(f.isFinishing());
		return qty;
	}

	@Test
	public void searchShowsTheMatchAndATapOpensItsQuoteForm() {
		TestApp.login("13900000002", "123456");
		Activity list = searchAndTap("苹果");
		// texts ends each text with a newline, so the trailing newline requires the whole row
		// name, not a longer one that starts with it.
		assertTrue(TestApp.texts(list.findViewById(R.id.hnt_activity_jicai_listView)).contains("采购优质红富士苹果\n"));
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(JCBaoJiaActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2001", next.getStringExtra("id"));
		// anniu is 1 for a row the user does not own; the owner's rows carry 0, as the scan in the
		// last test shows.
		assertEquals("1", next.getStringExtra("anniu"));

		Activity f = Robolectric.buildActivity(JCBaoJiaActivity.class, next).setup().get();
		assertEquals("采购优质红富士苹果", text(f, R.id.hnt_activity_jcbaojiadan_mingcheng));
		assertEquals("￥4.00/斤", text(f, R.id.hnt_activity_jcbaojiadan_danjiadanwei));
		assertEquals("产品描述：要求果径80mm以上，无病虫害，分三批交货。", text(f, R.id.hnt_activity_jcbaojiadan_miaoshu));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void sentQuoteIsListedInTheQuoteSheets() {
		TestApp.login("13900000002", "123456");
		String qty = quote("苹果");
		Activity sheets = BaoJiaDanActivityTest.open();
		Raspberry row = BaoJiaDanActivityTest.row(sheets, qty);
		assertEquals("采购优质红富士苹果", row.BaoJiaDanMingCheng);
		assertEquals("待确认", row.BaoJiaDanZhuangTai);
	}

	@Test
	public void aTapBeforeLoggingInAsksForLogin() {
		Activity list = searchAndTap("大米");
		assertEquals("你尚未登录，请先登录!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ownBulkPurchaseOpensViewOnly() {
		TestApp.login("13800000001", "123456");
		Activity f = form("苹果");
		// For the owner, the quantity row and the save button are both hidden, leaving the form
		// read-only.
		assertEquals(View.GONE, f.findViewById(R.id.hnt_activity_jcbaojiadan_shuliang_rl1).getVisibility());
		assertEquals(View.GONE, f.findViewById(R.id.hnt_activity_jcbaojiadan_l2_sureSave).getVisibility());
	}

	@Test
	public void quoteFormRefusesBadInputWithItsMessage() {
		TestApp.login("13900000002", "123456");
		Activity f = form("大米");
		// Each row is quantity, contact, price range, phone and the expected toast, with only one
		// field bad, so each toast is tied to a single check.
		String[][] cases = {
				{ "", "李明", "6", "13900000002", "购买数量不能为空!" },
				{ "0", "李明", "6", "13900000002", "购买数量不能为0!" },
				{ "十", "李明", "6", "13900000002", "购买数量类型错误" },
				{ "12345678901234567", "李明", "6", "13900000002", "购买数量超过范围，请重新输入！" },
				{ "10", "", "6", "13900000002", "联系人不能为空" },
				{ "10", "李明", "", "13900000002", "价格区间不能为空" },
				{ "10", "李明", "6", "", "联系电话不能为空" },
				{ "10", "李明", "6", "12900000002", "联系电话格式不对" } };
		// Counting server log lines before and after the loop proves that refused input sends no
		// request.
		int requests = TestApp.server.log().size();
		for (String[] c : cases) {
			fill(f, c[0], c[1], c[2], c[3]);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(requests, TestApp.server.log().size());
		assertFalse(f.isFinishing());
	}

	@Test
	public void aQuoteRowReusingTheViewOfAnOwnRowShowsItsButton() {
		TestApp.login("13800000001", "123456"); // 张伟 owns some bulk purchases: no 报价 on those
		Activity list = Robolectric.buildActivity(JiCaiActivity.class).setup().get();
		TestApp.settle();
		GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.hnt_activity_jicai_listView)).getRefreshableView();
		// own and other keep the first index whose flag is 0 and 1 respectively; the ternaries
		// leave an index unchanged once it is set.
		int own = -1, other = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			String anNiu = ((Raspberry) grid.getAdapter().getItem(i)).JiCaiLBAnNiu;
			own = own < 0 && anNiu.equals("0") ? i : own;
			other = other < 0 && anNiu.equals("1") ? i : other;
		}
		// Passing the own row's view as convertView makes the adapter rebind it for the other row,
		// so its hidden button must be shown again with its label.
		View reused = grid.getAdapter().getView(other, grid.getAdapter().getView(own, null, grid), grid);
		TextView button = (TextView) reused.findViewById(R.id.hnt_adapter_jicai_t1);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals("报价", button.getText().toString());
	}
}
