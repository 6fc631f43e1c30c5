/*
 * Base activity that installs a title bar with left and right controls and a container,
 * bfa_fl_container, for state fragments. The view fields are bound in onCreate, so every setter
 * works only after it. The state-swap methods each build a new Updating, UpdateFail or
 * UpdateNetFail fragment, or take a caller's fragment, and replace whatever the container holds.
 * Each swap is wrapped in try/catch, so a failure is only printed. onPause and onResume report the
 * page to the MobclickAgent analytics library.
 */
package com.solrolor.devices.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.fragment.UpdateFail;
import com.solrolor.devices.fragment.UpdateNetFail;
import com.solrolor.devices.fragment.Updating;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends BFragmentActivity {
    /**
     * Holds the activity itself, for helpers that need a Context.
     */
    protected Context mContext;
    private TextView mTitle;
    private ImageView mLeft;
    private Button mRight;
    private RelativeLayout mRlLeft;
    private RelativeLayout mRlRight;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.base_fragment_activity);
        mContext = this;
        // These lookups assume base_fragment_activity holds these ids; a missing id gives null,
        // and the setOnClickListener calls below then throw a NullPointerException.
        mTitle = (TextView) findViewById(R.id.bfa_tv_title);
        mLeft = (ImageView) findViewById(R.id.bfa_bn_letf);
        // The icon and its surrounding layout both finish the activity, so a tap on either closes
        // the screen until setFragmentActivityLeftListener replaces both handlers.
        mLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRlLeft = (RelativeLayout) findViewById(R.id.rlLeft);
        mRlLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right button and its layout get no listener here, so they do nothing until
        // setFragmentActivityRightListener is called.
        mRight = (Button) findViewById(R.id.bfa_tv_right);
        mRlRight = (RelativeLayout) findViewById(R.id.rlRight);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置fragmentactivity的title
     */
    public void setFragmentActivityTitle(String string) {
        mTitle.setText(string);
    }

    /**
     * 设置fragmentactivity左边布局的监听事件
     */
    public void setFragmentActivityLeftListener(View.OnClickListener listener) {
        // Replaces the default finish() handlers on both views, so going back is then up to the
        // given listener.
        mLeft.setOnClickListener(listener);
        mRlLeft.setOnClickListener(listener);
    }

    /**
     * 设置fragmentactivity的左边控件是否可见
     */
    public void setFragmentActivityLeftVisiable(int visiable) {

        // Takes a View visibility constant such as View.VISIBLE or View.GONE; only the icon
        // changes, so the rlLeft layout stays visible and clickable.
        mLeft.setVisibility(visiable);
    }

    /**
     * 设置fragmentactivity的右边控件是否可见
     */
    public void setFragmentActivityRightVisiable(int visiable) {
        // Unlike the left side, both the button and its surrounding layout are hidden or shown
        // together.
        mRight.setVisibility(visiable);
        mRlRight.setVisibility(visiable);

    }

    /**
     * 设置fragmentactivity的右边控件显示内容
     */
    public void setFragmentActivityRightText(String string) {
        mRight.setText(string);
    }

    /**
     * 设置fragmentactivity右边控件布局内的宽度
     */
    public void setFragmentActivityRlRightWidth(int width) {
        // The cast needs mRlRight to sit in a RelativeLayout, or a ClassCastException is thrown;
        // the width is in pixels, and setLayoutParams makes the new width take effect.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mRlRight
                .getLayoutParams();
        linearParams.width = width;
        mRlRight.setLayoutParams(linearParams);
    }

    /**
     * 设置fragmentactivity右边控件的背景图
     */
    public void setFragmentActivityRightBackGround(int resourceID) {
        mRight.setBackgroundResource(resourceID);
    }

    /**
     * 设置fragmentactivity的右边控件点击响应事件
     */
    public void setFragmentActivityRightListener(View.OnClickListener listener) {
        mRight.setOnClickListener(listener);
        mRlRight.setOnClickListener(listener);
    }

    /**
     * 设置FragmentActiviy的fragmentlayout布局中添加一个正在更新的布局
     */
    public void setUpdatingFragment() {
        // commitAllowingStateLoss lets the swap run even after the state is saved, at the cost of
        // losing it if the activity is recreated; any exception is printed, and the caller is not
        // told.
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            Updating updating = new Updating();
            fragmentTransaction.replace(R.id.bfa_fl_container, updating);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置FragmentActiviy的fragmentlayout布局中添加一个正在更新的布局
     */
    public void setUpdatingFragment(String msg) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            Updating updating = new Updating();
            // The message is set on the instance before the commit, and the commit runs later, so
            // the fragment has it when its view is built.
            updating.setFragmentMsg(msg);
            fragmentTransaction.replace(R.id.bfa_fl_container, updating);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置FragmentActiviy的fragmentlayout布局中添加一个更新失败的布局
     */
    public void setUpdateFailFragment(String msg) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            UpdateFail updateFail = new UpdateFail();
            updateFail.setFragmentMsg(msg);
            fragmentTransaction.replace(R.id.bfa_fl_container, updateFail);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setUpdateNetFailFrament(String msg, android.view.View.OnClickListener listener) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            // Same flow as the fail screens but with UpdateNetFail, which gets both the click
            // listener and the message before the commit.
            UpdateNetFail updatenetfail = new UpdateNetFail();
            updatenetfail.setFragmentClickListener(listener);
            updatenetfail.setFragmentMsg(msg);
            fragmentTransaction.replace(R.id.bfa_fl_container, updatenetfail);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置FragmentActiviy的fragmentlayout布局中添加一个更新失败的布局
     */
    public void setUpdateFailFragment(android.view.View.OnClickListener listener) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            UpdateFail updateFail = new UpdateFail();
            // Only the listener is set; no message is passed to the fragment.
            updateFail.setFragmentClickListener(listener);
            fragmentTransaction.replace(R.id.bfa_fl_container, updateFail);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置FragmentActiviy的fragmentlayout布局中添加一个更新失败的布局
     */
    public void setUpdateFailFragment(String msg,
                                      android.view.View.OnClickListener listener) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            UpdateFail updateFail = new UpdateFail();
            updateFail.setFragmentMsg(msg);
            updateFail.setFragmentClickListener(listener);
            fragmentTransaction.replace(R.id.bfa_fl_container, updateFail);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置成功后显示的fragment
     */
    public void setUpdateSuccessFragment(Fragment fragment) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            // The caller's own fragment instance goes into the container and replaces whichever
            // state fragment was shown.
            fragmentTransaction.replace(R.id.bfa_fl_container, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 友盟页面统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the MobclickAgent.onResume call below so the library can time each page
        // visit; subclasses overriding these must call super to keep the pair intact.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


}
