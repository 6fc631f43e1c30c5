package com.solrolor.devices.base;

import android.support.v4.app.FragmentActivity;

/**
 * Root of the app's fragment-hosting activities.
 */
public class BFragmentActivity extends FragmentActivity {
}
