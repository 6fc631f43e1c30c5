/*
 * First step of an online entrust request: the user chooses a deal type, 1 or 2, and gives a
 * village name, and both are passed on to EntrustSecondActivity. The type and a pre-filled name
 * may arrive in the launching intent as "DEALTYPE" (an int) and "VILLAGENAME". The next button
 * stays on this screen until a name is entered.
 */
package com.solrolor.devices.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseActivity;
import com.solrolor.devices.constant.D;
import com.solrolor.devices.utils.ActivityManager;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.view.AppTitleBar;

public class EntrustFirstActivity extends BaseActivity implements
		View.OnClickListener {
	private AppTitleBar mAtbTitle;
	private RelativeLayout mRlTitle;
	private ImageView mBtnLeft;
	private TextView mTitle;
	private TextView mTvCS;
	private ImageView mIvCS;
	private TextView mTvCZ;
	private ImageView mIvCZ;
	private TextView mVillageName;
	private Button mBtNext;
	/**
	 * Deal type: 1 highlights the aef_cs indicator, and any other value highlights aef_cz.
	 */
	private int mEntrustType;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrustfirst);
		// Defaults to 0 when the extra is missing. IniEntrustType then takes its else branch and
		// highlights the aef_cz indicator, while the stored type stays 0 until a choice is made.
		mEntrustType = getIntent().getIntExtra("DEALTYPE", 0);
		ActivityManager.getInstance().addActivity(this);
		iniView();
	}

	private void iniView() {
		TextView city = (TextView) findViewById(R.id.activity_entrustfirst_city);
		city.setText(D.CITY);
		mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
		mRlTitle = mAtbTitle.getTitleView();
		mRlTitle.setBackgroundColor(getResources().getColor(R.color.btn_color));
		mTitle = mAtbTitle.getTitleText();
		mTitle.setTextColor(getResources().getColor(R.color.white));
		mTitle.setText("在线委托");
		mBtnLeft = mAtbTitle.getLeftBtn();
		mBtnLeft.setBackgroundResource(R.drawable.title_back);
		mTvCS = (TextView) findViewById(R.id.aef_cs_tv);
		mTvCS.setOnClickListener(this);
		mIvCS = (ImageView) findViewById(R.id.aef_cs_iv);
		mTvCZ = (TextView) findViewById(R.id.aef_cz_tv);
		mTvCZ.setOnClickListener(this);
		mIvCZ = (ImageView) findViewById(R.id.aef_cz_iv);
		mVillageName = (TextView) findViewById(R.id.aef_villagename_et);
		mVillageName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// While the field has focus, its hint is kept in the view's tag and cleared.
				// Losing focus restores it from that tag, so the tag has to be set on an earlier
				// focus gain.
				if (hasFocus) {
					String hint = mVillageName.getHint().toString();
					mVillageName.setTag(hint);
					mVillageName.setHint("");
				} else {
					String hint = mVillageName.getTag().toString();
					mVillageName.setHint(hint);
				}
			}
		});
		// The name is only pre-filled when the extra is present and non-empty.
		if (getIntent().getStringExtra("VILLAGENAME") != null
				&& !(getIntent().getStringExtra("VILLAGENAME").equals(""))) {
			mVillageName.setText(getIntent().getStringExtra("VILLAGENAME"));
		}
		mBtNext = (Button) findViewById(R.id.aef_next_bt);
		mBtNext.setOnClickListener(this);
		IniEntrustType(mEntrustType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aef_cs_tv:
			IniEntrustType(1);
			break;
		case R.id.aef_cz_tv:
			IniEntrustType(2);
			break;
		case R.id.aef_next_bt:
			if(TextUtils.isEmpty(mVillageName.getText().toString())){
				mVillageName.requestFocus();
				AppUtil.shortToast(R.string.entrust_villagename_nonull);
			}else{
				ActivityManager.getInstance().addActivity(this);
				Intent i = new Intent(EntrustFirstActivity.this,
						EntrustSecondActivity.class);
				i.putExtra("VILLAGENAME", mVillageName.getText().toString());
				// The type is forwarded as a String ("1" or "2"), not as the int this screen
				// received, so the next screen must read it with the string getter.
				i.putExtra("DEALTYPE", "" + mEntrustType);
				startActivity(i);
			}
			break;
		default:
			break;
		}
	}

	// DEALTYPE int,// 业务类型:成交 1  租赁 2
	private void IniEntrustType(int type) {
		// Only records the type and swaps the two indicator colours. The village name is left as
		// typed.
		mEntrustType = type;
		if (type == 1) {
			mIvCS.setBackgroundColor(getResources().getColor(R.color.btn_color));
			mIvCZ.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			mIvCS.setBackgroundColor(getResources().getColor(R.color.white));
			mIvCZ.setBackgroundColor(getResources().getColor(R.color.btn_color));
		}
	}
}
