/*
 * Shows a paged, filterable list of new-house listings fetched from one POST endpoint.
 * onCreateView inflates the layout once and reuses it. initView binds the status panels, the list
 * adapter, and the click and pull handlers, then starts the first load. setSearchInfo stores
 * filter values in the mSearch* fields and can restart from page 1. getBuildingList sends every
 * filter with the page number, and its response handler either replaces or extends mBuilding.
 * mPageNo holds the next page to ask for and advances only when a page brings items; the loading,
 * failure and network-failure panels and the list are toggled together to match each outcome.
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
import com.solrolor.devices.activity.house.BuildingDetailActivity;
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
 * New-house (新房) list of BuildingListActivity and DistrictBuildListActivity: pages
 * newhouse/getnewhouse with the filters set through setSearchInfo, pull down to reload and pull up
 * for the next page; a tap opens BuildingDetailActivity with TYPE "3". Built like
 * BusinessListFragment.
 */
public class BuildingListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view kept across onCreateView calls, so the inflated layout, adapter and loaded rows
     * survive the view being recreated.
     */
    private View v;
    private Context mContext;
    /**
     * Number of items asked for per page; sent as pageSize on every request.
     */
    private int mPageSize = 20;
    /**
     * Next page to request. It is 1 after a reset and goes up by one after each page that returns
     * items, e.g. 1 → 2 → 3 as two non-empty pages arrive.
     */
    private int mPageNo = 1;
    /**
     * True until the first non-empty page 1 arrives; while true, initView starts a load on its
     * own.
     */
    private boolean isFrist = true;
    /**
     * Rows behind adapter. Only the response handler changes them: it clears them on a non-empty
     * page 1 and appends on later pages.
     */
    private List<VillageListInfo> mBuilding = new ArrayList<>();
    private PAdapter<VillageListInfo> adapter;
    private PullToRefreshListView mPtrView;
    private ListView mListView;
    private View mLoadingView;
    private View mLoadFailView;
    private TextView mLoadFailInfo;
    private Button mLoadFailReLoad;
    private View mLoadNetFail;
    private Button mLoadNetFailReLoad;
    /**
     * Filter fields start empty and are sent as-is, each under its own request key in
     * getBuildingList.
     */
    private String mSearchQy = "";//区域
    private String mSearchSq = "";//板块
    private String mSearchXl = "";//地铁线路
    private String mSearchZd = "";//地铁站点
    private String mSearchLx = "";//附近类型
    private String mSearchPrice = "";//均价
    private String mSearchModel = "";//户型
    private String mSearchTotal = "";//总价
    private String mSearchWylx = "";//物业类型
    private String mSearchTs = "";//特色
    private String mSearchXszt = "";//销售状态
    private String mSearchSort = "";//排序
    private String mSearchCustom = "";//关键字

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so a cached root is detached from its previous
        // container before being returned again; otherwise attaching it would throw.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        } else {
            // First creation only: inflate and wire everything once.
            v = inflater.inflate(R.layout.fragment_houselist, container, false);
            initView();
        }
        return v;
    }

    private void initView() {
        mContext = getActivity();
        mLoadingView = v.findViewById(R.id.show_updating);
        mLoadFailView = v.findViewById(R.id.show_updatefail);
        mLoadFailInfo = (TextView) v.findViewById(R.id.fuf_info_tv);
        mLoadFailReLoad = (Button) v.findViewById(R.id.fuf_retry_bn);
        mLoadFailReLoad.setOnClickListener(this);
        mLoadNetFail = v.findViewById(R.id.show_netfail);
        mLoadNetFailReLoad = (Button) v.findViewById(R.id.funf_retry_bn);
        mLoadNetFailReLoad.setOnClickListener(this);
        mPtrView = (PullToRefreshListView) v.findViewById(R.id.houselist_list_plv);
        mListView = mPtrView.getRefreshableView();
        // Starts the first load with only the loading panel visible; the list stays hidden until a
        // page 1 response decides what to show.
        if (isFrist) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            getBuildingList(mPageNo);
        }
        // Rows are recycled, so each bind sets the visibility of every optional view in every
        // branch rather than relying on layout defaults.
        adapter = new PAdapter<VillageListInfo>(mContext, mBuilding, R.layout.items_buildinglist) {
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
                TextView mdouble = helper.getView(R.id.village_icon_tv);
                // The icon shows only when isdouble is exactly "0"; null or any other value hides
                // it.
                mdouble.setVisibility("0".equals(item.isdouble) ? View.VISIBLE : View.GONE);
                TextView mTitle = helper.getView(R.id.village_title_tv);
                mTitle.setText(item.buildname);
                // The shared row layout's range label is not used for new-house rows.
                helper.getView(R.id.village_range_tv).setVisibility(View.GONE);
                TextView mArea = helper.getView(R.id.village_area_tv);
                mArea.setText(item.districtname);
                // 最多显示前三个标签
                TextView mBuildBq = helper.getView(R.id.village_bq_tv);
                // Joins up to three comma-separated tags with "|". For example, "a,b,c,d" gives
                // "a|b|c", a single "a" gives "a", and an empty or null buildbq leaves the label
                // blank.
                String strbq = "";
                if (!TextUtils.isEmpty(item.buildbq)) {
                    String[] temp = item.buildbq.split(",");
                    for (int i = 0; i < temp.length && i < 3; i++) {
                        strbq += (i > 0 ? "|" : "") + temp[i];
                    }
                }
                mBuildBq.setText(strbq);
                TextView mPrice = helper.getView(R.id.village_price_tv);
                // ContentValidate receives the price and a unit suffix of "元/" plus the
                // square-meter string resource.
                mPrice.setText(ValidateUtil.ContentValidate(item.zzsaleprice, "元/" + getResources().getString(R.string.area_square_meters)));
                TextView mChange = helper.getView(R.id.village_change_tv);
                // The change badge is hidden when updown is empty or when C.StringCompare ranks it
                // equal to "0". A positive comparison gives a red "↑" badge and a negative one a
                // green "↓" badge; e.g. when "3" compares above "0" the badge reads "3%↑".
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
                // The five extra tag slots of the shared row layout stay hidden for this list.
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
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 列表带有下拉刷新头部，位置需减1
                Intent i = new Intent(mContext, BuildingDetailActivity.class);
                i.putExtra("BUILDINGID", mBuilding.get(arg2 - 1).buildid);
                i.putExtra("BUILDINGNAME", mBuilding.get(arg2 - 1).buildname);
                // The detail screen gets the building id and name plus TYPE "3", and is started
                // for a result with request code 1001.
                i.putExtra("TYPE", "3");
                startActivityForResult(i, 1001);
            }
        });
        mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down resets to page 1, so the response replaces mBuilding instead of
                // appending.
                mPageNo = 1;
                getBuildingList(mPageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up asks for mPageNo, which already points past the last loaded page.
                // After an empty page it is unchanged, so the same page is asked for again.
                getBuildingList(mPageNo);
            }
        });
    }

    /**
     * 筛选项赋值
     * type=0:<区域,板块>, 1:<线路,站点>, 2:均价, 3:户型, 4:总价, 8:排序(p1/p2/p3),
     * 98:<物业类型,特色,销售状态,>, 99:关键字(楼盘名或区域名)
     * isref 是否实时刷新
     */
    public void setSearchInfo(String value, int type, boolean isref) {
        // Types 0 and 1 need a value with two comma parts. String.split drops trailing empty
        // parts, so a value such as "A," yields one element and reading index 1 throws.
        switch (type) {
            case 0:
                String[] tempqy = value.split(",");
                mSearchQy = tempqy[0];
                mSearchSq = tempqy[1];
                // The "不限" choice clears that filter; e.g. "不限,不限" leaves both area fields empty
                // while still setting the search type to areaFind.
                if (mSearchQy.equals("不限")) mSearchQy = "";
                if (mSearchSq.equals("不限")) mSearchSq = "";
                // Area and subway searches exclude each other: choosing one sets mSearchLx and
                // clears the other pair.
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
                mSearchPrice = "不限".equals(value) ? "" : value;
                break;
            case 3:
                mSearchModel = "不限".equals(value) ? "" : value;
                break;
            case 4:
                mSearchTotal = "不限".equals(value) ? "" : value;
                break;
            case 8:
                // Sort is stored unchanged, with no "不限" mapping.
                mSearchSort = value;
                break;
            case 98:
                // The -1 limit keeps empty parts, so ",x," gives three entries with only the
                // feature filter set. The value still needs at least two commas, and an empty
                // value clears all three filters.
                if (!value.equals("")) {
                    String[] tempmore = value.split(",", -1);
                    mSearchWylx = tempmore[0];
                    mSearchTs = tempmore[1];
                    mSearchXszt = tempmore[2];
                } else {
                    mSearchWylx = "";
                    mSearchTs = "";
                    mSearchXszt = "";
                }
                break;
            case 99:
                mSearchCustom = value;
                break;
        }
        // With isref true, the search restarts at page 1 behind the loading panel, even when type
        // matched no case; with false, the values wait for the next load. The status views must
        // already exist, so a refreshing call has to come after onCreateView.
        if (isref) {
            mPageNo = 1;
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            getBuildingList(mPageNo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued or running requests carrying this class's tag, so their listeners are not
        // delivered to a destroyed fragment.
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getBuildingList");
    }

    @Override
    public void onClick(View v) {
        // Both retry buttons reload mPageNo; after a failed first page it is still 1, so page 1 is
        // asked for again.
        switch (v.getId()) {
            case R.id.fuf_retry_bn:
            case R.id.funf_retry_bn:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.GONE);
                getBuildingList(mPageNo);
                break;
        }
    }

    /**
     * pageNo is captured so the handlers know which page they answer, regardless of later changes
     * to mPageNo.
     */
    private void getBuildingList(final int pageNo) {
        Map<String, String> map = new HashMap<String, String>();
        // Every filter is sent on every call, empty ones included.
        map.put("pageIndex", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(mPageSize));
        map.put("buildName", mSearchCustom);
        map.put("areaName", mSearchQy);
        map.put("districtName", mSearchSq);
        map.put("metrNearLine", mSearchXl);
        map.put("metrNearStation", mSearchZd);
        map.put("type", mSearchLx);
        map.put("salePrice", mSearchPrice);
        map.put("fang", mSearchModel);
        map.put("saleTotal", mSearchTotal);
        map.put("houseType", mSearchWylx);
        map.put("houseTZ", mSearchTs);
        map.put("saleStatus", mSearchXszt);
        map.put("sort", mSearchSort);
        ObjRequest<VillageListResult> request = new ObjRequest<VillageListResult>(Request.Method.POST, Urls.BUILDING_LIST, VillageListResult.class, map, new Response.Listener<VillageListResult>() {
            @Override
            public void onResponse(VillageListResult data) {
                if (data.getCode() == 200) {
                    // With code 200 and items on page 1, the handler replaces the list, shows it,
                    // moves mPageNo to 2 and scrolls to the top; a message with the server's total
                    // goes to C.showToastShort.
                    if (pageNo == 1) {
                        if (data.data != null && data.data.list != null && data.data.list.size() > 0) {
                            mBuilding.clear();
                            mBuilding.addAll(data.data.list);
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.GONE);
                            mLoadNetFail.setVisibility(View.GONE);
                            mPtrView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            if (isFrist) isFrist = false;
                            mPageNo++;
                            mPtrView.getRefreshableView().setSelection(0);
                            C.showToastShort(mContext, "共" + data.data.total + "个新盘");
                        } else {
                            // An empty first page shows the failure panel with the server message
                            // and its retry button hidden.
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.VISIBLE);
                            mLoadFailReLoad.setVisibility(View.GONE);
                            mLoadNetFail.setVisibility(View.GONE);
                            mLoadFailInfo.setText(data.getMsg());
                            mPtrView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Later pages append and advance mPageNo. An empty later page leaves
                        // mPageNo where it was and passes a no-more-data message to
                        // C.showToastShort.
                        if (data.data != null && data.data.list != null && data.data.list.size() > 0) {
                            mBuilding.addAll(data.data.list);
                            adapter.notifyDataSetChanged();
                            mPageNo++;
                        } else {
                            C.showToastShort(mContext, "没有更多数据了");
                        }
                    }
                } else if (pageNo == 1) {
                    mLoadingView.setVisibility(View.GONE);
                    mLoadFailView.setVisibility(View.VISIBLE);
                    mLoadFailReLoad.setVisibility(View.VISIBLE);
                    mLoadNetFail.setVisibility(View.GONE);
                    mLoadFailInfo.setText(data.getMsg());
                    mPtrView.setVisibility(View.GONE);
                }
                // Ends the pull-to-refresh state on every response path, so the list can be pulled
                // again.
                mPtrView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network errors swap in the network-failure panel only for page 1; later pages
                // keep the rows already loaded.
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
        request.setTag("getBuildingList");
        // 3000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }
}
