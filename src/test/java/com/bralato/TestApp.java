/*
 * Static helpers that the tests share. One server is started per JVM and the app is pointed at it
 * through the service.uri property. The app's requests run on DataFromServer's pool, so settle
 * watches that pool and runs the main Looper until both are quiet. A typical test calls start,
 * then login, builds an activity, calls settle and reads the screen with texts; start must run
 * before offline, which needs server.
 */
package com.bralato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bralato.activity.LoginActivity;
import com.bralato.check.Check;
import com.example.nhnt.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bralato.data.DataFromServer;
import com.bralato.entity.Raspberry;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import soapserver.ReplacementServer;

/** Shared by the tests and the start: the replacement server, and waiting for the app's requests. */
public final class TestApp {

	/**
	 * Null until the first start; every later start reuses it, so all tests in the JVM talk to one
	 * instance.
	 */
	public static ReplacementServer server;

	/** Starts the replacement server once, points the app at it and logs nobody in. */
	public static ReplacementServer start() {
		if (server == null) {
			server = ReplacementServer.start(0);
			System.setProperty("service.uri", server.uri());
		}
		// The user is reset on every call, even when the server is reused, so each test begins
		// logged out.
		Check.user = new Raspberry();
		return server;
	}

	/** Logs in through the login screen, as a user does. Sample users: see stubs/data/base-data.json. */
	public static void login(String phone, String password) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.hnt_login_linearLayout3_phone)).setText(phone);
		((EditText) login.findViewById(R.id.hnt_login_linearLayout3_userpwd)).setText(password);
		// The login request runs asynchronously, so settle must finish before UserID is checked.
		login.findViewById(R.id.hnt_login_lineaeLayout_baseline_b1).performClick();
		settle();
		if (Check.user.UserID == null) {
			throw new AssertionError("login failed for " + phone);
		}
	}

	/** Lets every request the app has sent finish and runs its callbacks on the main Looper. */
	public static void settle() {
		try {
			// Reads DataFromServer's private field by name; if that field is renamed, every caller
			// fails with a RuntimeException.
			Field f = DataFromServer.class.getDeclaredField("threadPool");
			f.setAccessible(true);
			ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(DataFromServer.getInstance());
			// A task just taken from the queue is not counted active yet, so idle must be seen three times running.
			for (int i = 0, idle = 0; i < 1000; i++) {
				// Busy is sampled before idling, so callbacks posted by a task that has just
				// finished still run in the same round.
				boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
				shadowOf(Looper.getMainLooper()).idle();
				// The sequence busy, idle, idle, idle returns on the fourth round; any busy
				// sighting resets the count to zero.
				idle = busy ? 0 : idle + 1;
				if (idle == 3) {
					return;
				}
				// At most 1000 rounds with a 10 ms sleep each, about ten seconds, before the
				// AssertionError below.
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		throw new AssertionError("requests did not finish");
	}

	/** Runs a step while nothing listens at the service address, so its requests fail; then lets them finish. */
	public static void offline(Runnable step) {
		// Nothing listens on port 1 of the loopback address, so connections are refused quickly;
		// ISoapServiceImpl reads this property on each request.
		System.setProperty("service.uri", "http://127.0.0.1:1/Service.svc");
		try {
			step.run();
			settle();
		} finally {
			// The address is restored even if the step throws; server must already be set by
			// start.
			System.setProperty("service.uri", server.uri());
		}
	}

	/** A finger pull on a pull-to-refresh list: down (at its top) or up (at its bottom); then lets the requests finish. */
	public static void pull(PullToRefreshBase<?> list, boolean down) {
		android.widget.AbsListView view = list.getRefreshableView();
		if (view.getCount() > 0) {
			// Scrolling to the first or the last row puts the list at the edge from which the pull
			// starts; an empty list is already at both edges.
			view.setSelection(down ? 0 : view.getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		long t = SystemClock.uptimeMillis();
		// A press at y=400 and a release at y=800 (down) or y=0 (up) make a 400-pixel drag with no
		// move events between them.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, down ? 800 : 0, 0));
		settle();
	}

	/** The texts a view tree shows, one line each, rows of lists included. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Invisible and gone views are skipped along with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts add no line, so a fully blanked row produces "".
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			Adapter a = list.getAdapter();
			// Rows are built fresh with getView(i, null, list) rather than read from the children,
			// so rows that are off screen are included and shown rows are not counted twice.
			for (int i = 0; a != null && i < a.getCount(); i++) {
				collect(a.getView(i, null, list), sb);
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
