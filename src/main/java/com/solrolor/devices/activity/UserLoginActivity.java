/*
 * Runs the login screen, where a user logs in by phone number with either a password or an SMS
 * verification code, chosen by mType through the two tab labels. Asking for a code posts the phone
 * number, saves the session id that comes back, and starts a handler countdown that keeps the code
 * button disabled. Logging in posts the type, phone, hashed password and code, with that session
 * id sent as a cookie. A successful login goes through saveLoginInfo, which writes the user's
 * fields to SharedPrefData and resets the push alias, and then the screen closes. saveLoginInfo
 * and clearLoginInfo are static, so other screens, such as the welcome screen, share the same
 * stored keys.
 */
package com.solrolor.devices.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseActivity;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.constant.D;
import com.solrolor.devices.model.LoginResult;
import com.solrolor.devices.model.RegisterResult;
import com.solrolor.devices.push.JPushReceiver;
import com.solrolor.devices.utils.ActivityManager;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.MD5Util;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.AppTitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    private AppTitleBar mAtbTitle;
    private TextView mTitle;
    private TextView mForgetPass;

    private EditText mUserName;
    private EditText mUserPass;
    private Button mUserLogin;

    private int mType;//1密码登录、2验证码登录
    private TextView mTvPtlogin;
    private ImageView mIvPtlogin;
    private TextView mTvYzmlogin;
    private ImageView mIvYzmlogin;
    private EditText mUserYzm;

    private TextView mGetCode;
    private int mTime;

    /**
     * Drives the resend countdown with message 1, which is first sent after a code request
     * succeeds. Each message shows mTime next to the resend text. If mTime is above zero, the
     * handler reschedules itself one second later and decrements mTime. At zero it restores the
     * send label, resets mTime to D.SP_CODE_TIME and reattaches the click listener. Starting at
     * 60, the labels run from 60 down to 1 one second apart, and the button works again 60 seconds
     * after the first message; the label set for 0 is replaced within the same message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mGetCode.setBackgroundResource(R.drawable.btn_getcode_press);
                    mGetCode.setText(mTime + getResources().getString(R.string.register_hint_resend));
                    if (mTime <= 0) {
                        mTime = D.SP_CODE_TIME;
                        mGetCode.setBackgroundResource(R.drawable.btn_user_red);
                        mGetCode.setText(getResources().getString(R.string.send_vcode));
                        mGetCode.setOnClickListener(UserLoginActivity.this);
                    } else {
                        sendEmptyMessageDelayed(1, 1000);
                        mTime--;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        // Starts in password mode; the tab cases in onClick switch mType between 1 and 2.
        mType = 1;
        init();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown message so handleMessage never touches the views of a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    private void init() {
        mTime = D.SP_CODE_TIME;
        mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);

        mTitle = mAtbTitle.getTitleText();
        mTitle.setText(AppUtil.getString(R.string.login_hint_user));
        mAtbTitle.setRightBtnVisibility(View.VISIBLE);
        mAtbTitle.setRightBtnText("注册");
        mAtbTitle.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.getInstance().addActivity(UserLoginActivity.this);
                startActivity(new Intent(mContext, RegisterActivity.class));
            }
        });

        mTvPtlogin = (TextView) findViewById(R.id.ptLoginTv);
        mTvPtlogin.setOnClickListener(this);
        mIvPtlogin = (ImageView) findViewById(R.id.ptLoginIv);

        mTvYzmlogin = (TextView) findViewById(R.id.yzmLoginTv);
        mTvYzmlogin.setOnClickListener(this);
        mIvYzmlogin = (ImageView) findViewById(R.id.yzmLoginIv);

        mUserYzm = (EditText) findViewById(R.id.login_ymz);
        mUserPass = (EditText) findViewById(R.id.login_password);

        // Returning false from onCreateActionMode stops the text-selection action mode from
        // starting, so the password field offers no copy or cut menu. This callback API exists
        // only from Honeycomb on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mUserPass.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }
            });
        }
        mUserName = (EditText) findViewById(R.id.login_username);
        mGetCode = (TextView) findViewById(R.id.login_getcode);
        mGetCode.setOnClickListener(this);
        mUserLogin = (Button) findViewById(R.id.login_btton);
        mUserLogin.setOnClickListener(this);

        mForgetPass = (TextView) findViewById(R.id.aul_tv_forgetpw);
        // Wraps the forgot-password text in u tags so that Html.fromHtml renders it underlined.
        mForgetPass.setText(Html.fromHtml("<u>" + getResources().getString(R.string.forgetpw) + "</u>"));
        mForgetPass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab switch clears the phone and password fields, recolours the two indicator
            // images and shows only the fields for that mode; the code field keeps its text.
            case R.id.ptLoginTv:
                mType = 1;
                mIvPtlogin.setBackgroundColor(getResources().getColor(R.color.btn_color));
                mIvYzmlogin.setBackgroundColor(getResources().getColor(R.color.white));
                mUserName.setText("");
                mUserPass.setText("");
                mUserPass.setVisibility(View.VISIBLE);
                mUserYzm.setVisibility(View.GONE);
                mGetCode.setVisibility(View.GONE);
                break;
            case R.id.yzmLoginTv:
                mType = 2;
                mIvPtlogin.setBackgroundColor(getResources().getColor(R.color.white));
                mIvYzmlogin.setBackgroundColor(getResources().getColor(R.color.btn_color));
                mUserName.setText("");
                mUserPass.setText("");
                mUserPass.setVisibility(View.GONE);
                mUserYzm.setVisibility(View.VISIBLE);
                mGetCode.setVisibility(View.VISIBLE);
                break;
            // The code request uses whatever is typed in the username field as the phone number.
            case R.id.login_getcode:
                getVerCode(mUserName.getText().toString());
                break;
            case R.id.aul_tv_forgetpw:
                startActivity(new Intent(mContext,ForgetPassActivity.class));
                break;
            case R.id.login_btton: //登录按钮
                // mType is passed as the string 1 or 2, and userLogin compares that string to
                // decide which field must be filled.
                userLogin(mType + "", mUserName.getText().toString(), mUserPass.getText().toString(), mUserYzm.getText().toString());
                break;
        }
    }

    //获取验证码
    private void getVerCode(String phone) {
        // Validation happens before anything is queued: an empty or malformed phone number
        // refocuses the field, shows a toast and stops.
        if (TextUtils.isEmpty(phone)) {//输入手机号码为空
            mUserName.requestFocus();
            AppUtil.shortToast(R.string.register_hint_phone_nonull);
            return;
        }
        if (!AppUtil.isPhoneNum(phone)) {//手机格式不对
            mUserName.requestFocus();
            AppUtil.shortToast(R.string.register_hint_phone_error);
            return;
        }

        // Type 2 is sent as a fixed value for every code request made from this screen.
        Map<String,String> params=new HashMap<String,String>();
        params.put("phone",phone);
        params.put("type",2+"");

        ObjRequest<RegisterResult> objRequest = new ObjRequest<RegisterResult>(
                Request.Method.POST,
                "http://apic.devices.example/User/SendYZM?uid=YOUR_APP_UID",
                RegisterResult.class,
                params,
                new Response.Listener<RegisterResult>() {
                    @Override
                    public void onResponse(RegisterResult data) {
                        C.closePragressDialog();
                        C.showLogE(data.toString());
                        // On code 200 the response's session id is saved, so later requests,
                        // including login, send it in their Cookie header. The code button's
                        // listener is then removed until the countdown restores it. Any other code
                        // shows the server message, or a generic error when that message is null.
                        if (data.getCode() == 200) {
                            SharedPrefData.putString("sessionId",data.data.sessionId);
                            AppUtil.shortToast(getResources().getString(R.string.vcode_sended));
                            mGetCode.setOnClickListener(null);
                            //启动时间处理器
                            handler.sendEmptyMessage(1);
                        } else {
                            if (data.getMsg()!=null){
                                C.showToastShort(mContext, data.getMsg());
                            }else {
                                C.showToastShort(mContext, getResources().getString(R.string.get_vcode_error));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        C.showToastShort(mContext, getResources().getString(R.string.network_error));
                        C.closePragressDialog();
                    }
                }
        ){
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                // Sends the last saved session id as the ASP.NET_SessionId cookie, so the server
                // sees the session from the code request.
                String cookie = "ASP.NET_SessionId="+ SharedPrefData.getString("sessionId","");
                HashMap<String, String> head = new HashMap<String, String>();
                head.put("Cookie",cookie);
                return head;
            }
        };

        // The tag lets the progress dialog's back-key handler cancel this request.
        objRequest.setTag("getCode");
        VolleySingle.getInstance(mContext).getRequestQueue().add(objRequest);
        // The dialog opens after the request is queued, and both response paths close it.
        // Releasing the back key cancels every queued request tagged getCode. Returning false
        // leaves the key event to the dialog's default handling.
        C.openPragressDialog(mContext, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                if (VolleySingle.getInstance(mContext).getRequestQueue() != null){
                    VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getCode");
                }
                return false;
            }
        }, getResources().getString(R.string.get_vcode));

    }


    //登录接口
    private void userLogin(String type, final String phone, final String userPass, String yzm) {


        // Checks run in order: phone, then password only in mode 1, then code only in mode 2, then
        // a stored IMEI. The first failure shows a toast and returns.
        if (phone.equals("")) {
            C.showToastShort(mContext, getResources().getString(R.string.toast_username_notnull));
            return;
        }
        if (userPass.equals("") && type.equals("1")) {
            C.showToastShort(mContext, getResources().getString(R.string.toast_userpass_notnull));
            return;
        }
        if (yzm.equals("") && type.equals("2")) {
            C.showToastShort(mContext, getResources().getString(R.string.register_code_hint));
            return;
        }
        String imei = SharedPrefData.getString("Imei", "");
        if (imei.length() <= 0) {
            C.showToastShort(mContext, getResources().getString(R.string.toast_cannot_get_imei));
            return;
        }

        // pwd is the MD5 hash of the password field even in code mode, and yzm is sent even in
        // password mode; the type parameter tells the two modes apart.
        Map<String,String> params=new HashMap<String,String>();
        params.put("type",type);
        params.put("phone",phone);
        params.put("pwd", MD5Util.getMD5(userPass));
        params.put("yzm",yzm);

        ObjRequest<LoginResult> objRequest = new ObjRequest<LoginResult>(
                Request.Method.POST,
                "https://apic.devices.example/User/Login?uid=YOUR_APP_UID",
                LoginResult.class,
                params,
                new Response.Listener<LoginResult>() {
                    @Override
                    public void onResponse(LoginResult data) {
                        C.closePragressDialog();
                        // On success the typed password, not its hash, is handed to saveLoginInfo,
                        // which hashes it itself before storing it. On failure the server message
                        // is shown and the password field is cleared for another attempt.
                        if (data.getCode() == 200) {
                            saveLoginInfo(mContext, phone, userPass, data);
                            UserLoginActivity.this.finish();
                        } else {
                            Toast.makeText(mContext, data.getMsg(), Toast.LENGTH_SHORT).show();
                            mUserPass.setText("");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        C.showToastShort(mContext, getResources().getString(R.string.network_error));
                        C.closePragressDialog();
                    }
                }
        ){
        	// Same cookie header as in getVerCode, carrying the session id saved there.
        	@Override
        	public Map<String,String> getHeaders() throws AuthFailureError {
        		String cookie = "ASP.NET_SessionId="+ SharedPrefData.getString("sessionId","");
        		HashMap<String, String> head = new HashMap<String, String>();
        		head.put("Cookie",cookie);
        		return head;
        	}
        };

        // The userLogin tag is shared with the automatic login in WelcomeActivity, so a cancelAll
        // on this tag reaches either request.
        objRequest.setTag("userLogin");
        VolleySingle.getInstance(mContext).addToRequestQueue(objRequest);
        C.openPragressDialog(mContext, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                if (VolleySingle.getInstance(mContext).getRequestQueue() != null){
                    VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("userLogin");
                }
                return false;
            }
        }, "登录...");
    }

    /**
     * Always stores the MD5 of password and the user id. Each optional profile field is stored
     * only when the response has it, so a null field keeps whatever was stored before. It then
     * clears the push tags and alias, reads userId back, and sets the alias to that id when it is
     * positive. A null loginRes writes nothing and shows a toast; loginRes.data must be non-null.
     */
    public static void saveLoginInfo(Context context, String username, String password, LoginResult loginRes) {
        if (loginRes != null) {// 得到的数据不为空
            SharedPrefData.putString("passWord", MD5Util.getMD5(password));
            SharedPrefData.putInt("userId", loginRes.data.id); // 此用户的ID
            if(loginRes.data.username != null) {
                SharedPrefData.putString("userName", loginRes.data.username);
                MobclickAgent.onProfileSignIn(loginRes.data.username);
            }
            if(loginRes.data.head != null){
                SharedPrefData.putString("userHead", loginRes.data.head);
            }
            if(loginRes.data.phone != null)
                SharedPrefData.putString("userPhone", loginRes.data.phone);
            if(loginRes.data.alias != null) {
                SharedPrefData.putString("userAlias", loginRes.data.alias);
            }
            if(loginRes.data.token != null) {
                SharedPrefData.putString("Token", loginRes.data.token);
            }
            JPushReceiver.clearTagsAndAlias();
            // Example: an id of 42 in the response becomes alias "42", while an id of 0 or less
            // leaves no alias after the clear.
            int userid = SharedPrefData.getInt("userId", -1);
            if(userid > 0)
                JPushReceiver.setAlias(userid + "");
        } else {
            AppUtil.shortToast("数据信息异常");
        }
    }

    /**
     * Marks the user as logged out by resetting userId to -1, emptying the profile and token keys
     * and zeroing tokenValidity, then signs off analytics and clears the push tags and alias. The
     * stored passWord entry is not touched.
     */
    public static void clearLoginInfo() {
        SharedPrefData.putInt("userId", -1);
        SharedPrefData.putString("userName", "");
        SharedPrefData.putString("userPhone", "");
        SharedPrefData.putString("userHead", "");
        SharedPrefData.putString("userAlias", "");
        SharedPrefData.putString("Token", "");
        SharedPrefData.putLong("tokenValidity", 0);
        MobclickAgent.onProfileSignOff();
        JPushReceiver.clearTagsAndAlias();
    }

    public void sendbroad(){
    }
}
