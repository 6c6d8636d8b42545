/*
 * Drives the settings screen, which is built fresh before each test. The helper click fires a
 * view's click listener and returns the next activity the screen started, and the tests check that
 * intent's class name, action, data scheme or extras. Flows that need a dialog go through confirm,
 * which presses the positive button of the latest dialog. The push test builds a second screen to
 * show that the toggle state outlives the first instance.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.bralato.TestApp;
import com.bralato.check.Check;
import com.example.nhnt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SheZhiActivityTest {

	private SheZhiActivity screen;

	@Before
	public void setUp() {
		TestApp.start();
		screen = Robolectric.buildActivity(SheZhiActivity.class).setup().get();
	}

	/**
	 * Returns null when the click started nothing. getNextStartedActivity removes the intent it
	 * returns, so a later call sees only activities started after this one.
	 */
	private Intent click(int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * A dialog must be showing, because the button is taken from the most recent dialog the shadow
	 * recorded.
	 */
	private void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
	}

	@Test
	public void opensAboutAndFeedbackCallsTheHotlineAndChecksForUpdates() {
		assertEquals(GuanYuWoMenActivity.class.getName(), click(R.id.hnt_activity_shezhi_l1).getComponent().getClassName());
		assertEquals(JianYiActivity.class.getName(), click(R.id.hnt_activity_shezhi_l3).getComponent().getClassName());

		// The hotline click starts nothing by itself. The call intent is queued only after the
		// dialog is confirmed, so it is fetched separately.
		click(R.id.hnt_activity_shezhi_l2);
		confirm();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel", call.getData().getScheme());

		click(R.id.hnt_activity_shezhi_l5);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushToggleIsKeptForTheNextVisit() {
		click(R.id.image_push_enable);
		assertEquals("已关闭推送通知", ShadowToast.getTextOfLatestToast());
		// A new instance has to read the stored state. The first click turned push off, so the
		// same click on the new screen turns it back on.
		screen = Robolectric.buildActivity(SheZhiActivity.class).setup().get();
		click(R.id.image_push_enable);
		assertEquals("已开启推送通知", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitClosesTheScreensAndLogoutForgetsTheUser() {
		TestApp.login("13800000001", "123456");
		Intent login = click(R.id.hnt_activity_shezhi_l7);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Logging out starts the login screen with index "zhuxiao" and also empties the current
		// user ID.
		assertEquals("zhuxiao", login.getStringExtra("index"));
		assertEquals("", Check.user.UserID);

		click(R.id.hnt_activity_shezhi_l6);
		confirm();
		assertTrue(screen.isFinishing());
	}
}
