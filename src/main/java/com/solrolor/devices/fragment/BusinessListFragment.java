/*
 * Shows a paged, pull-to-refresh list of building entries fetched by POST, filtered by search
 * fields that setSearchInfo sets from outside. The view is inflated once and cached. initView
 * records the device location, finds the loading, empty/failed and network-failed panels, builds
 * the row adapter and refresh callbacks, and starts the first page fetch. getBuildingList sends
 * the current filters plus the stored coordinates; its callbacks replace mBuilding on page 1 or
 * append to it on later pages, advance mPageNo, and choose which panel is visible. Location fixes
 * are written to SharedPrefData and read back on each request; onDestroy cancels the tagged
 * requests and removes the location listener.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.BuildingDetailActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.VillageListInfo;
import com.solrolor.devices.model.VillageListResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.ValidateUtil;
import com.solrolor.devices.utils.VolleySingle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessListFragment extends BaseFragment implements View.OnClickListener {
    private View v; //缓存Fragment view
    private Context mContext;
    /**
     * Sent as pageSize on every request; no other page size is used.
     */
    private int mPageSize = 20;
    /**
     * Next page number to fetch. It starts at 1 and is set back to 1 by pull-down and by filtered
     * refreshes. It advances only after a page returns at least one entry, so after an empty or
     * failed result a pull-up asks for the same page again.
     */
    private int mPageNo = 1;
    /**
     * True until the first non-empty first page arrives; initView starts the automatic first fetch
     * only while it is true.
     */
    private boolean isFrist = true;
    /**
     * Backing list shared by the adapter and the item-click handler; the response callbacks change
     * it and then call notifyDataSetChanged.
     */
    private List<VillageListInfo> mBuilding = new ArrayList<>();
    private PAdapter<VillageListInfo> adapter;
    protected RequestManager mGlide;
    private PullToRefreshListView mPtrView;  //PullToRefreshListView
    private ListView mListView;
    //启动界面 更新提示
    private View mLoadingView;
    //启动界面 更新失败
    private View mLoadFailView;
    private TextView mLoadFailInfo;
    private Button mLoadFailReLoad;
    //启动界面 网络失败
    private View mLoadNetFail;
    private Button mLoadNetFailReLoad;
    /**
     * Screen size in pixels, filled by getScreenParams during initView.
     */
    private int mScreenW;
    private int mScreenH;
    /**
     * Filter values sent with every request, where an empty string is sent as an empty parameter.
     * setSearchInfo clears the area pair (Qy, Sq) and the line/station pair (Xl, Zd) in turn, so
     * only one location mode, named by mSearchLx, is active at a time.
     */
    private String mSearchQy = "";
    private String mSearchSq = "";
    private String mSearchXl = "";
    private String mSearchZd = "";
    private String mSearchLx = "";
    private String mSearchPrice = "";
    private String mSearchModel = "";
    private String mSearchTs = "";
    private String mSearchSort = "";
    private String mSearchCustom = "";
    //定位
    private LocationManager locationManager;
    private String locationProvider;
    /**
     * Created only when GPS is off at startup; onDestroy unregisters it when it is non-null.
     */
    private LocationListener locationListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGlide = Glide.with(this);
        // The inflated view is kept across view re-creation. A View can have only one parent, so
        // it is detached from the old one before being returned again; attaching it while it still
        // has a parent would throw. As a result initView runs only on the first inflation.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        } else {
            v = inflater.inflate(R.layout.fragment_houselist, container, false);
            initView();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void iniLocation() {
        // With GPS enabled, the last known GPS fix is read once and no listener is registered.
        // Otherwise network-provider updates are requested every 1000 ms with no minimum distance,
        // and the last network fix is read at once. Longitude is stored as LocationPx and latitude
        // as LocationPy, both as strings.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                SharedPrefData.putString("LocationPx", location.getLongitude() + "");
                SharedPrefData.putString("LocationPy", location.getLatitude() + "");
            }
        } else {
            locationListener = new LocationListener() {
                // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                // Provider被enable时触发此函数，比如GPS被打开
                @Override
                public void onProviderEnabled(String provider) {

                }

                // Provider被disable时触发此函数，比如GPS被关闭
                @Override
                public void onProviderDisabled(String provider) {

                }

                //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
                @Override
                public void onLocationChanged(Location location) {
                    // Each new fix overwrites the stored pair, so every request sends the latest
                    // fix seen.
                    if (location != null) {
                        SharedPrefData.putString("LocationPx", location.getLongitude() + "");
                        SharedPrefData.putString("LocationPy", location.getLatitude() + "");
                    }
                }
            };
            // Later network fixes keep overwriting the stored pair until onDestroy removes this
            // listener.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0.0F, locationListener);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                SharedPrefData.putString("LocationPx", location.getLongitude() + "");
                SharedPrefData.putString("LocationPy", location.getLatitude() + "");

            }
        }
    }

    private void initView() {
        // mContext must be set before the first request and the adapter, which both use it. The
        // location is captured first so that any last known fix is already stored when the first
        // request reads it.
        mContext = getActivity();
        iniLocation();
        getScreenParams();
        //启动界面 数据请求等待中
        mLoadingView = v.findViewById(R.id.show_updating);
        //启动界面 更新失败
        mLoadFailView = v.findViewById(R.id.show_updatefail);
        mLoadFailInfo = (TextView) v.findViewById(R.id.fuf_info_tv);
        mLoadFailReLoad = (Button) v.findViewById(R.id.fuf_retry_bn);
        mLoadFailReLoad.setOnClickListener(this);
        //启动界面 网络失败
        mLoadNetFail = v.findViewById(R.id.show_netfail);
        mLoadNetFailReLoad = (Button) v.findViewById(R.id.funf_retry_bn);
        mLoadNetFailReLoad.setOnClickListener(this);
        //list
        mPtrView = (PullToRefreshListView) v.findViewById(R.id.houselist_list_plv);
        mListView = mPtrView.getRefreshableView();
        // The first page is requested before the adapter exists. Volley delivers the response
        // later on the main thread, after initView has assigned adapter.
        if (isFrist) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            getBuildingList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchXl, mSearchZd, mSearchLx, mSearchPrice, mSearchModel, mSearchTs, mSearchSort, mSearchCustom);
        }
        // Binds one VillageListInfo per row. Each label's visibility is set on both branches, so
        // every row is set entirely from its own item.
        adapter = new PAdapter<VillageListInfo>(mContext, mBuilding, R.layout.items_buildinglist) {
            @Override
            public void convert(PViewHolder helper, VillageListInfo item) {
                ImageView mPic = helper.getView(R.id.village_iv);
                // item.pic is appended to a fixed base URL; the same placeholder shows while
                // loading and on error.
                mGlide.load("http://api.example/" + item.pic)
                        .asBitmap()
                        .placeholder(R.drawable.def_house)
                        .error(R.drawable.def_house)
                        .centerCrop()
                        .dontAnimate()
                        .into(mPic);
                TextView mdouble = helper.getView(R.id.village_icon_tv);
                // The icon label shows only when isdouble is exactly "0"; any other value hides
                // it.
                if (item.isdouble.equals("0")) {
                    mdouble.setVisibility(View.VISIBLE);
                } else {
                    mdouble.setVisibility(View.GONE);
                }
                TextView mTitle = helper.getView(R.id.village_title_tv);
                mTitle.setText(item.buildname);

                TextView mRange = helper.getView(R.id.village_range_tv);
                // A distance of "-1" hides the label. When C.StringCompare against "1000" returns
                // -1, the raw value is shown with "m". Otherwise the result of C.StringDivide by
                // "1000" is formatted with "###.0" plus "km", which always keeps one decimal: a
                // quotient of 1.5 shows "1.5km" and 12 shows "12.0km".
                if (item.distance.equals("-1")) {
                    mRange.setVisibility(View.GONE);
                } else {
                    if (C.StringCompare(item.distance, "1000") == -1) {
                        mRange.setText(item.distance + "m");
                        mRange.setVisibility(View.VISIBLE);
                    } else {
                        DecimalFormat df = new DecimalFormat("###.0");
                        mRange.setText(df.format(Double.valueOf(C.StringDivide(item.distance, "1000"))) + "km");
                        mRange.setVisibility(View.VISIBLE);
                    }
                }
                TextView mArea = helper.getView(R.id.village_area_tv);
                mArea.setText(item.districtname);

                TextView mBuildBq = helper.getView(R.id.village_bq_tv);
                String strbq = item.buildbq;
                // At most the first three tags are shown, joined with "|". For example, "a,b,c,d"
                // builds "a|b|c|", and dropping the last character gives "a|b|c"; a single tag "a"
                // gives "a".
                String[] temp = strbq.split(",");
                strbq = "";
                // 最多显示前三个标签
                for (int i = 0; i < temp.length; i++) {
                    strbq += (temp[i] + "|");
                    if (i == 2) {
                        break;
                    }
                }
                strbq = strbq.substring(0, strbq.length() - 1);
                mBuildBq.setText(strbq);

                TextView mPrice = helper.getView(R.id.village_price_tv);
                mPrice.setText(ValidateUtil.ContentValidate(item.zzsaleprice, "元/" + getResources().getString(R.string.area_square_meters)));

                TextView mChange = helper.getView(R.id.village_change_tv);
                // The sign of C.StringCompare against "0" picks the style: above zero is red with
                // an up arrow, below zero is green with a down arrow, and zero hides the label.
                if (C.StringCompare(item.updown, "0") > 0) {
                    mChange.setTextColor(getResources().getColor(R.color.red));
                    mChange.setText(item.updown + "%↑");
                    mChange.setVisibility(View.VISIBLE);
                } else if (C.StringCompare(item.updown, "0") < 0) {
                    mChange.setTextColor(getResources().getColor(R.color.green));
                    mChange.setText(item.updown + "%↓");
                    mChange.setVisibility(View.VISIBLE);
                } else if (C.StringCompare(item.updown, "0") == 0) {
                    mChange.setVisibility(View.GONE);
                }
                TextView mbq1 = helper.getView(R.id.ibl_bq1_tv);
                TextView mbq2 = helper.getView(R.id.ibl_bq2_tv);
                TextView mbq3 = helper.getView(R.id.ibl_bq3_tv);
                TextView mbq4 = helper.getView(R.id.ibl_bq4_tv);
                TextView mbq5 = helper.getView(R.id.ibl_bq5_tv);
                String bqstr = item.hxspecial;
                // Each of the first four labels shows only when its keyword occurs anywhere in
                // hxspecial, so several can show at once; the fifth is always hidden.
                if (bqstr.indexOf("底商") > -1) {
                    mbq1.setVisibility(View.VISIBLE);
                    mbq1.setText("底商");
                } else {
                    mbq1.setVisibility(View.GONE);
                }
                if (bqstr.indexOf("商铺") > -1) {
                    mbq2.setVisibility(View.VISIBLE);
                    mbq2.setText("商铺");
                } else {
                    mbq2.setVisibility(View.GONE);
                }
                if (bqstr.indexOf("写字楼") > -1) {
                    mbq3.setVisibility(View.VISIBLE);
                    mbq3.setText("写字楼");
                } else {
                    mbq3.setVisibility(View.GONE);
                }
                if (bqstr.indexOf("Loft") > -1) {
                    mbq4.setVisibility(View.VISIBLE);
                    mbq4.setText("Loft");
                } else {
                    mbq4.setVisibility(View.GONE);
                }
                mbq5.setVisibility(View.GONE);
            }
        };
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent i = new Intent(mContext, BuildingDetailActivity.class);
                // Positions are offset by one from mBuilding, so clicking position 1 opens
                // mBuilding[0].
                i.putExtra("BUILDINGID", mBuilding.get(arg2 - 1).buildid);
                i.putExtra("BUILDINGNAME", mBuilding.get(arg2 - 1).buildname);
                // TYPE "5" and request code 1001 are passed along; onActivityResult ignores any
                // result.
                i.putExtra("TYPE", "5");
                startActivityForResult(i, 1001);
            }
        });
        mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1, so a non-empty reply replaces the list instead of
                // appending to it.
                mPageNo = 1;
                getBuildingList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchXl, mSearchZd, mSearchLx, mSearchPrice, mSearchModel, mSearchTs, mSearchSort, mSearchCustom);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up fetches mPageNo as it stands, which is one past the last page that
                // returned entries.
                getBuildingList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchXl, mSearchZd, mSearchLx, mSearchPrice, mSearchModel, mSearchTs, mSearchSort, mSearchCustom);
            }
        });
    }

    //搜索条件设置刷新
    public void setSearchInfo(String value, int type, boolean isref) {
        // type chooses what value sets: 0 is an "area,district" pair, 1 a "line,station" pair, 2
        // sets mSearchPrice, 3 mSearchModel, 4 mSearchTs, 8 the sort, and 99 the custom name sent
        // as buildName. Any other type changes nothing. For types 0 to 4 the literal "不限" is
        // stored as an empty filter.
        switch (type) {
            case 0:
                // value must split into two non-empty parts: "A,B" sets area A and district B,
                // while "A" or "A," leaves index 1 missing and throws
                // ArrayIndexOutOfBoundsException. Choosing an area clears line and station and
                // sets the type to areaFind.
                String[] tempqy = value.split(",");
                mSearchQy = tempqy[0];
                mSearchSq = tempqy[1];
                if (mSearchQy.equals("不限")) {
                    mSearchQy = "";
                }
                if (mSearchSq.equals("不限")) {
                    mSearchSq = "";
                }
                mSearchLx = "areaFind";
                mSearchXl = "";
                mSearchZd = "";
                break;
            case 1:
                // The same two-part rule applies here; choosing a line clears area and district
                // and sets the type to subway.
                String[] tempdt = value.split(",");
                mSearchXl = tempdt[0];
                mSearchZd = tempdt[1];
                if (mSearchXl.equals("不限")) {
                    mSearchXl = "";
                }
                if (mSearchZd.equals("不限")) {
                    mSearchZd = "";
                }
                mSearchLx = "subway";
                mSearchQy = "";
                mSearchSq = "";
                break;
            case 2:
                mSearchPrice = value;
                if ("不限".equals(mSearchPrice)) {
                    mSearchPrice = "";
                }
                break;
            case 3:
                mSearchModel = value;
                if ("不限".equals(mSearchModel)) {
                    mSearchModel = "";
                }
                break;
            case 4:
                mSearchTs = value;
                if ("不限".equals(mSearchTs)) {
                    mSearchTs = "";
                }
                break;
            case 8:
                // Sort and custom values are stored exactly as given, with no empty-value mapping.
                mSearchSort = value;
                break;
            case 99:
                mSearchCustom = value;
                break;
        }
        // With isref, the list restarts at page 1 behind the loading panel; this needs initView to
        // have run, because the panels are used directly. Without isref, the new filters take
        // effect only on the next fetch.
        if (isref) {
            mPageNo = 1;
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            getBuildingList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchXl, mSearchZd, mSearchLx, mSearchPrice, mSearchModel, mSearchTs, mSearchSort, mSearchCustom);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests are tagged with this fragment, so cancelAll drops any that are still pending
        // and their callbacks are not delivered after destruction.
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll(this);
        // The listener exists only when the network branch of iniLocation ran.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry re-fetches mPageNo. The network-failure panel appears only after a page-1
            // failure, and mPageNo is still 1 then because it advances only on success.
            case R.id.funf_retry_bn:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.GONE);
                getBuildingList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchXl, mSearchZd, mSearchLx, mSearchPrice, mSearchModel, mSearchTs, mSearchSort, mSearchCustom);
                break;

        }
    }

    /**
     * @param pageNo
     * @param pagesize
     * @param hqy      区域
     * @param hsq      商圈
     * @param hxl      线路
     * @param hzd      站点
     * @param hfjlx    附近类型
     * @param hprice   房价
     * @param hlx      户型
     * @param hts      特色
     * @param hsort    排序
     * @param custom   自定义
     */
    private void getBuildingList(final int pageNo, int pagesize, String hqy, String hsq, String hxl, String hzd, String hfjlx, String hprice, String hlx, String hts, String hsort, String custom) {
        // Every filter goes into the POST body, even when it is empty.
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageIndex", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pagesize));
        map.put("buildName", custom);
        map.put("areaName", hqy);
        map.put("districtName", hsq);
        map.put("metrNearLine", hxl);
        map.put("metrNearStation", hzd);
        map.put("type", hfjlx);
        map.put("salePrice", hprice);
        map.put("houseType", hlx);
        map.put("houseTZ", hts);
        // Coordinates are the ones iniLocation stored; an empty string is sent when no fix has
        // been stored.
        String px = SharedPrefData.getString("LocationPx", "");
        String py = SharedPrefData.getString("LocationPy", "");
        map.put("px", px);
        map.put("py", py);
        map.put("sort", hsort);
        // The callbacks test the pageNo captured for this request rather than mPageNo, so a page-1
        // reply always takes the replace path.
        ObjRequest<VillageListResult> request = new ObjRequest<VillageListResult>(Request.Method.POST, "http://api.example/newhouse/getbusiness?uid=YOUR_UID", VillageListResult.class, map, new Response.Listener<VillageListResult>() {

            @Override
            public void onResponse(VillageListResult data) {
                // A non-200 code on page 1 shows the network-failure panel with its retry button;
                // on a later page it leaves list and panels unchanged. Both end the refresh below.
                if (data.getCode() == 200) {
                    // A first page with entries replaces the list, shows it, advances mPageNo (1
                    // becomes 2 after a reset), scrolls to the top and toasts the server's total.
                    if (pageNo == 1) {
                        if (data.data.list != null && data.data.list.size() > 0) {
                            mBuilding.clear();
                            mBuilding.addAll(data.data.list);
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.GONE);
                            mLoadNetFail.setVisibility(View.GONE);
                            mPtrView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            if (isFrist) {
                                isFrist = false;
                            }
                            mPageNo++;
                            mPtrView.getRefreshableView().setSelection(0);
                            C.showToastShort(mContext, "共" + data.data.total + "个新盘商业");
                        } else {
                            // An empty first page shows the failure panel with the server message
                            // and hides its retry button. mBuilding keeps its old contents behind
                            // the hidden list.
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.VISIBLE);
                            mLoadFailReLoad.setVisibility(View.GONE);
                            mLoadNetFail.setVisibility(View.GONE);
                            mLoadFailInfo.setText(data.getMsg());
                            mPtrView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Later pages append. An empty one leaves mPageNo unchanged, so the next
                        // pull-up asks for the same page.
                        if (data.data.list != null && data.data.list.size() > 0) {
                            mBuilding.addAll(data.data.list);
                            adapter.notifyDataSetChanged();
                            mPageNo++;
                        } else {
                            C.showToastShort(mContext, "没有更多数据了");
                        }
                    }
                } else if (pageNo == 1) {
                    mLoadingView.setVisibility(View.GONE);
                    mLoadFailView.setVisibility(View.GONE);
                    mLoadNetFail.setVisibility(View.VISIBLE);
                    mPtrView.setVisibility(View.GONE);
                }
                // onRefreshComplete runs on every response outcome so the pull indicator stops.
                mPtrView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A transport error on page 1 switches to the network-failure panel; on later
                // pages the list stays and only the toast appears.
                if (pageNo == 1) {
                    mLoadingView.setVisibility(View.GONE);
                    mLoadFailView.setVisibility(View.GONE);
                    mLoadNetFail.setVisibility(View.VISIBLE);
                    mPtrView.setVisibility(View.GONE);
                    C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
                } else {
                    C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
                }
                mPtrView.onRefreshComplete();
            }
        });
        // Initial timeout is 3000 ms, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag matches the cancelAll call in onDestroy.
        request.setTag(this);
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    /* 获取屏幕宽高
    * */
    private void getScreenParams() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixel size of the default display of the hosting activity.
        mScreenW = dm.widthPixels;
        mScreenH = dm.heightPixels;
    }

    /**
     * 设置listview 高度
     *
     * @param height
     * @param listView 当前ListView
     */
    public void setListViewHeightBasedOnChildren(ListView listView, int height) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Applies the height argument directly as the layout height; nothing changes when the list
        // has no adapter.
        if (null != listAdapter) {
            // listAdapter.getCount()返回数据项的数目
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // listAdapter.getCount()返回数据项的数目  循环所有子项，累计高度值
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            // 获取ListView的布局参数
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // 设置高度
            params.height = height;
            // 设置好布局参数
            listView.setLayoutParams(params);
        }
    }

    public int getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View mView = mAdapter.getView(i, null, listView);
                // Each row is built fresh and measured with UNSPECIFIED specs, so its natural
                // height is used.
                mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += mView.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // The height is the rows plus one divider between each pair: three rows of 100 px with
            // a 2 px divider give 300 + 2 × 2 = 304. With zero rows the count term is -1, so the
            // height becomes minus one divider height.
            params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
            listView.setLayoutParams(params);
            listView.requestLayout();
            // Returns the height just applied, or 0 when no adapter is set.
            return params.height;
        } else {
            return 0;
        }
    }
}
