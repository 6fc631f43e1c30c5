/*
 * Lets the user submit a code typed into one text field, posting it with the stored token to a
 * remote endpoint through the shared Volley queue. initView wires the button, the click runs
 * addAgent, and the response listener either shows a success toast and finishes the host activity
 * or shows the message the server returned. The token is read from SharedPrefData when the view is
 * built and again on every resume. Requests carry a tag so onDestroy can cancel any still pending.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.ApiResult;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;

import java.util.HashMap;
import java.util.Map;

/**
 * Must be attached to an activity before its view is created, since initView takes mContext from
 * getActivity().
 */
public class AgentAddFragment extends BaseFragment implements OnClickListener{
	private View lay = null;
	private Context mContext;
	private EditText mEtYQM;
	private Button mBtOK;
	private String mToken;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        C.showLog("AgentAddFragment onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		lay = inflater.inflate(R.layout.fragment_agentadd, container, false);
		initView(lay);
		return lay;
	}

	@Override
	public void onResume() {

        // Refreshes the token on each resume so a value stored while the fragment was paused is
        // sent with the next click; a missing key gives an empty string.
        mToken = SharedPrefData.getString("Token","");
		super.onResume();
	}
	@Override
	public void onDestroy() {
		// Cancels by the same tag set on the request in addAgent, so its listeners are not run
		// after the fragment is gone.
		VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("addAgent");
		super.onDestroy();
	}
	/**
	 * 初始化界面上的元素
	 * 
	 * @param v
	 */
	private void initView(View v) {
        mContext = getActivity();
        mToken = SharedPrefData.getString("Token","");
        mEtYQM = (EditText) v.findViewById(R.id.faa_invite_et);
        mBtOK = (Button) v.findViewById(R.id.faa_invite_bt);
        mBtOK.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.faa_invite_bt:
                // Reads the field at click time, so edits made after the view was built are
                // included.
                addAgent(mToken,mEtYQM.getText().toString());
                break;

            default:
                break;
        }
    }

    private void addAgent(String token, String yqm) {
        // TextUtils.isEmpty is true for null or an empty string, but a field holding only spaces
        // passes and is sent unchanged.
        if(TextUtils.isEmpty(yqm)){
            mEtYQM.requestFocus();
            AppUtil.shortToast(R.string.register_invite_toask);
        } else {
            // Both values are handed to ObjRequest as parameters named token and yqm; an empty
            // token is still sent.
            Map <String, String> map = new HashMap<String,String>();
            map.put("token",token);
            map.put("yqm",yqm);
            ObjRequest<ApiResult> objRequest = new ObjRequest<ApiResult>(Request.Method.POST, "https://apic.realty.example/mine/addbroker?uid=YOUR_UID", ApiResult.class, map, new Response.Listener<ApiResult>(){

                @Override
                public void onResponse(ApiResult data) {
                    // Only code 200 counts as success; any other code shows the server's own
                    // message.
                    if (data.getCode() == 200) {
                        Toast.makeText(mContext, getResources().getString(R.string.toast_operation_success), Toast.LENGTH_SHORT).show();
						// Finishing the host activity closes this screen, which also destroys this
						// fragment.
						getActivity().finish();

                    } else {
                        Toast.makeText(mContext, data.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    C.closePragressDialog();
                }

            }, new Response.ErrorListener(){

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    // The error is not inspected, so timeouts and server errors all show the same
                    // network-error text.
                    Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    C.closePragressDialog();
                }

            });
            objRequest.setTag("addAgent");
			// Sets a 3000 ms first timeout with Volley's default retry count and backoff
			// multiplier; with the defaults of one retry and multiplier 1, the retry waits 3000 +
			// 3000 × 1 = 6000 ms.
			objRequest.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			VolleySingle.getInstance(mContext).getRequestQueue().add(objRequest);
        }
    }

}
