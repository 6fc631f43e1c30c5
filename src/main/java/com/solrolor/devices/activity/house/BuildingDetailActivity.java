/*
 * Shows a building's detail screen. onCreate reads the building id, name and type from the
 * launching intent. initviews then puts the name in the title bar and places a
 * BuildingDetailFragment, given the id and type, into the content container.
 */
package com.solrolor.devices.activity.house;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragmentActivity;
import com.solrolor.devices.fragment.BuildingDetailFragment;
import com.solrolor.devices.view.AppTitleBar;

/**
 * 楼盘详情
 */
public class BuildingDetailActivity extends BaseFragmentActivity {
    // 标题栏
    private AppTitleBar mAtbTitle;
    private TextView mTitle;
    private String mBuildingId, mType;// 楼盘ID ,楼盘类型
    private String mBuildingName;// 楼盘名
    private BuildingDetailFragment mBuildingDetailF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buildingdetail);
        // getStringExtra returns null when a key is absent, and that null is passed on unchanged
        // to the title and the fragment.
        mBuildingId = getIntent().getStringExtra("BUILDINGID");
        mBuildingName = getIntent().getStringExtra("BUILDINGNAME");
        mType = getIntent().getStringExtra("TYPE");
        initviews();
    }

    /**
     * 初始化界面元素
     */
    private void initviews() {
        mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
        mTitle = mAtbTitle.getTitleText();
        mTitle.setText(mBuildingName);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mBuildingDetailF == null) {
            mBuildingDetailF = new BuildingDetailFragment();
            mBuildingDetailF.setVillageID(mBuildingId);
            mBuildingDetailF.setVillageType(mType);
        }
        ft.replace(R.id.buildingdetails_fl_content, mBuildingDetailF);
        // Unlike commit, this does not throw if the activity state has already been saved. In that
        // case the change may be lost when the state is restored.
        ft.commitAllowingStateLoss();
    }

}
