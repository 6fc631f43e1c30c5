package com.solrolor.devices.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter over fragments (the home page's channel pager); a subclass gives getItem and getCount.
 */
public abstract class FragmentpaperViewAdapater extends FragmentPagerAdapter {

    public FragmentpaperViewAdapater(FragmentManager fm) {
        super(fm);
    }
}
