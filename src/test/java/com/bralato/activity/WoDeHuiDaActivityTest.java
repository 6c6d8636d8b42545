/*
 * Tests the my-answers screen, using grid and row from WoDeWenTiActivityTest, with answers posted
 * through other screens' helpers or HuiDaWenTiActivity. deletesSent counts delete requests in the
 * test server's log, so a test can show whether a delete was sent or, for a best answer, never
 * sent. Question texts get a stamp prefix so runs do not collide. Each row reads question, answer,
 * status and the delete label, one per line.
 */
package com.bralato.activity;

import static com.bralato.activity.WoDeWenTiActivityTest.grid;
import static com.bralato.activity.WoDeWenTiActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.bralato.TestApp;
import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WoDeHuiDaActivityTest {

	@Before
	public void setUp() {
		TestApp.start();
	}

	/**
	 * Counts log lines that start with the delete request's prefix. Comparing the count before and
	 * after a step gives the number of deletes that step sent.
	 */
	private static long deletesSent() {
		return TestApp.server.log().stream().filter(l -> l.startsWith("请求 Del 回答删除")).count();
	}

	/**
	 * Builds the row, presses its delete button, confirms the dialog and settles. Callers then
	 * read the resulting toast.
	 */
	private static void delete(GridView grid, int i) {
		grid.getAdapter().getView(i, null, grid).findViewById(R.id.hnt_adapter_wodehuida_shanchuButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void showsMyAnswerOpensItsQuestionAndDeletesIt() {
		String text = WoDeWenTiActivityTest.stamp() + "西瓜嫁接用什么砧木";
		WoYaoHuiDaActivityTest.answerAsWangFang(text, "用葫芦或南瓜做砧木", new ActivityController[1]);
		Activity mine = Robolectric.buildActivity(WoDeHuiDaActivity.class).setup().get();
		TestApp.settle();
		GridView grid = grid(mine, R.id.hnt_activity_wodehuida_listView);
		int i = row(grid, "用葫芦或南瓜做砧木");
		assertEquals(text + "\n用葫芦或南瓜做砧木\n未解决\n删除\n", TestApp.texts(grid.getAdapter().getView(i, null, grid)));

		// Opening an answer starts the question detail screen with index "1". That screen must
		// show the question followed by this answer.
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		Intent next = shadowOf(mine).getNextStartedActivity();
		assertEquals("1", next.getStringExtra("index"));
		Activity xq = Robolectric.buildActivity(WoDeWenTiXQActivity.class, next).setup().get();
		TestApp.settle();
		assertTrue(TestApp.texts(xq.getWindow().getDecorView()).contains(text + "\n用葫芦或南瓜做砧木\n"));

		long sent = deletesSent();
		delete(grid, i);
		assertEquals("回答删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(sent + 1, deletesSent());
		assertEquals(-1, row(grid, "用葫芦或南瓜做砧木"));
	}

	@Test
	public void aBestAnswerIsNotDeleted() {
		TestApp.login("13900000002", "123456");
		Activity mine = Robolectric.buildActivity(WoDeHuiDaActivity.class).setup().get();
		TestApp.settle();
		GridView grid = grid(mine, R.id.hnt_activity_wodehuida_listView);
		int i = row(grid, "以疏枝为主");
		// best is rendered with a null convertView and then reused for an ordinary answer. This
		// checks that rebinding removes the best-answer label.
		View best = grid.getAdapter().getView(i, null, grid);
		assertTrue(TestApp.texts(best).contains("最佳答案"));
		// the same row view reused for an ordinary answer drops the label
		assertFalse(TestApp.texts(grid.getAdapter().getView(row(grid, "多半是缺氮"), best, grid)).contains("最佳答案"));
		long sent = deletesSent();
		delete(grid, i);
		// The refusal happens before any request, so the delete count is unchanged and the row
		// stays.
		assertEquals("本回答为最佳答案不能删除", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, deletesSent());
		assertTrue(row(grid, "以疏枝为主") >= 0);
	}

	@Test
	public void aPullUpAfterAnEmptyFirstLoadShowsTheNewAnswer() {
		TestApp.login("13600000004", "123456");
		Activity mine = Robolectric.buildActivity(WoDeHuiDaActivity.class).setup().get();
		TestApp.settle();
		PullToRefreshGridView list = (PullToRefreshGridView) mine.findViewById(R.id.hnt_activity_wodehuida_listView);
		// This account starts with no answers, so the first load leaves the list text empty.
		assertEquals("", TestApp.texts(list));
		String answer = WoDeWenTiActivityTest.stamp() + "追施尿素";
		Intent in = new Intent().putExtra("id", "5001").putExtra("neirong", "大白菜叶子发黄是什么原因？怎么防治？");
		Activity huiDa = Robolectric.buildActivity(HuiDaWenTiActivity.class, in).setup().get();
		((EditText) huiDa.findViewById(R.id.hnt_activity_huidawenti_r4_editView1)).setText(answer);
		huiDa.findViewById(R.id.hnt_activity_huidawenti_r5_button1).performClick();
		TestApp.settle();
		// The pull-up on the once-empty list loads the answer to question 5001. The 19-character
		// question is cut to its first 15 characters plus "...", and the update view is hidden.
		TestApp.pull(list, false);
		assertEquals("大白菜叶子发黄是什么原因？怎么...\n" + answer + "\n未解决\n删除\n", TestApp.texts(list));
		assertEquals(View.GONE, mine.findViewById(R.id.hnt_activity_wodehuida_update).getVisibility());
	}

	@Test
	public void anAnswerWithoutABestFlagIsDeleted() {
		TestApp.login("15800000005", "123456");
		Activity mine = Robolectric.buildActivity(WoDeHuiDaActivity.class).setup().get();
		TestApp.settle();
		GridView grid = grid(mine, R.id.hnt_activity_wodehuida_listView);
		long sent = deletesSent();
		delete(grid, row(grid, "落叶后到萌芽前修剪"));
		// showedToast accepts any toast with this text, not only the latest one.
		assertTrue(ShadowToast.showedToast("回答删除成功"));
		assertEquals(sent + 1, deletesSent());
		assertEquals(-1, row(grid, "落叶后到萌芽前修剪"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void anAnswerToADeletedQuestionDoesNotOpenIt() {
		String text = WoDeWenTiActivityTest.stamp() + "桃树流胶怎么治";
		WoYaoHuiDaActivityTest.answerAsWangFang(text, "刮除胶块涂石硫合剂", new ActivityController[1]);
		// The question is deleted from the question owner's list. Then, under the answering
		// account, clicking the surviving answer shows a toast and starts no activity.
		TestApp.login("13800000001", "123456");
		Activity questions = Robolectric.buildActivity(WoDeWenTiActivity.class).setup().get();
		TestApp.settle();
		GridView q = grid(questions, R.id.hnt_activity_wodewenti_listView);
		q.getAdapter().getView(row(q, text), null, q).findViewById(R.id.hnt_adapter_wodewenti_shanchuButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();

		TestApp.login("13700000003", "123456");
		Activity mine = Robolectric.buildActivity(WoDeHuiDaActivity.class).setup().get();
		TestApp.settle();
		GridView grid = grid(mine, R.id.hnt_activity_wodehuida_listView);
		int i = row(grid, "刮除胶块涂石硫合剂");
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		assertEquals("该问题已被删除", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mine).getNextStartedActivity());
	}
}
