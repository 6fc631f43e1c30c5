/*
 * Shows the details of one rental listing. When the view is created, initView wires up the widgets
 * and POSTs a details request for the id given to setHouseID. A successful response replaces
 * mHouseInfo and fills the text fields, photo pager, record lists, map marker and recommendation
 * list. It then starts a recommendation request, and that request's success starts an agent-list
 * request. A loading view, two failure views and the detail layout are switched on and off as
 * requests start and finish. Taps open related screens, toggle the collected state or retry, and
 * onResume reloads when the stored token has changed.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.activity.house.CallListActivity;
import com.solrolor.devices.activity.house.HouseDetailPhotoActivity;
import com.solrolor.devices.activity.house.LocationAroundActivity;
import com.solrolor.devices.activity.house.RecordListDealActivity;
import com.solrolor.devices.activity.house.RecordListLookActivity;
import com.solrolor.devices.activity.house.RentDetailActivity;
import com.solrolor.devices.activity.house.VillageDetailActivity;
import com.solrolor.devices.activity.house.VillageRentListActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.AgentDetailsInfo;
import com.solrolor.devices.model.AgentListResult;
import com.solrolor.devices.model.ApiResult;
import com.solrolor.devices.model.HouseDetailsCjjlInfo;
import com.solrolor.devices.model.HouseDetailsImgInfo;
import com.solrolor.devices.model.HouseDetailsInfo;
import com.solrolor.devices.model.HouseDetailsResult;
import com.solrolor.devices.model.HouseListInfo;
import com.solrolor.devices.model.HouseListResult;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.ShareUtil;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.ValidateUtil;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentDetailFragment extends BaseFragment implements View.OnClickListener
{
	private View lay = null;

	private Context mContext;

	// 屏幕的宽
	private int         mScreenW;
	// 屏幕的高
	private int         mScreenH;
	//标题
	private TextView mTvHouseTitle;
	// 租金
	private TextView mTvHouseRent;
	//付款方式
	private TextView mTvHouseFKFS;
	// 户型
	private TextView mTvHouseModal;
	// 面积
	private TextView mTvHouseArea;
	// 地址
	private TextView mTvHouseAddress;
	//房源编号
	private TextView mTvHouseBH;
	//小区名称
	private TextView mTvHouseXQNAME;
	//房屋面积
	private TextView mTvHouseMJ;
	// 所在楼层
	private TextView mTvHouseLC;
	// 朝向
	private TextView mTvHouseJD;
	// 装修
	private TextView mTvHouseZX;
	// 小区楼盘
	private TextView mTvHouseXQ;
	// 最新开发记录
	private TextView mTvDKCS7;
	/**
	 * Shows total_dk; mTvDKCS7 beside it shows seven_dk.
	 */
	private TextView mTvDKCStotal;
	//最新开发记录布局
	private LinearLayout mLlHouseKFJL;
	// 更多开发记录
	private TextView mTvHouseKFJLMore;
	//最新成交记录
	private ListView mLvHouseCJJL;
	//最新成交记录布局
	private LinearLayout mLlHouseCJJL;
	// 更多最新成交记录
	private TextView mTvHouseCJJLMore;
	//小区参考价格
	private TextView mTvHouseZZXQ;
	// 小区二手房均价 
	private TextView mTvHouseZZJJ;
	// 小区二手房位置
	private TextView mTvHouseZZWZ;
	// 更多小区租房
	private TextView mTvHouseZZXQMore;
	//相关推荐
	private ListView mLvHouseCNXH;
	//滚动视图
	private ScrollView mSvHouseDetails;
	//房源详情布局
	private RelativeLayout mRlHouseDetail;
	//小区名称布局
	private RelativeLayout mRlHouseXQNAME;
	//区域名称布局
	private RelativeLayout mRlHouseAREANAME;
	// ViewPager
	private ViewPager mVpHouseDetails;
	//图片的索引(第几张)
	private TextView mVpHouseDetailsIndex;

	/**
	 * Visible while the details request is in flight: at first creation and on every reload.
	 */
	private View      mLoadingView;

	/**
	 * Shown when the details response arrives without code 200 or without data.
	 */
	private View      mLoadFailView;

	/**
	 * Retry button on the failure view; onClick sends it to reload, the same as the
	 * network-failure retry button.
	 */
	private Button    mLoadFailReLoad;

	/**
	 * Shown when the details request fails at the Volley level, or when the agent-list request
	 * fails before the details are visible.
	 */
	private View	mLoadNetFail;

	private Button mLoadNetFailReLoad;

	private TextView  mLoadFailInfo;
	//收藏布局
	private LinearLayout   mLlCollection;
	//收藏图标
	private ImageView mIvCollection;
	//收藏标题
	private TextView   mTvCollection;
	/**
	 * Tapping this either fetches the agent list (when mAgentList is empty) or opens the call list
	 * screen.
	 */
	private LinearLayout   mLlCall;
	private TextView   mTvCall;
	//分享
	private ShareUtil shareUtil;
	/**
	 * Found in the host activity's title bar, not in this fragment's layout, so it exists only
	 * while that activity provides it.
	 */
	private View ivShare;
	//房源详情数据
	private HouseDetailsInfo mHouseInfo = new HouseDetailsInfo();
	//图片列表
	private List<HouseDetailsImgInfo> mPicList = new ArrayList<HouseDetailsImgInfo>();
	//图片数组
	private ArrayList<View> mPics                 = new ArrayList<View>();
	//房源ID
	private String mHouseId;
	//房源名称
	private String mHouseName;
	//相关推荐
	private PAdapter<HouseListInfo> mGuessAdapter;
	/**
	 * Backing list of mGuessAdapter; getGuessInfo clears and refills it in place so the adapter
	 * keeps seeing the same list object.
	 */
	private List<HouseListInfo> mHouse = new ArrayList<HouseListInfo>();
	//经纪人电话列表
	private List<AgentDetailsInfo> mAgentList = new ArrayList<AgentDetailsInfo>();
	//获得Token
	private String mToken;
	// 初始化全局百度Map变量
	private BaiduMap mBaiduMap = null;
	// 初始化全局百度MapView变量
	private TextureMapView mMapView = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		C.showLog("RentDetailFragment onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		lay = inflater.inflate(R.layout.fragment_rentdetail, container, false);
		initView(lay);
		return lay;
	}

	@Override
	public void onResume()
	{
		// initView has already read the token by now, so this compares against that value or the
		// one read at the last resume.
		String oldToken = mToken;
		mToken = SharedPrefData.getString("Token", "");
		// Reloads only when the token changed, for example after returning from the login screen
		// opened by the collect button. The details request carries the token, so the reload
		// fetches the details under the new token.
		if (oldToken != null && !oldToken.equals(mToken))
		{
			reload();
		}
		// mMapView is assigned in initView, which runs in onCreateView before the first resume.
		mMapView.onResume();
		super.onResume();
	}	

	@Override
	public void onPause()
	{
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		if (shareUtil != null) {
			shareUtil.Destroy();
		}
		// Clears the "dkcj" flag that initView reads, so it applies to a single opening of this
		// screen.
		SharedPrefData.putString("dkcj", "");
		// Cancels pending requests by tag. getAgentList also tags its request "getHouseInfo", so
		// it is cancelled here too. The collect and call requests have no tag and are not covered.
		VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getHouseInfo");
		VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getGuessInfo");
		mMapView.onDestroy();
		super.onDestroy();
	}

	/*
	 * @param hid 房源ID  hname房源名称
	 */
	public void setHouseID(String hid, String hname)
	{
		// Must be called before onCreateView, because initView requests the details with mHouseId
		// straight away.
		this.mHouseId = hid;
		this.mHouseName = hname;
	}

	/*
	 * 初始化视图
	 */
	@SuppressLint("ResourceAsColor")
	private void initView(View v)//租房房源详情
	{
		// The icon is shown only when the stored "dkcj" value is exactly "cj"; any other value,
		// including the empty default, hides it.
		if (SharedPrefData.getString("dkcj", "").equals("cj"))
		{
			v.findViewById(R.id.housedetail_icon_iv).setVisibility(View.VISIBLE);
		}else
		{
			v.findViewById(R.id.housedetail_icon_iv).setVisibility(View.GONE);
		}
		//上下文
		mContext = getActivity();
		//分享
		ivShare = getActivity().findViewById(R.id.apptitlebar_iv_share);
		// Sharing needs a non-empty buildname and a non-empty first image path; otherwise a toast
		// is shown. Each successful tap builds a new ShareUtil, and the newest one receives
		// onActivityResult and onDestroy.
		ivShare.setVisibility(View.VISIBLE);
		ivShare.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(mHouseInfo.buildname != null && mHouseInfo.buildname.length() >0 && mHouseInfo.img != null && mHouseInfo.img.size() > 0
						&& mHouseInfo.img.get(0).pic != null && mHouseInfo.img.get(0).pic.length() > 0){
					C.showLogE(mHouseInfo.img.get(0).pic + "----" + mHouseInfo.url);
					shareUtil = new ShareUtil(getActivity(), getActivity(),
							mHouseInfo.districtname, mHouseInfo.buildname, mHouseInfo.housetitle,
							mHouseInfo.fang, mHouseInfo.ting, mHouseInfo.wei, mHouseInfo.img.get(0).pic, mHouseInfo.url);
				}else{
					C.showToastShort(getActivity(), "没有可以分享的");
				}
			}
		});
		//得到Token
		mToken = SharedPrefData.getString("Token", "");
		//获得屏幕大小参数
		getScreenParams();

		mRlHouseDetail = (RelativeLayout)v.findViewById(R.id.housedetail_rl);

		//加载
		mLoadingView = v.findViewById(R.id.show_updating);
		//加载失败
		mLoadFailView = v.findViewById(R.id.show_updatefail);
		mLoadFailInfo = (TextView)v.findViewById(R.id.fuf_info_tv);
		mLoadFailReLoad = (Button)v.findViewById(R.id.fuf_retry_bn);
		mLoadFailReLoad.setOnClickListener(this);
		// 网络失败
		mLoadNetFail = v.findViewById(R.id.show_netfail);
		mLoadNetFailReLoad = (Button) v.findViewById(R.id.funf_retry_bn);
		mLoadNetFailReLoad.setOnClickListener(this);
		// 收藏显示布局
		mLlCollection = (LinearLayout)v.findViewById(R.id.hd_collection_ll);
		mLlCollection.setOnClickListener(this);
		// 收藏图标
		mIvCollection =  (ImageView)v.findViewById(R.id.hd_collection_iv);
		// 收藏标题
		mTvCollection = (TextView)v.findViewById(R.id.hd_collection_tv);
		//经纪人电话
		mLlCall = (LinearLayout)v.findViewById(R.id.hd_call_ll);
		mLlCall.setOnClickListener(this);
		mTvCall = (TextView)v.findViewById(R.id.hd_call_tv);
		// 滚动视图
		mSvHouseDetails = (ScrollView)v.findViewById(R.id.fhd_sv);
		// 图片
		mVpHouseDetails = (ViewPager)v.findViewById(R.id.fhd_vp);
		mVpHouseDetailsIndex = (TextView)v.findViewById(R.id.fhd_vp_index_tv);
		// 名称
		mTvHouseTitle = (TextView)v.findViewById(R.id.fhd_title_tv);
		// 租金
		mTvHouseRent = (TextView)v.findViewById(R.id.fhd_rent_tv);
		//付款方式
		mTvHouseFKFS = (TextView)v.findViewById(R.id.fhd_fkfs_tv);
		// 户型
		mTvHouseModal = (TextView)v.findViewById(R.id.fhd_modal_tv);
		// 面积
		mTvHouseArea = (TextView)v.findViewById(R.id.fhd_area_tv);
		// 地址
		mTvHouseAddress = (TextView)v.findViewById(R.id.fhd_address_tv);
		// 房源编号
		mTvHouseBH = (TextView)v.findViewById(R.id.rent_fhd_bh_tv);
		//房屋面积
		mTvHouseMJ = (TextView)v.findViewById(R.id.fhd_mj_tv);
		// 楼层
		mTvHouseLC = (TextView)v.findViewById(R.id.fhd_lc_tv);
		// 朝向
		mTvHouseJD = (TextView)v.findViewById(R.id.fhd_jd_tv);
		// 装修
		mTvHouseZX = (TextView)v.findViewById(R.id.fhd_zx_tv);
		//小区楼盘
		mTvHouseXQNAME = (TextView)v.findViewById(R.id.fhd_xqname_tv);
		//小区楼盘布局
		mRlHouseXQNAME = (RelativeLayout)v.findViewById(R.id.fhd_xqname_rl);
		mRlHouseXQNAME.setOnClickListener(this);
		//初始化地图
		mMapView = (TextureMapView)v.findViewById(R.id.fhd_wzzb_tmv);
		//隐藏缩放比例
		mMapView.showZoomControls(false);
		// 初始化地图
		mBaiduMap = mMapView.getMap();
		//最新开发记录布局
		mLlHouseKFJL =  (LinearLayout)v.findViewById(R.id.fhd_kfjl_ll);
		// 最新开发记录
		mTvDKCS7 =  (TextView)v.findViewById(R.id.fhd_dkcs7_tv);
		mTvDKCStotal =  (TextView)v.findViewById(R.id.fhd_dkcs_total_tv);
		// 更多开发记录
		mTvHouseKFJLMore = (TextView)v.findViewById(R.id.fhd_kfjl_more_tv);
		mTvHouseKFJLMore.setOnClickListener(this);
		//最新成交记录
		mLvHouseCJJL = (ListView)v.findViewById(R.id.fhd_cjjl_lv);
		//最新成交记录布局
		mLlHouseCJJL =  (LinearLayout)v.findViewById(R.id.fhd_cjjl_ll);
		// 更多最新成交记录
		mTvHouseCJJLMore = (TextView)v.findViewById(R.id.fhd_cjjl_more_tv);
		mTvHouseCJJLMore.setOnClickListener(this);
		//小区参考价格
		mTvHouseZZXQ = (TextView)v.findViewById(R.id.fhd_txqfy_xq_tv);
		// 小区二手房均价 
		mTvHouseZZJJ = (TextView)v.findViewById(R.id.fhd_txqfy_jj_tv);
		// 小区二手房位置
		mTvHouseZZWZ = (TextView)v.findViewById(R.id.fhd_txqfy_wz_tv);
		// 更多小区租房
		mTvHouseZZXQMore = (TextView)v.findViewById(R.id.fhd_txqfy_more_tv);
		mTvHouseZZXQMore.setOnClickListener(this);
		// 相关推荐
		mLvHouseCNXH = (ListView)v.findViewById(R.id.fhd_cnxh_lv);

		// Starts in the loading state, with only the loading view visible until getHouseInfo's
		// callbacks switch views.
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadFailView.setVisibility(View.GONE);
		mLoadNetFail.setVisibility(View.GONE);
		mRlHouseDetail.setVisibility(View.GONE);
		getHouseInfo(mHouseId);//获得房源详情	
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.hd_collection_ll://收藏
			// Without a token the login screen opens. The token is re-read on resume, so a login
			// there triggers a reload.
			if (mToken == null || mToken.equals(""))//判断用户是否有登录
			{
				startActivity(new Intent(mContext,UserLoginActivity.class));
			}else
			{
				// Reads issc from the latest details; addCollect and deleteCollect update it on
				// success, so taps alternate between the two requests.
				if (mHouseInfo.issc.equals("1"))//判断是否有收藏
				{
					//1为已收藏,点击取消收藏;否则点击添加收藏
					deleteCollect(mToken, mHouseInfo.houseid);
				}
				else
				{
					addCollect(mToken, mHouseInfo.houseid);
				}
			}
			break;
		case R.id.hd_call_ll://联系经纪人
			// With no agents loaded, the first tap only starts a fetch; the list screen opens on a
			// later tap once the list is filled.
			if (mAgentList.size() == 0)
			{
				getAgentList(mHouseId);
			}else
			{
				Intent intent = new Intent(mContext,CallListActivity.class);
				intent.putExtra("ID", mHouseId);
				intent.putExtra("CONTENT", mHouseName);
				intent.putExtra("TYPE", "2");
				// The list is passed as a Serializable extra, so its elements must be serializable
				// for the intent to be delivered.
				intent.putExtra("AGENTLIST", (Serializable)mAgentList);
				startActivity(intent);
			}
			break;
		case R.id.fhd_xqname_rl://小区楼盘详情
			Intent intent = new Intent(mContext,VillageDetailActivity.class);
			intent.putExtra("VILLAGEID", mHouseInfo.buildid);
			intent.putExtra("VILLAGENAME", mHouseInfo.buildname);
			startActivity(intent);
			break;
		case R.id.fhd_kfjl_more_tv://更多开发记录
			Intent intent_kf = new Intent(mContext,RecordListLookActivity.class);
			intent_kf.putExtra("HOUSEID", mHouseInfo.houseid);
			startActivity(intent_kf);
			break;
		case R.id.fhd_cjjl_more_tv://更多最新成交记录
			Intent intent_cj = new Intent(mContext,RecordListDealActivity.class);
			intent_cj.putExtra("BUILDID", mHouseInfo.buildid);
			startActivity(intent_cj);
			break;
		case R.id.fhd_txqfy_more_tv: // 更多小区租房信息
			Intent intent_zf = new Intent(mContext, VillageRentListActivity.class);
			intent_zf.putExtra("VILLAGENAME", mHouseInfo.buildname);
			intent_zf.putExtra("VILLAGEID", mHouseInfo.buildid);
			startActivity(intent_zf);
			break;
		case R.id.fuf_retry_bn:
		// Both failure views' retry buttons share reload.
		case R.id.funf_retry_bn: // 重试
			reload();
			break;
		default:
			break;
		}
	}

	private void callAgent()
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("是否拨打电话：" + mHouseInfo.phone);
		builder.setTitle("我要看房");
		builder.setPositiveButton("取消",new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("拨号",new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				String phone = mHouseInfo.phone;
				try
				{
					if (phone != null && !"".equals(phone))
					{
						Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + phone));
						getActivity().startActivity(intent);
						addCall(mHouseId, phone);
					} else
					{
						AppUtil.shortToast("暂无联系电话");
					}
				} catch (Exception e)
				{
					AppUtil.shortToast("拨号失败");
				}
			}
		});
		builder.create().show();
	}

	/**
	 * 界面赋值
	 */
	@SuppressLint("SimpleDateFormat")
	private void setUiData()
	{
		// Called only from getHouseInfo's success path, after mHouseInfo has been replaced with
		// the new data.
		initViewPager();//轮播图
		mTvHouseTitle.setText(mHouseInfo.housetitle);//标题
		mTvHouseRent.setText(mHouseInfo.zutotal + "元/月");//租金
		mTvHouseFKFS.setText(ValidateUtil.ContentValidate(mHouseInfo.paytype));//付款方式
		// For example, fang 2, ting 1 and wei 1 give "2室1厅1卫".
		mTvHouseModal.setText(mHouseInfo.fang + "室" + mHouseInfo.ting + "厅" + mHouseInfo.wei + "卫");//户型
		mTvHouseArea.setText(mHouseInfo.innerarea + getResources().getString(R.string.area_square_meters));//面积
		mTvHouseAddress.setText(mHouseInfo.adress1);//地址
		mTvHouseJD.setText(mHouseInfo.housejd);//朝向
		// For example, lcname "5" and streettop "18" give "5层 ( 共18层 )".
		mTvHouseLC.setText(mHouseInfo.lcname + "层 ( 共" + mHouseInfo.streettop + "层 )");//所在楼层
		mTvHouseZX.setText(mHouseInfo.housezx);//装修
		// For example, houseid "1234" is shown as "DJL1234".
		mTvHouseBH.setText("DJL" + mHouseInfo.houseid);//房源编号
		mTvHouseMJ.setText(mHouseInfo.builtarea + getResources().getString(R.string.area_square_meters));//房屋面积
		mTvHouseZZXQ.setText(mHouseInfo.buildname);//已知小区楼盘
		mTvHouseZZJJ.setText("均价：" + mHouseInfo.zzsaleprice + "元/" + getResources().getString(R.string.area_square_meters));//估算单价
		mTvHouseZZWZ.setText("位置：" + mHouseInfo.areaname + "·" + mHouseInfo.districtname);//所属区域
		mTvHouseXQNAME.setText(mHouseInfo.buildname);//小区楼盘的名称
		iniKFJL();
		iniCJJL();
		iniWZZB();
		iniCNXH();
		//查询当前房屋是否有被收藏,有收藏则为深色的图标
		if (mHouseInfo.issc.equals("0"))
		{
			// Only "0" shows the uncollected icon; every other issc value shows the pressed icon
			// and "已收藏".
			mIvCollection.setImageResource(R.drawable.collect_icon);
			mTvCollection.setText("收藏");
		}else
		{
			mIvCollection.setImageResource(R.drawable.collect_press_icon);
			mTvCollection.setText("已收藏");
		}
	}

	private void iniKFJL() //开发记录
	{
		// The whole record section is hidden when date_dk is null or empty; otherwise only the two
		// counts are filled in.
		if (mHouseInfo.date_dk == null || mHouseInfo.date_dk.equals(""))
		{
			mLlHouseKFJL.setVisibility(View.GONE);
		}else
		{
			mTvDKCS7.setText(mHouseInfo.seven_dk);
			mTvDKCStotal.setText(mHouseInfo.total_dk);
		}
	}

	private void iniCJJL()//成交记录
	{
		// A null or empty cjjl hides the section instead of showing an empty list.
		if (mHouseInfo.cjjl == null || mHouseInfo.cjjl.size() == 0)
		{
			mLlHouseCJJL.setVisibility(View.GONE);
		}else
		{
			PAdapter<HouseDetailsCjjlInfo> adapter = new PAdapter<HouseDetailsCjjlInfo>(mContext, mHouseInfo.cjjl, R.layout.items_housedetails_kfjl)
			{
				@Override
				public void convert(PViewHolder helper, HouseDetailsCjjlInfo item)
				{
					TextView cjsj = (TextView)helper.getView(R.id.ihd_kfrq_tv);
					cjsj.setText(item.dealdate);
					TextView jjr = (TextView)helper.getView(R.id.ihd_dkjjr_tv);
					jjr.setText(item.emplname);
					TextView mj = (TextView)helper.getView(R.id.ihd_dkmd_tv);
					mj.setText(item.builtarea + RentDetailFragment.this.getResources().getString(R.string.area_square_meters));
					TextView zj = (TextView)helper.getView(R.id.ihd_zxdh_tv);
					ImageView icon = (ImageView)helper.getView(R.id.ihd_kfrq_iv);
					// The price unit depends on the trade type: an exact match of the rental label
					// gets "元" and one icon, and any other type gets "万" and the other icon.
					if (item.tradetype.equals("租赁"))
					{
						zj.setText(item.price + "元");
						icon.setBackgroundResource(R.drawable.cjjl_cz);
						icon.setVisibility(View.VISIBLE);
					}else
					{
						zj.setText(item.price + "万");
						icon.setBackgroundResource(R.drawable.cjjl_cs);
						icon.setVisibility(View.VISIBLE);
					}
				}
			};
			mLvHouseCJJL.setAdapter(adapter);
			// The ListView sits in a ScrollView, so its height is set to fit all rows instead of
			// scrolling by itself.
			setListViewHeightBasedOnChildren(mLvHouseCJJL);	
		}
	}

	/**
	 * 设置地图中心点的经纬度
	 */
	private void iniWZZB()
	{
		// 判断经纬度是否为空
		if(mHouseInfo.px!=null&& mHouseInfo.py!=null&&!mHouseInfo.px.equals("")&&!mHouseInfo.py.equals("")){
			// LatLng takes latitude first, so py is used as latitude and px as longitude; both
			// strings are parsed as floats.
			LatLng ptCenter = new LatLng(Float.valueOf(mHouseInfo.py), Float.valueOf(mHouseInfo.px));//转格式
			// Clears earlier overlays so that a reload does not stack a second marker.
			mBaiduMap.clear();

			//构建Marker并在地图上显示
			mBaiduMap.addOverlay(new MarkerOptions()
			.position(ptCenter)
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location)));

			// Centring and zoom are sent as two separate updates: first move to the point, then
			// set zoom level 17.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ptCenter));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().zoom(17F).build()));

			// With gestures off, the map is a fixed preview, and any tap on it opens the
			// surroundings screen with the raw px and py strings.
			mBaiduMap.getUiSettings().setAllGesturesEnabled(false);//禁止地图手势

			mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
				@Override
				public boolean onMapPoiClick(MapPoi arg0) {
					return false;
				}

				@Override
				public void onMapClick(LatLng arg0) {
					//点击跳转
					Intent intent = new Intent(mContext,LocationAroundActivity.class);
					intent.putExtra("PX", mHouseInfo.px);
					intent.putExtra("PY", mHouseInfo.py);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the most recently built ShareUtil, if a share was started.
		if (shareUtil != null) {
			shareUtil.ShareUtilonActivityResult(requestCode, resultCode, data);
		}
	}

	private void iniCNXH()
	{
		// mHouse is still empty here; getGuessInfo fills it later and calls notifyDataSetChanged
		// on this adapter.
		mGuessAdapter = new PAdapter<HouseListInfo>(mContext, mHouse, R.layout.items_houselist)
		{
			@Override
			public void convert(PViewHolder helper, HouseListInfo item)
			{
				ImageView mPic = (ImageView)helper.getView(R.id.house_iv);
				// Each item's pic path is appended to a fixed image host, and the default house
				// drawable is used while loading and on error.
				RentDetailFragment.this.mGlide.load("http://apic.realty.example/" + item.pic).asBitmap().placeholder(R.drawable.def_house).error(R.drawable.def_house).centerCrop().dontAnimate().into(mPic);
				TextView mTitle = (TextView)helper.getView(R.id.house_title_tv);
				mTitle.setText(item.housetitle);
				TextView mSQ = (TextView)helper.getView(R.id.house_sq_tv);
				mSQ.setText(item.districtname);
				TextView mContent = (TextView)helper.getView(R.id.house_content_tv);
				mContent.setText(item.fang + "室" + item.ting + "厅" + item.wei + "卫" + " / " + item.builtarea + RentDetailFragment.this.getResources().getString(R.string.area_square_meters) + " / " + item.housezx);
				TextView mTotal = (TextView)helper.getView(R.id.house_total_tv);
				mTotal.setText(item.zutotal + "元/月");
				TextView mPrice = (TextView)helper.getView(R.id.house_price_tv);
				mPrice.setVisibility(View.GONE);
			}
		};
		mLvHouseCNXH.setAdapter(mGuessAdapter);
		// Measures with the rows present now; getGuessInfo measures again after filling mHouse.
		setListViewHeightBasedOnChildren(mLvHouseCNXH);
		mLvHouseCNXH.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3)
			{
				Intent i = new Intent(mContext,RentDetailActivity.class);
				i.putExtra("HOUSEID", mHouse.get(arg2).houseid);
				i.putExtra("HOUSENAME", mHouse.get(arg2).maintitle);
				// Opens another detail screen for the chosen recommendation, using request code
				// 1001.
				startActivityForResult(i, 1001);
			}
		});
	}

	private void initViewPager()//轮播图
	{
		// The pager is sized to the full screen width and 200dp high; mScreenW must already be set
		// by getScreenParams.
		mVpHouseDetails.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(mScreenW, C.dip2px(getActivity(), 200.0F)));
		if (mHouseInfo != null)
		{
			// mPicList now refers to the same list as mHouseInfo.img, which the page click handler
			// later passes to the photo screen.
			mPicList = mHouseInfo.img;	
			mPics = new ArrayList<View>();
			// With no pictures, one placeholder page is shown, so the pager is never empty.
			if (mPicList == null || mPicList.size() == 0)
			{
				ImageView imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setBackgroundResource(R.drawable.housedetails_no);
				mPics.add(imageView);
			} else
			{
				// Both branches build one page per picture; the one-picture case just skips the
				// loop.
				if (mPicList.size() == 1)
				{
					ImageView imageView = new ImageView(mContext);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					mGlide.load("http://apic.realty.example/" + mPicList.get(0).pic).asBitmap().placeholder(R.drawable.housedetails_no).error(R.drawable.housedetails_no).centerCrop().dontAnimate().into(imageView);
					mPics.add(imageView);	
				}else
				{
					for (int i = 0; i < mPicList.size(); i++)
					{
						//加载图片
						ImageView imageView = new ImageView(mContext);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						mGlide.load("http://apic.realty.example/" + mPicList.get(i).pic).asBitmap().placeholder(R.drawable.housedetails_no).error(R.drawable.housedetails_no).centerCrop().dontAnimate().into(imageView);
						mPics.add(imageView);
					}
				}
			}
			// A new adapter is built on every call, so each reload replaces all pages.
			mVpHouseDetails.setAdapter(new AdviseViewPagerAdapter(mPics));
			mVpHouseDetails.setCurrentItem(0);
			mVpHouseDetailsIndex.setText("1" + "/" + (mPicList == null ? 0 : mPicList.size()));	
			mVpHouseDetails.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageSelected(int arg0)
				{
					// Positions are zero-based. For example, page index 2 of 5 pictures shows
					// "3/5".
					mVpHouseDetailsIndex.setText((arg0 + 1) + "/" + mPicList.size());
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2)
				{
				}
				@Override
				public void onPageScrollStateChanged(int arg0)
				{
				}
			});
		}
	}

	/*
	 * 获得手机的屏幕的尺寸
	 */
	@SuppressWarnings("deprecation")
	private void getScreenParams()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenW = dm.widthPixels;
		mScreenH = dm.heightPixels;
	}
	/*
	 * 获得房屋详情的数据
	 */
	private void getHouseInfo(String houseid)
	{
		// The token is sent with the house id, since issc in the reply depends on the request.
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", mToken);
		map.put("houseID", houseid);
		ObjRequest<HouseDetailsResult> request = new ObjRequest<HouseDetailsResult>(Request.Method.POST, "https://apic.realty.example/rent/getsingle?uid=YOUR_UID", HouseDetailsResult.class, map, new Response.Listener<HouseDetailsResult>() {
			@Override
			public void onResponse(HouseDetailsResult data)
			{
				// Both a 200 code and a non-null data object are required; otherwise the failure
				// view is shown instead of the details.
				if (data.getCode() == 200 && data.data != null)
				{
					mHouseInfo = data.data;
					mLoadingView.setVisibility(View.GONE);
					mLoadFailView.setVisibility(View.GONE);
					mLoadNetFail.setVisibility(View.GONE);
					mRlHouseDetail.setVisibility(View.VISIBLE);
					setUiData();
					// Starts the recommendation request only after the details are shown, and that
					// request in turn starts the agent list request.
					getGuessInfo(houseid);
				}
				else
				{
					mLoadingView.setVisibility(View.GONE);
					mLoadNetFail.setVisibility(View.GONE);
					mLoadFailView.setVisibility(View.VISIBLE);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0)
			{
				mLoadingView.setVisibility(View.GONE);
				mLoadFailView.setVisibility(View.GONE);
				mLoadNetFail.setVisibility(View.VISIBLE);
				C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
			}
		});
		request.setTag("getHouseInfo");
		// Timeout of 3000 ms with one retry and multiplier 1.0: the first attempt waits 3000 ms
		// and the retry waits 3000 + 3000 × 1.0 = 6000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}

	private void getGuessInfo(String houseid)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", houseid);
		map.put("type", "4");
		ObjRequest<HouseListResult> request = new ObjRequest<HouseListResult>(Request.Method.POST, "http://apic.realty.example/common/guesswhat?uid=YOUR_UID", HouseListResult.class, map, new Response.Listener<HouseListResult>() {
			@Override
			public void onResponse(HouseListResult data)
			{
				// A non-200 code or null data changes nothing and does not start getAgentList.
				if (data.getCode() == 200)
				{
					if (data.data != null)
					{
						mHouse.clear();
						// Replaces the contents in place, then remeasures, because the list height
						// was fixed while it was still empty.
						mHouse.addAll(data.data.list);
						mGuessAdapter.notifyDataSetChanged();
						setListViewHeightBasedOnChildren(mLvHouseCNXH);
						// This is the only automatic start of the agent fetch; if this request
						// fails, the list is fetched on the first call-button tap instead.
						getAgentList(houseid);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0)
			{
				C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
			}
		});
		request.setTag("getGuessInfo");
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}

	private void getAgentList(String houseid)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("houseid", houseid);
		ObjRequest<AgentListResult> request = new ObjRequest<AgentListResult>(Request.Method.POST, "http://apic.realty.example/common/moreagent?uid=YOUR_UID", AgentListResult.class, map, new Response.Listener<AgentListResult>() {
			@Override
			public void onResponse(AgentListResult data)
			{
				if (data.getCode() == 200)
				{
					// mAgentList is replaced only by a non-empty list, so an empty reply keeps any
					// earlier entries.
					if (data.data.list != null && data.data.list.size() > 0)
					{
						mAgentList.clear();
						mAgentList.addAll(data.data.list);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0)
			{
				// Switches to the network-failure view only while the details are not yet visible,
				// so a late failure does not hide a page that has already loaded.
				if (mRlHouseDetail.getVisibility() != View.VISIBLE)
				{
					mLoadingView.setVisibility(View.GONE);
					mLoadFailView.setVisibility(View.GONE);
					mLoadNetFail.setVisibility(View.VISIBLE);
				}
				C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
			}
		});
		// Shares the details tag, so onDestroy's cancelAll("getHouseInfo") also cancels this
		// request.
		request.setTag("getHouseInfo");
		request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}
	/*
	 * 收藏
	 */
	private void addCollect(String token, String fid)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("focusId", fid);
		map.put("kind", "2");//收藏类别,2为房屋
		ObjRequest<ApiResult> request = new ObjRequest<ApiResult>(Request.Method.POST, "https://apic.realty.example/mine/AddFocus?uid=YOUR_UID", ApiResult.class, map, new Response.Listener<ApiResult>() {
			@Override
			public void onResponse(ApiResult data)
			{
				if (data.getCode() == 200)
				{
					C.showToastShort(mContext, "收藏成功");
					// The icon, label and issc change only on code 200, so the next tap sends
					// deleteCollect; other codes show the server's message.
					mIvCollection.setImageResource(R.drawable.collect_press_icon);
					mTvCollection.setText("已收藏");
					mHouseInfo.issc = "1";
				}else
				{
					C.showToastShort(mContext, ""+data.getMsg());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0)
			{
				C.showToastShort(mContext, "收藏失败");
			}
		});
		request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}

	/*
	 * 取消收藏
	 */
	private void deleteCollect(String token, String fid)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("focusId", fid);
		map.put("kind", "2");//收藏类别,2为房屋
		ObjRequest<ApiResult> request = new ObjRequest<ApiResult>(Request.Method.POST, "https://apic.realty.example/mine/CancelFocus?uid=YOUR_UID", ApiResult.class, map, new Response.Listener<ApiResult>() {
			@Override
			public void onResponse(ApiResult data)
			{
				if (data.getCode() == 200)
				{
					C.showToastShort(mContext, "已取消收藏");
					mIvCollection.setImageResource(R.drawable.collect_icon);
					mTvCollection.setText("收藏");
					// Resetting issc to "0" makes the next tap send addCollect again.
					mHouseInfo.issc = "0";
				}else
				{
					C.showToastShort(mContext, ""+data.getMsg());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0)
			{
				C.showToastShort(mContext, "取消收藏失败");
			}
		});
		request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}

	private void addCall(String fid, String phone)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", fid);
		map.put("phone", phone);
		map.put("type", "2");
		ObjRequest<ApiResult> request = new ObjRequest<ApiResult>(Request.Method.POST, "http://apic.realty.example/common/call?uid=YOUR_UID", ApiResult.class, map, new Response.Listener<ApiResult>() {
			@Override
			public void onResponse(ApiResult data)
			{
				if (data.getCode() == 200)
				{
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0)
			{
			}
		});
		request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}

	//轮播图的适配器
	public class AdviseViewPagerAdapter extends PagerAdapter
	{
		/**
		 * Pre-built page views, one per picture or a single placeholder, made by initViewPager.
		 */
		private List<View> listview;

		public AdviseViewPagerAdapter(List<View> listview)
		{

			this.listview = listview;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// The page is removed when it leaves the pager's range, so the same view can be added
			// again by instantiateItem without having two parents.
			container.removeView(listview.get(position));
		}

		@Override
		public int getItemPosition(Object object)
		{
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position)
		{
			container.addView(listview.get(position));
			listview.get(position).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					// The placeholder page shown for a house without pictures ignores taps,
					// because mPicList is then null or empty.
					if (mPicList != null && mPicList.size() > 0)
					{
						Intent i = new Intent(mContext,HouseDetailPhotoActivity.class);
						// The page position doubles as the picture index, since pages map
						// one-to-one to mPicList entries when there are pictures.
						i.putExtra("POSITION", position);
						i.putExtra("IMGLIST", (Serializable)mPicList);
						startActivity(i);
					}
				}	
			});
			return listview.get(position);
		}

		@Override
		public int getCount()
		{
			return listview.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// instantiateItem returns the page view itself, so identity comparison is enough.
			return arg0 == arg1;
		}
	}

	//动态添加list高度
	public void setListViewHeightBasedOnChildren(ListView listView)
	{
		//获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null)
		{
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++)
			{
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
				// height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Adds a divider between each pair of rows. For example, 3 rows of 100px with a 2px
			// divider give 300 + 2 × 2 = 304px.
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	/** Shows the loading view and fetches the details again. */
	private void reload()
	{
		// Restores the same view state as initView's start before requesting again; used by both
		// retry buttons and by onResume when the token changes.
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadFailView.setVisibility(View.GONE);
		mLoadNetFail.setVisibility(View.GONE);
		mRlHouseDetail.setVisibility(View.GONE);
		getHouseInfo(mHouseId);//获得房源详情
	}
}
