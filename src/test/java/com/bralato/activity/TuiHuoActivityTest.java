/*
 * Follows a return request from an order row in the awaiting-receipt list to the returns list.
 * DingDanShuJu supplies the order number and the row lookup. The row's return button yields the
 * intent for TuiHuoActivity, where an empty reason is refused before a filled one is submitted. A
 * freshly built DaiTuiHuoZhongActivity must then show that order as being returned.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bralato.TestApp;
import com.example.nhnt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TuiHuoActivityTest {

	@Before
	public void setUp() {
		TestApp.start();
	}

	@Test
	public void askForAReturnFromARowWithAReason() {
		String no = DingDanShuJu.dingDan(2);
		TestApp.login(DingDanShuJu.WANGFANG_PHONE, "123456");
		DaiShouHuoActivity list = Robolectric.buildActivity(DaiShouHuoActivity.class).setup().get();
		TestApp.settle();
		// The row is looked up by order number inside the grid held by the view pager, and its
		// return button starts the return screen.
		DingDanShuJu.rowView(DingDanShuJu.grid(list, R.id.hnt_activity_daishouhuo_viewPager), no)
				.findViewById(R.id.hnt_adapter_daishouhuo_tuihuoButton).performClick();
		Intent in = shadowOf(list).getNextStartedActivity();
		TuiHuoActivity t = Robolectric.buildActivity(TuiHuoActivity.class, in).setup().get();
		// With the reason box empty, submit only shows a toast and the screen stays open.
		t.findViewById(R.id.hnt_activity_tuohuo_submmit).performClick();
		assertEquals("请输入原因", ShadowToast.getTextOfLatestToast());
		assertFalse(t.isFinishing());
		((EditText) t.findViewById(R.id.hnt_activity_tuohuo_yuanyin)).setText("豆子受潮");
		t.findViewById(R.id.hnt_activity_tuohuo_submmit).performClick();
		TestApp.settle();
		assertEquals("退货申请已提交", ShadowToast.getTextOfLatestToast());
		assertTrue(t.isFinishing());
		// Built and settled after the submission so its load includes the new request. The status
		// appears as its own text line, hence the trailing newline.
		DaiTuiHuoZhongActivity returns = Robolectric.buildActivity(DaiTuiHuoZhongActivity.class).setup().get();
		TestApp.settle();
		assertTrue(TestApp.texts(DingDanShuJu.rowView(DingDanShuJu.grid(returns, R.id.hnt_activity_daituihuozhong_viewPager), no))
				.contains("退货中\n"));
	}
}
