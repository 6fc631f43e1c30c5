/*
 * Confirmation screen at the end of the entrust flow, with two exits. Going home closes the
 * activities tracked by ActivityManager and then finishes this one. Viewing the list opens the
 * login screen when no user id is stored; otherwise it closes the tracked activities and opens
 * MyEntrustActivity.
 */
package com.solrolor.devices.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.activity.me.MyEntrustActivity;
import com.solrolor.devices.base.BaseActivity;
import com.solrolor.devices.utils.ActivityManager;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.view.AppTitleBar;

public class EntrustThirdActivity extends BaseActivity implements View.OnClickListener {

    private AppTitleBar mAtbTitle;
    private RelativeLayout mRlTitle;
    private TextView mTitle;
    private ImageView mBtnLeft;
    private Button mBtGoMain, mBtGoList; // 返回首页，进入列表查看

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrustthird);
        // Registering lets a later closeActivitys call include this screen as well.
        ActivityManager.getInstance().addActivity(this);
        iniView();
    }

    /**
     * 初始化控件
     */
    private void iniView() {
        // 标题栏
        mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
        mRlTitle = mAtbTitle.getTitleView();
        mRlTitle.setBackgroundColor(getResources().getColor(R.color.btn_color));
        mTitle = mAtbTitle.getTitleText();
        mTitle.setTextColor(getResources().getColor(R.color.white));
        mTitle.setText("在线委托");
        mBtnLeft = mAtbTitle.getLeftBtn();
        mBtnLeft.setBackgroundResource(R.drawable.title_back);

        // 返回首页按钮
        mBtGoMain = (Button) findViewById(R.id.aet_gomain_bt);
        mBtGoMain.setOnClickListener(this);
        mBtGoList = (Button) findViewById(R.id.aet_golist_bt);
        mBtGoList.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aet_gomain_bt:
                // 关闭活动
                ActivityManager.getInstance().closeActivitys();
                finish();
                break;
            case R.id.aet_golist_bt:
                // 判断是否已经登录
                if (SharedPrefData.getInt("userId", -1) <= 0) {
                    Intent intent = new Intent(this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    // The tracked flow screens are closed before the list opens, so back from the
                    // list does not return into the flow.
                    ActivityManager.getInstance().closeActivitys();
                    Intent intent = new Intent(this, MyEntrustActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
