/*
 * Shows the reward value passed in the "fenshu" extra, coloured by its sign, under the title
 * "我的奖励". It also loads a fixed reward-rules page into the WebView.
 */
package com.garnoza.worker.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;

public class MyRewardActivity extends BaseActivity implements View.OnClickListener {


    ImageView iv_return;
    TextView tb_tv_title;
    TextView tvMoney;
    TextView tvZhiDu;
    WebView wb;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_reward);
    }

    @Override
    protected void initData() {

        iv_return = (ImageView) findViewById(R.id.iv_return);
        tb_tv_title = (TextView) findViewById(R.id.tb_tv_title);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvZhiDu = (TextView) findViewById(R.id.tvZhiDu);
        wb=(WebView) findViewById(R.id.wb);
        tb_tv_title.setText("我的奖励");
        initEvent();
    }

    private void initEvent() {
        iv_return.setOnClickListener(this);
        // The extra is parsed with Double.valueOf, so it must be a numeric string. A null value or
        // non-numeric text throws and stops the screen.
        String stringExtra = getIntent().getStringExtra("fenshu");
        // Zero and positive values use qiandao_text67; for example, "0" and "5" do. Negative
        // values such as "-3" use ff0000.
        if (Double.valueOf(stringExtra)>=0){
            tvMoney.setTextColor(getResources().getColor(R.color.qiandao_text67));
        }else {
            tvMoney.setTextColor(getResources().getColor(R.color.ff0000));
        }
        // The original string is shown, not the parsed number, so its formatting is kept as sent.
        tvMoney.setText(stringExtra);
        getreward_role();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;

        }
    }

    private void getreward_role() {
       // The rules page is a fixed address and does not depend on the user or the score.
       wb.loadUrl("https://www.app-host.example/reward_system.html");

    }
}
