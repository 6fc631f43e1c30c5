/*
 * Copies the views of an AddWeActivity layout into that activity's fields and later clears them.
 * The constructor looks up each id under the given source view, casts the view to the class passed
 * and assigns it to the matching target field. unbind then nulls the same fields and drops its
 * reference to the target, so the views are no longer held through the activity. The constructor
 * must run before any of those fields is used, and unbind may run only once, because a second call
 * finds no target and throws.
 */
package com.solrolor.devices.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrolor.devices.R;
import com.solrolor.devices.view.AppTitleBar;

public class AddWeActivity_ViewBinding<T extends AddWeActivity> implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; a null value is what marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * Marked to run on the UI thread only, since it reads views from the inflated hierarchy.
   */
  @UiThread
  public AddWeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing under source or
    // the view is not of the given class. The quoted field text goes into that message. If one
    // lookup fails, the fields assigned before it stay set and the later ones stay unassigned.
    target.bfaAtbBar = Utils.findRequiredViewAsType(source, R.id.bfa_atb_bar, "field 'bfaAtbBar'", AppTitleBar.class);
    target.addWeEtYzm = Utils.findRequiredViewAsType(source, R.id.add_we_et_yzm, "field 'addWeEtYzm'", EditText.class);
    target.addWeBtnTj = Utils.findRequiredViewAsType(source, R.id.add_we_btn_tj, "field 'addWeBtnTj'", Button.class);
    target.addWeLl = Utils.findRequiredViewAsType(source, R.id.add_we_ll, "field 'addWeLl'", LinearLayout.class);
    target.fmiWgzdxq = Utils.findRequiredViewAsType(source, R.id.fmi_wgzdxq, "field 'fmiWgzdxq'", RelativeLayout.class);
    target.addWeEtName = Utils.findRequiredViewAsType(source, R.id.add_we_et_name, "field 'addWeEtName'", EditText.class);
    // The class passed here is TextView. That cast succeeds for any TextView in the layout, and an
    // EditText is one too, because EditText extends TextView.
    target.addWeEtSex = Utils.findRequiredViewAsType(source, R.id.add_we_et_sex, "field 'addWeEtSex'", TextView.class);
    target.addWeEtMz = Utils.findRequiredViewAsType(source, R.id.add_we_et_mz, "field 'addWeEtMz'", TextView.class);
    target.addWeEtPhone = Utils.findRequiredViewAsType(source, R.id.add_we_et_phone, "field 'addWeEtPhone'", EditText.class);
    target.addWeEtBm = Utils.findRequiredViewAsType(source, R.id.add_we_et_bm, "field 'addWeEtBm'", EditText.class);
    target.addWeEtWhcd = Utils.findRequiredViewAsType(source, R.id.add_we_et_whcd, "field 'addWeEtWhcd'", TextView.class);
    target.addWeEtSgtz = Utils.findRequiredViewAsType(source, R.id.add_we_et_sgtz, "field 'addWeEtSgtz'", EditText.class);
    target.addWeEtHyzk = Utils.findRequiredViewAsType(source, R.id.add_we_et_hyzk, "field 'addWeEtHyzk'", TextView.class);
    target.addWeEtHyjy = Utils.findRequiredViewAsType(source, R.id.add_we_et_hyjy, "field 'addWeEtHyjy'", TextView.class);
    target.addWeEtSfzhm = Utils.findRequiredViewAsType(source, R.id.add_we_et_sfzhm, "field 'addWeEtSfzhm'", EditText.class);
    target.addWeEtSfzdz = Utils.findRequiredViewAsType(source, R.id.add_we_et_sfzdz, "field 'addWeEtSfzdz'", EditText.class);
    target.addWeEtXjdz = Utils.findRequiredViewAsType(source, R.id.add_we_et_xjdz, "field 'addWeEtXjdz'", EditText.class);
    target.addWeEtJjlxr = Utils.findRequiredViewAsType(source, R.id.add_we_et_jjlxr, "field 'addWeEtJjlxr'", EditText.class);
    target.addWeEtYjjlxrgx = Utils.findRequiredViewAsType(source, R.id.add_we_et_yjjlxrgx, "field 'addWeEtYjjlxrgx'", TextView.class);
    target.addWeEtYjjlxrdh = Utils.findRequiredViewAsType(source, R.id.add_we_et_yjjlxrdh, "field 'addWeEtYjjlxrdh'", EditText.class);
    target.addWeEtJyjl = Utils.findRequiredViewAsType(source, R.id.add_we_et_jyjl, "field 'addWeEtJyjl'", EditText.class);
    target.addWeEtGzjl01 = Utils.findRequiredViewAsType(source, R.id.add_we_et_gzjl_01, "field 'addWeEtGzjl01'", EditText.class);
    target.addWeEtGzjl02 = Utils.findRequiredViewAsType(source, R.id.add_we_et_gzjl_02, "field 'addWeEtGzjl02'", EditText.class);
    target.addWeEtGzjl03 = Utils.findRequiredViewAsType(source, R.id.add_we_et_gzjl_03, "field 'addWeEtGzjl03'", EditText.class);
    target.addWeEtJtqk = Utils.findRequiredViewAsType(source, R.id.add_we_et_jtqk, "field 'addWeEtJtqk'", EditText.class);
    target.addWeEtOk = Utils.findRequiredViewAsType(source, R.id.add_we_et_ok, "field 'addWeEtOk'", Button.class);
    target.addWeLlZl = Utils.findRequiredViewAsType(source, R.id.add_we_ll_zl, "field 'addWeLlZl'", LinearLayout.class);
    // The field names on the target, with or without underscores, must match the activity's fields
    // exactly; the quoted text only names them for error messages.
    target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
    target.add_we_ll_whcd = Utils.findRequiredViewAsType(source, R.id.add_we_ll_whcd, "field 'add_we_ll_whcd'", LinearLayout.class);
    target.tjBtnCg = Utils.findRequiredViewAsType(source, R.id.tj_btn_cg, "field 'tjBtnCg'", Button.class);
    target.tjRlCg = Utils.findRequiredViewAsType(source, R.id.tj_rl_cg, "field 'tjRlCg'", RelativeLayout.class);
    target.tjTvCg = Utils.findRequiredViewAsType(source, R.id.tj_tv_cg, "field 'tjTvCg'", TextView.class);
    target.rlText = Utils.findRequiredViewAsType(source, R.id.rl_text, "field 'rlText'", RelativeLayout.class);
    target.add_we_ll_sex = Utils.findRequiredViewAsType(source, R.id.add_we_ll_sex, "field 'add_we_ll_sex'", LinearLayout.class);
    target.add_we_ll_hyzk = Utils.findRequiredViewAsType(source, R.id.add_we_ll_hyzk, "field 'add_we_ll_hyzk'", LinearLayout.class);
    target.add_we_ll_hyjy = Utils.findRequiredViewAsType(source, R.id.add_we_ll_hyjy, "field 'add_we_ll_hyjy'", LinearLayout.class);
    target.addWeTvRsqd = Utils.findRequiredViewAsType(source, R.id.add_we_tv_rsqd, "field 'addWeTvRsqd'", TextView.class);
    target.add_we_ll_rsqd = Utils.findRequiredViewAsType(source, R.id.add_we_ll_rsqd, "field 'add_we_ll_rsqd'", LinearLayout.class);
    target.add_we_ll_yjjlxrgx = Utils.findRequiredViewAsType(source, R.id.add_we_ll_yjjlxrgx, "field 'add_we_ll_yjjlxrgx'", LinearLayout.class);
    target.add_we_ll_mz = Utils.findRequiredViewAsType(source, R.id.add_we_ll_mz, "field 'add_we_ll_mz'", LinearLayout.class);
    // When a view field is added to the activity, it needs a lookup here and a matching null
    // assignment in unbind, or the view stays referenced after unbinding.
    target.addWeEtTz = Utils.findRequiredViewAsType(source, R.id.add_we_et_tz, "field 'addWeEtTz'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the reference into a local once, so the null check and all the clears below act on the
    // same target.
    T target = this.target;
    // A second unbind, or one after the target was cleared, fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field bound in the constructor is set back to null. The order does not matter, but the
    // list must match the constructor's list.
    target.bfaAtbBar = null;
    target.addWeEtYzm = null;
    target.addWeBtnTj = null;
    target.addWeLl = null;
    target.fmiWgzdxq = null;
    target.addWeEtName = null;
    target.addWeEtSex = null;
    target.addWeEtMz = null;
    target.addWeEtPhone = null;
    target.addWeEtBm = null;
    target.addWeEtWhcd = null;
    target.addWeEtSgtz = null;
    target.addWeEtHyzk = null;
    target.addWeEtHyjy = null;
    target.addWeEtSfzhm = null;
    target.addWeEtSfzdz = null;
    target.addWeEtXjdz = null;
    target.addWeEtJjlxr = null;
    target.addWeEtYjjlxrgx = null;
    target.addWeEtYjjlxrdh = null;
    target.addWeEtJyjl = null;
    target.addWeEtGzjl01 = null;
    target.addWeEtGzjl02 = null;
    target.addWeEtGzjl03 = null;
    target.addWeEtJtqk = null;
    target.addWeEtOk = null;
    target.addWeLlZl = null;
    target.linearLayout2 = null;
    target.add_we_ll_whcd = null;
    target.tjBtnCg = null;
    target.tjRlCg = null;
    target.tjTvCg = null;
    target.rlText = null;
    target.add_we_ll_sex = null;
    target.add_we_ll_hyzk = null;
    target.add_we_ll_hyjy = null;
    target.addWeTvRsqd = null;
    target.add_we_ll_rsqd = null;
    target.add_we_ll_yjjlxrgx = null;
    target.add_we_ll_mz = null;
    target.addWeEtTz = null;

    // This is cleared last, after every field. The next call to unbind then hits the check above
    // and throws.
    this.target = null;
  }
}
