/*
 * Shows a paged, pull-to-refresh list of house listing messages loaded from a server with the
 * saved login token, each row showing a picture, a status badge, a layout summary and prices.
 * onCreateView inflates the layout once and then reuses it, initView sets up the state panels and
 * adapter and starts the first load, and getMessageHouseList posts paged requests. Page 1
 * responses replace mHouse and later pages append to it. mPageNo is shared by the refresh
 * listener, retry button and response handler and only advances after a non-empty page, so
 * failures and empty pages request the same page again. Tapping a row opens that house's detail
 * screen.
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
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.HouseDetailActivity;
import com.solrolor.devices.activity.house.HouseListActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.constant.D;
import com.solrolor.devices.model.HouseListCInfo;
import com.solrolor.devices.model.HouseListCResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageHouseNewFragment extends BaseFragment implements View.OnClickListener{
    private Context mContext;
    private View v;
    protected RequestManager mGlide;
    private View mLoadingView, mLoadFailView, mLoadNetFail;
    private TextView mLoadFailInfo;
    private Button mLoadFailReLoad, mLoadNetFailReLoad;
    private PullToRefreshListView mPtrView;
    private ListView mListView;
    private PAdapter<HouseListCInfo> adapter;
    /**
     * Starts true and is set false once page 1 comes back non-empty; initView reads it to decide
     * whether to show the loading panel and fire the first request.
     */
    private boolean isFrist = true;
    private int mPageSize = D.SP_MY_MESSAGE_GET_PER_COUNT;
    /**
     * The next 1-based page to request: pull-down resets it to 1 and each non-empty page adds one,
     * so after two loaded pages a pull-up requests page 3.
     */
    private int mPageNo = 1;
    private String mToken;
    /**
     * Backing list shared with the adapter; each change is followed by notifyDataSetChanged so the
     * rows match.
     */
    private List<HouseListCInfo> mHouse = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGlide = Glide.with(this);
        // A view can have only one parent, so the kept root is detached before being returned
        // again; initView is not rerun, which keeps the list, adapter and page counter.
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
        // Re-read on every resume so later requests use the token currently stored.
        mToken = SharedPrefData.getString("Token","");
        super.onResume();
    }

    private void initView() {
        mContext = getActivity();
        // Read here as well because the first request is sent from onCreateView, before onResume.
        mToken = SharedPrefData.getString("Token","");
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
        mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes the response replace the list rather than extend it.
                mPageNo = 1;
                getMessageHouseList(mPageNo, mPageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMessageHouseList(mPageNo, mPageSize);
            }
        });
        // Only the loading panel is visible while the first page loads; the list appears once data
        // arrives.
        if (isFrist) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            getMessageHouseList(mPageNo, mPageSize);
        }
        adapter = new PAdapter<HouseListCInfo>(mContext, mHouse, R.layout.items_houselist_message) {

            @Override
            public void convert(PViewHolder helper, HouseListCInfo item) {
                ImageView mPic = (ImageView) helper.getView(R.id.house_iv);
                // The image path is appended to a fixed host; the default house drawable is shown
                // while loading and on failure.
                mGlide.load("http://api.example/"+item.ImageUrl)
                        .asBitmap()
                        .placeholder(R.drawable.def_house)
                        .error(R.drawable.def_house)
                        .centerCrop()
                        .dontAnimate()
                        .into(mPic);
                TextView mStatu = (TextView) helper.getView(R.id.house_icon_tv);
                // Two status values hide the badge, and each of four other values shows it with
                // its own background drawable.
                if (item.Statu.equals("有效") || item.Statu.equals("无效")) {
                    mStatu.setVisibility(View.GONE);
                } else {
                    if (item.Statu.equals("已售")) {
                        mStatu.setBackgroundResource(R.drawable.collection_ys);
                        mStatu.setVisibility(View.VISIBLE);
                    } else if (item.Statu.equals("已租")) {
                        mStatu.setBackgroundResource(R.drawable.collection_yz);
                        mStatu.setVisibility(View.VISIBLE);
                    } else if (item.Statu.equals("已转售")) {
                        mStatu.setBackgroundResource(R.drawable.collection_yzs);
                        mStatu.setVisibility(View.VISIBLE);
                    } else if (item.Statu.equals("已转租")) {
                        mStatu.setBackgroundResource(R.drawable.collection_yzz);
                        mStatu.setVisibility(View.VISIBLE);
                    }
                }
                TextView mTitle = (TextView) helper.getView(R.id.house_title_tv);
                mTitle.setText(item.Title);
                TextView mSQ = (TextView) helper.getView(R.id.house_sq_tv);
                mSQ.setText(item.DistrictName);
                TextView mContent = (TextView) helper.getView(R.id.house_content_tv);
                // Builds rooms, halls, area with its unit and decoration, e.g. fang 3, ting 2 and
                // BuiltArea 89 give 3室2厅/89 followed by the area unit string, a slash and Housezx.
                mContent.setText(item.fang + "室" + item.ting + "厅/" + item.BuiltArea + getResources().getString(R.string.area_square_meters) + "/" + item.Housezx);
                TextView mTotal = (TextView) helper.getView(R.id.house_total_tv);
                mTotal.setText(item.Price);
                TextView mPrice = (TextView) helper.getView(R.id.house_price_tv);
                // The per-area price is followed by a currency suffix, a slash and the same area
                // unit string as the content line.
                mPrice.setText(item.InnerAvgPrice + "元/" + getResources().getString(R.string.area_square_meters));
                TextView mDate = (TextView) helper.getView(R.id.house_rq_tv);
                mDate.setText(item.PushTime);
            }
        };
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the pull-to-refresh header
                Intent i = new Intent(mContext, HouseDetailActivity.class);
                // Position 0 is the header, so position 1 reads mHouse index 0.
                i.putExtra("HOUSEID", mHouse.get(position - 1).HouseID);
                i.putExtra("HOUSENAME", mHouse.get(position - 1).MainTitle);
                startActivityForResult(i, 1001);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        // Uses the same tag as getMessageHouseList so pending requests are cancelled once the
        // fragment is destroyed.
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getMessageHouseList");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the network-failure retry is handled here; it reloads mPageNo, which a page-1
            // failure leaves unchanged.
            case R.id.funf_retry_bn:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.GONE);
                getMessageHouseList(mPageNo, mPageSize);
                break;
        }
    }

    private void getMessageHouseList(final int pageNo, int pagesize) {
        final Map<String, String> map = new HashMap<String, String>();
        // pageNo is final so the callbacks branch on the page this request asked for, not on the
        // current mPageNo.
        map.put("token",mToken);
        map.put("pageIndex", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pagesize));
        ObjRequest<HouseListCResult> request = new ObjRequest<HouseListCResult>(Request.Method.POST,
                "https://api.example/msg/House?uid=YOUR_MSG_UID",
                HouseListCResult.class, map, new Response.Listener<HouseListCResult>() {
            @Override
            public void onResponse(HouseListCResult data) {
                // A code of 200 means success; other codes on later pages change nothing but the
                // refresh state.
                if(data.getCode()==200) {
                    if(pageNo==1) {
                        if (data.data.list != null && data.data.list.size() > 0) {
                            mHouse.clear();
                            mHouse.addAll(data.data.list);
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.GONE);
                            mLoadNetFail.setVisibility(View.GONE);
                            mPtrView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            if(isFrist){
                                isFrist=false;
                            }
                            // The counter advances only when a page actually returned rows.
                            mPageNo++;
                        } else {
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.VISIBLE);
                            mLoadNetFail.setVisibility(View.GONE);
                            mLoadFailInfo.setText("你还没有消息哟！");
                            mPtrView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            mLoadFailReLoad.setText("查看相应栏目的列表");
                            mLoadFailReLoad.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(getActivity(), HouseListActivity.class);
                                    startActivity(i);
                                }
                            });
                        }
                    }else{
                        if (data.data.list != null && data.data.list.size() > 0) {
                            mHouse.addAll(data.data.list);
                            adapter.notifyDataSetChanged();
                            mPageNo++;
                        } else {
                            // No rows on a later page leaves mPageNo unchanged, so the next
                            // pull-up asks for the same page.
                            C.showToastShort(mContext, "没有更多数据了");
                        }
                    }
                } else if (pageNo == 1) {
                    // A non-200 page 1 shows the network-failure panel but changes only the
                    // loading and failure panels, so the list and empty-result panel keep their
                    // visibility.
                    mLoadingView.setVisibility(View.GONE);
                    mLoadNetFail.setVisibility(View.VISIBLE);
                }
                // Ends the refresh indicator for every success outcome, including non-200 codes.
                mPtrView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A page-1 failure replaces everything with the network-failure panel; on later
                // pages the loaded rows stay visible and only the toast appears.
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
        // Must match the tag passed to cancelAll in onDestroy.
        request.setTag("getMessageHouseList");
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }
}
