/*
 * Runs the settings screen. It shows the installed version name and sends taps on six rows to
 * different actions: clear a cache folder after confirmation, check for an update, or open about,
 * QR-code, add-us or panorama screens. Clearing and downloading are both posted 100 ms later on
 * the UI thread, after the confirming dialog is dismissed. The update check runs a
 * CheckUpdateTask; its callback shows an AlertView offering the download, and a forced update
 * quits the process if the user declines. onPause calls C.closePragressDialog.
 */
package com.solrolor.devices.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseActivity;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.interfaces.OnItemClickListener;
import com.solrolor.devices.model.CheckUpdateResult;
import com.solrolor.devices.model.UpdateInfo;
import com.solrolor.devices.task.CheckUpdateTask;
import com.solrolor.devices.utils.ActivityManager;
import com.solrolor.devices.utils.ApkDownloadUtil;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.FileUtil;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.view.AlertView;
import com.solrolor.devices.view.CustomDialog;

import java.io.File;
import java.io.IOException;

/**
 * Description:
 * 设置界面
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView mVersionName;
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        ActivityManager.getInstance().addActivity(this);

        initView();
    }

    private void initView() {
        // The token is read here but nothing else in this class reads it.
        mToken = SharedPrefData.getString("Token", "");
        mVersionName = (TextView) findViewById(R.id.ams_tv_softversion);
        mVersionName.setText(getVersionName(this));
        findViewById(R.id.ams_gywm).setOnClickListener(this);
        findViewById(R.id.ams_qchc).setOnClickListener(this);
        findViewById(R.id.ams_bbgx).setOnClickListener(this);
        findViewById(R.id.ams_ckewm).setOnClickListener(this);
        findViewById(R.id.add_we_rl).setOnClickListener(this);
        findViewById(R.id.ckqj).setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ams_qchc:
                CustomDialog.Builder builder;
                builder = new CustomDialog.Builder(MySettingActivity.this);
                builder.setMessage("是否清除缓存");
                builder.setTitle("提示");
                builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // This button, labelled 确定 (confirm), is the one that starts clearing. The
                // positive button, labelled 取消 (cancel), only dismisses the dialog.
                builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        C.openPragressDialog(MySettingActivity.this, null, "请稍后");
                        // The deletion is posted 100 ms later on the UI thread, after the dialog
                        // is dismissed, so it still runs on the main thread.
                        AppUtil.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DeletedFileDaojiale();
                                C.closePragressDialog();
                            }
                        }, 100);


                    }
                });
                builder.create().show();


                break;
            case R.id.ams_gywm:
                Intent intent = new Intent(MySettingActivity.this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.ams_bbgx:
                checkUpdate();
                break;
            case R.id.ams_ckewm:
                Intent qrcodeintent = new Intent(MySettingActivity.this, MyQrCodeActivity.class);
                startActivity(qrcodeintent);
                break;
            case R.id.add_we_rl:
                startActivity(new Intent(MySettingActivity.this, AddWeActivity.class));
                break;
            case R.id.ckqj: {
                startActivity(new Intent(MySettingActivity.this, PanoramaActivity.class));
            }
            default:
                break;
        }
    }


    //清除缓存
    private void DeletedFileDaojiale() {
        // The cache folder is daojiale01 under the external storage root. The trailing separator
        // gives a directory path such as root/daojiale01/.
        String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
        C.showLogE(sdpath.toString());
        String dir = sdpath + "/daojiale01" + File.separator;
        try {
            // The second argument is passed straight to FileUtil.deleteContents. An IOException
            // from it shows a failure toast instead of the success toast.
            FileUtil.deleteContents(dir, true);
            AppUtil.shortToast("已清除缓存");
        } catch (IOException e) {
            e.printStackTrace();
            AppUtil.shortToast("清除缓存失败");
        }
    }

    /**
     * 获取版本名称
     */
    public String getVersionName(Context context) {
        PackageInfo pi = getPackageInfo(context);
        // A null PackageInfo, which getPackageInfo returns after any exception, gives the fixed
        // fallback name.
        return pi != null ? pi.versionName : "1.0.0.0";
    }

    /**
     * 获取versionCode
     *
     * @param context
     * @return
     */
    public int getVersionCode(Context context) {
        PackageInfo pi = getPackageInfo(context);
        // Uses the same null fallback pattern as getVersionName, returning 1 when the package info
        // is missing.
        return pi != null ? pi.versionCode : 1;
    }

    /**
     * 获取PackageInfo
     *
     * @param context
     * @return
     */
    private PackageInfo getPackageInfo(Context context) {
        // Any exception from the package manager is logged and swallowed, so callers only ever see
        // a PackageInfo or null and never an exception.
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }


    @Override
    protected void onPause() {
        super.onPause();
        C.closePragressDialog();
    }

    private void checkUpdate() {

        // The anonymous subclass receives the result in onRecvUpdateInfo. A null result means no
        // update information, and the user sees a toast instead of the alert.
        final CheckUpdateTask task = new CheckUpdateTask() {
            @Override
            public void onRecvUpdateInfo(CheckUpdateResult info) {
                C.closePragressDialog();
                if (info == null) {
                    C.showToastShort(mContext, "无法获取更新信息");
                } else {
                    final UpdateInfo updateInfo = info.getResult();
                    C.showLogE(info.toString());
                    // The alert is shown only for code 200 with a non-null result. Any other reply
                    // shows the server message as a toast.
                    if (info.getCode() == 200 && updateInfo != null) {
                        // Only an isforce value of exactly 1 makes the update forced; 0 or any
                        // other value counts as optional.
                        final boolean isForce = updateInfo.isforce == 1 ? true : false;
                        // The memo's literal backslash-n pairs are turned into real line breaks. A
                        // forced update adds an extra warning line below the question.
                        AlertView alertView = new AlertView(
                                "发现新版本：" + updateInfo.aversion,
                                updateInfo.memo.replace("\\n", "\n") + "\n是否更新?" + (isForce ? "\n\n注意: 包含重要功能升级，建议更新！" : ""),
                                "取消", null,
                                new String[]{"确认"},
                                mContext, AlertView.Style.Alert,
                                new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object object, int position) {
                                        // Position 0 is the single confirm button in the array.
                                        // The code treats -1 as the cancel button passed
                                        // separately.
                                        if (position == 0) {
                                            //确定
                                            C.openPragressDialog(MySettingActivity.this, null, "请稍候");
                                            AppUtil.runOnUiThreadDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // The download address is the server base followed
                                                    // by the relative url from the reply. The id
                                                    // returned by ApkDownloadUtil is kept under
                                                    // appUpdateId for later lookup.
                                                    long id = ApkDownloadUtil.downloadLatest(mContext,
                                                            "https://api.housing.example/" + updateInfo.url);
                                                    SharedPrefData.putLong("appUpdateId", id);
                                                    AppUtil.shortToast("开始下载更新");
                                                }
                                            }, 100);
                                        } else if (position == -1) {
                                            //取消
                                            if (isForce) {
                                                // Declining a forced update ends the whole process,
                                                // not just this screen.
                                                System.exit(0);
                                            }
                                        }
                                    }
                                });
                        alertView.show();
                    } else {
                        AppUtil.shortToast(info.getMsg());
                    }
                }
            }
        };
        task.execute();
        // The key listener cancels the task, with interruption allowed, when the back key is
        // released. Returning false leaves the key event to the dialog's normal handling.
        C.openPragressDialog(mContext, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                task.cancel(true);
                return false;
            }
        }, "请稍后");
    }

}
