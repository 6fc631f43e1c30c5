/*
 * Fills text views and a circular image from an AgentDetailsInfo given through setAgentInfo, then
 * offers to dial its phone value behind a confirmation dialog. setUiData runs only once, from
 * initView during onCreateView, so setAgentInfo must be called before the view is created for the
 * labels to show that data. A later call still changes the number that the dial button reads,
 * because callAgent reads the field when tapped. Until setAgentInfo is called, every field comes
 * from the empty instance created with the fragment.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragment;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.AgentDetailsInfo;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.ValidateUtil;
import com.solrolor.devices.view.CustomDialog;
import com.solrolor.devices.view.GlideCircleTransform;

public class AgentDetailFragment extends BaseFragment implements OnClickListener{
	private View lay = null;
	private Context mContext;
	private LinearLayout mLlCall;
	private TextView mTvCall;
    private String mToken;
	private ImageView mIvHead;
	private TextView mTvEmpName,mTvEmpGw,mTvEmpJy,mTvEmpMd,mTvCjl,mTvDks;
	/**
	 * Starts as an empty instance so setUiData and callAgent have an object to read when
	 * setAgentInfo was never called; setAgentInfo is expected to pass a non-null value, since both
	 * read its fields directly.
	 */
	private AgentDetailsInfo mAgentDetailsInfo = new AgentDetailsInfo();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        C.showLog("AgentDetailFragment onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		lay = inflater.inflate(R.layout.fragment_agentdetail, container, false);
		initView(lay);
		return lay;
	}

	@Override
	public void onResume() {

        mToken = SharedPrefData.getString("Token","");
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
    /**
     * Only stores the reference; the views are filled from it only if this runs before
     * onCreateView.
     */
    public void setAgentInfo(AgentDetailsInfo info){
        mAgentDetailsInfo = info;
    }
	/**
	 * 初始化界面上的元素
	 * 
	 * @param v
	 */
	private void initView(View v) {
        mContext = getActivity();
        mToken = SharedPrefData.getString("Token","");
        //通话
        mLlCall = (LinearLayout) v.findViewById(R.id.fmd_call_ll);
        mLlCall.setOnClickListener(this);
        mTvCall = (TextView) v.findViewById(R.id.fmd_call_tv);
		/**头像*/
		mIvHead =  (ImageView) v.findViewById(R.id.fad_head_iv);
		/**员工姓名、职位、经营方式、所属门店*/
		mTvEmpName = (TextView) v.findViewById(R.id.fad_name_tv);
		mTvEmpGw = (TextView) v.findViewById(R.id.fad_position_tv);
		mTvEmpJy = (TextView) v.findViewById(R.id.fad_hyjy_tv);
		mTvEmpMd = (TextView) v.findViewById(R.id.fad_dept_tv);
		/**成交量、带看数*/
		mTvCjl = (TextView) v.findViewById(R.id.fad_cjl_tv);
		mTvDks = (TextView) v.findViewById(R.id.fad_dks_tv);
        // Must run after every view above is looked up, since it writes to all of them.
        setUiData();
	}

	private void setUiData() {
		/**头像*/
		mGlide.load("http://apic.realty.example/"+mAgentDetailsInfo.img).asBitmap().placeholder(R.drawable.my_agent_head_background_small).error(R.drawable.my_agent_head_background_small).centerCrop().dontAnimate().transform(new GlideCircleTransform(getActivity())).into(mIvHead);
		/**员工姓名、职位、经营方式、所属门店*/
		mTvEmpName.setText(ValidateUtil.ContentValidate(mAgentDetailsInfo.emplname));
		mTvEmpGw.setText(ValidateUtil.ContentValidate(mAgentDetailsInfo.positionname));
		// This view is hidden and never given text here.
		mTvEmpJy.setVisibility(View.GONE);
		// A fixed label is placed before the deptname value.
		mTvEmpMd.setText( "所属门店："+ ValidateUtil.ContentValidate(mAgentDetailsInfo.deptname));
		/**成交量、带看数*/
		mTvCjl.setText(ValidateUtil.ContentValidate(mAgentDetailsInfo.dealcount));
		mTvDks.setText(ValidateUtil.ContentValidate(mAgentDetailsInfo.dkcount));
        mTvCall.setText(mAgentDetailsInfo.phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
			case R.id.fmd_call_ll:
				callAgent();
				break;
            default:
                break;
        }
    }

	private void callAgent() {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("是否拨打电话："+mAgentDetailsInfo.phone);
		builder.setTitle("我要看房");
		// Dialing is attached to the negative button, and the positive one only dismisses; keep
		// each label with its listener if they are moved.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("拨号", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Read when the button is tapped, so the current info is used rather than the
				// value at dialog creation.
				String phone = mAgentDetailsInfo.phone;
				try {
					// A null or empty number shows a toast instead of starting a call.
					if (null != phone && !"".equals(phone)) {
						// ACTION_CALL places the call directly instead of opening a dialer, so it
						// needs the CALL_PHONE permission; without it a SecurityException reaches
						// the catch below.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + phone));
						getActivity().startActivity(intent);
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
}
