package com.solrolor.devices.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Root of the app's plain activities; mContext is the activity itself once onCreate has begun.
 */
public class BaseActivity extends Activity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
    }
}
