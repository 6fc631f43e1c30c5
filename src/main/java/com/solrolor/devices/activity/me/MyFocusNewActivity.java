/*
 * Shows one of two followed-project lists in a single container, switched by taps on two tab
 * labels. The layout is shared with the collection screen, so the tab labels are overwritten with
 * this screen's own texts. The first tab is always shown at start because onCreate sets the type
 * to 1 before calling iniView. IniList does the switch: 1 highlights the first indicator and shows
 * FocusBuildingListFragment, and any other value shows FocusBusinessListFragment. Each fragment is
 * made lazily and reused on later switches.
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
import com.solrolor.devices.fragment.FocusBuildingListFragment;
import com.solrolor.devices.fragment.FocusBusinessListFragment;
import com.solrolor.devices.view.AppTitleBar;

/*
 * 我的关注--我关注的新盘
 */
public class MyFocusNewActivity extends BaseFragmentActivity implements OnClickListener {
	private AppTitleBar mAtbTitle;
	private TextView mTitle;
	private TextView mTvesf;
	private ImageView mIvesf;
	private TextView mTvzf;
	private ImageView mIvzf;
	private int mCollectionType;
	
	private FocusBuildingListFragment mBuildingF;
	private FocusBusinessListFragment mBusinessF;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollection);
		// Fixed start value, so no intent extra affects which list opens first.
		mCollectionType = 1;
		iniView();
	}

	private void iniView() {
		mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
		mTitle = mAtbTitle.getTitleText();
		mTitle.setText("我关注的新盘");
		mTvesf = (TextView) findViewById(R.id.amc_esf_tv);
		// Replaces the label text the shared layout provides, so this tab reads as this screen's
		// category.
		mTvesf.setText("新房");
		mTvesf.setOnClickListener(this);
		mIvesf = (ImageView) findViewById(R.id.amc_esf_iv);
		mTvzf = (TextView) findViewById(R.id.amc_zf_tv);
		mTvzf.setText("商业");
		mTvzf.setOnClickListener(this);
		mIvzf = (ImageView) findViewById(R.id.amc_zf_iv);
		
		// Must follow the indicator lookups, because IniList colours mIvesf and mIvzf.
		IniList(mCollectionType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.amc_esf_tv://新房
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
	 * Any value other than 1 selects the second list. Both indicators are recoloured on every
	 * call, so only one stays highlighted.
	 */
	private void IniList(int mtype){
		mCollectionType = mtype;
		if(mtype == 1){//新房
			mIvesf.setBackgroundColor(getResources().getColor(R.color.btn_color));
			mIvzf.setBackgroundColor(getResources().getColor(R.color.white));
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			if (mBuildingF == null) {
				mBuildingF = new FocusBuildingListFragment();
			}
			// replace swaps out the fragment currently in the container, leaving a single list
			// attached.
			ft.replace(R.id.mycollection_fl_content, mBuildingF);
			ft.commitAllowingStateLoss();
		} else {
			mIvesf.setBackgroundColor(getResources().getColor(R.color.white));
			mIvzf.setBackgroundColor(getResources().getColor(R.color.btn_color));
			FragmentTransaction ft = getSupportFragmentManager()
			.beginTransaction();
			if (mBusinessF == null) {
				mBusinessF = new FocusBusinessListFragment();
			}
			ft.replace(R.id.mycollection_fl_content, mBusinessF);
			ft.commitAllowingStateLoss();
		}
	}
}
