/*
 * Shows the followed-community list: it sets the title and, once in onCreate, puts a
 * FocusVillageListFragment into the activity_myfocus layout's content container using a
 * state-loss-tolerant commit.
 */
package com.solrolor.devices.activity.me;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.FocusVillageListFragment;
import com.solrolor.devices.view.AppTitleBar;

/**
 * 我的关注--我关注的小区
 */
public class MyFocusVillageActivity extends BaseFragmentActivity {
	private AppTitleBar mAtbTitle;
	private TextView mTitle;
	
	private FocusVillageListFragment mVillageF;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfocus);
		iniView();
	}

	private void iniView() {
		mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
		mTitle = mAtbTitle.getTitleText();
		mTitle.setText("我关注的小区");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Null on every new activity instance, so this builds the fragment on each onCreate.
		if(mVillageF == null){
			mVillageF = new FocusVillageListFragment();
		}
		ft.replace(R.id.mycollection_fl_content, mVillageF);
		ft.commitAllowingStateLoss();
	}
}
