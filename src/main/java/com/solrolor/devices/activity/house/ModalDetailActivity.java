/*
 * Shows the detail screen for one residential unit type. The title comes from the MODALNAME extra,
 * and the content is a ModalDetailFragment given the MODALID extra.
 */
package com.solrolor.devices.activity.house;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.ModalDetailFragment;
import com.solrolor.devices.view.AppTitleBar;

/***************************************************************************************************
 ****
 **** 功能：住宅户型的户型详情界面
 **** 传入参数：户型名称、户型id
 ****
 ********************************************************************************************************/
public class ModalDetailActivity extends BaseFragmentActivity{

	private TextView  mTitle;
	private AppTitleBar mAtbTitle;
	private ModalDetailFragment mModalDetailF;
	private String mModalId;
	private String mModalName;
	private String mToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housedetail);
		mModalId = getIntent().getStringExtra("MODALID");
		mModalName = getIntent().getStringExtra("MODALNAME");
		initviews();
	}

	private void initviews() {
		mAtbTitle = (AppTitleBar)findViewById(R.id.bfa_atb_bar);
		mTitle = mAtbTitle.getTitleText();
		mTitle.setText(mModalName);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The field is always null in a freshly created activity, so each onCreate builds a new
		// fragment and passes it the id before it is attached.
		if(mModalDetailF == null){
			mModalDetailF =  new ModalDetailFragment();
			mModalDetailF.setModalID(mModalId);
		}
		ft.replace(R.id.housedetails_fl_content,mModalDetailF);
		// replace removes whatever fragment was in the container. commitAllowingStateLoss still
		// commits if the state was already saved, at the risk of losing this transaction on
		// restore.
		ft.commitAllowingStateLoss();
	}

}
