/*
 * Lists all unit types under a fixed title. It reads the TYPE extra and the MODALLIST serializable
 * extra, then hands both to a ModalListFragment placed in the building container.
 */
package com.solrolor.devices.activity.house;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.ModalListFragment;
import com.solrolor.devices.model.VillageDetailsHxInfo;
import com.solrolor.devices.view.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

/***************************************************************************************************
 ****
 **** 功能：全部户型界面
 **** 传入参数：类型、户型数据
 ****
 ********************************************************************************************************/
public class ModalListActivity extends BaseFragmentActivity{

	private TextView  mTitle;
	private AppTitleBar mAtbTitle;
	private ModalListFragment mModalF;
	private String mVillageType;
	/**
	 * The initial empty list is replaced in onCreate by whatever the extra holds, which can be
	 * null if MODALLIST was absent.
	 */
	private List<VillageDetailsHxInfo> mHxList = new ArrayList<VillageDetailsHxInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modallist);
		mVillageType = getIntent().getStringExtra("TYPE");
		// Unchecked cast: the extra must be a serialized List of VillageDetailsHxInfo, or a later
		// use of an element fails with ClassCastException.
		mHxList = (List<VillageDetailsHxInfo>) getIntent().getSerializableExtra("MODALLIST");
		initviews();
	}

	@Override
	public void onResume() {
        super.onResume();
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
	private void initviews() {
		mAtbTitle = (AppTitleBar)findViewById(R.id.bfa_atb_bar);
		mTitle = mAtbTitle.getTitleText();
		mTitle.setText("全部户型");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if(mModalF == null){
			mModalF = new ModalListFragment();
			// The list and type are passed before the fragment is attached, and only when a new
			// fragment is created.
			mModalF.setListInfo(mHxList,mVillageType);
		}
		ft.replace(R.id.building_fl_content,mModalF);
		// commitAllowingStateLoss commits even after the state is saved, so this transaction may
		// not survive a restore.
		ft.commitAllowingStateLoss();
	}
}
