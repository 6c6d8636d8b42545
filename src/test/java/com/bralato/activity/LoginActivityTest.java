/*
 * Covers the login screen: a valid login, the refusals, and the saved-credential flow across
 * restarts. tryLogin opens a fresh screen, types phone and password, presses login and settles.
 * The outcome is read from the toast, Check.user.UserID and whether the screen finishes. The
 * remember and auto-login test expects TestApp.start to clear the logged-in user yet keep the
 * stored preferences, since each new screen must find them.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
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
public class LoginActivityTest {

	@Before
	public void setUp() {
		TestApp.start();
	}

	private LoginActivity tryLogin(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.hnt_login_linearLayout3_phone)).setText(phone);
		((EditText) login.findViewById(R.id.hnt_login_linearLayout3_userpwd)).setText(password);
		login.findViewById(R.id.hnt_login_lineaeLayout_baseline_b1).performClick();
		TestApp.settle();
		return login;
	}

	@Test
	public void logsInWithPhoneAndPassword() {
		LoginActivity login = tryLogin("13800000001", "123456");
		assertEquals("登陆成功，欢迎张伟", ShadowToast.getTextOfLatestToast());
		assertEquals("3f2a8c1e-5b7d-4e9a-8c21-6d4f0b9e7a13", Check.user.UserID);
		assertTrue(login.isFinishing());
	}

	@Test
	public void refusesEmptyFieldsAndAWrongPassword() {
		tryLogin("", "123456");
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
		tryLogin("13800000001", "");
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		LoginActivity login = tryLogin("13800000001", "654321");
		assertEquals("用户名或密码不正确", ShadowToast.getTextOfLatestToast());
		// A refused login clears the phone field and leaves no user id.
		assertEquals("", ((EditText) login.findViewById(R.id.hnt_login_linearLayout3_phone)).getText().toString());
		assertNull(Check.user.UserID);
	}

	@Test
	public void rememberedPasswordIsFilledInAndAutoLoginLogsIn() throws Exception {
		// Remember is checked but autologin is not, so the next start only fills in the fields.
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) first.findViewById(R.id.isremenber)).setChecked(true);
		((EditText) first.findViewById(R.id.hnt_login_linearLayout3_phone)).setText("13900000002");
		((EditText) first.findViewById(R.id.hnt_login_linearLayout3_userpwd)).setText("123456");
		first.findViewById(R.id.hnt_login_lineaeLayout_baseline_b1).performClick();
		TestApp.settle();
		TestApp.start();

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13900000002", ((EditText) again.findViewById(R.id.hnt_login_linearLayout3_phone)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.hnt_login_linearLayout3_userpwd)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.isremenber)).isChecked());
		TestApp.settle();
		// Even after settle this screen does not log in by itself, since autologin was off.
		assertNull(Check.user.UserID);

		((CheckBox) again.findViewById(R.id.autologin)).setChecked(true);
		again.findViewById(R.id.hnt_login_lineaeLayout_baseline_b1).performClick();
		TestApp.settle();
		TestApp.start();

		// No click here: with autologin stored, setup plus settle logs in from the saved values.
		LoginActivity auto = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TestApp.settle();
		assertEquals("9b1e7d24-0c3f-4a58-b6e2-71c5d8f3a940", Check.user.UserID);
		assertEquals("登陆成功，欢迎李明农场", ShadowToast.getTextOfLatestToast());
		// The screen is only expected to finish after 3.3 s of real time; the refused case below
		// waits the same amount and must still be open.
		Thread.sleep(3300);
		TestApp.settle();
		assertTrue(auto.isFinishing());

		// A stored login the server refuses keeps the login screen open.
		auto.getSharedPreferences("longinvalue", 0).edit().putString("pass", "654321").commit();
		TestApp.start();
		LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TestApp.settle();
		assertEquals("用户名或密码不正确", ShadowToast.getTextOfLatestToast());
		Thread.sleep(3300);
		TestApp.settle();
		assertTrue(!refused.isFinishing());
	}
}
