/*
 * Keeps one shared list of activities, held through soft references, so a group of pages can be
 * finished together, plus a separate page counter that callers raise and lower themselves.
 * getInstance creates the single instance lazily under the class lock. addActivity appends an
 * activity only if no stored reference already points to that same object (compared by identity).
 * closeActivitys finishes every entry that is still reachable and then empties the list. The
 * counter is never changed by adding or closing.
 */
package com.solrolor.devices.utils;

import android.app.Activity;

import com.solrolor.devices.constant.C;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

public class GoodAndStorePageManager {
	public static final int CLOSENUM = 2;
	private static GoodAndStorePageManager mGoodAndStorePageManager;
	/**
	 * Soft references let the system reclaim an activity when memory is short; entries cleared
	 * that way are skipped at close time.
	 */
	private LinkedList<SoftReference<Activity>> activitys = new LinkedList<SoftReference<Activity>>();
	private int mCount = 0;

	public static synchronized GoodAndStorePageManager getInstance() {
		if (mGoodAndStorePageManager == null) {
			mGoodAndStorePageManager = new GoodAndStorePageManager();
		}
		return mGoodAndStorePageManager;
	}

	public int getPageNum() {
		return mCount;
	}

	public void addCount() {
		mCount++;
	}

	public void reduceCount() {
		mCount--;
	}

	public void addActivity(Activity activityToAdd) {
		SoftReference<Activity> activity = new SoftReference<Activity>(
				activityToAdd);
		if ((null != activitys) && (activitys.size() > 0)) {
			if (!containsActivity(activityToAdd)) {
				activitys.add(activity);
			}
		} else {
			activitys.add(activity);
		}
	}

	private boolean containsActivity(Activity activityToAdd) {
		for (SoftReference<Activity> entry : activitys) {
			if ((null != entry) && (entry.get() == activityToAdd)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Walks by index up to the size taken before the loop, and only logs entries whose activity
	 * was already reclaimed. After the clear, later addActivity calls start a new group.
	 */
	public void closeActivitys() {
		if ((null != activitys) && (activitys.size() > 0)) {
			int size = activitys.size();
			for (int index = 0; index < size; index++) {
				SoftReference<Activity> entry = activitys.get(index);
				if ((null != entry) && (null != entry.get())) {
					entry.get().finish();
				} else {
					C.showLog("activity = null close");
				}
			}
			activitys.clear();
		}
	}
}
