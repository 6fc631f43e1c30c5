/*
 * Shows a building or business list for one district, chosen by the BUILDTYPE extra, under a title
 * bar showing the district name. onCreate reads both extras before initviews puts the chosen
 * fragment into house_fl_content.
 */
package com.solrolor.devices.activity.house;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.BuildingListFragment;
import com.solrolor.devices.fragment.BusinessListFragment;
import com.solrolor.devices.view.AppTitleBar;

public class DistrictBuildListActivity extends BaseFragmentActivity{

	private String mDistrictName;
	private String mVillageType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_villagehouselist);
		mDistrictName = getIntent().getStringExtra("DISTRICTNAME");
		mVillageType = getIntent().getStringExtra("BUILDTYPE");
		initviews();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private AppTitleBar mAtbTitle;
	private TextView mTitle;
	private BuildingListFragment mBuildingF;
	private BusinessListFragment mBusinessF;
	private void initviews() {
		mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
		mTitle = mAtbTitle.getTitleText();
		mTitle.setText(mDistrictName);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// A BUILDTYPE of "3" shows BuildingListFragment and any other value shows
		// BusinessListFragment, and either one gets the district name, 99 and false through
		// setSearchInfo before it is attached.
		if (mVillageType.equals("3")) {
			if (mBuildingF == null) {
				mBuildingF = new BuildingListFragment();
				mBuildingF.setSearchInfo(mDistrictName, 99, false);
			}
			ft.replace(R.id.house_fl_content, mBuildingF);
			// commitAllowingStateLoss commits even after the activity state is saved, at the cost
			// that this transaction may be lost if the activity is later restored.
			ft.commitAllowingStateLoss();
		}else{
			if (mBusinessF == null) {
				mBusinessF = new BusinessListFragment();
				mBusinessF.setSearchInfo(mDistrictName, 99, false);
			}
			ft.replace(R.id.house_fl_content, mBusinessF);
			ft.commitAllowingStateLoss();
		}
	}
}
