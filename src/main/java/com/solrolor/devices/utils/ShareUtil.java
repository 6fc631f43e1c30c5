package com.solrolor.devices.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a listing: hands its title, a short text and its link to the system share chooser
 * (ACTION_SEND through Intent.createChooser). Sharing starts as soon as the object is built.
 */
public class ShareUtil {
    private static final String APP_NAME = "示例房产APP";

    private Activity mActivity;

    /**
     * @param context  the screen sharing starts from
     * @param activity the screen that starts the chooser
     * @param imageUrl path of the listing's first picture; the text share carries only the link
     */
    public ShareUtil(Activity context, Activity activity, String districtname, String buildname,
                     String housetitle, String fang, String ting, String wei, String imageUrl,
                     String url) {
        mActivity = activity;
        String title = notEmpty(housetitle) ? housetitle : APP_NAME;
        StringBuilder text = new StringBuilder();
        if (notEmpty(districtname)) {
            text.append(districtname).append(' ');
        }
        if (notEmpty(buildname)) {
            text.append(buildname).append(' ');
        }
        text.append(fang).append("室").append(ting).append("厅").append(wei).append("卫");
        text.append('\n').append(url);

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        mActivity.startActivity(Intent.createChooser(send, "分享到"));
    }

    /**
     * The system chooser returns no result to the caller, so there is nothing to hand on here.
     */
    public void ShareUtilonActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Drops the screen reference once the caller is destroyed.
     */
    public void Destroy() {
        mActivity = null;
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
