/*
 * Shows a paged, swipe-to-reveal list of saved houses, fetched by a POST that carries the stored
 * token and kind 1. getHouseList loads pages into the shared mHouse list, which the adapter
 * renders. Pull-down reloads page 1, and pull-up asks for mPageNo, which advances only after a
 * non-empty page. Each state change sets the loading panel, the empty/failed panel, the
 * network-failure panel and the list together, so that one of them is visible. Swiping a row
 * reveals a button that calls deleteCollect, which removes the matching entry on success and
 * switches to the empty panel when nothing is left.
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
import com.solrolor.devices.activity.house.HouseDetailActivity;
import com.solrolor.devices.activity.house.HouseListActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.ApiResult;
import com.solrolor.devices.model.HouseListCInfo;
import com.solrolor.devices.model.HouseListCResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionHouseListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stays true until a first page comes back with items; initView starts the initial fetch only
     * while it is set.
     */
    private boolean isFrist = true;
    /**
     * The inflated root, kept across view re-creation so that the list, adapter and loaded data
     * survive instead of being rebuilt.
     */
    private View v;
    private View mLoadingView, mLoadFailView, mLoadNetFail;
    private TextView mLoadFailInfo;
    private Button mLoadFailReLoad, mLoadNetFailReLoad;
    private PullToRefreshSwipeListView mPtrView;
    private SwipeListView mListView;
    private PAdapter<HouseListCInfo> adapter;
    /**
     * mPageNo is the next page to request. It starts at 1, becomes 2 after the first non-empty
     * page, and pull-down resets it to 1.
     */
    private int mPageSize = 10, mPageNo = 1;
    /**
     * Backing list shared with the adapter; every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<HouseListCInfo> mHouse = new ArrayList<>();
    private Context mContext;
    /**
     * Token sent with both the list and delete requests; it is read in initView and read again in
     * onResume.
     */
    private String mToken;

    protected RequestManager mGlide;

    public CollectionHouseListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mGlide = Glide.with(this);
        // On re-creation the cached root may still be attached to the old container, and Android
        // refuses to add a view that already has a parent. So the root is detached first, and
        // initView is skipped, which leaves the listeners and adapter in place.
        if (v != null){
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null){
                parent.removeView(v);
            }
        }
        else {
            v = inflater.inflate(R.layout.fragment_houselist_collection, container, false);
            initView();
        }
        return v;
    }

    @Override
    public void onResume() {
        // Reloaded on every resume, so a token stored while the fragment was paused is used by
        // later requests.
        mToken = SharedPrefData.getString("Token","");
        super.onResume();
    }

    private void initView() {
        mToken = SharedPrefData.getString("Token","");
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
        // The inner SwipeListView holds the adapter, the item clicks and the reveal width; the
        // wrapper handles only the pull gestures.
        mListView = mPtrView.getRefreshableView();
        mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                // Reset before fetching so the response handler treats this as page 1 and replaces
                // mHouse instead of appending to it.
                mPageNo = 1;
                getHouseList(mPageNo, mPageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                // mPageNo already points past the last loaded page. If that page came back empty,
                // mPageNo was not advanced, so the next pull-up asks for the same page again.
                getHouseList(mPageNo, mPageSize);
            }
        });
        // Pauses the image loader's work while the list is scrolled or flung.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // The first load hides the list and shows only the loading panel until the response
        // decides which view replaces it.
        if (isFrist) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            getHouseList(mPageNo, mPageSize);
        }
        // The adapter is assigned after the fetch is queued. This works because Volley delivers
        // the response later on the main thread, by which time adapter is set.
        adapter = new PAdapter<HouseListCInfo>(mContext, mHouse, R.layout.items_houselist_collection) {
            @Override
            public void convert(PViewHolder helper, final HouseListCInfo item) {
                ImageView mPic = helper.getView(R.id.house_iv);
                // ImageUrl is appended to a fixed host prefix. def_house is shown while the image
                // loads and when it fails, and dontAnimate drops the fade-in on recycled rows.
                mGlide.load("http://api.example/"+item.ImageUrl).asBitmap().placeholder(R.drawable.def_house).error(R.drawable.def_house).centerCrop().dontAnimate().into(mPic);
                TextView mStatu = helper.getView(R.id.house_icon_tv);
                // Two status values hide the badge and four others each pick their own drawable.
                // Any other value leaves the badge's visibility and background as the recycled
                // view last had them.
                if (item.Statu.equals("有效") || item.Statu.equals("无效")){
                    mStatu.setVisibility(View.GONE);
                }else {
                    if (item.Statu.equals("已售")){
                        mStatu.setBackgroundResource(R.drawable.collection_ys);
                        mStatu.setVisibility(View.VISIBLE);
                    }else if (item.Statu.equals("已租")){
                        mStatu.setBackgroundResource(R.drawable.collection_yz);
                        mStatu.setVisibility(View.VISIBLE);
                    }else if (item.Statu.equals("已转售")){
                        mStatu.setBackgroundResource(R.drawable.collection_yzs);
                        mStatu.setVisibility(View.VISIBLE);
                    }else if (item.Statu.equals("已转租")){
                        mStatu.setBackgroundResource(R.drawable.collection_yzz);
                        mStatu.setVisibility(View.VISIBLE);
                    }
                }
                TextView mTitle = helper.getView(R.id.house_title_tv);
                mTitle.setText(item.Title);
                TextView mSQ = helper.getView(R.id.house_sq_tv);
                mSQ.setText(item.DistrictName);
                TextView mContent = helper.getView(R.id.house_content_tv);
                // Concatenates item.fang and item.ting with their unit characters, then BuiltArea
                // with the area unit string, then Housezx, separated by slashes.
                mContent.setText(item.fang+"室"+item.ting+"厅"+" / "+item.BuiltArea+getResources().getString(R.string.area_square_meters)+" / "+item.Housezx);
                TextView mTotal = helper.getView(R.id.house_total_tv);
                mTotal.setText(item.Price+"万");
                TextView mPrice = helper.getView(R.id.house_price_tv);
                mPrice.setText(item.InnerAvgPrice+"元/"+getResources().getString(R.string.area_square_meters));
                View right = helper.getView(R.id.mycllect_rl_right);
                // Measuring with UNSPECIFIED on both axes gives the right panel's natural width.
                // That width is passed to the list as the reveal width and fixed as the panel's
                // own width at full row height. This repeats for every bound row.
                int w = View.MeasureSpec.makeMeasureSpec (0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec (0,
                        View.MeasureSpec.UNSPECIFIED);
                right.measure (w, h);
                int width = right.getMeasuredWidth();
                mListView.setRightViewWidth(width);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                right.setLayoutParams(lp2);
                right.setBackgroundColor(mContext.getResources().getColor(R.color.btn_color));
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is captured as final, so the button deletes the house currently
                        // bound to this row, and its HouseID is sent as focusId.
                        deleteCollect(mToken,item.HouseID);
                    }
                });
            }
        };
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent i = new Intent(mContext, HouseDetailActivity.class);
                // Click positions are offset by one from mHouse indices, so a tap at position 1
                // opens mHouse.get(0).
                i.putExtra("HOUSEID", mHouse.get(arg2 - 1).HouseID);
                i.putExtra("HOUSENAME", mHouse.get(arg2 - 1).MainTitle);
                startActivityForResult(i, 1001);
            }
        });
    }

    public void setSearchInfo(String value, int type, boolean isref) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
    }

    @Override
    public void onDestroy() {
        // Cancels only the requests tagged getHouseList; deleteCollect requests carry no tag and
        // are not affected.
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getHouseList");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This case does nothing. Once showEmpty has run, this button's listener is replaced,
            // so its clicks no longer reach this method.
            case R.id.fuf_retry_bn:
                break;
            case R.id.funf_retry_bn:
                // Retry after a network failure. mPageNo advances only on success, so it is still
                // 1 if no page has loaded, and this repeats the first-page request.
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.GONE);
                mPtrView.setVisibility(View.GONE);
                getHouseList(mPageNo, mPageSize);
                break;
        }
    }

    private void getHouseList(final int pageNo, int pagesize){
        // Form parameters: the current token, pageIndex and pageSize as decimal strings, and kind
        // fixed at 1.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", mToken);
        map.put("pageIndex", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pagesize));
        map.put("kind", "1");
        ObjRequest<HouseListCResult> request = new ObjRequest<HouseListCResult>(Request.Method.POST,
                "https://api.example/mine/focus?uid=YOUR_UID", HouseListCResult.class, map,
                new Response.Listener<HouseListCResult>() {
                    @Override
                    public void onResponse(HouseListCResult data) {
                        // Only code 200 counts as success. Any other code shows the
                        // network-failure panel for page 1 and changes nothing on screen for later
                        // pages.
                        if (data.getCode() == 200){
                            if (pageNo == 1) {
                                // A non-empty first page replaces mHouse, reveals the list and
                                // moves mPageNo from 1 to 2. A null or empty list shows the empty
                                // panel instead.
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
                                    showEmpty();
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // Later pages append to the list. For example, after pages 1 and 2
                                // of 10 items each, mHouse holds 20 entries and mPageNo is 3. An
                                // empty page leaves mPageNo unchanged and shows a toast.
                                if (data.data.list != null && data.data.list.size() > 0) {
                                    mHouse.addAll(data.data.list);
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
                        // Runs on every success-listener path so that the pull indicator stops,
                        // even when the code is not 200.
                        mPtrView.onRefreshComplete();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A failed first page swaps in the network-failure panel and its retry button. A
                // failed later page keeps the loaded items and only shows a toast.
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
        // The tag is what lets onDestroy cancel pending list requests.
        request.setTag("getHouseList");
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);

    }

    /**
     * Posts a cancel request with the house ID as focusId and kind 1. The progress dialog opened
     * before queuing is closed in both the success and error callbacks.
     */
    private void deleteCollect(String token,final String fid){
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("focusId", fid);
        map.put("kind", "1");
        C.showLog("fid:"+fid);
        ObjRequest<ApiResult> request = new ObjRequest<ApiResult>(Request.Method.POST,
                "https://api.example/mine/CancelFocus?uid=YOUR_UID", ApiResult.class, map,
                new Response.Listener<ApiResult>() {
                    @Override
                    public void onResponse(ApiResult data) {
                        C.closePragressDialog();
                        if (data.getCode() == 200){
                            C.showToastShort(mContext,"删除成功");
                            // Removes only the first entry whose HouseID matches. If none matches,
                            // the list stays the same but is still refreshed.
                            for (int i=0;i<mHouse.size();i++){
                                if (fid.equals(mHouse.get(i).HouseID)){
                                    mHouse.remove(i);
                                    break;
                                }
                            }
                            // Closes the revealed right panel before the data refresh.
                            mListView.hideRight();
                            adapter.notifyDataSetChanged();
                            // Deleting the last item switches to the empty panel, because no list
                            // request runs after a delete.
                            if (mHouse.isEmpty()) {
                                showEmpty();
                            }
                        }else {
                            // Prefixing an empty string turns a null message into the text "null"
                            // rather than throwing.
                            C.showToastShort(mContext, ""+data.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                C.closePragressDialog();
                C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
            }
        });
        // Opened after the request is built but before it is queued, so the dialog is already
        // showing before either callback can close it.
        C.openPragressDialog(mContext,null,"删除收藏");
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    /** The empty panel; its button opens the list screen. */
    private void showEmpty() {
        // Reuses the failure panel for the empty state and relabels its button. The new listener
        // replaces the one set in initView.
        mLoadingView.setVisibility(View.GONE);
        mLoadFailView.setVisibility(View.VISIBLE);
        mLoadNetFail.setVisibility(View.GONE);
        mLoadFailInfo.setText("你还没有收藏哟！");
        mPtrView.setVisibility(View.GONE);
        mLoadFailReLoad.setText(mContext.getResources().getString(R.string.fhc_goto_house_text));
        mLoadFailReLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),HouseListActivity.class));
            }
        });
    }
}
