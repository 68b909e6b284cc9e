/*
 * Lists invoice amounts for one of two categories, chosen with two text tabs. Each tab tap
 * recolors the tabs and calls huoqushuju with that tab's id. huoqushuju shows a wait dialog,
 * requests the list with the saved token and rebuilds the ListView adapter from the answer. Both
 * callback paths end by hiding the dialog.
 */
package com.garnoza.worker.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnoza.worker.R;
import com.garnoza.worker.adapter.KaiPiaoListAdapter;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.bean.KaiPiaoJinEEntity;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.utils.ToastUitl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class KaiPiaoJineActivity extends BaseActivity implements View.OnClickListener {

    //初始化控件
    private TextView tvPTD;
    private TextView tvGCD;
    private TextView tb_tv_title;
    private ImageView iv_return;
    private ListView list_item;
    //初始化数据
    private KaiPiaoJinEEntity kaiPiaoJinEEntity;
    private KaiPiaoListAdapter kaiPiaoListAdapter;
    private List<KaiPiaoJinEEntity.DataBean> beanList = new ArrayList<KaiPiaoJinEEntity.DataBean>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sets the layout; the lookups in initData depend on it being set first.
        setContentView(R.layout.activity_kai_piao_jine);
    }

    @Override
    protected void initData() {
        tvPTD = findViewById(R.id.tvPTD);
        tvGCD = findViewById(R.id.tvGCD);
        tb_tv_title = findViewById(R.id.tb_tv_title);
        iv_return = findViewById(R.id.iv_return);
        list_item = findViewById(R.id.list_item);
        tb_tv_title.setText("开票金额");
        tvPTD.setOnClickListener(this);
        tvGCD.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        // The first load uses id "1", the same id the tvPTD tab sends.
        huoqushuju("1");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tvPTD:
                // The selected tab takes colorAccent and the other takes order_tv; the request id
                // follows the tab.
                tvPTD.setTextColor(getResources().getColor(R.color.colorAccent));
                tvGCD.setTextColor(getResources().getColor(R.color.order_tv));
                huoqushuju("1");
                break;
            case R.id.tvGCD:
                tvPTD.setTextColor(getResources().getColor(R.color.order_tv));
                tvGCD.setTextColor(getResources().getColor(R.color.colorAccent));
                huoqushuju("2");
                break;
            default:
                break;
        }
    }

    /**
     * 获取数据
     */
    private void huoqushuju(String deppid){
        // Shown before each request and hidden at the end of onResponse or in onFailure.
        showWaitDialog("初始化中...");
        Map<String,String> map=new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        map.put("deppid", deppid);
        HttpConfig.retrofit().create(APIService.class).get_billing_list(map).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only a 200 status together with a JSON code of 200 reaches the list update.
                if (200 == response.code()) {
                    try {
                        //解析json数据
                        JSONObject jObject = new JSONObject(response.body());
                        int code = jObject.getInt("code");
                        if (200 == code) {
                            // The body is parsed a second time into the typed entity after the raw
                            // code check, and the entity's own code is checked again below.
                            kaiPiaoJinEEntity = new Gson().fromJson(response.body(), KaiPiaoJinEEntity.class);
                            if (kaiPiaoJinEEntity != null) {
                                if (200 == kaiPiaoJinEEntity.getCode()) {
                                    if (kaiPiaoJinEEntity.getData() != null) {
                                        if (kaiPiaoJinEEntity.getData() != null && kaiPiaoJinEEntity.getData().size() > 0) {
                                            // Every branch ends with a new adapter on beanList, so
                                            // the previous tab's rows are replaced. Empty or
                                            // missing data leaves the ListView empty.
                                            beanList.clear();
                                            beanList.addAll(kaiPiaoJinEEntity.getData());
                                            kaiPiaoListAdapter = new KaiPiaoListAdapter(KaiPiaoJineActivity.this, beanList);
                                            list_item.setAdapter(kaiPiaoListAdapter);
                                        } else {
                                            beanList.clear();
                                            kaiPiaoListAdapter = new KaiPiaoListAdapter(KaiPiaoJineActivity.this, beanList);
                                            list_item.setAdapter(kaiPiaoListAdapter);
                                        }

                                    } else {
                                        beanList.clear();
                                        kaiPiaoListAdapter = new KaiPiaoListAdapter(KaiPiaoJineActivity.this, beanList);
                                        list_item.setAdapter(kaiPiaoListAdapter);
                                    }
                                } else {
                                    beanList.clear();
                                    kaiPiaoListAdapter = new KaiPiaoListAdapter(KaiPiaoJineActivity.this, beanList);
                                    list_item.setAdapter(kaiPiaoListAdapter);
                                }
                                // The server message is toasted whenever the entity parsed,
                                // whether or not its code was 200.
                                ToastUitl.show(kaiPiaoJinEEntity.getMsg());
                            } else {
                                beanList.clear();
                                kaiPiaoListAdapter = new KaiPiaoListAdapter(KaiPiaoJineActivity.this, beanList);
                                list_item.setAdapter(kaiPiaoListAdapter);
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, or has no code, is only logged.
                        e.printStackTrace();
                    }
                }
                // Placed outside the try, so the dialog also hides after parse errors.
                hideWaitDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures only dismiss the dialog; the list keeps its current rows.
                hideWaitDialog();
            }
        });
    }
}
