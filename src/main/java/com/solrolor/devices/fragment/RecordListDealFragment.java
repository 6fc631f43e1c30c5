/*
 * Shows a paged, pull-to-refresh list of deal records for one building id, switching between
 * loading, load-fail, network-fail and list views. The root view is inflated once and reused
 * across onCreateView calls. initView wires the widgets, sends the first page request and binds
 * the adapter to mCJList. getRecordListDeal posts a page request on the shared Volley queue; its
 * callbacks fill or extend mCJList, advance mPageNo and choose which view is visible. setbuildid
 * has to be called before the view is first created, because that first request already reads
 * mBuildId.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.HouseDetailsCjjlInfo;
import com.solrolor.devices.model.RecordListDealResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.VolleySingle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description:房源详情—成交记录
 */
public class RecordListDealFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * 复用Fragment
     */
    private View v;

    /**
     * Set from getActivity in initView and then used for the adapter, toasts and the request
     * queue.
     */
    private Context mContext;
    /**
     * Stays true until a first page returns rows; initView starts the initial load only while it
     * is set.
     */
    private boolean isFrist = true;

    /**
     * The loading, load-fail and net-fail views and the list take turns on screen; every
     * first-page outcome sets the visibility of all four at once.
     */
    private View mLoadingView;
    private View mLoadFailView;
    private TextView mLoadFailInfo;
    private Button mLoadFailReLoad;
    private View mLoadNetFail;
    private Button mLoadNetFailReLoad;
    private TextView mTvtotal;

    private PullToRefreshListView mPtrView;
    private ListView mListView;
    private PAdapter<HouseDetailsCjjlInfo> adapter;
    protected RequestManager mGlide;

    /**
     * Rows asked for per request, sent as the pageSize form field.
     */
    private int mPageSize = 20;
    /**
     * Next page to request. A successful page increments it and pull-down resets it to 1, so after
     * pages 1 and 2 load it holds 3.
     */
    private int mPageNo = 1;
    /**
     * Sent as the id field; it stays null until setbuildid is called.
     */
    private String mBuildId;

    /**
     * Backing list given to the adapter; it is cleared and refilled in place so the adapter always
     * reads the same instance.
     */
    private List<HouseDetailsCjjlInfo> mCJList = new ArrayList<HouseDetailsCjjlInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mGlide = Glide.with(this);
        // Keeping the inflated view in v lets a returning fragment reuse it without inflating or
        // reloading. It must first be detached from its old parent, because Android refuses to add
        // a view that still has a parent to a new container.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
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
        // Both retry buttons are routed to onClick, which restarts from page 1.
        mLoadFailReLoad.setOnClickListener(this);

        mLoadNetFail = v.findViewById(R.id.show_netfail);
        mLoadNetFailReLoad = (Button) v.findViewById(R.id.funf_retry_bn);
        mLoadNetFailReLoad.setOnClickListener(this);
        
        mTvtotal=(TextView)v.findViewById(R.id.frl_total_tv);

        mPtrView = (PullToRefreshListView) v
                .findViewById(R.id.houselist_list_plv);
        // The adapter is set on the inner ListView that PullToRefreshListView wraps.
        mListView = mPtrView.getRefreshableView();

        // Only the loading view shows while the first page is fetched. The request goes out before
        // the adapter exists; this works because Volley delivers the callback later on the main
        // thread.
        if (isFrist) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            getRecordListDeal(mPageNo, mPageSize,mBuildId);
        }
        // Rows use items_housedetails_kfjl, the same item layout as the look fragment; convert
        // fills the date, agent and area cells from one record.
        adapter = new PAdapter<HouseDetailsCjjlInfo>(mContext, mCJList,
                R.layout.items_housedetails_kfjl) {
            @Override
            public void convert(PViewHolder helper, HouseDetailsCjjlInfo item) {
                TextView cjsj = helper.<TextView> getView(R.id.ihd_kfrq_tv);
                cjsj.setText(item.dealdate);
                TextView jjr = helper.<TextView> getView(R.id.ihd_dkjjr_tv);
                jjr.setText(item.emplname);
                TextView mj = helper.<TextView> getView(R.id.ihd_dkmd_tv);
                // The area cell is the raw builtarea value with the unit string resource appended.
                mj.setText(item.builtarea+getResources().getString(R.string.area_square_meters));

                TextView zj = helper.<TextView> getView(R.id.ihd_zxdh_tv);
                ImageView icon = helper.<ImageView> getView(R.id.ihd_kfrq_iv);
                // tradetype picks the price suffix and icon: a value equal to "租赁" shows price
                // with 元 and the cjjl_cz icon, any other value shows 万 and cjjl_cs. Both branches
                // make the icon visible.
                if(item.tradetype.equals("租赁")){
                	  zj.setText(item.price+"元");
                	  icon.setBackgroundResource(R.drawable.cjjl_cz);
                	  icon.setVisibility(View.VISIBLE);
                }else{
                	  zj.setText(item.price+"万");
                	  icon.setBackgroundResource(R.drawable.cjjl_cs);
                	  icon.setVisibility(View.VISIBLE);
                }
              
            }
        };
        mListView.setAdapter(adapter);
        // OnRefreshListener2 gives separate callbacks for pull-down and pull-up.
        mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from page 1, and a page-1 success clears mCJList before adding
                // rows.
                mPageNo = 1;
                getRecordListDeal(mPageNo, mPageSize,mBuildId);

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                // Pull-up asks for mPageNo, which already points one past the last loaded page.
                getRecordListDeal(mPageNo, mPageSize,mBuildId);
            }
        });

    }

    /**
     * Must run before the view is created, because initView sends the first request with mBuildId.
     */
    public void setbuildid(String bid){
    	mBuildId=bid;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The load-fail and net-fail retry buttons take the same path.
        switch (v.getId()) {
            case R.id.fuf_retry_bn:
            case R.id.funf_retry_bn:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.GONE);

                // The fail view has replaced the list, so a retry reloads from page 1.
                mPageNo = 1;
                getRecordListDeal(mPageNo, mPageSize,mBuildId);
                break;
        }

    }

    /**
     * pageNo is final so that the callbacks test the page this request asked for, not mPageNo,
     * which a later pull may have changed. Page index, size, id and type go out as POST fields,
     * and the response comes back as a RecordListDealResult.
     */
    private void getRecordListDeal(final int pageNo, int pagesize,String houseid) {

        Map<String, String> map = new HashMap<String, String>();
    
        map.put("pageIndex", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pagesize));
        map.put("id", houseid);
        // The type value and the result class are the only differences from the look fragment's
        // request; both post to the same endpoint.
        map.put("type", "2");
        ObjRequest<RecordListDealResult> request = new ObjRequest<RecordListDealResult>(
                Request.Method.POST,
                "http://api.realty.example/common/getdatabypage?uid=YOUR_UID_HERE",
                RecordListDealResult.class,
                map, new Response.Listener<RecordListDealResult>() {
                    @Override
                    public void onResponse(RecordListDealResult data) {
                        // Any code other than 200 counts as a failure, whatever the page.
                        if (data.getCode() == 200) {
                            // Page 1 replaces the list; later pages append to it.
                            if (pageNo == 1) {
                                if (data.data.list != null
                                        && data.data.list.size() > 0) {

                                    // Clearing first keeps a pull-down refresh from duplicating
                                    // rows that are already shown.
                                    mCJList.clear();
                                    mCJList.addAll(data.data.list);

                                    mLoadingView.setVisibility(View.GONE);
                                    mLoadFailView.setVisibility(View.GONE);
                                    mLoadNetFail.setVisibility(View.GONE);

                                    mPtrView.setVisibility(View.VISIBLE);
                                    
                                    // The header shows the total reported by the server, not the
                                    // number of rows loaded so far.
                                    mTvtotal.setText("全部成交记录(共"+data.data.total+"条)");
                                    adapter.notifyDataSetChanged();
                                    if (isFrist) {
                                        isFrist = false;
                                    }
                                    // Example: page 1 returns 20 rows, mPageNo becomes 2, and the
                                    // next pull-up requests page 2.
                                    ++mPageNo;
                                } else {
                                    // A first page with no rows shows the load-fail view with the
                                    // server message, so an empty record set ends on that view
                                    // rather than on an empty list.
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
                                    mCJList.addAll(data.data.list);
                                    adapter.notifyDataSetChanged();
                                    ++mPageNo;
                                } else {
                                    // An empty later page leaves mPageNo unchanged, so the next
                                    // pull-up asks for the same page again.
                                    C.showToastShort(mContext,
                                            "没有更多数据了");
                                }
                            }
                        } else {

                            // This also hides the list when a later page fails, so loaded rows
                            // stay hidden until a retry reloads page 1.
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.VISIBLE);
                            mLoadNetFail.setVisibility(View.GONE);
                            mPtrView.setVisibility(View.GONE);
                            C.showToastShort(mContext,
                                    data.getMsg());
                            
                        }
                        // Runs on every response outcome so the pull indicator stops.
                        mPtrView.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A network error on page 1 shows the net-fail view; on later pages the
						// list stays and only a toast appears.
						if (pageNo == 1) {
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.GONE);
                            mLoadNetFail.setVisibility(View.VISIBLE);
                            mPtrView.setVisibility(View.GONE);
                            C.showToastShort(mContext, mContext
                                    .getResources().getString(
                                            R.string.network_error));
                        } else {
                            C.showToastShort(mContext, mContext
                                    .getResources().getString(
                                            R.string.network_error));
                        }
                        // Also reached on every error so the refresh header or footer is released.
                        mPtrView.onRefreshComplete();
						
					}
				});
                
        // The tag lets requests in the queue be cancelled by tag.
        request.setTag("getRecordListDeal");
        // The request goes on the queue from VolleySingle; its callbacks update the views on the
        // main thread.
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

  


}
