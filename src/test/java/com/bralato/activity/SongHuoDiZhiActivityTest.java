/*
 * Exercises the delivery-address list and its add/edit screen for a logged-in account. Helpers
 * open the list and settle it, read the shown row count (which must match the adapter), find a row
 * by its street text, and fill or pick fields on the add screen. The add helper chains them into
 * the full create path and returns a freshly opened list. Several tests add rows to the same
 * accounts on the test server, so streets carry a nanoTime suffix and earlier rows do not match.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralato.TestApp;
import com.bralato.check.Check;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;
import com.bralato.interfaces.LoadingDataCallback;
import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SongHuoDiZhiActivityTest {

	@Before
	public void setUp() {
		TestApp.start();
	}

	private static Activity list() {
		Activity a = Robolectric.buildActivity(SongHuoDiZhiActivity.class).setup().get();
		TestApp.settle();
		return a;
	}

	/**
	 * The rows live in the ListView wrapped by the pull-to-refresh view. Its adapter stays null
	 * until a load has filled it.
	 */
	private static ListView rows(Activity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.hnt_activity_songhuodizhi_listView)).getRefreshableView();
	}

	/**
	 * Fails the test if the count label and the adapter disagree. For example, the text "3" with
	 * three rows returns 3.
	 */
	private static int count(Activity list) {
		String n = ((TextView) list.findViewById(R.id.hnt_activity_songhuodizhi_tiaoshu2)).getText().toString();
		assertEquals(String.valueOf(rows(list).getAdapter().getCount()), n);
		return Integer.parseInt(n);
	}

	/** The list row showing street, or -1. */
	private static int row(Activity list, String street) {
		// Each row is rendered fresh with a null convertView and its gathered text is searched.
		// This means a match does not depend on layout, and the first matching position wins.
		ListView l = rows(list);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			if (TestApp.texts(l.getAdapter().getView(i, null, l)).contains(street)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The pick position is the name's index plus one. A name at index 2 is picked at position 3,
	 * and a name that is absent gives position 0.
	 */
	private static void pick(Activity add, int listId, String name) {
		ListView l = (ListView) add.findViewById(listId);
		GongYingActivityTest.pick(l, 1 + GongYingActivityTest.names(l).indexOf(name));
	}

	private static void fill(Activity add, String name, String phone, String street) {
		((EditText) add.findViewById(R.id.hnt_activity_addsonghuodizhi_r2_editView1)).setText(name);
		((EditText) add.findViewById(R.id.hnt_activity_addsonghuodizhi_r3_editView1)).setText(phone);
		((EditText) add.findViewById(R.id.hnt_activity_addsonghuodizhi_r5_editView1)).setText(street);
	}

	/** Adds an address through the list's 新增 button and the add screen; answers the list reopened. */
	private static Activity add(String street, boolean moRen) {
		Activity list = list();
		// The click only queues the intent. The add screen is then built from that intent so it
		// receives whatever extras the list passed.
		list.findViewById(R.id.hnt_activity_songhuodizhi_add).performClick();
		Intent in = shadowOf(list).getNextStartedActivity();
		assertEquals(AddSongHuoDiZhiActivity.class.getName(), in.getComponent().getClassName());
		Activity add = Robolectric.buildActivity(AddSongHuoDiZhiActivity.class, in).setup().get();
		TestApp.settle();
		fill(add, "赵强", "15800000005", street);
		// Opens the region picker. The three picks go province, city, district, and the label then
		// joins them with hyphens.
		add.findViewById(R.id.hnt_activity_addsonghuodizhi_r4_b1).performClick();
		pick(add, R.id.hnt_activity_configuration_linearLayout3_p, "河南省");
		pick(add, R.id.hnt_activity_configuration_linearLayout3_c, "郑州市");
		pick(add, R.id.hnt_activity_configuration_linearLayout3_a, "金水区");
		assertEquals("河南省-郑州市-金水区",
				((TextView) add.findViewById(R.id.hnt_activity_addsonghuodizhi_r4_textview2)).getText().toString());
		((CheckBox) add.findViewById(R.id.hnt_activity_addsonghuodizhi_r6_checkBox1)).setChecked(moRen);
		add.findViewById(R.id.hnt_activity_addsonghuodizhi_r7_button1).performClick();
		TestApp.settle();
		assertEquals("收货地址添加成功", ShadowToast.getTextOfLatestToast());
		// Success finishes the add screen. A new list is opened rather than the old one reused, so
		// the result comes from a fresh load.
		assertTrue(add.isFinishing());
		return list();
	}

	@Test
	public void addsADefaultAddressPickedFromTheCityTree() {
		TestApp.login("15800000005", "123456");
		Activity old = list();
		// An account with no addresses may leave the adapter null after the first load, so zero is
		// used instead of calling count.
		int before = rows(old).getAdapter() == null ? 0 : count(old);
		// The suffix, for example 12345, gives a street no earlier run has added. That lets the
		// first row be checked as this new default.
		Activity list = add("花园路" + System.nanoTime() % 100000 + "号", true);
		assertEquals(before + 1, count(list));
		ListView l = rows(list);
		String first = TestApp.texts(l.getAdapter().getView(0, null, l));
		// The default row is first and marked [默认]. Province, city, district and street are run
		// together with no hyphens.
		assertTrue(first, first.contains("[默认]") && first.contains("河南省郑州市金水区花园路"));
	}

	@Test
	public void editsAnAddressFilledFromTheServer() {
		TestApp.login("15800000005", "123456");
		// The double quote and backslash must be escaped inside JSON. The test checks they come
		// back unchanged in the edit form filled from the server.
		String street = "经三路\"" + System.nanoTime() % 100000 + "\\号"; // a quote and a backslash typed
		Activity list = add(street, false);
		ListView l = rows(list);
		int i = row(list, street);
		// The item click starts the edit screen. Its fields are filled from a server reply, which
		// is why the asserts come after settle.
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
		Activity edit = Robolectric.buildActivity(AddSongHuoDiZhiActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		TestApp.settle();
		assertEquals("河南省郑州市金水区",
				((TextView) edit.findViewById(R.id.hnt_activity_addsonghuodizhi_r4_textview2)).getText().toString());
		EditText diZhi = (EditText) edit.findViewById(R.id.hnt_activity_addsonghuodizhi_r5_editView1);
		assertEquals(street, diZhi.getText().toString());
		diZhi.setText(street + "2单元");
		edit.findViewById(R.id.hnt_activity_addsonghuodizhi_r7_button1).performClick();
		TestApp.settle();
		assertEquals("收货地址修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(row(list(), street + "2单元") >= 0);
	}

	@Test
	public void pullsUpAfterAFailedFirstLoad() {
		TestApp.login("13800000001", "123456");
		ActivityController<SongHuoDiZhiActivity> opened = Robolectric.buildActivity(SongHuoDiZhiActivity.class);
		// setup runs inside TestApp.offline, so the first load fails and no adapter is set. The
		// pull that follows runs outside that block.
		TestApp.offline(opened::setup);
		Activity list = opened.get();
		assertNull(rows(list).getAdapter());
		TestApp.pull((PullToRefreshListView) list.findViewById(R.id.hnt_activity_songhuodizhi_listView), false);
		assertTrue(row(list, "中关村大街1号") >= 0);
	}

	@Test
	public void deletesAnAddressAfterConfirming() {
		TestApp.login("15800000005", "123456");
		String street = "农业路" + System.nanoTime() % 100000 + "号";
		Activity list = add(street, false);
		ListView l = rows(list);
		// Captured before the delete so the same adapter can be shown to lose exactly one row.
		int before = l.getAdapter().getCount();
		// The delete button belongs to the row view built by getView, and clicking it first asks
		// for confirmation.
		l.getAdapter().getView(row(list, street), null, l).findViewById(R.id.hnt_adapter_songhuodizhi_shanchuButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before - 1, l.getAdapter().getCount());
		assertEquals(-1, row(list, street));
	}

	@Test
	public void refusesAnIncompleteFormAndATwentyFirstAddress() {
		TestApp.login("13600000004", "123456");
		Activity add = Robolectric.buildActivity(AddSongHuoDiZhiActivity.class).setup().get();
		TestApp.settle();
		// The checks run in order: empty contact, then phone format, then city. Each refill fixes
		// only the previous fault, and every refusal leaves the screen open.
		fill(add, "", "13600000004", "文化路1号");
		add.findViewById(R.id.hnt_activity_addsonghuodizhi_r7_button1).performClick();
		assertEquals("联系人不能为空！", ShadowToast.getTextOfLatestToast());
		fill(add, "孙丽", "12345", "文化路1号");
		add.findViewById(R.id.hnt_activity_addsonghuodizhi_r7_button1).performClick();
		assertEquals("电话号码格式不正确！", ShadowToast.getTextOfLatestToast());
		fill(add, "孙丽", "13600000004", "文化路1号");
		add.findViewById(R.id.hnt_activity_addsonghuodizhi_r7_button1).performClick();
		assertEquals("城市不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		// Posts twenty addresses straight through DataFromServer with callbacks that do nothing,
		// bypassing the form. Each JSON array holds one address for the current UserID, with
		// streets numbered 0 to 19.
		for (int i = 0; i < 20; i++) { // up to the cap (the server refuses the rest)
			DataFromServer.getInstance().submitWCFData("Post", "[{\"UserID\":\"" + Check.user.UserID
					+ "\",\"Sheng\":\"北京市\",\"Shi\":\"北京市\",\"Xian\":\"东城区\",\"DiZhi\":\"东四" + i
					+ "号\",\"ShouHuoRen\":\"孙丽\",\"ZhuangTai\":\"0\",\"LianXiDianHua\":\"13600000004\"}]",
					"配送地址", "会员中心", new LoadingDataCallback<Raspberry>() {
						public void succeed(List<Raspberry> l) {
						}

						public void failure(String s) {
						}
					});
		}
		TestApp.settle();
		Activity list = list();
		// The count is twenty even if the account already had addresses, because posts past the
		// cap are refused.
		assertEquals(20, count(list));
		// At the cap, the add button shows a dialog instead of starting the add screen, so no
		// intent is queued.
		list.findViewById(R.id.hnt_activity_songhuodizhi_add).performClick();
		AlertDialog cap = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(cap).getMessage().toString().startsWith("送货地址最多只能创建20条"));
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
