/*
 * Shows the user's followed buildings (kind "3") in a paged pull-to-refresh list whose rows swipe
 * open to reveal a delete area. onCreateView inflates the layout once, and initView then wires the
 * status panels, the refresh listener, the row adapter and row clicks. getBuildingList posts one
 * page request; its callbacks fill the shared mBuilding list, switch among the loading, empty,
 * network-failure and list panels, and advance mPageNo. deleteCollect posts a cancel for one
 * building and, on success, removes that building from mBuilding. Both requests send mToken, which
 * is re-read from preferences in onResume.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.SwipeListView;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.BuildingDetailActivity;
import com.solrolor.devices.activity.house.BuildingListActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.ApiResult;
import com.solrolor.devices.model.VillageListCInfo;
import com.solrolor.devices.model.VillageListCResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.ValidateUtil;
import com.solrolor.devices.utils.VolleySingle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment itself is the click listener for the two retry buttons; see onClick for which id it
 * actually handles.
 */
public class FocusBuildingListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view kept across view re-creation so the list, adapter and loaded data survive without
     * reloading.
     */
    private View v;
    /**
     * Stays true until the first non-empty page 1 arrives; initView uses it to decide whether to
     * show the loading panel and start the first request.
     */
    private boolean isFrist = true;
    private View mLoadingView, mLoadFailView, mLoadNetFail;
    private TextView mLoadFailInfo;
    private Button mLoadFailReLoad, mLoadNetFailReLoad;
    protected RequestManager mGlide;
    private PullToRefreshSwipeListView mPtrView;
    private PAdapter<VillageListCInfo> adapter;
    private SwipeListView mListView;
    private Context mContext;
    private String mToken;
    /**
     * mPageNo is the next page to request, starting at 1. It only advances when a page comes back
     * non-empty.
     */
    private int mPageSize = 10, mPageNo = 1;
    /**
     * Backing list handed to the adapter. Every change to it is followed by notifyDataSetChanged
     * so the list redraws.
     */
    private List<VillageListCInfo> mBuilding = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mGlide = Glide.with(this);
        // On re-creation the cached root may still be attached to the old container. A view can
        // have only one parent, so it is detached before being returned again.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        } else {
            v = inflater.inflate(R.layout.fragment_houselist_collection,
                    container, false);
            // Runs only on the first inflate, so listeners, the adapter and the initial request
            // are set up once per fragment instance.
            initView();
        }
        return v;
    }

    @Override
    public void onResume() {
        // Re-reads the token on every resume, so requests and deletes issued after a login change
        // use the current value.
        mToken = SharedPrefData.getString("Token", "");
        super.onResume();
    }

    private void initView() {
        mToken = SharedPrefData.getString("Token", "");
        mContext = getActivity();

        mLoadingView = v.findViewById(R.id.show_updating);
        mLoadFailView = v.findViewById(R.id.show_updatefail);
        mLoadFailInfo = (TextView) v.findViewById(R.id.fuf_info_tv);
        mLoadFailReLoad = (Button) v.findViewById(R.id.fuf_retry_bn);
        mLoadFailReLoad.setOnClickListener(this);

        mLoadNetFail = v.findViewById(R.id.show_netfail);
        mLoadNetFailReLoad = (Button) v.findViewById(R.id.funf_retry_bn);
        mLoadNetFailReLoad.setOnClickListener(this);

        mPtrView = (PullToRefreshSwipeListView) v.findViewById(R.id.houselist_list_plv);
        mListView = mPtrView.getRefreshableView();
        // Pull-down resets to page 1, whose response replaces the list. Pull-up asks for mPageNo,
        // whose response is appended.
        mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                mPageNo = 1;
                getBuildingList(mPageNo, mPageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                getBuildingList(mPageNo, mPageSize);
            }
        });

        // Hides every panel except loading until the first response decides which panel to show.
        if (isFrist) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            getBuildingList(mPageNo, mPageSize);
        }

        // convert binds one VillageListCInfo to its recycled row. Each visibility is set in both
        // branches, because a reused row would otherwise keep the previous item's state.
        adapter = new PAdapter<VillageListCInfo>(mContext, mBuilding, R.layout.items_buildinglist_collection) {
            @Override
            public void convert(final PViewHolder helper, final VillageListCInfo item) {

                ImageView mPic = (ImageView) helper.getView(R.id.village_iv);
                mGlide.load("http://api.homes.example/" + item.ImageUrl)
                        .asBitmap().placeholder(R.drawable.def_house)
                        .error(R.drawable.def_house).centerCrop().dontAnimate()
                        .into(mPic);

                TextView mdouble = (TextView) helper.getView(R.id.village_icon_tv);
                // The icon appears only when LandUse is non-empty.
                if (!item.LandUse.equals("")) {
                    mdouble.setVisibility(View.VISIBLE);
                } else {
                    mdouble.setVisibility(View.GONE);
                }

                TextView mTitle = (TextView) helper.getView(R.id.village_title_tv);
                mTitle.setText(item.BuildName);

                TextView mArea = (TextView) helper.getView(R.id.village_area_tv);
                mArea.setText(item.DistrictName);

                TextView mBuildBq = (TextView) helper.getView(R.id.village_bq_tv);
                String strbq = item.Buildbq;
                // replaceAll takes a regex, but "," matches only itself, so "a,b,c" shows as
                // "a|b|c".
                strbq = strbq.replaceAll(",", "|");
                mBuildBq.setText(strbq);

                TextView mPrice = (TextView) helper.getView(R.id.village_price_tv);
                // ValidateUtil.ContentValidate combines the average price with a per-square-meter
                // unit string.
                mPrice.setText(ValidateUtil.ContentValidate(item.InnerAvgPrice,
                        "元/"
                                + getResources().getString(R.string.area_square_meters)));

                // 价格涨跌
                TextView mChange = (TextView) helper.getView(R.id.village_change_tv);
                // The sign of the comparison against "0" picks the badge: positive gives a red up
                // arrow, negative a green down arrow, and zero hides it.
                if (C.StringCompare(item.PricePercent, "0") > 0) {
                    mChange.setTextColor(getResources().getColor(R.color.red));
                    mChange.setText(item.PricePercent + "%↑");
                    mChange.setVisibility(View.VISIBLE);
                } else if (C.StringCompare(item.PricePercent, "0") < 0) {
                    mChange.setTextColor(getResources().getColor(R.color.green));
                    mChange.setText(item.PricePercent + "%↓");
                    mChange.setVisibility(View.VISIBLE);
                } else if (C.StringCompare(item.PricePercent, "0") == 0) {
                    mChange.setVisibility(View.GONE);
                }

                // 标签
                TextView mbq1 = (TextView) helper.getView(R.id.ibl_bq1_tv);
                TextView mbq2 = (TextView) helper.getView(R.id.ibl_bq2_tv);
                TextView mbq3 = (TextView) helper.getView(R.id.ibl_bq3_tv);
                TextView mbq4 = (TextView) helper.getView(R.id.ibl_bq4_tv);
                TextView mbq5 = (TextView) helper.getView(R.id.ibl_bq5_tv);

                // Each of the five fixed labels is checked independently by substring. For
                // example, a BuildProperty of "洋房,别墅" shows only the third and fourth labels.
                String bqstr = item.BuildProperty;
                if (bqstr.indexOf("普通住宅") > -1) {
                    mbq1.setVisibility(View.VISIBLE);
                    mbq1.setText("普通住宅");
                } else {
                    mbq1.setVisibility(View.GONE);
                }

                if (bqstr.indexOf("跃层") > -1) {
                    mbq2.setVisibility(View.VISIBLE);
                    mbq2.setText("跃层");
                } else {
                    mbq2.setVisibility(View.GONE);
                }

                if (bqstr.indexOf("洋房") > -1) {
                    mbq3.setVisibility(View.VISIBLE);
                    mbq3.setText("洋房");
                } else {
                    mbq3.setVisibility(View.GONE);
                }
                if (bqstr.indexOf("别墅") > -1) {
                    mbq4.setVisibility(View.VISIBLE);
                    mbq4.setText("别墅");
                } else {
                    mbq4.setVisibility(View.GONE);
                }

                if (bqstr.indexOf("公寓") > -1) {
                    mbq5.setVisibility(View.VISIBLE);
                    mbq5.setText("公寓");
                } else {
                    mbq5.setVisibility(View.GONE);
                }

                View right = helper.getView(R.id.mycllect_rl_right);

                // Measuring with UNSPECIFIED specs yields the delete area's natural width,
                // independent of the row's current layout.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                right.measure(w, h);
                int width = right.getMeasuredWidth();

                // The swipe list reveals exactly this width on swipe. It is reset on every bind,
                // so the last bound row's width is the one in effect.
                mListView.setRightViewWidth(width);

                // Fixes the measured width and fills the row height so the delete area lines up
                // with the swipe distance.
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                right.setLayoutParams(lp2);
                right.setBackgroundColor(mContext.getResources().getColor(R.color.btn_color));
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends BuildID as the focus id and reads mToken when the click happens,
                        // not when the row was bound.
                        deleteCollect(mToken, item.BuildID);
                    }
                });
            }
        };

        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent i = new Intent(mContext, BuildingDetailActivity.class);
                // The click position is reduced by one before indexing mBuilding, so a click at
                // position 1 opens the first loaded building.
                i.putExtra("BUILDINGID", mBuilding.get(position - 1).BuildID);
                i.putExtra("BUILDINGNAME", mBuilding.get(position - 1).BuildName);
                i.putExtra("TYPE", "3");
                // Request code 1001; onActivityResult does nothing with the result.
                startActivityForResult(i, 1001);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels only pending list requests, matched by the tag set in getBuildingList. Delete
        // requests carry no tag and are left running.
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getBuildingList");
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        // Only the network-failure retry is handled here; the load-fail button falls to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.funf_retry_bn:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.GONE);
                // Retries the page that failed. After a failed first load mPageNo is still 1, so
                // the first page is requested again.
                getBuildingList(mPageNo, mPageSize);
                break;
            default:
                break;
        }
    }

    /**
     * The pageNo passed in is captured by the callbacks and decides between replace and append.
     * Example: the first load succeeds with 10 items, so mPageNo becomes 2. A pull-up then fetches
     * page 2 and appends it, and mPageNo becomes 3. A pull-down resets to 1, replaces the list and
     * sets mPageNo back to 2.
     */
    private void getBuildingList(final int pageNo, final int pagesize) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", mToken);
        map.put("pageIndex", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pagesize));
        map.put("kind", "3");
        ObjRequest<VillageListCResult> request = new ObjRequest<>(Request.Method.POST,
                "https://api.homes.example/mine/focus?uid=YOUR_UID", VillageListCResult.class,
                map, new Response.Listener<VillageListCResult>() {

            @Override
            public void onResponse(VillageListCResult data) {
                if (data.getCode() == 200) {
                    // Page 1 replaces mBuilding wholesale. Later pages append, so earlier items
                    // stay in place.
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
                        } else {
                            // An empty first page switches to the empty panel instead of the list.
                            showEmpty();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (data.data.list != null
                                && data.data.list.size() > 0) {
                            mBuilding.addAll(data.data.list);
                            adapter.notifyDataSetChanged();
                            mPageNo++;
                        } else {
                            // An empty later page leaves mPageNo unchanged, so the next pull-up
                            // asks for the same page again.
                            C.showToastShort(mContext, "没有更多数据了");
                        }
                    }
                } else if (pageNo == 1) {
                    mLoadingView.setVisibility(View.GONE);
                    mLoadFailView.setVisibility(View.GONE);
                    mLoadNetFail.setVisibility(View.VISIBLE);
                    mPtrView.setVisibility(View.GONE);
                }

                // Called on every outcome so the pull-to-refresh indicator always stops.
                mPtrView.onRefreshComplete();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error on page 1 replaces the list with the network-failure panel. On
                // later pages only a toast is shown, and loaded items stay visible.
                if (pageNo == 1) {
                    mLoadingView.setVisibility(View.GONE);
                    mLoadFailView.setVisibility(View.GONE);
                    mLoadNetFail.setVisibility(View.VISIBLE);
                    mPtrView.setVisibility(View.GONE);
                    C.showToastShort(
                            mContext,
                            mContext.getResources()
                                    .getString(R.string.network_error));
                } else {
                    C.showToastShort(mContext, mContext.getResources()
                            .getString(R.string.network_error));
                }
                mPtrView.onRefreshComplete();
            }
        });
        // This tag is the key onDestroy uses to cancel outstanding list requests.
        request.setTag("getBuildingList");
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    /*
     * 删除楼盘收藏
     */
    private void deleteCollect(String token, final String fid) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("focusId", fid);
        map.put("kind", "3");
        C.showLog("fid:" + fid);
        ObjRequest<ApiResult> request = new ObjRequest<>(Request.Method.POST,
                "https://api.homes.example/mine/CancelFocus?uid=YOUR_UID", ApiResult.class,
                map, new Response.Listener<ApiResult>() {

            @Override
            public void onResponse(ApiResult data) {
                // The progress dialog opened before enqueuing is closed on both success and error,
                // so it cannot stay stuck on screen.
                C.closePragressDialog();
                if (data.getCode() == 200) {
                    C.showToastShort(mContext, "删除成功");
                    // Removes only the first row whose BuildID equals the sent focus id, then
                    // stops.
                    for (int i = 0; i < mBuilding.size(); i++) {
                        if (fid.equals(mBuilding.get(i).BuildID)) {
                            mBuilding.remove(i);
                            break;
                        }
                    }
                    // Collapses any open swipe so the row that takes the deleted item's place is
                    // not left showing its delete area.
                    mListView.hideRight();
                    adapter.notifyDataSetChanged();
                    // Deleting the last item switches to the empty panel, the same one an empty
                    // first page shows.
                    if (mBuilding.isEmpty()) {
                        showEmpty();
                    }
                } else {
                    C.showToastShort(mContext, "" + data.getMsg());
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                C.closePragressDialog();
                C.showToastShort(mContext, mContext.getResources()
                        .getString(R.string.network_error));
            }
        });
        // The dialog opens before the request is queued, so a fast response still finds a dialog
        // to close.
        C.openPragressDialog(mContext, null, "删除收藏");
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    /** The empty panel; its button opens the list screen. */
    private void showEmpty() {
        mLoadingView.setVisibility(View.GONE);
        // The load-fail panel doubles as the empty state: its text and button are relabeled here.
        mLoadFailView.setVisibility(View.VISIBLE);
        mLoadNetFail.setVisibility(View.GONE);
        mLoadFailInfo.setText("你还没有关注哟！");
        mPtrView.setVisibility(View.GONE);
        mLoadFailReLoad.setText(mContext.getResources().getString(R.string.fhc_goto_building_text));
        // Setting this listener replaces the fragment's own listener on this button, so from here
        // on the button always opens the building list.
        mLoadFailReLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BuildingListActivity.class));
            }
        });
    }
}
