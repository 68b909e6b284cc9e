/*
 * Shows a payment-success screen with the payment type and a QR code image fetched from the server
 * for the current order. The order number, price and payment type come from static fields on
 * Constant. The image URL carries the stored apitoken preference and the order number. Tapping the
 * image loads it again. The on-screen back text and the hardware back key make the same three
 * finishOneActivityExcept calls on the application.
 */
package com.garnoza.worker.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.base.BaseApplication;
import com.garnoza.worker.base.Constant;
import com.garnoza.worker.bean.Qrcodeurl;
import com.garnoza.worker.config.API;
import com.garnoza.worker.utils.DateUtils;
import com.garnoza.worker.utils.SharedPreferencesUtils;

public class GuanZhuErWeiMaActivity extends BaseActivity {

    private TextView tvzhifuzhangtai;
    private TextView tvBack;
    private ImageView imgweixin;

    private int count = 0;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guan_zhu_er_wei_ma);
    }

    @Override
    protected void initData() {

        Log.e("===", "7");
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvzhifuzhangtai = (TextView) findViewById(R.id.tvzhifuzhangtai);
        imgweixin = (ImageView) findViewById(R.id.imgweixin);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same three calls run in onKeyUp in the same order, so change both places
                // together.
                BaseApplication.getApplication().finishOneActivityExcept(ShangMengGongDanDetailActivity.class);
                BaseApplication.getApplication().finishOneActivityExcept(YiShangMengGongDanActivity.class);
                BaseApplication.getApplication().finishOneActivityExcept(GuanZhuErWeiMaActivity.class);

            }
        });
        tvzhifuzhangtai.setText(Constant.ZHIFULEIXING + "    支付已成功");


        // Fields: type "b", key0 the order number as text, key1 the price with the yuan suffix,
        // key2 the current time formatted to the second.
        Qrcodeurl qrcodeurl = new Qrcodeurl();
        qrcodeurl.setType("b");
        qrcodeurl.setKey0("" + Constant.DINGDANHAO);
        qrcodeurl.setKey1(Constant.JIAGE + "元");
        // The millisecond timestamp is passed as a string, with the pattern, to
        // DateUtils.paserTime.
        qrcodeurl.setKey2(DateUtils.paserTime("" + System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        Gson gson = new Gson();
        gson.toJson(qrcodeurl);

        // Glide shows the placeholder while loading, and the failure icon when the load fails or
        // the model is null.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.tupianjiazaiing)
                .fallback(R.mipmap.shibaiico)
                .error(R.mipmap.shibaiico);


        // imgshow builds exactly the same URL, so a tap requests this same image again.
        Glide.with(this)
                .load(API.HTTP + "qrcode_electronic_policy.png?api_token=" + SharedPreferencesUtils.getStringDate("apitoken") + "&id=" + Constant.DINGDANHAO)
                .apply(options)
                .into(imgweixin);


        imgweixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgshow();

            }
        });
    }


    /**
     * 二维码
     */
    private void imgshow() {
        // Repeats the setup from initData on each tap; Glide may serve the same URL from its
        // cache, so a tap does not necessarily reach the server.
        Qrcodeurl qrcodeurl = new Qrcodeurl();
        qrcodeurl.setType("b");
        qrcodeurl.setKey0("" + Constant.DINGDANHAO);
        qrcodeurl.setKey1(Constant.JIAGE + "元");
        qrcodeurl.setKey2(DateUtils.paserTime("" + System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        Gson gson = new Gson();
        gson.toJson(qrcodeurl);


        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.tupianjiazaiing)
                .fallback(R.mipmap.shibaiico)
                .error(R.mipmap.shibaiico);

        Glide.with(this)
                .load(API.HTTP + "qrcode_electronic_policy.png?api_token=" + SharedPreferencesUtils.getStringDate("apitoken") + "&id=" + Constant.DINGDANHAO)
                .apply(options)
                .into(imgweixin);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key triggers the extra calls; super.onKeyUp still runs for every key, and
        // its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            BaseApplication.getApplication().finishOneActivityExcept(ShangMengGongDanDetailActivity.class);
            BaseApplication.getApplication().finishOneActivityExcept(YiShangMengGongDanActivity.class);
            BaseApplication.getApplication().finishOneActivityExcept(GuanZhuErWeiMaActivity.class);
        }

        return super.onKeyUp(keyCode, event);
    }


}
