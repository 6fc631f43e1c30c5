package com.solrolor.devices.activity.house;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.RentListFragment;
import com.solrolor.devices.view.AppTitleBar;

/**
 * The rentals of one community (extra VILLAGENAME; VILLAGEID is not needed), titled with the
 * community name; the list is RentListFragment searched by that name. Built like
 * DistrictBuildListActivity.
 */
public class VillageRentListActivity extends BaseFragmentActivity {

	private String mVillageName;
	private AppTitleBar mAtbTitle;
	private TextView mTitle;
	private RentListFragment mRentF;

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
		if (mRentF == null) {
			mRentF = new RentListFragment();
			if (mVillageName != null && !mVillageName.equals("")) {
				mRentF.setSearchInfo(mVillageName, 99, false);
			}
		}
		ft.replace(R.id.house_fl_content, mRentF);
		ft.commitAllowingStateLoss();
	}
}
