package com.solrolor.devices.activity.house;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.VillageHouseListFragment;
import com.solrolor.devices.view.AppTitleBar;

/**
 * The second-hand houses of one community (extra VILLAGENAME; VILLAGEID is not needed), titled with the
 * community name; the list is VillageHouseListFragment searched by that name. Built like
 * DistrictBuildListActivity.
 */
public class VillageHouseListActivity extends BaseFragmentActivity {

	private String mVillageName;
	private AppTitleBar mAtbTitle;
	private TextView mTitle;
	private VillageHouseListFragment mHouseF;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_villagehouselist);
		mVillageName = getIntent().getStringExtra("VILLAGENAME");
		initviews();
	}

	private void initviews() {
		mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
		mTitle = mAtbTitle.getTitleText();
		mTitle.setText(mVillageName);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mHouseF == null) {
			mHouseF = new VillageHouseListFragment();
			if (mVillageName != null && !mVillageName.equals("")) {
				mHouseF.setSearchInfo(mVillageName, 99, false);
			}
		}
		ft.replace(R.id.house_fl_content, mHouseF);
		ft.commitAllowingStateLoss();
	}
}
