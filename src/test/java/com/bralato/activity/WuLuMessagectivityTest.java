/*
 * Follows the logistics button from an order row on the awaiting-receipt list into
 * WuLuMessagectivity. After settling, that screen's window text must hold the courier and waybill
 * lines, the goods with their price, and the tracking steps. DingDanShuJu supplies grid and
 * rowView, which find the row by its order number.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralato.TestApp;
import com.example.nhnt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WuLuMessagectivityTest {

	@Before
	public void setUp() {
		TestApp.start();
	}

	@Test
	public void logisticsFromARowShowsTheCourierWaybillAndSteps() {
		TestApp.login("13800000001", "123456");
		DaiShouHuoActivity list = Robolectric.buildActivity(DaiShouHuoActivity.class).setup().get();
		TestApp.settle();
		// The order number picks one order from the server's data. Its row's logistics button
		// starts the screen checked below.
		DingDanShuJu.rowView(DingDanShuJu.grid(list, R.id.hnt_activity_daishouhuo_viewPager), "DD20240301100003")
				.findViewById(R.id.hnt_adapter_daishouhuo_wuliuButton).performClick();
		Intent in = shadowOf(list).getNextStartedActivity();
		assertEquals(WuLuMessagectivity.class.getName(), in.getComponent().getClassName());
		WuLuMessagectivity w = Robolectric.buildActivity(WuLuMessagectivity.class, in).setup().get();
		TestApp.settle();
		// texts joins the texts of the window's views line by line, so each expected fragment ends
		// with a line break. The whole text is also the failure message.
		String shown = TestApp.texts(w.getWindow().getDecorView());
		assertTrue(shown, shown.contains("顺丰速运\n运单编号：SF1234567890123\n"));
		assertTrue(shown, shown.contains("寿光樱桃番茄\n￥325.00\n"));
		assertTrue(shown, shown.contains("快件已到达【北京海淀中转场】\n"));
		assertTrue(shown, shown.contains("卖家已发货，顺丰速运 SF1234567890123\n"));
	}
}
