/*
 * Shows one agent's profile screen. onCreate reads the agent id from the launching intent and,
 * when it is non-empty, sends four independent Volley POST requests (the profile and three paged
 * lists) while a loading overlay is visible. The profile response drives almost all rendering:
 * setDataAgentDetails fills the header and tags, then up to two preview rows each for sale
 * listings, rentals, estates and service activity, with any section whose list is empty hidden.
 * The three list requests only store their page and advance their page counters. All four
 * callbacks share the loading, load-fail and network-fail overlays, so whichever response arrives
 * last decides what stays visible.
 */
package com.solrolor.devices.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseActivity;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.AgentDetailsInfo;
import com.solrolor.devices.model.AgentDetailsResult;
import com.solrolor.devices.model.AgentDetailsZsResult;
import com.solrolor.devices.model.AgentZsInfo;
import com.solrolor.devices.model.ApiResult;
import com.solrolor.devices.model.esfInfo;
import com.solrolor.devices.model.rentInfo;
import com.solrolor.devices.model.xqlbInfo;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.AppTitleBar;
import com.solrolor.devices.view.CustomDialog;
import com.solrolor.devices.view.GlideCircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, so one onClick switch on view id handles every
 * registered view, including the two retry buttons wired in initLoadState.
 */
public class AgentDetailsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.apptitlebar_tv_Title)
    TextView Title;
    @BindView(R.id.agent_details_tv)
    TextView agentDetailsTv;
    @BindView(R.id.bfa_atb_bar)
    AppTitleBar bfaAtbBar;
    /**
     * Five tag labels filled in order from the comma-separated emplbq string; this class only ever
     * makes them visible, never hides them.
     */
    @BindView(R.id.ibl_bq1_tv)
    TextView iblBq1Tv;
    @BindView(R.id.ibl_bq2_tv)
    TextView iblBq2Tv;
    @BindView(R.id.ibl_bq3_tv)
    TextView iblBq3Tv;
    @BindView(R.id.ibl_bq4_tv)
    TextView iblBq4Tv;
    @BindView(R.id.ibl_bq5_tv)
    TextView iblBq5Tv;
    @BindView(R.id.fu_tv_loading)
    TextView fuTvLoading;
    @BindView(R.id.fuf_ico_iv)
    ImageView fufIcoIv;
    @BindView(R.id.fuf_info_tv)
    TextView fufInfoTv;
    /**
     * These retry buttons have the same ids that initLoadState looks up again by hand for
     * mLoadFailReLoad and mLoadNetFailReLoad.
     */
    @BindView(R.id.fuf_retry_bn)
    Button fufRetryBn;
    @BindView(R.id.funf_ico_iv)
    ImageView funfIcoIv;
    @BindView(R.id.funf_info_tv)
    TextView funfInfoTv;
    @BindView(R.id.funf_retry_bn)
    Button funfRetryBn;
    @BindView(R.id.house_title_rl)
    RelativeLayout houseTitleRl;
    @BindView(R.id.house_title_rl02)
    RelativeLayout houseTitleRl02;
    /**
     * Suffixes 01 and 02 belong to the first and second sale-listing rows, 11 and 22 to the first
     * and second rental rows, as setDataEsfInfo and setDataCzfyInfo fill them.
     */
    @BindView(R.id.house_iv01)
    ImageView houseIv01;
    @BindView(R.id.house_iv02)
    ImageView houseIv02;
    @BindView(R.id.house_iv11)
    ImageView houseIv11;
    @BindView(R.id.house_iv22)
    ImageView houseIv22;
    @BindView(R.id.house_title_tv01)
    TextView houseTitleTv01;
    @BindView(R.id.house_title_tv02)
    TextView houseTitleTv02;
    @BindView(R.id.house_title_tv11)
    TextView houseTitleTv11;
    @BindView(R.id.house_title_tv22)
    TextView houseTitleTv22;
    @BindView(R.id.house_sq_tv01)
    TextView houseSqTv01;
    @BindView(R.id.house_sq_tv02)
    TextView houseSqTv02;
    @BindView(R.id.house_sq_tv11)
    TextView houseSqTv11;
    @BindView(R.id.house_sq_tv22)
    TextView houseSqTv22;
    @BindView(R.id.house_content_tv01)
    TextView houseContentTv01;
    @BindView(R.id.house_content_tv02)
    TextView houseContentTv02;
    @BindView(R.id.house_content_tv11)
    TextView houseContentTv11;
    @BindView(R.id.house_content_tv22)
    TextView houseContentTv22;
    @BindView(R.id.house_total_tv_01)
    TextView houseTotalTv01;
    @BindView(R.id.house_total_tv_02)
    TextView houseTotalTv02;
    @BindView(R.id.house_total_tv_11)
    TextView houseTotalTv11;
    @BindView(R.id.house_total_tv_22)
    TextView houseTotalTv22;
    @BindView(R.id.house_price_tv)
    TextView housePriceTv;
    @BindView(R.id.house_price_tv02)
    TextView housePriceTv02;
    @BindView(R.id.house_price_tv03)
    TextView housePriceTv03;
    @BindView(R.id.house_price_tv22)
    TextView housePriceTv22;
    /**
     * The _01 and _02 views form the first and second estate rows filled by setDataXqfyInfo.
     */
    @BindView(R.id.village_iv_02)
    ImageView villageIv02;
    @BindView(R.id.village_title_tv_02)
    TextView villageTitleTv02;
    @BindView(R.id.village_iv_01)
    ImageView villageIv01;
    @BindView(R.id.village_title_tv_01)
    TextView villageTitleTv01;
    @BindView(R.id.village_area_tv_02)
    TextView villageAreaTv02;
    @BindView(R.id.village_area_tv_01)
    TextView villageAreaTv01;
    @BindView(R.id.village_change_tv_02)
    TextView villageChangeTv02;
    @BindView(R.id.village_change_tv_01)
    TextView villageChangeTv01;
    @BindView(R.id.village_price_tv_02)
    TextView villagePriceTv02;
    @BindView(R.id.village_price_tv_01)
    TextView villagePriceTv01;
    @BindView(R.id.village_title_0_rl_01)
    RelativeLayout villageTitle0Rl01;
    @BindView(R.id.village_title_0_rl_02)
    RelativeLayout villageTitle0Rl02;
    @BindView(R.id.village_icon_tv_01)
    TextView villageIconTv01;
    @BindView(R.id.village_icon_tv_02)
    TextView villageIconTv02;
    @BindView(R.id.village_title_1_rl_01)
    RelativeLayout villageTitle1Rl01;
    @BindView(R.id.village_title_1_rl_02)
    RelativeLayout villageTitle1Rl02;
    @BindView(R.id.village_change_tv_03)
    TextView villageChangeTv03;
    @BindView(R.id.village_change_tv_04)
    TextView villageChangeTv04;
    @BindView(R.id.village_range_tv)
    TextView villageRangeTv;
    @BindView(R.id.village_range_tv_01)
    TextView villageRangeTv01;
    @BindView(R.id.village_range_tv_013)
    TextView villageRangeTv013;
    @BindView(R.id.village_range_tv_02)
    TextView villageRangeTv02;
    /**
     * Clickable row containers for the sale, estate and rental previews; onClick maps each one to
     * an index in the matching mAgentDetails list.
     */
    @BindView(R.id.zsesf_rl01)
    RelativeLayout zsesfRl01;
    @BindView(R.id.zsesf_rl02)
    RelativeLayout zsesfRl02;
    @BindView(R.id.zsesf_gd)
    TextView zsesfGd;
    @BindView(R.id.fad_head_iv)
    ImageView fadHeadIv;
    @BindView(R.id.fad_name_tv)
    TextView fadNameTv;
    @BindView(R.id.fad_position_tv)
    TextView fadPositionTv;
    @BindView(R.id.fad_dept_tv)
    TextView fadDeptTv;
    @BindView(R.id.fad_hyjy_tv)
    TextView fadHyjyTv;
    @BindView(R.id.ahl_header)
    LinearLayout ahlHeader;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.relativeLayout_02)
    RelativeLayout relativeLayout02;
    @BindView(R.id.zsxdlp_rl01)
    RelativeLayout zsxdlpRl01;
    @BindView(R.id.zsxdlp_rl02)
    RelativeLayout zsxdlpRl02;
    @BindView(R.id.house_title_rl_22)
    RelativeLayout houseTitleRl22;
    @BindView(R.id.zsxlp_tv)
    TextView zsxlp_tv;
    @BindView(R.id.czfy_rl01)
    RelativeLayout czfyRl01;
    @BindView(R.id.czfy_rl02)
    RelativeLayout czfyRl02;
    @BindView(R.id.czfy)
    TextView czfy;
    @BindView(R.id.house_title_rl_03)
    RelativeLayout houseTitleRl03;
    /**
     * The two service-activity lines written by setFwdtfyInfo from qzone entries 0 and 1.
     */
    @BindView(R.id.fwdt_tv01)
    TextView fwdtTv01;
    @BindView(R.id.fwdt_tv02)
    TextView fwdtTv02;
    @BindView(R.id.agent_details_03_rl_01)
    RelativeLayout agentDetails03Rl01;
    @BindView(R.id.agent_details_03_rl_02)
    RelativeLayout agentDetails03Rl02;
    @BindView(R.id.iv_net_tip)
    ImageView ivNetTip;
    @BindView(R.id.net_tip)
    RelativeLayout netTip;

    /**
     * Receive cjcount and avgday from the profile in setDataAgentDetails.
     */
    @BindView(R.id.tv_cjls)
    TextView tvCjls;
    @BindView(R.id.pjcjzq)
    TextView pjcjzq;

    /**
     * Empty by default; onCreate overwrites it with the MAGENT_ID extra and sends no request when
     * it equals the empty string.
     */
    private String mAgentId = "";
    private AgentDetailsInfo mAgentDetails;//经纪人
    /**
     * Overlay views found by id in initLoadState rather than bound; every request callback toggles
     * them, and each failure branch hides the other failure overlay before showing its own.
     */
    private View mLoadingView;
    private TextView mLoadFailInfo;
    private Button mLoadFailReLoad;
    private View mLoadFailView;
    private View mLoadNetFail;
    private Button mLoadNetFailReLoad;
    /**
     * Latest page from each list endpoint, replaced wholesale, not appended, by the matching
     * request's success callback.
     */
    private List<AgentZsInfo> mAgentZsInfo = new ArrayList<AgentZsInfo>();
    private List<AgentZsInfo> mAgentZzInfo = new ArrayList<AgentZsInfo>();
    private List<AgentZsInfo> mAgentXqInfo = new ArrayList<AgentZsInfo>();
    private RequestManager mGlide;
    /**
     * Next page to request for each list; starts at 1 and is incremented only after a successful
     * non-null response, so a retry after one success asks for page 2.
     */
    private int mPageIndex_Zs = 1;
    private int mPageIndex_Cz = 1;
    private int mPageIndex_Xq = 1;
    /**
     * Sent as pageSize by the sale and rental list requests; the estate list request sends its own
     * literal "20".
     */
    private String mPageSize = "20";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind and initLoadState, since both resolve
        // views by id in the inflated layout.
        setContentView(R.layout.activity_agent_details);
        ButterKnife.bind(this);
        initLoadState();
        // Clears "gd" so a value left by an earlier visit does not carry over; onClick writes it
        // again before opening GdActivity.
        SharedPrefData.putString("gd", "");

        mAgentId = getIntent().getStringExtra("MAGENT_ID");
        // Same reset for "dkcj", which startFwdtActivity sets to "dk" or "cj".
        SharedPrefData.putString("dkcj", "");
        // An empty id only logs: no request is sent and the loading overlay is never shown.
        if (mAgentId.equals("")) {
            C.showLogE("mAgentId +为空");
        } else {
            // The loading overlay stays up until setDataAgentDetails or a failure callback hides
            // it; the list requests never hide it on success.
            mLoadingView.setVisibility(View.VISIBLE);
            C.showLogE("mAgentId " + mAgentId);
            // The four requests are queued back to back and may complete in any order.
            getAgentDetails(mAgentId);
            getAgentZsList(mAgentId);
            getAgentCzList(mAgentId);
            getAgentXqList(mAgentId);
        }

        Title.setText("经纪人详情页");
        // Assigned after the requests are queued, yet still before any response: Volley delivers
        // callbacks on the main thread, so none can run until onCreate returns, and loadImageView
        // and loadHead need mGlide set.
        mGlide = Glide.with(this);
        initViews();
    }

    /**
     * Only delegates to initClickEvent.
     */
    private void initViews() {
        initClickEvent();
    }

    /**
     * Both retry buttons route to onClick, where they share one case.
     */
    private void initLoadState() {
        mLoadingView = findViewById(R.id.show_updating);
        mLoadFailView = findViewById(R.id.show_updatefail);
        mLoadFailInfo = (TextView) findViewById(R.id.fuf_info_tv);
        mLoadFailReLoad = (Button) findViewById(R.id.fuf_retry_bn);
        mLoadFailReLoad.setOnClickListener(this);
        mLoadNetFail = findViewById(R.id.show_netfail);
        mLoadNetFailReLoad = (Button) findViewById(R.id.funf_retry_bn);
        mLoadNetFailReLoad.setOnClickListener(this);
    }

    /**
     * The three "more" texts, six preview rows, two service-activity rows and the call button all
     * route to onClick; the row cases read mAgentDetails, which only a successful profile response
     * sets.
     */
    private void initClickEvent() {
        zsesfGd.setOnClickListener(this);
        czfy.setOnClickListener(this);
        zsxlp_tv.setOnClickListener(this);
        zsesfRl01.setOnClickListener(this);
        zsesfRl02.setOnClickListener(this);
        czfyRl01.setOnClickListener(this);
        czfyRl02.setOnClickListener(this);
        zsxdlpRl01.setOnClickListener(this);
        zsxdlpRl02.setOnClickListener(this);
        findViewById(R.id.fwdt_ll02).setOnClickListener(this);
        findViewById(R.id.fwdt_ll01).setOnClickListener(this);
        findViewById(R.id.btn_zxjjr).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each "more" case writes the list kind into "gd" ("esf", "czfy" or "lp") and passes the
        // agent id under HOUSEID to the same GdActivity, so the three cases differ only in the
        // stored value.
        switch (v.getId()) {
            case R.id.btn_zxjjr:
                callAgent();
                break;
            case R.id.zsesf_gd:     //更多二手房源
                SharedPrefData.putString("gd","esf");
                Intent moreEsf = new Intent(mContext, GdActivity.class);
                moreEsf.putExtra("HOUSEID", mAgentId);
                startActivity(moreEsf);
                break;
            // The second row of each section is hidden by its set method when the list has fewer
            // than two items, and a GONE view receives no clicks, so get(1) is only reached with a
            // second item present.
            case R.id.zsesf_rl01:
                Intent i_01 = new Intent(mContext, HouseDetailActivity.class);
                mAgentDetails.esf.get(0).getHouseid();
                // The id is appended to "" so HOUSEID is always passed as a String, whatever type
                // getHouseid returns.
                i_01.putExtra("HOUSEID", mAgentDetails.esf.get(0).getHouseid() + "");
                startActivity(i_01);
                break;
            case R.id.zsesf_rl02:
                Intent i_02 = new Intent(mContext, HouseDetailActivity.class);
                i_02.putExtra("HOUSEID", mAgentDetails.esf.get(1).getHouseid() + "");
                startActivity(i_02);
                break;
            case R.id.czfy:        //更多出租房源
                SharedPrefData.putString("gd","czfy");
                Intent moreRent = new Intent(mContext, GdActivity.class);
                moreRent.putExtra("HOUSEID", mAgentId);
                startActivity(moreRent);
                break;
            case R.id.czfy_rl01:
                // Rental rows open RentDetailActivity with the same HOUSEID extra as the sale
                // rows.
                Intent i_03 = new Intent(mContext, RentDetailActivity.class);
                i_03.putExtra("HOUSEID", mAgentDetails.rent.get(0).getHouseid() + "");
                startActivity(i_03);
                break;
            case R.id.czfy_rl02:
                Intent i_04 = new Intent(mContext, RentDetailActivity.class);
                i_04.putExtra("HOUSEID", mAgentDetails.rent.get(1).getHouseid() + "");
                startActivity(i_04);
                break;
            case R.id.zsxlp_tv:    //更多楼盘
                SharedPrefData.putString("gd","lp");
                Intent moreEstates = new Intent(mContext, GdActivity.class);
                moreEstates.putExtra("HOUSEID", mAgentId);
                startActivity(moreEstates);
                break;
            case R.id.zsxdlp_rl01:
                Intent i_05 = new Intent(mContext, BuildingDetailActivity.class);
                C.showLogE(mAgentDetails.xqlb.get(0).getBuildid()+"   0000000000000000");
                // Both rows send the building's id, name and TYPE "5", as the agent's "more" list does.
                i_05.putExtra("BUILDINGID", mAgentDetails.xqlb.get(0).getBuildid());
                i_05.putExtra("BUILDINGNAME", mAgentDetails.xqlb.get(0).getBuildname());
                i_05.putExtra("TYPE", "5");
                startActivity(i_05);
                break;
            case R.id.zsxdlp_rl02:
                Intent i_06 = new Intent(mContext, BuildingDetailActivity.class);
                i_06.putExtra("BUILDINGID", mAgentDetails.xqlb.get(1).getBuildid() + "");
                i_06.putExtra("BUILDINGNAME", mAgentDetails.xqlb.get(1).getBuildname());
                i_06.putExtra("TYPE", "5");
                startActivity(i_06);
                break;
            // These guards match setFwdtfyInfo: row 1 needs at least one qzone entry and row 2 at
            // least two; otherwise the click does nothing.
            case R.id.fwdt_ll01:   //服务动态01
                if (mAgentDetails.qzone.size()!=0){
                    startFwdtActivity(0);
                }
                break;
            case R.id.fwdt_ll02:  //服务动态02
                if (mAgentDetails.qzone.size()>1){
                    startFwdtActivity(1);
                }
                break;
            // Retry hides both failure overlays, shows loading and re-sends all four requests; the
            // page counters are not reset, so a list whose earlier request succeeded asks for its
            // next page.
            case R.id.fuf_retry_bn:
            case R.id.funf_retry_bn:
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                getAgentDetails(mAgentId);
                getAgentZsList(mAgentId);
                getAgentCzList(mAgentId);
                getAgentXqList(mAgentId);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the agent id as emplid. Code 200 with data renders every section; 200 with null data
     * shows the load-fail overlay with its retry button hidden; a Volley error shows the
     * network-fail overlay plus a toast.
     */
    private void getAgentDetails(String mAgentId) {
        Map<String, String> map = new HashMap<>();
        map.put("emplid", String.valueOf(mAgentId));
        ObjRequest<AgentDetailsResult> request = new ObjRequest<>(Request.Method.POST, "http://api.example/agent/detail?uid=YOUR_APP_UID", AgentDetailsResult.class, map, new Response.Listener<AgentDetailsResult>() {
            @Override
            public void onResponse(AgentDetailsResult data) {
                // Any code other than 200 hides the loading view and shows the load-fail view
                // with the server message.
                if (data.getCode() == 200) {    //成功！
                    if (data.data != null) {
                        mLoadFailView.setVisibility(View.GONE);
                        mLoadNetFail.setVisibility(View.GONE);
                        // Stored before rendering because setDataAgentDetails, setFwdtfyInfo,
                        // startFwdtActivity, callAgent and the row clicks all read this field.
                        mAgentDetails = data.data;
                        if (mAgentDetails!=null){
                            // The header is filled first and hides the loading overlay; each list
                            // section after it is shown or hidden independently of the others.
                            setDataAgentDetails();
                            // An empty list hides its whole section container, so each set method
                            // is called only with at least one item, which its unconditional
                            // get(0) needs.
                            if (mAgentDetails.esf!=null&&mAgentDetails.esf.size()!=0){
                                setDataEsfInfo(mAgentDetails.esf);
                            }else {
                                findViewById(R.id.ll_zaesf).setVisibility(View.GONE);
                            }

                            if (mAgentDetails.rent.size() != 0) {
                                setDataCzfyInfo(mAgentDetails.rent);
                            } else {
                                findViewById(R.id.ll_zzesf).setVisibility(View.GONE);
                            }

                            if (mAgentDetails.xqlb.size() != 0) {
                                setDataXqfyInfo(mAgentDetails.xqlb);
                            } else {
                                findViewById(R.id.ll_zsxlp).setVisibility(View.GONE);
                            }
                            if (mAgentDetails.qzone.size() != 0) {
                                setFwdtfyInfo();
                            } else {
                                findViewById(R.id.ll_gd).setVisibility(View.GONE);
                            }
                        }
                    } else {
                        mLoadingView.setVisibility(View.GONE);
                        mLoadFailView.setVisibility(View.VISIBLE);
                        // The retry button is hidden for a missing agent, and the fixed text set
                        // last is the one displayed, replacing the server message.
                        mLoadFailReLoad.setVisibility(View.GONE);
                        mLoadNetFail.setVisibility(View.GONE);
                        mLoadFailInfo.setText(data.getMsg());
                        mLoadFailInfo.setText("没有该经纪人");
                    }
                } else {
                    mLoadingView.setVisibility(View.GONE);
                    mLoadFailView.setVisibility(View.VISIBLE);
                    mLoadFailReLoad.setVisibility(View.VISIBLE);
                    mLoadNetFail.setVisibility(View.GONE);
                    mLoadFailInfo.setText(data.getMsg());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure or timeout lands here once Volley's retries are used up; a
                // later successful profile response hides this overlay again in its success
                // branch.
                mLoadingView.setVisibility(View.GONE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.VISIBLE);
                C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
            }
        });

        // A 3000 ms timeout per attempt with Volley's default retry count and backoff multiplier;
        // every request in this class uses the same policy.
        request.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // VolleySingle supplies the shared queue, and responses are delivered on the main thread,
        // so the callbacks can update views directly.
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * Fetches one page of the sale list for the agent. A 200 response with data stores the page
     * and advances mPageIndex_Zs, and 200 with null data shows load-fail without retry; a non-200
     * code leaves the overlays as they were.
     */
    private void getAgentZsList(String mAgentId) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(mPageIndex_Zs));
        map.put("pageSize", String.valueOf(mPageSize));
        map.put("emplid", String.valueOf(mAgentId));
        ObjRequest<AgentDetailsZsResult> request = new ObjRequest<>(Request.Method.POST, "http://api.example/agent/zslist?uid=YOUR_APP_UID", AgentDetailsZsResult.class, map, new Response.Listener<AgentDetailsZsResult>() {
            @Override
            public void onResponse(AgentDetailsZsResult data) {
                if (data.getCode() == 200) {    //成功！
                    if (data.data != null) {
                        mLoadFailView.setVisibility(View.GONE);
                        mLoadNetFail.setVisibility(View.GONE);
                        mAgentZsInfo = data.data.list;
                        if (mAgentZsInfo.size() != 0) {
                        }
                        mPageIndex_Zs++;
                    } else {
                        mLoadingView.setVisibility(View.GONE);
                        mLoadFailView.setVisibility(View.VISIBLE);
                        mLoadFailReLoad.setVisibility(View.GONE);
                        mLoadNetFail.setVisibility(View.GONE);
                        mLoadFailInfo.setText(data.getMsg());
                        // The fixed network-error text replaces the server message set just
                        // before.
                        mLoadFailInfo.setText("网络错误");
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the loading overlay even if the profile has not rendered yet, so the
                // network-fail overlay can cover a screen still waiting on other responses.
                mLoadingView.setVisibility(View.GONE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.VISIBLE);
                C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * Same flow as getAgentZsList for the rental list, advancing mPageIndex_Cz; its error path
     * shows the network-fail overlay without a toast.
     */
    private void getAgentCzList(String mAgentId) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(mPageIndex_Cz));
        map.put("pageSize", String.valueOf(mPageSize));
        map.put("emplid", String.valueOf(mAgentId));
        ObjRequest<AgentDetailsZsResult> request = new ObjRequest<>(Request.Method.POST, "http://api.example/agent/zzlist?uid=YOUR_APP_UID", AgentDetailsZsResult.class, map, new Response.Listener<AgentDetailsZsResult>() {
            @Override
            public void onResponse(AgentDetailsZsResult data) {
                if (data.getCode() == 200) {    //成功！
                    if (data.data != null) {
                        mLoadFailView.setVisibility(View.GONE);
                        mLoadNetFail.setVisibility(View.GONE);
                        mAgentZzInfo = data.data.list;
                        if (mAgentZzInfo.size() != 0) {
                        }
                        mPageIndex_Cz++;
                    } else {
                        mLoadingView.setVisibility(View.GONE);
                        mLoadFailView.setVisibility(View.VISIBLE);
                        mLoadFailReLoad.setVisibility(View.GONE);
                        mLoadNetFail.setVisibility(View.GONE);
                        mLoadFailInfo.setText(data.getMsg());
                        mLoadFailInfo.setText("网络错误");
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingView.setVisibility(View.GONE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.VISIBLE);
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * Same flow for the estate list, advancing mPageIndex_Xq; pageSize is the literal "20", not
     * mPageSize, and errors show no toast.
     */
    private void getAgentXqList(String mAgentId) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(mPageIndex_Xq));
        map.put("pageSize", "20");
        map.put("emplid", String.valueOf(mAgentId));

        ObjRequest<AgentDetailsZsResult> request = new ObjRequest<>(Request.Method.POST, "http://api.example/agent/xqlb?uid=YOUR_APP_UID", AgentDetailsZsResult.class, map, new Response.Listener<AgentDetailsZsResult>() {
            @Override
            public void onResponse(AgentDetailsZsResult data) {
                if (data.getCode() == 200) {    //成功！
                    if (data.data != null) {
                        mLoadFailView.setVisibility(View.GONE);
                        mLoadNetFail.setVisibility(View.GONE);
                        mAgentXqInfo = data.data.list;
                        if (mAgentXqInfo.size() != 0) {
                        }
                        mPageIndex_Xq++;
                    } else {
                        mLoadingView.setVisibility(View.GONE);
                        mLoadFailView.setVisibility(View.VISIBLE);
                        mLoadFailReLoad.setVisibility(View.GONE);
                        mLoadNetFail.setVisibility(View.GONE);
                        mLoadFailInfo.setText(data.getMsg());
                        mLoadFailInfo.setText("网络错误");
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingView.setVisibility(View.GONE);
                mLoadFailView.setVisibility(View.GONE);
                mLoadNetFail.setVisibility(View.VISIBLE);
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    /**
     * Fills the header from mAgentDetails and ends by hiding the loading overlay, the only place a
     * successful load does so.
     */
    private void setDataAgentDetails() {
        // emplbq is a comma-separated tag list: "a,b" gives s = {"a","b"} and shows tags 1 and 2,
        // while "" gives s = {""} and shows none. String.split drops trailing empty strings but
        // keeps inner ones, so "a,,c" leaves tag 2 hidden and shows "c" in tag 3.
        String[] s = mAgentDetails.emplbq.split(",");
        loadHead(fadHeadIv);
        fadNameTv.setText(mAgentDetails.emplname);                //经纪人名字
        fadPositionTv.setText(mAgentDetails.positionname);        //经纪人职位
        fadDeptTv.setText(mAgentDetails.deptname);                //所属部门
        // With no tags the department line gets 15 px of top padding.
        if (mAgentDetails.emplbq.equals("")){
            fadDeptTv.setPadding(0,15,0,0);
        }

        // Tags beyond the fifth are never shown; each slot checks both the array length and a
        // non-empty value.
        if (s.length > 0 && !s[0].equals("")) {
            iblBq1Tv.setVisibility(View.VISIBLE);
            iblBq1Tv.setText(s[0]);
        }
        if (s.length > 1 &&  !s[1].equals("")) {
            iblBq2Tv.setVisibility(View.VISIBLE);
            iblBq2Tv.setText(s[1]);
        }
        if (s.length > 2 &&  !s[2].equals("")) {
            iblBq3Tv.setVisibility(View.VISIBLE);
            iblBq3Tv.setText(s[2]);
        }
        if (s.length > 3 && !s[3].equals("")) {
            iblBq4Tv.setVisibility(View.VISIBLE);
            iblBq4Tv.setText(s[3]);
        }
        if (s.length > 4 &&  !s[4].equals("")) {
            iblBq5Tv.setVisibility(View.VISIBLE);
            iblBq5Tv.setText(s[4]);
        }

        tvCjls.setText(mAgentDetails.cjcount);
        pjcjzq.setText(mAgentDetails.avgday);
        agentDetailsTv.setText(mAgentDetails.dkcount);
        mLoadingView.setVisibility(View.GONE);

    }

    /**
     * Renders the first two sale listings; the caller ensures at least one item, and row 2 is
     * filled only for two or more and hidden otherwise. The summary joins rooms, halls, area and
     * decoration: fang 3, ting 2 and builtarea 89 give "3室2厅/89m²/" followed by housezx. The total
     * gets 万 and the unit price 元/m².
     */
    private void setDataEsfInfo(List<esfInfo> mAgentZsInfo) {
        if (mAgentZsInfo.size()>1){//当列表size>1的时候
            loadImageView(houseIv02,mAgentZsInfo.get(1).getPic());
            houseTitleTv02.setText(mAgentZsInfo.get(1).getHousetitle());
            houseSqTv02.setText(mAgentZsInfo.get(1).getDistrictname());//区
            houseContentTv02.setText(mAgentZsInfo.get(1).getFang()+"室"+mAgentZsInfo.get(1).getTing()+"厅/"+mAgentZsInfo.get(1).getBuiltarea()+"m²/"+mAgentZsInfo.get(1).getHousezx());
            houseTotalTv02.setText(mAgentZsInfo.get(1).getSaletotal()+"万");
            housePriceTv02.setText(mAgentZsInfo.get(1).getSaleprice()+"元/m²");

        }else {
            zsesfRl02.setVisibility(View.GONE);
        }
        loadImageView(houseIv01,mAgentZsInfo.get(0).getPic());
        houseTitleTv01.setText(mAgentZsInfo.get(0).getHousetitle());
        houseSqTv01.setText(mAgentZsInfo.get(0).getDistrictname());//区
        houseContentTv01.setText(mAgentZsInfo.get(0).getFang()+"室"+mAgentZsInfo.get(0).getTing()+"厅/"+mAgentZsInfo.get(0).getBuiltarea()+"m²/"+mAgentZsInfo.get(0).getHousezx());
        houseTotalTv01.setText(mAgentZsInfo.get(0).getSaletotal()+"万");
        housePriceTv.setText(mAgentZsInfo.get(0).getSaleprice()+"元/m²");

    }
    /**
     * Same row layout for rentals, except the price is the monthly rent from getZutotal with the
     * 元/月 suffix, and there is no unit-price line.
     */
    private void setDataCzfyInfo(List<rentInfo> mAgentZsInfo) {
        if (mAgentZsInfo.size()>1){//当列表size>1的时候
            loadImageView(houseIv22,mAgentZsInfo.get(1).getPic());
            houseTitleTv22.setText(mAgentZsInfo.get(1).getHousetitle());
            houseSqTv22.setText(mAgentZsInfo.get(1).getDistrictname());//区
            houseContentTv22.setText(mAgentZsInfo.get(1).getFang()+"室"+mAgentZsInfo.get(1).getTing()+"厅/"+mAgentZsInfo.get(1).getBuiltarea()+"m²/"+mAgentZsInfo.get(1).getHousezx());
            houseTotalTv22.setText(mAgentZsInfo.get(1).getZutotal()+"元/月");

        }else {
            czfyRl02.setVisibility(View.GONE);
        }
        loadImageView(houseIv11,mAgentZsInfo.get(0).getPic());
        houseTitleTv11.setText(mAgentZsInfo.get(0).getHousetitle());
        houseSqTv11.setText(mAgentZsInfo.get(0).getDistrictname());//区
        houseContentTv11.setText(mAgentZsInfo.get(0).getFang()+"室"+mAgentZsInfo.get(0).getTing()+"厅/"+mAgentZsInfo.get(0).getBuiltarea()+"m²/"+mAgentZsInfo.get(0).getHousezx());
        houseTotalTv11.setText(mAgentZsInfo.get(0).getZutotal()+"元/月");

    }
    /**
     * Estate rows show name, area, listing counts and sale price; salecount 5 and rentcount 2
     * produce "5套在售 2套在租".
     */
    private void setDataXqfyInfo(List<xqlbInfo> mAgentXqInfo) {
        if (mAgentXqInfo.size()>1){//当列表size>1的时候
            loadImageView(villageIv02,mAgentXqInfo.get(1).getPic());
            villageTitleTv02.setText(mAgentXqInfo.get(1).getBuildname());
            villageAreaTv02.setText(mAgentXqInfo.get(1).getAreaname());//区
            villageChangeTv02.setText(mAgentXqInfo.get(1).getSalecount()+"套在售 "+mAgentXqInfo.get(1).getRentcount()+"套在租");
            villagePriceTv02.setText(mAgentXqInfo.get(1).getZzsaleprice()+"元/m²");

        }else {
            zsxdlpRl02.setVisibility(View.GONE);
        }
        loadImageView(villageIv01,mAgentXqInfo.get(0).getPic());
        villageTitleTv01.setText(mAgentXqInfo.get(0).getBuildname());
        villageAreaTv01.setText(mAgentXqInfo.get(0).getAreaname());
        villageChangeTv01.setText(mAgentXqInfo.get(0).getSalecount()+"套在售 "+mAgentXqInfo.get(0).getRentcount()+"套在租");
        villagePriceTv01.setText(mAgentXqInfo.get(0).getZzsaleprice()+"元/m²");

    }
    private void setFwdtfyInfo() {
        if (mAgentDetails.qzone.size()!=0){
            String t1 = mAgentDetails.qzone.get(0).getTitle1();
            String t2 = mAgentDetails.qzone.get(0).getTitle2();
            String t3 = mAgentDetails.qzone.get(0).getTitle3();
            SpannableStringBuilder builder = new SpannableStringBuilder(t1+t2+t3);
            ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.GRAY);
            builder.setSpan(graySpan, t1.length(), t1.length()+t2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fwdtTv01.setText(builder);
        }
        if (mAgentDetails.qzone.size()>1){
            String t11 = mAgentDetails.qzone.get(1).getTitle1();
            String t22 = mAgentDetails.qzone.get(1).getTitle2();
            String t33 = mAgentDetails.qzone.get(1).getTitle3();

            SpannableStringBuilder builder1 = new SpannableStringBuilder(t11+t22+t33);
            ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.GRAY);
            builder1.setSpan(graySpan, t11.length(), t11.length()+t22.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fwdtTv02.setText(builder1);
        }else
        {
            fwdtTv02.setVisibility(View.GONE);
        }

    }

    /**
     * Chooses the screen from two fields of the tapped entry: dealtype 出售 opens
     * HouseDetailActivity and 出租 opens RentDetailActivity, with the entry id as HOUSEID. cjdk
     * ("dk" or "cj") is stored under "dkcj" before launch. Any other combination does nothing and
     * leaves "dkcj" unchanged.
     */
    private void startFwdtActivity(int tag) {  //启动服务动态的房源
        String cjdk = mAgentDetails.qzone.get(tag).getCjdk(); //根据cjdk判断成交待客
        String dealtype = mAgentDetails.qzone.get(tag).getDealtype();//根据dealtype 判断是出售还是出租
        if (cjdk.equals("dk")&&dealtype.equals("出售")){
            SharedPrefData.putString("dkcj","dk");
            Intent i_07 = new Intent(mContext, HouseDetailActivity.class);
            i_07.putExtra("HOUSEID", mAgentDetails.qzone.get(tag).getId());
            startActivity(i_07);
        }else if (cjdk.equals("dk")&&dealtype.equals("出租")){
            SharedPrefData.putString("dkcj","dk");
            Intent i_07 = new Intent(mContext, RentDetailActivity.class);
            i_07.putExtra("HOUSEID", mAgentDetails.qzone.get(tag).getId());
            startActivity(i_07);

        }else if (cjdk.equals("cj")&&dealtype.equals("出售")){
            SharedPrefData.putString("dkcj","cj");
            Intent i_07 = new Intent(mContext, HouseDetailActivity.class);
            i_07.putExtra("HOUSEID", mAgentDetails.qzone.get(tag).getId());
            startActivity(i_07);
        }else if (cjdk.equals("cj")&&dealtype.equals("出租")){
            SharedPrefData.putString("dkcj","cj");
            Intent i_07 = new Intent(mContext, RentDetailActivity.class);
            i_07.putExtra("HOUSEID", mAgentDetails.qzone.get(tag).getId());
            startActivity(i_07);
        }

    }

    /**
     * Prefixes the relative image path with the server base; def_house shows both while loading
     * and on failure, dontAnimate skips the crossfade and asBitmap yields a still image.
     */
    private void loadImageView(ImageView v, String imageUrl) {
        mGlide
                .load("http://api.example/" + imageUrl)
                .asBitmap()
                .placeholder(R.drawable.def_house)
                .error(R.drawable.def_house)
                .centerCrop()
                .dontAnimate()
                .into(v);
    }

    /**
     * Loads the agent portrait the same way but from mAgentDetails.pic, cropped to a circle by
     * GlideCircleTransform and with its own placeholder.
     */
    private void loadHead(ImageView v) {
        mGlide
                .load("http://api.example/" + mAgentDetails.pic)
                .asBitmap()
                .placeholder(R.drawable.my_agent_head_background_small)
                .error(R.drawable.my_agent_head_background_small)
                .centerCrop()
                .dontAnimate()
                .transform(new GlideCircleTransform(mContext))
                .into(v);
    }

    /**
     * Asks before dialing: the button labeled 取消 only dismisses, while the one labeled 拨号 places
     * the call. mAgentDetails must already be set, since the message reads its phone.
     */
    private void callAgent() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage("是否拨打电话："+ mAgentDetails.phone);
        builder.setTitle("我要看房");
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("拨号", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String phone = mAgentDetails.phone;
                try {
                    // A null or empty phone shows the 暂无联系电话 toast instead of dialing.
                    if (phone!=null && !"".equals(phone)) {
                        // ACTION_CALL places the call directly and needs the CALL_PHONE
                        // permission. Any exception, including a denied permission, shows a short
                        // toast, and addCall is then skipped.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        mContext.startActivity(intent);
                        // Reports the call to the server only after startActivity returns without
                        // throwing.
                        addCall("",phone);
                    }else{
                        AppUtil.shortToast("暂无联系电话");
                    }
                }catch(Exception e){
                    AppUtil.shortToast("拨号失败");
                }
            }
        });
        builder.create().show();
    }

    /**
     * Reports a placed call with an empty id and type; the response and any error are both
     * ignored, so this report never affects the dialer.
     */
    private void addCall(String fid, String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("id", fid);
        map.put("phone", phone);
        map.put("type","");

        ObjRequest<ApiResult> request = new ObjRequest<>(Request.Method.POST,
                "http://api.example/common/call?uid=YOUR_APP_UID", ApiResult.class, map, new
                Response.Listener<ApiResult>
                        () {
            @Override
            public void onResponse(ApiResult data) {
                if (data.getCode() == 200) {    //成功！
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingle.getInstance(mContext)
                .getRequestQueue().add(request);
    }

}
