/*
 * Sets a local reminder alarm for a chosen date and time, and when opened for an order, also
 * reports that reminder to the server. onCreate binds the views, pre-fills the message and today's
 * date, and reads ID and state from the intent extras. The confirm handler checks the three
 * inputs, builds a timestamp and hands an AlarmReceiver broadcast intent to AlarmUtil, then either
 * finishes or calls SetStatus. SetStatus shows a blocking progress dialog, posts the remark and,
 * on success, closes the related order screens and this one.
 */
package com.garnoza.worker.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseApplication;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.service.AlarmReceiver;
import com.garnoza.worker.utils.AlarmUtil;
import com.garnoza.worker.utils.DateUtils;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.utils.ToastUitl;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置闹钟
 */

public class AlramActivity extends AppCompatActivity {


    private ImageView iv_return;
    private TextView tb_tv_title;
    private TextView tvComment;
    private EditText et_info;
    private TextView tvWeixin;
    private TextView tvPhone;
    /**
     * -1 means no order; onCreate overwrites it from the "ID" extra, and Bundle.getLong returns 0
     * for a missing key, so the value is -1 only when the caller passes -1.
     */
    private long id=-1;
    private int state=-1;//请求码 0是闹钟提示 5是预约定时
    /**
     * Shared by showWaitDialog and hideWaitDialog; hiding sets it to null, so the next show builds
     * a new dialog.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alram);
         iv_return=(ImageView)findViewById(R.id.iv_return);
        et_info = (EditText)findViewById(R.id.et_info);
        tb_tv_title = (TextView) findViewById(R.id.tb_tv_title);
        tvComment = (TextView) findViewById(R.id.tvComment);
        tvWeixin = (TextView) findViewById(R.id.tvWeixin);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tb_tv_title.setText("设置闹钟");
        et_info.setText("已到预约时间，请及时上门，如不能及时服务，请及时联系客户改约时间。超时将扣除绩效分数！！");
        // The default date text is today in the "yyyy年MM月dd日" pattern, the same date pattern used
        // for parsing on confirm, so the date can be left untouched.
        long timeMillis = System.currentTimeMillis();
        String paserTime = DateUtils.paserTime(String.valueOf(timeMillis), "yyyy年MM月dd日");
        tvWeixin.setText(paserTime);
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlramActivity.this.finish();
            }
        });
        //显示日期
        tvWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal =Calendar.getInstance();
                DateUtils.showDatePickerDialog(AlramActivity.this,2,tvWeixin,cal,tvPhone);
            }
        });
        //显示时间
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal =Calendar.getInstance();
                DateUtils.showTimePickerDialog(AlramActivity.this,2,tvPhone,cal,tvWeixin.getText().toString());
            }
        });
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String datetime = tvWeixin.getText().toString();
                if (TextUtils.isEmpty(datetime)) {
                    ToastUitl.show("请选择日期！");
                    return;
                }
                String time = tvPhone.getText().toString();
                if (TextUtils.isEmpty(time)) {
                    ToastUitl.show("请选择时间！");
                    return;
                }
                String info = et_info.getText().toString();
                if (TextUtils.isEmpty(info)) {
                    ToastUitl.show("请描述提醒事情描述！");
                    return;
                }
                // The current time is taken in seconds. The timestamp is parsed from the date and
                // time texts joined by a space with "yyyy年MM月dd日 HH时mm分", so both views must hold
                // text in those formats; it is multiplied by 1000 only for the alarm call.
                long currentTimeMillis = System.currentTimeMillis()/1000;
                long timestamp = DateUtils.getTimestamp(datetime + " " + time, "yyyy年MM月dd日 HH时mm分");
                Intent intent =new Intent(AlramActivity.this, AlarmReceiver.class);
                // The action string and the INFO extra carry the reminder text to AlarmReceiver.
                intent.setAction("BROADCAST_ALARM");
                intent.putExtra("INFO",info);
                AlarmUtil.controlAlarm(AlramActivity.this, timestamp*1000, currentTimeMillis, intent);
                // Without an order id the alarm is only set locally; otherwise it is also reported
                // through SetStatus.
                if (-1==id) {
                    finish();
                }else {
                    SetStatus("对该订单设置了" + datetime + " " + time + " 闹钟提醒，提示信息为："+info,timestamp);
                }

            }
        });
        // Read after the listeners are registered but still within onCreate, so any later click
        // sees these values.
        id = getIntent().getExtras().getLong("ID");
        state= getIntent().getExtras().getInt("state");

    }
    /**
     * Reuses the existing dialog, closing it first if it is showing, then shows it again with the
     * new text; it cannot be cancelled by back or by an outside touch.
     */
    protected void showWaitDialog(String waitText) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog.setMessage(waitText);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    protected void hideWaitDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void SetStatus(String desc,long timestamp) {
        showWaitDialog("提交中...");
        Map<String, String> params = new HashMap<>();
        String api_token = SharedPreferencesUtils.getStringDate("apitoken");
        params.put("api_token", api_token);
        params.put("id", id + "");
        // State 0 sends "bell" and state 5 sends "up_reserve"; any other state leaves status_alias
        // out of the request.
        if (0 == state) {
            params.put("status_alias", "bell");//闹钟bell
        } else if (5 == state) {
            params.put("status_alias", "up_reserve");//预约时间修改up_reserve
        }
        params.put("content", desc);
        // The parsed timestamp is sent as is, without the factor of 1000 used for the alarm.
        params.put("time", timestamp+"");
        HttpConfig.retrofit().create(APIService.class).set_work_order_remark(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only an HTTP 200 body is parsed. A body code of 200 closes the related screens
                // and this one; any other code leaves the screen open with no message.
                // hideWaitDialog runs at the end of every response path and on failure.
                if (200 == response.code()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getInt("code");
                        if (200 == code) {
                                //状态改变成功后，关闭相关页面
                                BaseApplication.getApplication().finishOneActivityExcept(YiShangMengGongDanActivity.class);
                                BaseApplication.getApplication().finishOneActivityExcept(BeiZhuActivity.class);
                                BaseApplication.getApplication().finishOneActivityExcept(ShangMengGongDanDetailActivity.class);
                                finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                hideWaitDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideWaitDialog();
            }
        });
    }
}
