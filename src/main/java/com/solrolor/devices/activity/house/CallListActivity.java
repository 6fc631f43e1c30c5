/*
 * Shows a list of agents passed in by the launching screen and lets the user call or text each one
 * about a house or a community. onCreate reads the house id, name, type and agent list from the
 * intent before initviews binds them, so the adapter and the click handlers see those values. The
 * call button opens a confirm dialog, and dialing starts a call intent and then posts a call
 * record to the server with the same house id and type. The message button opens the messaging app
 * with a prefilled text naming the house.
 */
package com.solrolor.devices.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solrolor.devices.R;
import com.solrolor.devices.adapter.PAdapter;
import com.solrolor.devices.adapter.PViewHolder;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.model.AgentDetailsInfo;
import com.solrolor.devices.model.ApiResult;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.ValidateUtil;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.CustomDialog;
import com.solrolor.devices.view.GlideCircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallListActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private ListView mListView;
	private String mHouseId;
	private String mHouseName;
	private String mType;
	/**
	 * Replaced in onCreate by the list from the AGENTLIST extra, and the adapter is built on
	 * whatever list that leaves here.
	 */
	private List<AgentDetailsInfo> mAgentList = new ArrayList<AgentDetailsInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calllist);
		mHouseId = getIntent().getStringExtra("ID");
		mHouseName = getIntent().getStringExtra("CONTENT");
		mType = getIntent().getStringExtra("TYPE");
		mAgentList = (List<AgentDetailsInfo>) getIntent().getSerializableExtra("AGENTLIST");
		initviews();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected RequestManager mGlide;
	private PAdapter<AgentDetailsInfo> adapter;
	private void initviews() {
		mGlide = Glide.with(this);
		findViewById(R.id.acl_close_iv).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.acl_agent_lv);
		// Each row binds one agent: a circular head image loaded from the server path in item.img,
		// with the same drawable shown while loading and on error, plus the name and memo passed
		// through ValidateUtil, and call and message buttons bound to that agent's phone.
		adapter = new PAdapter<AgentDetailsInfo>(mContext, mAgentList, R.layout.items_calllist) {
			@Override
			public void convert(PViewHolder helper, final AgentDetailsInfo item) {
				ImageView mPic = helper.getView(R.id.icl_head_iv);
				mGlide.load("http://api.example/" + item.img)
				.asBitmap().placeholder(R.drawable.my_agent_head_background_small).error(R.drawable.my_agent_head_background_small)
				.centerCrop().dontAnimate()
				.transform(new GlideCircleTransform(CallListActivity.this))
				.into(mPic);
				TextView mName = helper.getView(R.id.icl_name_tv);
				mName.setText(ValidateUtil.ContentValidate(item.emplname));
				TextView mHyjy = helper.getView(R.id.icl_hyjy_tv);
				mHyjy.setText(ValidateUtil.ContentValidate(item.memo));
				ImageView mCall = helper.getView(R.id.icl_call_iv);
				mCall.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callAgent(item.phone);
					}
				});
				ImageView mMessage = helper.getView(R.id.icl_message_iv);
				mMessage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A type of "1" or "2" sends the text asking about a house listing, and
						// any other value asks about a community, with mHouseName in brackets
						// either way.
						if(mType.equals("1")||mType.equals("2")){	//房源类型
							sendSMS("【示例APP】您好，我想咨询房源：["+mHouseName+"]，请与我联系，谢谢。",item.phone);
						}else{
							sendSMS("【示例APP】您好，我想咨询小区：["+mHouseName+"]，请与我联系，谢谢。",item.phone);
						}
					}
				});
			}
		};
		mListView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acl_close_iv:this.finish();break;
		default:break;
		}
	}
	
	/**
	 * Asks before dialing: the positive button carries the cancel label and only dismisses, while
	 * the negative button dials.
	 */
	private void callAgent(final String phone) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("是否拨打电话：" + phone);
		builder.setTitle("我要看房");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("拨号",new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					// A null or empty phone only shows a no-phone toast, and no call is recorded.
					if (phone != null && !"".equals(phone)) {
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phone));
						startActivity(intent);
						// Runs after startActivity, so if the call intent throws (for instance
						// without call permission) the catch shows a dial-failed toast and no call
						// is counted.
						addCall(mHouseId, phone);
					} else {
						AppUtil.shortToast("暂无联系电话");
					}
				} catch (Exception e) {
					AppUtil.shortToast("拨号失败");
				}
			}
		});
		builder.create().show();
	}
	
	/**
	 * Opens the messaging app addressed to phone with smsBody prefilled, and the user still has to
	 * send it.
	 */
	private void sendSMS(String smsBody,String phone) {
		Uri smsToUri = Uri.parse("smsto:" + phone);
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,smsToUri);
		intent.putExtra("sms_body", smsBody);
		startActivity(intent);
	}
	
	/*添加打电话量*/
	private void addCall(String fid,String phone) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id",fid);
		map.put("phone",phone);
		map.put("type", mType);
		ObjRequest<ApiResult> request = new ObjRequest<ApiResult>(Method.POST,
				"http://api.example/common/call?uid=YOUR_UID", ApiResult.class, map,
				new Response.Listener<ApiResult>() {
					@Override
					public void onResponse(ApiResult data) {
						if(data.getCode()==200){
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// Volley DefaultRetryPolicy with a 3000 ms timeout, one retry and a backoff of 1.0 allows
		// at most two attempts of 3 s each, about 6 s before the error listener runs.
		request.setRetryPolicy(new DefaultRetryPolicy(3 * 1000, 1, 1.0f));
		VolleySingle.getInstance(mContext).getRequestQueue().add(request);
	}
}
