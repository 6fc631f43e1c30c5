/*
 * Shows the About screen: onCreate sets the layout, puts a string resource into the title bar's
 * text view and fills the version label from getVersionName, which reads the installed package
 * info through getPackageInfo and falls back to fixed defaults when that lookup fails.
 */
package com.solrolor.devices.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseActivity;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.view.AppTitleBar;

/**
 * 关于
 */

public class AboutActivity extends BaseActivity {

    private TextView mTitle;
    private AppTitleBar mAtbTitle;
    private TextView mVersionName; // 版本号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        // The title bar and its text view can only be found after setContentView has inflated the
        // layout; before that findViewById returns null.
        mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
        mTitle = mAtbTitle.getTitleText();
        mTitle.setText(AppUtil.getString(R.string.ams_about_text));

        mVersionName = (TextView) findViewById(R.id.ams_tv_softversion);
        mVersionName.setText("版本号:" + getVersionName(this));
    }


    /**
     * 获取App版本号
     */
    public String getVersionName(Context context) {
        PackageInfo pi = getPackageInfo(context);
        return pi != null ? pi.versionName : "1.0.0.0";
    }

    /**
     * 获取版本Code
     */
    public int getVersionCode(Context context) {
        PackageInfo pi = getPackageInfo(context);
        // Same fallback rule as getVersionName, with 1 as the default code.
        return pi != null ? pi.versionCode : 1;
    }

    /**
     * 获取包信息
     */
    private PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // The flag asks for configuration data as well, but callers here read only the version
            // fields.
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            // Any failure is only printed; pi stays null and the public getters turn that into
            // their defaults.
            e.printStackTrace();
        }
        return pi;
    }
}
