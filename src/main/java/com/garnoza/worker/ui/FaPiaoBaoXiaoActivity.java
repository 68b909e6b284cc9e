/*
 * Loads a web form in a WebView for the order in the ID extra. It appends the ID and the stored
 * apitoken as query parameters to the STRURL extra. The STATE extra only chooses the title.
 */
package com.garnoza.worker.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.utils.SharedPreferencesUtils;

/**
 * 材料报销（STATE 1）、申请发票（2）、申请退款（5）：订单 ID 的网页表单 STRURL
 */
public class FaPiaoBaoXiaoActivity extends BaseActivity {

    private WebView wvwebview;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_registration_agreement);
    }

    @Override
    protected void initData() {
        TextView tb_tv_title = findViewById(R.id.tb_tv_title);
        wvwebview = findViewById(R.id.wvwebview);
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int state = getIntent().getIntExtra("STATE", 1);
        // STATE 2 and 5 have their own titles; any other value, including the default 1 when the
        // extra is absent, falls to the last title.
        tb_tv_title.setText(state == 2 ? "申请发票" : state == 5 ? "申请退款" : "材料报销");
        // The form page needs JavaScript, and setDomStorageEnabled lets it use localStorage.
        wvwebview.getSettings().setJavaScriptEnabled(true);
        wvwebview.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        wvwebview.setWebViewClient(new WebViewClient());
        // Values are joined as text without URL encoding, so a missing ID extra becomes the word
        // null, giving ?id=null.
        wvwebview.loadUrl(getIntent().getStringExtra("STRURL") + "?id=" + getIntent().getStringExtra("ID")
                + "&apitoken=" + SharedPreferencesUtils.getStringDate("apitoken"));
    }
}
