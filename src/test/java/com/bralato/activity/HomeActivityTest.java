/*
 * Checks the home screen and its bottom tabs. The home page shows the newest listings and the
 * banner, and each search box, category tile and link leads to its screen. The services and mine
 * tabs swap their pages in, the mine page shows order badges after login, and the first back press
 * shows an exit prompt. opens taps a view, asserts the class of the next started activity, and
 * returns the intent so callers can check its extras.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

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
public class HomeActivityTest {

	/**
	 * The controller is kept, not just the activity, so a test can pause and resume home after
	 * logging in.
	 */
	private ActivityController<HomeActivity> shown;
	private HomeActivity home;

	@Before
	public void setUp() {
		TestApp.start();
		shown = Robolectric.buildActivity(HomeActivity.class).setup();
		home = shown.get();
		TestApp.settle();
	}

	@Test
	public void startsOnTheHomePageWithTheNewestListings() {
		GridView grid = ((PullToRefreshGridView) home.findViewById(R.id.hnt_fragment_home_listView)).getRefreshableView();
		// The fixture data give the home grid 6 listings and the banner 3 pages.
		assertEquals(6, grid.getAdapter().getCount());
		ViewPager banner = (ViewPager) home.findViewById(R.id.hnt_fragment_home_fragment_viewpager);
		assertEquals(3, banner.getAdapter().getCount());

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ChanPinXinXiXQActivity.class.getName(), next.getComponent().getClassName());
		// The id extra must be the tapped item's ChanPinLBID. The detail screen built from it must
		// show the item's ChanPinLBMingCheng, which ties grid row, intent and detail together.
		assertEquals(((com.bralato.entity.Raspberry) grid.getAdapter().getItem(0)).ChanPinLBID, next.getStringExtra("id"));
		assertEquals("交易大厅", next.getStringExtra("jiemian"));
		ChanPinXinXiXQActivity detail = Robolectric.buildActivity(ChanPinXinXiXQActivity.class, next).setup().get();
		TestApp.settle();
		String name = ((com.bralato.entity.Raspberry) grid.getAdapter().getItem(0)).ChanPinLBMingCheng;
		assertTrue(TestApp.texts(detail.getWindow().getDecorView()).contains(name));
	}

	@Test
	public void homeSearchTilesAndLinksOpenTheirScreens() {
		((TextView) home.findViewById(R.id.hnt_fragment_home_lin1_editText1)).setText("苹果");
		Intent search = opens(R.id.hnt_fragment_home_lin1_search, GongYingActivity.class);
		// The three extras are joined with spaces: gongzhi 0, the typed keyword, and an empty
		// leixing. The empty leixing is why the expected string ends in a space.
		assertEquals("0 苹果 ", search.getStringExtra("gongzhi") + " " + search.getStringExtra("sousuo") + " " + search.getStringExtra("leixing"));
		assertEquals("0", opens(R.id.hnt_fragment_home_l1_r1, GongYingActivity.class).getStringExtra("gongzhi"));
		// The l3_r1 link opens the same supply screen but with gongzhi 2.
		assertEquals("2", opens(R.id.hnt_fragment_home_l3_r1, GongYingActivity.class).getStringExtra("gongzhi"));
		int[] tiles = { R.id.hnt_fragment_home_l5_r1, R.id.hnt_fragment_home_l5_r2, R.id.hnt_fragment_home_l6_r1, R.id.hnt_fragment_home_l6_r2,
				R.id.hnt_fragment_home_l7_r1, R.id.hnt_fragment_home_l7_r2, R.id.hnt_fragment_home_l10_r1, R.id.hnt_fragment_home_l10_r2,
				R.id.hnt_fragment_home_l11_r1, R.id.hnt_fragment_home_l11_r2, R.id.hnt_fragment_home_l12_r1, R.id.hnt_fragment_home_l12_r2,
				R.id.hnt_fragment_home_l13_r1, R.id.hnt_fragment_home_l13_r2 };
		String[] names = { "粮油作物", "经济作物", "蔬菜作物", "水果作物", "鲜活水产", "禽畜养殖", "特种养殖", "农副食品", "农副产品", "园林苗木",
				"盆景花卉", "景观园艺", "农资供应", "农机供应" };
		// tiles and names are parallel arrays. Tile i must send names[i] as leixing with gongzhi
		// 0, so a new tile needs entries at the same index in both.
		for (int i = 0; i < tiles.length; i++) {
			Intent tile = opens(tiles[i], GongYingActivity.class);
			assertEquals(names[i], tile.getStringExtra("leixing"));
			assertEquals("0", tile.getStringExtra("gongzhi"));
		}
		opens(R.id.hnt_fragment_home_l2_r1, XinWenActivity.class);
		opens(R.id.hnt_fragment_home_l2_r2, NongJiActivity.class);
		opens(R.id.hnt_fragment_home_l6_xianxia, WangZhanZhiXiaoActivity.class);
		opens(R.id.hnt_fragment_home_r1_set, SheZhiActivity.class);
	}

	@Test
	public void servicesTilesOpenTheirScreens() {
		// The services tab is opened first so its fuwu views exist before opens looks them up.
		home.findViewById(R.id.hnt_activity_home_radioGroup1_b4).performClick();
		TestApp.settle();
		opens(R.id.hnt_fragment_fuwu_l2_r1, XinWenActivity.class);
		opens(R.id.hnt_fragment_fuwu_l2_r2, NongJiActivity.class);
		opens(R.id.hnt_fragment_fuwu_l3_r1, ZhuanJiaActivity.class);
	}

	@Test
	public void mineTabShowsTheUserAndOrderCountsAndOpensEachRow() {
		home.findViewById(R.id.hnt_activity_home_radioGroup1_b5).performClick();
		TestApp.settle();
		// Without a session the mine tab starts LoginActivity. The test signs in on that screen,
		// then pauses and resumes home before reading the mine page.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		((TextView) login.findViewById(R.id.hnt_login_linearLayout3_phone)).setText("13800000001");
		((TextView) login.findViewById(R.id.hnt_login_linearLayout3_userpwd)).setText("123456");
		login.findViewById(R.id.hnt_login_lineaeLayout_baseline_b1).performClick();
		TestApp.settle();
		shown.pause().resume();
		TestApp.settle();
		assertEquals("张伟", ((TextView) home.findViewById(R.id.hnt_fragment_wo_r_r1_t1)).getText().toString());
		// t2 is shown while signed out and must be hidden now.
		assertTrue(!home.findViewById(R.id.hnt_fragment_wo_r_r1_t2).isShown());
		String reply = null;
		// The loop keeps the last logged order-count reply. If none were logged, reply stays null
		// and contains throws.
		for (String line : TestApp.server.log()) {
			if (line.startsWith("应答 Get 订单分类条数")) {
				reply = line;
			}
		}
		int[] badges = { R.id.hnt_fragment_wo_r_l2_r1_t2, R.id.hnt_fragment_wo_r_l2_r2_t2, R.id.hnt_fragment_wo_r_l2_r3_t2,
				R.id.hnt_fragment_wo_r_l2_r4_t2, R.id.hnt_fragment_wo_r_l2_r5_t2 };
		String[] keys = { "DaiFuKuan", "DaiFaHuuo", "DaiShouHuo", "DaiPingJia", "TuiDanZhong" };
		int sum = 0;
		for (int i = 0; i < badges.length; i++) {
			String n = ((TextView) home.findViewById(badges[i])).getText().toString();
			// Each badge must equal its key's value in the reply; a badge showing 2 needs
			// "DaiFuKuan":"2". The sum check rules out a page showing all zeros.
			assertTrue(reply, reply.contains("\"" + keys[i] + "\":\"" + n + "\""));
			sum += Integer.parseInt(n);
		}
		assertTrue(sum > 0);

		int[] rows = { R.id.hnt_fragment_wo_r_l2_r1, R.id.hnt_fragment_wo_r_l2_r2, R.id.hnt_fragment_wo_r_l2_r3, R.id.hnt_fragment_wo_r_l2_r4,
				R.id.hnt_fragment_wo_r_l2_r5, R.id.hnt_fragment_wo_l1_r1, R.id.hnt_fragment_wo_l1_r2, R.id.hnt_fragment_wo_l1_r3,
				R.id.hnt_fragment_wo_l2_r1, R.id.hnt_fragment_wo_l2_r2, R.id.hnt_fragment_wo_l2_r3, R.id.hnt_fragment_wo_l3_r1,
				R.id.hnt_fragment_wo_l3_r2, R.id.hnt_fragment_wo_l3_r3, R.id.hnt_fragment_wo_l4_r1, R.id.hnt_fragment_wo_l4_r2,
				R.id.hnt_fragment_wo_l4_r3, R.id.hnt_fragment_wo_l5_r1, R.id.hnt_activity_wo_r1_set };
		Class<?>[] screens = { DaiFuKuanActivity.class, DaiFaHuoActivity.class, DaiShouHuoActivity.class, DaiPingJiaActivity.class,
				DaiTuiHuoZhongActivity.class, XinXiRenZhengActivity.class, WoDeGuanZhuActivity.class, SongHuoDiZhiActivity.class,
				AllDingDanActivity.class, BaoJiaDanActivity.class, XunJiaDanActivity.class, WoDeWenTiActivity.class,
				WoDeHuiDaActivity.class, WoYaoHuiDaActivity.class, ChanPinXinXiActivity.class, QiuGouXinXiActivity.class,
				ZhanWeiGouMaiActivity.class, GuangGaoGouMaiActivity.class, SheZhiActivity.class };
		// rows and screens are parallel arrays: row i must start screens[i].
		for (int i = 0; i < rows.length; i++) {
			opens(rows[i], screens[i]);
		}
	}

	@Test
	public void firstBackAsksForASecond() {
		// Only the first back press is made; it must show the prompt to press again.
		home.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	private Intent opens(int id, Class<?> screen) {
		home.findViewById(id).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		// The failure message names the view's resource entry, so a silent tap points at the right
		// id.
		assertNotNull("nothing opened for " + home.getResources().getResourceEntryName(id), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void supplyTabOpensTheSupplyList() {
		home.findViewById(R.id.hnt_activity_home_radioGroup1_b2).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(GongYingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("gongzhi"));
	}

	@Test
	public void servicesTabShowsTheServicesPageAndHomeComesBack() {
		home.findViewById(R.id.hnt_activity_home_radioGroup1_b4).performClick();
		TestApp.settle();
		assertNotNull(home.findViewById(R.id.hnt_fragment_fuwu_l2_r1));
		// Only one page is attached at a time. The services views replace the home scroll view,
		// and going back home removes them again.
		assertNull(home.findViewById(R.id.hnt_fragment_home_sc));

		home.findViewById(R.id.hnt_activity_home_radioGroup1_b1).performClick();
		TestApp.settle();
		assertNotNull(home.findViewById(R.id.hnt_fragment_home_sc));
		assertNull(home.findViewById(R.id.hnt_fragment_fuwu_l2_r1));
	}

	@Test
	public void mineTabShowsTheMinePageAndAsksForLogin() {
		home.findViewById(R.id.hnt_activity_home_radioGroup1_b5).performClick();
		TestApp.settle();
		assertNotNull(home.findViewById(R.id.hnt_fragment_wo_r_r1_t2));
		assertNull(home.findViewById(R.id.hnt_fragment_home_sc));
		// Signed out, the mine tab both toasts and starts LoginActivity, while the t2 prompt stays
		// shown.
		assertEquals("你尚未登录，请先登录!", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(home.findViewById(R.id.hnt_fragment_wo_r_r1_t2).isShown());

		// Signed out, the l1_r1 row also leads to login, and the t3 link leads to registration.
		opens(R.id.hnt_fragment_wo_l1_r1, LoginActivity.class);
		opens(R.id.hnt_fragment_wo_r_r1_t3, RegisterActivity.class);
	}
}
