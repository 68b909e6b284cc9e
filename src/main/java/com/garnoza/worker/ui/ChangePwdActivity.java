/*
 * Resets a password in two server steps: the code button posts the phone to sendcode, then submit
 * posts phone, code and new password to forgetPassword. Both requests go through post, which shows
 * a wait dialog, parses the JSON reply and shows its msg. On code 200, post either starts a
 * 60-second resend countdown or closes the page. The phone is checked before either request, and
 * code and password are checked only before submit.
 */
package com.garnoza.worker.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.utils.StringUtil;
import com.garnoza.worker.utils.ToastUitl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改密码：手机号、短信验证码、新密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_return;
    private TextView tb_tv_title;
    private EditText et_phone;
    private EditText et_code;
    private EditText et_pass;
    private TextView tv_send_code;
    private TextView tv_ok;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_pwd);
    }

    @Override
    protected void initData() {
        iv_return = findViewById(R.id.iv_return);
        tb_tv_title = findViewById(R.id.tb_tv_title);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        et_pass = findViewById(R.id.et_pass);
        tv_send_code = findViewById(R.id.tv_send_code);
        tv_ok = findViewById(R.id.tv_ok);
        tb_tv_title.setText("修改密码");
        iv_return.setOnClickListener(this);
        tv_send_code.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The phone is read on every click, including back, because both requests need it.
        String phone = et_phone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_send_code:
                // A bad phone stops the click here; checkPhone has already shown its toast.
                if (!checkPhone(phone)) {
                    return;
                }
                Map<String, String> body = new HashMap<>();
                body.put("phone", phone);
                // Passing false marks this as the code request, so success starts the countdown
                // instead of closing the page.
                post(HttpConfig.retrofit().create(APIService.class).sendcode(body), false);
                break;
            case R.id.tv_ok:
                String code = et_code.getText().toString().trim();
                String pass = et_pass.getText().toString().trim();
                if (!checkPhone(phone)) {
                    return;
                }
                // This runs after the phone check, so only the first problem found gets a toast.
                if (code.isEmpty()) {
                    showToast("请输入验证码");
                    return;
                }
                if (pass.isEmpty()) {
                    showToast("请输入新密码");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("code", code);
                params.put("password", pass);
                // Passing true closes the page on success; on any other code the fields stay
                // filled for another try.
                post(HttpConfig.retrofit().create(APIService.class).forgetPassword(params), true);
                break;
        }
    }

    /**
     * An empty phone is checked before the format, so a blank field gets its own message. The
     * format rule itself lives in StringUtil.isMobile.
     */
    private boolean checkPhone(String phone) {
        if (phone.isEmpty()) {
            showToast("请输入您的手机号");
            return false;
        }
        if (!StringUtil.isMobile(phone)) {
            showToast("输入手机号格式有误");
            return false;
        }
        return true;
    }

    /** 提交后显示服务器消息；成功时发送验证码开始倒计时，修改密码则关闭页面 */
    private void post(Call<String> call, final boolean submit) {
        showWaitDialog("加载中...");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog is hidden first on both paths, so it is gone whatever the reply
                // holds.
                hideWaitDialog();
                try {
                    // getString and getInt throw JSONException on a missing key, so a reply
                    // without msg shows nothing. A reply with msg but no code shows msg and does
                    // nothing more.
                    JSONObject object = new JSONObject(response.body());
                    ToastUitl.show(object.getString("msg"));
                    // Only code 200 counts as success; any other code just shows msg.
                    if (200 == object.getInt("code")) {
                        if (submit) {
                            finish();
                        } else {
                            countDown();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideWaitDialog();
                // Network and conversion failures end here with a fixed toast, since no server
                // message is available.
                ToastUitl.show("服务器繁忙");
            }
        });
    }

    private void countDown() {
        // The button is disabled so a second code cannot be requested during the countdown;
        // onFinish enables it again.
        tv_send_code.setEnabled(false);
        // The countdown runs 60,000 ms in 1,000 ms ticks.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, so 59,400 ms left shows 59.
                tv_send_code.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                tv_send_code.setEnabled(true);
                // This restores the original label once the countdown ends.
                tv_send_code.setText("获取验证码");
            }
        }.start();
    }
}
