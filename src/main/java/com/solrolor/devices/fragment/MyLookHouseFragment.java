/*
 * Shows the signed-in user's house-viewing records as a paged pull-to-refresh list loaded from a
 * web API. initView wires the loading, empty, network-failure and list panels and starts the first
 * page request. It runs once per fragment instance, from onCreateView. getLookList posts the token
 * and page numbers through the shared Volley queue; its callbacks fill mHouse, switch which panel
 * is visible, and advance mPageNo only after a non-empty page. Pull-down restarts at page 1 and
 * replaces the list, pull-up appends the next page, and each row can dial its agent after a
 * confirm dialog or open the house detail screen.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.solrolor.devices.activity.house.HouseDetailActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.HouseListCInfo;
import com.solrolor.devices.model.HouseListCResult;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyLookHouseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * initView shows the loading panel and starts the first request only while this is true; it
     * turns false once page 1 returns at least one record.
     */
    private boolean isFrist = true;

    protected RequestManager mGlide;
    private View v;
    private Context mContext;
    private View mLoadingView, mLoadFailView, mLoadNetFail;
    private TextView mLoadFailInfo;
    private Button mLoadFailReLoad, mLoadNetFailReLoad;
    private PullToRefreshListView mPtrView;
    private ListView mListView;
    private PAdapter<HouseListCInfo> adapter;

    /**
     * The adapter is built with this list, and the response handlers change it in place and then
     * call notifyDataSetChanged, so it has to stay the same list object.
     */
    private List<HouseListCInfo> mHouse = new ArrayList<HouseListCInfo>();

    /**
     * mPageNo is the next page to request, starting at 1. After pages 1 and 2 both return rows it
     * is 3, and an empty page leaves it unchanged, so a later pull-up asks for that same page
     * again.
     */
    private int mPageSize = 10, mPageNo = 1;

    private String mToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGlide = Glide.with(this);
        // The root view is kept across view recreation. A View that still has a parent cannot be
        // added to another container, so a cached root is detached before it is returned;
        // inflation and initView happen only the first time.
        if (v != null) {
            ViewGroup p = (ViewGroup) v.getParent();
            if (p != null)
                p.removeView(v);
        } else {
            v = inflater.inflate(R.layout.fragment_houselist, container, false);
            initView();
        }
        return v;
    }

    @Override
    public void onResume() {
        // Re-reads the token on every resume so requests made afterwards, such as pull-to-refresh,
        // send the current login token.
        mToken = SharedPrefData.getString("Token", "");
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Must run after v is inflated, since every lookup goes through v. It reads the token before
     * the first request so that request carries it.
     */
    private void initView() {
        mContext = getActivity();
        mToken = SharedPrefData.getString("Token", "");
        mLoadingView = v.findViewById(R.id.show_updating);
        mLoadFailView = v.findViewById(R.id.show_updatefail);
        mLoadFailInfo = (TextView) v.findViewById(R.id.fuf_info_tv);
        mLoadFailReLoad = (Button) v.findViewById(R.id.fuf_retry_bn);
        mLoadFailReLoad.setOnClickListener(this);
        mLoadNetFail = v.findViewById(R.id.show_netfail);
        mLoadNetFailReLoad = (Button) v.findViewById(R.id.funf_retry_bn);
        mLoadNetFailReLoad.setOnClickListener(this);

        mPtrView = (PullToRefreshListView) v.findViewById(R.id.houselist_list_plv);
        // The adapter and item listener go on the inner ListView, not on the pull-to-refresh
        // wrapper.
        mListView = mPtrView.getRefreshableView();
        mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the response handler clear and replace mHouse instead of
                // appending to it.
                mPageNo = 1;
                getLookList(mPageNo, mPageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests whatever page mPageNo points at, which the last successful load has
                // already advanced.
                getLookList(mPageNo, mPageSize);
            }
        });

        if (isFrist) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            getLookList(mPageNo, mPageSize);
        }

        adapter = new PAdapter<HouseListCInfo>(mContext, mHouse, R.layout.items_mylooklist) {
            @Override
            public void convert(PViewHolder helper, HouseListCInfo item) {
                TextView mTitle = (TextView) helper.getView(R.id.house_title_tv);
                mTitle.setText(item.Title);
                TextView mSQ = (TextView) helper.getView(R.id.house_sq_tv);
                mSQ.setText(item.DistrictName);
                TextView mContent = (TextView) helper.getView(R.id.house_content_tv);
                // For fang 3, ting 2 and BuiltArea 89 this gives "3室2厅/89", then the area unit
                // string, then "/" and Housezx.
                mContent.setText(item.fang + "室" + item.ting + "厅" + "/" + item.BuiltArea + getResources().getString(R.string.area_square_meters) + "/" + item.Housezx);
                TextView mTotal = (TextView) helper.getView(R.id.house_total_tv);
                // A sold or rented status replaces the price. Statu must not be null, or this call
                // throws.
                if (item.Statu.equals("已售") || item.Statu.equals("已租"))
                    mTotal.setText(item.Statu);
                else mTotal.setText(item.Price);
                TextView mTime = (TextView) helper.getView(R.id.house_time_tv);
                mTime.setText(item.DKTime + "看房");
                TextView mCall = (TextView) helper.getView(R.id.house_call_tv);
                mCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(
                                getActivity());
                        builder.setMessage("是否拨打电话：" + item.Phone);
                        builder.setTitle("联系经纪人");
                        // The positive button is labelled cancel and only closes the dialog; the
                        // negative button does the dialing.
                        builder.setPositiveButton("取消",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton("拨号",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // 拨打电话
                                        dialog.dismiss();
                                        String phone = item.Phone;
                                        try {
                                            // A null or empty phone shows a toast instead of
                                            // dialing. Any exception thrown while starting the
                                            // call shows a toast after the dialog closes.
                                            if (phone != null
                                                    && !"".equals(phone)) {
                                                // ACTION_CALL places the call straight away instead
                                                // of opening the dialer with the number filled in.
                                                Intent intent = new Intent(
                                                        Intent.ACTION_CALL,
                                                        Uri.parse("tel:"
                                                                + phone));
                                                getActivity().startActivity(intent);
                                            } else {
                                                AppUtil.shortToast("暂无联系电话");
                                            }
                                        } catch (Exception e) {
                                            AppUtil.shortToast("拨号失败");
                                        }
                                    }
                                });
                        builder.create().show();

                    }
                });
            }
        };
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detailIntent = new Intent(mContext, HouseDetailActivity.class);
                // The code treats list position 0 as a row ahead of the items, so position - 1
                // indexes mHouse; the first house arrives as position 1 and maps to mHouse.get(0).
                detailIntent.putExtra("HOUSEID", mHouse.get(position - 1).HouseID);
                detailIntent.putExtra("HOUSENAME", mHouse.get(position - 1).MainTitle);
                // Opens the detail screen for the tapped house with request code 1001, passing its
                // id and main title as extras.
                startActivityForResult(detailIntent, 1001);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels any page request still queued or in flight under the tag set in getLookList, so
        // its callbacks do not reach the views after the fragment is destroyed.
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getLookList");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the network-failure retry button is handled here; it shows the loading panel and
        // requests the current page again.
        switch (v.getId()) {
            case R.id.funf_retry_bn:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.GONE);
                getLookList(mPageNo, mPageSize);
                break;
        }
    }

    /**
     * pageNo is final so the callbacks test the page this request asked for, not mPageNo, which
     * may have moved on by the time the response arrives. The form fields sent are token,
     * pageIndex and pageSize.
     */
    private void getLookList(final int pageNo, int pagesize) {
        Map<String, String> map = new HashMap<>();
        map.put("token", mToken);
        map.put("pageIndex", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pagesize));

        ObjRequest<HouseListCResult> request = new ObjRequest<HouseListCResult>(
                Request.Method.POST,
                "https://api.example/mine/kflist?uid=UID_PLACEHOLDER",
                HouseListCResult.class, map, new Response.Listener<HouseListCResult>() {

            @Override
            public void onResponse(HouseListCResult data) {
                // A code other than 200 on the first page shows the network-failure panel with its
                // retry button. On later pages it changes no panel.
                if (data.getCode() == 200) {
                    if (pageNo == 1) {
                        // A non-empty first page replaces mHouse, shows the list and moves mPageNo
                        // to 2. An empty one shows the empty panel with a no-viewings message and
                        // hides that panel's retry button.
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
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.VISIBLE);
                            mLoadNetFail.setVisibility(View.GONE);
                            mLoadFailInfo.setText("您还没有在示例地产看房哦！");
                            mPtrView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            mLoadFailReLoad.setVisibility(View.GONE);
                        }
                    } else {
                        // Later pages append and advance mPageNo. An empty page only shows a
                        // no-more-data toast and leaves mPageNo where it was.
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
                // Stops the pull indicator on every successful response, whatever its code.
                mPtrView.onRefreshComplete();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed first page swaps to the network-failure panel, while a failed later
                // page keeps the current list. Both cases show the network error toast.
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
        // The tag ties this request to the cancelAll call in onDestroy.
        request.setTag("getLookList");
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }
}
