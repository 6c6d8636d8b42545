/*
 * Robolectric tests of the change-password screen. The change helper builds the screen, types both
 * password fields, presses submit and settles. Tests then read the toast and whether the screen
 * closed. A freshly registered account is used for a real change, so the shared seeded accounts
 * keep their passwords.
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
public class ChangeMiMaActivityTest {

	@Before
	public void setUp() {
		TestApp.start();
	}

	private ChangeMiMaActivity change(String pwd1, String pwd2) {
		ChangeMiMaActivity screen = Robolectric.buildActivity(ChangeMiMaActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.hnt_activity_changepass_r2_editText1)).setText(pwd1);
		((EditText) screen.findViewById(R.id.hnt_activity_changepass_r3_editText1)).setText(pwd2);
		screen.findViewById(R.id.hnt_activity_changepass_r4_b1).performClick();
		TestApp.settle();
		return screen;
	}

	@Test
	public void changesThePasswordOfTheLoggedInUser() {
		// Registering a new phone makes the change touch only this test's account, and start then
		// resets the app before logging in to it.
		String phone = RegisterActivityTest.newPhone();
		RegisterActivityTest.register(phone, "first1", "first1", true);
		TestApp.start();
		TestApp.login(phone, "first1");

		ChangeMiMaActivity screen = change("third3", "third3");
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// Logging in again with the new password after a restart proves the change reached the
		// server, not just the screen.
		TestApp.start();
		TestApp.login(phone, "third3");
	}

	@Test
	public void refusesDifferentOrShortPasswords() {
		TestApp.login("13800000001", "123456");
		change("abcdef", "abcdeg");
		assertEquals("两次输入的密码不同，请重新输入！", ShadowToast.getTextOfLatestToast());
		change("abc", "abc");
		assertEquals("密码长度短于6位，请重新输入！", ShadowToast.getTextOfLatestToast());
		// A change that gets no reply hides the overlay and says so.
		ChangeMiMaActivity[] screen = new ChangeMiMaActivity[1];
		// A one-element array is used because the lambda cannot assign a local variable. offline
		// runs the change with no reply from the server.
		TestApp.offline(() -> screen[0] = change("third3", "third3"));
		assertEquals(android.view.View.GONE, screen[0].findViewById(R.id.hnt_activity_changepass_update).getVisibility());
		assertEquals("密码修改失败", ShadowToast.getTextOfLatestToast());
		// Logging in with the old password afterwards confirms that the failed change left it
		// unchanged.
		TestApp.start();
		TestApp.login("13800000001", "123456");
	}
}
