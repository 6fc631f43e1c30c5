/*
 * Hosts an EsfGdFragment for one agent id taken from the HOUSEID extra, with a title chosen from
 * the "gd" value in shared preferences.
 */
package com.solrolor.devices.activity.house;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.EsfGdFragment;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.view.AppTitleBar;

/**
 * @描述:更多
  */
public class GdActivity extends BaseFragmentActivity implements View.OnClickListener {
	private AppTitleBar mAtbTitle;
	private TextView mTitle;
	private String mAgentId="1009";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gdlist);
		mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
		mAgentId = getIntent().getStringExtra("HOUSEID");
		mTitle = mAtbTitle.getTitleText();
		// With an empty default, "esf", "czfy" and "lp" each give the more-list title for
		// second-hand homes, rentals or projects on sale, and any other value leaves the title
		// unchanged.
		String type = SharedPrefData.getString("gd", "");
		if(type.equals("esf")){
			mTitle.setText("TA的二手房更多列表");
		}else if(type.equals("czfy")){
			mTitle.setText("TA的出租房源更多列表");
		}else if(type.equals("lp")){
			mTitle.setText("TA的在售楼盘更多列表");
		}
		initviews();
	}
	private EsfGdFragment mEsfGdFragment;
	private void initviews() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	
		if (mEsfGdFragment == null) {
			mEsfGdFragment = new EsfGdFragment();
		}
		ft.replace(R.id.house_fl_content01, mEsfGdFragment);
		ft.commitAllowingStateLoss();
		// The commit is only scheduled and not run at once, so this id is set before the fragment
		// is attached.
		mEsfGdFragment.setAgentId(mAgentId);
	}

	@Override
	public void onClick(View v) {

	}

}
