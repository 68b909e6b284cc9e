/*
 * Lets the user type feedback and send it. submit posts the trimmed text and the saved API token
 * through the Retrofit feedback call while a waiting dialog is shown. The reply body is parsed as
 * JSON and its msg is toasted, and the screen closes only when code is 200. A network failure
 * toasts a busy message and keeps the text for another try.
 */
package com.garnoza.worker.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.utils.ToastUitl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    private EditText et_content;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initData() {
        // Needs the layout that initView sets, since every view here is looked up in it.
        ImageView iv_return = findViewById(R.id.iv_return);
        TextView tb_tv_title = findViewById(R.id.tb_tv_title);
        TextView tv_tj = findViewById(R.id.tv_tj);
        et_content = findViewById(R.id.et_content);
        tb_tv_title.setText("意见反馈");
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        showWaitDialog("提交中...");
        Map<String, String> params = new HashMap<>();
        // If no token was ever saved, the default empty string is sent.
        params.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        params.put("content", et_content.getText().toString().trim());
        HttpConfig.retrofit().create(APIService.class).feedback(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideWaitDialog();
                try {
                    // If the body is not JSON or lacks msg, the catch below runs and nothing is
                    // toasted; if only code is missing, msg is shown but the screen stays open.
                    JSONObject object = new JSONObject(response.body());
                    ToastUitl.show(object.getString("msg"));
                    if (200 == object.getInt("code")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideWaitDialog();
                ToastUitl.show("服务器繁忙");
            }
        });
    }
}
