/*
 * Shows a fullscreen splash image for D.SP_WELCOME_SHOW_TIME, then opens either the home tabs or
 * the app guide, chosen by comparing the stored version code with the running one. While the image
 * shows, a user with a saved name and password but no token is logged in again in the background,
 * and the result is stored through UserLoginActivity.saveLoginInfo. A delayed runnable ends the
 * wait: it cancels that login if it has not answered, starts the chosen screen and finishes,
 * unless onDestroy has set mCancelFlag first. The push alias is refreshed from the stored user id
 * on every launch.
 */
package com.solrolor.devices.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrolor.devices.R;
import com.solrolor.devices.constant.D;
import com.solrolor.devices.base.BaseActivity;
import com.solrolor.devices.model.LoginResult;
import com.solrolor.devices.push.JPushReceiver;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.MD5Util;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends BaseActivity {

    private Intent mLaunchIntent;
    private ImageView mAdvImg;
    private String token;
    private String userName;
    private String userPass;
    private String imei;
    /**
     * True only while the background login is in flight; the delayed runnable reads it to decide
     * whether to cancel that login.
     */
    private boolean mUserLoginFlag = false;
    /**
     * Set in onDestroy so that a delayed runnable firing later does not start the next screen.
     */
    private boolean mCancelFlag;
    private boolean mSelectFirstBind;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView below, or requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mCancelFlag = false;
        MobclickAgent.openActivityDurationTrack(false);
        //检查新版本升级
        SharedPrefData.putBoolean("needCheckUpdate", true);
        JPushReceiver.clearTagsAndAlias();
        int userid = SharedPrefData.getInt("userId", -1);
        if(userid > 0) {
            JPushReceiver.setAlias(userid+"");
        }
        // Picks mLaunchIntent now, before the delayed runnable that uses it is scheduled.
        prepareNextPage();
        final long pauseTime = D.SP_WELCOME_SHOW_TIME;
        // canWifiOpen is false here, so the last condition in CheckUserlogin always passes.
        boolean canWifiOpen = false;

        setContentView(R.layout.activity_welcome);

        mAdvImg = (ImageView) this.findViewById(R.id.aw_adv_img);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.welcome_lt);
        BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
        mAdvImg.setBackgroundDrawable(bd);

        CheckUserlogin(pauseTime, canWifiOpen);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCancelFlag = true;
        if(mAdvImg != null) {
            // The background is detached before the bitmap is recycled, so the view never draws a
            // recycled bitmap.
            BitmapDrawable bd = (BitmapDrawable) mAdvImg.getBackground();
            mAdvImg.setBackgroundResource(0);
            bd.getBitmap().recycle();
        }
    }

    private String getSavedVersionCode() {
        return SharedPrefData.getString("appVersionCode", "");
    }


    private void CheckUserlogin( Long pauseTime, boolean wifidoor) {
        token = SharedPrefData.getString("Token","");
        userName = SharedPrefData.getString("userName","");
        userPass = SharedPrefData.getString("passWord","");
        imei = SharedPrefData.getString("Imei","");
        // Auto-login runs only when there is no token but a name and password are stored.
        // clearLoginInfo runs first, but the name and password have already been read into fields.
        // The request posts account, the MD5 of the stored passWord and imei, and sends no cookie.
        if (token.length()==0&&userName.length()>0&&userPass.length()>0&&!wifidoor){
            UserLoginActivity.clearLoginInfo();
            mUserLoginFlag = true;

            Map<String,String> params=new HashMap<String,String>();
            params.put("account",userName);
            params.put("password",MD5Util.getMD5(userPass));
            params.put("imei",imei);

            ObjRequest<LoginResult> objRequest = new ObjRequest<LoginResult>(
                    Request.Method.POST,
                    "https://apic.devices.example/user/login?uid=YOUR_APP_UID",
                    LoginResult.class,
                    params,
                    new Response.Listener<LoginResult>() {
                        @Override
                        public void onResponse(LoginResult data) {
                            mUserLoginFlag = false;
                            if (data.getCode() == 200) {
                                UserLoginActivity.saveLoginInfo(mContext.getApplicationContext(), userName, userPass, data);
                                // saveLoginInfo has just stored the MD5 of userPass; this line
                                // writes back the value read at the start, so a successful
                                // auto-login leaves passWord unchanged.
                                SharedPrefData.putString("passWord", userPass);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            mUserLoginFlag = false;
                        }
                    }
            );
            objRequest.setTag("userLogin");
            VolleySingle.getInstance(mContext).addToRequestQueue(objRequest);
        }
        // Example: if the login answers before pauseTime ms have passed, mUserLoginFlag is already
        // false and nothing is cancelled. If it is still pending, every request tagged userLogin
        // is cancelled and the next screen opens anyway.
        AppUtil.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if(!mCancelFlag) {
                    if(mUserLoginFlag) {
                        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("userLogin");
                        mUserLoginFlag = false;
                    }
                    WelcomeActivity.this.startActivity(mLaunchIntent);
                    WelcomeActivity.this.finish();
                }
            }
        }, pauseTime);
    }

    private void prepareNextPage() {
        String curVersionCode = "" + AppUtil.getAppVersionCode();
        String savedVersionCode = getSavedVersionCode();
        // An empty saved code, or one that differs from the running version, sends the user to the
        // guide; only a case-insensitive match goes to the home tabs.
        if(savedVersionCode.length() > 0 && curVersionCode.equalsIgnoreCase(savedVersionCode)){
            mLaunchIntent = new Intent(this, IamHomeTab.class);
        } else {
            mLaunchIntent = new Intent(this, AppGuideActivity.class);
        }
    }

    private void showFreeWifiNotication() {
        long lastTime = SharedPrefData.getLong("lastWifiOpenNotification", 0);
        long curTime = System.currentTimeMillis();
        int uid = SharedPrefData.getInt("userId", -1);
        // Notifies only a logged-in user, at most once per D.SP_FREE_WIFI_NOTI_INTERVAL ms, and
        // saves the time before notifying. The fixed id 1 makes a new notice replace an older one,
        // and tapping the notice opens the home tabs.
        if(uid > 0 && (curTime - lastTime) >= D.SP_FREE_WIFI_NOTI_INTERVAL) {
            SharedPrefData.putLong("lastWifiOpenNotification", curTime);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new NotificationCompat.Builder(WelcomeActivity.this)
                    .setContentTitle(getString(R.string.kindly_remainder))
                    .setContentText(getString(R.string.welcome_notifi))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, new Intent(this, IamHomeTab.class), 0))
                    .setAutoCancel(true)
                    .build();
            notification.defaults |= Notification.DEFAULT_SOUND;
            notificationManager.notify(1, notification);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushReceiver.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushReceiver.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
