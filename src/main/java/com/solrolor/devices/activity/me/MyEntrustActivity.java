/*
 * Shows the entrust list: it sets the title text and places a MyEntrustFragment in the
 * activity_myfocus layout's content container once, during onCreate.
 */
package com.solrolor.devices.activity.me;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.MyEntrustFragment;
import com.solrolor.devices.view.AppTitleBar;

/**
 * 我的委托
 */
public class MyEntrustActivity extends BaseFragmentActivity {
	private AppTitleBar mAtbTitle;
	private TextView mTitle;
	
	private MyEntrustFragment mMyEntrustF;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfocus);
		iniView();
	}

	private void iniView() {
		mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
		mTitle = mAtbTitle.getTitleText();
		mTitle.setText("我的委托");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The field is always null on a fresh activity, so a new fragment is built here on each
		// onCreate.
		if(mMyEntrustF == null){
			mMyEntrustF = new MyEntrustFragment();
		}
		ft.replace(R.id.mycollection_fl_content, mMyEntrustF);
		ft.commitAllowingStateLoss();
	}
}
