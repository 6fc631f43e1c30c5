/*
 * Shows the viewing records of one listing under a fixed title. It reads the HOUSEID extra and
 * passes it to a RecordListLookFragment placed in the record container.
 */
package com.solrolor.devices.activity.house;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.RecordListLookFragment;
import com.solrolor.devices.view.AppTitleBar;

/***************************************************************************************************
 ****
 **** 功能：带看记录的界面
 **** 传入参数：房源id
 ****
 ********************************************************************************************************/
public class RecordListLookActivity extends BaseFragmentActivity{

	private TextView mTitle;
	private AppTitleBar mAtbTitle;
	private String mHouseId;
	private RecordListLookFragment mRecordListLookF;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recordlist);
		mHouseId = getIntent().getStringExtra("HOUSEID");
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
		mTitle.setText("带看记录");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The field is always null in a freshly created activity, so the id is set on a new
		// fragment before it is attached.
		if(mRecordListLookF == null){
			mRecordListLookF = new RecordListLookFragment();
			mRecordListLookF.sethouseid(mHouseId);
		}
		ft.replace(R.id.record_fl_content,mRecordListLookF);
		// replace drops any fragment already in the container. commitAllowingStateLoss commits
		// even after the state is saved, at the risk of losing the change on restore.
		ft.commitAllowingStateLoss();
	}

}
