package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.bralato.TestApp;
import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private HomeActivity home;

	@Before
	public void setUp() {
		TestApp.start();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TestApp.settle();
	}

	@Test
	public void startsOnTheHomePageWithTheNewestListings() {
		GridView grid = ((PullToRefreshGridView) home.findViewById(R.id.hnt_fragment_home_listView)).getRefreshableView();
		assertEquals(6, grid.getAdapter().getCount());
		assertNotNull(home.findViewById(R.id.hnt_fragment_home_fragment_viewpager));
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
		assertEquals("你尚未登录，请先登录!", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(home.findViewById(R.id.hnt_fragment_wo_r_r1_t2).isShown());
	}
}
