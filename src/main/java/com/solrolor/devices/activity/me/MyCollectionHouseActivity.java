/*
 * Shows one of two collection lists in a single container. The first choice comes from the
 * launching intent's "COLLECTTYPE" int extra, and later choices come from taps on two tab labels.
 * IniList is the one switch point: the value 1 highlights the first indicator and shows
 * CollectionHouseListFragment, and any other value highlights the second and shows
 * CollectionRentListFragment. Each fragment is created on first use and kept in a field, so
 * switching back reuses the same instance. iniView must look up the indicator views before it
 * calls IniList, because IniList colours them.
 */
package com.solrolor.devices.activity.me;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.fragment.CollectionHouseListFragment;
import com.solrolor.devices.fragment.CollectionRentListFragment;
import com.solrolor.devices.view.AppTitleBar;

/*
 * 我的收藏--收藏的房源
 */
public class MyCollectionHouseActivity extends BaseFragmentActivity implements OnClickListener {
	private AppTitleBar mAtbTitle;
	private TextView mTitle;
	private TextView mTvesf;
	private ImageView mIvesf;
	private TextView mTvzf;
	private ImageView mIvzf;
	/**
	 * Holds the value last passed to IniList, starting with the intent extra.
	 */
	private int mCollectionType;
	
	/**
	 * Both list fragments are null until their tab is first shown, then reused on every later
	 * switch.
	 */
	private CollectionHouseListFragment mHouseF;
	private CollectionRentListFragment mRentF;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollection);
		// A missing extra yields 0, which is not 1, so IniList falls to its else branch and shows
		// the second list.
		mCollectionType = getIntent().getIntExtra("COLLECTTYPE", 0);
		C.showLogE(mCollectionType + "---------------");
		iniView();
	}

	private void iniView() {
		mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
		mTitle = mAtbTitle.getTitleText();
		mTitle.setText("我的收藏");
		mTvesf = (TextView) findViewById(R.id.amc_esf_tv);
		mTvesf.setOnClickListener(this);
		mIvesf = (ImageView) findViewById(R.id.amc_esf_iv);
		mTvzf = (TextView) findViewById(R.id.amc_zf_tv);
		mTvzf.setOnClickListener(this);
		mIvzf = (ImageView) findViewById(R.id.amc_zf_iv);
		
		// Runs only after both indicator ImageViews are found, since IniList sets their
		// backgrounds.
		IniList(mCollectionType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.amc_esf_tv://二手房
			IniList(1);
			break;
		case R.id.amc_zf_tv:
			IniList(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only 1 picks the first list; 0, 2 or any other value picks the second. Both indicators are
	 * recoloured on every call, so exactly one shows btn_color.
	 */
	private void IniList(int mtype){
		mCollectionType = mtype;
		if(mtype == 1){//二手房
			mIvesf.setBackgroundColor(getResources().getColor(R.color.btn_color));
			mIvzf.setBackgroundColor(getResources().getColor(R.color.white));
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			if (mHouseF == null) {
				mHouseF = new CollectionHouseListFragment();
			}
			// replace removes whatever fragment currently sits in the container, so only one list
			// is attached at a time.
			ft.replace(R.id.mycollection_fl_content, mHouseF);
			// commitAllowingStateLoss still commits after the activity state has been saved, at
			// the cost that this change may be lost if the state is restored.
			ft.commitAllowingStateLoss();
		} else {
			mIvesf.setBackgroundColor(getResources().getColor(R.color.white));
			mIvzf.setBackgroundColor(getResources().getColor(R.color.btn_color));
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			if (mRentF == null) {
				mRentF = new CollectionRentListFragment();
			}
			ft.replace(R.id.mycollection_fl_content, mRentF);
			ft.commitAllowingStateLoss();
		}
	}
}
