/*
 * Signs the user in by validating the phone and password and posting them. On a success code it
 * stores the profile fields, credentials and API token in preferences for other screens. It then
 * registers the phone with the helpdesk ChatClient. Only when that succeeds, or fails with code
 * 203, does it post a message to the Handler that opens MainActivity. onResume refills both fields
 * from the saved credentials, so an earlier successful login prefills the form.
 */
package com.garnoza.worker.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.garnoza.worker.MainActivity;
import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.entity.LoginEntity;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.utils.StringUtil;
import com.garnoza.worker.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText et_phone;
    EditText et_pwd;
    TextView tv_login;
    TextView tv_register;
    TextView tv_foraget_pwd;
    private LoginEntity loginEntity;
    private String phone;
    private String pwd;
    /**
     * The Handler is created with the activity on the main thread, so a message sent from the chat
     * callback is handled on that thread. Message what 1 is the only one acted on.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1){
                // Navigation happens here, not in onResponse, so it waits for chat registration to
                // finish.
                startActivity(MainActivity.class);
                finish();
                ToastUtils.showInfo(LoginActivity.this,"登陆成功");
            }

        }
    };
    @Override
    protected void initView(Bundle savedInstanceState) {


        setContentView(R.layout.activity_login);

        et_phone = findViewById(R.id.et_phone);

        et_pwd = findViewById(R.id.et_pwd);

        tv_login = findViewById(R.id.tv_login);

        tv_register = findViewById(R.id.tv_register);

        tv_foraget_pwd = findViewById(R.id.tv_foraget_pwd);

        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_foraget_pwd.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Empty defaults leave the fields blank until a login has succeeded once.
        String mobile = SharedPreferencesUtils.getStringDate("mobile","");
        String passwd = SharedPreferencesUtils.getStringDate("passwd","");

        et_phone.setText(mobile);
        et_pwd.setText(passwd);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_login:{
                // Input is trimmed before validation and before sending, so the values stored on
                // success are the trimmed ones.
                phone = et_phone.getText().toString().trim();
                pwd = et_pwd.getText().toString().trim();
                if (phone.isEmpty()){
                    showToast("请输入您的手机号");
                    return;
                }
                // Checks run in the order empty phone, phone format, empty password; the first
                // failure shows its toast and stops the request.
                if (!StringUtil.isMobile(phone)){
                    showToast("输入手机号格式有误");
                    return;
                }
                if (pwd.isEmpty()){
                    showToast("请输入您的密码");
                    return;
                }
                Map<String,String> map = new HashMap<>();
                map.put("phone",phone);
                map.put("password",pwd);

                HttpConfig.retrofit().create(APIService.class).login(map).enqueue(new Callback<String>() {
                    // 成功
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            // String.valueOf turns a null body into the text "null", which does
                            // not parse as an object and lands in the catch with a failure toast.
                            JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");

                            if (200 == code){
                                // The same body is parsed a second time into LoginEntity to read
                                // the typed data fields.
                                loginEntity = new Gson().fromJson(response.body(),LoginEntity.class);
                                setSP(loginEntity.getData());

                               // These keys are read elsewhere. onResume reads mobile and passwd,
                               // LeaveActivity sends apitoken, and the customer-service page URL
                               // uses touxiang, nicheng and mobile.
                               SharedPreferencesUtils.setStringDate("touxiang",loginEntity.getData().getHead_url());
                                SharedPreferencesUtils.setStringDate("nicheng",loginEntity.getData().getName());
                                SharedPreferencesUtils.setStringDate("mobile",phone);
                                SharedPreferencesUtils.setStringDate("passwd",pwd);
                                SharedPreferencesUtils.setStringDate("apitoken",loginEntity.getData().getApi_token());



                                // The phone number doubles as the chat user name, and the
                                // callbacks only post to the Handler rather than touching views
                                // directly.
                                ChatClient.getInstance().register(phone, "123456", new com.hyphenate.helpdesk.callback.Callback() {
                                    @Override public void onSuccess() {
                                        handler.sendEmptyMessage(1);
                                    }

                                    @Override public void onError(int errorCode, String s) {

                                        // Error code 203 is handled like success; any other error
                                        // code sends no message, so the user stays on this screen.
                                        if (203 == errorCode){

                                            handler.sendEmptyMessage(1);

                                        }


                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }
                                });

                            }

                            // The server's msg is shown for every reply that parses, whatever its
                            // code.
                            ToastUtils.showInfo(LoginActivity.this,msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showInfo(LoginActivity.this,"请求失败");
                        }
                        //消除等待框
                        hideWaitDialog();
                    }
                    // 失败
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure only shows a toast and leaves the user on the form.
                        ToastUtils.showInfo(LoginActivity.this,"请求失败");
                    }
                });
                break;
            }
            case R.id.tv_register:{
                startActivity(RegisterActivity.class);
                break;
            }
            case R.id.tv_foraget_pwd:{
                startActivity(ChangePwdActivity.class);
                break;
            }
        }
    }
}
