/*
 * Shows the page given by the URL extra in a WebView titled with the favourable string. JavaScript
 * is on, cached content is preferred, and every link is opened inside the same WebView. A progress
 * dialog is shown while loading is under 100 percent and closed at 100.
 */
package com.solrolor.devices.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.view.AppTitleBar;

public class FavourableActivity extends FragmentActivity {

    private AppTitleBar mAtbTitle;
    private TextView mTitle;
    private String mGoUrl;
    private WebView mWvNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        // Whatever the caller passed as URL is loaded as is.
        mGoUrl = getIntent().getStringExtra("URL");
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
        mTitle = mAtbTitle.getTitleText();
        mTitle.setText(getResources().getString(R.string.favourable));
        mWvNews = (WebView) findViewById(R.id.and_wb);
        mWvNews.getSettings().setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses cached pages even when expired and reaches the network only
        // when there is no cached copy.
        mWvNews.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWvNews.loadUrl(mGoUrl);
        mWvNews.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            /*
             * 默认的处理方式，WebView变成相应页面
			 */
                view.loadUrl(url);
                // Returning true after loading the link here keeps navigation in this WebView
                // instead of handing it to another app.
                return true;
            }
        });
        mWvNews.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // This callback fires on each progress update, so openPragressDialog is called for
                // every value below 100 and closePragressDialog only at 100.
                if (newProgress == 100) {
                    C.closePragressDialog();
                } else {
                    C.openPragressDialog(FavourableActivity.this, new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Any key event on the loading dialog, not just back, ends this
                            // activity; returning false still passes the key on to the dialog.
                            finish();
                            return false;
                        }
                    }, "加载数据");
                }
            }
        });

    }
}
