/*
 * Lists videos fetched from the server and opens a player screen for the tapped one. initData
 * gives a PalyAdapter the dataBeanList field and then calls getMasterFire, which requests the list
 * with the stored api token. On a code-200 reply that same list is cleared and refilled in place
 * rather than replaced, and the adapter is notified. The back row finishes the screen through
 * onViewClicked, which the generated binder wires to the view.
 */
package com.garnoza.worker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.garnoza.worker.R;
import com.garnoza.worker.adapter.PalyAdapter;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.bean.PlayBean;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PalyActivity extends BaseActivity {
    ListView lv;
    private PalyAdapter palyAdapter;
    RelativeLayout rlBack;
    /**
     * This list instance is handed to the adapter; replies refill it rather than assign a new
     * list.
     */
    private List<PlayBean.DataBean> dataBeanList = new ArrayList<>();
    private PlayBean dataBean = new PlayBean();

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_paly);
        // Binding must follow setContentView so that lv and rlBack can be found in the inflated
        // layout.
        ButterKnife.bind(this);


    }

    @Override
    protected void initData() {
        palyAdapter = new PalyAdapter(PalyActivity.this, dataBeanList);
        lv.setAdapter(palyAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataBeanList directly. The tapped item's video URL is
                // passed to the player under "PLAYURL".
                startActivity(new Intent(PalyActivity.this, PalyAVideoctivity.class)
                        .putExtra("PLAYURL", dataBeanList.get(position).getVideo_url()));
            }
        });
        getMasterFire();
    }


    public void onViewClicked() {
        finish();
    }

    private void getMasterFire() {
        final Map<String, String> params = new HashMap();
        params.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        HttpConfig.retrofit().create(APIService.class).get_video(params).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // code stays 0 when the body is not valid JSON, so the switch below does nothing
                // for that reply.
                int code = 0;
                if (200 == response.code()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());

                        code = jsonObject.getInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    switch (code) {
                        case 200:
                            // Null or empty data leaves the list empty. The adapter is still
                            // notified, which clears any earlier rows.
                            dataBean = new Gson().fromJson(response.body().toString(), PlayBean.class);
                            dataBeanList.clear();
                            if (null != dataBean && null != dataBean.getData() && dataBean.getData().size() > 0) {
                                dataBeanList.addAll(dataBean.getData());
                            }
                            palyAdapter.notifyDataSetChanged();
                            break;

                    }
                }
            }

            // Failures are ignored and leave the current list as it is.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
}
