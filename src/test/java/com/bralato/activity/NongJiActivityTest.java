/*
 * Drives the question list. A question posted through WoDeWenTiActivityTest.ask shows first with
 * the open status. A search narrowed to one row opens WoDeWenTiXQActivity through a row tap;
 * search types the text, presses search, settles, requires one match, taps it and returns the
 * started Intent. The detail screen shows the question and its answers, and r1_textview1 is
 * visible for an open question and gone for an ended one.
 */
package com.bralato.activity;

import static com.bralato.activity.WoDeWenTiActivityTest.grid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bralato.TestApp;
import com.example.nhnt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NongJiActivityTest {

	@Before
	public void setUp() {
		TestApp.start();
	}

	private static Intent search(Activity nongJi, String text) {
		((EditText) nongJi.findViewById(R.id.hnt_activity_nongji_r3_editText1)).setText(text);
		nongJi.findViewById(R.id.hnt_activity_nongji_r3_search).performClick();
		TestApp.settle();
		GridView grid = grid(nongJi, R.id.hnt_activity_nongji_listView);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		return shadowOf(nongJi).getNextStartedActivity();
	}

	@Test
	public void browsesSearchesAndOpensAQuestion() {
		TestApp.login("13800000001", "123456");
		// The stamp prefix makes the text unique, so startsWith proves the newest question comes
		// first.
		String text = WoDeWenTiActivityTest.stamp() + "花生什么时候播种";
		WoDeWenTiActivityTest.ask(text);
		Activity nongJi = Robolectric.buildActivity(NongJiActivity.class).setup().get();
		TestApp.settle();
		String shown = TestApp.texts(nongJi.findViewById(R.id.hnt_activity_nongji_listView));
		// shown is passed as the failure message, so a mismatch prints the whole list.
		assertTrue(shown, shown.startsWith(text + "\n未结束\n"));

		Intent open = search(nongJi, "大白菜");
		assertEquals(WoDeWenTiXQActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("3", open.getStringExtra("index"));
		Activity xq = Robolectric.buildActivity(WoDeWenTiXQActivity.class, open).setup().get();
		TestApp.settle();
		assertEquals("大白菜叶子发黄是什么原因？怎么防治？",
				((TextView) xq.findViewById(R.id.hnt_activity_wodewentixiangqing_r3_textView2)).getText().toString());
		assertTrue(TestApp.texts(xq.findViewById(R.id.hnt_activity_wodewentixiangqing_listview)).contains("也要检查根部"));
		assertEquals(View.VISIBLE, xq.findViewById(R.id.hnt_activity_wodewentixiangqing_r1_textview1).getVisibility());

		// The same list activity is searched again; afterwards it holds only the ended question,
		// as the next line checks.
		Activity ended = Robolectric.buildActivity(WoDeWenTiXQActivity.class, search(nongJi, "苹果树")).setup().get();
		TestApp.settle();
		assertEquals("苹果树冬季修剪有哪些要点？\n已结束\n", TestApp.texts(nongJi.findViewById(R.id.hnt_activity_nongji_listView)));
		assertEquals(View.GONE, ended.findViewById(R.id.hnt_activity_wodewentixiangqing_r1_textview1).getVisibility());
	}
}
