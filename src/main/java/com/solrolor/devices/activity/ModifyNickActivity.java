/*
 * Changes the user's nickname by posting the trimmed input with the stored token and password. On
 * a 200 reply the name is saved under userAlias and returned to the caller as a RESULT_OK extra
 * keyed RESULT_NICK_NAME. Pressing back while the submit dialog is up cancels the request by its
 * tag.
 */
package com.solrolor.devices.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseActivity;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.ApiResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.AppTitleBar;

import java.util.HashMap;
import java.util.Map;

public class ModifyNickActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Extra key for the returned nickname; the caller reads the result under this name.
	 */
	public static final String RESULT_NICK_NAME = "nickName";
	private EditText mNickname;
	private View mNext;
	private AppTitleBar mAtbTitle;
	private String mToken;
	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nickname);
		initView();
	}

	private void initView() {
		// The token is read once when the view is built, so a change to it while this screen is
		// open is not picked up.
		mToken = SharedPrefData.getString("Token",
				"");
		mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
		mTitle = mAtbTitle.getTitleText();
		mTitle.setText("修改昵称");
		mNickname = (EditText) findViewById(R.id.amn_et_nickname);
		mNext = (Button) findViewById(R.id.amn_bn_ok);
		mNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.amn_bn_ok:
			// Trimming makes a name of only spaces count as empty and keeps outer spaces out of
			// the saved name.
			final String newNickname = mNickname.getText().toString().trim();
			if (newNickname.length() == 0) {
				C
						.showToastShort(mContext, getString(R.string.toast_input_not_null));
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", mToken);
				map.put("alias", newNickname);
				map.put("password", SharedPrefData.getString("passWord", ""));
				map.put("type", "2");
				final ObjRequest<ApiResult> request = new ObjRequest<ApiResult>(
						Method.POST, "https://api.example/User/RegisterOrUpdate?uid=YOUR_APP_UID",
						ApiResult.class, map, new Response.Listener<ApiResult>() {
							@Override
							public void onResponse(ApiResult data) {
								// The local alias changes only after the server accepts, so a
								// failed reply leaves the stored name as it was.
								if (data.getCode() == 200) {
									SharedPrefData.putString("userAlias", newNickname);
									C
											.showToastShort(mContext, getString(R.string.toast_operation_success));
									Intent resultIntent = new Intent();
									resultIntent.putExtra(RESULT_NICK_NAME, newNickname);
									setResult(Activity.RESULT_OK, resultIntent);
									finish();
								} else {
									C.showToastShort(mContext, data.getMsg());
								}
								// C.closePragressDialog runs after either branch, including after
								// finish().
								C.closePragressDialog();
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								C.showToastShort(mContext, getResources().getString(R.string.network_error));
								C.closePragressDialog();
							}
						});
				request.setTag("changeNick");
				C
						.openPragressDialog(mContext,
								new DialogInterface.OnKeyListener() {

									@Override
									public boolean onKey(
											DialogInterface dialog,
											int keyCode, KeyEvent event) {

										// Handles only the back key's release. Unlike the
										// listeners in the other screens, it also calls
										// C.closePragressDialog itself after cancelling.
										if (keyCode != KeyEvent.KEYCODE_BACK
												|| event.getAction() != KeyEvent.ACTION_UP) {
											return false;
										}
										if (VolleySingle.getInstance(mContext)
												.getRequestQueue() != null) {
											VolleySingle.getInstance(mContext)
													.getRequestQueue()
													.cancelAll("changeNick");
										}
										C.closePragressDialog();
										return false;
									}
								}, getString(R.string.toast_submit_in_progress));

				// The back-key listener's cancelAll matches the tag set above.
				VolleySingle.getInstance(mContext).getRequestQueue()
						.add(request);
			}
			break;
		default:
			break;
		}
	}

}
