/*
 * Shows a web page in the registration-agreement layout, with the URL and toolbar title taken from
 * the intent extras "STRURL" and "TITEL". All setup happens in initView. initData and huoqushuju
 * are empty. The back arrow closes the screen.
 */
package com.garnoza.worker.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;

public class MessagrInfoActivity extends BaseActivity implements View.OnClickListener {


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
        initEvent();
        // Callers must use these exact extra keys, including the spelling "TITEL". The URL string
        // goes to loadUrl unchanged.
        String string = getIntent().getStringExtra("STRURL");
        String string1 = getIntent().getStringExtra("TITEL");
        wvwebview.loadUrl(string);
        tb_tv_title.setText(string1);
    }

    private void initEvent() {
        iv_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;

        }
    }


    private void huoqushuju() {

    }

    @Override
    protected void initData() {

    }


}
