/*
 * Shows a ProgressDialog whose content is replaced by dialog_circle_progress in onCreate. The
 * static showCircleProgress variants share one static dialog: each creates and shows a new one
 * only when none is showing, so repeated calls while it is visible do nothing. clearCircleProgress
 * dismisses that dialog and forgets it. The first two variants block cancelling with back. The
 * third allows it and lets the caller choose whether an outside tap cancels. Exceptions from
 * showing or dismissing are caught and printed.
 */
package com.solrolor.devices.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.solrolor.devices.R;

public class CircleProgressDialog extends ProgressDialog {
    public CircleProgressDialog(Context context) {
        super(context);
    }

    public CircleProgressDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Holds the dialog made by the latest showCircleProgress call that created one;
     * clearCircleProgress sets it to null.
     */
    static CircleProgressDialog mpCircleDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_circle_progress);
    }


    /**
     * Ignores this instance and shows a fresh dialog that is separate from mpCircleDialog, so
     * clearCircleProgress will not dismiss it; the caller must dismiss the returned dialog.
     */
    public CircleProgressDialog show(Context context) {

        CircleProgressDialog dialog = new CircleProgressDialog(context);
        dialog.show();
        return dialog;
    }

    public static void showCircleProgress(Context context) {
        try {
            // A dialog that exists but is no longer showing counts as absent and is replaced.
            if (mpCircleDialog == null || !mpCircleDialog.isShowing()) {
                mpCircleDialog = new CircleProgressDialog(context);
                mpCircleDialog.setCancelable(false);
                mpCircleDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showCircleProgress(Context context,
                                          DialogInterface.OnCancelListener listener) {
        try {
            if (mpCircleDialog == null || !mpCircleDialog.isShowing()) {
                mpCircleDialog = new CircleProgressDialog(context);
                mpCircleDialog.setCancelable(false);
                mpCircleDialog.setCanceledOnTouchOutside(false);
                mpCircleDialog.setOnCancelListener(listener);
                mpCircleDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showCircleProgress(Context context,
                                          DialogInterface.OnCancelListener listener, boolean touchCanCel) {
        try {
            if (mpCircleDialog == null || !mpCircleDialog.isShowing()) {
                mpCircleDialog = new CircleProgressDialog(context);
                mpCircleDialog.setCancelable(true);
                // touchCanCel has an effect only because setCancelable(true) comes just before it.
                mpCircleDialog.setCanceledOnTouchOutside(touchCanCel);
                mpCircleDialog.setOnCancelListener(listener);
                mpCircleDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void clearCircleProgress() {
        try {
            if (mpCircleDialog != null) {
                mpCircleDialog.dismiss();
            }
            // The reset comes after dismiss, so if dismiss throws, the old reference stays; the
            // isShowing check still lets a later call replace it.
            mpCircleDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
