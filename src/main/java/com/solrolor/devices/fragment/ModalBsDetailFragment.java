/*
 * Shows the detail page for one model identified by the ID passed to setModalID. Creating the view
 * immediately posts that ID to the server, and the reply decides which of four panels is visible:
 * loading, server failure, network failure or content. A successful reply is stored in mModalInfo,
 * which setUiData spreads over the text fields and an image ViewPager whose pages open
 * HouseDetailPhotoActivity at the tapped index. Tapping the call row asks for confirmation, dials
 * the stored phone and reports the call back to the server. setModalID must run before
 * onCreateView, because initView sends the request with whatever ID is set at that moment.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.HouseDetailPhotoActivity;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.ApiResult;
import com.solrolor.devices.model.HouseDetailsImgInfo;
import com.solrolor.devices.model.ModalDetailsInfo;
import com.solrolor.devices.model.ModalDetailsResult;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.ValidateUtil;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModalBsDetailFragment extends BaseFragment implements View.OnClickListener{

	private View lay = null;
	private View mLoadingView;
	private View mLoadFailView;
	private TextView mLoadFailInfo;
	private Button mLoadFailReLoad;
	private View mLoadNetFail;
	private Button mLoadNetFailReLoad;
	private RelativeLayout mRlModalDetail;
	private ScrollView mSvHouseDetails;
	private ViewPager mVpHouseDetails;
	private TextView mVpHouseDetailsIndex;
	private RelativeLayout mRlVpHouseDetails;
	private LinearLayout mLlCall;
	private String mToken;
	private Context mContext;
	private TextView mTvModelState;
	private TextView mTvModelStateL;
	private TextView mTvModelPrice;
	private TextView mTvModelPriceL;
	private TextView mTvModelBz;
	private TextView mTvCall;
	private String mModalId;

	/**
	 * Replaced by the reply's image list in initViewPager; the page listener and the page click
	 * handler both read this field, so they see the latest list.
	 */
	private List<HouseDetailsImgInfo> mPicList = new ArrayList<HouseDetailsImgInfo>();
	private ImageView mIvCalculate;
	private int mScreenW;
	private int mScreenH;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		C.showLog("ModalDetailFragment onCreate");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		lay = inflater.inflate(R.layout.fragment_modalbsdetail, container,
				false);
		initView(lay);
		return lay;
	}

	@Override
	public void onResume() {
		// Re-read on every resume so a token saved elsewhere while this fragment was in the
		// background is picked up, with an empty string when none is stored.
		mToken = SharedPrefData.getString("Token", "");
		super.onResume();
	}
	
	@Override
    public void onDestroy(){
        // Cancels only requests tagged "getModalInfo" so a late reply cannot touch views of a
        // destroyed fragment; the untagged call report from addCall is left to finish.
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getModalInfo");
        super.onDestroy();
    }
	
	/**
	 * Must be called before the view is created, since initView fetches with this value right
	 * away; calling it later does not trigger a new fetch.
	 */
	public void setModalID(String mid) {
		mModalId = mid;
	}

	/**
	 * Starts as an empty instance rather than null, so callAgent can read phone before any reply
	 * arrives and falls into the no-phone toast instead of crashing.
	 */
	private ModalDetailsInfo mModalInfo = new ModalDetailsInfo();
	/**
	 * Screen metrics are read first because initViewPager sizes the pager from mScreenW; the
	 * panels are then set to the loading state before the request goes out.
	 */
	private void initView(View v) {
		mContext = getActivity();
		getScreenParams();
		mRlModalDetail = (RelativeLayout) v.findViewById(R.id.fmd_rl);
		mLoadingView = v.findViewById(R.id.show_updating);
		mLoadFailView = v.findViewById(R.id.show_updatefail);
		mLoadFailInfo = (TextView) v.findViewById(R.id.fuf_info_tv);
		mLoadFailReLoad = (Button) v.findViewById(R.id.fuf_retry_bn);
		mLoadFailReLoad.setOnClickListener(this);
		mLoadNetFail = v.findViewById(R.id.show_netfail);
		mLoadNetFailReLoad = (Button) v.findViewById(R.id.funf_retry_bn);
		mLoadNetFailReLoad.setOnClickListener(this);

		mLlCall = (LinearLayout) v.findViewById(R.id.fmd_call_ll);
		mLlCall.setOnClickListener(this);
		mTvCall = (TextView) v.findViewById(R.id.fmd_call_tv);
		mSvHouseDetails = (ScrollView) v.findViewById(R.id.fmd_sv);
		mRlVpHouseDetails = (RelativeLayout) v.findViewById(R.id.fmd_vp_rl);
		mVpHouseDetails = (ViewPager) v.findViewById(R.id.fmd_vp);
		mVpHouseDetailsIndex = (TextView) v
				.findViewById(R.id.fmd_vp_index_tv);
		mTvModelState = (TextView) v.findViewById(R.id.fmd_state_tv);
		mTvModelStateL = (TextView) v.findViewById(R.id.fmd_state);

		mTvModelPrice = (TextView) v.findViewById(R.id.fmd_price_tv);
		mTvModelPriceL = (TextView) v.findViewById(R.id.fmd_price);

		mTvModelBz = (TextView) v.findViewById(R.id.fmd_bz_tv);

		mLoadingView.setVisibility(View.VISIBLE);
		mLoadFailView.setVisibility(View.GONE);
		mLoadNetFail.setVisibility(View.GONE);
		mRlModalDetail.setVisibility(View.GONE);
		getModalInfo(mModalId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fmd_call_ll:
			callAgent();
			break;
		case R.id.fuf_retry_bn:
		// Both failure panels share one retry path: it shows loading again and repeats the same
		// request; the content panel is left as it was.
		case R.id.funf_retry_bn:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadFailView.setVisibility(View.GONE);
			mLoadNetFail.setVisibility(View.GONE);
			getModalInfo(mModalId);
			break;
		default:
			break;
		}
	}

	/**
	 * The positive button only dismisses; the negative button dials.
	 */
	private void callAgent() {
		final CustomDialog.Builder builder = new CustomDialog.Builder(
				getActivity());
		builder.setMessage("是否拨打电话：" + mModalInfo.phone);
		builder.setTitle("我要看房");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("拨号",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String phone = mModalInfo.phone;
						try {
							// A null or empty phone never builds an intent and only shows a toast.
							if(phone!=null && !"".equals(phone)){
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + phone));
								// ACTION_CALL needs the CALL_PHONE permission; if startActivity
								// throws, the catch below shows a failure toast and addCall is
								// skipped, so a call is reported only after the dial intent was
								// accepted.
								getActivity().startActivity(intent);
								addCall(mModalInfo.buildid, phone);
							}else{
								AppUtil.shortToast("暂无联系电话");
							}
						} catch (Exception e) {
							AppUtil.shortToast("拨号失败");
						}
					}
				});

		CustomDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Runs only after a successful reply has replaced mModalInfo; a null memo leaves just the two
	 * leading tabs.
	 */
	private void setUiData() {
		// 设置View
		initViewPager();
		mTvModelState
				.setText(ValidateUtil.ContentValidate(mModalInfo.issale));
		mTvModelPrice.setText(ValidateUtil.ContentValidate(
				mModalInfo.saletotal, "万起"));
		mTvModelBz.setText("\t\t" + (mModalInfo.memo == null ? "" : mModalInfo.memo));
		mTvCall.setText(mModalInfo.phone);
	}

	private List<View> mPics = new ArrayList<View>();

	/**
	 * Rebuilds the pages from scratch. The pager is as wide as the screen and 270dp tall,
	 * converted by C.dip2px. No images gives one placeholder page; otherwise there is one page per
	 * image, each loaded through Glide with the placeholder drawable shown while loading and on
	 * error.
	 */
	private void initViewPager() {
		mVpHouseDetails
				.setLayoutParams(new RelativeLayout.LayoutParams(mScreenW,
						C.dip2px(getActivity(), 270.0f)));
		// Clearing first keeps a repeated call from appending pages to the old ones.
		mPics.clear();
		if (mModalInfo != null) {
			mPicList = mModalInfo.img;
			if (mPicList == null || mPicList.size() == 0) {
				ImageView imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setBackgroundResource(R.drawable.housedetails_no);
				mPics.add(imageView);
			} else if (mPicList.size() == 1) {
				ImageView imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				mGlide.load("http://app-server.example/"+mPicList.get(0).pic)
						.asBitmap()
						.placeholder(R.drawable.housedetails_no)
						.error(R.drawable.housedetails_no).centerCrop()
						.dontAnimate().into(imageView);
				mPics.add(imageView);
			} else {
				for (int i = 0; i < mPicList.size(); i++) {
					ImageView imageView = new ImageView(mContext);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					mGlide.load("http://app-server.example/"+mPicList.get(i).pic)
							.asBitmap()
							.placeholder(R.drawable.housedetails_no)
							.error(R.drawable.housedetails_no).centerCrop()
							.dontAnimate().into(imageView);
					mPics.add(imageView);
				}
			}
			// A new adapter is set each time so the pager drops pages from any earlier reply; for
			// three images the counter starts at "1/3".
			mVpHouseDetails.setAdapter(new AdviseViewPagerAdapter(mPics));
			mVpHouseDetails.setCurrentItem(0);
			mVpHouseDetailsIndex.setText("1/" + (mPicList == null ? 0 : mPicList.size()));

			mVpHouseDetails.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Positions are zero-based, so selecting the second of three pages shows
					// "2/3".
					mVpHouseDetailsIndex.setText((position + 1) + "/"
							+ mPicList.size());
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageScrollStateChanged(int position) {
				}
			});
		}
	}

	/**
	 * Pages are the prebuilt views in the list, and each view also serves as its own page key.
	 */
	public class AdviseViewPagerAdapter extends PagerAdapter {

		private List<View> listview;

		public AdviseViewPagerAdapter(List<View> listview) {
			this.listview = listview;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view stays in the list, so the same instance is re-added when the pager creates
			// that page again.
			container.removeView(listview.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			container.addView(listview.get(position));
			// The position is captured per page so the photo activity opens on the tapped image;
			// the placeholder page opens nothing because the image list is empty or null.
			listview.get(position).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mPicList!=null && mPicList.size()>0){
						Intent i = new Intent(mContext,HouseDetailPhotoActivity.class);
						i.putExtra("POSITION", position);
						i.putExtra("IMGLIST", (Serializable)mPicList);
						startActivity(i);
					}
				}
			});
			return listview.get(position);
		}

		@Override
		public int getCount() {
			return listview.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Matches because instantiateItem returns the page view itself as its key.
			return view == object;
		}
	}

	private void getScreenParams() {
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the full display size in pixels; this needs the fragment to be attached, which
		// holds when called from onCreateView.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenW = dm.widthPixels;
		mScreenH = dm.heightPixels;
	}
	
	/**
	 * The parameter is sent as the "picid" form field. Success needs code 200 and a non-null data
	 * body; any other reply shows the server-failure panel, while a transport error shows the
	 * network-failure panel plus a toast.
	 */
	private void getModalInfo(String picid) {
		Map<String, String> map = new HashMap<String, String>();
        map.put("picid", picid);
        ObjRequest<ModalDetailsResult> request = new ObjRequest<ModalDetailsResult>(
        		Method.POST,
        		"http://app-server.example/common/Businesshx?uid=YOUR_UID",
                ModalDetailsResult.class, map,
                new Response.Listener<ModalDetailsResult>() {

                    @Override
                    public void onResponse(ModalDetailsResult data) {
                    	if(data.getCode() == 200 && data.data!=null){
                    		mModalInfo = data.data;
                    		mLoadingView.setVisibility(View.GONE);
            				mLoadFailView.setVisibility(View.GONE);
            				mLoadNetFail.setVisibility(View.GONE);
            				mRlModalDetail.setVisibility(View.VISIBLE);
                    		setUiData();
                    	}else{
                    		mLoadingView.setVisibility(View.GONE);
                    		mLoadNetFail.setVisibility(View.GONE);
                    		mLoadFailView.setVisibility(View.VISIBLE);
                    	}
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                    	mLoadingView.setVisibility(View.GONE);
                    	mLoadFailView.setVisibility(View.GONE);
                    	mLoadNetFail.setVisibility(View.VISIBLE);
                    	C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
                    }
                });
        // The tag is what onDestroy cancels by.
        request.setTag("getModalInfo");
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}

	/**
	 * Sends the dialled number with the building ID and a fixed type of "5"; the reply is not
	 * used.
	 */
	private void addCall(String fid, String phone) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", fid);
		map.put("phone", phone);
		map.put("type", "5");
        ObjRequest<ApiResult> request = new ObjRequest<ApiResult>(
        		Method.POST,
        		"http://app-server.example/common/call?uid=YOUR_UID",
                ApiResult.class, map,
                new Response.Listener<ApiResult>() {

                    @Override
                    public void onResponse(ApiResult data) {
                    	if(data.getCode() == 200){
                    	}
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                    }
                });
        // Volley waits 3000 ms, then retries once; a multiplier of 1.0 grows the timeout by its
        // own size, so the retry waits 6000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1,1.0f));
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}
}
