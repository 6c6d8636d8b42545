/*
 * Checks quote handling on BaoJiaDanActivity with two logged-in roles against the replacement
 * server. Each quote is made by JiCaiActivityTest.quote, which returns its quantity string, and
 * that string is the key for finding the quote again, so every test acts on its own quote. press
 * binds the row, checks the button is shown, taps it and confirms the dialog, then settles so that
 * the reply and any reload have finished.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.bralato.TestApp;
import com.bralato.entity.Raspberry;
import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 报价单列表: the 集采 owner confirms and completes, the quoter withdraws, either deletes or calls. */
@RunWith(RobolectricTestRunner.class)
public class BaoJiaDanActivityTest {

	/**
	 * Phone numbers of the two sample users; both use the password 123456.
	 */
	private static final String OWNER = "13800000001";
	private static final String QUOTER = "13900000002";

	@Before
	public void setUp() {
		TestApp.start();
	}

	static Activity open() {
		// Settles before returning, so the list's first load has finished.
		Activity list = Robolectric.buildActivity(BaoJiaDanActivity.class).setup().get();
		TestApp.settle();
		return list;
	}

	static GridView grid(Activity list) {
		return ((PullToRefreshGridView) list.findViewById(R.id.hnt_activity_baojiadan_listView)).getRefreshableView();
	}

	/**
	 * Returns the first row whose quantity matches, or -1 when none does or the list has no
	 * adapter yet.
	 */
	static int index(Activity list, String qty) {
		GridView grid = grid(list);
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			if (qty.equals(((Raspberry) grid.getAdapter().getItem(i)).BaoJiaDanShuLiang)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Expects the quote to be in the list.
	 */
	static Raspberry row(Activity list, String qty) {
		return (Raspberry) grid(list).getAdapter().getItem(index(list, qty));
	}

	/** Taps a shown button of the quote's row and confirms its dialog. */
	private static void press(Activity list, String qty, int button) {
		GridView grid = grid(list);
		// Binds a new row view with a null convertView rather than using a laid-out child, so rows
		// off screen work too.
		View b = grid.getAdapter().getView(index(list, qty), null, grid).findViewById(button);
		// A button hidden for this user's role or the quote's state fails the test here, before
		// any tap.
		assertEquals(View.VISIBLE, b.getVisibility());
		b.performClick();
		// Every button, the call button included, is expected to open a confirmation dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
	}

	/** The quoter quotes on the owner's apples. */
	private static String newQuote() {
		// Leaves QUOTER logged in, so the tests that call this act as the quoter until they log in
		// again.
		TestApp.login(QUOTER, "123456");
		return JiCaiActivityTest.quote("苹果");
	}

	@Test
	public void ownerConfirmsThenCompletesAQuote() {
		String qty = newQuote();
		TestApp.login(OWNER, "123456");
		Activity list = open();
		// The owner confirms a pending quote; the toast and the reloaded state both show the
		// change.
		press(list, qty, R.id.hnt_adapter_baojiadan_querenButton);
		assertEquals("报价单已确认", ShadowToast.getTextOfLatestToast());
		assertEquals("已确认", row(list, qty).BaoJiaDanZhuangTai);
		press(list, qty, R.id.hnt_adapter_baojiadan_wanchengButton);
		assertEquals("报价单已完成", ShadowToast.getTextOfLatestToast());
		assertEquals("已完成", row(list, qty).BaoJiaDanZhuangTai);
	}

	@Test
	public void quoterWithdrawsThenDeletesAQuote() {
		String qty = newQuote();
		// Still logged in as QUOTER from newQuote.
		Activity list = open();
		press(list, qty, R.id.hnt_adapter_baojiadan_chedanButton);
		assertEquals("报价单已撤单", ShadowToast.getTextOfLatestToast());
		assertEquals("已撤单", row(list, qty).BaoJiaDanZhuangTai);
		press(list, qty, R.id.hnt_adapter_baojiadan_shanchuButton);
		assertEquals("报价单删除成功", ShadowToast.getTextOfLatestToast());
		// A deleted quote is no longer found in the list.
		assertEquals(-1, index(list, qty));
	}

	@Test
	public void callButtonDialsTheOtherParty() {
		String qty = newQuote();
		Activity list = open();
		press(list, qty, R.id.hnt_adapter_baojiadan_dianhuaButton);
		Intent call = shadowOf(list).getNextStartedActivity();
		// The quoter's call goes to the owner's phone number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + OWNER, call.getDataString());
	}

	@Test
	public void aWithdrawAfterTheOwnerConfirmedIsRefused() {
		String qty = newQuote();
		// Opened before the owner confirms, so this list still shows the quote as pending, with
		// its withdraw button.
		Activity stale = open();
		TestApp.login(OWNER, "123456");
		// The owner confirms from a freshly opened list.
		press(open(), qty, R.id.hnt_adapter_baojiadan_querenButton);

		TestApp.login(QUOTER, "123456");
		// The stale list still offers withdraw, and the server refuses it.
		press(stale, qty, R.id.hnt_adapter_baojiadan_chedanButton);
		assertEquals("报价单当前状态为已确认，不能进行此操作", ShadowToast.getTextOfLatestToast());
		// After the refusal the stale list reloads and shows the quote's current state.
		assertEquals("已确认", row(stale, qty).BaoJiaDanZhuangTai);
	}

	@Test
	public void aPullUpAfterAnEmptyFirstLoadShowsTheNewQuote() {
		TestApp.login("13600000004", "123456"); // no quotes yet
		Activity list = open();
		// An empty first load leaves the grid with no adapter.
		assertNull(grid(list).getAdapter());
		// This user quotes on the owner's apples, so the quote appears in this user's own list.
		String qty = JiCaiActivityTest.quote("苹果");
		TestApp.pull((PullToRefreshGridView) list.findViewById(R.id.hnt_activity_baojiadan_listView), false);
		// Pulling up loads the new quote, which starts out as 待确认.
		assertEquals("待确认", row(list, qty).BaoJiaDanZhuangTai);
	}
}
