/*
 * Shows a screen with a back image, a title label, an index label and a custom view pager, all
 * taken from the more_houses_photo_vp_activity layout. onCreate inflates the layout, looks up the
 * views and then attaches the click listener; tapping the back image closes the activity.
 */
package com.solrolor.devices.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseActivity;
import com.solrolor.devices.model.HouseDetailsImgInfo;
import com.solrolor.devices.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MoreHousesPhotoVpActivity extends BaseActivity implements View.OnClickListener {

    /** 返回 */
    private ImageView mIvBack = null;
    /** 标题名称 */
    private TextView mTypeName = null;
    /** 标题索引 */
    private TextView mIndent = null;
    /** 内容区域 */
    private MyViewPager mViewPager = null;
    /** 大图列表 */
    private List<HouseDetailsImgInfo> mPicList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_houses_photo_vp_activity);

        initView();
        initEvent();
    }

    /**
     * Must run after setContentView in onCreate, because findViewById can only find these ids once
     * the layout is inflated.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.mhpva_back_iv);
        mTypeName = (TextView) findViewById(R.id.mhpva_type_tv);
        mIndent = (TextView) findViewById(R.id.mhpva_index_tv);
        mViewPager = (MyViewPager) findViewById(R.id.mhpva_vp);
    }

    /**
     * Relies on initView having already set mIvBack, which is why onCreate calls initView first.
     */
    private void initEvent() {
        mIvBack.setOnClickListener(this);
    }

    /**
     * Only the back image is registered with this listener, so any other id matches no case and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 关闭Activity
            case R.id.mhpva_back_iv:
                finish();
                break;
        }
    }
}
