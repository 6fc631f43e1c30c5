/*
 * Shows the deal records of one property under a fixed title. It reads the BUILDID extra and
 * passes it to a RecordListDealFragment placed in the record container.
 */
package com.solrolor.devices.activity.house;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.RecordListDealFragment;
import com.solrolor.devices.view.AppTitleBar;

/***************************************************************************************************
 ****
 **** 功能：成交记录的界面
 **** 传入参数：楼盘id
 ****
 ********************************************************************************************************/
public class RecordListDealActivity extends BaseFragmentActivity{

	private TextView mTitle;
	private AppTitleBar mAtbTitle;
	private String mBuildId;
	private RecordListDealFragment mRecordListDealF;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recordlist);
		mBuildId = getIntent().getStringExtra("BUILDID");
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
		mTitle.setText("成交记录");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The field is always null in a freshly created activity, so the id is set on a new
		// fragment before it is attached.
		if(mRecordListDealF == null){
			mRecordListDealF = new RecordListDealFragment();
			mRecordListDealF.setbuildid(mBuildId);
		}
		ft.replace(R.id.record_fl_content,mRecordListDealF);
		// replace drops any fragment already in the container. commitAllowingStateLoss commits
		// even after the state is saved, at the risk of losing the change on restore.
		ft.commitAllowingStateLoss();
	}

}
