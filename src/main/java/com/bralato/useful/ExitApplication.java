/*
 * One shared list of activities for the whole process: screens add themselves on creation, and
 * exit finishes them in the order they were added, then empties the list so it can be filled
 * again.
 */
package com.bralato.useful;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的Activity，退出时统一关闭
 */
public class ExitApplication {

	private static ExitApplication instance;

	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitApplication() {
	}

	/**
	 * Synchronized, so that threads making the first call at the same time still get a single
	 * instance.
	 */
	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭所有添加过的Activity
	public void exit(Context context) {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
