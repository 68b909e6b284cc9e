/*
 * Shows the registration agreement page in a WebView under the title "注册协议"; the back icon closes
 * the screen.
 */
package com.garnoza.worker.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;

public class RegistrationAgreementActivity extends BaseActivity implements View.OnClickListener {

    ImageView iv_return;
    TextView tb_tv_title;
    TextView tvshow;
    WebView wvwebview;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_registration_agreement);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tb_tv_title = (TextView) findViewById(R.id.tb_tv_title);
        tvshow = (TextView) findViewById(R.id.tvshow);
        wvwebview = (WebView) findViewById(R.id.wvwebview);
        // The page is loaded from initView, so it starts loading as soon as the views exist.
        tb_tv_title.setText("注册协议");
        //监听事件
        initEvent();
        //加载协议页面
        huoqushuju();
    }


    private void initEvent() {
        iv_return.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                this.finish();
                break;
        }
    }

    private void huoqushuju() {
        // The agreement text comes only from this fixed remote page; nothing is bundled with the
        // app.
        wvwebview.loadUrl("https://www.service-portal.example/register_greement.html");
    }
}
