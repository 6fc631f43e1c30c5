/*
 * Loads the user's own agent from the server and puts one of three kinds of content into the
 * container. onCreate reads the stored token, sets the title and sends one tagged POST request. A
 * successful reply with a non-empty image shows the agent detail fragment, and a successful reply
 * without one shows the add-agent fragment. A non-200 code or a network error shows a failure view
 * whose retry sends the request again. A loading placeholder is shown while the request is
 * pending, and onDestroy cancels any request that is still queued under the same tag.
 */
package com.solrolor.devices.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.AgentAddFragment;
import com.solrolor.devices.fragment.AgentDetailFragment;
import com.solrolor.devices.model.AgentDetailsInfo;
import com.solrolor.devices.model.AgentDetailsResult;
import com.solrolor.devices.utils.ObjRequest;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.VolleySingle;
import com.solrolor.devices.view.AppTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的专属经纪人
 */
public class MyAgentActivity extends BaseFragmentActivity {

    //标题栏
    private AppTitleBar mAtbTitle;
    //我的专属经纪人数据
    private AgentDetailsInfo mAgentDetailsInfo=new AgentDetailsInfo();
    //标题
    private TextView mTitle;
    //存储Token的变量
    private String mToken;
    //添加经纪人Fragment
    private AgentAddFragment mAddAgentF;
    //我的经纪人详情Fragment
    private AgentDetailFragment mMyAgentF;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myagent);
        iniView();
    }

    @Override
    public void onDestroy() {
        // The tag cancelled here must stay equal to the one set in getMyAgent; otherwise a late
        // reply could still arrive and touch fragments of a destroyed activity.
        VolleySingle.getInstance(mContext).getRequestQueue().cancelAll("getMyAgent");
        super.onDestroy();
    }

    //数据初始化
    private void iniView() {
        // getMyAgent runs right after this line, so the value read here is the token that goes
        // into the first request. The default is an empty string when nothing is stored.
        mToken= SharedPrefData.getString("Token","");
        mAtbTitle= (AppTitleBar) findViewById(R.id.bfa_atb_bar);
        mTitle=mAtbTitle.getTitleText();
        mTitle.setText("我的专属经纪人");
        //判断用户是否拥有经纪人
        getMyAgent();
    }

    @Override
    public void onResume() {
        //重新获取Token值
        mToken=SharedPrefData.getString("Token","");
        // onCreate has already sent the first request by this point, so the refreshed token only
        // affects later calls, such as a retry from the failure view.
        super.onResume();
    }

    //获取用户的专属经纪人,并切换相应的fragment
    private void getMyAgent() {
        //请求路径
        String url= "https://api.housing.example/mine/mybroker?uid=YOUR_UID";
        //传参
        Map<String,String> map=new HashMap<>();
        // The token is sent as a POST form parameter. If the user has no stored token, it is an
        // empty string.
        map.put("token",mToken);

        ObjRequest<AgentDetailsResult> request=new ObjRequest<>(Request.Method.POST,url, AgentDetailsResult.class,map, new Response.Listener<AgentDetailsResult>() {
            @Override
            public void onResponse(AgentDetailsResult data) {
                // A code other than 200 is treated as a failure, and the server's own message is
                // shown with a retry.
                if (data.getCode()==200){
                    //若获取到User的Agent信息，且图片段不为空时，则显示用户的经纪人的详情
                    if (data.data.img!=null&&!data.data.img.equals("")){
                        mAgentDetailsInfo=data.data;
                        FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
                        // The detail fragment is created once and reused on later replies. Its
                        // agent info is set only when it is created, so later replies do not pass
                        // the new data to the existing instance.
                        if (mMyAgentF==null){
                            mMyAgentF=new AgentDetailFragment();
                            mMyAgentF.setAgentInfo(mAgentDetailsInfo);
                        }
                        ft.replace(R.id.bfa_fl_container,mMyAgentF);
                        // commitAllowingStateLoss lets the replace go through even if the reply
                        // arrives after the activity saved its state, where a plain commit would
                        // throw an IllegalStateException.
                        ft.commitAllowingStateLoss();
                    } else {
                        //若用户尚未拥有经纪人，则请用户添加经纪人
                        FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
                        if (mAddAgentF==null){
                            mAddAgentF=new AgentAddFragment();
                        }
                        ft.replace(R.id.bfa_fl_container,mAddAgentF);
                        ft.commitAllowingStateLoss();
                    }
                } else {
                    // The retry calls getMyAgent again, which shows the loading placeholder once
                    // more and sends a new request with the current mToken.
                    setUpdateFailFragment(data.getMsg(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getMyAgent();
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure has no server message, so a fixed network-error string from
                // resources is shown instead, with the same retry.
                setUpdateFailFragment(mContext.getResources().getString(R.string.network_error), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMyAgent();
                    }
                });
            }
        });
        // The placeholder goes in before the request is queued, so it stays visible until one of
        // the listeners above replaces the container content.
        setUpdatingFragment("");
        request.setTag("getMyAgent");
        VolleySingle.getInstance(mContext).getRequestQueue().add(request);
    }





}
