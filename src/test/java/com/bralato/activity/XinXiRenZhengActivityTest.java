/*
 * Tests the identity and profile screen. A new account's first save stores its ID number and
 * reports success. Once that is stored, the same button reports a profile change instead. Saved
 * values are checked by reopening the screen. open rebuilds the screen into the shared field that
 * text and type read and write, so these helpers always act on the screen opened last.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bralato.TestApp;
import com.example.nhnt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XinXiRenZhengActivityTest {

	private XinXiRenZhengActivity screen;

	@Before
	public void setUp() {
		TestApp.start();
	}

	private XinXiRenZhengActivity open() {
		screen = Robolectric.buildActivity(XinXiRenZhengActivity.class).setup().get();
		TestApp.settle();
		return screen;
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void type(int id, String value) {
		((TextView) screen.findViewById(id)).setText(value);
	}

	@Test
	public void savesTheIdentityFirstAndThenTheWholeProfile() {
		String phone = RegisterActivityTest.newPhone();
		// A new account from RegisterActivityTest, so the ID number field starts empty.
		RegisterActivityTest.register(phone, "abc123", "abc123", true);

		open();
		assertEquals(phone, text(R.id.hnt_activity_xinxirenzhneg_phoneEditText));
		assertEquals("", text(R.id.hnt_activity_xinxirenzhneg_zhenjianEditText));
		type(R.id.hnt_activity_xinxirenzhneg_zhenjianEditText, "110101199001011234");
		type(R.id.hnt_activity_xinxirenzhneg_emailEditText, "new@example.com");
		screen.findViewById(R.id.hnt_activity_xinxirenzhneg_sureSave).performClick();
		TestApp.settle();
		assertEquals("认证信息提交成功", ShadowToast.getTextOfLatestToast());
		// The first save reports the submitted verification and closes the screen.
		assertTrue(screen.isFinishing());

		// Reopening loads the saved values back from the server.
		open();
		assertEquals("110101199001011234", text(R.id.hnt_activity_xinxirenzhneg_zhenjianEditText));
		assertEquals("new@example.com", text(R.id.hnt_activity_xinxirenzhneg_emailEditText));
		type(R.id.hnt_activity_xinxirenzhneg_nameEditText, "刘洋");
		type(R.id.hnt_activity_xinxirenzhneg_zhifubaoEditText, "liuyang@example.com");
		screen.findViewById(R.id.hnt_activity_xinxirenzhneg_sureSave).performClick();
		TestApp.settle();
		// With the ID number already stored, the same button now reports a profile change.
		assertEquals("个人信息修改成功", ShadowToast.getTextOfLatestToast());

		open();
		assertEquals("刘洋", text(R.id.hnt_activity_xinxirenzhneg_nameEditText));
		assertEquals("liuyang@example.com", text(R.id.hnt_activity_xinxirenzhneg_zhifubaoEditText));
	}

	@Test
	public void showsTheUsersProfileAndRefusesAnEmptyIdNumber() {
		TestApp.login("13800000001", "123456");
		open();
		assertEquals("张伟", text(R.id.hnt_activity_xinxirenzhneg_nameEditText));
		assertEquals("285613470", text(R.id.hnt_activity_xinxirenzhneg_qqEditText));
		// The count must be a positive number followed by 条, such as 3条; the pattern rejects 0 and
		// leading zeros.
		assertTrue(text(R.id.hnt_activity_xinxirenzhneg_qiugouzwTextget).matches("[1-9][0-9]*条"));

		// The clear button empties the ID field, so the save is refused locally without a server
		// call.
		screen.findViewById(R.id.hnt_activity_xinxirenzhneg_zhenjianclean).performClick();
		screen.findViewById(R.id.hnt_activity_xinxirenzhneg_sureSave).performClick();
		assertEquals("证件号码不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(!screen.isFinishing());

		// A save that gets no reply hides the overlay and says so.
		type(R.id.hnt_activity_xinxirenzhneg_zhenjianEditText, "110101198001011234");
		// Offline, the save gets no reply. The screen then shows a failure toast and hides its
		// overlay.
		TestApp.offline(() -> screen.findViewById(R.id.hnt_activity_xinxirenzhneg_sureSave).performClick());
		assertEquals("信息保存失败", ShadowToast.getTextOfLatestToast());
		assertEquals(android.view.View.GONE, screen.findViewById(R.id.hnt_activity_xinxirenzhneg_update).getVisibility());
	}
}
