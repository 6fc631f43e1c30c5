/*
 * Shows a failure screen with a message, an icon and a retry button, all set through setters
 * before the view is built. Values are read only in onCreateView, so setters called after the view
 * exists change nothing on screen. An empty message or a zero icon id leaves the layout's
 * defaults, and with no listener the retry button is hidden.
 */
package com.solrolor.devices.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragment;

public class UpdateFail extends BaseFragment {

    private String mInfo;
    /**
     * Drawable resource id; 0 means none was set.
     */
    private int mImage;
    private View.OnClickListener mListener = null;
    private Button mReTry;

    public UpdateFail() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lay = inflater.inflate(R.layout.fragment_updatefail, null);
        TextView infoView = (TextView) lay.findViewById(R.id.fuf_info_tv);
        mReTry = (Button) lay.findViewById(R.id.fuf_retry_bn);
        ImageView imageview = (ImageView) lay.findViewById(R.id.fuf_ico_iv);

        // Null and empty messages are both skipped, so the layout's own text stays.
        if (mInfo != null && !mInfo.equals("")) {
            infoView.setText(mInfo);
        }

        if (mImage != 0) {
            imageview.setImageResource(mImage);
        }

        // 重新加载
        if (mListener != null) {
            mReTry.setOnClickListener(mListener);
        } else {
            mReTry.setVisibility(View.GONE);
        }

        return lay;
    }

    public void setFragmentMsg(String msg) {
        this.mInfo = msg;
    }

    public void setFragmentClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public void setFragmentIco(int resouceId) {
        this.mImage = resouceId;
    }
}
