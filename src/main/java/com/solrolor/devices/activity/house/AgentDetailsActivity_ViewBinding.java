/*
 * Connects the views of an inflated layout to the fields of an AgentDetailsActivity and later
 * detaches them, following ButterKnife's Unbinder contract. The constructor is handed the activity
 * and the root view. It looks up each view by resource id through Utils.findRequiredViewAsType and
 * writes it into the matching activity field. unbind walks the same fields in the same order and
 * sets each back to null. The only shared state is the target reference, set first in the
 * constructor and cleared last in unbind, so the two calls must come in that order and unbind may
 * run only once.
 */
package com.solrolor.devices.activity.house;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrolor.devices.R;
import com.solrolor.devices.view.AppTitleBar;

/**
 * The type parameter lets a subclass of AgentDetailsActivity be bound through the same code.
 * Because the fields are written directly from this class, each bound field in the activity must
 * stay non-private, or this class no longer compiles.
 */
public class AgentDetailsActivity_ViewBinding<T extends AgentDetailsActivity> implements Unbinder {
  /**
   * Holds the activity between construction and unbind; it is null afterwards, which is how unbind
   * detects a second call.
   */
  protected T target;

  /**
   * Meant for the main thread, because it reads the view hierarchy of source and writes UI fields
   * on the activity.
   */
  @UiThread
  public AgentDetailsActivity_ViewBinding(T target, View source) {
    // Set before any lookup, so if a lookup below throws, the fields assigned up to that point
    // stay set on the activity and this reference is already held.
    this.target = target;

    // Each call searches source for the id, casts the match to the given class and returns it. If
    // the id is absent or the view is of another type, ButterKnife throws IllegalStateException,
    // and its message uses the quoted field text, so keep that text equal to the field name when
    // renaming. This title TextView is looked up from source directly, not through the AppTitleBar
    // bound further down.
    target.Title = Utils.findRequiredViewAsType(source, R.id.apptitlebar_tv_Title, "field 'Title'", TextView.class);
    target.ahlHeader = Utils.findRequiredViewAsType(source, R.id.ahl_header, "field 'ahlHeader'", LinearLayout.class);
    target.fadHeadIv = Utils.findRequiredViewAsType(source, R.id.fad_head_iv, "field 'fadHeadIv'", ImageView.class);
    target.fadNameTv = Utils.findRequiredViewAsType(source, R.id.fad_name_tv, "field 'fadNameTv'", TextView.class);
    target.fadPositionTv = Utils.findRequiredViewAsType(source, R.id.fad_position_tv, "field 'fadPositionTv'", TextView.class);
    target.fadHyjyTv = Utils.findRequiredViewAsType(source, R.id.fad_hyjy_tv, "field 'fadHyjyTv'", TextView.class);
    target.fadDeptTv = Utils.findRequiredViewAsType(source, R.id.fad_dept_tv, "field 'fadDeptTv'", TextView.class);
    // Five TextViews are taken from ids ibl_bq1_tv to ibl_bq5_tv, one field per id. Adding a sixth
    // needs a new id in the layout, a field in the activity, a line here and a null line in
    // unbind.
    target.iblBq1Tv = Utils.findRequiredViewAsType(source, R.id.ibl_bq1_tv, "field 'iblBq1Tv'", TextView.class);
    target.iblBq2Tv = Utils.findRequiredViewAsType(source, R.id.ibl_bq2_tv, "field 'iblBq2Tv'", TextView.class);
    target.iblBq3Tv = Utils.findRequiredViewAsType(source, R.id.ibl_bq3_tv, "field 'iblBq3Tv'", TextView.class);
    target.iblBq4Tv = Utils.findRequiredViewAsType(source, R.id.ibl_bq4_tv, "field 'iblBq4Tv'", TextView.class);
    target.iblBq5Tv = Utils.findRequiredViewAsType(source, R.id.ibl_bq5_tv, "field 'iblBq5Tv'", TextView.class);
    target.agentDetailsTv = Utils.findRequiredViewAsType(source, R.id.agent_details_tv, "field 'agentDetailsTv'", TextView.class);
    // Four blocks of seven views follow, each an ImageView, three TextViews, a RelativeLayout and
    // two more TextViews. The field suffixes do not always match the block order: for example,
    // houseTitleRl03 sits in the second block and housePriceTv03 in the third. Find a view by the
    // id in its call, not by the number in its field name.
    target.houseIv01 = Utils.findRequiredViewAsType(source, R.id.house_iv01, "field 'houseIv01'", ImageView.class);
    target.houseTitleTv01 = Utils.findRequiredViewAsType(source, R.id.house_title_tv01, "field 'houseTitleTv01'", TextView.class);
    target.houseSqTv01 = Utils.findRequiredViewAsType(source, R.id.house_sq_tv01, "field 'houseSqTv01'", TextView.class);
    target.houseContentTv01 = Utils.findRequiredViewAsType(source, R.id.house_content_tv01, "field 'houseContentTv01'", TextView.class);
    target.houseTitleRl = Utils.findRequiredViewAsType(source, R.id.house_title_rl, "field 'houseTitleRl'", RelativeLayout.class);
    target.houseTotalTv01 = Utils.findRequiredViewAsType(source, R.id.house_total_tv_01, "field 'houseTotalTv01'", TextView.class);
    target.housePriceTv = Utils.findRequiredViewAsType(source, R.id.house_price_tv, "field 'housePriceTv'", TextView.class);
    target.houseIv02 = Utils.findRequiredViewAsType(source, R.id.house_iv02, "field 'houseIv02'", ImageView.class);
    target.houseTitleTv02 = Utils.findRequiredViewAsType(source, R.id.house_title_tv02, "field 'houseTitleTv02'", TextView.class);
    target.houseSqTv02 = Utils.findRequiredViewAsType(source, R.id.house_sq_tv02, "field 'houseSqTv02'", TextView.class);
    target.houseContentTv02 = Utils.findRequiredViewAsType(source, R.id.house_content_tv02, "field 'houseContentTv02'", TextView.class);
    target.houseTitleRl03 = Utils.findRequiredViewAsType(source, R.id.house_title_rl_03, "field 'houseTitleRl03'", RelativeLayout.class);
    target.houseTotalTv02 = Utils.findRequiredViewAsType(source, R.id.house_total_tv_02, "field 'houseTotalTv02'", TextView.class);
    target.housePriceTv02 = Utils.findRequiredViewAsType(source, R.id.house_price_tv02, "field 'housePriceTv02'", TextView.class);
    target.houseIv11 = Utils.findRequiredViewAsType(source, R.id.house_iv11, "field 'houseIv11'", ImageView.class);
    target.houseTitleTv11 = Utils.findRequiredViewAsType(source, R.id.house_title_tv11, "field 'houseTitleTv11'", TextView.class);
    target.houseSqTv11 = Utils.findRequiredViewAsType(source, R.id.house_sq_tv11, "field 'houseSqTv11'", TextView.class);
    target.houseContentTv11 = Utils.findRequiredViewAsType(source, R.id.house_content_tv11, "field 'houseContentTv11'", TextView.class);
    target.houseTitleRl02 = Utils.findRequiredViewAsType(source, R.id.house_title_rl02, "field 'houseTitleRl02'", RelativeLayout.class);
    target.houseTotalTv11 = Utils.findRequiredViewAsType(source, R.id.house_total_tv_11, "field 'houseTotalTv11'", TextView.class);
    target.housePriceTv03 = Utils.findRequiredViewAsType(source, R.id.house_price_tv03, "field 'housePriceTv03'", TextView.class);
    target.houseIv22 = Utils.findRequiredViewAsType(source, R.id.house_iv22, "field 'houseIv22'", ImageView.class);
    target.houseTitleTv22 = Utils.findRequiredViewAsType(source, R.id.house_title_tv22, "field 'houseTitleTv22'", TextView.class);
    target.houseSqTv22 = Utils.findRequiredViewAsType(source, R.id.house_sq_tv22, "field 'houseSqTv22'", TextView.class);
    target.houseContentTv22 = Utils.findRequiredViewAsType(source, R.id.house_content_tv22, "field 'houseContentTv22'", TextView.class);
    target.houseTitleRl22 = Utils.findRequiredViewAsType(source, R.id.house_title_rl_22, "field 'houseTitleRl22'", RelativeLayout.class);
    target.houseTotalTv22 = Utils.findRequiredViewAsType(source, R.id.house_total_tv_22, "field 'houseTotalTv22'", TextView.class);
    target.housePriceTv22 = Utils.findRequiredViewAsType(source, R.id.house_price_tv22, "field 'housePriceTv22'", TextView.class);
    // Two village blocks of thirteen views follow, with the same sequence of view types in each.
    // In the first block the range fields are villageRangeTv013 and villageRangeTv, and
    // villageChangeTv02 is bound before villageChangeTv01. The second block uses villageRangeTv01,
    // villageRangeTv02, villageChangeTv03 and villageChangeTv04, so a suffix alone does not tell
    // which block a field belongs to.
    target.villageIv01 = Utils.findRequiredViewAsType(source, R.id.village_iv_01, "field 'villageIv01'", ImageView.class);
    target.villageIconTv01 = Utils.findRequiredViewAsType(source, R.id.village_icon_tv_01, "field 'villageIconTv01'", TextView.class);
    target.agentDetails03Rl01 = Utils.findRequiredViewAsType(source, R.id.agent_details_03_rl_01, "field 'agentDetails03Rl01'", RelativeLayout.class);
    target.villageTitleTv01 = Utils.findRequiredViewAsType(source, R.id.village_title_tv_01, "field 'villageTitleTv01'", TextView.class);
    target.villageRangeTv013 = Utils.findRequiredViewAsType(source, R.id.village_range_tv_013, "field 'villageRangeTv013'", TextView.class);
    target.villageRangeTv = Utils.findRequiredViewAsType(source, R.id.village_range_tv, "field 'villageRangeTv'", TextView.class);
    target.villageTitle0Rl01 = Utils.findRequiredViewAsType(source, R.id.village_title_0_rl_01, "field 'villageTitle0Rl01'", RelativeLayout.class);
    target.villageAreaTv01 = Utils.findRequiredViewAsType(source, R.id.village_area_tv_01, "field 'villageAreaTv01'", TextView.class);
    target.villagePriceTv01 = Utils.findRequiredViewAsType(source, R.id.village_price_tv_01, "field 'villagePriceTv01'", TextView.class);
    target.villageTitle1Rl01 = Utils.findRequiredViewAsType(source, R.id.village_title_1_rl_01, "field 'villageTitle1Rl01'", RelativeLayout.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.villageChangeTv02 = Utils.findRequiredViewAsType(source, R.id.village_change_tv_02, "field 'villageChangeTv02'", TextView.class);
    target.villageChangeTv01 = Utils.findRequiredViewAsType(source, R.id.village_change_tv_01, "field 'villageChangeTv01'", TextView.class);
    target.villageIv02 = Utils.findRequiredViewAsType(source, R.id.village_iv_02, "field 'villageIv02'", ImageView.class);
    target.villageIconTv02 = Utils.findRequiredViewAsType(source, R.id.village_icon_tv_02, "field 'villageIconTv02'", TextView.class);
    target.agentDetails03Rl02 = Utils.findRequiredViewAsType(source, R.id.agent_details_03_rl_02, "field 'agentDetails03Rl02'", RelativeLayout.class);
    target.villageTitleTv02 = Utils.findRequiredViewAsType(source, R.id.village_title_tv_02, "field 'villageTitleTv02'", TextView.class);
    target.villageRangeTv01 = Utils.findRequiredViewAsType(source, R.id.village_range_tv_01, "field 'villageRangeTv01'", TextView.class);
    target.villageRangeTv02 = Utils.findRequiredViewAsType(source, R.id.village_range_tv_02, "field 'villageRangeTv02'", TextView.class);
    target.villageTitle0Rl02 = Utils.findRequiredViewAsType(source, R.id.village_title_0_rl_02, "field 'villageTitle0Rl02'", RelativeLayout.class);
    target.villageAreaTv02 = Utils.findRequiredViewAsType(source, R.id.village_area_tv_02, "field 'villageAreaTv02'", TextView.class);
    target.villagePriceTv02 = Utils.findRequiredViewAsType(source, R.id.village_price_tv_02, "field 'villagePriceTv02'", TextView.class);
    target.villageTitle1Rl02 = Utils.findRequiredViewAsType(source, R.id.village_title_1_rl_02, "field 'villageTitle1Rl02'", RelativeLayout.class);
    target.relativeLayout02 = Utils.findRequiredViewAsType(source, R.id.relativeLayout_02, "field 'relativeLayout02'", RelativeLayout.class);
    target.villageChangeTv03 = Utils.findRequiredViewAsType(source, R.id.village_change_tv_03, "field 'villageChangeTv03'", TextView.class);
    target.villageChangeTv04 = Utils.findRequiredViewAsType(source, R.id.village_change_tv_04, "field 'villageChangeTv04'", TextView.class);
    // The cast succeeds only if the view with this id is an AppTitleBar or a subclass of it; any
    // other view type makes the constructor throw.
    target.bfaAtbBar = Utils.findRequiredViewAsType(source, R.id.bfa_atb_bar, "field 'bfaAtbBar'", AppTitleBar.class);
    target.tvCjls = Utils.findRequiredViewAsType(source, R.id.tv_cjls, "field 'tvCjls'", TextView.class);
    target.pjcjzq = Utils.findRequiredViewAsType(source, R.id.pjcjzq, "field 'pjcjzq'", TextView.class);
    target.zsesfGd = Utils.findRequiredViewAsType(source, R.id.zsesf_gd, "field 'zsesfGd'", TextView.class);
    target.czfy = Utils.findRequiredViewAsType(source, R.id.czfy, "field 'czfy'", TextView.class);
    target.fwdtTv01 = Utils.findRequiredViewAsType(source, R.id.fwdt_tv01, "field 'fwdtTv01'", TextView.class);
    target.fwdtTv02 = Utils.findRequiredViewAsType(source, R.id.fwdt_tv02, "field 'fwdtTv02'", TextView.class);
    target.zsxlp_tv = Utils.findRequiredViewAsType(source, R.id.zsxlp_tv, "field 'zsxlp_tv'", TextView.class);
    // Two groups with the same types, an icon ImageView, an info TextView and a retry Button, come
    // from ids prefixed fuf and funf. The net_tip RelativeLayout and its ImageView are bound
    // between them.
    target.fufIcoIv = Utils.findRequiredViewAsType(source, R.id.fuf_ico_iv, "field 'fufIcoIv'", ImageView.class);
    target.fufInfoTv = Utils.findRequiredViewAsType(source, R.id.fuf_info_tv, "field 'fufInfoTv'", TextView.class);
    target.fufRetryBn = Utils.findRequiredViewAsType(source, R.id.fuf_retry_bn, "field 'fufRetryBn'", Button.class);
    target.ivNetTip = Utils.findRequiredViewAsType(source, R.id.iv_net_tip, "field 'ivNetTip'", ImageView.class);
    target.netTip = Utils.findRequiredViewAsType(source, R.id.net_tip, "field 'netTip'", RelativeLayout.class);
    target.funfIcoIv = Utils.findRequiredViewAsType(source, R.id.funf_ico_iv, "field 'funfIcoIv'", ImageView.class);
    target.funfInfoTv = Utils.findRequiredViewAsType(source, R.id.funf_info_tv, "field 'funfInfoTv'", TextView.class);
    target.funfRetryBn = Utils.findRequiredViewAsType(source, R.id.funf_retry_bn, "field 'funfRetryBn'", Button.class);
    // Three pairs of RelativeLayouts follow, one pair each for the zsesf, czfy and zsxdlp ids.
    target.zsesfRl01 = Utils.findRequiredViewAsType(source, R.id.zsesf_rl01, "field 'zsesfRl01'", RelativeLayout.class);
    target.zsesfRl02 = Utils.findRequiredViewAsType(source, R.id.zsesf_rl02, "field 'zsesfRl02'", RelativeLayout.class);
    target.czfyRl01 = Utils.findRequiredViewAsType(source, R.id.czfy_rl01, "field 'czfyRl01'", RelativeLayout.class);
    target.czfyRl02 = Utils.findRequiredViewAsType(source, R.id.czfy_rl02, "field 'czfyRl02'", RelativeLayout.class);
    target.zsxdlpRl01 = Utils.findRequiredViewAsType(source, R.id.zsxdlp_rl01, "field 'zsxdlpRl01'", RelativeLayout.class);
    target.zsxdlpRl02 = Utils.findRequiredViewAsType(source, R.id.zsxdlp_rl02, "field 'zsxdlpRl02'", RelativeLayout.class);
    // This is the last lookup. A layout missing any of the ids above fails here in the
    // constructor, rather than later when the activity first touches that field.
    target.fuTvLoading = Utils.findRequiredViewAsType(source, R.id.fu_tv_loading, "field 'fuTvLoading'", TextView.class);
  }

  /**
   * CallSuper requires a subclass that overrides unbind to call this version, so the fields still
   * get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read once into a local, so the null check on it guards every assignment below.
    T target = this.target;
    // A second call finds null here and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the fields in the same order the constructor set them, dropping the activity's
    // references to the views. A field added to the constructor needs its own null line here, or
    // the activity keeps that view after unbind.
    target.Title = null;
    target.ahlHeader = null;
    target.fadHeadIv = null;
    target.fadNameTv = null;
    target.fadPositionTv = null;
    target.fadHyjyTv = null;
    target.fadDeptTv = null;
    target.iblBq1Tv = null;
    target.iblBq2Tv = null;
    target.iblBq3Tv = null;
    target.iblBq4Tv = null;
    target.iblBq5Tv = null;
    target.agentDetailsTv = null;
    target.houseIv01 = null;
    target.houseTitleTv01 = null;
    target.houseSqTv01 = null;
    target.houseContentTv01 = null;
    target.houseTitleRl = null;
    target.houseTotalTv01 = null;
    target.housePriceTv = null;
    target.houseIv02 = null;
    target.houseTitleTv02 = null;
    target.houseSqTv02 = null;
    target.houseContentTv02 = null;
    target.houseTitleRl03 = null;
    target.houseTotalTv02 = null;
    target.housePriceTv02 = null;
    target.houseIv11 = null;
    target.houseTitleTv11 = null;
    target.houseSqTv11 = null;
    target.houseContentTv11 = null;
    target.houseTitleRl02 = null;
    target.houseTotalTv11 = null;
    target.housePriceTv03 = null;
    target.houseIv22 = null;
    target.houseTitleTv22 = null;
    target.houseSqTv22 = null;
    target.houseContentTv22 = null;
    target.houseTitleRl22 = null;
    target.houseTotalTv22 = null;
    target.housePriceTv22 = null;
    target.villageIv01 = null;
    target.villageIconTv01 = null;
    target.agentDetails03Rl01 = null;
    target.villageTitleTv01 = null;
    target.villageRangeTv013 = null;
    target.villageRangeTv = null;
    target.villageTitle0Rl01 = null;
    target.villageAreaTv01 = null;
    target.villagePriceTv01 = null;
    target.villageTitle1Rl01 = null;
    target.relativeLayout = null;
    target.villageChangeTv02 = null;
    target.villageChangeTv01 = null;
    target.villageIv02 = null;
    target.villageIconTv02 = null;
    target.agentDetails03Rl02 = null;
    target.villageTitleTv02 = null;
    target.villageRangeTv01 = null;
    target.villageRangeTv02 = null;
    target.villageTitle0Rl02 = null;
    target.villageAreaTv02 = null;
    target.villagePriceTv02 = null;
    target.villageTitle1Rl02 = null;
    target.relativeLayout02 = null;
    target.villageChangeTv03 = null;
    target.villageChangeTv04 = null;
    target.bfaAtbBar = null;
    target.tvCjls = null;
    target.pjcjzq = null;
    target.zsesfGd = null;
    target.czfy = null;
    target.fwdtTv01 = null;
    target.fwdtTv02 = null;
    target.zsxlp_tv = null;
    target.fufIcoIv = null;
    target.fufInfoTv = null;
    target.fufRetryBn = null;
    target.ivNetTip = null;
    target.netTip = null;
    target.funfIcoIv = null;
    target.funfInfoTv = null;
    target.funfRetryBn = null;
    target.zsesfRl01 = null;
    target.zsesfRl02 = null;
    target.czfyRl01 = null;
    target.czfyRl02 = null;
    target.zsxdlpRl01 = null;
    target.zsxdlpRl02 = null;
    target.fuTvLoading = null;

    // Cleared last, so the check at the top rejects any later call. The views themselves are left
    // untouched; only references are dropped.
    this.target = null;
  }
}
