/*
 * Connects a PanoramaActivity's view fields to the widgets in an inflated layout, and later
 * detaches them. The constructor finds each layout ID inside the given root view, checks its type,
 * and writes it straight into the matching field of the activity, so those fields must be visible
 * from this package. unbind reverses this by setting every one of the same fields to null and then
 * dropping its reference to the activity. As a result, an instance can be unbound only once. The
 * expected order is one construction followed by at most one unbind call.
 */
package com.solrolor.devices.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.solrolor.devices.R;
import com.solrolor.devices.view.AppTitleBar;

/**
 * The type parameter lets a subclass of PanoramaActivity be bound through the same code, with
 * target typed as that subclass so the field writes still compile against its inherited view
 * fields.
 */
public class PanoramaActivity_ViewBinding<T extends PanoramaActivity> implements Unbinder {
  /**
   * Holds the activity between construction and unbind and is null afterwards, which is the state
   * unbind checks to reject a second call; it is protected so a subclass binding can reach it.
   */
  protected T target;

  /**
   * Must run on the main thread because it reads the view hierarchy. The target is stored first,
   * so if any lookup below throws, the fields bound before it stay set while the remaining fields
   * keep their previous values.
   */
  @UiThread
  public PanoramaActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source by ID, casts the result to the named class, and throws
    // IllegalStateException if the view is absent or of another type; the quoted string only names
    // the field in that error. For example, a layout without R.id.vr_view makes the constructor
    // fail on the next line, after bfaAtbBar has already been set.
    target.bfaAtbBar = Utils.findRequiredViewAsType(source, R.id.bfa_atb_bar, "field 'bfaAtbBar'", AppTitleBar.class);
    // vrView is typed as VrPanoramaView from the Google VR SDK, so the layout entry with this ID
    // must be that widget or a subclass of it, or the type check fails.
    target.vrView = Utils.findRequiredViewAsType(source, R.id.vr_view, "field 'vrView'", VrPanoramaView.class);
    // Each ImageView is paired with a TextView by a matching two-digit suffix, 01 through 25. The
    // pairs are not bound in one unbroken run: other widgets are bound after pair 11 and after
    // pair 20. Each pair still maps to IDs with the same suffix.
    target.vrImgaeView01 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_01, "field 'vrImgaeView01'", ImageView.class);
    target.vrText01 = Utils.findRequiredViewAsType(source, R.id.vr_text01, "field 'vrText01'", TextView.class);
    target.vrImgaeView02 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_02, "field 'vrImgaeView02'", ImageView.class);
    target.vrText02 = Utils.findRequiredViewAsType(source, R.id.vr_text02, "field 'vrText02'", TextView.class);
    target.vrImgaeView03 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_03, "field 'vrImgaeView03'", ImageView.class);
    target.vrText03 = Utils.findRequiredViewAsType(source, R.id.vr_text03, "field 'vrText03'", TextView.class);
    target.vrImgaeView04 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_04, "field 'vrImgaeView04'", ImageView.class);
    target.vrText04 = Utils.findRequiredViewAsType(source, R.id.vr_text04, "field 'vrText04'", TextView.class);
    target.vrImgaeView05 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_05, "field 'vrImgaeView05'", ImageView.class);
    target.vrText05 = Utils.findRequiredViewAsType(source, R.id.vr_text05, "field 'vrText05'", TextView.class);
    target.vrImgaeView06 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_06, "field 'vrImgaeView06'", ImageView.class);
    target.vrText06 = Utils.findRequiredViewAsType(source, R.id.vr_text06, "field 'vrText06'", TextView.class);
    target.vrImgaeView07 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_07, "field 'vrImgaeView07'", ImageView.class);
    target.vrText07 = Utils.findRequiredViewAsType(source, R.id.vr_text07, "field 'vrText07'", TextView.class);
    target.vrImgaeView08 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_08, "field 'vrImgaeView08'", ImageView.class);
    target.vrText08 = Utils.findRequiredViewAsType(source, R.id.vr_text08, "field 'vrText08'", TextView.class);
    target.vrImgaeView09 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_09, "field 'vrImgaeView09'", ImageView.class);
    target.vrText09 = Utils.findRequiredViewAsType(source, R.id.vr_text09, "field 'vrText09'", TextView.class);
    target.vrImgaeView10 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_10, "field 'vrImgaeView10'", ImageView.class);
    target.vrText10 = Utils.findRequiredViewAsType(source, R.id.vr_text10, "field 'vrText10'", TextView.class);
    target.vrImgaeView11 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_11, "field 'vrImgaeView11'", ImageView.class);
    target.vrText11 = Utils.findRequiredViewAsType(source, R.id.vr_text11, "field 'vrText11'", TextView.class);
    // vrLlIsGone, fuTvLoading and showUpdating01 are bound between the 11th and 12th pairs; their
    // place in the sequence only affects which fields are already set when a later lookup fails.
    target.vrLlIsGone = Utils.findRequiredViewAsType(source, R.id.vr_ll_isGone, "field 'vrLlIsGone'", LinearLayout.class);
    target.fuTvLoading = Utils.findRequiredViewAsType(source, R.id.fu_tv_loading, "field 'fuTvLoading'", TextView.class);
    target.showUpdating01 = Utils.findRequiredViewAsType(source, R.id.show_updating01, "field 'showUpdating01'", LinearLayout.class);
    target.vrImgaeView12 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_12, "field 'vrImgaeView12'", ImageView.class);
    target.vrText12 = Utils.findRequiredViewAsType(source, R.id.vr_text12, "field 'vrText12'", TextView.class);
    target.vrImgaeView13 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_13, "field 'vrImgaeView13'", ImageView.class);
    target.vrText13 = Utils.findRequiredViewAsType(source, R.id.vr_text13, "field 'vrText13'", TextView.class);
    target.vrImgaeView14 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_14, "field 'vrImgaeView14'", ImageView.class);
    target.vrText14 = Utils.findRequiredViewAsType(source, R.id.vr_text14, "field 'vrText14'", TextView.class);
    target.vrImgaeView15 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_15, "field 'vrImgaeView15'", ImageView.class);
    target.vrText15 = Utils.findRequiredViewAsType(source, R.id.vr_text15, "field 'vrText15'", TextView.class);
    target.vrImgaeView16 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_16, "field 'vrImgaeView16'", ImageView.class);
    target.vrText16 = Utils.findRequiredViewAsType(source, R.id.vr_text16, "field 'vrText16'", TextView.class);
    target.vrImgaeView17 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_17, "field 'vrImgaeView17'", ImageView.class);
    target.vrText17 = Utils.findRequiredViewAsType(source, R.id.vr_text17, "field 'vrText17'", TextView.class);
    target.vrImgaeView18 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_18, "field 'vrImgaeView18'", ImageView.class);
    target.vrText18 = Utils.findRequiredViewAsType(source, R.id.vr_text18, "field 'vrText18'", TextView.class);
    target.vrImgaeView19 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_19, "field 'vrImgaeView19'", ImageView.class);
    target.vrText19 = Utils.findRequiredViewAsType(source, R.id.vr_text19, "field 'vrText19'", TextView.class);
    target.vrImgaeView20 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_20, "field 'vrImgaeView20'", ImageView.class);
    target.vrText20 = Utils.findRequiredViewAsType(source, R.id.vr_text20, "field 'vrText20'", TextView.class);
    // vr_loading and vr_rl keep underscored field names, and the quoted descriptions use those
    // names too. Renaming either field means changing this assignment, its description and its
    // unbind line together.
    target.vr_loading = Utils.findRequiredViewAsType(source, R.id.vr_loading, "field 'vr_loading'", LinearLayout.class);
    target.vr_rl = Utils.findRequiredViewAsType(source, R.id.vr_rl, "field 'vr_rl'", RelativeLayout.class);
    target.vrImgaeView21 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_21, "field 'vrImgaeView21'", ImageView.class);
    target.vrText21 = Utils.findRequiredViewAsType(source, R.id.vr_text21, "field 'vrText21'", TextView.class);
    target.vrImgaeView22 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_22, "field 'vrImgaeView22'", ImageView.class);
    target.vrText22 = Utils.findRequiredViewAsType(source, R.id.vr_text22, "field 'vrText22'", TextView.class);
    target.vrImgaeView23 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_23, "field 'vrImgaeView23'", ImageView.class);
    target.vrText23 = Utils.findRequiredViewAsType(source, R.id.vr_text23, "field 'vrText23'", TextView.class);
    target.vrImgaeView24 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_24, "field 'vrImgaeView24'", ImageView.class);
    target.vrText24 = Utils.findRequiredViewAsType(source, R.id.vr_text24, "field 'vrText24'", TextView.class);
    target.vrImgaeView25 = Utils.findRequiredViewAsType(source, R.id.vr_imgaeView_25, "field 'vrImgaeView25'", ImageView.class);
    target.vrText25 = Utils.findRequiredViewAsType(source, R.id.vr_text25, "field 'vrText25'", TextView.class);
    // The 25 RelativeLayout containers, vrRl01 through vrRl25, come last, one for each suffix used
    // by the image and text pairs above. A 26th widget group would need a new line here and a
    // matching null assignment in unbind.
    target.vrRl01 = Utils.findRequiredViewAsType(source, R.id.vr_rl_01, "field 'vrRl01'", RelativeLayout.class);
    target.vrRl02 = Utils.findRequiredViewAsType(source, R.id.vr_rl_02, "field 'vrRl02'", RelativeLayout.class);
    target.vrRl03 = Utils.findRequiredViewAsType(source, R.id.vr_rl_03, "field 'vrRl03'", RelativeLayout.class);
    target.vrRl04 = Utils.findRequiredViewAsType(source, R.id.vr_rl_04, "field 'vrRl04'", RelativeLayout.class);
    target.vrRl05 = Utils.findRequiredViewAsType(source, R.id.vr_rl_05, "field 'vrRl05'", RelativeLayout.class);
    target.vrRl06 = Utils.findRequiredViewAsType(source, R.id.vr_rl_06, "field 'vrRl06'", RelativeLayout.class);
    target.vrRl07 = Utils.findRequiredViewAsType(source, R.id.vr_rl_07, "field 'vrRl07'", RelativeLayout.class);
    target.vrRl08 = Utils.findRequiredViewAsType(source, R.id.vr_rl_08, "field 'vrRl08'", RelativeLayout.class);
    target.vrRl09 = Utils.findRequiredViewAsType(source, R.id.vr_rl_09, "field 'vrRl09'", RelativeLayout.class);
    target.vrRl10 = Utils.findRequiredViewAsType(source, R.id.vr_rl_10, "field 'vrRl10'", RelativeLayout.class);
    target.vrRl11 = Utils.findRequiredViewAsType(source, R.id.vr_rl_11, "field 'vrRl11'", RelativeLayout.class);
    target.vrRl12 = Utils.findRequiredViewAsType(source, R.id.vr_rl_12, "field 'vrRl12'", RelativeLayout.class);
    target.vrRl13 = Utils.findRequiredViewAsType(source, R.id.vr_rl_13, "field 'vrRl13'", RelativeLayout.class);
    target.vrRl14 = Utils.findRequiredViewAsType(source, R.id.vr_rl_14, "field 'vrRl14'", RelativeLayout.class);
    target.vrRl15 = Utils.findRequiredViewAsType(source, R.id.vr_rl_15, "field 'vrRl15'", RelativeLayout.class);
    target.vrRl16 = Utils.findRequiredViewAsType(source, R.id.vr_rl_16, "field 'vrRl16'", RelativeLayout.class);
    target.vrRl17 = Utils.findRequiredViewAsType(source, R.id.vr_rl_17, "field 'vrRl17'", RelativeLayout.class);
    target.vrRl18 = Utils.findRequiredViewAsType(source, R.id.vr_rl_18, "field 'vrRl18'", RelativeLayout.class);
    target.vrRl19 = Utils.findRequiredViewAsType(source, R.id.vr_rl_19, "field 'vrRl19'", RelativeLayout.class);
    target.vrRl20 = Utils.findRequiredViewAsType(source, R.id.vr_rl_20, "field 'vrRl20'", RelativeLayout.class);
    target.vrRl21 = Utils.findRequiredViewAsType(source, R.id.vr_rl_21, "field 'vrRl21'", RelativeLayout.class);
    target.vrRl22 = Utils.findRequiredViewAsType(source, R.id.vr_rl_22, "field 'vrRl22'", RelativeLayout.class);
    target.vrRl23 = Utils.findRequiredViewAsType(source, R.id.vr_rl_23, "field 'vrRl23'", RelativeLayout.class);
    target.vrRl24 = Utils.findRequiredViewAsType(source, R.id.vr_rl_24, "field 'vrRl24'", RelativeLayout.class);
    target.vrRl25 = Utils.findRequiredViewAsType(source, R.id.vr_rl_25, "field 'vrRl25'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that the null check and all the writes below use one reference.
    T target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing, so callers
    // must unbind exactly once per binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the same 82 fields the constructor set, in the same order, releasing the activity's
    // references to the view tree. A field added to the constructor but not here would keep its
    // view after unbinding.
    target.bfaAtbBar = null;
    target.vrView = null;
    target.vrImgaeView01 = null;
    target.vrText01 = null;
    target.vrImgaeView02 = null;
    target.vrText02 = null;
    target.vrImgaeView03 = null;
    target.vrText03 = null;
    target.vrImgaeView04 = null;
    target.vrText04 = null;
    target.vrImgaeView05 = null;
    target.vrText05 = null;
    target.vrImgaeView06 = null;
    target.vrText06 = null;
    target.vrImgaeView07 = null;
    target.vrText07 = null;
    target.vrImgaeView08 = null;
    target.vrText08 = null;
    target.vrImgaeView09 = null;
    target.vrText09 = null;
    target.vrImgaeView10 = null;
    target.vrText10 = null;
    target.vrImgaeView11 = null;
    target.vrText11 = null;
    target.vrLlIsGone = null;
    target.fuTvLoading = null;
    target.showUpdating01 = null;
    target.vrImgaeView12 = null;
    target.vrText12 = null;
    target.vrImgaeView13 = null;
    target.vrText13 = null;
    target.vrImgaeView14 = null;
    target.vrText14 = null;
    target.vrImgaeView15 = null;
    target.vrText15 = null;
    target.vrImgaeView16 = null;
    target.vrText16 = null;
    target.vrImgaeView17 = null;
    target.vrText17 = null;
    target.vrImgaeView18 = null;
    target.vrText18 = null;
    target.vrImgaeView19 = null;
    target.vrText19 = null;
    target.vrImgaeView20 = null;
    target.vrText20 = null;
    target.vr_loading = null;
    target.vr_rl = null;
    target.vrImgaeView21 = null;
    target.vrText21 = null;
    target.vrImgaeView22 = null;
    target.vrText22 = null;
    target.vrImgaeView23 = null;
    target.vrText23 = null;
    target.vrImgaeView24 = null;
    target.vrText24 = null;
    target.vrImgaeView25 = null;
    target.vrText25 = null;
    target.vrRl01 = null;
    target.vrRl02 = null;
    target.vrRl03 = null;
    target.vrRl04 = null;
    target.vrRl05 = null;
    target.vrRl06 = null;
    target.vrRl07 = null;
    target.vrRl08 = null;
    target.vrRl09 = null;
    target.vrRl10 = null;
    target.vrRl11 = null;
    target.vrRl12 = null;
    target.vrRl13 = null;
    target.vrRl14 = null;
    target.vrRl15 = null;
    target.vrRl16 = null;
    target.vrRl17 = null;
    target.vrRl18 = null;
    target.vrRl19 = null;
    target.vrRl20 = null;
    target.vrRl21 = null;
    target.vrRl22 = null;
    target.vrRl23 = null;
    target.vrRl24 = null;
    target.vrRl25 = null;

    // Cleared last so the guard above trips on any later call, and so this object no longer keeps
    // the activity reachable.
    this.target = null;
  }
}
