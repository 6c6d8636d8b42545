/*
 * Exercises registration with an SMS code. newPhone makes numbers unused in this run. register
 * fills the phone, asks for a code, types both passwords and then either the code TestApp.server
 * recorded for that phone or a different one, and presses register. Success leaves a 36-character
 * user id, starts XinXiRenZhengActivity, and lets the new account log in after a restart. Refusals
 * cover a registered phone, a wrong code, different passwords and a code sent to another phone,
 * each leaving no user id.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bralato.TestApp;
import com.bralato.check.Check;
import com.example.nhnt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	private static int count;

	/** A mobile number no one has registered in this run. */
	static String newPhone() {
		// The number is 135, then the current second count mod 10000 and the counter, each as four
		// digits: seconds ending 4821 and count 3 give 13548210003, eleven digits. The counter
		// keeps numbers apart within a run.
		return String.format("135%04d%04d", (System.currentTimeMillis() / 1000) % 10000, ++count);
	}

	@Before
	public void setUp() {
		TestApp.start();
	}

	/** Fills the register screen: phone, code button, passwords, the code the server sent, register. */
	static RegisterActivity register(String phone, String pwd1, String pwd2, boolean typeTheSentCode) {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.hnt_register_linearLayout2_phone)).setText(phone);
		reg.findViewById(R.id.hnt_register_linearLayout2_yanzhenmabtn).performClick();
		TestApp.settle();
		((EditText) reg.findViewById(R.id.hnt_register_linearLayout2_userpwd1)).setText(pwd1);
		((EditText) reg.findViewById(R.id.hnt_register_linearLayout2_userpwd2)).setText(pwd2);
		String code = TestApp.server.lastCode(phone);
		((EditText) reg.findViewById(R.id.hnt_register_linearLayout2_yanzhenma))
				.setText(typeTheSentCode ? code : String.valueOf(999999 - Integer.parseInt(code)));
		reg.findViewById(R.id.hnt_register_register_btn).performClick();
		TestApp.settle();
		return reg;
	}

	@Test
	public void registersWithTheSmsCodeAndOpensTheProfile() {
		String phone = newPhone();
		RegisterActivity reg = register(phone, "abc123", "abc123", true);
		assertEquals("注册成功，请认证信息", ShadowToast.getTextOfLatestToast());
		// 36 characters is the length of a UUID's text form.
		assertEquals(36, Check.user.UserID.length());
		Intent next = shadowOf(reg).getNextStartedActivity();
		assertEquals(XinXiRenZhengActivity.class.getName(), next.getComponent().getClassName());
		// A restart and a login with the new phone show that the account was stored.
		TestApp.start();
		TestApp.login(phone, "abc123");
	}

	@Test
	public void refusesARegisteredPhoneAWrongCodeAndDifferentPasswords() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.hnt_register_linearLayout2_phone)).setText("13800000001");
		reg.findViewById(R.id.hnt_register_linearLayout2_yanzhenmabtn).performClick();
		TestApp.settle();
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		// The code field stays disabled after a registered phone is refused.
		assertTrue(!reg.findViewById(R.id.hnt_register_linearLayout2_yanzhenma).isEnabled());

		register(newPhone(), "abc123", "abc123", false);
		assertEquals("输入验证码不正确", ShadowToast.getTextOfLatestToast());
		register(newPhone(), "abc123", "abc124", true);
		assertEquals("两次输入的密码不同，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, Check.user.UserID);

		// The code is not in the answer, and it stands for the phone it was sent to only.
		String asked = newPhone(), other = newPhone();
		reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.hnt_register_linearLayout2_phone)).setText(asked);
		reg.findViewById(R.id.hnt_register_linearLayout2_yanzhenmabtn).performClick();
		TestApp.settle();
		// The reply announces that a code was sent but never carries the code itself.
		assertTrue(TestApp.server.log().contains("应答 Get 用户验证 验证码已发送"));
		assertTrue(!TestApp.server.log().contains("应答 Get 用户验证 " + TestApp.server.lastCode(asked)));
		((EditText) reg.findViewById(R.id.hnt_register_linearLayout2_phone)).setText(other);
		((EditText) reg.findViewById(R.id.hnt_register_linearLayout2_userpwd1)).setText("abc123");
		((EditText) reg.findViewById(R.id.hnt_register_linearLayout2_userpwd2)).setText("abc123");
		((EditText) reg.findViewById(R.id.hnt_register_linearLayout2_yanzhenma)).setText(TestApp.server.lastCode(asked));
		reg.findViewById(R.id.hnt_register_register_btn).performClick();
		TestApp.settle();
		assertEquals("输入验证码不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(null, Check.user.UserID);
	}
}
