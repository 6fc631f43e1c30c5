/*
 * Shows one house listing inside a host activity. initView binds the views and posts the detail
 * request. A successful reply fills every section through setUiData and then chains the guess-list
 * request, and that request's success chains the agent-list request. mHouseInfo is the shared
 * state read by the click handlers, the share button, the map tap and the favourite toggle, so
 * they see an empty HouseDetailsInfo until the first reply arrives. The host must call setHouseID,
 * and optionally setSearchParam, before the view is created, because initView sends the first
 * request at once; lifecycle callbacks forward to the map view and cancel tagged Volley requests
 * on destroy.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.CalculateActivity;
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.activity.house.CallListActivity;
import com.solrolor.devices.activity.house.HouseDetailActivity;
import com.solrolor.devices.activity.house.HouseDetailPhotoActivity;
import com.solrolor.devices.activity.house.LocationAroundActivity;
import com.solrolor.devices.activity.house.RecordListDealActivity;
import com.solrolor.devices.activity.house.RecordListLookActivity;
import com.solrolor.devices.activity.house.VillageDetailActivity;
import com.solrolor.devices.activity.house.VillageHouseListActivity;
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
import com.solrolor.devices.model.SearchParamHouse;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.ShareUtil;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the single click listener for the clickable views bound in initView; onClick dispatches
 * on the view id.
 */
public class HouseDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Share icon looked up in the host activity's title bar, not in this fragment's layout, so the
     * host's layout must contain apptitlebar_iv_share.
     */
    private View ivShare;
    private View lay = null;
    private Context mContext;
    /**
     * Token read at view creation and again on each onResume; a change between the two triggers a
     * full reload so the favourite state matches the current login.
     */
    private String mToken;
    /**
     * Id posted to the detail, guess-list and agent-list requests; set through setHouseID before
     * the view is created.
     */
    private String mHouseId;
    private RelativeLayout mRlHouseDetail;
    /**
     * Starts as an empty instance so handlers can read it before the first reply; each successful
     * detail reply replaces it, and the favourite calls update its issc flag in place.
     */
    private HouseDetailsInfo mHouseInfo = new HouseDetailsInfo();
    private PAdapter<HouseListInfo> mGuessAdapter;
    /**
     * Filters forwarded to the guess-list request; the empty default is used when setSearchParam
     * is never called.
     */
    private SearchParamHouse mSearchParam = new SearchParamHouse();
    private View mLoadingView, mLoadFailView;
    private View mLoadNetFail;
    private TextView mTvCollection, mLoadFailInfo;
    private TextView mTvCall;
    private LinearLayout mLlCollection, mLlCall;
    private ImageView mIvCollection;
    private Button mLoadFailReLoad, mLoadNetFailReLoad;
    private ScrollView mSvHouseDetails;
    private RelativeLayout mRlVpHouseDetails;
    private ViewPager mVpHouseDetails;
    private TextView mVpHouseDetailsIndex;
    private TextView mTvHouseTitle, mTvHouseTotal, mTvHouseModal, mTvHouseArea, mTvHousePrice, mTvHouseAddress,
            mTvHouseSF, mTvHouseYG, mTvHouseLC, mTvHouseZX, mTvHouseCX, mTvhouseBH, mTvHouseFBSJ, mTvHouseAreaL,
            mTvHousePriceL, mTvHouseMJ, mTvHouseXQ;
    private LinearLayout mLlRefresh;
    private TextView mTvHouseXQNAME, mTvHouseZZXQ, mTvHouseZZJJ, mTvHouseZZWZ;
    private RelativeLayout mRlHouseXQNAME, mRlCalculate;
    /**
     * Image entries of the current listing; initViewPager points this at mHouseInfo.img, and the
     * pager's index text and the photo viewer read it.
     */
    private List<HouseDetailsImgInfo> mPicList = new ArrayList<HouseDetailsImgInfo>();
    /**
     * Pager pages built from mPicList: one ImageView per picture, or a single placeholder when
     * there are none.
     */
    private ArrayList<View> mPics = new ArrayList<View>();
    private TextView mTvHouseKFJLMore, mTvHouseCJJLMore, mTvHouseZZXQMore;
    /**
     * Backing rows for the guess list; getGuessInfo replaces its contents, and the item click
     * reads from it by position.
     */
    private List<HouseListInfo> mHouse = new ArrayList<HouseListInfo>();
    /**
     * Agents for the call button; filled by getAgentList and passed whole to CallListActivity.
     */
    private List<AgentDetailsInfo> mAgentList = new ArrayList<AgentDetailsInfo>();
    private LinearLayout mLlHouseKFJL, mLlHouseCJJL;
    private TextView mTvDKCS7, mTvDKCStotal;
    private ListView mLvHouseCJJL;
    private ListView mLvHouseCNXH;
    /**
     * Map view whose lifecycle is forwarded from onResume, onPause and onDestroy.
     */
    private TextureMapView mMapView = null;
    private BaiduMap mBaiduMap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        C.showLog("HouseDetailFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching; initView must run here because it binds the views and sends
        // the first detail request.
        lay = inflater.inflate(R.layout.fragment_housedetail, container, false);
        initView(lay);
        return lay;
    }

    @Override
    public void onResume() {
        // Keep the token from before the pause so it can be compared with the current one. For
        // example, after returning from UserLoginActivity with a new login, the token changes from
        // empty to a value, and the details are fetched again with it.
        String oldToken = mToken;
        mToken = SharedPrefData.getString("Token", "");
        if (oldToken != null && !oldToken.equals(mToken)) {
            reload();
        }
        // The map view must receive resume and pause together with the fragment.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        // Cancelling by tag stops Volley from delivering replies to these three requests after the
        // fragment is destroyed.
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getHouseInfo");
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getGuessInfo");
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getAgentList");
        super.onDestroy();
        // myShareUtil exists only after a successful share tap, hence the null check.
        if (myShareUtil != null) {
            myShareUtil.Destroy();
        }
    }

    /**
     * Must be called before onCreateView, since initView posts the detail request with mHouseId;
     * hname is later sent as the CONTENT extra to the call list.
     */
    public void setHouseID(String hid, String hname) {
        this.mHouseId = hid;
        this.mHouseName = hname;
    }

    /**
     * Replaces the filter object whose fields getGuessInfo posts; a call made after the guess
     * request has been sent does not change that request.
     */
    public void setSearchParam(SearchParamHouse sp) {
        this.mSearchParam = sp;
    }

    private void initView(View v) {
        mContext = getActivity();
        // A stored dkcj value of exactly cj reveals the iv_cjdk view; any other value, including
        // the empty default, leaves it as laid out.
        String temp = SharedPrefData.getString("dkcj", "");
        if (temp.equals("cj")) {
            v.findViewById(R.id.iv_cjdk).setVisibility(View.VISIBLE);
        }
        ivShare = getActivity().findViewById(R.id.apptitlebar_iv_share);
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing needs a building name and a non-empty first image path; otherwise a
                // toast reports nothing to share. Before the details load, buildname is still
                // null, so the toast path runs.
                if (mHouseInfo.buildname != null && mHouseInfo.buildname.length() > 0 && mHouseInfo.img != null
                        && mHouseInfo.img.size() > 0 && mHouseInfo.img.get(0).pic != null
                        && mHouseInfo.img.get(0).pic.length() > 0) {
                    C.showLogE(mHouseInfo.img.get(0).pic + "----" + mHouseInfo.url);
                    // Keep the ShareUtil in a field so onActivityResult can forward results to it
                    // and onDestroy can release it.
                    myShareUtil = new ShareUtil(getActivity(), getActivity(), mHouseInfo.districtname, mHouseInfo.buildname, mHouseInfo.housetitle, mHouseInfo.fang, mHouseInfo.ting,
                            mHouseInfo.wei, mHouseInfo.img.get(0).pic, mHouseInfo.url);
                } else {
                    C.showToastShort(getActivity(), "没有可以分享的");
                }
            }
        });
        mToken = SharedPrefData.getString("Token", "");
        // Screen width must be known before initViewPager sizes the pager.
        getScreenParams();
        mRlHouseDetail = (RelativeLayout) v.findViewById(R.id.housedetail_rl);
        mLoadingView = v.findViewById(R.id.show_updating);
        mLoadFailView = v.findViewById(R.id.show_updatefail);
        mLoadFailInfo = (TextView) v.findViewById(R.id.fuf_info_tv);
        mLoadFailReLoad = (Button) v.findViewById(R.id.fuf_retry_bn);
        mLoadFailReLoad.setOnClickListener(this);
        mLoadNetFail = v.findViewById(R.id.show_netfail);
        mLoadNetFailReLoad = (Button) v.findViewById(R.id.funf_retry_bn);
        mLoadNetFailReLoad.setOnClickListener(this);
        mLlCollection = (LinearLayout) v.findViewById(R.id.hd_collection_ll);
        mLlCollection.setOnClickListener(this);
        mIvCollection = (ImageView) v.findViewById(R.id.hd_collection_iv);
        mTvCollection = (TextView) v.findViewById(R.id.hd_collection_tv);
        mLlCall = (LinearLayout) v.findViewById(R.id.hd_call_ll);
        mLlCall.setOnClickListener(this);
        mTvCall = (TextView) v.findViewById(R.id.hd_call_tv);

        mSvHouseDetails = (ScrollView) v.findViewById(R.id.fhd_sv);
        mRlVpHouseDetails = (RelativeLayout) v.findViewById(R.id.fhd_vp_rl);
        mVpHouseDetails = (ViewPager) v.findViewById(R.id.fhd_vp);
        mVpHouseDetailsIndex = (TextView) v.findViewById(R.id.fhd_vp_index_tv);
        mTvHouseTitle = (TextView) v.findViewById(R.id.fhd_title_tv);
        mTvHouseTotal = (TextView) v.findViewById(R.id.fhd_total_tv);
        mTvHouseModal = (TextView) v.findViewById(R.id.fhd_modal_tv);
        mTvHouseArea = (TextView) v.findViewById(R.id.fhd_area_tv);
        mTvHouseAreaL = (TextView) v.findViewById(R.id.fhd_area);
        mTvHousePrice = (TextView) v.findViewById(R.id.fhd_price_tv);
        mTvHousePriceL = (TextView) v.findViewById(R.id.fhd_price);
        mLlRefresh = (LinearLayout) v.findViewById(R.id.fhd_refresh_ll);
        mLlRefresh.setOnClickListener(this);
        mTvHouseAddress = (TextView) v.findViewById(R.id.fhd_address_tv);
        mTvHouseSF = (TextView) v.findViewById(R.id.fhd_sf_tv);
        mTvHouseYG = (TextView) v.findViewById(R.id.fhd_yg_tv);
        mTvHouseLC = (TextView) v.findViewById(R.id.fhd_lc_tv);
        mTvHouseZX = (TextView) v.findViewById(R.id.fhd_zx_tv);
        mTvHouseCX = (TextView) v.findViewById(R.id.fhd_cx_tv);
        mTvhouseBH = (TextView) v.findViewById(R.id.fhd_bh_tv);
        mTvHouseFBSJ = (TextView) v.findViewById(R.id.fhd_cbsj_tv);
        mRlHouseXQNAME = (RelativeLayout) v.findViewById(R.id.fhd_xqname_rl);
        mRlHouseXQNAME.setOnClickListener(this);
        mTvHouseXQNAME = (TextView) v.findViewById(R.id.fhd_xqname_tv);
        mRlCalculate = (RelativeLayout) v.findViewById(R.id.fhd_calculate_rl);
        mRlCalculate.setOnClickListener(this);
        // Zoom buttons are hidden, and mBaiduMap is kept so iniWZZB can place the marker later.
        mMapView = (TextureMapView) v.findViewById(R.id.fhd_wzzb_tmv);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mLlHouseKFJL = (LinearLayout) v.findViewById(R.id.fhd_kfjl_ll);
        mTvDKCS7 = (TextView) v.findViewById(R.id.fhd_dkcs7_tv);
        mTvDKCStotal = (TextView) v.findViewById(R.id.fhd_dkcs_total_tv);
        mTvHouseKFJLMore = (TextView) v.findViewById(R.id.fhd_kfjl_more_tv);
        mTvHouseKFJLMore.setOnClickListener(this);
        mLvHouseCJJL = (ListView) v.findViewById(R.id.fhd_cjjl_lv);
        mLlHouseCJJL = (LinearLayout) v.findViewById(R.id.fhd_cjjl_ll);
        mTvHouseCJJLMore = (TextView) v.findViewById(R.id.fhd_cjjl_more_tv);
        mTvHouseCJJLMore.setOnClickListener(this);
        mTvHouseZZXQ = (TextView) v.findViewById(R.id.fhd_txqfy_xq_tv);
        mTvHouseZZJJ = (TextView) v.findViewById(R.id.fhd_txqfy_jj_tv);
        mTvHouseZZWZ = (TextView) v.findViewById(R.id.fhd_txqfy_wz_tv);
        mTvHouseZZXQMore = (TextView) v.findViewById(R.id.fhd_txqfy_more_tv);
        mTvHouseZZXQMore.setOnClickListener(this);
        mLvHouseCNXH = (ListView) v.findViewById(R.id.fhd_cnxh_lv);

        // Start in the loading state with the content hidden; getHouseInfo's callbacks switch to
        // the content, the fail view or the network-fail view.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadFailView.setVisibility(View.GONE);
        mLoadNetFail.setVisibility(View.GONE);
        mRlHouseDetail.setVisibility(View.GONE);
        getHouseInfo(mHouseId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hd_collection_ll:
                // Without a token the tap goes to login instead; onResume then sees the changed
                // token and reloads.
                if (mToken == null || mToken.equals("")) {
                    Intent intent = new Intent(mContext, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    // An issc of 1 means already favourited, so the tap removes the favourite; any
                    // other value adds it. The reply handlers flip issc, so the next tap does the
                    // opposite.
                    if (mHouseInfo.issc.equals("1")) {
                        deleteCollect(mToken, mHouseInfo.houseid);
                    } else {
                        addCollect(mToken, mHouseInfo.houseid);
                    }
                }
                break;
            case R.id.hd_call_ll:
                // With no agents yet, remember the tap and fetch them; getAgentList replays this
                // case once a non-empty list arrives, and the replay reaches the else branch.
                if (mAgentList.size() == 0) {
                    mPendingCall = true;
                    getAgentList(mHouseId);
                } else {
                    Intent intent = new Intent(mContext, CallListActivity.class);
                    intent.putExtra("ID", mHouseId);
                    intent.putExtra("CONTENT", mHouseName);
                    intent.putExtra("TYPE", "1");
                    intent.putExtra("AGENTLIST", (Serializable) mAgentList);
                    startActivity(intent);
                }
                break;
            case R.id.fhd_refresh_ll:
                mTvHousePrice.setText(mHouseInfo.saleprice + "元");
                // Toggle between built and inner figures, keyed on the label text. For example,
                // with the label reading 建面, the tap shows innerarea and salepriceinner and
                // relabels to 套内 and 套内单价; the next tap restores builtarea and saleprice under 建面.
                if (mTvHouseAreaL.getText().toString().equals("建面")) {
                    mTvHouseArea.setText(mHouseInfo.innerarea
                            + getResources().getString(R.string.area_square_meters));
                    mTvHouseAreaL.setText("套内");
                    mTvHousePrice.setText(mHouseInfo.salepriceinner + "元/"
                            + getResources().getString(R.string.area_square_meters));
                    mTvHousePriceL.setText("套内单价");
                } else {
                    mTvHouseArea.setText(mHouseInfo.builtarea
                            + getResources().getString(R.string.area_square_meters));
                    mTvHouseAreaL.setText("建面");
                    mTvHousePrice.setText(mHouseInfo.saleprice + "元/"
                            + getResources().getString(R.string.area_square_meters));
                    mTvHousePriceL.setText("建面单价");
                }
                break;
            case R.id.fhd_xqname_rl:
                // The building id and name go to the village detail screen; the same pair is used
                // by the same-village list below.
                Intent villageIntent = new Intent(mContext, VillageDetailActivity.class);
                villageIntent.putExtra("VILLAGEID", mHouseInfo.buildid);
                villageIntent.putExtra("VILLAGENAME", mHouseInfo.buildname);
                startActivity(villageIntent);
                break;
            case R.id.fhd_kfjl_more_tv:
                Intent lookIntent = new Intent(mContext, RecordListLookActivity.class);
                lookIntent.putExtra("HOUSEID", mHouseInfo.houseid);
                startActivity(lookIntent);
                break;
            case R.id.fhd_cjjl_more_tv:
                Intent dealIntent = new Intent(mContext, RecordListDealActivity.class);
                dealIntent.putExtra("BUILDID", mHouseInfo.buildid);
                startActivity(dealIntent);
                break;
            case R.id.fhd_txqfy_more_tv:
                Intent sameVillageIntent = new Intent(mContext, VillageHouseListActivity.class);
                sameVillageIntent.putExtra("VILLAGENAME", mHouseInfo.buildname);
                sameVillageIntent.putExtra("VILLAGEID", mHouseInfo.buildid);
                startActivity(sameVillageIntent);
                break;
            case R.id.fhd_calculate_rl:
                Intent calcIntent = new Intent(mContext, CalculateActivity.class);
                startActivity(calcIntent);
                break;
            // Both retry buttons run the same reload.
            case R.id.fuf_retry_bn:
            case R.id.funf_retry_bn:
                reload();
                break;
            default:
                break;
        }
    }

    /**
     * Fills every section from mHouseInfo after each successful detail reply, so all views are
     * overwritten on a reload and the area toggle is reset to the built figures.
     */
    private void setUiData() {
        initViewPager();
        mTvHouseTitle.setText(mHouseInfo.housetitle);
        mTvHouseTotal.setText(mHouseInfo.saletotal + "万");
        mTvHouseModal.setText(mHouseInfo.fang + "室" + mHouseInfo.ting + "厅" + mHouseInfo.wei + "卫");
        mTvHouseArea.setText(mHouseInfo.builtarea + getResources().getString(R.string.area_square_meters));
        mTvHouseAreaL.setText("建面");
        mTvHousePrice.setText(mHouseInfo.saleprice + "元/"
                + getResources().getString(R.string.area_square_meters));
        mTvHousePriceL.setText("建面单价");
        mTvHouseAddress.setText(mHouseInfo.adress1);
        mTvHouseSF.setText("约" + mHouseInfo.sf + "万");
        mTvHouseYG.setText(mHouseInfo.yg + "元");
        String slc;
        // Floor band: a result of -1 against 10 gives 低, a result of 1 against 20 gives 高, and any
        // other pair of results gives 中.
        if (C.StringCompare(mHouseInfo.lcname, "10") == -1) {
            slc = "低";
        } else if (C.StringCompare(mHouseInfo.lcname, "20") == 1) {
            slc = "高";
        } else {
            slc = "中";
        }
        // Example: band 中 with streettop 18 renders 中层 ( 共18层 ).
        mTvHouseLC.setText(slc + "层" + " ( 共" + mHouseInfo.streettop + "层" + " )");
        mTvHouseZX.setText(mHouseInfo.housezx);
        mTvHouseCX.setText(mHouseInfo.housecx);
        // The number is the house id with a DJL prefix, so id 123 shows DJL123.
        mTvhouseBH.setText("DJL" + mHouseInfo.houseid);
        // Only the first 10 characters of depudate are shown, so the value must be at least that
        // long.
        mTvHouseFBSJ.setText(mHouseInfo.depudate.substring(0, 10));
        mTvHouseZZXQ.setText(mHouseInfo.buildname);
        mTvHouseZZJJ.setText(
                "均价：" + mHouseInfo.zzsaleprice + "元/" + getResources().getString(R.string.area_square_meters));
        mTvHouseZZWZ.setText("位置：" + mHouseInfo.areaname + "·" + mHouseInfo.districtname);
        mTvHouseXQNAME.setText(mHouseInfo.buildname);
        // Section fillers run after the header fields; iniCNXH binds the guess list to mHouse,
        // which getGuessInfo fills afterwards.
        iniKFJL();
        iniCJJL();
        iniWZZB();
        iniCNXH();
        // Only an issc of 0 shows the unfavourited icon and text; any other value shows the
        // favourited state.
        if (mHouseInfo.issc.equals("0")) {
            mIvCollection.setImageResource(R.drawable.collect_icon);
            mTvCollection.setText("收藏");
        } else {
            mIvCollection.setImageResource(R.drawable.collect_press_icon);
            mTvCollection.setText("已收藏");
        }
    }

    private void iniKFJL() {
        // A null or 0 total hides the section; otherwise the seven_dk and total_dk counts are
        // shown as received.
        if (mHouseInfo.total_dk == null || mHouseInfo.total_dk.equals("0")) {
            mLlHouseKFJL.setVisibility(View.GONE);
        } else {
            mTvDKCS7.setText(mHouseInfo.seven_dk);
            mTvDKCStotal.setText(mHouseInfo.total_dk);
        }
    }

    private void iniCJJL() {
        // Hide the section when there are no cjjl records; otherwise bind them and fix the list
        // height to its rows.
        if (mHouseInfo.cjjl == null || mHouseInfo.cjjl.size() == 0) {
            mLlHouseCJJL.setVisibility(View.GONE);
        } else {
            PAdapter<HouseDetailsCjjlInfo> adapter = new PAdapter<HouseDetailsCjjlInfo>(mContext,
                    mHouseInfo.cjjl, R.layout.items_housedetails_kfjl) {
                @Override
                public void convert(PViewHolder helper, HouseDetailsCjjlInfo item) {
                    TextView cjsj = helper.getView(R.id.ihd_kfrq_tv);
                    cjsj.setText(item.dealdate);
                    TextView jjr = helper.getView(R.id.ihd_dkjjr_tv);
                    jjr.setText(item.emplname);
                    TextView mj = helper.getView(R.id.ihd_dkmd_tv);
                    mj.setText(
                            item.builtarea + HouseDetailFragment.this.getResources().getString(R.string.area_square_meters));
                    TextView zj = helper.getView(R.id.ihd_zxdh_tv);
                    ImageView icon = (ImageView) helper.getView(R.id.ihd_kfrq_iv);
                    // Records of type 租赁 show the price in 元 with the cjjl_cz icon; all other
                    // types show it in 万 with the cjjl_cs icon.
                    if (item.tradetype.equals("租赁")) {
                        zj.setText(item.price + "元");
                        icon.setBackgroundResource(R.drawable.cjjl_cz);
                        icon.setVisibility(View.VISIBLE);
                    } else {
                        zj.setText(item.price + "万");
                        icon.setBackgroundResource(R.drawable.cjjl_cs);
                        icon.setVisibility(View.VISIBLE);
                    }

                }
            };
            mLvHouseCJJL.setAdapter(adapter);
            // Height must be set after the adapter, since the measurement walks the adapter's
            // rows.
            setListViewHeightBasedOnChildren(mLvHouseCJJL);
        }
    }

    private void iniWZZB() {
        // Missing or empty coordinates leave the map as it is, with no marker and no tap handler.
        if (mHouseInfo.px == null || mHouseInfo.py == null || "".equals(mHouseInfo.px) || "".equals(mHouseInfo.py)) {

        } else {
            // LatLng takes latitude first, so py is used as latitude and px as longitude; both are
            // parsed as float and then widened.
            LatLng ptCenter = new LatLng(Float.valueOf(mHouseInfo.py), Float.valueOf(mHouseInfo.px));
            // Clearing first keeps a reload from stacking a second marker.
            mBaiduMap.clear();
            OverlayOptions option = new MarkerOptions().position(ptCenter).icon(
                    BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_location));
            mBaiduMap.addOverlay(option);
            // Center on the house, then zoom to level 17 as a separate status update.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ptCenter));
            mBaiduMap.setMapStatus(
                    MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
            // Gestures are off so the map stays fixed on the marker; a tap opens the
            // surrounding-area screen with the raw px and py strings instead.
            mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
            mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                /**
                 * 地图单击事件回调函数
                 * 
                 * @param point 点击的地理坐标
                 */
                @Override
                public void onMapClick(LatLng point) {
                    Intent intent = new Intent(mContext, LocationAroundActivity.class);
                    intent.putExtra("PX", mHouseInfo.px);
                    intent.putExtra("PY", mHouseInfo.py);
                    startActivity(intent);
                }

                /**
                 * 地图内 Poi 单击事件回调函数
                 * 
                 * @param mapPoi 点击的 poi 信息
                 */
                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    // Returning false leaves POI taps unhandled here.
                    return false;
                }
            });
        }
    }

    /**
     * Created on a successful share tap and kept for result forwarding and cleanup.
     */
    private ShareUtil myShareUtil;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (myShareUtil != null) {
            myShareUtil.ShareUtilonActivityResult(requestCode, resultCode, data);
        }
    }

    private void iniCNXH() {
        // Rebuilt on every setUiData. Each row loads its picture with Glide, using def_house as
        // placeholder and error image, and joins fang, ting, wei, builtarea and housezx. For
        // example, 3, 2, 1, 89 and 精装 give 3室2厅1卫 / 89 plus the area unit / 精装.
        mGuessAdapter = new PAdapter<HouseListInfo>(mContext, mHouse, R.layout.items_houselist) {

            @Override
            public void convert(PViewHolder helper, HouseListInfo item) {
                ImageView mPic = helper.getView(R.id.house_iv);
                HouseDetailFragment.this.mGlide.load("http://api.example/" + item.pic).asBitmap()
                        .placeholder(R.drawable.def_house)
                        .error(R.drawable.def_house)
                        .centerCrop()
                        .dontAnimate()
                        .into(mPic);
                TextView mTitle = helper.getView(R.id.house_title_tv);
                mTitle.setText(item.housetitle);
                TextView mSQ = helper.getView(R.id.house_sq_tv);
                mSQ.setText(item.districtname);
                TextView mContent = helper.getView(R.id.house_content_tv);
                mContent.setText(item.fang + "室" + item.ting + "厅" + item.wei + "卫" + " / "
                        + item.builtarea + HouseDetailFragment.this.getResources().getString(R.string.area_square_meters)
                        + " / " + item.housezx);
                TextView mTotal = helper.getView(R.id.house_total_tv);
                mTotal.setText(item.saletotal + "万");
                TextView mPrice = helper.getView(R.id.house_price_tv);
                mPrice.setText(
                        item.saleprice + "元/" + HouseDetailFragment.this.getResources().getString(R.string.area_square_meters));

            }

        };
        mLvHouseCNXH.setAdapter(mGuessAdapter);
        // Measured while mHouse may still be empty; getGuessInfo measures again after filling it.
        setListViewHeightBasedOnChildren(mLvHouseCNXH);
        mLvHouseCNXH.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a guessed house opens another detail screen for it, started for result
                // with request code 1001.
                Intent intent = new Intent(mContext, HouseDetailActivity.class);
                intent.putExtra("HOUSEID", mHouse.get(position).houseid);
                intent.putExtra("HOUSENAME", mHouse.get(position).maintitle);
                startActivityForResult(intent, 1001);

            }
        });
    }

    /**
     * Rebuilds the photo pager from mHouseInfo.img. Its width is mScreenW from getScreenParams,
     * and its height is the value C.dip2px returns for 200.
     */
    private void initViewPager() {
        mVpHouseDetails.setLayoutParams(new RelativeLayout.LayoutParams(mScreenW,
                C.dip2px(getActivity(), 200)));
        if (mHouseInfo != null) {
            mPicList = mHouseInfo.img;
            mPics = new ArrayList<View>();
            // No images gives one placeholder page; the one-image and many-image branches build
            // pages the same way, one Glide-loaded ImageView per entry.
            if (mPicList == null || mPicList.size() == 0) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setBackgroundResource(R.drawable.housedetails_no);
                mPics.add(imageView);
            } else if (mPicList.size() == 1) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mGlide.load("http://api.example/" + mPicList.get(0).pic).asBitmap()
                        .placeholder(R.drawable.housedetails_no)
                        .error(R.drawable.housedetails_no)
                        .centerCrop()
                        .dontAnimate()
                        .into(imageView);
                mPics.add(imageView);
            } else {
                for (int i = 0; i < mPicList.size(); i++) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    mGlide.load("http://api.example/" + mPicList.get(i).pic).asBitmap()
                            .placeholder(R.drawable.housedetails_no)
                            .error(R.drawable.housedetails_no)
                            .centerCrop()
                            .dontAnimate()
                            .into(imageView);
                    mPics.add(imageView);
                }
            }
            // A fresh adapter each time replaces any pages from an earlier load.
            mVpHouseDetails.setAdapter(new AdviseViewPagerAdapter(mPics));
            mVpHouseDetails.setCurrentItem(0);
            // Index text counts pictures, not pages: with no images it reads 1/0 while the
            // placeholder page shows. With 4 images, selecting the third page calls
            // onPageSelected(2) and shows 3/4.
            mVpHouseDetailsIndex.setText("1/" + (mPicList == null ? 0 : mPicList.size()));
            mVpHouseDetails.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    mVpHouseDetailsIndex.setText((position + 1) + "/" + mPicList.size());
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
    }

    /**
     * Serves a fixed list of prebuilt views. Each page's key object is the view itself, so
     * isViewFromObject compares by identity, and instantiateItem and destroyItem only add and
     * remove that view.
     */
    public class AdviseViewPagerAdapter extends PagerAdapter {
        private List<View> listview;

        public AdviseViewPagerAdapter(List<View> listview) {
            this.listview = listview;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(listview.get(position));

        }

        @Override
        public int getItemPosition(Object object) {
            // PagerAdapter's default reports every page as unchanged, so notifyDataSetChanged
            // would not rebuild pages; setting a new adapter is how the pages change.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(listview.get(position));
            // Page taps open the photo viewer at the tapped position with the full image list;
            // when there are no images, taps on the placeholder page do nothing.
            listview.get(position).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPicList != null && mPicList.size() > 0) {
                        Intent i = new Intent(mContext, HouseDetailPhotoActivity.class);
                        i.putExtra("POSITION", position);
                        i.putExtra("IMGLIST", (Serializable) mPicList);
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
            return view == object;
        }
    }

    /**
     * Stores the default display's pixel size; mScreenW sizes the pager width.
     */
    private void getScreenParams() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenW = dm.widthPixels;
        mScreenH = dm.heightPixels;

    }

    /**
     * Posts the token and id. A code 200 reply with data replaces mHouseInfo, shows and fills the
     * content, and chains getGuessInfo. Any other reply shows the generic fail view, and a Volley
     * error shows the network-fail view.
     */
    private void getHouseInfo(final String houseid) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", mToken);
        map.put("id", houseid);
        ObjRequest<HouseDetailsResult> request = new ObjRequest<>(Request.Method.POST,
                "https://api.example/esf/getesfdetail?uid=YOUR_UID",
                HouseDetailsResult.class, map,
                new Response.Listener<HouseDetailsResult>() {

                    public void onResponse(HouseDetailsResult data) {
                        if (data.getCode() == 200 && data.data != null) {
                            // Replacing the object discards any local issc change from an earlier
                            // favourite call, so the server's value wins after a reload.
                            mHouseInfo = data.data;
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.GONE);
                            mLoadNetFail.setVisibility(View.GONE);
                            mRlHouseDetail.setVisibility(View.VISIBLE);
                            setUiData();
                            // The guess request is sent only after the details succeed, so a
                            // failed detail load never fetches guesses or agents through this
                            // chain.
                            getGuessInfo(houseid);
                        } else {
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingView.setVisibility(View.GONE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.VISIBLE);
                C.showToastShort(mContext,
                        mContext.getResources().getString(R.string.network_error));
            }
        });
        request.setTag("getHouseInfo");
        // 3000 ms timeout with Volley's default retry count; the backoff multiplier of 1.0 keeps
        // every retry at the same 3000 ms.
        request.setRetryPolicy(
                new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * Posts the house id, type 2 and every filter field of mSearchParam exactly as stored.
     */
    private void getGuessInfo(final String houseid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", houseid);
        map.put("type", "2");
        map.put("areaName", mSearchParam.areaName);
        map.put("districtName", mSearchParam.districtName);
        map.put("metrNearLine", mSearchParam.metrNearLine);
        map.put("metrNearStation", mSearchParam.metrNearStation);
        map.put("guesstype", mSearchParam.guesstype);
        map.put("saleTotal", mSearchParam.saleTotal);
        map.put("fang", mSearchParam.fang);
        map.put("builtArea", mSearchParam.builtArea);
        map.put("houseZX", mSearchParam.houseZX);
        map.put("houseTZ", mSearchParam.houseTZ);
        map.put("builtAge", mSearchParam.builtAge);
        map.put("sortFiled", mSearchParam.sortFiled);
        map.put("sort", mSearchParam.sort);
        ObjRequest<HouseListResult> request = new ObjRequest<>(Request.Method.POST,
                "http://api.example/common/guesswhat?uid=YOUR_UID",
                HouseListResult.class, map,
                new Response.Listener<HouseListResult>() {

                    public void onResponse(HouseListResult data) {
                        // Non-200 replies and null data are ignored silently, leaving the previous
                        // rows in place.
                        if (data.getCode() == 200) {
                            if (data.data != null) {
                                mHouse.clear();
                                mHouse.addAll(data.data.list);
                                mGuessAdapter.notifyDataSetChanged();
                                setListViewHeightBasedOnChildren(mLvHouseCNXH);
                                // Agents are fetched only after the guess list succeeds; otherwise
                                // they are first requested when the call button is tapped.
                                getAgentList(houseid);
                            }
                        } else {
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                C.showToastShort(mContext,
                        mContext.getResources().getString(R.string.network_error));
            }
        });
        request.setTag("getGuessInfo");
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    private void getAgentList(String houseid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("houseid", houseid);
        ObjRequest<AgentListResult> request = new ObjRequest<>(Request.Method.POST,
                "http://api.example/common/moreagent?uid=YOUR_UID",
                AgentListResult.class, map,
                new Response.Listener<AgentListResult>() {

                    public void onResponse(AgentListResult data) {
                        if (data.getCode() == 200) {
                            // Only a non-empty list replaces mAgentList, so an empty reply keeps
                            // the earlier agents and leaves mPendingCall set.
                            if (data.data.list != null && data.data.list.size() > 0) {
                                mAgentList.clear();
                                mAgentList.addAll(data.data.list);
                                if (mPendingCall) {
                                    mPendingCall = false;
                                    // Replays the call tap now that agents exist, which takes the
                                    // CallListActivity branch.
                                    onClick(mLlCall);
                                }
                            }
                        } else {
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // An agent failure switches to the network-fail view only while the details are
                // not yet shown; with details visible it only shows a toast.
                if (mRlHouseDetail.getVisibility() != View.VISIBLE) {
                    mLoadingView.setVisibility(View.GONE);
                    mLoadFailView.setVisibility(View.GONE);
                    mLoadNetFail.setVisibility(View.VISIBLE);
                }
                C.showToastShort(mContext,
                        mContext.getResources().getString(R.string.network_error));
            }
        });
        request.setTag("getAgentList");
        request.setRetryPolicy(
                new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * Posts the favourite with kind 1 for this house. Code 200 updates the icon, the text and
     * issc; any other code shows the server message in a toast.
     */
    private void addCollect(String token, String fid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("focusId", fid);
        map.put("kind", "1");
        ObjRequest<ApiResult> request = new ObjRequest<>(Request.Method.POST,
                "https://api.example/mine/AddFocus?uid=YOUR_UID",
                ApiResult.class, map,
                new Response.Listener<ApiResult>() {

                    public void onResponse(ApiResult data) {
                        if (data.getCode() == 200) {
                            C.showToastShort(mContext, "收藏成功");
                            mIvCollection.setImageResource(R.drawable.collect_press_icon);
                            mTvCollection.setText("已收藏");
                            mHouseInfo.issc = "1";
                        } else {
                            C.showToastShort(mContext, "" + data.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                C.showToastShort(mContext, "收藏失败");
            }
        });
        // This request has no tag, so it is not among the requests cancelled in onDestroy.
        request.setRetryPolicy(
                new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * Same shape as addCollect but against the cancel endpoint; success sets issc to 0 and
     * restores the unfavourited icon and text.
     */
    private void deleteCollect(String token, String fid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("focusId", fid);
        map.put("kind", "1");
        ObjRequest<ApiResult> request = new ObjRequest<>(Request.Method.POST,
                "https://api.example/mine/CancelFocus?uid=YOUR_UID",
                ApiResult.class, map,
                new Response.Listener<ApiResult>() {

                    public void onResponse(ApiResult data) {
                        if (data.getCode() == 200) {
                            C.showToastShort(mContext, "已取消收藏");
                            mIvCollection.setImageResource(R.drawable.collect_icon);
                            mTvCollection.setText("收藏");
                            mHouseInfo.issc = "0";
                        } else {
                            C.showToastShort(mContext, "" + data.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                C.showToastShort(mContext, "取消收藏失败");
            }
        });
        // Untagged like the add request, so onDestroy's cancelAll calls do not reach it.
        request.setRetryPolicy(
                new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    private int mScreenW, mScreenH;
    private String mHouseName;
    /**
     * Set when the call button is tapped before agents are loaded; cleared when getAgentList
     * replays the tap.
     */
    private boolean mPendingCall = false;
    private String shareTitel = "示例房产APP";

    /**
     * Forces a ListView's height to the sum of all its rows, so every row is laid out at once
     * rather than scrolled inside the list.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers only sit between rows, hence count - 1. Example: 3 rows of 120 px with a 2 px
        // divider give 360 + 2 * 2 = 364 px; with no rows the result is minus one divider height.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /** Shows the loading view and fetches the details again. */
    private void reload() {
        // Returns to the loading state and repeats the detail request, which refills every section
        // on success.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadFailView.setVisibility(View.GONE);
        mLoadNetFail.setVisibility(View.GONE);
        mRlHouseDetail.setVisibility(View.GONE);
        getHouseInfo(mHouseId);
    }
}
