/*
 * Shows one detail record fetched by id. The host calls setModalID, and creating the view finds
 * the views, shows only the loading view and posts that id. A successful response stores the
 * record and fills the image pager, tags, area and price fields and phone number. A failed
 * response shows one of two retry views, and their buttons post the same id again. The stored
 * record also feeds the share button in the host's title bar, the area/price toggle and the call
 * dialog, which posts a call record after dialing.
 */
package com.solrolor.devices.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.CalculateActivity;
import com.solrolor.devices.activity.house.HouseDetailPhotoActivity;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.ApiResult;
import com.solrolor.devices.model.HouseDetailsImgInfo;
import com.solrolor.devices.model.ModalDetailsInfo;
import com.solrolor.devices.model.ModalDetailsResult;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.ShareUtil;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.ValidateUtil;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.CustomDialog;
import com.solrolor.devices.view.widget.Tag;
import com.solrolor.devices.view.widget.TagListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class ModalDetailFragment extends BaseFragment implements OnClickListener{
	private View lay = null;
	private Context mContext;
	private View ivShare;
	/**
	 * Sent as the picid form field. It must be set through setModalID before onCreateView, because
	 * initView posts it at once.
	 */
	private String mModalId;
	private String mToken;
	/**
	 * Starts as an empty instance so that clicks arriving before the response read empty fields. A
	 * successful response replaces the whole object.
	 */
	private ModalDetailsInfo mModalInfo = new ModalDetailsInfo();
	private RelativeLayout mRlModalDetail;

	private TextView mLoadFailInfo;
	private Button mLoadFailReLoad;
	private View mLoadFailView;
	private View mLoadingView;
	private Button mLoadNetFailReLoad;
	private View mLoadNetFail;

	private ScrollView mSvHouseDetails;
	private RelativeLayout mRlVpHouseDetails;
	private ViewPager mVpHouseDetails;
	private TextView mVpHouseDetailsIndex;

	private TextView mTvModelTitle; 
	private TagListView mTagListView;
	private TextView mTvModelTotal; 
	private TextView mTvModelArea;
	private TextView mTvModelAreaL;
	private int mScreenW;
	private int mScreenH;
	
	private TextView mTvModelPrice;
	private TextView mTvModelPriceL;
	private LinearLayout mLlRefresh;
	private TextView mTvModelSF;
	private TextView mTvModelYG;
	private TextView mTvModelCX;
	private TextView mTvModelZT;

	private ImageView mIvCalculate;
	/**
	 * Replaced by the record's image list in initViewPager. The same list is the page-index
	 * denominator and the list handed to the photo activity.
	 */
	private List<HouseDetailsImgInfo> mPicList = new ArrayList<HouseDetailsImgInfo>();
	/**
	 * Pager pages: one per image, or one placeholder page when there are none. The adapter holds
	 * this same list object.
	 */
	private ArrayList<View> mPics = new ArrayList<View>();
	/**
	 * One tag per comma-separated item of the record's feature string.
	 */
	private final List<Tag> mTags = new ArrayList<Tag>();
	
	private LinearLayout mLlCall;
	private TextView mTvCall;

	/**
	 * Stays null until a share click finds both a URL and an image.
	 */
	private ShareUtil shareUtil;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		C.showLog("ModalDetailFragment onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		lay = inflater.inflate(R.layout.fragment_modaldetail, container, false);

		initView(lay);

		return lay;
	}
	
	@Override
	public void onResume() {
		mToken = SharedPrefData.getString("Token", "");
		super.onResume();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the share helper, which may be waiting for a share screen to
		// return.
		shareUtil.ShareUtilonActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		// The helper exists only after a successful share click.
		if (shareUtil != null) {
			shareUtil.Destroy();
		}
		
		// Cancels the pending detail request by its tag, so its callbacks do not run against this
		// fragment's views after it is destroyed.
		VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getModalInfo");
		
		super.onDestroy();
	}

	public void setModalID(String mid) {
		mModalId = mid;
	}

	private void initView(View v) {
		mContext = getActivity();

		// The share button belongs to the host activity's layout, not this fragment's, so it is
		// found through getActivity and made visible here.
		ivShare = getActivity().findViewById(R.id.apptitlebar_iv_share);
		ivShare.setVisibility(View.VISIBLE);
		ivShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sharing needs a non-empty URL and at least one image. The first image's path is
				// the picture that gets shared.
				if (mModalInfo.url != null && mModalInfo.url.length() > 0
						&& mModalInfo.img != null && !mModalInfo.img.isEmpty()) {
					C.showLogE(mModalInfo.img.get(0).pic + "----" + mModalInfo.url);
					
					// Each click builds a new helper from the room counts, the first image and the
					// URL. onActivityResult and onDestroy use the most recent one.
					shareUtil = new ShareUtil(getActivity(), getActivity(), "", "", "", 
							mModalInfo.fang, 
							mModalInfo.ting,
							mModalInfo.wei,
							mModalInfo.img.get(0).pic, 
							mModalInfo.url);
				}
				else {
					C.showToastShort(getActivity(), "没有可以分享的");
				}
			}
		});

		// The screen width in pixels is read here and later sets the pager width.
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
		mVpHouseDetailsIndex = (TextView) v.findViewById(R.id.fmd_vp_index_tv);

		mTvModelTitle = (TextView) v.findViewById(R.id.fmd_title_tv);
		mTagListView = (TagListView)v.findViewById(R.id.fmd_bq_tlv);
		mTvModelTotal = (TextView) v.findViewById(R.id.fmd_total_tv);
		mTvModelArea = (TextView) v.findViewById(R.id.fmd_area_tv);
		mTvModelAreaL = (TextView) v.findViewById(R.id.fmd_area);
		mTvModelPrice = (TextView) v.findViewById(R.id.fmd_price_tv);
		mTvModelPriceL = (TextView) v.findViewById(R.id.fmd_price);
		mLlRefresh = (LinearLayout) v.findViewById(R.id.fmd_refresh_ll);
		mLlRefresh.setOnClickListener(this);
		mTvModelSF = (TextView) v.findViewById(R.id.fmd_sf_tv);
		mTvModelYG = (TextView) v.findViewById(R.id.fmd_yg_tv);
		mTvModelCX = (TextView) v.findViewById(R.id.fmd_cx_tv);
		mTvModelZT = (TextView) v.findViewById(R.id.fmd_zt_tv);

		mIvCalculate = (ImageView)v.findViewById(R.id.fmd_calculate_iv);
		mIvCalculate.setOnClickListener(this);

		// The fragment starts in the loading state. The detail container appears only when a
		// response succeeds.
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadFailView.setVisibility(View.GONE);
		mLoadNetFail.setVisibility(View.GONE);
		mRlModalDetail.setVisibility(View.GONE);

		getModalInfo(mModalId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fmd_calculate_iv:
			Intent intent = new Intent(mContext, CalculateActivity.class);
			startActivity(intent);
			break;
		case R.id.fmd_call_ll:
			callAgent();
			break;
		case R.id.fmd_refresh_ll:
			mTvModelPrice.setText(mModalInfo.price+"元");
			// The label's current text is the toggle's only state. When it shows the building
			// label, the fields switch to the inner area and inner unit price; otherwise they
			// switch back to the building area and price. The first tap therefore depends on the
			// label text set in the layout.
			if (mTvModelAreaL.getText().toString().equals("建面")) {
				mTvModelArea.setText(mModalInfo.tnmj + getResources().getString(R.string.area_square_meters));
				mTvModelAreaL.setText("套内");
				
				mTvModelPrice.setText(mModalInfo.priceinner+"元/"+getResources().getString(R.string.area_square_meters));
				mTvModelPriceL.setText("套内单价");
			} else {
				mTvModelArea.setText(mModalInfo.jzmj + getResources().getString(R.string.area_square_meters));
				mTvModelAreaL.setText("建面");
				
				mTvModelPrice.setText(mModalInfo.price+"元/"+getResources().getString(R.string.area_square_meters));
				mTvModelPriceL.setText("建面单价");
			}
			break;
		case R.id.fuf_retry_bn:
		case R.id.funf_retry_bn:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadFailView.setVisibility(View.GONE);
			mLoadNetFail.setVisibility(View.GONE);
			getModalInfo(mModalId);
			break;
		}
	}

	private void callAgent() {
		// The dismiss-only button sits in the positive slot and the dial button in the negative
		// slot.
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("是否拨打电话：" + mModalInfo.phone);
		builder.setTitle("我要看房");
		builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("拨号", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String phone = mModalInfo.phone;
				try {
					// ACTION_CALL dials at once rather than opening the dialer. Any exception shows
					// a short toast after the dialog closes. addCall runs only after startActivity
					// returns.
					if (null != phone && !"".equals(phone)) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
						getActivity().startActivity(intent);
						// Records the call against the record's build id, using the number that
						// was just dialed.
						addCall(mModalInfo.buildid, phone);
					} else {
						AppUtil.shortToast("暂无联系电话");
					}
				} catch (Exception e) {
					AppUtil.shortToast("拨号失败");
				}
			}
		});
		builder.create().show();
	}
	
	private void setUiData() {
		initViewPager();                            // 轮播图设置
		// The title joins the three count fields with their unit characters.
		mTvModelTitle.setText(mModalInfo.fang+"室"+mModalInfo.ting+"厅"+mModalInfo.wei+"卫");
		mTvModelTotal.setText(mModalInfo.saletotal+"万起");                                       // 总价
		
		// Splitting on commas means "a,b" gives two tags with ids 0 and 1. An empty string gives
		// one tag with an empty title.
		String[] temp = mModalInfo.hxspecial.split(",");               //特色
		for(int i = 0;i < temp.length; i++) {
			Tag tag = new Tag();
			tag.setId(i);
			tag.setChecked(true);
			tag.setTitle(temp[i]);
			mTags.add(tag);
		}
		mTagListView.setTags(mTags);
		
		// The initial display shows the building area and price, the same values the toggle's else
		// branch restores.
		mTvModelArea.setText(mModalInfo.jzmj + getResources().getString(R.string.area_square_meters));
		
		mTvModelPrice.setText(mModalInfo.price+"元/"+getResources().getString(R.string.area_square_meters));
		mTvModelSF.setText("约"+mModalInfo.sf+"万");
		mTvModelYG.setText(mModalInfo.yg+"元");
		mTvModelCX.setText(ValidateUtil.ContentValidate(mModalInfo.housecx));
		mTvModelZT.setText(ValidateUtil.ContentValidate(mModalInfo.issale));
		
		mTvCall.setText(mModalInfo.phone);
	}

	private void initViewPager() {
		// Fixes the pager at the full screen width and 270 dp high, converted to pixels.
		mVpHouseDetails.setLayoutParams(new RelativeLayout.LayoutParams(mScreenW, C.dip2px(getActivity(), 270.0f)));
		if (mModalInfo != null) {
			// A null image list is treated as empty.
			mPicList = mModalInfo.img != null ? mModalInfo.img : new ArrayList<HouseDetailsImgInfo>();
			// With no images, a single placeholder page still lets the pager show something.
			if (mPicList == null||mPicList.size() == 0) {
				ImageView imageView = new ImageView(mContext);
				imageView.setScaleType(ScaleType.FIT_XY);
				imageView.setBackgroundResource(R.drawable.housedetails_no);
				mPics.add(imageView);
			} else {
				if (mPicList.size() == 1) {
					ImageView imageView = new ImageView(mContext);
					imageView.setScaleType(ScaleType.FIT_XY);
					// The image path is appended to a fixed base address and center-cropped. The
					// placeholder drawable shows while the image loads and if loading fails.
					mGlide.
					load("http://api.example/" + mPicList.get(0).pic).
					asBitmap().
					placeholder(R.drawable.housedetails_no).error(R.drawable.housedetails_no).
					centerCrop().
					dontAnimate().
					into(imageView);
					mPics.add(imageView);				
				} else {
					for(int i=0; i<mPicList.size(); i++){
						ImageView imageView = new ImageView(mContext);
						imageView.setScaleType(ScaleType.FIT_XY);
						mGlide.
						load("http://api.example/" + mPicList.get(i).pic).
						asBitmap().
						placeholder(R.drawable.housedetails_no).error(R.drawable.housedetails_no).
						centerCrop().
						dontAnimate().
						into(imageView);
		
						mPics.add(imageView);				
					}
				}
			}
			mVpHouseDetails.setAdapter(new AdviseViewPagerAdapter(mPics)); 
			mVpHouseDetails.setCurrentItem(0);
			// The counter is a 1-based position over the image count, so starting on page 0 of 4
			// shows "1/4".
			mVpHouseDetailsIndex.setText("1/"+mPicList.size());
	
			mVpHouseDetails.setOnPageChangeListener(new OnPageChangeListener() {
	
				@Override
				public void onPageSelected(int position) {
					// Converts the 0-based page position to 1-based, e.g. position 2 of 5 shows
					// "3/5".
					mVpHouseDetailsIndex.setText(position+1+"/"+mPicList.size());
				}
	
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
	
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}

	private void getScreenParams() {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills the metrics with the display size in pixels.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenW = dm.widthPixels;
		mScreenH = dm.heightPixels;
	}
	
	/**
	 * Pages are views built in advance. instantiateItem attaches the view for a position and
	 * returns that view as its key, isViewFromObject compares by identity, and destroyItem
	 * detaches the same view, so no page is ever rebuilt.
	 */
	public class AdviseViewPagerAdapter extends PagerAdapter { 
		private List<View> listview;
	     
		public AdviseViewPagerAdapter(List<View> listview) {         
			this.listview = listview;     
		}   
	     
		@Override     
		public void destroyItem(ViewGroup container, int position, Object object) {         
			container.removeView(listview.get(position));//删除页卡     
		}   
		 
		@Override     
		public int getItemPosition(Object object) {   
			return super.getItemPosition(object); 
		}

		@Override     
		public Object instantiateItem(ViewGroup container, final int position) { //这个方法用来实例化页卡            
			container.addView(listview.get(position));   // 添加页卡

			// Tapping a page opens the photo activity at that position with the whole image list.
			// The placeholder page does nothing because the image list is then empty.
			listview.get(position).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mPicList != null&&mPicList.size()>0) {
						Intent i = new Intent(mContext, HouseDetailPhotoActivity.class);
						i.putExtra("POSITION", position);
						// The cast needs the runtime list to be Serializable; otherwise it throws
						// ClassCastException.
						i.putExtra("IMGLIST", (Serializable)mPicList);
						
						startActivity(i);
					}
				}
			});
			
			return listview.get(position);     
		}  
		 
		@Override     
		public int getCount() {           
			return listview.size();//返回页卡的数量         
		}   
		 
		@Override     
		public boolean isViewFromObject(View arg0, Object arg1) {            
			return arg0==arg1;
		}  
	}

	/**
	 * Posts the picid. Only code 200 with non-null data swaps the loading view for content. Other
	 * codes show the load-fail view, and a network error the network-fail view with a toast.
	 */
	private void getModalInfo(String picid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("picid", picid);
		
		ObjRequest<ModalDetailsResult> request = new ObjRequest<ModalDetailsResult>(Request.Method.POST, "http://api.example/common/gethxlist?uid=YOUR_APP_UID", 
				ModalDetailsResult.class, map,
		        new Listener<ModalDetailsResult>() {
		            @Override
		            public void onResponse(ModalDetailsResult data) {
						// Only code 200 with non-null data counts as success. Every other response
						// falls through to the load-fail view.
						if (data.getCode() == 200) {
							if (null != data.data) {
								mModalInfo = data.data;
								
								mLoadingView.setVisibility(View.GONE);
								mLoadFailView.setVisibility(View.GONE);
								mLoadNetFail.setVisibility(View.GONE);
								mRlModalDetail.setVisibility(View.VISIBLE);
								
								setUiData();
								// Returning here skips the load-fail view below.
								return;
							}
						}
						mLoadingView.setVisibility(View.GONE);
						mLoadNetFail.setVisibility(View.GONE);
						mLoadFailView.setVisibility(View.VISIBLE);
		            }
		        },          
		        new Response.ErrorListener() {
		            @Override
		            public void onErrorResponse(VolleyError arg0) {
		            	mLoadingView.setVisibility(View.GONE);
		            	mLoadFailView.setVisibility(View.GONE);
		            	mLoadNetFail.setVisibility(View.VISIBLE);
		            	C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));    
		            }
		        });
		// This tag matches the one that onDestroy cancels.
		request.setTag("getModalInfo");
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }
	
	/**
	 * 记录拨打电话
	 */
	private void addCall(String fid,String phone){
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", fid);
		map.put("phone", phone);
		// The type value is the same for every call record sent from here.
		map.put("type", "3");
		
		ObjRequest<ApiResult> request = new ObjRequest<ApiResult>(Request.Method.POST, "http://api.example/common/call?uid=YOUR_APP_UID", 
				ApiResult.class, map,
		        new Listener<ApiResult>() {
		            @Override
		            public void onResponse(ApiResult data) {
		            	// The result is not used, and errors are ignored as well; the dial has
		            	// already happened by then.
		            	if (data.getCode() == 200) {
							
		            	}
		            }
		        },          
		        new Response.ErrorListener() {
		            @Override
		            public void onErrorResponse(VolleyError arg0) {
		            	 
		            }
		        }											
			);
		// Volley's default retry policy with a 3000 ms timeout, the default retry count and a
		// multiplier of 1.0 adds 100% of the current timeout before each retry, so a retry waits
		// 6000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(3000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,1.0f));
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}

}
