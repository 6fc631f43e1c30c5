/*
 * Inflates the my_qr_code_activity layout and sets the title bar text. No other logic runs.
 */
package com.solrolor.devices.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseActivity;
import com.solrolor.devices.view.AppTitleBar;

public class MyQrCodeActivity extends BaseActivity {


    //标题栏
    private AppTitleBar mAtbTitle;
    //标题
    private TextView mTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_qr_code_activity);
        iniView();
    }

    /**
     * The title bar id bfa_atb_bar must exist in my_qr_code_activity, or the cast result is null
     * and getTitleText throws.
     */
    private void iniView() {
        mAtbTitle= (AppTitleBar) findViewById(R.id.bfa_atb_bar);
        mTitle=mAtbTitle.getTitleText();
        mTitle.setText("查看我的二维码");
    }
}
