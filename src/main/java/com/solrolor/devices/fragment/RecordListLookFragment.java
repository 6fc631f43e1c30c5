/*
 * Shows a paged, pull-to-refresh list of viewing records for one house id, using the same loading,
 * load-fail, network-fail and list states as the deal-record fragment. The root view is inflated
 * once and reused. initView relabels the shared header, sends the first page request and binds
 * mDKList to the adapter. getRecordListDeal posts the page request with type "1"; its callbacks
 * replace or extend mDKList, move mPageNo forward and pick the visible view. sethouseid needs to
 * run before the view is first created, because the initial request reads mHouseId.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.HouseDetailsKfjlInfo;
import com.solrolor.devices.model.RecordListLookResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.VolleySingle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 房源详情－带看记录
 */
public class RecordListLookFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * 复用Fragment
     */
    private View v;

    /**
     * Taken from getActivity in initView and then used for the adapter, toasts and the request
     * queue.
     */
    private Context mContext;
    /**
     * True until a first page returns rows; the initial load in initView runs only while it is
     * set.
     */
    private boolean isFrist = true;

    /**
     * Four alternatives share the screen: loading, load-fail, net-fail and the list. A first-page
     * result sets all four together.
     */
    private View mLoadingView;
    private View mLoadFailView;
    private TextView mLoadFailInfo;
    private Button mLoadFailReLoad;
    private View mLoadNetFail;
    private Button mLoadNetFailReLoad;
    /**
     * mTvtotal shows the server's total count; the four title views are the shared layout's column
     * headers.
     */
    private TextView mTvtotal,mTvtitle1,mTvtitle2,mTvtitle3,mTvtitle4;
    private PullToRefreshListView mPtrView;
    private ListView mListView;
    private PAdapter<HouseDetailsKfjlInfo> adapter;
    protected RequestManager mGlide;

    /**
     * Rows per request, sent as pageSize.
     */
    private int mPageSize = 20;
    /**
     * Page the next request asks for. For example, page 1 loads and it becomes 2; a pull-down sets
     * it back to 1.
     */
    private int mPageNo = 1;
    /**
     * Sent as the id field; it stays null until sethouseid is called.
     */
    private String mHouseId;

    /**
     * The adapter reads this same list, so it is cleared and appended in place, never replaced.
     */
    private List<HouseDetailsKfjlInfo> mDKList = new ArrayList<HouseDetailsKfjlInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mGlide = Glide.with(this);
        // A retained view is detached from its previous parent before being returned, since
        // Android will not add a view that still has a parent. Reuse also skips initView, so
        // nothing is reloaded.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        } else {
            // attachToRoot is false; the fragment manager adds the returned view itself.
            v = inflater.inflate(R.layout.fragment_recordlist, container, false);
            initView();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Both retry buttons lead to onClick, which restarts from page 1.
        mLoadNetFailReLoad.setOnClickListener(this);
        
        mTvtotal=(TextView)v.findViewById(R.id.frl_total_tv);
        
        // This fragment inflates the same fragment_recordlist layout as the deal fragment, so it
        // relabels the four header columns in code for viewing records.
        mTvtitle1=(TextView)v.findViewById(R.id.frl_title1_tv);
        mTvtitle2=(TextView)v.findViewById(R.id.frl_title2_tv);
        mTvtitle3=(TextView)v.findViewById(R.id.frl_title3_tv);
        mTvtitle4=(TextView)v.findViewById(R.id.frl_title4_tv);
        
        mTvtitle1.setText("看房日期");
        mTvtitle2.setText("带看经纪人");
        mTvtitle3.setText("带看门店");
        mTvtitle4.setText("咨询电话");

        mPtrView = (PullToRefreshListView) v
                .findViewById(R.id.houselist_list_plv);
        // The adapter is set on the ListView inside the pull-to-refresh wrapper.
        mListView = mPtrView.getRefreshableView();

        // Shows only the loading view while page 1 is fetched. Sending before the adapter exists
        // works because Volley runs the callback later on the main thread.
        if (isFrist) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            getRecordListDeal(mPageNo, mPageSize,mHouseId);
        }
        // Reuses items_housedetails_kfjl; convert fills the date, agent, store and phone cells
        // from one record. The icon view is not touched here.
        adapter = new PAdapter<HouseDetailsKfjlInfo>(mContext, mDKList,
                R.layout.items_housedetails_kfjl) {
            @Override
            public void convert(PViewHolder helper, HouseDetailsKfjlInfo item) {
                TextView kfsj = helper.<TextView> getView(R.id.ihd_kfrq_tv);
                kfsj.setText(item.dk_date);
                TextView jjr = helper.<TextView> getView(R.id.ihd_dkjjr_tv);
                jjr.setText(item.emplname);
                TextView dkmd = helper.<TextView> getView(R.id.ihd_dkmd_tv);
                dkmd.setText(item.deptname);

                TextView zxdh = helper.<TextView> getView(R.id.ihd_zxdh_tv);
                zxdh.setText(item.phone);

            }
        };
        mListView.setAdapter(adapter);
        // Pull-down and pull-up arrive through separate OnRefreshListener2 callbacks.
        mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the response replace mDKList instead of appending to it.
                mPageNo = 1;
                getRecordListDeal(mPageNo, mPageSize,mHouseId);

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                // mPageNo already names the page after the last one that loaded.
                getRecordListDeal(mPageNo, mPageSize,mHouseId);
            }
        });

    }

    /**
     * Has to be called before the view is created, because initView sends the first request with
     * mHouseId.
     */
    public void sethouseid(String hid){
    	mHouseId=hid;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Either failure view's retry button resets the screen to loading and reloads.
        switch (v.getId()) {
            case R.id.fuf_retry_bn:
            case R.id.funf_retry_bn:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.GONE);

                // The fail view has replaced the list, so a retry reloads from page 1.
                mPageNo = 1;
                getRecordListDeal(mPageNo, mPageSize,mHouseId);
                break;
        }

    }

    /**
     * pageNo is captured as final, so the callbacks branch on the page that was requested even if
     * mPageNo has moved on. Fields are sent as POST form data, and the listener receives a
     * RecordListLookResult.
     */
    private void getRecordListDeal(final int pageNo, int pagesize,String houseid) {

        Map<String, String> map = new HashMap<String, String>();

        map.put("pageIndex", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pagesize));
        map.put("id", houseid);
        // This type value, with the result class, is what separates this request from the deal
        // fragment's call to the same endpoint.
        map.put("type", "1");
        ObjRequest<RecordListLookResult> request = new ObjRequest<RecordListLookResult>(
                Request.Method.POST,
                "http://api.realty.example/common/getdatabypage?uid=YOUR_UID_HERE",
                RecordListLookResult.class, map,
                new Response.Listener<RecordListLookResult>() {
                    @Override
                    public void onResponse(RecordListLookResult data) {
                        // A code other than 200 sends any page to the failure branch below.
                        if (data.getCode() == 200) {
                            // A first page replaces the list; any later page is appended.
                            if (pageNo == 1) {
                                if (data.data.list != null
                                        && data.data.list.size() > 0) {

                                    // Clearing keeps a pull-down refresh from showing rows twice.
                                    mDKList.clear();
                                    mDKList.addAll(data.data.list);

                                    mLoadingView.setVisibility(View.GONE);
                                    mLoadFailView.setVisibility(View.GONE);
                                    mLoadNetFail.setVisibility(View.GONE);

                                    mPtrView.setVisibility(View.VISIBLE);
                                    
                                    // The count comes from the server total, not from
                                    // mDKList.size().
                                    mTvtotal.setText("全部客户看房记录(共"+data.data.total+"条)");
                                    adapter.notifyDataSetChanged();
                                    if (isFrist) {
                                        isFrist = false;
                                    }
                                    // After page 1 loads, mPageNo is 2, so pull-up next requests
                                    // page 2.
                                    ++mPageNo;
                                } else {
                                    // An empty first page is shown as a load failure with the
                                    // server message, not as an empty list.
                                    mLoadingView.setVisibility(View.GONE);
                                    mLoadFailView.setVisibility(View.VISIBLE);
                                    mLoadNetFail.setVisibility(View.GONE);
                                    mLoadFailInfo.setText(data.getMsg());
                                    mPtrView.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                if (data.data.list != null
                                        && data.data.list.size() > 0) {
                                    mDKList.addAll(data.data.list);
                                    adapter.notifyDataSetChanged();
                                    ++mPageNo;
                                } else {
                                    // mPageNo is not advanced here, so pulling up again repeats
                                    // the same page request.
                                    C.showToastShort(mContext,
                                            "没有更多数据了");
                                }
                            }
                        } else {

                            // This hides the list whatever the page, so a failed page 3 also hides
                            // pages 1 and 2 until a retry reloads page 1.
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.VISIBLE);
                            mLoadNetFail.setVisibility(View.GONE);
                            mPtrView.setVisibility(View.GONE);
                            C.showToastShort(mContext, data.getMsg());

                        }
                        // Stops the pull indicator after every response outcome.
                        mPtrView.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // Only a page-1 network error swaps in the net-fail view; later pages keep
                        // the list and show a toast.
                        if (pageNo == 1) {
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.GONE);
                            mLoadNetFail.setVisibility(View.VISIBLE);
                            mPtrView.setVisibility(View.GONE);
                            C.showToastShort(mContext, mContext
                                    .getResources().getString(
                                            R.string.network_error));
                        } else {
						C.showToastShort(mContext,
							mContext.getResources().getString(
							R.string.network_error));
                        }
                        // Runs after every error as well, so the pull gesture is released.
                        mPtrView.onRefreshComplete();

                    }
                });

        // The tag allows cancelling queued requests by tag through the queue.
        request.setTag("getRecordListDeal");
        // Queued on the VolleySingle request queue; the listeners run on the main thread and
        // update the views directly.
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

}
