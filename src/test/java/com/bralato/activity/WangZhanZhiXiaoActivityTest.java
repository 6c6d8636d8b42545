/*
 * Covers the market screen's two modes: the default product grid and the bulk-purchase grid
 * entered through woyaomai2. setUp builds and settles the screen and keeps the pull-to-refresh
 * wrapper and its inner GridView in fields. The click helper settles after every click, so each
 * assert sees the grid after any reload. Search, price sort, the region filter and the three-level
 * type filter are driven by view IDs, and GongYingActivityTest helpers read names, prices and
 * cells from the grid.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralato.TestApp;
import com.bralato.adapter.JiCaiAdapter;
import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WangZhanZhiXiaoActivityTest {

	private WangZhanZhiXiaoActivity wz;
	private PullToRefreshGridView pull;
	private GridView grid;

	@Before
	public void setUp() {
		TestApp.start();
		wz = Robolectric.buildActivity(WangZhanZhiXiaoActivity.class).setup().get();
		TestApp.settle();
		pull = (PullToRefreshGridView) wz.findViewById(R.id.hnt_activity_wangzhanzhixiao_listView);
		grid = pull.getRefreshableView();
	}

	/**
	 * Settling after every click lets the reload it starts finish before the next step reads the
	 * grid.
	 */
	private void click(int id) {
		wz.findViewById(id).performClick();
		TestApp.settle();
	}

	/**
	 * Typing into the box has no effect until the search button is pressed. An empty string clears
	 * the search.
	 */
	private void search(String text) {
		((EditText) wz.findViewById(R.id.hnt_activity_wangzhanzhixiao_lin1_editText1)).setText(text);
		click(R.id.hnt_activity_wangzhanzhixiao_lin1_search);
	}

	@Test
	public void listsOfflineProductsSearchesSortsFiltersAndOpensOne() {
		assertEquals(10, grid.getAdapter().getCount());
		String shown = TestApp.texts(grid);
		assertTrue(shown.contains("昆明鲜切玫瑰"));
		assertFalse(shown.contains("山东寿光大白菜"));

		// After the jiage1 sort, the first cell's price must be 1.5.
		click(R.id.hnt_activity_wangzhanzhixiao_radioGroup1_jiage1);
		assertEquals(1.5, GongYingActivityTest.prices(grid).get(0), 0.001);

		click(R.id.hnt_activity_wangzhanzhixiao_radioGroup1_shaixuan);
		// The city button opens the province list. Picking 江苏省 and pressing sxfinsh applies the
		// filter, and the names are compared sorted so grid order does not matter.
		click(R.id.hnt_activity_wangzhanzhixiao_lin1_city);
		ListView p = (ListView) wz.findViewById(R.id.hnt_activity_wangzhanzhixiao_pca_hide_p);
		GongYingActivityTest.pick(p, 1 + GongYingActivityTest.names(p).indexOf("江苏省"));
		click(R.id.hnt_activity_wangzhanzhixiao_sxItem_sxfinsh);
		assertEquals(List.of("鲜活小龙虾", "黑松盆景"),
				GongYingActivityTest.cells(grid, R.id.hnt_adapter_gongying_mingcheng).stream().sorted().toList());

		// cityClear drops the province so the search runs over all regions again.
		click(R.id.hnt_activity_wangzhanzhixiao_lin1_cityClear);
		search("草皮");
		assertEquals(List.of("马尼拉草皮"), GongYingActivityTest.cells(grid, R.id.hnt_adapter_gongying_mingcheng));
		// Clicking a product passes its id and the jiemian extra to the detail screen.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent next = shadowOf(wz).getNextStartedActivity();
		assertEquals(ChanPinXinXiXQActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1020", next.getStringExtra("id"));
		assertEquals("交易大厅", next.getStringExtra("jiemian"));
	}

	@Test
	public void pullsUpAfterAFailedFirstLoadInEitherMode() {
		// All three fields are reassigned inside the offline block. Later steps then use the
		// screen whose first load failed, which has no adapter.
		TestApp.offline(() -> {
			wz = Robolectric.buildActivity(WangZhanZhiXiaoActivity.class).setup().get();
			pull = (PullToRefreshGridView) wz.findViewById(R.id.hnt_activity_wangzhanzhixiao_listView);
			grid = pull.getRefreshableView();
		});
		assertNull(grid.getAdapter());
		TestApp.pull(pull, false);
		assertEquals(10, grid.getAdapter().getCount());
		assertTrue(TestApp.texts(grid).contains("昆明鲜切玫瑰"));

		// Switching to bulk mode while offline fails that load too. The pull must then reload in
		// bulk mode, giving a JiCaiAdapter.
		TestApp.offline(() -> click(R.id.hnt_activity_wangzhanzhixiao_woyaomai2));
		TestApp.pull(pull, false);
		assertTrue(grid.getAdapter() instanceof JiCaiAdapter); // not the product rows of the other mode
		assertTrue(TestApp.texts(grid).contains("采购优质红富士苹果"));
	}

	@Test
	public void theFilterSendsTheTypeAndProvinceItShows() {
		click(R.id.hnt_activity_wangzhanzhixiao_radioGroup1_shaixuan);
		click(R.id.hnt_activity_wangzhanzhixiao_lin1_city);
		ListView p = (ListView) wz.findViewById(R.id.hnt_activity_wangzhanzhixiao_pca_hide_p);
		GongYingActivityTest.pick(p, 1 + GongYingActivityTest.names(p).indexOf("江苏省"));
		click(R.id.hnt_activity_wangzhanzhixiao_lin1_city);
		// Reopening the panel and pressing rollback discards the province picked above. The label
		// returns to 选择地区, so the filter carries no province.
		click(R.id.hnt_activity_wangzhanzhixiao_pca_hide_rollback); // closed again: no province
		assertEquals("选择地区", ((TextView) wz.findViewById(R.id.hnt_activity_wangzhanzhixiao_lin1_city1)).getText().toString());

		click(R.id.hnt_activity_wangzhanzhixiao_sxItem_cpType_anniu);
		ListView t1 = (ListView) wz.findViewById(R.id.hnt_activity_wangzhanzhixiao_pca_hide_cpleixing_type1);
		GongYingActivityTest.pick(t1, 1 + GongYingActivityTest.names(t1).indexOf("盆景花卉"));
		ListView t2 = (ListView) wz.findViewById(R.id.hnt_activity_wangzhanzhixiao_pca_hide_cpleixing_type2);
		GongYingActivityTest.pick(t2, 1 + GongYingActivityTest.names(t2).indexOf("盆景"));
		// A second pick in the second list replaces the first, so the path reads 盆景花卉-鲜切花-玫瑰.
		GongYingActivityTest.pick(t2, 1 + GongYingActivityTest.names(t2).indexOf("鲜切花")); // taken instead
		ListView t3 = (ListView) wz.findViewById(R.id.hnt_activity_wangzhanzhixiao_pca_hide_cpleixing_type3);
		GongYingActivityTest.pick(t3, 1 + GongYingActivityTest.names(t3).indexOf("玫瑰"));
		assertEquals("盆景花卉-鲜切花-玫瑰",
				((TextView) wz.findViewById(R.id.hnt_activity_wangzhanzhixiao_sxItem_cpType_word)).getText().toString());
		click(R.id.hnt_activity_wangzhanzhixiao_sxItem_sxfinsh);
		// Only the rose matches, which shows the type path was sent and no province was.
		assertEquals(List.of("昆明鲜切玫瑰"), GongYingActivityTest.cells(grid, R.id.hnt_adapter_gongying_mingcheng));
	}

	@Test
	public void jiCaiModeListsBulkPurchasesAndQuotesAfterLogin() {
		click(R.id.hnt_activity_wangzhanzhixiao_woyaomai2);
		// Bulk mode hides the sort and filter bar.
		assertFalse(wz.findViewById(R.id.hnt_activity_wangzhanzhixiao_rlay3_sx).isShown());
		String shown = TestApp.texts(grid);
		assertTrue(shown.contains("采购优质红富士苹果"));
		assertFalse(shown.contains("求购有机菠菜")); // not approved yet

		search("五常");
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// Without a login, the item click shows a toast and starts the login screen instead of the
		// quote screen.
		assertEquals("你尚未登录，请先登录!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(wz).getNextStartedActivity().getComponent().getClassName());

		TestApp.login("13900000002", "123456");
		// After login, the same row opens the quote screen. It passes the row's id, name, price as
		// two-decimal text, unit, and anniu "1".
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent next = shadowOf(wz).getNextStartedActivity();
		assertEquals(JCBaoJiaActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2002", next.getStringExtra("id"));
		assertEquals("求购五常大米", next.getStringExtra("mingcheng"));
		assertEquals("6.00", next.getStringExtra("danjia"));
		assertEquals("斤", next.getStringExtra("danwei"));
		assertEquals("1", next.getStringExtra("anniu"));

		// The search is cleared before switching back, so the product grid returns unfiltered
		// along with its bar.
		search("");
		click(R.id.hnt_activity_wangzhanzhixiao_woyaomai1);
		assertTrue(wz.findViewById(R.id.hnt_activity_wangzhanzhixiao_rlay3_sx).isShown());
		assertTrue(TestApp.texts(grid).contains("昆明鲜切玫瑰"));
	}
}
