/*
 * Reuses the agreement layout to show a fixed privacy statement in its TextView, and hides the
 * layout's WebView so only the text appears; back closes the page.
 */
package com.garnoza.worker.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;

/**
 * 实名认证用户隐私协议
 */
public class FaceHomeAgreementActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_registration_agreement);
    }

    @Override
    protected void initData() {
        TextView tb_tv_title = findViewById(R.id.tb_tv_title);
        TextView tvshow = findViewById(R.id.tvshow);
        tb_tv_title.setText("实名认证用户隐私协议");
        tvshow.setText("为完成实名认证，我们会收集您的姓名、身份证号和人脸图像，仅用于核验身份，不作他用。");
        // GONE rather than INVISIBLE, so the hidden WebView takes no space and the text can fill
        // the page.
        findViewById(R.id.wvwebview).setVisibility(View.GONE);
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
