/*
 * Robolectric tests of the seller's ship screen, where a courier is picked from a dialog and a
 * waybill is typed or scanned. The screen is reached from the to-ship list or built directly with
 * the order id. The tests check that the courier is required first and then the waybill, before
 * any request is sent. They check that the server's refusal for an already shipped order is shown,
 * and that a typed waybill survives the screen being stopped and restarted.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralato.TestApp;
import com.example.nhnt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaHuoAnNiuAShiJingActivityTest {

	@Before
	public void setUp() {
		TestApp.start();
	}

	/**
	 * Opens the courier chooser and clicks the item at the given index in the dialog's list; index
	 * 1 gives the courier asserted in the first test.
	 */
	private static void pick(FaHuoAnNiuAShiJingActivity f, int courier) {
		f.findViewById(R.id.hnt_activity_user_fahuoanniu_wuliuChoose).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(courier);
	}

	@Test
	public void sellerShipsWithACourierAndTheScannedWaybill() {
		String no = DingDanShuJu.dingDan(1);
		TestApp.login(DingDanShuJu.LIMING_PHONE, "123456");
		DaiFaHuoActivity list = Robolectric.buildActivity(DaiFaHuoActivity.class).setup().get();
		TestApp.settle();
		DingDanShuJu.rowView(DingDanShuJu.grid(list, R.id.hnt_activity_daifahuo_viewPager), no)
				.findViewById(R.id.hnt_adapter_daifahuo_fahuoButton).performClick();
		Intent in = shadowOf(list).getNextStartedActivity();
		assertEquals(FaHuoAnNiuAShiJingActivity.class.getName(), in.getComponent().getClassName());
		// The controller is kept so the screen can be paused while the scan screen is on top and
		// resumed afterwards.
		ActivityController<FaHuoAnNiuAShiJingActivity> c = Robolectric.buildActivity(FaHuoAnNiuAShiJingActivity.class, in).setup();
		TestApp.settle();
		FaHuoAnNiuAShiJingActivity f = c.get();
		pick(f, 1);
		assertEquals("中通快递", ((TextView) f.findViewById(R.id.hnt_activity_user_fahuoanniu_wuliugongsi)).getText().toString());

		f.findViewById(R.id.hnt_activity_user_fahuoanniu_erweima).performClick();
		Intent scan = shadowOf(f).getNextStartedActivity();
		c.pause();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// In the scan screen's first content child, child 0 is the text field and child 1 is the
		// control that submits it.
		ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("ZT7788990011");
		form.getChildAt(1).performClick();
		// The waybill field is checked only after resume, when the ship screen is shown again with
		// the scan result.
		c.resume();
		assertEquals("ZT7788990011", ((EditText) f.findViewById(R.id.hnt_activity_user_fahuoanniu_wuliudanhao)).getText().toString());

		f.findViewById(R.id.hnt_activity_user_fahuoanniu_fahuoSure).performClick();
		TestApp.settle();
		assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
		assertTrue(f.isFinishing());
		DaiShouHuoActivity shipped = Robolectric.buildActivity(DaiShouHuoActivity.class).setup().get();
		TestApp.settle();
		// The row in the to-receive list ends with its status and a logistics button, so the order
		// moved on after shipping.
		assertTrue(TestApp.texts(DingDanShuJu.rowView(DingDanShuJu.grid(shipped, R.id.hnt_activity_daishouhuo_viewPager), no))
				.endsWith("待收货\n物流\n"));
	}

	@Test
	public void refusesAMissingCourierOrWaybillAndShowsTheServersRefusal() {
		// The order is already shipped (status 2), so a complete form still reaches the server and
		// is refused there.
		String no = DingDanShuJu.dingDan(2);
		TestApp.login(DingDanShuJu.LIMING_PHONE, "123456");
		FaHuoAnNiuAShiJingActivity f = Robolectric.buildActivity(FaHuoAnNiuAShiJingActivity.class, new Intent().putExtra("id", no)).setup().get();
		TestApp.settle();
		// Both checks run before any request is sent: the courier is checked first, then the
		// waybill.
		f.findViewById(R.id.hnt_activity_user_fahuoanniu_fahuoSure).performClick();
		assertEquals("请填写物流单位", ShadowToast.getTextOfLatestToast());
		pick(f, 0);
		f.findViewById(R.id.hnt_activity_user_fahuoanniu_fahuoSure).performClick();
		assertEquals("请填写物流单号", ShadowToast.getTextOfLatestToast());
		((EditText) f.findViewById(R.id.hnt_activity_user_fahuoanniu_wuliudanhao)).setText("SF1");
		f.findViewById(R.id.hnt_activity_user_fahuoanniu_fahuoSure).performClick();
		TestApp.settle();
		assertEquals("只有待发货的订单才能发货", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTypedWaybillStaysWhenTheSellerLeavesAndComesBackAndIsSentAsTyped() {
		String no = DingDanShuJu.dingDan(1);
		TestApp.login(DingDanShuJu.LIMING_PHONE, "123456");
		ActivityController<FaHuoAnNiuAShiJingActivity> c = Robolectric.buildActivity(FaHuoAnNiuAShiJingActivity.class, new Intent().putExtra("id", no)).setup();
		TestApp.settle();
		EditText danHao = c.get().findViewById(R.id.hnt_activity_user_fahuoanniu_wuliudanhao);
		// The waybill holds a quote and a backslash. The server accepts it below, which shows
		// these characters reach the request without breaking the row.
		danHao.setText("SF\"2024\\01");
		// A full stop and restart cycle keeps the typed text in the same EditText instance.
		c.pause().stop().restart().resume();
		assertEquals("SF\"2024\\01", danHao.getText().toString());
		pick(c.get(), 0);
		c.get().findViewById(R.id.hnt_activity_user_fahuoanniu_fahuoSure).performClick();
		TestApp.settle();
		assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
	}
}
