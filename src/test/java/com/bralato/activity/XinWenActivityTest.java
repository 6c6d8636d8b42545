/*
 * Exercises the news list: paging ten at a time, recovery after a failed first load, filtering by
 * type and searching by name, and opening an article in the web page screen or in the detail
 * screen. setUp builds and settles the list once and keeps its inner grid in fields that titles
 * and pickType use. The tests that need a failed load build their own activity instead.
 */
package com.bralato.activity;

import static com.bralato.activity.WoDeWenTiActivityTest.grid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bralato.TestApp;
import com.bralato.entity.Raspberry;
import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XinWenActivityTest {

	/**
	 * Set up anew before every test, so no state carries over between tests.
	 */
	private Activity xinWen;
	private GridView grid;

	@Before
	public void setUp() {
		TestApp.start();
		xinWen = Robolectric.buildActivity(XinWenActivity.class).setup().get();
		TestApp.settle();
		grid = grid(xinWen, R.id.hnt_activity_xinwen_listView);
	}

	private String titles() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Reads the model's title field instead of the rendered text, so summaries never show
			// up in the result.
			sb.append(((Raspberry) grid.getAdapter().getItem(i)).XinWenLBMingCheng).append('\n');
		}
		return sb.toString();
	}

	private void pickType(int which) {
		xinWen.findViewById(R.id.hnt_activity_xinwen_s1).performClick();
		// Clicks a type by index. The order is the one asserted in filtersByTypeAndSearchesByName:
		// 0 to 3 are types and 4 clears the filter.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		TestApp.settle();
	}

	@Test
	public void showsTenNewsAPageAndMoreOnAPullUp() {
		// The first load is one page of ten.
		assertEquals(10, grid.getAdapter().getCount());
		assertTrue(TestApp.texts(grid).startsWith("春耕备耕全面展开\n摘要：各地抢抓农时，春耕备耕工作有序推进。\n"));
		PullToRefreshGridView list = (PullToRefreshGridView) xinWen.findViewById(R.id.hnt_activity_xinwen_listView);
		TestApp.pull(list, false);
		// The first pull-up adds the remaining 2 rows, giving 12. The second finds nothing, keeps
		// 12 and shows the "no new data" toast.
		assertEquals(12, grid.getAdapter().getCount());
		TestApp.pull(list, false);
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals("未有新数据加载", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPullUpAfterAFailedFirstLoadShowsTheFirstPage() {
		ActivityController<XinWenActivity> opened = Robolectric.buildActivity(XinWenActivity.class);
		// The first load runs offline and fails. The pull-up that follows must then bring in the
		// first page of ten, not a second page.
		TestApp.offline(opened::setup);
		Activity failed = opened.get();
		assertEquals("未有新数据加载", ShadowToast.getTextOfLatestToast());
		TestApp.pull((PullToRefreshGridView) failed.findViewById(R.id.hnt_activity_xinwen_listView), false);
		GridView shown = grid(failed, R.id.hnt_activity_xinwen_listView);
		assertEquals(10, shown.getAdapter().getCount());
		assertTrue(TestApp.texts(shown).startsWith("春耕备耕全面展开\n"));
		assertEquals(View.GONE, failed.findViewById(R.id.hnt_activity_xinwen_update).getVisibility());
	}

	@Test
	public void filtersByTypeAndSearchesByName() {
		xinWen.findViewById(R.id.hnt_activity_xinwen_s1).performClick();
		CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		// This order fixes what pickType(1) and pickType(4) mean below.
		assertEquals("[行业资讯, 政策法规, 市场行情, 农业技术, 取消新闻类型选择]", java.util.Arrays.toString(items));
		// Dismissed so that pickType's click opens a new dialog, and getLatestAlertDialog then
		// targets that one.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		pickType(1);
		assertEquals("政策法规", ((TextView) xinWen.findViewById(R.id.hnt_activity_xinwen_t1)).getText().toString());
		assertEquals("耕地地力保护补贴发放通知\n农机购置补贴实施指导意见\n农产品质量安全追溯管理办法\n", titles());

		((EditText) xinWen.findViewById(R.id.hnt_activity_xinwen_r3_editText1)).setText("补贴");
		// The search stays inside the chosen type, narrowing its three titles to the two that
		// match.
		xinWen.findViewById(R.id.hnt_activity_xinwen_r3_search).performClick();
		TestApp.settle();
		assertEquals("耕地地力保护补贴发放通知\n农机购置补贴实施指导意见\n", titles());

		// Clearing the type empties the label, but the list keeps the last results until the next
		// search.
		pickType(4);
		assertEquals("", ((TextView) xinWen.findViewById(R.id.hnt_activity_xinwen_t1)).getText().toString());
		assertEquals("耕地地力保护补贴发放通知\n农机购置补贴实施指导意见\n", titles());
		((EditText) xinWen.findViewById(R.id.hnt_activity_xinwen_r3_editText1)).setText("价格");
		// With no type chosen, the search runs across all types.
		xinWen.findViewById(R.id.hnt_activity_xinwen_r3_search).performClick();
		TestApp.settle();
		assertEquals("本周蔬菜批发价格小幅回落\n苹果收购价格稳中有升\n生猪价格进入季节性调整\n", titles());
	}

	@Test
	public void opensAnArticleInTheWebPageScreen() throws Exception {
		// Opens the second row; its URL goes to the web page screen in the "Url" extra.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent next = shadowOf(xinWen).getNextStartedActivity();
		assertEquals(WangYeActivity.class.getName(), next.getComponent().getClassName());
		String url = next.getStringExtra("Url");
		Activity page = Robolectric.buildActivity(WangYeActivity.class, next).setup().get();
		assertEquals("新闻详情", ((TextView) page.findViewById(R.id.hnt_activity_wangye_title)).getText().toString());
		// The WebView must have been asked to load exactly that URL.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		// The page is also fetched directly to prove that the server serves this article at that
		// URL.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>本周蔬菜批发价格小幅回落</h1>"));
		}
	}

	@Test
	public void theDetailScreenShowsThePageItIsGiven() {
		// The page URL is built from the server's service URI by replacing the service path with a
		// news page path.
		String url = TestApp.server.uri().replace("/Service.svc", "/news/7004.html");
		Activity xq = Robolectric.buildActivity(XinWenXQActivity.class, new Intent().putExtra("url", url)).setup().get();
		// The detail screen's WebView has no id, so it is taken as the first child of the content
		// view.
		WebView web = (WebView) ((android.view.ViewGroup) xq.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}
}
