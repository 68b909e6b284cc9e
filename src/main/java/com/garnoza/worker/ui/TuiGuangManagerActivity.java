/*
 * Shows the promotion page in a full-screen WebView, loaded from a path on the API.HTTPTP host
 * with the saved API token appended. The WebView is found in initView and configured in initData,
 * so initView must run first. The back key walks the page's history before leaving the screen.
 */
package com.garnoza.worker.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.config.API;
import com.garnoza.worker.utils.SharedPreferencesUtils;

/**
 * 推广：全屏网页
 */
public class TuiGuangManagerActivity extends BaseActivity {

    private WebView mWeb;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tui_guang_manager);
        mWeb = findViewById(R.id.wvwebview);
    }

    @Override
    protected void initData() {
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        mWeb.setWebViewClient(new WebViewClient());
        // The token sits after the #, in the URL fragment, so it reaches the page's scripts rather
        // than the request sent to the server.
        mWeb.loadUrl(API.HTTPTP + "/jxhfx/#/pages/member/tuiguang?apitoken=" + SharedPreferencesUtils.getStringDate("apitoken"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack()) {
            mWeb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
