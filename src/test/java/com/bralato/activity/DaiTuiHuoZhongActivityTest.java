/*
 * A Robolectric test in which the seller confirms a buyer's return request from the
 * pending-returns list. It checks the confirmation dialog and the toast. It then checks that the
 * row leaves the list and that the all-orders list shows the order as returned.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.GridView;

import com.bralato.TestApp;
import com.example.nhnt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DaiTuiHuoZhongActivityTest {

	@Before
	public void setUp() {
		TestApp.start();
	}

	@Test
	public void sellerConfirmsAReturnFromARow() {
		// The order is created as the buyer and moved to return-requested before the seller logs
		// in, because only the seller's list shows it.
		String no = DingDanShuJu.dingDan(-1);
		TestApp.login(DingDanShuJu.LIMING_PHONE, "123456");
		DaiTuiHuoZhongActivity list = Robolectric.buildActivity(DaiTuiHuoZhongActivity.class).setup().get();
		TestApp.settle();
		GridView grid = DingDanShuJu.grid(list, R.id.hnt_activity_daituihuozhong_viewPager);
		DingDanShuJu.rowView(grid, no).findViewById(R.id.hnt_adapter_daituihuozhong_sureTuihuoButton).performClick();
		assertEquals("订单确定退货吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Nothing is sent until the positive dialog button is pressed, so settle follows the
		// confirmation, not the first click.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		assertTrue(ShadowToast.showedToast("已确认退货"));
		// The same grid instance is read again, which shows the list refreshes its own adapter
		// after the confirmation.
		assertEquals(-1, DingDanShuJu.row(grid, no));
		AllDingDanActivity all = Robolectric.buildActivity(AllDingDanActivity.class).setup().get();
		TestApp.settle();
		assertTrue(TestApp.texts(DingDanShuJu.rowView(DingDanShuJu.grid(all, R.id.hnt_activity_user_alldingdan_viewPager), no))
				.contains("已退货\n"));
	}
}
