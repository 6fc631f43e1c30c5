/*
 * Shows a paged, filterable list of houses for sale that the user can pull down to reload and pull
 * up to extend, and a tap opens a detail screen. initView wires the views and an adapter over the
 * shared mHouse list, then fires the first request. setSearchInfo updates the filter fields and
 * can restart from page 1. Every load goes through getHouseList, whose Volley callbacks replace
 * the list on page 1, append on later pages, advance mPageNo and switch between the loading,
 * empty, network-failure and list views. Requests are tagged with the fragment so onDestroy can
 * cancel those still queued.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.HouseDetailActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.HouseListInfo;
import com.solrolor.devices.model.HouseListResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.VolleySingle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VillageHouseListFragment extends BaseFragment implements View.OnClickListener {
    private View mRootView;
    private Context mContext;

    /**
     * Rebuilt with Glide.with(this) on every onCreateView, so image loads follow this fragment's
     * lifecycle.
     */
    protected RequestManager mGlide;
    private PAdapter<HouseListInfo> adapter;
    private int mScreenW;
    private int mScreenH;

    private View mLoadingView;
    private View mLoadFailView;
    private TextView mLoadFailInfo;
    private Button mLoadFailReLoad;
    private View mLoadNetFail;
    private Button mLoadNetFailReLoad;
    private PullToRefreshListView mPtrView;
    private ListView mListView;

    /**
     * Stays true until a first page with at least one item arrives; initView reads it only once
     * per inflated root view.
     */
    private boolean isFrist = true;
    private String mToken;
    private int mVillageid;

    /**
     * mPageNo always holds the next page to request: 1 before any data, then one past the last
     * page that returned items.
     */
    private int mPageSize = 20;
    private int mPageNo = 1;

    /**
     * Backing list handed to the adapter; the response callback mutates it in place, so each
     * change must be followed by adapter.notifyDataSetChanged().
     */
    private List<HouseListInfo> mHouse = new ArrayList<>();

    /**
     * An empty string means that filter is unset; all fourteen values are sent on every request,
     * whatever their state.
     */
    private String mSearchQy = "";
    private String mSearchSq = "";
    private String mSearchXl = "";
    private String mSearchZd = "";
    private String mSearchLx = "";
    private String mSearchTotal = "";
    private String mSearchModel = "";
    private String mSearchArea = "";
    private String mSearchZx = "";
    private String mSearchTs = "";
    private String mSearchLl = "";
    private String mSearchSortLx = "";
    private String mSearchSortFs = "";
    private String mSearchCustom = "";

    public VillageHouseListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGlide = Glide.with(this);
        // The root view is kept across view recreation; it must be detached from its old parent
        // first, because a View can have only one parent and adding it again would throw.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            // initView runs only on first inflation, so listeners, the adapter and the first
            // request are set up once per fragment instance.
            mRootView = inflater.inflate(R.layout.fragment_houselist, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        mContext = getActivity();
        getScreenParams();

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

        // Shows only the loading view while page 1 with the current filters is fetched.
        if (this.isFrist) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            getHouseList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchXl, mSearchZd,
                    mSearchLx, mSearchTotal, mSearchModel, mSearchArea, mSearchZx, mSearchTs,
                    mSearchLl, mSearchSortLx, mSearchSortFs, mSearchCustom);
        }

        adapter = new PAdapter<HouseListInfo>(mContext, mHouse, R.layout.items_houselist) {
            @Override
            public void convert(PViewHolder helper, HouseListInfo item) {
                ImageView mPic = helper.getView(R.id.house_iv);
                // The item's pic value is appended to the API host to form the image URL; the
                // default house drawable covers both loading and failure.
                mGlide.load("http://api.property.example/" + item.pic)
                        .asBitmap()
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
                // Builds a summary such as fang=3, ting=2, wei=1, builtarea=89 giving "3室2厅1卫 /
                // 89" plus the area unit string, then " / " and the renovation text.
                mContent.setText(item.fang + "室" + item.ting + "厅" + item.wei + "卫"
                        + " / " + item.builtarea + getResources().getString(R.string.area_square_meters) + " / " + item.housezx);
                TextView mTotal = helper.getView(R.id.house_total_tv);
                // The total gets a "万" suffix and the unit price "元/" plus the area unit string,
                // as they come from the item fields.
                mTotal.setText(item.saletotal + "万");
                TextView mPrice = helper.getView(R.id.house_price_tv);
                mPrice.setText(item.saleprice + "元/" + getResources().getString(R.string.area_square_meters));
            }
        };
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position is offset by one for the pull-to-refresh header
                Intent intent = new Intent(mContext, HouseDetailActivity.class);
                intent.putExtra("HOUSEID", mHouse.get(position - 1).houseid);
                intent.putExtra("HOUSENAME", mHouse.get(position - 1).maintitle);
                startActivityForResult(intent, 1001);
            }
        });
        mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to page 1, so the response replaces mHouse instead of appending
                // to it.
                mPageNo = 1;
                getHouseList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchXl, mSearchZd,
                        mSearchLx, mSearchTotal, mSearchModel, mSearchArea, mSearchZx, mSearchTs,
                        mSearchLl, mSearchSortLx, mSearchSortFs, mSearchCustom);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up sends mPageNo unchanged, because the last successful load already
                // advanced it to the next page.
                getHouseList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchXl, mSearchZd,
                        mSearchLx, mSearchTotal, mSearchModel, mSearchArea, mSearchZx, mSearchTs,
                        mSearchLl, mSearchSortLx, mSearchSortFs, mSearchCustom);
            }
        });
    }

    /**
     * Sets one filter chosen by type from value, and when isref is true restarts loading at page
     * 1; with isref true it touches the status views, so initView must already have run. An
     * unknown type changes no filter but still reloads when isref is set.
     */
    public void setSearchInfo(String value, int type, boolean isref) {
        switch (type) {
            case 0: //0地区主城区
                // value must hold a comma-separated pair or tempqy[1] is out of bounds; for
                // example "X,不限" gives mSearchQy "X" and mSearchSq "".
                String[] tempqy = value.split(",");
                mSearchQy = tempqy[0];
                mSearchSq = tempqy[1];
                if (mSearchQy.equals("不限")) mSearchQy = "";
                if (mSearchSq.equals("不限")) mSearchSq = "";
                // Area and subway search exclude each other: picking one sets the type sent as
                // "type" and clears the other pair.
                mSearchLx = "areaFind";
                mSearchXl = "";
                mSearchZd = "";
                break;
            case 1: //1地铁
                String[] tempdt = value.split(",");
                mSearchXl = tempdt[0];
                mSearchZd = tempdt[1];
                if (mSearchXl.equals("不限")) mSearchXl = "";
                if (mSearchZd.equals("不限")) mSearchZd = "";
                mSearchLx = "subway";
                mSearchQy = "";
                mSearchSq = "";
                break;
            case 2: //2总价
                mSearchTotal = value;
                if ("不限".equals(mSearchTotal)) mSearchTotal = "";
                break;
            case 3:   //3户型
                mSearchModel = value;
                if ("不限".equals(mSearchModel)) mSearchModel = "";
                break;
            case 4:   //4面积
                mSearchArea = value;
                if ("不限".equals(mSearchArea)) mSearchArea = "";
                break;
            case 5:     //5装修
                mSearchZx = value;
                if ("不限".equals(mSearchZx)) mSearchZx = "";
                break;
            case 6:     //6特色
                mSearchTs = value;
                if ("不限".equals(mSearchTs)) mSearchTs = "";
                break;
            case 7:     //7楼龄
                mSearchLl = value;
                if ("不限".equals(mSearchLl)) mSearchLl = "";
                break;
            case 8:     //8排列
                // The sort pair is stored as given, with no "不限" mapping, and it too needs a
                // comma.
                String[] temppx = value.split(",");
                mSearchSortLx = temppx[0];
                mSearchSortFs = temppx[1];
                break;
            case 99:    //搜索楼盘名称关键字
                // The keyword is sent as "buildName" with no trimming or mapping.
                mSearchCustom = value;
                break;
        }

        // Hiding the list and showing the loading view makes the page-1 callback decide which view
        // appears next.
        if (isref) {
            mPageNo = 1;
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            getHouseList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchXl, mSearchZd,
                    mSearchLx, mSearchTotal, mSearchModel, mSearchArea, mSearchZx, mSearchTs,
                    mSearchLl, mSearchSortLx, mSearchSortFs, mSearchCustom);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every queued or in-flight request tagged with this fragment in getHouseList, so
        // no callback touches the views after destruction.
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll(this);
    }

    @Override
    public void onClick(View view) {
        // The network-failure retry button reloads the page in mPageNo with the current filters;
        // after a failed first load that is still page 1.
        switch (view.getId()) {
            case R.id.funf_retry_bn:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.GONE);
                getHouseList(mPageNo, mPageSize, mSearchQy, mSearchSq, mSearchXl, mSearchZd,
                        mSearchLx, mSearchTotal, mSearchModel, mSearchArea, mSearchZx, mSearchTs,
                        mSearchLl, mSearchSortLx, mSearchSortFs, mSearchCustom);
                break;
        }

    }

    /**
     * Posts one page request with the given filters; page and size go out as decimal strings and
     * every filter as its string value.
     */
    private void getHouseList(final int pageNo, int pagesize, String hqy, String hsq,
                              String hxl, String hzd, String hfjlx, String htotal,
                              String hmodel, String harea, String hzx, String hts,
                              String hll, String hsortlx, String hsortfs, String custom) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pagesize));
        map.put("buildName", custom);
        map.put("areaName", hqy);
        map.put("districtName", hsq);
        map.put("metrNearLine", hxl);
        map.put("metrNearStation", hzd);
        map.put("type", hfjlx);
        map.put("saleTotal", htotal);
        map.put("fang", hmodel);
        map.put("builtArea", harea);
        map.put("houseZX", hzx);
        map.put("houseTZ", hts);
        map.put("builtAge", hll);
        map.put("sortFiled", hsortlx);
        map.put("sort", hsortfs);

        ObjRequest<HouseListResult> request = new ObjRequest<>(Request.Method.POST,
                "http://api.property.example/esf/getzsesf?uid=YOUR_UID",
                HouseListResult.class, map,
                new Response.Listener<HouseListResult>() {
                    @Override
                    public void onResponse(HouseListResult data) {
                        // Any other code on page 1 shows the network-failure view with its retry
                        // button. On a later page it only ends the refresh.
                        if (data.getCode() == 200) {
                            // Branches on the pageNo argument captured by the callback, not on the
                            // field, so the replace or append choice matches the page actually
                            // requested.
                            if (pageNo == 1) {
                                // A non-empty first page replaces the whole list, shows it, and
                                // moves mPageNo to 2.
                                if (data.data.list != null && data.data.list.size() > 0) {
                                    mHouse.clear();
                                    mHouse.addAll(data.data.list);
                                    mLoadingView.setVisibility(View.GONE);
                                    mLoadFailView.setVisibility(View.GONE);
                                    mLoadNetFail.setVisibility(View.GONE);
                                    mPtrView.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();

                                    if (isFrist)
                                        isFrist = false;

                                    mPageNo++;
                                } else {
                                    // A successful but empty first page shows the failure view
                                    // with the server's message and hides its retry button and the
                                    // list.
                                    mLoadingView.setVisibility(View.GONE);
                                    mLoadFailView.setVisibility(View.VISIBLE);
                                    mLoadFailReLoad.setVisibility(View.GONE);
                                    mLoadNetFail.setVisibility(View.GONE);
                                    mLoadFailInfo.setText(data.getMsg());
                                    mLoadFailReLoad.setVisibility(View.GONE);
                                    mPtrView.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                if (data.data.list != null && data.data.list.size() > 0) {
                                    mHouse.addAll(data.data.list);
                                    adapter.notifyDataSetChanged();
                                    mPageNo++;
                                } else {
                                    // An empty later page leaves mPageNo unchanged, so the next
                                    // pull-up asks for the same page again.
                                    C.showToastShort(mContext, "没有更多数据了");
                                }
                            }
                        } else if (pageNo == 1) {
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.GONE);
                            mLoadNetFail.setVisibility(View.VISIBLE);
                            mPtrView.setVisibility(View.GONE);
                        }
                        // Ends the pull-to-refresh spinner in every response case; without it the
                        // list would stay in its refreshing state.
                        mPtrView.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed first page replaces the loading view with the network-failure
                        // view; a failed later page keeps the current list and only shows the
                        // toast.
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
        // Each attempt times out after 3000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(
                new DefaultRetryPolicy(
                        3000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag links this request to the cancelAll(this) call in onDestroy.
        request.setTag(this);
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * Reads the default display's size in pixels into mScreenW and mScreenH.
     */
    private void getScreenParams() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenW = dm.widthPixels;
        mScreenH = dm.heightPixels;
    }
}
