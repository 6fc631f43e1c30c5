/*
 * Shows details of one house by handing the HOUSEID and HOUSENAME extras, plus an optional search
 * parameter, to a HouseDetailFragment in housedetails_fl_content. The title bar shows the house
 * name and gets a share icon on its right button.
 */
package com.solrolor.devices.activity.house;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.HouseDetailFragment;
import com.solrolor.devices.model.HouseDetailsInfo;
import com.solrolor.devices.model.SearchParamHouse;
import com.solrolor.devices.utils.ShareUtil;
import com.solrolor.devices.view.AppTitleBar;

public class HouseDetailActivity extends BaseFragmentActivity{
	private HouseDetailsInfo mHouseInfo = new HouseDetailsInfo();
	private HouseDetailFragment mHouseDetailF;
	private int mBuyNum;
	private String mTotal;
	private String mHouseId;
	private String mHouseName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housedetail);
		mHouseId = getIntent().getStringExtra("HOUSEID");
		mHouseName = getIntent().getStringExtra("HOUSENAME");
		// Overwrites the default SearchParamHouse and is null when the extra is absent, which is
		// why initviews checks it.
		mSearchParam = (SearchParamHouse) getIntent().getSerializableExtra("SEARCHPARAM");
		initviews();
	}
	
	private ShareUtil myShareUtil;
	private AppTitleBar mAtbTitle;
	private TextView mTitle;
	private ImageView mIvShare;
	private String mToken;
	private SearchParamHouse mSearchParam = new SearchParamHouse();
	private void initviews() {
		mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
		mTitle = mAtbTitle.getTitleText();
		mTitle.setText(mHouseName);
		mAtbTitle.setRightBtnBackground(R.drawable.share_icon_bg);
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	
		// The fragment is given the id, name and search parameter before it is attached, so it has
		// them when its own lifecycle starts.
		if (mHouseDetailF == null) {
			mHouseDetailF = new HouseDetailFragment();
			mHouseDetailF.setHouseID(mHouseId,mHouseName);
			if(mSearchParam!=null)
				mHouseDetailF.setSearchParam(mSearchParam);
		}
		ft.replace(R.id.housedetails_fl_content, mHouseDetailF);
		ft.commitAllowingStateLoss();
	}
}
