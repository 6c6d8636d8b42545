/*
 * Covers the order review screen: PingJiaActivity reads the order id, name and amount from its
 * extras and posts a rating with the text. Each test gets a new order from DingDanShuJu.dingDan(3)
 * and logs in as that class's account. sent scans the server log for the review post with that
 * order number and rating. The tests check the default rating sent from a row, a picked rating,
 * the empty-text refusal, a second review being refused, and JSON escaping.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
public class PingJiaActivityTest {

	@Before
	public void setUp() {
		TestApp.start();
	}

	/**
	 * The order number and the quoted PingFen pair must be on the same post line; the opening
	 * quote before the value keeps 1 from matching inside -1.
	 */
	private static boolean sent(String no, String pingFen) {
		for (String line : TestApp.server.log()) {
			if (line.startsWith("请求 Post 订单评价") && line.contains(no) && line.contains("\"PingFen\":\"" + pingFen + "\"")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void reviewFromARowWithTheRatingCheckedAtStart() {
		String no = DingDanShuJu.dingDan(3);
		TestApp.login(DingDanShuJu.WANGFANG_PHONE, "123456");
		DaiPingJiaActivity list = Robolectric.buildActivity(DaiPingJiaActivity.class).setup().get();
		TestApp.settle();
		// rowView finds this order's row in the pending-review grid; its review button starts the
		// screen.
		DingDanShuJu.rowView(DingDanShuJu.grid(list, R.id.hnt_activity_daipingjia_viewPager), no)
				.findViewById(R.id.hnt_adapter_daipingjia_pingjiaButton).performClick();
		Intent in = shadowOf(list).getNextStartedActivity();
		PingJiaActivity p = Robolectric.buildActivity(PingJiaActivity.class, in).setup().get();
		assertTrue(TestApp.texts(p.getWindow().getDecorView()).contains("东北黄豆\n￥3.60\n"));
		((EditText) p.findViewById(R.id.hnt_activity_pingjia_neirong)).setText("豆子饱满，发货快");
		p.findViewById(R.id.hnt_activity_pingjia_fabiao).performClick();
		TestApp.settle();
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertTrue(p.isFinishing());
		// No rating was touched, so 1 is what goes out by default.
		assertTrue(sent(no, "1"));
		AllDingDanActivity all = Robolectric.buildActivity(AllDingDanActivity.class).setup().get();
		TestApp.settle();
		assertTrue(TestApp.texts(DingDanShuJu.rowView(DingDanShuJu.grid(all, R.id.hnt_activity_user_alldingdan_viewPager), no))
				.endsWith("已完成\n删除\n物流\n"));
	}

	@Test
	public void emptyTextIsRefusedAndThePickedRatingIsSent() {
		String no = DingDanShuJu.dingDan(3);
		TestApp.login(DingDanShuJu.WANGFANG_PHONE, "123456");
		Intent in = new Intent().putExtra("id", no).putExtra("MingCheng", "东北黄豆").putExtra("JinE", "3.60");
		PingJiaActivity p = Robolectric.buildActivity(PingJiaActivity.class, in).setup().get();
		p.findViewById(R.id.hnt_activity_pingjia_fabiao).performClick();
		assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
		// This button switches the rating to -1 before the text is typed.
		p.findViewById(R.id.hnt_activity_pingjia_chaping).performClick();
		((EditText) p.findViewById(R.id.hnt_activity_pingjia_neirong)).setText("有坏豆");
		p.findViewById(R.id.hnt_activity_pingjia_fabiao).performClick();
		TestApp.settle();
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertTrue(sent(no, "-1"));

		// A new screen with the same extras: the server now refuses the order, because it is no
		// longer awaiting review.
		PingJiaActivity again = Robolectric.buildActivity(PingJiaActivity.class, in).setup().get();
		((EditText) again.findViewById(R.id.hnt_activity_pingjia_neirong)).setText("再评一次");
		again.findViewById(R.id.hnt_activity_pingjia_fabiao).performClick();
		TestApp.settle();
		assertEquals("只有待评价的订单才能评价", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReviewWithQuotesAndABackslashIsSentAsTyped() {
		String no = DingDanShuJu.dingDan(3);
		TestApp.login(DingDanShuJu.WANGFANG_PHONE, "123456");
		Intent in = new Intent().putExtra("id", no).putExtra("MingCheng", "东北黄豆").putExtra("JinE", "3.60");
		PingJiaActivity p = Robolectric.buildActivity(PingJiaActivity.class, in).setup().get();
		((EditText) p.findViewById(R.id.hnt_activity_pingjia_neirong)).setText("包装写着\"特级\"，实为三级\\二级");
		p.findViewById(R.id.hnt_activity_pingjia_fabiao).performClick();
		TestApp.settle();
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// The typed quotes must appear escaped with a backslash, and the backslash doubled, inside
		// NeiRong, so the JSON carries the text exactly.
		assertTrue(TestApp.server.log().stream().anyMatch(l -> l.startsWith("请求 Post 订单评价") && l.contains(no)
				&& l.contains("\"NeiRong\":\"包装写着\\\"特级\\\"，实为三级\\\\二级\"")));
	}
}
