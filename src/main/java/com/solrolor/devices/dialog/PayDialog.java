/*
 * Shows a layout resource as a dialog centred on screen and stretched to full width, with its
 * height fitted to the content. Back cancels it, but a tap outside does not. getView looks up
 * child views in the window's decor view.
 */
package com.solrolor.devices.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.solrolor.devices.R;

public class PayDialog extends Dialog {

    private View mRootView;

    public PayDialog(Context context, int contentView) {
        super(context, R.style.full_screen_dialog);
        initView(contentView);
    }

    public PayDialog(Context context, int contentView, int style) {
        super(context, style);
        initView(contentView);
    }

    private void initView(int contentView) {
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setWindowAnimations(R.style.popwindow_anim_style);
        window.setGravity(Gravity.CENTER);
        mRootView = window.getDecorView();
        // Width and height are written into the window attributes and then applied back, since
        // changing the copy returned here has no effect until setAttributes.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Removes any padding on the decor view, so the full-width layout reaches the screen
        // edges.
        window.getDecorView().setPadding(0,0,0,0);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) this.mRootView.findViewById(viewId);
    }
}
