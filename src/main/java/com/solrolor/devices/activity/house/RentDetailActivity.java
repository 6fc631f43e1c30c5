/*
 * Shows one rental listing's details. The HOUSENAME extra becomes the title, and both HOUSEID and
 * HOUSENAME are passed to a RentDetailFragment placed in the detail container.
 */
package com.solrolor.devices.activity.house;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.RentDetailFragment;
import com.solrolor.devices.view.AppTitleBar;

/***************************************************************************************************
 ****
 **** 功能：房源详情界面
 **** 传入参数：房源名称、房源id
 ****
 ********************************************************************************************************/
public class RentDetailActivity extends BaseFragmentActivity{

	private TextView  mTitle;
	private AppTitleBar mAtbTitle;
	private RentDetailFragment mHouseDetailF;
	private String mHouseId;
	private String mHouseName;
	private String mToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rentdetail);
		mHouseId = getIntent().getStringExtra("HOUSEID");
		mHouseName = getIntent().getStringExtra("HOUSENAME");
		initviews();
	}

	private void initviews() {
		mAtbTitle = (AppTitleBar)findViewById(R.id.bfa_atb_bar);
		mTitle = mAtbTitle.getTitleText();
		mTitle.setText(mHouseName);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The field is always null in a freshly created activity, so the id and name are set on a
		// new fragment before it is attached.
		if(mHouseDetailF == null){
			mHouseDetailF =  new RentDetailFragment();
			mHouseDetailF.setHouseID(mHouseId,mHouseName);
		}
		ft.replace(R.id.housedetails_fl_content,mHouseDetailF);
		// replace drops any fragment already in the container. commitAllowingStateLoss commits
		// even after the state is saved, at the risk of losing the change on restore.
		ft.commitAllowingStateLoss();
	}

}
