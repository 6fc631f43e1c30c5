/*
 * Resets a forgotten password in two server calls. Tapping the get-code text posts the phone
 * number to request a verification code. Tapping next validates the form and posts the phone, that
 * code and an MD5 hash of the new password. A successful code reply stores its session id in
 * shared preferences, and both requests send the stored id back in an ASP.NET_SessionId cookie.
 * After a code is sent, the Handler counts mTime down once per second and keeps the get-code
 * listener detached until the countdown reaches zero.
 */
package com.solrolor.devices.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseActivity;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.constant.D;
import com.solrolor.devices.model.ApiResult;
import com.solrolor.devices.model.RegisterResult;
import com.solrolor.devices.model.VerifyCode;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.CheckName;
import com.solrolor.devices.utils.MD5Util;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.AppTitleBar;

import java.util.HashMap;
import java.util.Map;

public class ForgetPassActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText mPass,mPhone,mCode;
	private Button mNext;
	private TextView mGetCode;
	private TextView mTitle;
	private AppTitleBar mAtbTitle;
	/**
	 * Seconds left on the resend countdown, shared by onCreate and the Handler. It starts at
	 * D.SP_CODE_TIME and is set back to it when the countdown ends, so each new code restarts the
	 * full wait.
	 */
	private int mTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpass);
		mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
		mTitle = mAtbTitle.getTitleText();
		mTitle.setText(AppUtil.getString(R.string.forgetpw));
		mTime = D.SP_CODE_TIME;
		mPhone = (EditText) findViewById(R.id.afpw_et_phone);
		mGetCode = (TextView) findViewById(R.id.afpw_tv_getcode);
		mGetCode.setOnClickListener(this);
		mCode = (EditText) findViewById(R.id.afpw_et_code);
		mNext = (Button) findViewById(R.id.afpw_bn_next);
		mNext.setOnClickListener(this);
		mPass = (EditText) findViewById(R.id.afpw_et_newpass1);
	}
	
	/**
	 * Only the length is checked. Any non-null 11-character string passes, so "12345678901" is
	 * accepted and a 10-character string is rejected. changePass uses this check, while getVerCode
	 * uses AppUtil.isPhoneNum.
	 */
	private boolean isPhoneNum(String phone){  
        boolean isPhone = false;  
        if(phone != null && phone.length() == 11){  
            isPhone = true;  
        }  
        return isPhone;  
    }
	
	/**
	 * Empty or invalid input only focuses the phone field and shows a toast, and nothing is sent.
	 * Valid input queues a tagged POST and then opens a dialog whose back key can cancel it.
	 */
	private void getVerCode(String phone){

		if (TextUtils.isEmpty(phone)) {
			mPhone.requestFocus();
			AppUtil.shortToast(R.string.register_hint_phone_nonull);
		} else if (!AppUtil.isPhoneNum(phone)) {
			mPhone.requestFocus();
			AppUtil.shortToast(R.string.register_hint_phone_error);
		} else {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("type", "4");
		final ObjRequest<RegisterResult> request = new ObjRequest<RegisterResult>(
				Method.POST,
				"http://api.example/User/SendYZM?uid=YOUR_APP_UID", RegisterResult.class,
				map, new Response.Listener<RegisterResult>() {
					@Override
					public void onResponse(RegisterResult data) {
						C.closePragressDialog();
						C.showLogE(data.toString());
						// On code 200 the session id is saved first, so the reset request's cookie
						// carries it. Removing the click listener and sending message 1 starts the
						// countdown and blocks repeat requests until the Handler restores the
						// listener.
						if (data.getCode() == 200) {
							SharedPrefData.putString("sessionId",data.data.sessionId);
							AppUtil.shortToast(getResources().getString(R.string.vcode_sended));
							mGetCode.setOnClickListener(null);
							handler.sendEmptyMessage(1);
						} else if (data.getMsg()!= null) {
							C.showToastShort(mContext, data.getMsg());
						} else {
							C.showToastShort(mContext, getResources().getString(
											R.string.get_vcode_error));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						C.showToastShort(
								mContext,
								getResources().getString(
										R.string.network_error));
						C.closePragressDialog();
					}
				}) {
			// The cookie is rebuilt from shared preferences each time Volley asks for headers, so
			// it uses whichever session id is stored at send time.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				String sessionid = "ASP.NET_SessionId="+SharedPrefData.getString("sessionId", "");
				HashMap<String , String> headers = new HashMap<String, String>();
				headers.put("Cookie", sessionid);
				return headers;
			};
		};
		// The dialog's back-key listener passes this tag to cancelAll, so only this request is
		// cancelled.
		request.setTag("getCode");
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
		C.openPragressDialog(mContext,
				new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Only the back key's release is acted on, so one press cancels once.
						// Every branch returns false, which leaves the key unconsumed for the
						// dialog.
						if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
							return false;
						}
						if (VolleySingle.getInstance(mContext).getRequestQueue() != null) {
							VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getCode");
						}
						return false;
					}
				}, getResources().getString(R.string.get_vcode));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.afpw_tv_getcode:
			getVerCode(mPhone.getText().toString());
			break;
		case R.id.afpw_bn_next:
			// The text is passed untrimmed, so surrounding spaces count toward the password length
			// and go into the password checks.
			changePass(mPhone.getText().toString(),mCode.getText().toString(),mPass.getText().toString());
			break;
		default:
			break;
		}
	}
	
	// Counts down the resend button once per second, re-enabling it at zero
	private Handler handler = new Handler() {
		// Only message 1 is handled. With mTime at 3, the ticks show 3, 2 and 1, each posting the
		// next tick a second later and decrementing. The fourth tick, about three seconds after
		// sending, resets mTime and restores the send label, the red background and the click
		// listener.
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
					mGetCode.setOnClickListener(ForgetPassActivity.this);
				} else {
					handler.sendEmptyMessageDelayed(1, 1000);
					mTime--;
				}
			}
		};
	};
	@Override
	protected void onDestroy() {
		// Removes pending countdown ticks so no delayed message touches the views after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * The checks run in order, and the first failure shows its toast and stops. They are: empty
	 * phone, an 11-character phone, empty code, empty password, a length from D.SP_PASS_LEN_MIN to
	 * D.SP_PASS_LEN_MAX inclusive, then CheckName.checkUserName on the password.
	 */
	private void changePass(String phone,String code,String password){
		if (phone.equals("")) {
			C.showToastShort(mContext, "手机号不能为空");
		} else if (!isPhoneNum(phone)) {
			C.showToastShort(mContext, "请输入正确的手机号码");
		} else if (code.equals("")) {
			C.showToastShort(mContext, "验证码不能为空");
		} else if (password.equals("")) {
			C.showToastShort(mContext, "密码不能为空");
		} else if (password.length() < D.SP_PASS_LEN_MIN || password.length() > D.SP_PASS_LEN_MAX) {
			C.showToastShort(mContext, "密码长度应为6-16个字符");
		} else if(!CheckName.checkUserName(password)){
			C.showToastShort(mContext, "密码只能是数字和字母组成");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", phone);
			map.put("yzm", code);
			// The plain password never enters the map; only its MD5 hash is posted.
			map.put("pwd", MD5Util.getMD5(password));
			map.put("type", "2");

			final ObjRequest<VerifyCodeResult> request = new ObjRequest<VerifyCodeResult>(
					Method.POST, "https://api.example/User/RegisterOrUpdate?uid=YOUR_APP_UID", VerifyCodeResult.class,
					map, new Response.Listener<VerifyCodeResult>() {
						@Override
						public void onResponse(VerifyCodeResult data) {
							// A 200 reply closes the screen. Any other code shows the server's msg
							// and leaves the form filled, so the user can retry.
							if (data.getCode() == 200) {
								C
										.showToastShort(mContext, "密码修改成功,请用新密码登录");
								finish();
							} else {
								C.showToastShort(mContext, data.getMsg());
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
					HashMap<String , String> headers = new HashMap<String, String>();
					headers.put("Cookie", sessionid);
					return headers;
				};
			};
			request.setTag("changePass");
			C
					.openPragressDialog(mContext,
							new DialogInterface.OnKeyListener() {

								@Override
								public boolean onKey(DialogInterface dialog,
										int keyCode, KeyEvent event) {
									if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
										return false;
									}

									if (VolleySingle.getInstance(mContext)
											.getRequestQueue() != null) {
										VolleySingle.getInstance(mContext)
												.getRequestQueue()
												.cancelAll("changePass");
									}
									return false;
								}
							}, "修改密码");

			VolleySingle.getInstance(mContext).getRequestQueue()
					.add(request);
		}
	}
	
	/**
	 * Response type for the reset call: the shared ApiResult fields plus a VerifyCode result. The
	 * listener reads only its code and message.
	 */
	private class VerifyCodeResult extends ApiResult {
		VerifyCode result;
	}
}
