/*
 * Shows a layout resource as a dialog pinned to the bottom edge, stretched to full width, with its
 * height fitted to the content. It slides with popwindow_anim_style and is dismissed by back or by
 * a tap outside. Both constructors go through initView; the second only replaces the default
 * full_screen_dialog theme.
 */
package com.solrolor.devices.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.solrolor.devices.R;

public class BottomPopDialog extends Dialog {

    private View mRootView;

    public BottomPopDialog(Context context, int contentView) {
        super(context, R.style.full_screen_dialog);
        initView(contentView);
    }

    public BottomPopDialog(Context context, int contentView, int style) {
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
        // Kept so that getView can search the whole window.
        mRootView = window.getDecorView();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) this.mRootView.findViewById(viewId);
    }

}
