/*
 * Shows a network-failure screen with a message, an icon and an optional retry button, all set
 * before onCreateView reads them. Tapping the tip area opens the device's Wi-Fi settings. An empty
 * message or a zero icon id keeps the layout defaults, and without a listener the retry button is
 * hidden.
 */
package com.solrolor.devices.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragment;

public class UpdateNetFail extends BaseFragment {

    private String mInfo;
    private int mImage;
    private View.OnClickListener mListener = null;
    private Button mReTry;
    private RelativeLayout netLayout;
    public UpdateNetFail() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lay = inflater.inflate(R.layout.fragment_updatenetfail, null);
        TextView infoView = (TextView) lay.findViewById(R.id.funf_info_tv);
        mReTry = (Button) lay.findViewById(R.id.funf_retry_bn);
        ImageView imageview = (ImageView) lay.findViewById(R.id.funf_ico_iv);
        netLayout = (RelativeLayout) lay.findViewById(R.id.net_tip);

        // The tip area always opens network settings, whether or not a retry listener was set.
        netLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                //判断手机系统的版本  即API大于10 就是3.0或以上版本
                if (android.os.Build.VERSION.SDK_INT > 10) {
                    intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                startActivity(intent);
            }
        });
        // Null and empty messages are both skipped, so the layout's own text stays.
        if (mInfo != null && !mInfo.equals("")) {
            infoView.setText(mInfo);
        }

        // 0 means no icon was set, so the layout's default image is kept.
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
