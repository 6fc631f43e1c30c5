/*
 * Builds one RequestQueue on the first getInstance and hands out that same queue afterwards.
 * Callers add requests through addToRequestQueue, or take the queue itself to cancel requests.
 */
package com.solrolor.devices.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class VolleySingle {
	private static VolleySingle sInstance;
	private final RequestQueue mRequestQueue;

	private VolleySingle(Context context) {
		// Built from the application context, so the static instance holds no screen.
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized VolleySingle getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new VolleySingle(context);
		}
		return sInstance;
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		mRequestQueue.add(request);
	}
}
