/*
 * Keeps a process-wide list of open activities so that closeActivitys can finish them all at once.
 * The list holds them through soft references, and getInstance creates the single instance lazily
 * under a class lock.
 */
package com.solrolor.devices.utils;

import android.app.Activity;

import com.solrolor.devices.constant.C;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

public class ActivityManager {
	
	private static ActivityManager mManager;
	private LinkedList<SoftReference<Activity>> activitys;
	
	private ActivityManager(){
		activitys = new LinkedList<SoftReference<Activity>>();
	}
	
	public synchronized static ActivityManager getInstance(){
		if(mManager == null){
			mManager = new ActivityManager();
		}
		return mManager;
	}

	public void addActivity(Activity activity){
		SoftReference<Activity> ref = new SoftReference<Activity>(activity);
		// Both branches add the activity; the empty-list branch only skips the identity scan.
		if(activitys  != null && activitys.size() > 0){
			if(!containsActivity(activity))
			{
				activitys.add(ref);
			}
		}else{
			activitys.add(ref);
		}		
	}
	
	private boolean containsActivity(Activity activity){
		for(SoftReference<Activity> r : activitys){
			// Compares by identity; a reference the collector has cleared returns null and matches
			// nothing.
			if(r.get() == activity){
				return true;
			}
		}
		return false;
	}
	
	public void closeActivitys(){
		if(activitys  != null && activitys.size() > 0){
			int size = activitys.size();
			for(int i = 0; i < size; i++){
				SoftReference<Activity> ref = activitys.get(i);
				if(ref != null && ref.get()!= null){
					ref.get().finish();
				}else{
					C.showLog("activity = null close");
				}
			}
			// Cleared references stay in the list until this point.
			activitys.clear();
		}
	}
}
