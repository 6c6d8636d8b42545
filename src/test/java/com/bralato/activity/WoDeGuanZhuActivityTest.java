/*
 * Tests the favourites grid of a logged-in account. setUp opens and settles it through open, which
 * also caches the pull wrapper and its GridView. Reopening through open under TestApp.offline
 * gives a screen whose first load failed. row finds a favourite by rendering each adapter row and
 * matching its text. The tests cover the pull retry, picture reset on a recycled row, listing and
 * opening a product, and unfollowing.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bralato.TestApp;
import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WoDeGuanZhuActivityTest {

	private WoDeGuanZhuActivity gz;
	private PullToRefreshGridView pull;
	private GridView grid;

	@Before
	public void setUp() {
		TestApp.start();
		TestApp.login("13800000001", "123456");
		open();
	}

	private void open() {
		gz = Robolectric.buildActivity(WoDeGuanZhuActivity.class).setup().get();
		TestApp.settle();
		pull = (PullToRefreshGridView) gz.findViewById(R.id.hnt_activity_wodeguanzhu_listView);
		grid = pull.getRefreshableView();
	}

	/** The adapter position of the favourite named name, or -1. */
	private int row(String name) {
		// Rows are built with a null convertView, so the match does not depend on which rows are
		// laid out.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (TestApp.texts(grid.getAdapter().getView(i, null, grid)).contains(name)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void pullsUpAfterAFailedFirstLoad() {
		TestApp.offline(() -> open());
		assertNull(grid.getAdapter());
		TestApp.pull(pull, false);
		assertTrue(row("烟台红富士苹果") >= 0);
	}

	@Test
	public void aRecycledRowDropsTheEarlierPicture() {
		// The picture arrives asynchronously. The loop idles the main looper and settles up to 500
		// times until the image has a drawable.
		View shown = grid.getChildAt(row("烟台红富士苹果")); // its picture loads
		ImageView img = (ImageView) shown.findViewById(R.id.hnt_adapter_wodeguanzhu_l1_i1);
		for (int i = 0; i < 500 && img.getDrawable() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			TestApp.settle();
		}
		assertNotNull(img.getDrawable());
		// Passing shown as the convertView makes the adapter rebind that same view to a product
		// without a picture. The apple's drawable must be cleared rather than left in place.
		grid.getAdapter().getView(row("云南高山香蕉"), shown, grid); // a product without a picture
		assertTrue(TestApp.texts(shown).contains("云南高山香蕉"));
		assertNull(img.getDrawable());
	}

	@Test
	public void listsTheFavouritesAndOpensOne() {
		String shown = TestApp.texts(grid);
		// The apple row must show its 4.80 price and 未过期, and some row must show 已过期.
		assertTrue(shown, shown.contains("烟台红富士苹果") && shown.contains("4.80") && shown.contains("未过期"));
		assertTrue(shown.contains("已过期")); // the tea was taken off sale
		int apple = 0;
		// Finds the apple's adapter position with the same text match as row.
		while (!TestApp.texts(grid.getAdapter().getView(apple, null, grid)).contains("烟台红富士苹果")) {
			apple++;
		}
		grid.performItemClick(grid.getAdapter().getView(apple, null, grid), apple, apple);
		Intent next = shadowOf(gz).getNextStartedActivity();
		assertEquals(ChanPinXinXiXQActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1003", next.getStringExtra("id"));
		assertEquals("交易大厅", next.getStringExtra("jiemian"));
	}

	@Test
	public void unfollowsAfterConfirming() {
		// The count and the first row's text are captured before deleting row 0. This lets the
		// test check both the shrink and that the row is gone.
		int before = grid.getAdapter().getCount();
		String first = TestApp.texts(grid.getAdapter().getView(0, null, grid));
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.hnt_adapter_wodeguanzhu_shanchuButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before - 1, grid.getAdapter().getCount());
		assertFalse(TestApp.texts(grid).contains(first));
	}
}
