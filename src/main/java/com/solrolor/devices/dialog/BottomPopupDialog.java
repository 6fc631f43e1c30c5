/*
 * Sets up a full-width dialog anchored at the bottom, cancelable by back or by an outside tap, in
 * the same way as a plain bottom popup. Instead of returning child views, it lets callers attach
 * click listeners and set text by view id. Lookups search the window's decor view, and an id that
 * is not found is ignored without an error.
 */
package com.solrolor.devices.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.solrolor.devices.R;

public class BottomPopupDialog extends Dialog {

    private View mRootView;

    public BottomPopupDialog(Context context, int contentView) {
        super(context, R.style.full_screen_dialog);
        initView(contentView);
    }

    public BottomPopupDialog(Context context, int contentView, int style) {
        super(context, style);
        initView(contentView);
    }

    private void initView(int contentView) {
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.popwindow_anim_style);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Both setters search from this root.
        mRootView = window.getDecorView();
    }

    public void setViewClickListener(int viewId, View.OnClickListener listener){
        View view = this.mRootView.findViewById(viewId);
        if (view != null){
            view.setOnClickListener(listener);
        }
    }

    /**
     * The found view is cast to TextView, so the id must point to a TextView or a subclass such as
     * Button; any other view type throws ClassCastException.
     */
    public void setViewText(int viewId, String point){
        View view = this.mRootView.findViewById(viewId);
        if (view != null){
            ((TextView)view).setText(point);
        }
    }

}
