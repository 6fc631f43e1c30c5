/*
 * Screen that shows one MessageHouseNewFragment under a fixed title, reusing the activity_myfocus
 * layout. That layout replaces the one the base onCreate installed, and the fragment is placed
 * into its mycollection_fl_content container.
 */
package com.solrolor.devices.activity.message;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.MessageHouseNewFragment;
import com.solrolor.devices.view.AppTitleBar;

public class MessageHouseNewActivity extends BaseFragmentActivity {
    private AppTitleBar mAtbTitle;
    private TextView mTitle;

    private MessageHouseNewFragment mMHListF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfocus);
        iniView();
    }

    private void iniView() {
        mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
        mTitle = mAtbTitle.getTitleText();
        mTitle.setText("房源消息");
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // The field is null on every new instance, so each onCreate builds a fresh fragment, and
        // replace drops any fragment already in the container, including one the system restored.
        if (mMHListF == null) {
            mMHListF = new MessageHouseNewFragment();
        }
        ft.replace(R.id.mycollection_fl_content, mMHListF);
        ft.commitAllowingStateLoss();
    }
}
