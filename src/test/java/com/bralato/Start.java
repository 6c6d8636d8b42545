/*
 * Runs the home screen once and prints all of its visible text between two banner lines. It
 * asserts nothing, so it fails only if the activity throws or its requests outlast settle's limit.
 */
package com.bralato;

import com.bralato.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: runs the launcher screen under Robolectric against the replacement server and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		TestApp.start();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Waits for the screen's requests so that the printed text includes the loaded data, not
		// just the layout.
		TestApp.settle();
		System.out.println("===== HomeActivity =====");
		System.out.print(TestApp.texts(home.getWindow().getDecorView()));
		System.out.println("========================");
	}
}
