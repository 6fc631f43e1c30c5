/*
 * Second step of an online entrust flow: it collects price, area, name, phone, a verification code
 * and a hoped-for time, then submits them. The DEALTYPE extra picks sale ("1") or rent wording and
 * the dealType that is sent. Pressing next validates the fields and posts a login with type "3"
 * and the code; that login's success callback takes the returned token and posts the entrust, then
 * opens EntrustThirdActivity. Requesting a code stores a sessionId that both the code and login
 * requests send back as a cookie, and a Handler runs the resend countdown.
 */
package com.solrolor.devices.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseActivity;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.constant.D;
import com.solrolor.devices.model.ApiResult;
import com.solrolor.devices.model.LoginResult;
import com.solrolor.devices.model.RegisterResult;
import com.solrolor.devices.utils.ActivityManager;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.MD5Util;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.AppTitleBar;

import java.util.HashMap;
import java.util.Map;

public class EntrustSecondActivity extends BaseActivity implements View.OnClickListener {
    private AppTitleBar mAtbTitle;
    private RelativeLayout mRlTitle;
    private TextView mTitle;
    private ImageView mBtnLeft;
    private String mVillageName;
    private TextView mTvChange1, mTvChange2, mTvChange3, mTvChange4;
    private EditText mEtSj, mEtMj, mEtCh, mEtPhone, mEtCode;
    private Button mBtNext;
    private TextView mTvGetcode;//验证码
    private RelativeLayout mRlTime;
    private TextView mTvTime;//期望出售时间
    /**
     * mEntrustType holds the DEALTYPE extra, "1" for sale and anything else for rent; mToken is
     * re-read from SharedPrefData on each resume.
     */
    private String mEntrustType, mToken;
    /**
     * Seconds left before another code can be requested; it starts at D.SP_CODE_TIME, drops by one
     * per handler tick and is reset when it reaches zero.
     */
    private int mTime;//验证码等待时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrustsecond);
        // 先取出上一个界面传递过来的信息
        mEntrustType = getIntent().getStringExtra("DEALTYPE");
        // Sent as buildName in the entrust request.
        mVillageName = getIntent().getStringExtra("VILLAGENAME");
        // Registered with the shared ActivityManager, on which EntrustThirdActivity calls
        // closeActivitys when leaving the flow.
        ActivityManager.getInstance().addActivity(this);
        // iniView compares mEntrustType, so the extras must be read first; a missing DEALTYPE
        // extra leaves it null and that comparison throws.
        iniView();
    }

    @Override
    public void onResume() {
        // Reading the token on every resume picks up a login made on another screen while this one
        // was paused.
        mToken = SharedPrefData.getString("Token", "");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so the handler does not update views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void iniView() {
        // token值
        mToken = SharedPrefData.getString("Token", "");
        mTime = D.SP_CODE_TIME;
        // 标题栏
        mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
        mRlTitle = mAtbTitle.getTitleView();
        mRlTitle.setBackgroundColor(getResources().getColor(R.color.btn_color));
        mTitle = mAtbTitle.getTitleText();
        mTitle.setTextColor(getResources().getColor(R.color.white));
        mTitle.setText("在线委托");
        mBtnLeft = mAtbTitle.getLeftBtn();
        mBtnLeft.setBackgroundResource(R.drawable.title_back);
        /** 录入信息 **/
        // 售价
        mEtSj = (EditText) findViewById(R.id.aes_sj_et);
        // 面积
        mEtMj = (EditText) findViewById(R.id.aes_mj_et);
        // 姓名
        mEtCh = (EditText) findViewById(R.id.aes_ch_et);
        // 手机号
        mEtPhone = (EditText) findViewById(R.id.aes_sjh_et);
        // A stored user id above zero means someone is logged in, so the saved phone is shown and
        // locked and the login and entrust both use that account's number.
        if (SharedPrefData.getInt("userId", -1) > 0) {
            mEtPhone.setText(SharedPrefData.getString("userPhone", ""));
            mEtPhone.setEnabled(false);
        }
        // 验证码
        mEtCode = (EditText) findViewById(R.id.aes_yzm_et);
        mTvGetcode = (TextView)findViewById(R.id.aes_getcode_tv);
        mTvGetcode.setOnClickListener(this);
        // 期望出售时间
        mRlTime = (RelativeLayout) findViewById(R.id.aes_qwsj_rl);
        mRlTime.setOnClickListener(this);
        mTvTime = (TextView) findViewById(R.id.aes_qwsj_tv);
        // 下一步按钮
        mBtNext = (Button) findViewById(R.id.aef_next_bt);
        mBtNext.setOnClickListener(this);
        // 界面更换属性
        mTvChange1 = (TextView) findViewById(R.id.aef_change1_tv);
        mTvChange2 = (TextView) findViewById(R.id.aes_sj_tv);
        mTvChange3 = (TextView) findViewById(R.id.aes_sj_tv2);
        mTvChange4 = (TextView) findViewById(R.id.aes_qwsj2_tv);
        // Only "1" gives sale labels with prices in 万; every other value gives rental labels in
        // 元/月.
        if (mEntrustType.equals("1")) {
            mTvChange1.setText("出售价格");
            mTvChange2.setText("售价");
            mTvChange3.setText("万");
            mTvChange4.setText("期望出售时间");
        } else {
            mTvChange1.setText("出租价格");
            mTvChange2.setText("价格");
            mTvChange3.setText("元/月");
            mTvChange4.setText("期望出租时间");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aef_next_bt:
                // 售价、面积、姓名都必须有信息录入
                if (TextUtils.isEmpty(mEtSj.getText().toString())) {
                    mEtSj.requestFocus();
                    AppUtil.shortToast(R.string.entrust_sj_nonull);
                } else if (TextUtils.isEmpty(mEtMj.getText().toString())) {
                    mEtMj.requestFocus();
                    AppUtil.shortToast(R.string.entrust_mj_nonull);
                } else if (TextUtils.isEmpty(mEtCh.getText().toString())) {
                    mEtCh.requestFocus();
                    AppUtil.shortToast(R.string.entrust_ch_nonull);

                } else if (TextUtils.isEmpty(mEtSj.getText().toString())) {
                    AppUtil.shortToast(R.string.entrust_qwsj_nonull);
                } else {
                    // 登陆
                    userLogin("3",mEtPhone.getText().toString(), "", mEtCode.getText().toString());
                }
                break;
            case R.id.aes_getcode_tv://获取验证码
                // getVerCode checks that the number is present and well formed before any request
                // is sent.
                getVerCode(mEtPhone.getText().toString());
                break;
            case R.id.aes_qwsj_rl:
                // 期望时间
                ShowChoise();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the entrust form from the given values plus fields fixed here: dealType from
     * mEntrustType, the city and kind "3". A reply code of 200 opens the third screen; any other
     * code shows the server message, and a network failure shows a fixed toast.
     */
    private void addEntrust(String token, final String sj, final String mj, final String ch, final String sjh, final String qwsj) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        if (mEntrustType.equals("1")) {
            map.put("dealType", "出售");
        } else {
            map.put("dealType", "出租");
        }
        map.put("city", "重庆");
        map.put("buildName", mVillageName);
        map.put("salePrice", sj);
        map.put("houseArea", mj);
        map.put("entrustName", ch);
        map.put("entrustPhone", sjh);
        map.put("hopeTime", qwsj);
        map.put("kind", "3");

        ObjRequest<ApiResult> entrustRequest=new ObjRequest<ApiResult>(Request.Method.POST, "https://api.example/other/addEntrust?uid=YOUR_APP_UID", ApiResult.class,map
                , new  Response.Listener<ApiResult>(){
            @Override
            public void onResponse(ApiResult data) {
                if (data.getCode() == 200) {
                    // 进入第三个界面
                    ActivityManager.getInstance().addActivity(EntrustSecondActivity.this);
                    Intent i = new Intent(EntrustSecondActivity.this, EntrustThirdActivity.class);
                    startActivity(i);
                } else {
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // throwing.
                    C.showToastShort(mContext, "" + data.getMsg());
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                C.showToastShort(mContext, "关注失败");
            }
        });
        // Volley's DefaultRetryPolicy takes a 3000 ms timeout, one retry and a backoff multiplier
        // of 1, so the retry waits up to 3000 + 3000 × 1 = 6000 ms.
        entrustRequest.setRetryPolicy(new DefaultRetryPolicy(3000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingle.getInstance(mContext).getRequestQueue().add(entrustRequest);
    }

    /**
     * Sends a login whose password is passed through MD5Util and whose code is required only when
     * type is "3". On success it stores the login if nobody was logged in and chains into
     * addEntrust; on failure it shows the server message.
     */
    private void userLogin(String type, final String phone, final String userPass, String yzm) {
        // 检查填入的信息是否为空
        if (phone.equals("")) {
            mEtPhone.requestFocus();
            Toast.makeText(mContext, getResources().getString(R.string.register_hint_phone_nonull), Toast.LENGTH_SHORT).show();
        } else if ((yzm.equals("") && type.equals("3"))) {
            mEtCode.requestFocus();
            Toast.makeText(mContext, getResources().getString(R.string.register_code_hint), Toast.LENGTH_SHORT)
                    .show();
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", type);
            map.put("phone", phone);
            map.put("pwd", MD5Util.getMD5(userPass));
            map.put("yzm", yzm);

            ObjRequest<LoginResult> userRequest=new ObjRequest<LoginResult>(Request.Method.POST, "https://api.example/User/Login?uid=YOUR_APP_UID", LoginResult.class,map
                    , new  Response.Listener<LoginResult>(){
                @Override
                public void onResponse(LoginResult data) {
                    // Closes any progress dialog before the result is handled, on both the success
                    // and error paths.
                    C.closePragressDialog();
                    if (data.getCode() == 200) {
                        // 如果用户是未登录状态
                        if (SharedPrefData.getInt("userId", -1) <= 0) {
                            // 将用户的登录数据保存本地
                            UserLoginActivity.saveLoginInfo(mContext,phone,userPass, data);
                        }
                        // 登录成功
                        String token = data.data.token;
                        String time = mTvTime.getText().toString();
                        // "请选择" is the placeholder text, so an unpicked time is sent as "无".
                        if (mTvTime.getText().equals("请选择")) {
                            time = "无";
                        }
                        // 添加委托接口
                        addEntrust(token, mEtSj.getText().toString(), mEtMj.getText().toString(), mEtCh.getText().toString(), mEtPhone.getText().toString(), time);
                    } else {
                        // 登录失败
                        Toast.makeText(mContext, data.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    C.showToastShort(mContext, getResources().getString(R.string.network_error));
                    C.closePragressDialog();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Sends the session id saved by the code request as a cookie, so the server
                    // can match this login to the code it issued.
                    String sessionid = "ASP.NET_SessionId=" + SharedPrefData.getString("sessionId", "");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Cookie", sessionid);
                    return map;
                }
            };
            // Tagged so the queue can cancel it by tag.
            userRequest.setTag("userLogin");
           VolleySingle.getInstance(mContext).addToRequestQueue(userRequest);
        }
    }

    /**
     * 获取验证码
     */

    private void getVerCode(String phone) {
        // 检查手机号是否为空且格式正确
        if (TextUtils.isEmpty(phone)) {
            mEtPhone.requestFocus();
            AppUtil.shortToast(R.string.register_hint_phone_nonull);
        } else if (!AppUtil.isPhoneNum(phone)) {
            mEtPhone.requestFocus();
            AppUtil.shortToast(R.string.register_hint_phone_error);
        } else {
            // Sends the phone with type "5". Code 200 saves the returned sessionId, disables the
            // button and starts the countdown; otherwise the server message is shown, or a generic
            // error when there is none.
            Map<String, String> map = new HashMap<String, String>();
            map.put("phone", phone);
            map.put("type", "5");

            ObjRequest<RegisterResult> yzRequest=new ObjRequest<RegisterResult>(Request.Method.POST, "http://api.example/User/SendYZM?uid=YOUR_APP_UID", RegisterResult.class,map
                    , new  Response.Listener<RegisterResult>(){
                @Override
                public void onResponse(RegisterResult data) {

                    C.closePragressDialog();
                    C.showLogE(data.toString());
                    if (data.getCode() == 200) {
                        // 记录验证码sessionId
                        SharedPrefData.putString("sessionId", data.data.sessionId);
                        AppUtil.shortToast(getResources().getString(R.string.vcode_sended));
                        // 倒计时不能重复点击获取验证码
                        mTvGetcode.setOnClickListener(null);
                        // 倒计时
                        handler.sendEmptyMessage(1);
                    } else if (data.getMsg() != null) {
                        C.showToastShort(mContext, data.getMsg());
                    } else {
                        C.showToastShort(mContext, getResources().getString(R.string.get_vcode_error));
                    }
                }
            },new  Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    C.showToastShort(mContext, getResources().getString(R.string.network_error));
                    C.closePragressDialog();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    String sessionid = "ASP.NET_SessionId=" + SharedPrefData.getString("sessionId", "");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Cookie", sessionid);
                    return map;
                }
            };
            yzRequest.setTag("getCode");
            // The request is queued before the dialog opens, and the dialog's key listener cancels
            // it through the "getCode" tag.
            VolleySingle.getInstance(mContext).getRequestQueue().add(yzRequest);
            //加载对话框
            C.openPragressDialog(mContext, new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the release of the back key cancels; returning false still lets the
                    // dialog handle the key itself.
                    if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                        return false;
                    }

                    // Volley drops the response of a cancelled request, so neither listener runs
                    // and the countdown does not start.
                    if (VolleySingle.getInstance(mContext).getRequestQueue() != null)
                        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getCode");
                    return false;
                }
            }, getResources().getString(R.string.get_vcode));
        }
    }

    @SuppressLint("NewApi")
    private void ShowChoise() {
        // The two-argument builder constructor with a theme needs API level 11, which the NewApi
        // suppression covers.
        AlertDialog.Builder builder = new AlertDialog.Builder(EntrustSecondActivity.this,
                AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("请选择");
        final String[] items = new String[]{"一个月内", "三个月内", "半年内", "观望"};
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(EntrustSecondActivity.this, "选择的期望出售时间为：" + items[which],
                        Toast.LENGTH_SHORT).show();
                // This text becomes hopeTime when the entrust is submitted.
                mTvTime.setText(items[which]);

            }
        });
        builder.show();
    }

    // 倒计时handler
    private Handler handler = new Handler() {
        // Each tick shows mTime, then either schedules the next tick a second later and
        // decrements, or at zero restores the button. With mTime at 3 the button shows 3, 2 and 1
        // a second apart; on the fourth tick 0 is set and at once replaced by the send text, mTime
        // returns to D.SP_CODE_TIME and the click listener is restored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mTvGetcode.setBackgroundResource(R.drawable.btn_getcode_press);
                    mTvGetcode.setText(mTime + getResources().getString(R.string.register_hint_resend));
                    if (mTime <= 0) {
                        // 重置为60
                        mTime = D.SP_CODE_TIME;
                        // 恢复背景
                        mTvGetcode.setBackgroundResource(R.drawable.btn_user_red);
                        mTvGetcode.setText(getResources().getString(R.string.send_vcode));
                        // 恢复获取验证码点击事件
                        mTvGetcode.setOnClickListener(EntrustSecondActivity.this);
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1000);
                        mTime--;
                    }
                    break;

                default:
                    break;
            }
        }
    };

}
