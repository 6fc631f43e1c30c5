/*
 * Screen that shows one MessageBuildingNewFragment under a fixed title. The base onCreate installs
 * its own layout first, and the setContentView call here then replaces it with activity_myfocus,
 * so the title bar and the fragment container are looked up in that layout.
 */
package com.solrolor.devices.activity.message;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.MessageBuildingNewFragment;
import com.solrolor.devices.view.AppTitleBar;

public class MessageBuildingNewActivity extends BaseFragmentActivity {
    private AppTitleBar mAtbTitle;
    private TextView mTitle;
    private MessageBuildingNewFragment mMBNewF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfocus);
        iniView();
    }

    private void iniView() {
        mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
        mTitle = mAtbTitle.getTitleText();
        mTitle.setText("新房动态");
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        if (mMBNewF == null) {
            mMBNewF = new MessageBuildingNewFragment();
        }
        ft.replace(R.id.mycollection_fl_content, mMBNewF);
        // commitAllowingStateLoss avoids an exception if the activity state was already saved, but
        // then the fragment swap can be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }
}
