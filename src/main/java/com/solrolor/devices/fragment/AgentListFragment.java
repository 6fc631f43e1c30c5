/*
 * Shows a pull-to-refresh list of agents fetched page by page with Volley POST requests, swapping
 * loading, empty-result and network-failure panels in place of the list. initView, run once per
 * fragment instance from onCreateView, stores the device location in SharedPrefData, wires the
 * views and adapter, and fires the first load; later loads go through getParamList, which sends
 * the page index, page size, the active filters and the stored coordinates. mAgent is the single
 * list the adapter renders: a first-page result replaces its contents, later pages append, and
 * mPageNo advances only after a non-empty result. The public setSearchInfo changes filters and can
 * restart from page 1, and onDestroy cancels pending requests and location updates.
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
import com.solrolor.devices.activity.house.AgentDetailsActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.AgentDetailsInfo;
import com.solrolor.devices.model.AgentListInfoResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.GlideCircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代理人 列表
 */

public class AgentListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated once and kept across view recreation; onCreateView detaches it from its old parent
     * before handing it back.
     */
    private View mRootView;

    private PullToRefreshListView mPtrView;
    private ListView mListView;
    private Context mContext;
    /**
     * Renders mAgent directly, so every change to mAgent has to be followed by
     * notifyDataSetChanged for the rows to match.
     */
    private PAdapter<AgentDetailsInfo> adapter;

    /**
     * Each first-page outcome leaves one panel showing: mLoadingView while loading, mLoadFailView
     * for an empty result, mLoadNetFail for a failed request, or mPtrView for the list.
     */
    private View mLoadingView;
    private View mLoadFailView;
    private TextView mLoadFailInfo;
    private Button mLoadFailReLoad;
    private View mLoadNetFail;
    private Button mLoadNetFailReLoad;

    private String p1;
    private String p2;

    private String[] str_bq;

    protected RequestManager mGlide;

    /**
     * Registered only when GPS is off and the network provider is on; onDestroy removes it.
     */
    private LocationListener mloctionListener;
    /**
     * True until the first non-empty first page arrives; initView starts the initial load only
     * while it is true.
     */
    private boolean isFrist = true;
    private int mPageSize = 20;
    /**
     * Index of the next page to request, starting at 1; success handlers advance it after a
     * non-empty page, and pull-down or a new search resets it to 1.
     */
    private int mPageNo = 1;

    private int mScreenW;
    private int mScreenH;

    private String mToken;

    /**
     * Backing list shared with the adapter; item clicks read it by position to find the agent id.
     */
    private List<AgentDetailsInfo> mAgent = new ArrayList<>();

    /**
     * The empty string means no filter; setSearchInfo turns the "不限" choice into an empty string.
     */
    private String mSearchQy = "";
    private String mSearchSq = "";

    private String mSearchXl = "";
    private String mSearchZd = "";
    private String mSearchLx = "";

    private String mSearchJj = "";
    private String mSearchLl = "";
    private String mSearchCustom = "";

    public AgentListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bound to this fragment so image loads follow its lifecycle.
        mGlide = Glide.with(this);
        if (mRootView != null) {
            // A View can have only one parent, so the cached root is removed from its previous
            // container before being returned for re-attachment.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.fragment_houselist, container, false);
            // Runs only on first inflation, so the initial request and all listeners are set up
            // once per fragment instance.
            initView();
        }
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With GPS enabled it stores only the last known GPS fix and registers no listener; otherwise
     * it listens on the network provider and stores its last known fix. With neither provider
     * enabled nothing is stored.
     */
    private void iniLocation() {
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // 先尝试使用GPS定位

        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {

                // Longitude goes under LocationPx and latitude under LocationPy, both as strings;
                // getParamList sends them as px and py.
                SharedPrefData.putString("LocationPx", location.getLongitude() + "");
                SharedPrefData.putString("LocationPy", location.getLatitude() + "");
            }
        } else {
            /***只请求一个定时刷新带参数的监听**/
            mloctionListener = new LocationListener() {

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }

                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) {

                        SharedPrefData.putString("LocationPx", location.getLongitude() + "");
                        SharedPrefData.putString("LocationPy", location.getLatitude() + "");
                    }
                }
            };

            if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // At most one update every 1000 ms with no minimum distance; the last known fix is
                // stored at once so a coordinate can exist before the first callback.
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, mloctionListener);
                Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (location != null) {

                    SharedPrefData.putString("LocationPx", location.getLongitude() + "");
                    SharedPrefData.putString("LocationPy", location.getLatitude() + "");
                }
            }
        }
    }

    // 代理人列表
    private void getAgentList() {
        // Initial load, sent without a parameter map; unlike getParamList it reads the mPageNo
        // field when the response arrives instead of a captured page number.
        ObjRequest<AgentListInfoResult> mObjRequest = new ObjRequest<AgentListInfoResult>(Request.Method.POST,
                "http://api.agentlist.example/agent/list?uid=YOUR_UID",
                AgentListInfoResult.class, new Response.Listener<AgentListInfoResult>() {
            @Override
            public void onResponse(AgentListInfoResult data) {
                if (data.getCode() == 200) {
                    // A first page replaces mAgent and shows the list; a later page appends.
                    if (mPageNo == 1) {
                        if (data.data != null && data.data.size() > 0) {
                            mAgent.clear();
                            mAgent.addAll(data.data);
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.GONE);
                            mLoadNetFail.setVisibility(View.GONE);
                            mPtrView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            if (isFrist) {
                                isFrist = false;
                            }
                            mPageNo++;
                            // Scrolls back to the top so a reloaded list starts at its first row.
                            mPtrView.getRefreshableView().setSelection(0);

                        } else {
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.VISIBLE);
                            mLoadFailReLoad.setVisibility(View.GONE);
                            mLoadNetFail.setVisibility(View.GONE);
                            mLoadFailInfo.setText(data.getMsg());
                            // This second setText overwrites the server message, so the fixed text
                            // is what shows; the retry button is hidden for an empty result.
                            mLoadFailInfo.setText("没有该经纪人");

                            mPtrView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (data.data != null && data.data.size() > 0) {
                            mAgent.addAll(data.data);
                            adapter.notifyDataSetChanged();
                        } else {
                            C.showToastShort(mContext, "没有更多数据了");
                        }
                    }
                } else if (mPageNo == 1) {
                    mLoadingView.setVisibility(View.GONE);
                    mLoadFailView.setVisibility(View.GONE);
                    mLoadNetFail.setVisibility(View.VISIBLE);
                    mPtrView.setVisibility(View.GONE);
                }
                // Called on every outcome so the pull-to-refresh indicator stops.
                mPtrView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a first-page failure replaces the screen with the network-failure panel; a
                // later-page failure just shows the toast.
                if (mPageNo == 1) {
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
        // 3-second initial timeout with Volley's default retry count and backoff multiplier.
        mObjRequest.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The same tag is used by getParamList, so one cancelAll in onDestroy covers both
        // requests.
        mObjRequest.setTag("getAgentList");
        VolleySingle.getInstance(mContext).getRequestQueue().add(mObjRequest);
    }

    private void initView() {
        mContext = getActivity();
        // Coordinates are stored here for getParamList; the initial getAgentList request sends
        // none.
        iniLocation();
        getScreenParams();

        mLoadingView = mRootView.findViewById(R.id.show_updating);// 加载动画
        mLoadFailView = mRootView.findViewById(R.id.show_updatefail);
        mLoadFailInfo = (TextView) mRootView.findViewById(R.id.fuf_info_tv);
        mLoadFailReLoad = (Button) mRootView.findViewById(R.id.fuf_retry_bn);
        mLoadFailReLoad.setOnClickListener(this);
        mLoadNetFail = mRootView.findViewById(R.id.show_netfail);
        mLoadNetFailReLoad = (Button) mRootView.findViewById(R.id.funf_retry_bn);
        mLoadNetFailReLoad.setOnClickListener(this);

        mPtrView = (PullToRefreshListView) mRootView.findViewById(R.id.houselist_list_plv);

        mListView = mPtrView.getRefreshableView();// 刷新列表

        // getAgentList is queued before adapter exists; this works because Volley delivers the
        // response on the main thread after initView has returned.
        if (isFrist) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            getAgentList();
        }
        // Binds one agent per row: round avatar, name, position, area plus department, and up to
        // five tags.
        adapter = new PAdapter<AgentDetailsInfo>(mContext, mAgent, R.layout.items_agentlist) { // 代理人列表
            @Override
            public void convert(PViewHolder helper, final AgentDetailsInfo info) {

                ImageView mPic = helper.getView(R.id.agent_head_iv);
                // The pic path is appended to a fixed host; the placeholder also serves as the
                // error image, and dontAnimate stops the cross-fade from fighting the circle
                // transform.
                mGlide.load("http://api.agentlist.example/" + info.pic).asBitmap()
                        .placeholder(R.drawable.my_agent_head_background_small)
                        .error(R.drawable.my_agent_head_background_small).centerCrop().dontAnimate()
                        .transform(new GlideCircleTransform(getActivity())).into(mPic);

                TextView mName = helper.getView(R.id.agent_name_tv);
                mName.setText(info.emplname);

                TextView mPost = helper.getView(R.id.agent_position_tv);
                mPost.setText(info.positionname);

                TextView mAddress = helper.getView(R.id.agent_hyjy_tv);
                mAddress.setText(info.areaname + " " + info.deptname);

                // Each bind starts with all five tag views hidden, so only tags of the current
                // item become visible.
                helper.getView(R.id.ibl_bq1_tv).setVisibility(View.GONE);
                helper.getView(R.id.ibl_bq2_tv).setVisibility(View.GONE);
                helper.getView(R.id.ibl_bq3_tv).setVisibility(View.GONE);
                helper.getView(R.id.ibl_bq4_tv).setVisibility(View.GONE);
                helper.getView(R.id.ibl_bq5_tv).setVisibility(View.GONE);

                if (info.emplbq != null && !info.emplbq.equals("")) {
                    // Comma-separated tags fill the five slots by position and empty entries leave
                    // their slot hidden; for example "A,,B" shows A in slot 1 and B in slot 3, and
                    // a sixth tag is never shown.
                    String[] str_bq = info.emplbq.split(",");

                    if (str_bq.length > 0 && !str_bq[0].equals("")) {

                        TextView tag_01 = helper.getView(R.id.ibl_bq1_tv);
                        tag_01.setVisibility(View.VISIBLE);
                        tag_01.setText(str_bq[0]);
                    }
                    if (str_bq.length > 1 && !str_bq[1].equals("")) {

                        TextView tag_02 = helper.getView(R.id.ibl_bq2_tv);
                        tag_02.setVisibility(View.VISIBLE);
                        tag_02.setText(str_bq[1]);
                    }
                    if (str_bq.length > 2 && !str_bq[2].equals("")) {

                        TextView tag_03 = helper.getView(R.id.ibl_bq3_tv);
                        tag_03.setVisibility(View.VISIBLE);
                        tag_03.setText(str_bq[2]);
                    }
                    if (str_bq.length > 3 && !str_bq[3].equals("")) {

                        TextView tag_04 = helper.getView(R.id.ibl_bq4_tv);
                        tag_04.setVisibility(View.VISIBLE);
                        tag_04.setText(str_bq[3]);
                    }
                    if (str_bq.length > 4 && !str_bq[4].equals("")) {

                        TextView tag_05 = helper.getView(R.id.ibl_bq5_tv);
                        tag_05.setVisibility(View.VISIBLE);
                        tag_05.setText(str_bq[4]);
                    }
                }

            }
        };

        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, AgentDetailsActivity.class);
                // position counts the header row that the pull-to-refresh list adds above the
                // data, so one is subtracted to index mAgent.
                intent.putExtra("MAGENT_ID", mAgent.get(position - 1).emplid);
                startActivity(intent);
            }
        });
        mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // Pull-down restarts from page 1 and pull-up sends the current mPageNo, both with the
            // current filters. The response handler decides whether the result replaces or appends.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting first makes the handler treat the result as a first page and replace
                // mAgent.
                mPageNo = 1;
                getParamList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchJj, mSearchLl);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After a successful load mPageNo already holds the next page, e.g. 2 after the
                // first page.
                getParamList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchJj, mSearchLl);
            }
        });

    }

    /**
     * Type 0 sets the area pair, type 1 the pair stored in mSearchXl and mSearchZd, type 2 the
     * tag, type 3 the sort order and type 99 mSearchCustom; any other type changes nothing. With
     * isref the list restarts from page 1 using the new filters.
     */
    public void setSearchInfo(String value, int type, boolean isref) {

        switch (type) {
            case 0:
                // value must hold two comma-separated parts: "A,B" gives "A" and "B", but "A" or
                // "A," splits into one element because split drops trailing empties, and reading
                // [1] throws ArrayIndexOutOfBoundsException.
                String[] tempqy = value.split(",");
                mSearchQy = tempqy[0];
                mSearchSq = tempqy[1];
                C.showLogE(mSearchQy + " ---------------- " + mSearchSq);
                if (mSearchQy.equals("不限")) {
                    mSearchQy = "";
                }
                if (mSearchSq.equals("不限")) {
                    mSearchSq = "";
                }

                // Choosing an area clears the pair set by type 1 and vice versa, so only one of
                // the two groups is set at a time.
                mSearchLx = "areaFind";
                mSearchXl = "";
                mSearchZd = "";
                break;
            case 1:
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

                mSearchJj = value;
                if ("不限".equals(mSearchJj)) {
                    mSearchJj = "";
                }
                break;
            case 3:

                mSearchLl = value;
                if ("不限".equals(mSearchLl)) {
                    mSearchLl = "";
                }
                break;
            case 99:
                mSearchCustom = value;
                break;
        }
        // Only mSearchQy, mSearchSq, mSearchJj and mSearchLl reach the request, as areaid,
        // districtid, bq and sort.
        if (isref) {
            mPageNo = 1;
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);

            C.showLogE(mSearchQy + " -------mSearchSq--------- " + mSearchSq + "----mSearchJj--" + mSearchJj + "--mSearchLl--" + mSearchLl);
            getParamList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchJj, mSearchLl);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag keeps responses from arriving after the fragment is gone, since
        // cancelled Volley requests deliver no callbacks.
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getAgentList");
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("ClassifyGoods");
        // Stops the network-provider updates registered in iniLocation.
        if (mloctionListener != null) {
            ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mloctionListener);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the network-failure retry button has a case; it shows the loading panel and repeats
        // the last request with the current page and filters.
        switch (view.getId()) {
            case R.id.funf_retry_bn:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.GONE);

                getParamList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchJj, mSearchLl);

                break;

        }
    }

    // 代理人列表参数
    private void getParamList(final int pageNo, int pagesize, String qyID, String sqID, String jjrBQ, String sort) {
        // Every filter is sent even when empty, so the server receives empty strings for unset
        // filters.
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pagesize));
        // String.valueOf turns a null filter into the text "null", not an empty string.
        map.put("areaid", String.valueOf(qyID));
        map.put("districtid", String.valueOf(sqID));
        map.put("bq", String.valueOf(jjrBQ));
        map.put("sort", String.valueOf(sort));

        // Both are empty strings when no location was ever stored.
        String px = SharedPrefData.getString("LocationPx", "");
        String py = SharedPrefData.getString("LocationPy", "");

        map.put("px", px);
        map.put("py", py);

        C.showLogE("pageIndex:" + String.valueOf(pageNo) + "pageSize:" + pagesize +
                "areaid:" + qyID +
                "districtid:" + sqID + "bq:" + jjrBQ + "sort:" + sort);

        ObjRequest<AgentListInfoResult> mObjRequest = new ObjRequest<AgentListInfoResult>(Request.Method.POST,
                "http://api.agentlist.example/agent/list?uid=YOUR_UID",
                AgentListInfoResult.class, map, new Response.Listener<AgentListInfoResult>() {
            @Override
            public void onResponse(AgentListInfoResult data) {
                if (data.getCode() == 200) {
                    // pageNo is captured when the request is built, so a reset of mPageNo while
                    // this request is pending does not change how its response is handled.
                    if (pageNo == 1) {
                        if (data.data != null && data.data.size() > 0) {
                            mAgent.clear();
                            mAgent.addAll(data.data);
                            mLoadFailView.setVisibility(View.GONE);
                            mLoadNetFail.setVisibility(View.GONE);
                            mPtrView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();

                            mLoadingView.setVisibility(View.GONE);
                            if (isFrist) {
                                isFrist = false;
                            }
                            mPageNo++;
                            mPtrView.getRefreshableView().setSelection(0);

                        } else {
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.VISIBLE);
                            mLoadFailReLoad.setVisibility(View.GONE);
                            mLoadNetFail.setVisibility(View.GONE);
                            mLoadFailInfo.setText(data.getMsg());
                            mLoadFailInfo.setText("没有该经纪人");
                            mPtrView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (data.data != null && data.data.size() > 0) {
                            mAgent.addAll(data.data);
                            adapter.notifyDataSetChanged();
                            // Advances only on a non-empty page: with mPageNo 2, a non-empty page
                            // 2 makes it 3, while an empty page 2 leaves it at 2 and only shows
                            // the toast.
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
                mPtrView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pageNo == 1) {
                    mLoadingView.setVisibility(View.GONE);
                    mLoadFailView.setVisibility(View.GONE);
                    mLoadNetFail.setVisibility(View.VISIBLE);
                    mPtrView.setVisibility(View.GONE);
                    // On error mAgent is left unchanged and only the panels and toast reflect the
                    // failure.
                    adapter.notifyDataSetChanged();
                    C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
                } else {
                    adapter.notifyDataSetChanged();
                    C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
                }
                mPtrView.onRefreshComplete();
            }
        });
        mObjRequest.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mObjRequest.setTag("getAgentList");
        VolleySingle.getInstance(mContext).getRequestQueue().add(mObjRequest);
    }

    /**
     * 获取屏幕参数
     */
    private void getScreenParams() {
        // Stores the display size in pixels in mScreenW and mScreenH.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenW = dm.widthPixels;
        mScreenH = dm.heightPixels;
    }

    /**
     * 测量所有子项后将ListView高度设为传入的高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView, int softHeight) {
        //获得ListView的适配器
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter the method returns without touching the layout.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) { //listAdapter.getCount()是数据源的个数
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项view的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height applied is softHeight; the summed child height does not enter the result.
        params.height = softHeight;
        listView.setLayoutParams(params);
    }

    /**
     * 将ListView高度设为所有子项与分隔符的总高度并返回该高度
     */
    public int getTotalHeightofListView(ListView listView) {
        // Returns 0 and leaves the layout untouched when the list has no adapter.
        int height = 0;
        ListAdapter mAdapter = listView.getAdapter();
        int listViewHeight = 0;
        if (mAdapter != null) {
            for (int i = 0, len = mAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = mAdapter.getView(i, null, listView);
                // UNSPECIFIED specs let each row report its natural height without a parent
                // constraint.
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                listViewHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
                // listView.getDividerHeight()获取子项间分隔符占用的高度(有可能为0)
                // params.height最后得到整个ListView完整显示需要的高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // One divider sits between each pair of rows; three rows of 100 px with a 2 px divider
            // give 300 + 2 × 2 = 304. With no rows the count term is -1, so the result is minus
            // the divider height, or 0 when dividers have no height.
            params.height = listViewHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
            height = params.height;
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
        return height;
    }

}
