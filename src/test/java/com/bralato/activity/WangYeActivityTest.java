/*
 * Checks that the web page screen shows the "title" extra and loads the "Url" extra in its
 * WebView. It also checks that the back buttons on this screen and two other static screens finish
 * them.
 */
package com.bralato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralato.TestApp;
import com.example.nhnt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WangYeActivityTest {

	@Before
	public void setUp() {
		TestApp.start();
	}

	@Test
	public void showsTheTitleAndLoadsThePage() {
		// The URL is derived from the test server's service URI by replacing /Service.svc with
		// /news/1.html, so the page comes from the same host.
		String url = TestApp.server.uri().replace("/Service.svc", "/news/1.html");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), WangYeActivity.class);
		in.putExtra("Url", url);
		in.putExtra("title", "新闻详情");
		WangYeActivity page = Robolectric.buildActivity(WangYeActivity.class, in).setup().get();
		assertEquals("新闻详情", ((TextView) page.findViewById(R.id.hnt_activity_wangye_title)).getText().toString());
		// The WebView shadow records the last URL passed to loadUrl. The assert therefore checks
		// the exact string the screen used.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		page.findViewById(R.id.hnt_activity_wangye_lin1_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void expertsAndAboutPagesGoBack() {
		// These screens are built without extras, so only their back buttons are checked.
		ZhuanJiaActivity experts = Robolectric.buildActivity(ZhuanJiaActivity.class).setup().get();
		experts.findViewById(R.id.hnt_activity_zhuanjia_lin1_back).performClick();
		assertTrue(experts.isFinishing());
		GuanYuWoMenActivity about = Robolectric.buildActivity(GuanYuWoMenActivity.class).setup().get();
		about.findViewById(R.id.hnt_activity_guanyuwomen_lin1_back).performClick();
		assertTrue(about.isFinishing());
	}
}
