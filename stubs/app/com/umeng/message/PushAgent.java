// Stand-in for Umeng's push SDK (a push service, not rebuilt here): there is no push server, so its calls do nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}

	/**
	 * Empty; Umeng's real call turns push on.
	 */
	public void enable() {
	}

	public void disable() {
	}
}
