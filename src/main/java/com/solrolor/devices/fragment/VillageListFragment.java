/*
 * Shows a paged, filterable list of residential communities fetched from one POST endpoint; each
 * row gives price, price change and counts of units for sale and for rent. onCreateView inflates
 * the layout once. initView wires the status panels, adapter and pull handlers and starts the
 * first load. setSearchInfo changes the mSearch* filters and can restart from page 1.
 * getVillageList sends all filters with the page number. Its response handler replaces mVillage
 * for page 1, appends for later pages, and advances mPageNo only when rows came back.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.VillageDetailActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.constant.Urls;
import com.solrolor.devices.model.VillageListInfo;
import com.solrolor.devices.model.VillageListResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.ValidateUtil;
import com.solrolor.devices.utils.VolleySingle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Community (小区) list of VillageListActivity: pages xqlb/getxqlb with the filters set through
 * setSearchInfo, pull down to reload and pull up for the next page; a tap opens
 * VillageDetailActivity. Built like VillageHouseListFragment.
 */
public class VillageListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cached root view, reused on later onCreateView calls so the adapter and loaded rows persist.
     */
    private View mRootView;
    private Context mContext;
    private PullToRefreshListView mPtrView;
    private ListView mListView;

    private View mLoadingView;
    private View mLoadFailView;
    private TextView mLoadFailInfo;
    private Button mLoadFailReLoad;
    private View mLoadNetFail;
    private Button mLoadNetFailReLoad;

    /**
     * Cleared once the first non-empty page 1 arrives; while set, initView starts a load itself.
     */
    private boolean isFrist = true;
    private int mPageSize = 20;
    /**
     * Next page to request. Reset to 1 by pull-down or a refreshing filter change, and raised by
     * one after each page with rows, e.g. 1 → 2 → 3.
     */
    private int mPageNo = 1;

    /**
     * Rows behind adapter, changed only by getVillageList's response handler.
     */
    private List<VillageListInfo> mVillage = new ArrayList<>();
    private PAdapter<VillageListInfo> adapter;

    private String mSearchQy = "";//区域
    private String mSearchSq = "";//板块
    private String mSearchXl = "";//地铁线路
    private String mSearchZd = "";//地铁站点
    private String mSearchLx = "";//附近类型
    private String mSearchJj = "";//均价
    private String mSearchLl = "";//楼龄
    private String mSearchCustom = "";//小区名称关键字

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the cached root is detached from its previous
        // container before being returned.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(R.layout.fragment_houselist, container, false);
            initView();
        }
        return mRootView;
    }

    private void initView() {
        mContext = getActivity();

        mLoadingView = mRootView.findViewById(R.id.show_updating);
        mLoadFailView = mRootView.findViewById(R.id.show_updatefail);
        mLoadFailInfo = (TextView) mRootView.findViewById(R.id.fuf_info_tv);
        mLoadFailReLoad = (Button) mRootView.findViewById(R.id.fuf_retry_bn);
        mLoadFailReLoad.setOnClickListener(this);
        mLoadNetFail = mRootView.findViewById(R.id.show_netfail);
        mLoadNetFailReLoad = (Button) mRootView.findViewById(R.id.funf_retry_bn);
        mLoadNetFailReLoad.setOnClickListener(this);
        mPtrView = (PullToRefreshListView) mRootView.findViewById(R.id.houselist_list_plv);
        mListView = mPtrView.getRefreshableView();

        // Starts the first load with only the loading panel visible.
        if (isFrist) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            getVillageList(mPageNo);
        }

        // Rows are recycled, so every bind sets each optional view's visibility instead of relying
        // on layout defaults.
        adapter = new PAdapter<VillageListInfo>(mContext, mVillage, R.layout.items_buildinglist) {
            @Override
            public void convert(PViewHolder helper, VillageListInfo item) {
                ImageView mPic = helper.getView(R.id.village_iv);
                mGlide.load(Urls.SERVER_URL + item.pic)
                        .asBitmap()
                        .placeholder(R.drawable.def_house)
                        .error(R.drawable.def_house)
                        .centerCrop()
                        .dontAnimate()
                        .into(mPic);
                // The icon and range labels of the shared row layout are hidden for communities.
                helper.getView(R.id.village_icon_tv).setVisibility(View.GONE);
                helper.getView(R.id.village_range_tv).setVisibility(View.GONE);
                TextView mTitle = helper.getView(R.id.village_title_tv);
                mTitle.setText(item.buildname);
                TextView mArea = helper.getView(R.id.village_area_tv);
                // District followed by a space and the address passed through ContentValidate.
                mArea.setText(item.districtname + " " + ValidateUtil.ContentValidate(item.adress1));
                TextView mCount = helper.getView(R.id.village_bq_tv);
                // Counts line built from salecount and rentcount, each passed to ContentValidate
                // with the "套" unit.
                mCount.setText("在售" + ValidateUtil.ContentValidate(item.salecount, "套") + "  在租" + ValidateUtil.ContentValidate(item.rentcount, "套"));
                TextView mPrice = helper.getView(R.id.village_price_tv);
                mPrice.setText(ValidateUtil.ContentValidate(item.zzsaleprice, "元/" + getResources().getString(R.string.area_square_meters)));
                TextView mChange = helper.getView(R.id.village_change_tv);
                // Hidden when updown is empty or C.StringCompare ranks it equal to "0". A positive
                // comparison gives a red "↑" badge and a negative one a green "↓" badge, e.g.
                // "1.2%↑" when "1.2" compares above "0".
                if (TextUtils.isEmpty(item.updown) || C.StringCompare(item.updown, "0") == 0) {
                    mChange.setVisibility(View.GONE);
                } else if (C.StringCompare(item.updown, "0") > 0) {
                    mChange.setTextColor(getResources().getColor(R.color.red));
                    mChange.setText(item.updown + "%↑");
                    mChange.setVisibility(View.VISIBLE);
                } else {
                    mChange.setTextColor(getResources().getColor(R.color.green));
                    mChange.setText(item.updown + "%↓");
                    mChange.setVisibility(View.VISIBLE);
                }
                // The five extra tag slots stay hidden for this list.
                helper.getView(R.id.ibl_bq1_tv).setVisibility(View.GONE);
                helper.getView(R.id.ibl_bq2_tv).setVisibility(View.GONE);
                helper.getView(R.id.ibl_bq3_tv).setVisibility(View.GONE);
                helper.getView(R.id.ibl_bq4_tv).setVisibility(View.GONE);
                helper.getView(R.id.ibl_bq5_tv).setVisibility(View.GONE);
            }
        };
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position is offset by one for the pull-to-refresh header
                Intent intent = new Intent(mContext, VillageDetailActivity.class);
                // Passes buildid and buildname to the detail screen, which is started without
                // requesting a result.
                intent.putExtra("VILLAGEID", mVillage.get(position - 1).buildid);
                intent.putExtra("VILLAGENAME", mVillage.get(position - 1).buildname);
                startActivity(intent);
            }
        });
        mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1, so the response replaces mVillage.
                mPageNo = 1;
                getVillageList(mPageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for mPageNo, the page after the last one that returned rows; after
                // an empty page the same page is asked for again.
                getVillageList(mPageNo);
            }
        });
    }

    /**
     * 筛选项赋值
     * type=0:<区域,板块>, 1:<线路,站点>, 2:均价, 3:楼龄, 99:小区名称关键字
     * isref 是否实时刷新
     */
    public void setSearchInfo(String value, int type, boolean isref) {
        // Types 0 and 1 need two comma parts. Split drops trailing empty parts, so a value like
        // "A," has one element and reading index 1 throws.
        switch (type) {
            case 0:
                String[] tempqy = value.split(",");
                mSearchQy = tempqy[0];
                mSearchSq = tempqy[1];
                if (mSearchQy.equals("不限")) mSearchQy = "";
                if (mSearchSq.equals("不限")) mSearchSq = "";
                // An area choice clears the subway pair and a subway choice clears the area pair;
                // mSearchLx records which one applies.
                mSearchLx = "areaFind";
                mSearchXl = "";
                mSearchZd = "";
                break;
            case 1:
                String[] tempdt = value.split(",");
                mSearchXl = tempdt[0];
                mSearchZd = tempdt[1];
                if (mSearchXl.equals("不限")) mSearchXl = "";
                if (mSearchZd.equals("不限")) mSearchZd = "";
                mSearchLx = "subway";
                mSearchQy = "";
                mSearchSq = "";
                break;
            case 2:
                // The "不限" choice sends an empty filter, for average price here and building age
                // below.
                mSearchJj = "不限".equals(value) ? "" : value;
                break;
            case 3:
                mSearchLl = "不限".equals(value) ? "" : value;
                break;
            case 99:
                mSearchCustom = value;
                break;
        }
        // A restart needs the status views built by initView, so a refreshing call must follow
        // onCreateView. Types outside the cases still trigger the reload.
        if (isref) {
            mPageNo = 1;
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            getVillageList(mPageNo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued or running requests with this tag, so their listeners are not delivered
        // after the fragment is destroyed.
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getVillageList");
    }

    @Override
    public void onClick(View view) {
        // The only branch that shows the failure panel hides its retry button, so only the
        // network-failure retry is handled here.
        switch (view.getId()) {
            case R.id.funf_retry_bn:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.GONE);
                getVillageList(mPageNo);
                break;
        }
    }

    /**
     * pageNo is final, so the callbacks know which page they answer even if mPageNo has since
     * changed.
     */
    private void getVillageList(final int pageNo) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(mPageSize));
        map.put("buildName", mSearchCustom);
        map.put("areaName", mSearchQy);
        map.put("districtName", mSearchSq);
        map.put("metrNearLine", mSearchXl);
        map.put("metrNearStation", mSearchZd);
        map.put("type", mSearchLx);
        // The average-price filter goes under salePrice and building age under builtAge.
        map.put("salePrice", mSearchJj);
        map.put("builtAge", mSearchLl);
        ObjRequest<VillageListResult> request = new ObjRequest<>(Request.Method.POST, Urls.VILLAGE_LIST,
                VillageListResult.class, map,
                new Response.Listener<VillageListResult>() {
                    @Override
                    public void onResponse(VillageListResult data) {
                        if (data.getCode() == 200) {
                            // Page 1 with rows replaces mVillage, shows the list, moves mPageNo to
                            // 2 and scrolls to the top; a message with the server's total goes to
                            // C.showToastShort.
                            if (pageNo == 1) {
                                if (data.data != null && data.data.list != null && data.data.list.size() > 0) {
                                    mVillage.clear();
                                    mVillage.addAll(data.data.list);
                                    mLoadingView.setVisibility(View.GONE);
                                    mLoadFailView.setVisibility(View.GONE);
                                    mLoadNetFail.setVisibility(View.GONE);
                                    mPtrView.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                    if (isFrist) isFrist = false;
                                    mPageNo++;
                                    mPtrView.getRefreshableView().setSelection(0);
                                    C.showToastShort(mContext, "共" + data.data.total + "个小区");
                                } else {
                                    // An empty first page shows the failure panel with the server
                                    // message and its retry button hidden.
                                    mLoadingView.setVisibility(View.GONE);
                                    mLoadFailView.setVisibility(View.VISIBLE);
                                    mLoadFailReLoad.setVisibility(View.GONE);
                                    mLoadNetFail.setVisibility(View.GONE);
                                    mLoadFailInfo.setText(data.getMsg());
                                    mPtrView.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // Later pages append and advance mPageNo. An empty later page
                                // leaves it unchanged and passes a no-more-data message to
                                // C.showToastShort.
                                if (data.data != null && data.data.list != null && data.data.list.size() > 0) {
                                    mVillage.addAll(data.data.list);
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
                        // Ends the pull-to-refresh state on every response path, so another pull
                        // can start.
                        mPtrView.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors replace the screen with the network-failure panel only
                        // for page 1; later pages keep the loaded rows.
                        if (pageNo == 1) {
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.GONE);
                            mLoadNetFail.setVisibility(View.VISIBLE);
                            mPtrView.setVisibility(View.GONE);
                        }
                        C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
                        mPtrView.onRefreshComplete();
                    }
                });
        // The tag lets onDestroy cancel this request.
        request.setTag("getVillageList");
        // 3000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }
}
