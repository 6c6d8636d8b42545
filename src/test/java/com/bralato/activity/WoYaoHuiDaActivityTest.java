/*
 * Covers the answering side. A question is found through the answer list's search, its detail
 * screen is opened as a different account, and it is answered. Recovery after a failed first load,
 * an answer button that does nothing when no details loaded, and the refusals of empty and
 * own-question answers are also checked. answerAsWangFang chains ask from WoDeWenTiActivityTest
 * with the search, detail and answer screens. It hands the detail screen's controller back through
 * a one-element array, so a test can resume that screen after the answer screen closes.
 */
package com.bralato.activity;

import static com.bralato.activity.WoDeWenTiActivityTest.grid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bralato.TestApp;
import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WoYaoHuiDaActivityTest {

	@Before
	public void setUp() {
		// No login happens here; each test logs in as the account it needs.
		TestApp.start();
	}

	/** 张伟 asks text; 王芳 finds it under 我要回答, opens it and answers it; returns the answer screen. */
	static Activity answerAsWangFang(String text, String answer, ActivityController<WoDeWenTiXQActivity>[] detail) {
		TestApp.login("13800000001", "123456");
		WoDeWenTiActivityTest.ask(text);
		// The asker posts the question first, then the answering account takes over for the rest
		// of the chain.
		TestApp.login("13700000003", "123456");
		Activity list = Robolectric.buildActivity(WoYaoHuiDaActivity.class).setup().get();
		TestApp.settle();
		((EditText) list.findViewById(R.id.hnt_activity_woyaohuida_r2_editText1)).setText(text);
		// Searching for the stamped text narrows the list to exactly this one question.
		list.findViewById(R.id.hnt_activity_woyaohuida_r2_search).performClick();
		TestApp.settle();
		GridView grid = grid(list, R.id.hnt_activity_woyaohuida_listView);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		// Index "2" marks the answerer's path, on which the detail screen shows the answer button.
		assertEquals("2", next.getStringExtra("index"));
		// The controller, not only the activity, goes into detail[0] so the caller can drive its
		// lifecycle later. The array acts as a second return value.
		detail[0] = Robolectric.buildActivity(WoDeWenTiXQActivity.class, next).setup();
		TestApp.settle();
		Activity xq = detail[0].get();
		View huiDaButton = xq.findViewById(R.id.hnt_activity_wodewentixiangqing_r1_textview1);
		assertEquals(View.VISIBLE, huiDaButton.getVisibility());
		huiDaButton.performClick();
		Intent toAnswer = shadowOf(xq).getNextStartedActivity();
		assertEquals(HuiDaWenTiActivity.class.getName(), toAnswer.getComponent().getClassName());
		// Pausing puts the detail screen in the state it has while the answer screen is in front.
		// findsAnOpenQuestionAndAnswersIt later resumes it.
		detail[0].pause();
		Activity huiDa = Robolectric.buildActivity(HuiDaWenTiActivity.class, toAnswer).setup().get();
		// The answer screen shows the question text it was started with.
		assertTrue(TestApp.texts(huiDa.getWindow().getDecorView()).contains(text));
		((EditText) huiDa.findViewById(R.id.hnt_activity_huidawenti_r4_editView1)).setText(answer);
		huiDa.findViewById(R.id.hnt_activity_huidawenti_r5_button1).performClick();
		TestApp.settle();
		return huiDa;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void findsAnOpenQuestionAndAnswersIt() {
		String text = WoDeWenTiActivityTest.stamp() + "韭菜根蛆如何防治";
		// Generic arrays cannot be created directly, hence the raw array and the unchecked warning
		// suppressed on this method.
		ActivityController<WoDeWenTiXQActivity>[] detail = new ActivityController[1];
		Activity huiDa = answerAsWangFang(text, "用辛硫磷灌根", detail);
		assertEquals("回答成功", ShadowToast.getTextOfLatestToast());
		assertTrue(huiDa.isFinishing());

		// Resuming and settling brings the new answer into the detail list.
		detail[0].resume();
		TestApp.settle();
		ListView answers = (ListView) detail[0].get().findViewById(R.id.hnt_activity_wodewentixiangqing_listview);
		assertEquals("用辛硫磷灌根\n", TestApp.texts(answers));
	}

	@Test
	public void aPullUpAfterAFailedFirstLoadShowsTheQuestions() {
		TestApp.login("13700000003", "123456");
		ActivityController<WoYaoHuiDaActivity> opened = Robolectric.buildActivity(WoYaoHuiDaActivity.class);
		// setup runs under TestApp.offline, so the first load fails and the "no new data" toast
		// appears.
		TestApp.offline(opened::setup);
		Activity list = opened.get();
		assertEquals("未有新数据加载", ShadowToast.getTextOfLatestToast());
		// A pull with false after that failure loads the list. A question from the server's
		// existing data shows up, and the overlay is hidden.
		TestApp.pull((PullToRefreshGridView) list.findViewById(R.id.hnt_activity_woyaohuida_listView), false);
		assertTrue(WoDeWenTiActivityTest.row(grid(list, R.id.hnt_activity_woyaohuida_listView), "大白菜叶子发黄") >= 0);
		assertEquals(View.GONE, list.findViewById(R.id.hnt_activity_woyaohuida_update).getVisibility());
	}

	@Test
	public void theAnswerButtonDoesNothingWithoutTheQuestion() {
		TestApp.login("13700000003", "123456");
		// a question that is gone by the time it opens (say, deleted after the list showed it): no details come back
		Intent in = new Intent().putExtra("id", "5999").putExtra("index", "2").putExtra("isJiesu", "0");
		Activity xq = Robolectric.buildActivity(WoDeWenTiXQActivity.class, in).setup().get();
		TestApp.settle();
		xq.findViewById(R.id.hnt_activity_wodewentixiangqing_r1_textview1).performClick();
		// Without loaded details, the answer button starts nothing.
		assertNull(shadowOf(xq).getNextStartedActivity());
	}

	@Test
	public void answerRefusesAnEmptyTextAndShowsTheServersRefusal() {
		TestApp.login("13800000001", "123456");
		Intent in = new Intent().putExtra("id", "5001").putExtra("neirong", "大白菜叶子发黄是什么原因？怎么防治？");
		Activity huiDa = Robolectric.buildActivity(HuiDaWenTiActivity.class, in).setup().get();
		// The empty-text check needs no settle: the toast is already there, and the screen stays
		// open.
		huiDa.findViewById(R.id.hnt_activity_huidawenti_r5_button1).performClick();
		assertEquals("回答不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(huiDa.isFinishing());

		((EditText) huiDa.findViewById(R.id.hnt_activity_huidawenti_r4_editView1)).setText("自己回答");
		// A non-empty answer to the logged-in account's own question gets past the local check,
		// and the refusal text comes back from the server.
		huiDa.findViewById(R.id.hnt_activity_huidawenti_r5_button1).performClick();
		TestApp.settle();
		assertEquals("不能回答自己的问题", ShadowToast.getTextOfLatestToast());
	}
}
