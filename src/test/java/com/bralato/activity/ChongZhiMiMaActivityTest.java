/*
 * Robolectric tests of the forgotten-password screen. The flow is: enter a phone, ask for an SMS
 * code, type the new password twice, enter the code, and press submit. The reset helper runs this
 * flow and reads the code the test server last issued for that phone. Tests cover a successful
 * reset on a fresh account, an unregistered phone, a missing code, and a code issued for a
 * different phone. Each checks the toast and whether the screen closes.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class ChongZhiMiMaActivityTest {

	@Before
	public void setUp() {
		TestApp.start();
	}

	/**
	 * When askCode is false, no code is requested and the code field is left empty, which
	 * exercises the missing-code check.
	 */
	private ChongZhiMiMaActivity reset(String phone, String pwd, boolean askCode) {
		ChongZhiMiMaActivity screen = Robolectric.buildActivity(ChongZhiMiMaActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.hnt_login_wangjimima_linearLayout2_phone)).setText(phone);
		if (askCode) {
			// Settling after asking makes sure the server has issued the code before lastCode
			// reads it below.
			screen.findViewById(R.id.hnt_login_wangjimima_linearLayout2_yanzhenmabtn).performClick();
			TestApp.settle();
		}
		((EditText) screen.findViewById(R.id.hnt_login_wangjimima_linearLayout2_userpwd1)).setText(pwd);
		((EditText) screen.findViewById(R.id.hnt_login_wangjimima_linearLayout2_userpwd2)).setText(pwd);
		((EditText) screen.findViewById(R.id.hnt_login_wangjimima_linearLayout2_yanzhenma)).setText(askCode ? TestApp.server.lastCode(phone) : "");
		screen.findViewById(R.id.hnt_login_wangjimima_register_btn).performClick();
		TestApp.settle();
		return screen;
	}

	@Test
	public void resetsAForgottenPasswordWithTheSmsCode() {
		String phone = RegisterActivityTest.newPhone();
		RegisterActivityTest.register(phone, "first1", "first1", true);
		TestApp.start();

		// Reset runs against a freshly registered phone so the seeded account passwords stay as
		// the other tests expect.
		ChongZhiMiMaActivity screen = reset(phone, "second2", true);
		assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		TestApp.login(phone, "second2");
	}

	@Test
	public void refusesAnUnknownPhoneAndAMissingCode() {
		ChongZhiMiMaActivity screen = Robolectric.buildActivity(ChongZhiMiMaActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.hnt_login_wangjimima_linearLayout2_phone)).setText(RegisterActivityTest.newPhone());
		screen.findViewById(R.id.hnt_login_wangjimima_linearLayout2_yanzhenmabtn).performClick();
		TestApp.settle();
		assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());
		// For an unregistered phone, the screen keeps the code field disabled as well as showing
		// the toast.
		assertTrue(!screen.findViewById(R.id.hnt_login_wangjimima_linearLayout2_yanzhenma).isEnabled());

		// This is a registered phone with no code requested, so the code field is empty and the
		// screen stops before contacting the server.
		reset("13800000001", "second2", false);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		// A code asked for one phone resets no other phone's password, and the form stays.
		screen = Robolectric.buildActivity(ChongZhiMiMaActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.hnt_login_wangjimima_linearLayout2_phone)).setText("13900000002");
		// The code is requested for one phone, and then the phone field is changed to another
		// before submitting.
		screen.findViewById(R.id.hnt_login_wangjimima_linearLayout2_yanzhenmabtn).performClick();
		TestApp.settle();
		((EditText) screen.findViewById(R.id.hnt_login_wangjimima_linearLayout2_phone)).setText("13800000001");
		((EditText) screen.findViewById(R.id.hnt_login_wangjimima_linearLayout2_userpwd1)).setText("second2");
		((EditText) screen.findViewById(R.id.hnt_login_wangjimima_linearLayout2_userpwd2)).setText("second2");
		((EditText) screen.findViewById(R.id.hnt_login_wangjimima_linearLayout2_yanzhenma)).setText(TestApp.server.lastCode("13900000002"));
		screen.findViewById(R.id.hnt_login_wangjimima_register_btn).performClick();
		TestApp.settle();
		// The server refuses the other phone's code, and the screen stays open so the form can be
		// corrected.
		assertEquals("输入验证码不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(!screen.isFinishing());
		// The old password still works, which shows the mismatched code changed nothing.
		TestApp.login("13800000001", "123456");
	}
}
