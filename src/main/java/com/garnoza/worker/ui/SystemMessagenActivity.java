/*
 * Lists system messages fetched from the server and opens a detail screen for the one tapped.
 * initView binds the views and sets tvnull as the list's empty view, so it shows until an adapter
 * with rows is set. initData then calls getNewsList, whose callback builds that adapter from the
 * reply. Tapping a row sets that message's is_show to false, refreshes the list and passes its url
 * and title to MessagrInfoActivity.
 */
package com.garnoza.worker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.garnoza.worker.R;
import com.garnoza.worker.adapter.SystemMessageAdapter;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.bean.SystenMessageBean;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 系统消息
 */

public class SystemMessagenActivity extends BaseActivity {

    @Bind(R.id.tvnull)
    TextView tvnull;
    @Bind(R.id.list_item)
    ListView listItem;
    private SystenMessageBean systenMessageBean;//系统消息
    private SystemMessageAdapter systemMessageAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_messagen);
        ButterKnife.bind(this);
        listItem.setEmptyView(tvnull);
        listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after getNewsList has assigned systenMessageBean and set the
                // adapter from its data, so position indexes the same list the adapter displays.
                systenMessageBean.getData().get(position).setIs_show(false);
                systemMessageAdapter.notifyDataSetChanged();
                Intent intent = new Intent(SystemMessagenActivity.this, MessagrInfoActivity.class);
                intent.putExtra("STRURL",systenMessageBean.getData().get(position).getUrl());
                intent.putExtra("TITEL",systenMessageBean.getData().get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        getNewsList();
    }

    /**
     * 消息列表
     */
    public void getNewsList() {
        // Sends the stored api token as the only parameter. A non-200 code or an empty data list
        // sets no adapter and leaves the empty view visible; a parse error shows the busy toast.
        showWaitDialog("数据加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        HttpConfig.retrofit().create(APIService.class).getNewsList(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (200 == code) {
                        systenMessageBean = new Gson().fromJson(response.body().toString(), SystenMessageBean.class);
                        if (systenMessageBean != null) {
                            if (systenMessageBean.getData() != null && systenMessageBean.getData().size() > 0) {
                                systemMessageAdapter = new SystemMessageAdapter(SystemMessagenActivity.this, systenMessageBean.getData());
                                listItem.setAdapter(systemMessageAdapter);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("服务器繁忙");
                }
                // Closing the wait dialog after the try block covers both the success and the
                // exception path; onFailure closes it without any toast.
                hideWaitDialog();
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideWaitDialog();
            }
        });
    }

    /**
     * Called from the generated binder's debounced listener on iv_return; finishing returns to the
     * previous screen.
     */
    @OnClick(R.id.iv_return)
    public void onViewClicked() {
        finish();
    }
}
