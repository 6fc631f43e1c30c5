/*
 * Runs a phone-number sign-up screen in two steps: the user first requests an SMS verification
 * code, then submits phone, code, password and an optional invite code. getVerCode checks the
 * phone and posts the code request. A 200 reply stores the returned session id in SharedPrefData,
 * detaches the code button and starts the handler countdown. Both requests send the stored id back
 * as an ASP.NET_SessionId cookie, so registration relies on a code request having succeeded first.
 * The register button runs checkPass, which hands off to registerUser to validate the remaining
 * fields and post the MD5-hashed password; a 200 reply finishes the activity.
 */
package com.solrolor.devices.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.MD5Util;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.AppTitleBar;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {
	private Button Register_Btton;// 注册按钮
	private TextView Register_GetCode;// 获取验证码按钮
	private EditText Register_Pass;// 用户密码
	private EditText Register_Phone;// 手机号
	private EditText Register_Code;// 验证码
	private EditText Register_Invite;// 邀请码
	private ImageView ivCheck;// 同意用户协议&app隐私 勾选框
	private TextView Register_Check_Text;// 同意用户协议&app隐私 文字
	private TextView Register_Private_Text;// app隐私
	/**
	 * Starts true in init; registerUser refuses to send anything while it is false.
	 */
	private boolean isCheck;// 是否同意
	/**
	 * Seconds left in the resend countdown, reset to D.SP_CODE_TIME in init and again whenever the
	 * countdown reaches zero.
	 */
	private int mTime;// 倒计时秒数
	private AppTitleBar mAtbTitle;
	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		init();
	}

	@Override
	protected void onDestroy() {
		// Drops any pending countdown message so the handler no longer touches this activity's
		// views after it is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void init() {
		isCheck = true;
		mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
		mTitle = mAtbTitle.getTitleText();
		mTitle.setText(AppUtil.getString(R.string.register_hint_user));
		mTime = D.SP_CODE_TIME;
		Register_Pass = (EditText) findViewById(R.id.register_pass);
		Register_Phone = (EditText) findViewById(R.id.register_phone);
		Register_Code = (EditText) findViewById(R.id.register_code);
		Register_Invite = (EditText) findViewById(R.id.register_invite);
		Register_GetCode = (TextView) findViewById(R.id.register_getcode);
		Register_GetCode.setOnClickListener(this);
		ivCheck = (ImageView) findViewById(R.id.register_check);
		ivCheck.setOnClickListener(this);
		Register_Check_Text = (TextView) findViewById(R.id.register_check_text);
		Register_Check_Text.setOnClickListener(this);
        Register_Btton = (Button) findViewById(R.id.register_button);
        Register_Btton.setOnClickListener(this);
		// Uses D.SP_PASS_LEN_MAX, the same upper bound that checkPass enforces again before
		// registering.
		AppUtil.dynamicTextLength(Register_Pass, D.SP_PASS_LEN_MAX, getResources()
				.getString(R.string.passwordlength));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_getcode:
			getVerCode(Register_Phone.getText().toString());
			break;
		case R.id.register_check:
			// Flips isCheck and swaps the checkbox image to match, so the image always mirrors the
			// flag.
			if (isCheck) {
				ivCheck.setImageResource(R.drawable.bill_nocheck);
				isCheck = false;
			} else {
				ivCheck.setImageResource(R.drawable.bill_checked);
				isCheck = true;
			}
			break;
		case R.id.register_check_text:
			// Only shows the policy text in a cancelable dialog; it does not change isCheck.
			new AlertDialog.Builder(this).setMessage(getString(R.string.app_policy))
					.setCancelable(true).show();
			break;
		case R.id.register_button:
			 // Registration starts with the password checks; phone, code and invite code are
			 // validated afterwards in registerUser.
			 checkPass(Register_Pass.getText().toString());
			 break;
		default:
			break;
		}
	}

	/**
	 * 判断密码格式
	 * 
	 * @param pass
	 */
	private void checkPass(String pass) {
		// Checks run in order: empty, then length, then AppUtil.checkUserPass. The first failure
		// focuses the field, shows a toast and stops. Both bounds are inclusive, so a password of
		// exactly D.SP_PASS_LEN_MIN characters passes the length check.
		if (TextUtils.isEmpty(pass)) {
            Register_Pass.requestFocus();
            AppUtil.shortToast(R.string.register_hint_pwd_nonull);
		} else {
			int len = pass.length();
			if (len < D.SP_PASS_LEN_MIN || len > D.SP_PASS_LEN_MAX) {
				Register_Pass.requestFocus();
                AppUtil.shortToast(String.format(
                        getResources().getString(R.string.register_hint_pwd_length), D.SP_PASS_LEN_MIN, D.SP_PASS_LEN_MAX));
			} else {

				if (!AppUtil.checkUserPass(pass)) {
					Register_Pass.requestFocus();
                    AppUtil.shortToast(R.string.register_hint_pwd);
				} else {

                     // Reads the password from the field again rather than using pass; it is the
                     // same text that was just checked.
                     registerUser(Register_Phone.getText().toString(),
                     Register_Code.getText().toString(),Register_Pass.getText().toString());
				}
			}
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerCode(String phone) {
		// The phone must be non-empty and pass AppUtil.isPhoneNum before any request is queued.
		if (TextUtils.isEmpty(phone)) {
			Register_Phone.requestFocus();
            AppUtil.shortToast(R.string.register_hint_phone_nonull);
			return;
		}else if (!AppUtil.isPhoneNum(phone)) {
			Register_Phone.requestFocus();
            AppUtil.shortToast(R.string.register_hint_phone_error);
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("type","1");
		ObjRequest<RegisterResult> request =  new ObjRequest<RegisterResult>(
				Request.Method.POST, "http://api.example/User/SendYZM?uid=YOUR_UID", RegisterResult.class, map,
				new Response.Listener<RegisterResult>() {
					@Override
					public void onResponse(RegisterResult data) {
						// The progress dialog is closed first on every parsed reply, whatever its
						// code.
						C.closePragressDialog();
						C.showLogE(data.toString());
						if (data.getCode()==200) {
							// The later registration request reads this id in its getHeaders, so
							// both requests share one server session.
							SharedPrefData.putString("sessionId",data.data.sessionId);
                            AppUtil.shortToast(getResources().getString(R.string.vcode_sended));
							// Detaching the listener blocks repeat requests until the countdown
							// reaches zero and reattaches it.
							Register_GetCode.setOnClickListener(null);
							// Sends the first tick at once; each tick then schedules the next.
							handler.sendEmptyMessage(1);
							
						}else {
							// Non-200 replies show the server's message when there is one,
							// otherwise a generic error string.
							if (data.getMsg()!=null) {
								C.showToastShort(mContext,data.getMsg());
							}else {
								C.showToastShort(mContext, getResources().getString(R.string.get_vcode_error));
							}
						}


					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						C.showToastShort(mContext, getResources().getString(R.string.network_error));
						C.closePragressDialog();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// If no id has been stored yet, the cookie is sent with an empty value.
				String sessionid = "ASP.NET_SessionId="+SharedPrefData.getString("sessionId", "");
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", sessionid);
				return headers;
			}
		};
		// The tag lets the back-key listener below cancel only this request through
		// cancelAll("getCode").
		request.setTag("getCode");
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
		C.openPragressDialog(mContext, new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface arg0, int arg1,
							KeyEvent arg2) {
						// Only the release of the back key cancels; other keys and the key-down
						// event fall through. Both paths return false, so the dialog still gets
						// its default back handling.
						if (arg1 != KeyEvent.KEYCODE_BACK || arg2.getAction() != KeyEvent.ACTION_UP) {
							return false;
						}
						if (VolleySingle.getInstance(mContext)
								.getRequestQueue() != null) {
							VolleySingle.getInstance(mContext)
									.getRequestQueue().cancelAll("getCode");
						}
						return false;
					}
				}, getResources().getString(R.string.get_vcode));
	}

	/**
	 * 注册
	 * 
	 * @param phone
	 * @param code
	 * @param password
	 */
	private void registerUser(String phone,String code,String password) {
		if (TextUtils.isEmpty(phone)) {
			Register_Phone.requestFocus();
            AppUtil.shortToast(R.string.register_hint_phone_nonull);
			return;
		}else if (!AppUtil.isPhoneNum(phone)) {
			Register_Phone.requestFocus();
            AppUtil.shortToast(R.string.register_hint_phone_error);
			return;
		}else if (TextUtils.isEmpty(code)) {
			Register_Code.requestFocus();
            AppUtil.shortToast(R.string.register_code_hint);
			return;
		}else if (!(Register_Invite.getText().toString().length()==6)&& !Register_Invite.getText().toString().equals("")) {
			Register_Invite.requestFocus();
            AppUtil.shortToast(R.string.register_invite_toask);
			return;
		}else if (!isCheck) {
            AppUtil.shortToast(R.string.register_hint_agree_clause);
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", phone);
		map.put("phone", phone);
		// Only the password is hashed with MD5; the phone is sent both as username and as phone.
		map.put("pwd",MD5Util.getMD5(password));
		map.put("yzm", code);
		map.put("type", "1");
		map.put("yqm", Register_Invite.getText().toString());
		ObjRequest<LoginResult> request = new ObjRequest<LoginResult>(
				Request.Method.POST, "https://api.example/User/RegisterOrUpdate?uid=YOUR_UID", LoginResult.class, map,
				new Response.Listener<LoginResult>() {
					@Override
					public void onResponse(LoginResult data) {
						// A 200 reply closes the screen; any other code shows the server's
						// message. The dialog is closed after either branch.
						if (data.getCode() == 200) {
							Toast.makeText(mContext,
									getResources()
											.getString(R.string.register_hint_success),
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(mContext, data.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
						C.closePragressDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						C.showToastShort(mContext, getResources().getString(R.string.network_error));
						C.closePragressDialog();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				String sessionid = "ASP.NET_SessionId="+SharedPrefData.getString("sessionId", "");
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", sessionid);
				return headers;
			}
		};
		// Tagged so the back-key listener below can cancel it with cancelAll("registerUser").
		request.setTag("registerUser");
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
		C.openPragressDialog(mContext, new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface arg0, int arg1,
							KeyEvent arg2) {
						if (arg1 != KeyEvent.KEYCODE_BACK || arg2.getAction() != KeyEvent.ACTION_UP) {
							return false;
						}
						if (VolleySingle.getInstance(mContext)
								.getRequestQueue() != null) {
							VolleySingle.getInstance(mContext)
									.getRequestQueue().cancelAll("registerUser");
						}
						return false;
					}
				}, getResources().getString(R.string.register_hint_user));
	}

	/**
	 * 倒计时
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Each tick shows the pressed background and the remaining seconds followed by the
				// resend text.
				Register_GetCode.setBackgroundResource(R.drawable.btn_getcode_press);
				Register_GetCode.setText(mTime + getResources().getString(R.string.register_hint_resend));
				// Starting from N, successive ticks show N, N-1, ..., 0. The tick that shows 0
				// resets mTime, restores the red background and text, and reattaches the click
				// listener, so the countdown lasts about N seconds.
				if (mTime <= 0) {
					mTime = D.SP_CODE_TIME;
					Register_GetCode.setBackgroundResource(R.drawable.btn_user_red);
					Register_GetCode.setText(getResources().getString(R.string.send_vcode));
					Register_GetCode.setOnClickListener(RegisterActivity.this);
				} else {
					// The next tick is scheduled before mTime is decremented, so that tick
					// displays the decremented value.
					sendEmptyMessageDelayed(1, 1000L);
					mTime--;
				}
				break;
			default:
				break;
			}
		}
	};
}
