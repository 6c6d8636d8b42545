/*
 * Checks the feedback screen: setUp logs in and opens it, and the type row opens a five-item
 * picker whose choice fills the type label. Submit sends only when both text and a type are
 * present. A send is proven by its exact line in the server log. A send that gets no reply must
 * leave the screen open with its overlay hidden.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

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
public class JianYiActivityTest {

	private JianYiActivity screen;

	@Before
	public void setUp() {
		TestApp.start();
		TestApp.login("13800000001", "123456");
		screen = Robolectric.buildActivity(JianYiActivity.class).setup().get();
		TestApp.settle();
	}

	@Test
	public void sendsFeedbackWithTheChosenType() {
		screen.findViewById(R.id.hnt_activity_jianyi_linearLayout2_type).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 is the choice whose label is checked on the next line.
		assertEquals(5, picker.getListView().getAdapter().getCount());
		shadowOf(picker).clickOnItem(1);
		assertEquals("界面体验", ((TextView) screen.findViewById(R.id.hnt_activity_jianyi_linearLayout2_yijiantype)).getText().toString());

		// Quotes, a newline, a tab and the nano clock make the text unique and test that it
		// reaches the server unchanged.
		String text = "列表页\"加载\"太慢\n\t第二行 " + System.nanoTime();
		((TextView) screen.findViewById(R.id.hnt_activity_jianyi_linearLayout2_input)).setText(text);
		screen.findViewById(R.id.hnt_activity_jianyi_submmit).performClick();
		TestApp.settle();
		assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// The log line joins request name, type and text with single spaces, and contains matches
		// a whole line, so any change to the text fails.
		assertTrue(TestApp.server.log().contains("意见反馈 界面体验 " + text));
	}

	@Test
	public void refusesAnEmptyTextOrNoType() {
		// With neither text nor type set, the text refusal is the one shown.
		screen.findViewById(R.id.hnt_activity_jianyi_submmit).performClick();
		assertEquals("请输入建议", ShadowToast.getTextOfLatestToast());
		((TextView) screen.findViewById(R.id.hnt_activity_jianyi_linearLayout2_input)).setText("好用");
		screen.findViewById(R.id.hnt_activity_jianyi_submmit).performClick();
		assertEquals("请选择意见反馈类型", ShadowToast.getTextOfLatestToast());

		// A submit that gets no reply hides the overlay and keeps the form.
		screen.findViewById(R.id.hnt_activity_jianyi_linearLayout2_type).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		TestApp.offline(() -> screen.findViewById(R.id.hnt_activity_jianyi_submmit).performClick());
		assertEquals(android.view.View.GONE, screen.findViewById(R.id.hnt_activity_jianyi_update).getVisibility());
		assertTrue(!screen.isFinishing());
	}
}
