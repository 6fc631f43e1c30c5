/*
 * The host must call setVillageID and setVillageType before the view is built, because initView
 * sends the detail request with them at once. The reply fills mVillageInfo, which setUiData copies
 * into the views and onClick reads for the album, floor plans, district list and follow actions.
 * Four views take turns: loading, server failure with its message, network failure, and the
 * content; initView and reload reset them to loading. The saved token decides between the login
 * screen and a follow request, and a token changed while away triggers a refetch so the follow
 * state matches the current user.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.MoreHousesPhotoActivity;
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.activity.house.DistrictBuildListActivity;
import com.solrolor.devices.activity.house.ModalListActivity;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.constant.Urls;
import com.solrolor.devices.model.ApiResult;
import com.solrolor.devices.model.VillageDetailsInfo;
import com.solrolor.devices.model.VillageDetailsResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.ValidateUtil;
import com.solrolor.devices.utils.VolleySingle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Detail of a new-house project (type "3") or a commercial project (type "5") in
 * BuildingDetailActivity: picture and album, price, address, district (all projects of the
 * district), floor plans, project facts, and following the project.
 */
public class BuildingDetailFragment extends BaseFragment implements View.OnClickListener {

    private View lay = null;
    private Context mContext;
    /**
     * Read from the saved preferences in initView and again in each onResume; an empty string
     * means no logged-in user.
     */
    private String mToken;
    // 楼盘ID、楼盘类型
    private String mVillageId;
    /**
     * Sent as the detail request's type, passed to the floor-plan and district screens, and mapped
     * by focusKind to the follow kind.
     */
    private String mVillageType;
    /**
     * An empty object until a successful reply replaces it, so field reads in onClick meet null
     * fields rather than a null object; changeFocus updates its issc in place.
     */
    private VillageDetailsInfo mVillageInfo = new VillageDetailsInfo();

    /**
     * With mRlBuildingDetail these make four states; initView, reload and each response callback
     * leave exactly one of them visible.
     */
    private View mLoadingView, mLoadFailView, mLoadNetFail;
    private TextView mLoadFailInfo;
    private Button mLoadFailReLoad, mLoadNetFailReLoad;
    private RelativeLayout mRlBuildingDetail;

    private ImageView mIvPic;
    private TextView mTvPicCount;
    private TextView mTvName, mTvBq, mTvPrice, mTvAddress, mTvDistrict, mTvModalCount;
    private TextView mTvKp, mTvJf, mTvKfs, mTvWygs, mTvWyf, mTvCq, mTvLhl, mTvRjl, mTvHs, mTvPhone;
    private LinearLayout mLlFocus;
    private ImageView mIvFocus;
    private TextView mTvFocus;

    /**
     * initView also starts the network request, so each new view fetches the details again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lay = inflater.inflate(R.layout.fragment_buildingdetail, container, false);
        initView(lay);
        return lay;
    }

    @Override
    public void onResume() {
        // Comparing with the previous token catches a login or logout on another screen; the
        // reload then fetches issc, the follow state, for the current user.
        String oldToken = mToken;
        mToken = SharedPrefData.getString("Token", "");
        // oldToken is null only if onResume runs before initView has read the token, and then no
        // reload starts.
        if (oldToken != null && !oldToken.equals(mToken)) {
            reload();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancels a detail request still in flight by its tag, so its callbacks do not run against
        // this fragment after it is destroyed.
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getBuildingInfo");
        super.onDestroy();
    }

    public void setVillageID(String vid) {
        this.mVillageId = vid;
    }

    public void setVillageType(String type) {
        this.mVillageType = type;
    }

    /**
     * mContext comes from getActivity here, so it stays null until the view is first created.
     */
    private void initView(View v) {
        mContext = getActivity();
        mToken = SharedPrefData.getString("Token", "");
        mRlBuildingDetail = (RelativeLayout) v.findViewById(R.id.fbd_rl);
        mLoadingView = v.findViewById(R.id.show_updating);
        mLoadFailView = v.findViewById(R.id.show_updatefail);
        mLoadFailInfo = (TextView) v.findViewById(R.id.fuf_info_tv);
        mLoadFailReLoad = (Button) v.findViewById(R.id.fuf_retry_bn);
        mLoadFailReLoad.setOnClickListener(this);
        mLoadNetFail = v.findViewById(R.id.show_netfail);
        mLoadNetFailReLoad = (Button) v.findViewById(R.id.funf_retry_bn);
        mLoadNetFailReLoad.setOnClickListener(this);

        mIvPic = (ImageView) v.findViewById(R.id.fbd_pic_iv);
        mIvPic.setOnClickListener(this);
        mTvPicCount = (TextView) v.findViewById(R.id.fbd_pic_count_tv);
        mTvName = (TextView) v.findViewById(R.id.fbd_name_tv);
        mTvBq = (TextView) v.findViewById(R.id.fbd_bq_tv);
        mTvPrice = (TextView) v.findViewById(R.id.fbd_price_tv);
        mTvAddress = (TextView) v.findViewById(R.id.fbd_address_tv);
        mTvDistrict = (TextView) v.findViewById(R.id.fbd_district_tv);
        v.findViewById(R.id.fbd_district_rl).setOnClickListener(this);
        mTvModalCount = (TextView) v.findViewById(R.id.fbd_modal_count_tv);
        v.findViewById(R.id.fbd_modal_rl).setOnClickListener(this);
        mTvKp = (TextView) v.findViewById(R.id.fbd_kp_tv);
        mTvJf = (TextView) v.findViewById(R.id.fbd_jf_tv);
        mTvKfs = (TextView) v.findViewById(R.id.fbd_kfs_tv);
        mTvWygs = (TextView) v.findViewById(R.id.fbd_wygs_tv);
        mTvWyf = (TextView) v.findViewById(R.id.fbd_wyf_tv);
        mTvCq = (TextView) v.findViewById(R.id.fbd_cq_tv);
        mTvLhl = (TextView) v.findViewById(R.id.fbd_lhl_tv);
        mTvRjl = (TextView) v.findViewById(R.id.fbd_rjl_tv);
        mTvHs = (TextView) v.findViewById(R.id.fbd_hs_tv);
        mTvPhone = (TextView) v.findViewById(R.id.fbd_phone_tv);
        mLlFocus = (LinearLayout) v.findViewById(R.id.fbd_focus_ll);
        mLlFocus.setOnClickListener(this);
        mIvFocus = (ImageView) v.findViewById(R.id.fbd_focus_iv);
        mTvFocus = (TextView) v.findViewById(R.id.fbd_focus_tv);

        // Start in the loading state; the request's callbacks switch to the content or to one of
        // the failure views.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadFailView.setVisibility(View.GONE);
        mLoadNetFail.setVisibility(View.GONE);
        mRlBuildingDetail.setVisibility(View.GONE);
        getBuildingInfo(mVillageId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fbd_focus_ll:
                // Without a token the tap opens the login screen and sends nothing.
                if (mToken == null || mToken.equals("")) {
                    startActivity(new Intent(mContext, UserLoginActivity.class));
                } else if ("1".equals(mVillageInfo.issc)) {
                    changeFocus(mToken, mVillageInfo.buildid, false);
                } else {
                    changeFocus(mToken, mVillageInfo.buildid, true);
                }
                break;
            case R.id.fbd_pic_iv:
                Intent photo = new Intent(mContext, MoreHousesPhotoActivity.class);
                photo.putExtra("mPicList", (Serializable) mVillageInfo.img);
                startActivity(photo);
                break;
            case R.id.fbd_modal_rl:
                Intent modal = new Intent(mContext, ModalListActivity.class);
                // The floor-plan screen gets the project type with the list, and the district
                // screen gets it with the district name.
                modal.putExtra("TYPE", mVillageType);
                modal.putExtra("MODALLIST", (Serializable) mVillageInfo.hx);
                startActivity(modal);
                break;
            case R.id.fbd_district_rl:
                Intent district = new Intent(mContext, DistrictBuildListActivity.class);
                district.putExtra("DISTRICTNAME", mVillageInfo.districtname);
                district.putExtra("BUILDTYPE", mVillageType);
                startActivity(district);
                break;
            // Both retry buttons, after a server failure or a network failure, run the same
            // reload.
            case R.id.fuf_retry_bn:
            case R.id.funf_retry_bn:
                reload();
                break;
            default:
                break;
        }
    }

    private void setUiData() {
        // img may be null or empty; then Glide is not called and the count label shows zero.
        int picCount = mVillageInfo.img == null ? 0 : mVillageInfo.img.size();
        if (picCount > 0) {
            // Only the first picture is shown, its path appended to Urls.SERVER_URL; the same
            // drawable serves while loading and on error.
            mGlide.load(Urls.SERVER_URL + mVillageInfo.img.get(0).pic).asBitmap()
                    .placeholder(R.drawable.housedetails_no)
                    .error(R.drawable.housedetails_no)
                    .centerCrop()
                    .dontAnimate()
                    .into(mIvPic);
        }
        mTvPicCount.setText("相册(" + picCount + "张)");
        mTvName.setText(mVillageInfo.buildname);
        // Most fields pass through ValidateUtil.ContentValidate, some with a unit string as second
        // argument; the name and the area line are set without it.
        mTvBq.setText(ValidateUtil.ContentValidate(mVillageInfo.buildbq));
        mTvPrice.setText(ValidateUtil.ContentValidate(mVillageInfo.zzsaleprice, "元/"
                + getResources().getString(R.string.area_square_meters)));
        mTvAddress.setText(ValidateUtil.ContentValidate(mVillageInfo.adress1));
        // String concatenation turns a null areaname or districtname into the text null, so with
        // both missing the line reads null·null.
        mTvDistrict.setText(mVillageInfo.areaname + "·" + mVillageInfo.districtname);
        // Counts the hx list, zero when it is null.
        mTvModalCount.setText((mVillageInfo.hx == null ? 0 : mVillageInfo.hx.size()) + "个");
        mTvKp.setText(ValidateUtil.ContentValidate(mVillageInfo.zxkp));
        mTvJf.setText(ValidateUtil.ContentValidate(mVillageInfo.zzjf));
        mTvKfs.setText(ValidateUtil.ContentValidate(mVillageInfo.kfsname));
        mTvWygs.setText(ValidateUtil.ContentValidate(mVillageInfo.wygs));
        mTvWyf.setText(ValidateUtil.ContentValidate(mVillageInfo.wyf));
        mTvCq.setText(ValidateUtil.ContentValidate(mVillageInfo.useyear, "年"));
        mTvLhl.setText(ValidateUtil.ContentValidate(mVillageInfo.lhl));
        mTvRjl.setText(ValidateUtil.ContentValidate(mVillageInfo.rjl));
        mTvHs.setText(ValidateUtil.ContentValidate(mVillageInfo.allframily, "户"));
        mTvPhone.setText(ValidateUtil.ContentValidate(mVillageInfo.phone));
        // The follow state comes from issc in the same reply, "1" meaning followed.
        showFocus("1".equals(mVillageInfo.issc));
    }

    private void showFocus(boolean focused) {
        mIvFocus.setImageResource(focused ? R.drawable.collect_press_icon : R.drawable.collect_icon);
        mTvFocus.setText(focused ? "已关注" : "关注");
    }

    /** 新房关注类别为3，商业地产为5 */
    private String focusKind() {
        // Any type other than "5", including null, follows as a new house with kind "3".
        return "5".equals(mVillageType) ? "5" : "3";
    }

    private void getBuildingInfo(String buildid) {
        Map<String, String> map = new HashMap<String, String>();
        // The token is sent even when it is empty; id and type are whatever the setters stored.
        map.put("token", mToken);
        map.put("id", buildid);
        map.put("type", mVillageType);
        ObjRequest<VillageDetailsResult> request = new ObjRequest<VillageDetailsResult>(Request.Method.POST,
                Urls.BUILDING_DETAILS, VillageDetailsResult.class, map,
                new Response.Listener<VillageDetailsResult>() {
                    @Override
                    public void onResponse(VillageDetailsResult data) {
                        mLoadingView.setVisibility(View.GONE);
                        // A reply counts as success only with code 200 and a non-null data object;
                        // otherwise the server's message appears in the failure view with its
                        // retry button.
                        if (data.getCode() == 200 && data.data != null) {
                            mVillageInfo = data.data;
                            mRlBuildingDetail.setVisibility(View.VISIBLE);
                            setUiData();
                        } else {
                            mLoadFailView.setVisibility(View.VISIBLE);
                            mLoadFailInfo.setText(data.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport error, unlike a server reply, shows the network-failure view
                        // and a toast instead.
                        mLoadingView.setVisibility(View.GONE);
                        mLoadFailView.setVisibility(View.GONE);
                        mLoadNetFail.setVisibility(View.VISIBLE);
                        C.showToastShort(mContext, mContext.getResources().getString(R.string.network_error));
                    }
                });
        // The tag lets onDestroy cancel this request.
        request.setTag("getBuildingInfo");
        // With backoff multiplier 1.0 Volley adds the current timeout on each retry, so the first
        // attempt waits 3000 ms and the single default retry 6000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    /** Follows (add) or unfollows the project on the server, then shows the new state. */
    private void changeFocus(String token, String fid, final boolean add) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("focusId", fid);
        // kind is "3" or "5" from focusKind, so a commercial project is followed under a different
        // kind than a new house.
        map.put("kind", focusKind());
        // The same parameters go to the add or the delete endpoint, chosen by add.
        ObjRequest<ApiResult> request = new ObjRequest<ApiResult>(Request.Method.POST,
                add ? Urls.COLLECTION_ADD : Urls.COLLECTION_DELETE, ApiResult.class, map,
                new Response.Listener<ApiResult>() {
                    @Override
                    public void onResponse(ApiResult data) {
                        if (data.getCode() == 200) {
                            C.showToastShort(mContext, add ? "关注成功" : "已取消关注");
                            // Updating the cached issc as well as the icon makes the next tap on
                            // the follow row take the opposite action.
                            mVillageInfo.issc = add ? "1" : "0";
                            showFocus(add);
                        } else {
                            // A failed reply leaves issc and the icon unchanged; "" + turns a null
                            // message into the text null.
                            C.showToastShort(mContext, "" + data.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport error likewise leaves the follow state as it was.
                        C.showToastShort(mContext, add ? "关注失败" : "取消关注失败");
                    }
                });
        // No tag is set, so onDestroy does not cancel follow requests.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }

    /** Shows the loading view and fetches the details again. */
    private void reload() {
        // Called from both retry buttons and from onResume on a token change; it hides the
        // failures and the content so only the loading view shows while the request runs.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadFailView.setVisibility(View.GONE);
        mLoadNetFail.setVisibility(View.GONE);
        mRlBuildingDetail.setVisibility(View.GONE);
        getBuildingInfo(mVillageId);
    }
}
