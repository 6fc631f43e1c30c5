/*
 * Hosts the main tabs, swapping one of three fragments built in onCreate into a single container
 * as the radio group changes. onCreate also configures and starts the location client held by the
 * application object, then runs an update check. The client is started again in onRestart and
 * stopped in onStop. The message tab needs a positive stored userId; without one the previous tab
 * stays checked and the login screen opens. Leaving takes two back presses within
 * D.SP_CLICK_TO_EXIT_TIME.
 */
package com.solrolor.devices.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solrolor.devices.IamHomeApplication;
import com.solrolor.devices.R;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.constant.D;
import com.solrolor.devices.fragment.HomePage;
import com.solrolor.devices.fragment.MyInformation;
import com.solrolor.devices.fragment.MyMessageFragment;
import com.solrolor.devices.interfaces.OnItemClickListener;
import com.solrolor.devices.model.CheckUpdateResult;
import com.solrolor.devices.model.UpdateInfo;
import com.solrolor.devices.task.CheckUpdateTask;
import com.solrolor.devices.utils.ApkDownloadUtil;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.view.AlertView;

public class IamHomeTab extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup mRadioGroup;
	private RadioButton[] mTabs;
	/**
	 * Index into mTabs of the tab on screen, -1 until onCreate sets 0. Each case compares against
	 * it, so re-selecting the current tab does nothing.
	 */
	private int mNowTab = -1;
	private HomePage mHomePage;
	private MyMessageFragment mMyMessageFragment;
	private MyInformation mMyInformation;
	private FragmentManager mFM;
	/**
	 * Time of the last back press that showed the exit toast; 0 until the first press.
	 */
	private long mExitTime;
	private LocationClient mLocationClient;
	private TextView LocationResult;
	private boolean isLocationCline = false;
	private String GPS = "暂无定位";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取控件，初始化定位
		mLocationClient = ((IamHomeApplication) getApplication()).mLocationClient;
		LocationResult = ((IamHomeApplication) getApplication()).mLocationResult;
		// Options are applied before start() so the first location request already uses them.
		InitLocation();
		// 访问定位模式，实时更新
		mLocationClient.start();
		setContentView(R.layout.activity_iamhome_tab);
		mNowTab = 0;
		mTabs = new RadioButton[4];
		mRadioGroup = (RadioGroup) findViewById(R.id.asdt_tab_group);
		mRadioGroup.setOnCheckedChangeListener(this);
		mTabs[0] = (RadioButton) findViewById(R.id.asdt_homepage);
		mTabs[1] = (RadioButton) findViewById(R.id.asdt_hot);
		mTabs[2] = (RadioButton) findViewById(R.id.asdt_message);
		mTabs[3] = (RadioButton) findViewById(R.id.asdt_me);
		mFM = getSupportFragmentManager();
		mHomePage = new HomePage();
		mMyMessageFragment = new MyMessageFragment();
		mMyInformation = new MyInformation();
		FragmentTransaction ft = mFM.beginTransaction();
		// The home page goes in first to match mNowTab 0. The other fragments stay unattached
		// until their tab is chosen.
		ft.replace(R.id.asdt_fragment_container, mHomePage);
		ft.commitAllowingStateLoss();
		
		checkUpdate();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 重新开始定位
		mLocationClient.start();
	}

	@Override
	protected void onStop() {
		// 停止定位
		mLocationClient.stop();
		super.onStop();
	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(100000000);// 设置发起定位请求的间隔时间
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each switch replaces the fragment and recolours tabs 0, 2 and 3 so only the chosen one
		// has btn_color.
		switch (checkedId) {
		case R.id.asdt_homepage:
			if (mNowTab != 0) {
				mNowTab = 0;
				replaceFragment(mHomePage);
				mTabs[0].setTextColor(getResources().getColor(
						R.color.btn_color));
				mTabs[2].setTextColor(getResources().getColor(
						R.color.normal_hint_color));
				mTabs[3].setTextColor(getResources().getColor(
						R.color.normal_hint_color));
			}
			break;
		case R.id.asdt_hot:
			if (mNowTab != 1) {

			}
			break;
		case R.id.asdt_message:
			if (mNowTab != 2) {
				// A missing or non-positive userId counts as logged out. All tabs are unchecked
				// and the current one is re-checked, so the group keeps showing it. That re-check
				// fires this listener again, but its case sees mNowTab unchanged and does nothing.
				// Then the login screen opens.
				if(SharedPrefData.getInt("userId", -1)<=0){
					for(int i=0;i<mTabs.length;i++){
						mTabs[i].setChecked(false);
					}
					mTabs[mNowTab].setChecked(true);
					Intent intent = new Intent(IamHomeTab.this,
							UserLoginActivity.class);
					startActivity(intent);
				}else{
					mNowTab = 2;
					replaceFragment(mMyMessageFragment);
					mTabs[0].setTextColor(getResources().getColor(
							R.color.normal_hint_color));
					mTabs[2].setTextColor(getResources().getColor(
							R.color.btn_color));
					mTabs[3].setTextColor(getResources().getColor(
							R.color.normal_hint_color));
				}
			}
			break;
		case R.id.asdt_me:
			if (mNowTab != 3) {
				mNowTab = 3;
				replaceFragment(mMyInformation);
				mTabs[0].setTextColor(getResources().getColor(
						R.color.normal_hint_color));
				mTabs[2].setTextColor(getResources().getColor(
						R.color.normal_hint_color));
				mTabs[3].setTextColor(getResources().getColor(
						R.color.btn_color));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The first back press, or one more than D.SP_CLICK_TO_EXIT_TIME after the recorded one,
	 * records the time, shows a toast and consumes the key. A press within the window finishes the
	 * activity. For presses at t and at t plus half the window, the first shows the toast and the
	 * second exits.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((mExitTime == 0 || System.currentTimeMillis() - mExitTime > D.SP_CLICK_TO_EXIT_TIME)) {
				mExitTime = System.currentTimeMillis();
				Toast.makeText(this,
						this.getString(R.string.asdt_click_agin_to_exit),
						Toast.LENGTH_SHORT).show();
				return true;
			}
			if (System.currentTimeMillis() - mExitTime <= D.SP_CLICK_TO_EXIT_TIME) {
				finish();
				return false;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Does nothing for a null manager or fragment. An exception from the transaction is printed,
	 * and the current fragment stays.
	 */
	private void replaceFragment(Fragment fragment) {
		if (mFM == null || fragment == null) {
			return;
		}
		try {
			FragmentTransaction ft = mFM.beginTransaction();
			ft.replace(R.id.asdt_fragment_container, fragment);
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the dialog only for a non-null result with code 200 and non-null info; any other reply
	 * shows nothing.
	 */
	private void checkUpdate() {
		CheckUpdateTask task = new CheckUpdateTask() {
			@Override
			public void onRecvUpdateInfo(CheckUpdateResult result) {
				C.closePragressDialog();
				if (result != null) {
					 final UpdateInfo info = result.getResult();
					C.showLogE(result.toString());
					if (result.getCode() == 200 && info != null) {
						// An isforce of 1 marks the update forced, which adds a warning line to
						// the text and enables the exit branch below.
						final boolean forced = info.isforce == 1 ? true : false;
						// Literal backslash-n sequences in the memo become real line breaks before
						// the question is appended.
						AlertView updateInfoView = new AlertView(
								"发现新版本：" + info.aversion,
								info.memo.replace("\\n", "\n")
										+"\n是否更新?"+ (forced ? "\n\n注意: 包含重要功能升级，建议更新！" : ""), "取消", null,
								new String[] { "确认" }, IamHomeTab.this,
								AlertView.Style.Alert, new OnItemClickListener() {

									@Override
									public void onItemClick(Object o, int position) {
										// Position 0 is the confirm entry. The download starts 100
										// ms later on the UI thread, and its id is stored in
										// shared preferences under appUpdateId.
										if (position == 0) {
											AppUtil.runOnUiThreadDelayed(
													new Runnable() {
														@Override
														public void run() {
															long id = ApkDownloadUtil.downloadLatest(IamHomeTab.this, "https://api.example/" + info.url);
															SharedPrefData.putLong("appUpdateId",id);
															AppUtil.shortToast("开始下载更新");
														}
													}, 100);
										} else if (position == -1 && forced) {
											// Cancelling a forced update exits the app
											System.exit(0);
										}
									}
								});
						updateInfoView.show();
					}
				}
			}
		};
		task.execute();
	}

}
