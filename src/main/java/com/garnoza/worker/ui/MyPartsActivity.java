/*
 * Lists the worker's parts fetched by getparts with the stored token. It sums each item's getStore
 * value into the total shown in tv_pjze and fills the list through MyPartsAdapter. On every
 * failure path the total falls back to the "0.00" text, and the list is left as it was.
 */
package com.garnoza.worker.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnoza.worker.R;
import com.garnoza.worker.adapter.MyPartsAdapter;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.bean.WoDePeiJianBean;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.utils.StringUtil;
import com.garnoza.worker.utils.ToastUitl;

import retrofit2.Call;
import retrofit2.Response;

public class MyPartsActivity extends BaseActivity implements View.OnClickListener {


    ImageView iv_return;
    TextView tb_tv_title;
    TextView tv_pjze;
    ListView list_part;
    MyPartsAdapter myPartsAdapter;
    private WoDePeiJianBean woDePeiJianBean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_parts);
    }

    @Override
    protected void initData() {

        iv_return = (ImageView) findViewById(R.id.iv_return);
        tb_tv_title = (TextView) findViewById(R.id.tb_tv_title);
        tv_pjze=(TextView) findViewById(R.id.tv_pjze);
        list_part=(ListView) findViewById(R.id.list_part);
        // Placeholder total shown until the asynchronous response arrives.
        tv_pjze.setText("配件总额：0.00元");
        tb_tv_title.setText("我的配件");
        getParts();
        initEvent();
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

    private void getParts() {

        String apitoken = SharedPreferencesUtils.getStringDate("apitoken");
        HttpConfig.retrofit().create(APIService.class).getparts(apitoken)
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The body must be non-empty before Gson parses it. Otherwise the error
                        // branch shows the HTTP code, which may itself be 200.
                        if (200 == response.code() && !TextUtils.isEmpty(response.body())) {
                            woDePeiJianBean = new Gson().fromJson(response.body(), WoDePeiJianBean.class);
                            // The code inside the body is checked separately from the HTTP status.
                            // A non-200 body code shows the server's message.
                            if (200 == woDePeiJianBean.getCode()) {
                                // A null or empty list leaves the adapter unset and shows a zero
                                // total.
                                if (woDePeiJianBean.getData()!=null&&woDePeiJianBean.getData().size()>0){


                                // The store values are summed as doubles; for example, 12.5 and 30
                                // give 42.5, which StringUtil.doubleMoney formats for display.
                                double money=0;
                                for (int i=0;i<woDePeiJianBean.getData().size();i++){
                                    money=money+woDePeiJianBean.getData().get(i).getStore();
                                }
                                tv_pjze.setText("配件总额："+ StringUtil.doubleMoney(money)+"元");
                                // A new adapter is built on each successful response, replacing
                                // any earlier list.
                                myPartsAdapter=new MyPartsAdapter(MyPartsActivity.this,woDePeiJianBean.getData());
                                list_part.setAdapter(myPartsAdapter);
                                }else {
                                    tv_pjze.setText("配件总额：0.00元");
                                }
                            } else {
                                ToastUitl.show(woDePeiJianBean.getMsg());
                                tv_pjze.setText("配件总额：0.00元");
                            }
                        } else {
                            ToastUitl.show("网络访问出现问题：错误码" + response.code());
                            tv_pjze.setText("配件总额：0.00元");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A transport failure shows no toast; it only resets the total.
                        tv_pjze.setText("配件总额：0.00元");
                    }
                });

    }

}
