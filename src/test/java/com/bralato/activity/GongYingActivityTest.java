/*
 * Exercises the supply list against the app's test server. It covers paging by pull, recovery
 * after an offline first load, and clearing a recycled row's picture. It also covers keyword
 * search, price and popularity sorting, the filter panel (province, three-level type, price range,
 * time window), and the tap into a product's detail. The static helpers cells, prices, pick and
 * names read adapters through getView, so they see every row, not only laid-out ones. Other tests
 * in the package can call them.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bralato.TestApp;
import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GongYingActivityTest {

	private GongYingActivity gy;
	private PullToRefreshGridView pull;
	private GridView grid;

	@Before
	public void setUp() {
		TestApp.start();
		open();
	}

	private void open() {
		// Blank sousuo and leixing with gongzhi 0 match what the home supply tab sends. open is
		// kept apart from setUp so a test can rebuild the screen offline, reassigning gy, pull and
		// grid.
		Intent in = new Intent().putExtra("sousuo", "").putExtra("leixing", "").putExtra("gongzhi", "0");
		gy = Robolectric.buildActivity(GongYingActivity.class, in).setup().get();
		TestApp.settle();
		pull = (PullToRefreshGridView) gy.findViewById(R.id.hnt_activity_gongying_listView);
		grid = pull.getRefreshableView();
	}

	/** The texts one view id shows in each grid cell. */
	static List<String> cells(GridView grid, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(id)).getText().toString());
		}
		return out;
	}

	static List<Double> prices(GridView grid) {
		List<Double> out = new ArrayList<Double>();
		for (String s : cells(grid, R.id.hnt_adapter_gongying_danjia)) {
			// Only the part before the first slash is parsed, so a cell like "1.2/…" gives 1.2. A
			// cell with no slash makes indexOf return -1 and substring throw.
			out.add(Double.valueOf(s.substring(0, s.indexOf('/'))));
		}
		return out;
	}

	private void click(int id) {
		gy.findViewById(id).performClick();
		TestApp.settle();
	}

	static void pick(ListView list, int row) {
		// The row index serves as both position and id. settle follows so whatever the pick starts
		// is done before the next lookup.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		TestApp.settle();
	}

	@Test
	public void browsesTenAPageAndPullsMore() {
		assertEquals(10, grid.getAdapter().getCount());
		// The asserted counts show the flag's use here. false adds a page, leaving 11 to 20 rows;
		// true reloads from the start, back to 10.
		TestApp.pull(pull, false);
		int all = grid.getAdapter().getCount();
		assertTrue(all > 10 && all <= 20);
		TestApp.pull(pull, true);
		assertEquals(10, grid.getAdapter().getCount());
		assertTrue(TestApp.texts(grid).contains("山东寿光大白菜"));
	}

	@Test
	public void pullsUpAfterAFailedFirstLoad() {
		// Built offline, the grid has no adapter. The later pull-up must therefore create the
		// adapter, not append to one.
		TestApp.offline(() -> open());
		assertNull(grid.getAdapter());
		TestApp.pull(pull, false);
		assertEquals(10, grid.getAdapter().getCount());
		assertTrue(gy.findViewById(R.id.hnt_activity_gongying_update).getVisibility() != View.VISIBLE);
	}

	@Test
	public void aRecycledRowDropsTheEarlierPicture() {
		View row = grid.getChildAt(0); // 山东寿光大白菜, whose picture loads
		ImageView img = (ImageView) row.findViewById(R.id.hnt_adapter_gongying_image);
		// The picture arrives asynchronously, so the main looper is idled for up to 500 rounds.
		// The loop stops as soon as a drawable is set.
		for (int i = 0; i < 500 && img.getDrawable() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			TestApp.settle();
		}
		assertNotNull(img.getDrawable());
		int banana = cells(grid, R.id.hnt_adapter_gongying_mingcheng).indexOf("云南高山香蕉"); // no picture
		// The laid-out row is passed back as convertView for a product with no picture. Its
		// ImageView must then be empty, not keep the earlier picture.
		grid.getAdapter().getView(banana, row, grid);
		assertEquals("云南高山香蕉", ((TextView) row.findViewById(R.id.hnt_adapter_gongying_mingcheng)).getText().toString());
		assertNull(img.getDrawable());
	}

	@Test
	public void searchesAndSorts() {
		((EditText) gy.findViewById(R.id.hnt_activity_gongying_lin1_editText1)).setText("寿光");
		click(R.id.hnt_activity_gongying_lin1_search);
		List<String> names = cells(grid, R.id.hnt_adapter_gongying_mingcheng);
		assertTrue(names.size() >= 2);
		for (String n : names) {
			assertTrue(n, n.contains("寿光"));
		}
		((EditText) gy.findViewById(R.id.hnt_activity_gongying_lin1_editText1)).setText("");
		click(R.id.hnt_activity_gongying_lin1_search);

		// One tap on the price button sorts ascending, with 1.2 first. A second tap on the same
		// button reverses the order, with 168.0 first, and jiage2 is then shown.
		click(R.id.hnt_activity_gongying_radioGroup1_jiage1);
		List<Double> up = prices(grid);
		assertEquals(1.2, up.get(0), 0.001);
		for (int i = 1; i < up.size(); i++) {
			assertTrue(up.get(i - 1) <= up.get(i));
		}
		click(R.id.hnt_activity_gongying_radioGroup1_jiage1);
		assertEquals(168.0, prices(grid).get(0), 0.001);
		assertTrue(gy.findViewById(R.id.hnt_activity_gongying_radioGroup1_jiage2).isShown());

		// Sorting by views puts a different product first. The composite button restores the
		// default order.
		click(R.id.hnt_activity_gongying_radioGroup1_look);
		assertEquals("五常稻花香大米", cells(grid, R.id.hnt_adapter_gongying_mingcheng).get(0));
		click(R.id.hnt_activity_gongying_rlay1_zonghebtn);
		assertEquals("山东寿光大白菜", cells(grid, R.id.hnt_adapter_gongying_mingcheng).get(0));
	}

	@Test
	public void filtersByProvinceTypePriceAndTime() {
		click(R.id.hnt_activity_gongying_radioGroup1_shaixuan);
		click(R.id.hnt_activity_gongying_lin1_city);
		ListView p = (ListView) gy.findViewById(R.id.hnt_activity_gongying_pca_hide_p);
		// names skips adapter row 0, so a names index is one less than the adapter position;
		// adding 1 maps it back.
		pick(p, 1 + names(p).indexOf("黑龙江省"));
		assertEquals("黑龙江省", ((TextView) gy.findViewById(R.id.hnt_activity_gongying_lin1_city1)).getText().toString());

		click(R.id.hnt_activity_gongying_sxItem_cpType_anniu);
		ListView t1 = (ListView) gy.findViewById(R.id.hnt_activity_gongying_pca_hide_cpleixing_type1);
		pick(t1, 1 + names(t1).indexOf("粮油作物"));
		ListView t2 = (ListView) gy.findViewById(R.id.hnt_activity_gongying_pca_hide_cpleixing_type2);
		pick(t2, 1 + names(t2).indexOf("谷物")); // then the user takes another level 2 instead
		pick(t2, 1 + names(t2).indexOf("油料"));
		ListView t3 = (ListView) gy.findViewById(R.id.hnt_activity_gongying_pca_hide_cpleixing_type3);
		pick(t3, 1 + names(t3).indexOf("大豆"));
		assertEquals("粮油作物-油料-大豆",
				((TextView) gy.findViewById(R.id.hnt_activity_gongying_sxItem_cpType_word)).getText().toString());

		((EditText) gy.findViewById(R.id.hnt_activity_gongying_sxItem_zuidijiage)).setText("3");
		((EditText) gy.findViewById(R.id.hnt_activity_gongying_sxItem_zuigaojiage)).setText("10");
		RadioGroup time = (RadioGroup) gy.findViewById(R.id.radiogroup1_t);
		time.check(time.getChildAt(5).getId()); // 三个月之内
		// Province, type, a price of 3 to 10 and the three-month window together leave exactly one
		// product. The same filter with the two-week window leaves none.
		click(R.id.hnt_activity_gongying_sxItem_sxfinsh);
		assertEquals(List.of("东北黄豆"), cells(grid, R.id.hnt_adapter_gongying_mingcheng));

		time.check(time.getChildAt(3).getId()); // 两周之内: the soybeans are 45 days old
		click(R.id.hnt_activity_gongying_sxItem_sxfinsh);
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void closingTheProvinceListAgainDropsTheProvince() {
		click(R.id.hnt_activity_gongying_radioGroup1_shaixuan);
		click(R.id.hnt_activity_gongying_lin1_city);
		ListView p = (ListView) gy.findViewById(R.id.hnt_activity_gongying_pca_hide_p);
		pick(p, 1 + names(p).indexOf("江苏省"));
		click(R.id.hnt_activity_gongying_lin1_city);
		// Reopening the province list and rolling back must clear the chosen province from both
		// the label and the next filter run.
		click(R.id.hnt_activity_gongying_pca_hide_rollback);
		assertEquals("选择地区", ((TextView) gy.findViewById(R.id.hnt_activity_gongying_lin1_city1)).getText().toString());
		click(R.id.hnt_activity_gongying_sxItem_sxfinsh);
		assertEquals(10, grid.getAdapter().getCount()); // not just the one product from 江苏省
	}

	static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		// Starting at 1 leaves row 0 out, so the list holds only the options.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			out.add(TestApp.texts(list.getAdapter().getView(i, null, list)).trim());
		}
		return out;
	}

	@Test
	public void opensTheProductDetail() {
		// The first cell opens product 1001's detail, tagged with the trading-hall screen name.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent next = shadowOf(gy).getNextStartedActivity();
		assertEquals(ChanPinXinXiXQActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("id"));
		assertEquals("交易大厅", next.getStringExtra("jiemian"));
	}
}
