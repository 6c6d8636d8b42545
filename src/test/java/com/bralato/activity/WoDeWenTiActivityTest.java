/*
 * Drives the ask, my-questions and question-detail screens under Robolectric, checking toasts, row
 * texts and which activity each tap starts. The static helpers are shared with the other test
 * classes. ask fills and submits the ask screen, using pickDate for the end date. grid unwraps a
 * pull-to-refresh grid, row finds an adapter position by text prefix, and stamp makes that prefix
 * unique. Every server action is followed by TestApp.settle before the assertions read the views.
 * Some tests log in as a second account partway through, so the account logged in at each step
 * decides what the lists show.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralato.TestApp;
import com.bralato.entity.Raspberry;
import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WoDeWenTiActivityTest {

	@Before
	public void setUp() {
		// Every test here starts logged in as the asker account. Tests that need another user log
		// in again themselves.
		TestApp.start();
		TestApp.login("13800000001", "123456");
	}

	/** Picks a date in the ask screen's date dialog, days from today. */
	static void pickDate(Activity tiWen, int days) {
		// getLatestDialog returns whatever dialog was shown last, so the cast only holds because
		// this click has just opened the date picker.
		tiWen.findViewById(R.id.hnt_activity_woyaotiwen_databtn).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Today plus days, for example 7 for a week ahead or -1 for yesterday. Calendar.add rolls
		// the month and year over, so the last day of a month plus one becomes the first of the
		// next.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// Only the positive button delivers the picked date to the screen's listener. updateDate
		// by itself just moves the picker.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-looper work so that a toast or label change from the date callback
		// is visible to the caller's next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The logged-in user asks a question through the ask screen, ending in a week. */
	static Activity ask(String text) {
		// A new ask screen on each call, so text and date from an earlier question never carry
		// over.
		Activity tiWen = Robolectric.buildActivity(WoYaoTiWenActivity.class).setup().get();
		((EditText) tiWen.findViewById(R.id.hnt_activity_woyaotiwen_r2_EditText1)).setText(text);
		// A week ahead keeps the end date in the future. A past date is refused, as
		// askRefusesAnEmptyTextAMissingDateAndAPastDate shows.
		pickDate(tiWen, 7);
		tiWen.findViewById(R.id.hnt_activity_woyaotiwen_sureSave).performClick();
		// Callers check the success toast and isFinishing right after this returns, so the reply
		// must already have been handled.
		TestApp.settle();
		return tiWen;
	}

	/**
	 * The inner GridView is the one whose adapter holds the Raspberry rows.
	 */
	static GridView grid(Activity a, int id) {
		return ((PullToRefreshGridView) a.findViewById(id)).getRefreshableView();
	}

	/** The position of the row whose question or answer text starts with text, or -1. */
	static int row(GridView grid, String text) {
		// The adapter is checked on every pass because a list whose first load found nothing may
		// have no adapter at all. In that case the loop ends and the method gives -1.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			Raspberry r = (Raspberry) grid.getAdapter().getItem(i);
			// A Raspberry row carries question, answer or news text depending on the list, so this
			// one helper serves all of them. Fields that are null are skipped.
			for (String s : new String[] { r.WenTiLBNeiRong, r.HuiDaLBNeiRong, r.XinWenLBMingCheng }) {
				// A prefix match is enough because each test's text begins with its own stamp.
				if (s != null && s.startsWith(text)) {
					return i;
				}
			}
		}
		return -1;
	}

	/** My questions, with the one asked last (texts are unique: they start with a stamp). */
	private Activity myQuestions(String text) {
		ask(text);
		Activity a = Robolectric.buildActivity(WoDeWenTiActivity.class).setup().get();
		TestApp.settle();
		// The list is built after the question exists, so its first load must already contain it.
		// Otherwise the test fails here, not later.
		assertTrue(row(grid(a, R.id.hnt_activity_wodewenti_listView), text) >= 0);
		return a;
	}

	static String stamp() {
		// Keeps the last five digits of nanoTime, 0 to 99999, so questions from repeated runs on
		// the same server data get different prefixes.
		return String.valueOf(System.nanoTime() % 100000);
	}

	@Test
	public void asksAQuestionThatThenShowsInMyQuestions() {
		Activity mine = Robolectric.buildActivity(WoDeWenTiActivity.class).setup().get();
		TestApp.settle();
		// The tap only records the start intent in the shadow. The ask screen itself is built
		// separately by ask.
		mine.findViewById(R.id.hnt_activity_wodewenti_r1_woyaotiwen).performClick();
		Intent next = shadowOf(mine).getNextStartedActivity();
		assertEquals(WoYaoTiWenActivity.class.getName(), next.getComponent().getClassName());

		String text = stamp() + "玉米苗期怎样除草";
		Activity tiWen = ask(text);
		assertEquals("问题发布成功", ShadowToast.getTextOfLatestToast());
		// A successful post closes the ask screen.
		assertTrue(tiWen.isFinishing());

		// This screen loaded before the question existed, so only the refresh with true brings it
		// in. texts then joins the row's question, its status and both button captions.
		TestApp.pull((PullToRefreshGridView) mine.findViewById(R.id.hnt_activity_wodewenti_listView), true);
		String shown = TestApp.texts(mine.findViewById(R.id.hnt_activity_wodewenti_listView));
		// The shown text is passed as the message, so a failure prints the whole list.
		assertTrue(shown, shown.contains(text + "\n未结束\n结束\n删除"));
	}

	@Test
	public void aPullUpAfterAnEmptyFirstLoadShowsTheNewQuestion() {
		// This account has no questions, so the first load is empty.
		TestApp.login("13600000004", "123456");
		Activity mine = Robolectric.buildActivity(WoDeWenTiActivity.class).setup().get();
		TestApp.settle();
		PullToRefreshGridView list = (PullToRefreshGridView) mine.findViewById(R.id.hnt_activity_wodewenti_listView);
		assertEquals("", TestApp.texts(list));
		String text = stamp() + "香蕉叶斑病怎么防";
		ask(text);
		// After an empty first load, the pull with false fills the list with the one new row, and
		// the loading overlay is hidden again.
		TestApp.pull(list, false);
		assertEquals(text + "\n未结束\n结束\n删除\n", TestApp.texts(list));
		assertEquals(View.GONE, mine.findViewById(R.id.hnt_activity_wodewenti_update).getVisibility());
	}

	@Test
	public void askRefusesAnEmptyTextAMissingDateAndAPastDate() {
		Activity tiWen = Robolectric.buildActivity(WoYaoTiWenActivity.class).setup().get();
		View save = tiWen.findViewById(R.id.hnt_activity_woyaotiwen_sureSave);
		// The checks run in this order: empty text, then missing date, then a past date. Each
		// click here reports only the first rule it breaks.
		save.performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());

		((EditText) tiWen.findViewById(R.id.hnt_activity_woyaotiwen_r2_EditText1)).setText("小麦锈病怎么防");
		save.performClick();
		assertEquals("结束时间不能为空！", ShadowToast.getTextOfLatestToast());

		// The picker refuses yesterday with its own toast. Saving afterwards still reports a wrong
		// end time, so a refused pick leaves no usable date.
		pickDate(tiWen, -1);
		assertEquals("选择的日期不能小于当前日期", ShadowToast.getTextOfLatestToast());
		save.performClick();
		assertEquals("结束时间不正确", ShadowToast.getTextOfLatestToast());
		TestApp.settle();
		// After the refusals the screen stays open.
		assertFalse(tiWen.isFinishing());

		// Today is accepted. The label is year/month/day with a one-based, unpadded month, so
		// month index 2 shows as 3.
		pickDate(tiWen, 0);
		Calendar c = Calendar.getInstance();
		assertEquals(c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH),
				((TextView) tiWen.findViewById(R.id.hnt_activity_woyaotiwen_r2_datatext)).getText().toString());
	}

	@Test
	public void deletesAQuestion() {
		String text = stamp() + "葡萄裂果怎么办";
		Activity mine = myQuestions(text);
		GridView grid = grid(mine, R.id.hnt_activity_wodewenti_listView);
		// getView builds a new row view for this position. Its delete button opens the
		// confirmation dialog that is checked next.
		grid.getAdapter().getView(row(grid, text), null, grid).findViewById(R.id.hnt_adapter_wodewenti_shanchuButton).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除此条问题", shadowOf(d).getTitle());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		assertEquals("问题删除成功", ShadowToast.getTextOfLatestToast());
		// The same grid is searched again; after the delete its adapter no longer holds the row.
		assertEquals(-1, row(grid, text));
	}

	@Test
	public void endsAQuestion() {
		String text = stamp() + "茶树何时修剪";
		Activity mine = myQuestions(text);
		GridView grid = grid(mine, R.id.hnt_activity_wodewenti_listView);
		grid.getAdapter().getView(row(grid, text), null, grid).findViewById(R.id.hnt_adapter_wodewenti_jieshuButton).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("结束此条问题", shadowOf(d).getTitle());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		assertEquals("问题已结束", ShadowToast.getTextOfLatestToast());
		// A rebuilt row's second text line reads as ended, and its end button is hidden.
		View r = grid.getAdapter().getView(row(grid, text), null, grid);
		assertEquals("已结束", TestApp.texts(r).split("\n")[1]);
		assertEquals(View.GONE, r.findViewById(R.id.hnt_adapter_wodewenti_jieshuButton).getVisibility());
	}

	@Test
	public void opensMyQuestionAndMarksTheBestAnswerByALongPress() {
		String text = stamp() + "草莓白粉病用什么药";
		Activity mine = myQuestions(text);
		GridView grid = grid(mine, R.id.hnt_activity_wodewenti_listView);
		int i = row(grid, text);
		// The question id is taken from the row so the second account can answer that exact
		// question.
		String id = ((Raspberry) grid.getAdapter().getItem(i)).WenTiLBID;
		TestApp.login("13700000003", "123456");
		Intent in = new Intent().putExtra("id", id).putExtra("neirong", text);
		Activity huiDa = Robolectric.buildActivity(HuiDaWenTiActivity.class, in).setup().get();
		((EditText) huiDa.findViewById(R.id.hnt_activity_huidawenti_r4_editView1)).setText("用乙嘧酚喷雾");
		huiDa.findViewById(R.id.hnt_activity_huidawenti_r5_button1).performClick();
		TestApp.settle();
		// The asker logs back in so the detail screen opens as the question's owner.
		TestApp.login("13800000001", "123456");

		// performItemClick takes the row view, the position and an id; the position doubles as the
		// id here.
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		Intent next = shadowOf(mine).getNextStartedActivity();
		assertEquals(WoDeWenTiXQActivity.class.getName(), next.getComponent().getClassName());
		// The owner's path passes index "0". The answerer's path in WoYaoHuiDaActivityTest passes
		// "2".
		assertEquals("0", next.getStringExtra("index"));
		Activity xq = Robolectric.buildActivity(WoDeWenTiXQActivity.class, next).setup().get();
		TestApp.settle();
		assertEquals(text, ((TextView) xq.findViewById(R.id.hnt_activity_wodewentixiangqing_r3_textView2)).getText().toString());
		ListView answers = (ListView) xq.findViewById(R.id.hnt_activity_wodewentixiangqing_listview);
		assertEquals(1, answers.getAdapter().getCount());
		View best = answers.getAdapter().getView(0, null, answers);
		// Before marking, the best-answer marker on the only answer row is hidden.
		assertEquals(View.GONE, best.findViewById(R.id.hnt_adapter_wodewentihuidaxiangqing_r1_i1).getVisibility());

		// The long-press listener is called directly with the row view. It opens the confirmation
		// dialog whose positive button is pressed next.
		answers.getOnItemLongClickListener().onItemLongClick(answers, best, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.settle();
		assertEquals("已设为最佳答案", ShadowToast.getTextOfLatestToast());
		// The row is rebuilt so the marker's new visibility is read from fresh bindings.
		best = answers.getAdapter().getView(0, null, answers);
		assertEquals(View.VISIBLE, best.findViewById(R.id.hnt_adapter_wodewentihuidaxiangqing_r1_i1).getVisibility());
		assertEquals("用乙嘧酚喷雾\n", TestApp.texts(best));
	}
}
