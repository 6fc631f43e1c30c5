/*
 * Shows a web page given in the URL intent extra inside a WebView under a fixed title. JavaScript
 * is on, and cached content is used first when it exists. Links open in the same view, and pages
 * with certificate errors stop loading. A chrome client watches load progress, calling
 * C.closePragressDialog at 100 and C.openPragressDialog on every other progress update.
 */
package com.solrolor.devices.activity;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.view.AppTitleBar;

/**
 * Description:
 * 新闻详情界面
 */
public class NewsDetailActivity extends FragmentActivity {
    //标题栏
    private AppTitleBar mAtbTitle;
    //标题
    private TextView mTitle;

    private WebView mWvNews;
    private String mGoUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);

        // A missing extra leaves mGoUrl null, which is then passed to loadUrl as is.
        mGoUrl = getIntent().getStringExtra("URL");

        initView();
    }

    private void initView() {
        mAtbTitle = (AppTitleBar) findViewById(R.id.bfa_atb_bar);
        mTitle = mAtbTitle.getTitleText();
        mTitle.setText(getResources().getString(R.string.head_today));


        mWvNews = (WebView) findViewById(R.id.and_wb);
        mWvNews.getSettings().setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even an expired one,
        // and only goes to the network when nothing is cached.
        mWvNews.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWvNews.loadUrl(mGoUrl);

        mWvNews.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation inside
                // the activity instead of handing it to an outside browser.
                view.loadUrl(url);
                return true;
            }

            // 证书校验失败时中止加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        mWvNews.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //当进度走到100的时候做自己的加载框隐藏逻辑
                if (newProgress == 100) {
                    //隐藏进度条
                    C.closePragressDialog();
                } else {
                    // onProgressChanged fires many times during one load, so this call is made for
                    // every progress value below 100, for example at 10, 40 and 80, before the 100
                    // branch runs.
                    C.openPragressDialog(NewsDetailActivity.this, new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            finish();
                            return false;
                        }
                    }, "加载数据");
                }
            }
        });

    }


}
