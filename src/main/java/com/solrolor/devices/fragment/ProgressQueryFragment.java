/*
 * Shows the progress timeline of one contract: it posts the contract id and login token, fills a
 * list with the returned steps, shows the current step's name and keeps a contact phone for the
 * call button. Loading, server failure, network failure and the list share the screen, and each
 * load path switches visibility among them. The root view is cached in v, so onCreateView reuses
 * it and initView runs once per fragment instance. A host calls setContID to choose the contract
 * and, with isref true, to reload; requests carry the tag "getProgressDetail" so onDestroy can
 * cancel them.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.ProgressDetailInfo;
import com.solrolor.devices.model.ProgressDetailResult;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgressQueryFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Root view kept across onCreateView calls so that the inflated layout, its listeners and the
     * adapter survive view recreation.
     */
    private View v;
    private Context mContext;
    /**
     * Read only in initView to trigger the first load.
     */
    private boolean isFrist=true;
    private PullToRefreshListView mPtrView;
    private ListView mListView;
    private PAdapter<ProgressDetailInfo> adapter;
    private int mPageSize = 10;
    private int mPageNo = 1;
    private View mLoadNetFail;
    private View mLoadFailView;
    private TextView mLoadFailInfo;
    private Button mLoadFailReLoad;
    private Button mLoadNetFailReLoad;
    protected RequestManager mGlide;
    /**
     * The adapter is built over this list, so responses refill it in place rather than replacing
     * it.
     */
    private List<ProgressDetailInfo> mProgressDetail=new ArrayList<>();
    private View mLoadingView;
    private String mContId;
    private TextView mTvNow; //当前进度
    private LinearLayout mLlCall; //打电话
    /**
     * Current step name from the last successful response; the adapter highlights rows whose
     * ProceName equals it.
     */
    private String mNow; //当前进度
    /**
     * Contact number from the last successful response, used by the call dialog.
     */
    private String mPhone; //当前电话
    /**
     * Read in initView and again on every resume, so a token saved while the fragment was paused
     * is used by the next click or request.
     */
    private String mToken;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGlide = Glide.with(this);
        // When the cached root is still attached to an old parent it is detached first, because a
        // view can have only one parent and adding it to the new container would otherwise throw.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        }else {
            v=inflater.inflate(R.layout.fragment_progressquery,container, false);
            initView();
        }
        return v;
    }

    @Override
    public void onResume() {
        mToken=SharedPrefData.getString("Token","");
        super.onResume();
    }

    /**
     * Stores the contract id for later retries; with isref false nothing loads. With isref true it
     * must come after onCreateView, because it uses views that initView assigns.
     */
    public void setContID(String cid,boolean isref){
        this.mContId=cid;
        if (isref){
            this.mPageNo=1;
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            getProgressDetail(mContId);
        }
    }

    /**
     * Binds the views, starts the first load and attaches the adapter. The request is queued
     * before the adapter exists, but Volley delivers the response later on the main thread, by
     * which time adapter is assigned.
     */
    private void initView() {
        mContext = getActivity();
        mToken=SharedPrefData.getString("Token","");
        mLoadingView=v.findViewById(R.id.show_updating);
        mLoadFailView=v.findViewById(R.id.show_updatefail);
        mLoadFailInfo= (TextView) v.findViewById(R.id.fuf_info_tv);
        mLoadFailReLoad= (Button) v.findViewById(R.id.fuf_retry_bn);
        mLoadFailReLoad.setOnClickListener(this);
        mLoadNetFail=v.findViewById(R.id.show_netfail);
        mLoadNetFailReLoad= (Button) v.findViewById(R.id.funf_retry_bn);
        mLoadNetFailReLoad.setOnClickListener(this);
        mLlCall = (LinearLayout) v.findViewById(R.id.hd_call_ll);
        mLlCall.setOnClickListener(this);
        mTvNow = (TextView) v.findViewById(R.id.fgq_now_tv);
        mPtrView= (PullToRefreshListView) v.findViewById(R.id.houselist_list_plv);
        mPtrView.setPullToRefreshEnabled(false);
        //获取刷新视图
        mListView=mPtrView.getRefreshableView();
        if (isFrist){
            //第一次加载数据
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
            mLoadNetFail.setVisibility(View.GONE);
            mPtrView.setVisibility(View.GONE);
            // Uses whatever id setContID stored before the view was created.
            getProgressDetail(mContId);
        }
        // Each row is styled by two tests: whether EndTime is non-empty and whether CName is
        // non-empty. Example: EndTime set with CName empty gives the progress_end icon, a
        // btn_color line, and both kind and staff phone shown; EndTime empty with CName empty
        // gives progress_end_no, a grey line and a hidden phone.
        adapter=new PAdapter<ProgressDetailInfo>(mContext, mProgressDetail, R.layout.items_progresslist) {
            @Override
            public void convert(PViewHolder helper, ProgressDetailInfo item) {
                TextView mTime= (TextView) helper.getView(R.id.ipl_time_tv);
                ImageView mImage= (ImageView) helper.getView(R.id.ipl_pic_iv);
                View mLine= helper.getView(R.id.ipl_line_iv);
                TextView mContent= (TextView) helper.getView(R.id.ipl_content_tv);
                TextView mKind= (TextView) helper.getView(R.id.ipl_kind_tv);
                TextView mPhone= (TextView) helper.getView(R.id.ipl_phone_tv);
                if (!item.EndTime.equals("")) {
                    if (!item.CName.equals("")){
                        mTime.setText(item.EndTime);
                        mImage.setBackgroundResource(R.drawable.progress_begin);
                        mLine.setBackgroundColor(getResources().getColor(R.color.btn_color));
                        mContent.setText("你在远航经纪人"+item.EmplName+"的配合下与"+item.CName+"签订了房屋买卖合同");
                        mKind.setVisibility(View.GONE);
                        mPhone.setVisibility(View.GONE);
                    }else {
                        mTime.setText(item.EndTime);
                        mImage.setBackgroundResource(R.drawable.progress_end);
                        mLine.setBackgroundColor(getResources().getColor(R.color.btn_color));
                        mContent.setText(item.ProceName);
                        mKind.setText(item.WhichKind);
                        mKind.setVisibility(View.VISIBLE);
                        mPhone.setText(item.PositionName+item.EmplName+"："+item.Phone);
                        mPhone.setVisibility(View.VISIBLE);
                    }
                    // Text colour depends only on whether this row's ProceName matches mNow: a
                    // match turns all four texts btn_color, otherwise the phone uses the hint
                    // colour and the rest the normal text colour.
                    if (mNow.equals(item.ProceName)){
                        mTime.setTextColor(getResources().getColor(R.color.btn_color));
                        mContent.setTextColor(getResources().getColor(R.color.btn_color));
                        mKind.setTextColor(getResources().getColor(R.color.btn_color));
                        mPhone.setTextColor(getResources().getColor(R.color.btn_color));
                    }else {
                        mTime.setTextColor(getResources().getColor(R.color.normal_text_color));
                        mContent.setTextColor(getResources().getColor(R.color.normal_text_color));
                        mKind.setTextColor(getResources().getColor(R.color.normal_text_color));
                        mPhone.setTextColor(getResources().getColor(R.color.normal_hint_color));
                    }
                }else {
                    // A row with CName renders the same whether or not EndTime is set; only rows
                    // without CName differ between the two outer branches.
                    if (!item.CName.equals("")){
                        mTime.setText(item.EndTime);
                        mImage.setBackgroundResource(R.drawable.progress_begin);
                        mLine.setBackgroundColor(getResources().getColor(R.color.btn_color));
                        mContent.setText("你在远航经纪人"+item.EmplName+"的配合下与"+item.CName+"签订了房屋买卖合同");
                        mKind.setVisibility(View.GONE);
                        mPhone.setVisibility(View.GONE);
                    }else {
                        mTime.setText(item.EndTime);
                        mImage.setBackgroundResource(R.drawable.progress_end_no);
                        mLine.setBackgroundColor(getResources().getColor(R.color.grey_line));
                        mContent.setText(item.ProceName);
                        mKind.setText(item.WhichKind);
                        mKind.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps this row as tall as rows that show a
                        // phone.
                        mPhone.setVisibility(View.INVISIBLE);
                    }


                    // Same highlight rule as in the branch where EndTime is set.
                    if (mNow.equals(item.ProceName)){
                        mTime.setTextColor(getResources().getColor(R.color.btn_color));
                        mContent.setTextColor(getResources().getColor(R.color.btn_color));
                        mKind.setTextColor(getResources().getColor(R.color.btn_color));
                        mPhone.setTextColor(getResources().getColor(R.color.btn_color));
                    }else {
                        mTime.setTextColor(getResources().getColor(R.color.normal_text_color));
                        mContent.setTextColor(getResources().getColor(R.color.normal_text_color));
                        mKind.setTextColor(getResources().getColor(R.color.normal_text_color));
                        mPhone.setTextColor(getResources().getColor(R.color.normal_hint_color));
                    }

                }
            }
        };
        mListView.setAdapter(adapter);

    }


    @Override
    public void onDestroy() {
        // Cancels any pending detail request by tag, so Volley delivers none of its callbacks to
        // views after destruction.
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getProgressDetail");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.hd_call_ll://打电话
                // A null or empty token counts as signed out and leads to login instead of the
                // call dialog.
                if (mToken==null||mToken.equals("")){
                    startActivity(new Intent(mContext, UserLoginActivity.class));
                }else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    builder.setMessage("是否拨打电话："+mPhone);
                    builder.setTitle("联系经纪人");
                    builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // The negative button dials, while the positive one only closes the dialog.
                    builder.setNegativeButton("拨号", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String phone= mPhone;
                            try {
                                // An empty number gets a toast instead of a call; starting
                                // ACTION_CALL can throw, for example a SecurityException without
                                // the call permission, and any exception is reported as a failed
                                // dial.
                                if (phone != null && !"".equals(phone)) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                    getActivity().startActivity(intent);
                                } else {
                                    AppUtil.shortToast("暂无联系电话");
                                }
                            }catch (Exception e){
                                AppUtil.shortToast("拨号失败");
                            }
                        }
                    });
                    builder.create().show();
                }
                break;
            // Both retry buttons reload the same contract id; the list stays hidden because both
            // failure states already hid it.
            case R.id.fuf_retry_bn:
            case R.id.funf_retry_bn:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.GONE);
                getProgressDetail(mContId);
                break;

        }
    }


    /**
     * 获取进度详情
     */
    private void getProgressDetail(String cid) {
        // Sends contId and the current token through ObjRequest as a POST and handles the parsed
        // ProgressDetailResult in the callbacks below.
        Map<String, String> map = new HashMap<>();
        map.put("contId", cid);
        map.put("token", mToken);
        ObjRequest<ProgressDetailResult> request = new ObjRequest<ProgressDetailResult>(Request.Method.POST,
                "https://apic.example/mine/getScheduleDetail?uid=YOUR_APP_UID", ProgressDetailResult.class, map,
                new Response.Listener<ProgressDetailResult>() {
                    @Override
                    public void onResponse(ProgressDetailResult data) {
                        // Success needs both code 200 and a non-null data object; any other parsed
                        // reply shows the server-failure view, while transport errors reach
                        // onErrorResponse, which shows the network-failure view and a toast.
                        if (data.getCode() == 200 && data.data!=null) {
                                // mNow and mPhone are set before notifyDataSetChanged, so redrawn
                                // rows are compared against the new current step.
                                mProgressDetail.clear();
                                mProgressDetail.addAll(data.data.list);
                                mNow = data.data.ProceName;
                                mTvNow.setText("当前进度："+mNow);
                                mPhone = data.data.shjbrTel;
                                mLoadingView.setVisibility(View.GONE);
                                mLoadFailView.setVisibility(View.GONE);
                                mLoadNetFail.setVisibility(View.GONE);
                                mPtrView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                        } else {
                            mLoadingView.setVisibility(View.GONE);
                            mLoadFailView.setVisibility(View.VISIBLE);
                            mLoadNetFail.setVisibility(View.GONE);
                            mPtrView.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                C.showToastShort(mContext,mContext.getResources().getString(R.string.network_error));
                mLoadingView.setVisibility(View.GONE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.VISIBLE);
                mPtrView.setVisibility(View.GONE);
            }
        });
        // The tag lets onDestroy cancel this request.
        request.setTag("getProgressDetail");
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * Empty body, so results delivered to this fragment are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

}
