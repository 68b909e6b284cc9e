/*
 * Shows an editor pre-filled with the INFO extra. Submit returns the trimmed text as INFO with
 * RESULT_OK. Back finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.garnoza.worker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;

/**
 * 报修范围：编辑收到的 INFO，保存后作为 INFO 返回
 */
public class BaoXiuFanWeiActivity extends BaseActivity {

    private EditText et_content;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bao_xiu_fan_wei);
    }

    @Override
    protected void initData() {
        TextView tb_tv_title = findViewById(R.id.tb_tv_title);
        et_content = findViewById(R.id.et_content);
        tb_tv_title.setText("报修范围");
        // If the extra is missing this is null, which the EditText shows as empty.
        et_content.setText(getIntent().getStringExtra("INFO"));
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_tj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input of only spaces comes back as an empty string, not
                // null.
                setResult(RESULT_OK, new Intent().putExtra("INFO", et_content.getText().toString().trim()));
                finish();
            }
        });
    }
}
