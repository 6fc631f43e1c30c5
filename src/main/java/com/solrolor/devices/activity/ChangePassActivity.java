/*
 * Lets a logged-in user change their password. After local checks on the three fields, a POST
 * carries the stored token and MD5 hashes of the old and new passwords. On success the local user
 * id and alias are cleared, the login screen is opened and every activity registered with
 * ActivityManager is closed, including this one, which registers itself in onCreate. A progress
 * dialog covers the request, and a back key release cancels it by its request tag.
 */
package com.solrolor.devices.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseActivity;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.constant.D;
import com.solrolor.devices.model.ApiResult;
import com.solrolor.devices.utils.ActivityManager;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.MD5Util;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.AppTitleBar;

import java.util.HashMap;
import java.util.Map;

public class ChangePassActivity extends BaseActivity implements View.OnClickListener
{
	private EditText mOldPass;
	private EditText mNewPass;
	private EditText mReNewPass;
	private Button mNext;
	private AppTitleBar mAtbTitle;
	private TextView mTitle;
	private PopupWindow mPopWindow;
	private String mToken;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepass);
		ActivityManager.getInstance().addActivity(this);
		init();
	}

	private void init()
	{
		// The token is read once here. An empty string is sent if none was stored.
		mToken = SharedPrefData.getString("Token", "");

		mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
		mTitle = mAtbTitle.getTitleText();
		mTitle.setText(AppUtil.getString(R.string.change_pass_title));

		mOldPass = (EditText) findViewById(R.id.acp1_et_oldpass);
		mNewPass = (EditText) findViewById(R.id.acp1_et_newpass);
		mReNewPass = (EditText) findViewById(R.id.acp1_et_newpass_ok);
		mNext = (Button) findViewById(R.id.acp1_bn_next);
		mNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.acp1_bn_next:
				checkOldPass(mOldPass.getText().toString(), mNewPass.getText().toString(), mReNewPass.getText().toString());
				break;

			default:
				break;
		}
	}

	/**
	 * check the entered passwords and submit the change.
	 * 
	 * @param oldPw
	 *            the old password
	 * @param newPw
	 *            the new password
	 * @param newPw1
	 *            the repeated new password
	 */
	private void checkOldPass(String oldPw, String newPw, String newPw1)
	{
		// Checks run in order and stop at the first failure, each with its own toast: old field
		// empty, new fields empty, mismatch, character set, then length.
		if (TextUtils.isEmpty(oldPw))
		{
			AppUtil.shortToast("现密码不能为空");
			return;
		}

		if (TextUtils.isEmpty(newPw) || TextUtils.isEmpty(newPw1))
		{
			AppUtil.shortToast("新密码不能为空");
			return;
		}

		if (!newPw.equals(newPw1))
		{
			AppUtil.shortToast(R.string.twopasswordnotsame);
			return;
		}

		if (!AppUtil.checkUserPass(newPw))
		{
			AppUtil.shortToast("密码只能是数字和字母组成");
			return;
		}

		int oldPwLen = oldPw.length();
		int newPwLen = newPw.length();
		int newPwLen1 = newPw1.length();
		// Each of the three lengths must lie within the D.SP_PASS_LEN_MIN..SP_PASS_LEN_MAX range,
		// ends included. The old one is checked too, even though its characters are not.
		if (oldPwLen < D.SP_PASS_LEN_MIN || oldPwLen > D.SP_PASS_LEN_MAX || newPwLen < D.SP_PASS_LEN_MIN || newPwLen > D.SP_PASS_LEN_MAX || newPwLen1 < D.SP_PASS_LEN_MIN || newPwLen1 > D.SP_PASS_LEN_MAX)
		{
			AppUtil.shortToast("密码长度应为6～16个字符");
			return;
		}

		submitChangePass(mToken, oldPw, newPw);
	}

	/**
	 * submit change password result.
	 * 
	 * @param token
	 *            the token
	 * @param oldPwd
	 *            the old password
	 * @param newPwd
	 *            the new password
	 */
	private void submitChangePass(String token, String oldPwd, String newPwd)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		// Only MD5 hashes of the passwords are sent, never the plain text.
		map.put("ypwd", MD5Util.getMD5(oldPwd));
		map.put("pwd", MD5Util.getMD5(newPwd));
		map.put("type", "2");

		ObjRequest<ApiResult> objRequest = new ObjRequest<ApiResult>(Request.Method.POST, "https://api.example/User/RegisterOrUpdate?uid=YOUR_APP_UID", ApiResult.class, map, new Response.Listener<ApiResult>()
		{
			@Override
			public void onResponse(ApiResult data)
			{
				// The dialog is closed before the result is inspected, so it goes away on both
				// success and a non-200 code.
				C.closePragressDialog();
				if (data.getCode() == 200)
				{
					// Storing -1 and an empty alias logs the user out locally, which is why the
					// toast asks them to sign in again.
					SharedPrefData.putInt("userId", -1);
					SharedPrefData.putString("userAlias", "");

					if (mPopWindow != null)
					{
						mPopWindow.dismiss();
					}
					AppUtil.shortToast("密码修改成功，请重新登录");
					startActivity(new Intent(mContext, UserLoginActivity.class));
					// Runs after startActivity, so the login screen is already launched while the
					// registered activities, this one included, are closed.
					ActivityManager.getInstance().closeActivitys();
				} else
				{
					AppUtil.shortToast(data.getMsg().toString());
				}
			}

		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				C.showToastShort(mContext, getResources().getString(R.string.network_error));
				C.closePragressDialog();
			}
		});
		// The tag must match the one passed to cancelAll in the dialog's key listener.
		objRequest.setTag("submitChangePass");
		VolleySingle.getInstance(mContext).getRequestQueue().add(objRequest);
		// The dialog opens after the request is queued. Closing it is left to the response or
		// error listeners.
		C.openPragressDialog(mContext, new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				// Only the release of the back key acts, so one press cancels once rather than on
				// both the down and up events.
				if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
					return false;
				}
				if (VolleySingle.getInstance(mContext).getRequestQueue() != null)
				{
					VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("submitChangePass");
				}
				// Returns false even after cancelling, so the dialog still handles the back key in
				// its default way.
				return false;
			}
		}, "提交修改");
	}
}
