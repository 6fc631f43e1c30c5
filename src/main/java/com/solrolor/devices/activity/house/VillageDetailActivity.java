/*
 * Loads one community's details by the id passed in and shows them. It also lets the user follow
 * or unfollow the community or open its sale and rental lists. The page switches between a loading
 * view, a failure view with the server's message, a network-failure view and the details; reload
 * resets to loading and fetches again. The login token is read when the page opens and again on
 * every resume, and a changed token triggers a reload. Follow changes go through changeFocus and
 * change the shown state only after a 200 reply.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.constant.Urls;
import com.solrolor.devices.model.ApiResult;
import com.solrolor.devices.model.VillageDetailsInfo;
import com.solrolor.devices.model.VillageDetailsResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.ValidateUtil;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.AppTitleBar;

import java.util.HashMap;
import java.util.Map;

/***************************************************************************************************
 ****
 **** 功能：小区详情界面：小区信息、小区二手房与租房、关注小区
 **** 传入参数：小区id（VILLAGEID）、小区名称（VILLAGENAME）
 ****
 ********************************************************************************************************/
public class VillageDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private String mVillageId;
    private String mVillageName;
    /**
     * The token as last read from preferences, and compared on each resume. At the first resume it
     * was just read in initviews, so no second load happens.
     */
    private String mToken;
    /**
     * Starts as an empty object so the click handlers can read it before the details arrive; a
     * successful load replaces it whole.
     */
    private VillageDetailsInfo mVillageInfo = new VillageDetailsInfo();

    private View mLoadingView, mLoadFailView, mLoadNetFail;
    private TextView mLoadFailInfo;
    private RelativeLayout mRlVillageDetail;
    private ImageView mIvPic;
    private TextView mTvName, mTvPrice, mTvAddress, mTvArea, mTvYear, mTvWygs, mTvWyf, mTvKfs, mTvHs,
            mTvLhl, mTvRjl;
    private ImageView mIvFocus;
    private TextView mTvFocus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_villagedetail);
        mVillageId = getIntent().getStringExtra("VILLAGEID");
        // The name only titles the page; the shown details come from the server.
        mVillageName = getIntent().getStringExtra("VILLAGENAME");
        initviews();
    }

    @Override
    public void onResume() {
        String oldToken = mToken;
        mToken = SharedPrefData.getString("Token", "");
        // For example, if the user logs in from the follow button, the token goes from empty to a
        // value and the page reloads with it.
        if (oldToken != null && !oldToken.equals(mToken)) {
            reload();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getVillageInfo");
        super.onDestroy();
    }

    private void initviews() {
        AppTitleBar mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
        mAtbTitle.getTitleText().setText(mVillageName);
        mToken = SharedPrefData.getString("Token", "");

        mRlVillageDetail = (RelativeLayout) findViewById(R.id.avd_rl);
        mLoadingView = findViewById(R.id.show_updating);
        mLoadFailView = findViewById(R.id.show_updatefail);
        mLoadFailInfo = (TextView) findViewById(R.id.fuf_info_tv);
        findViewById(R.id.fuf_retry_bn).setOnClickListener(this);
        mLoadNetFail = findViewById(R.id.show_netfail);
        findViewById(R.id.funf_retry_bn).setOnClickListener(this);

        mIvPic = (ImageView) findViewById(R.id.avd_pic_iv);
        mTvName = (TextView) findViewById(R.id.avd_name_tv);
        mTvPrice = (TextView) findViewById(R.id.avd_price_tv);
        mTvAddress = (TextView) findViewById(R.id.avd_address_tv);
        mTvArea = (TextView) findViewById(R.id.avd_area_tv);
        mTvYear = (TextView) findViewById(R.id.avd_year_tv);
        mTvWygs = (TextView) findViewById(R.id.avd_wygs_tv);
        mTvWyf = (TextView) findViewById(R.id.avd_wyf_tv);
        mTvKfs = (TextView) findViewById(R.id.avd_kfs_tv);
        mTvHs = (TextView) findViewById(R.id.avd_hs_tv);
        mTvLhl = (TextView) findViewById(R.id.avd_lhl_tv);
        mTvRjl = (TextView) findViewById(R.id.avd_rjl_tv);
        findViewById(R.id.avd_esf_rl).setOnClickListener(this);
        findViewById(R.id.avd_zf_rl).setOnClickListener(this);
        findViewById(R.id.avd_focus_ll).setOnClickListener(this);
        mIvFocus = (ImageView) findViewById(R.id.avd_focus_iv);
        mTvFocus = (TextView) findViewById(R.id.avd_focus_tv);

        // The starting state: only the loading view shows until getVillageInfo replies.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadFailView.setVisibility(View.GONE);
        mLoadNetFail.setVisibility(View.GONE);
        mRlVillageDetail.setVisibility(View.GONE);
        getVillageInfo(mVillageId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avd_focus_ll:
                // With no token the follow button opens login instead; onResume reloads once a new
                // token has been saved.
                if (mToken == null || mToken.equals("")) {
                    startActivity(new Intent(mContext, UserLoginActivity.class));
                } else if ("1".equals(mVillageInfo.issc)) {
                    changeFocus(mToken, mVillageInfo.buildid, false);
                } else {
                    changeFocus(mToken, mVillageInfo.buildid, true);
                }
                break;
            case R.id.avd_esf_rl:
                Intent esf = new Intent(mContext, VillageHouseListActivity.class);
                // The lists are opened with the name and id from the loaded details, not with the
                // extras this page received.
                esf.putExtra("VILLAGENAME", mVillageInfo.buildname);
                esf.putExtra("VILLAGEID", mVillageInfo.buildid);
                startActivity(esf);
                break;
            case R.id.avd_zf_rl:
                Intent zf = new Intent(mContext, VillageRentListActivity.class);
                zf.putExtra("VILLAGENAME", mVillageInfo.buildname);
                zf.putExtra("VILLAGEID", mVillageInfo.buildid);
                startActivity(zf);
                break;
            case R.id.fuf_retry_bn:
            // Both failure views retry the same way.
            case R.id.funf_retry_bn:
                reload();
                break;
            default:
                break;
        }
    }

    private void setUiData() {
        // Only the first picture is shown, loaded from the server URL plus its path. With no
        // pictures, the image view keeps whatever it already had.
        if (mVillageInfo.img != null && mVillageInfo.img.size() > 0) {
            Glide.with(this).load(Urls.SERVER_URL + mVillageInfo.img.get(0).pic).asBitmap()
                    .placeholder(R.drawable.housedetails_no)
                    .error(R.drawable.housedetails_no)
                    .centerCrop()
                    .dontAnimate()
                    .into(mIvPic);
        }
        String m2 = getResources().getString(R.string.area_square_meters);
        mTvName.setText(mVillageInfo.buildname);
        mTvPrice.setText(ValidateUtil.ContentValidate(mVillageInfo.zzsaleprice, "元/" + m2));
        mTvAddress.setText(ValidateUtil.ContentValidate(mVillageInfo.adress1));
        // Area and district are joined with a middle dot. Unlike the fields around it, this one is
        // not passed through ContentValidate.
        mTvArea.setText(mVillageInfo.areaname + "·" + mVillageInfo.districtname);
        mTvYear.setText(ValidateUtil.ContentValidate(mVillageInfo.useyear, "年"));
        mTvWygs.setText(ValidateUtil.ContentValidate(mVillageInfo.wygs));
        mTvWyf.setText(ValidateUtil.ContentValidate(mVillageInfo.wyf));
        mTvKfs.setText(ValidateUtil.ContentValidate(mVillageInfo.kfsname));
        mTvHs.setText(ValidateUtil.ContentValidate(mVillageInfo.allframily, "户"));
        mTvLhl.setText(ValidateUtil.ContentValidate(mVillageInfo.lhl));
        mTvRjl.setText(ValidateUtil.ContentValidate(mVillageInfo.rjl));
        showFocus("1".equals(mVillageInfo.issc));
    }

    private void showFocus(boolean focused) {
        mIvFocus.setImageResource(focused ? R.drawable.collect_press_icon : R.drawable.collect_icon);
        mTvFocus.setText(focused ? "已关注" : "关注");
    }

    private void getVillageInfo(String villageid) {
        Map<String, String> map = new HashMap<String, String>();
        // The token is sent with the id, and is an empty string when logged out.
        map.put("token", mToken);
        map.put("id", villageid);
        ObjRequest<VillageDetailsResult> request = new ObjRequest<VillageDetailsResult>(Request.Method.POST,
                Urls.VILLAGE_DETAILS, VillageDetailsResult.class, map,
                new Response.Listener<VillageDetailsResult>() {
                    @Override
                    public void onResponse(VillageDetailsResult data) {
                        // The loading view hides on any reply. A non-200 code or missing data
                        // shows the failure view with the server's message.
                        mLoadingView.setVisibility(View.GONE);
                        if (data.getCode() == 200 && data.data != null) {
                            mVillageInfo = data.data;
                            mRlVillageDetail.setVisibility(View.VISIBLE);
                            setUiData();
                        } else {
                            mLoadFailView.setVisibility(View.VISIBLE);
                            mLoadFailInfo.setText(data.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mLoadingView.setVisibility(View.GONE);
                        // A network error shows only the network-failure view, plus a toast.
                        mLoadFailView.setVisibility(View.GONE);
                        mLoadNetFail.setVisibility(View.VISIBLE);
                        C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
                    }
                });
        request.setTag("getVillageInfo");
        // The first timeout is 3000 ms with Volley's default retry count. With a backoff
        // multiplier of 1, Volley doubles the timeout for each retry, for example 3000 ms then
        // 6000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    /** Follows (add) or unfollows the community on the server, then shows the new state. */
    private void changeFocus(String token, String fid, final boolean add) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("focusId", fid);
        map.put("kind", "4");
        ObjRequest<ApiResult> request = new ObjRequest<ApiResult>(Request.Method.POST,
                add ? Urls.COLLECTION_ADD : Urls.COLLECTION_DELETE, ApiResult.class, map,
                new Response.Listener<ApiResult>() {
                    @Override
                    public void onResponse(ApiResult data) {
                        if (data.getCode() == 200) {
                            C.showToastShort(mContext, add ? "关注成功" : "已取消关注");
                            // The local flag is updated too, so the next tap on the button takes
                            // the opposite action without a reload.
                            mVillageInfo.issc = add ? "1" : "0";
                            showFocus(add);
                        } else {
                            C.showToastShort(mContext, "" + data.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        C.showToastShort(mContext, add ? "关注失败" : "取消关注失败");
                    }
                });
        request.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    /** Shows the loading view and fetches the details again. */
    private void reload() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadFailView.setVisibility(View.GONE);
        mLoadNetFail.setVisibility(View.GONE);
        mRlVillageDetail.setVisibility(View.GONE);
        getVillageInfo(mVillageId);
    }
}
