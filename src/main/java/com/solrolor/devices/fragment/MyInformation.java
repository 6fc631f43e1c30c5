/*
 * The "me" home tab: shows either a signed-in or signed-out header and routes taps on each entry
 * to its activity. onCreateView inflates the layout once, and initView registers this fragment as
 * the click listener for the header and every entry. onResume reads userId from SharedPrefData
 * each time the tab returns, so the header follows logins and logouts made elsewhere. onClick
 * checks userId again for most entries and sends signed-out users to UserLoginActivity instead.
 */
package com.solrolor.devices.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.CalculateActivity;
import com.solrolor.devices.activity.MyAgentActivity;
import com.solrolor.devices.activity.MyProfileActivity;
import com.solrolor.devices.activity.MySettingActivity;
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.activity.me.MyCollectionHouseActivity;
import com.solrolor.devices.activity.me.MyEntrustActivity;
import com.solrolor.devices.activity.me.MyFocusNewActivity;
import com.solrolor.devices.activity.me.MyFocusVillageActivity;
import com.solrolor.devices.activity.me.MyLookHouseActivity;
import com.solrolor.devices.activity.me.ProgressQueryActivity;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.view.CustomDialog;
import com.solrolor.devices.view.GlideCircleTransform;

/**
 * 我的主页
 * 
 */
public class MyInformation extends BaseFragment implements OnClickListener {

	private LinearLayout mLogin_ok;
	private ImageView mUserHead;
	private TextView mUserNickname;
	private LinearLayout mLogin_on;
	private ImageButton mLoginButton;

	/**
	 * The inflated layout is kept across view recreation so that initView and its listener wiring
	 * run only once.
	 */
	private View lay = null;

	private String mToken;

	protected RequestManager mGlide;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 防止多次加载Fragment
		mGlide = Glide.with(this);
		// A reused layout is detached from its previous parent first, because a view can have only
		// one parent.
		if (lay != null) {
			ViewGroup group = (ViewGroup) lay.getParent();
			if (group != null) {
				group.removeView(lay);
			}
		} else {
			lay = inflater.inflate(R.layout.fragment_my_information, container,
					false);
			initView(lay);
		}
		return lay;
	}

	private void initView(View v) {

		mToken = SharedPrefData.getString("Token", "");
		mUserHead = (ImageView) v.findViewById(R.id.fmi_head_img);
		mUserHead.setOnClickListener(this);
		mLogin_ok = (LinearLayout) v.findViewById(R.id.login_ok);
		mUserNickname = (TextView) v.findViewById(R.id.fmi_nick_name);
		mLogin_on = (LinearLayout) v.findViewById(R.id.login_on);
		mLoginButton = (ImageButton) v.findViewById(R.id.login_button);
		mLoginButton.setOnClickListener(this);
		v.findViewById(R.id.fmi_wscdfy).setOnClickListener(this);
		v.findViewById(R.id.fmi_wgzdxf).setOnClickListener(this);
		v.findViewById(R.id.fmi_wgzdxq).setOnClickListener(this);
		v.findViewById(R.id.fmi_xxkfjl).setOnClickListener(this);
		v.findViewById(R.id.fmi_mjwt).setOnClickListener(this);
		v.findViewById(R.id.fmi_jdcx).setOnClickListener(this);
		v.findViewById(R.id.fmi_gfjsq).setOnClickListener(this);
		v.findViewById(R.id.fmi_kfdh).setOnClickListener(this);
		v.findViewById(R.id.fmi_zsjjr).setOnClickListener(this);
		v.findViewById(R.id.fmi_setting).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		mToken = SharedPrefData.getString("Token", "");
		int userId = SharedPrefData.getInt("userId", -1);
		// A userId of 0 or less, including the default of -1 when none is stored, counts as signed
		// out.
		if (userId <= 0) {
			// 用户未登录
			C.showLogE("没有用户ID");
			mLogin_on.setVisibility(View.VISIBLE);
			mLogin_ok.setVisibility(View.GONE);

			mUserHead.setImageResource(R.drawable.my_profile_head_background);
		} else {
			// 用户已登录
			C.showLogE("有用户ID");
			mLogin_ok.setVisibility(View.VISIBLE);
			mLogin_on.setVisibility(View.GONE);
			// Resetting to the placeholder first stops the previous user's picture from showing
			// while the new one loads.
			mUserHead.setImageResource(R.drawable.my_profile_head_background);
			// The avatar address is built from the userId; for example, userId 42 gives a path
			// ending in "/42.jpg".
			final String userHeadUrl = "http://api.realty.example/img/APPHead/"
					+ SharedPrefData.getInt("userId", -1) + ".jpg";
			// Queued with post, so the Glide load starts after the current work on the UI thread
			// rather than during onResume itself.
			mUserHead.post(new Runnable() {
				@Override
				public void run() {
					// Disk and memory caching are both turned off, so the image is fetched again
					// on every resume; the URL depends only on userId, so a cached copy would keep
					// an old picture under the same address.
					mGlide.load(userHeadUrl)
							.placeholder(
									R.drawable.my_profile_head_background)
							.error(R.drawable.my_profile_head_background)
							.crossFade()
							.diskCacheStrategy(DiskCacheStrategy.NONE)//去掉硬盘缓存
							.skipMemoryCache(true)						//不加载进内存
							.transform(new GlideCircleTransform(getActivity()))
							.into(mUserHead);
				}
			});

			String userNickname = SharedPrefData.getString("userAlias",
					"");
			mUserNickname.setText(userNickname);
		}

	}

	
	
	@Override
	public void onClick(View v) {
		// getActivity returns null once the fragment is detached, so the tap is ignored rather
		// than building intents with no context.
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		Intent intent;
		switch (v.getId()) {

		case R.id.fmi_wgzdxf:// 我关注的楼盘
			// Entries gated this way open UserLoginActivity for a signed-out user and their own
			// page only for a signed-in user.
			if(SharedPrefData.getInt("userId", -1) <= 0){
				intent = new Intent(activity, UserLoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(activity,MyFocusNewActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.fmi_wgzdxq:// 我关注的小区
			if(SharedPrefData.getInt("userId", -1) <= 0){
				intent = new Intent(activity, UserLoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(activity,MyFocusVillageActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.fmi_head_img:// 用户信息页面
			if(SharedPrefData.getInt("userId", -1) <= 0){
				intent = new Intent(activity, UserLoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(activity, MyProfileActivity.class);
				startActivity(intent);
			}
			
			break;
		// The login button opens UserLoginActivity without any userId check.
		case R.id.login_button:// 登录/注册
			intent = new Intent(activity, UserLoginActivity.class);
			startActivity(intent);
			break;

		case R.id.fmi_wscdfy:// 收藏房源
			if(SharedPrefData.getInt("userId", -1) <= 0){
				intent = new Intent(activity, UserLoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(activity, MyCollectionHouseActivity.class);
				// COLLECTTYPE 1 is passed so that MyCollectionHouseActivity knows which kind of
				// collection to show.
				intent.putExtra("COLLECTTYPE", 1);
				startActivity(intent);
			}
			
			break;
		

		case R.id.fmi_xxkfjl:
			if(SharedPrefData.getInt("userId", -1) <= 0){
				intent = new Intent(activity, UserLoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(activity, MyLookHouseActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.fmi_mjwt:
			if(SharedPrefData.getInt("userId", -1) <= 0){
				intent = new Intent(activity, UserLoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(activity, MyEntrustActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.fmi_jdcx:
			if(SharedPrefData.getInt("userId", -1) <= 0){
				intent = new Intent(activity, UserLoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(activity, ProgressQueryActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.fmi_gfjsq:
			// The calculator opens without any login check.
			Intent in = new Intent(getActivity(), CalculateActivity.class);
			startActivity(in);
			break;
		case R.id.fmi_kfdh:
			//弹出拨打客服电话
			CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
			// The shown number is fixed text, while the number actually dialled is read from the
			// service_phone string resource.
			builder.setMessage("是否拨打电话：400-000-0000");
			builder.setTitle("联系客服");
			builder.setPositiveButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
					dialog.dismiss();
				}
			});

			builder.setNegativeButton("拨号",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							String phone = getResources()
									.getString(R.string.service_phone);		//服务电话
							//直接拨打客服电话
							try {
								// A null or empty number shows a toast, and any exception from
								// ACTION_CALL is caught and reported as a dialling failure.
								if (phone != null	&& !"".equals(phone)) {
									Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phone));
									getActivity().startActivity(intent);
								} else {

									AppUtil.shortToast("暂无联系电话");
								}

							} catch (Exception e) {
								AppUtil.shortToast("拨号失败");
							}

						}
					});

			builder.create().show();

			
			break;
		case R.id.fmi_zsjjr:// 租售经纪人
			// The same login gate as the other entries, with the branches reversed: a positive
			// userId opens MyAgentActivity.
			if (SharedPrefData.getInt("userId", -1) > 0) {
				intent = new Intent(activity, MyAgentActivity.class);// 已登录
				startActivity(intent);
			} else {
				intent = new Intent(activity, UserLoginActivity.class);// 未登录
				startActivity(intent);
			}
			break;
		case R.id.fmi_setting:
			 // Settings open without any login check.
			 intent = new Intent(activity, MySettingActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
