/*
 * Shows the user's profile by setting the title from a string resource, registering with the
 * shared ActivityManager and handing a new MyProfileF to the base class as its content.
 */
package com.solrolor.devices.activity;

import android.os.Bundle;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.MyProfileF;
import com.solrolor.devices.utils.ActivityManager;

/**
 * Description: 我的档案界面
 */
public class MyProfileActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFragmentActivityTitle(getString(R.string.amp_title_text));
        // Registration adds this screen to the list that ActivityManager keeps, next to the other
        // screens that register in the same way.
        ActivityManager.getInstance().addActivity(this);
        MyProfileF fragment = new MyProfileF();
        setUpdateSuccessFragment(fragment);
    }
}
