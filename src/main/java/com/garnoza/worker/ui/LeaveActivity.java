/*
 * Collects a leave request and posts it with the stored API token. The request holds a reason, a
 * leave type picked from a list fetched from the server, and start and end dates picked in
 * dialogs. The fields stime, etime and state carry the picks between click handlers, where 0 and
 * -1 mean not chosen, and submission checks each one before sending. Date picks keep the end
 * strictly after the start and show the whole-day difference. A success code in the submit reply
 * closes the screen.
 */
package com.garnoza.worker.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.dialog.NumberPickerView;
import com.garnoza.worker.dialog.SelectTimeDialog;
import com.garnoza.worker.entity.QingJiaLeiXingBean;
import com.garnoza.worker.utils.DateUtils;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.utils.ToastUitl;
import com.garnoza.worker.view.popwindow.CenterPopWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveActivity extends BaseActivity implements View.OnClickListener{

    ImageView iv_return;
    TextView tb_tv_title;
    EditText et_content;
    LinearLayout ly_type;
    TextView tv_type;
    LinearLayout ly_start_time;
    TextView tv_start_time;
    LinearLayout ly_end_time;
    TextView tv_end_time;
    TextView tv_day;
    TextView tv_tj;
    /**
     * Last fetched type list; the confirm button looks titles up here to find the chosen type's
     * id.
     */
    private QingJiaLeiXingBean qingJiaLeiXingBean;
    private CenterPopWindow centerPopWindow;
    private CenterPopWindow cityPopWindow;
    private NumberPickerView pickerView;
    private TextView tvquxiao;
    private TextView tvpaizhao;
    private TextView tvxiangce;
    /**
     * Titles of the fetched types in server order, as shown by the picker, so picker index i is
     * entry i.
     */
    private String[] zhongliang;

    /**
     * Id of the chosen leave type, or -1 until the user confirms a pick; submit refuses -1.
     */
    private int state = -1;
    /**
     * Start and end dates as timestamps from DateUtils.getTimestamp; 0 means not set yet.
     */
    private int stime = 0;
    private int etime = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_leave);


    }

    @Override
    protected void initData() {
        iv_return = findViewById(R.id.iv_return);
        tb_tv_title = findViewById(R.id.tb_tv_title);
        et_content = findViewById(R.id.et_content);
        ly_type = findViewById(R.id.ly_type);//选择请假类型
        tv_type = findViewById(R.id.tv_type);//显示类型
        ly_start_time = findViewById(R.id.ly_start_time);//开始
        tv_start_time = findViewById(R.id.tv_start_time);
        ly_end_time = findViewById(R.id.ly_end_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_tj = findViewById(R.id.tv_tj);


        tv_day = findViewById(R.id.tv_day);
        tb_tv_title.setText("请假");
        // Listeners are wired only after every view above has been looked up, because onClick
        // reads these fields.
        initEvent();

    }

    private void initEvent(){

        iv_return.setOnClickListener(this);
        tv_tj.setOnClickListener(this);
        ly_type.setOnClickListener(this);
        ly_start_time.setOnClickListener(this);
        ly_end_time.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return: {
                finish();
                break;
            }
            case R.id.ly_start_time: {
                SelectTimeDialog dialog = new SelectTimeDialog(this, 1);
                dialog.show();
                dialog.setYesListener(new SelectTimeDialog.OnYesListener() {
                    @Override
                    public void onClick(SelectTimeDialog timeDialog, String year, String month, String day) {

                        // Picking a start clears any end that is not after it, so stime < etime
                        // holds whenever etime is non-zero.
                        tv_start_time.setText(year + "-" + month + "-" + day);
                        stime = DateUtils.getTimestamp(year + "-" + month + "-" + day,"yyyy-MM-dd");
                        if (etime <= stime) {
                            etime = 0;
                            tv_end_time.setText("");
                            tv_day.setText("");
                        } else {
                            // For example, if etime - stime is 172800, then 172800/24/3600 gives
                            // 2, which is shown as "2天". Integer division drops any remainder.
                            tv_day.setText((etime - stime) / 24 / 3600 + "天");
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setCancleListener(new SelectTimeDialog.OnCancleListener() {
                    @Override
                    public void onClick(SelectTimeDialog timeDialog) {
                        dialog.dismiss();
                    }
                });
                break;
            }
            case R.id.ly_end_time: {

                // An end date can be picked only after a start date, because the check below
                // compares against stime.
                if (stime == 0) {
                    ToastUitl.show("请选择开始时间");
                    return;
                }

                SelectTimeDialog dialog1 = new SelectTimeDialog(this, 1);
                dialog1.show();
                dialog1.setYesListener(new SelectTimeDialog.OnYesListener() {
                    @Override
                    public void onClick(SelectTimeDialog dialog, String year, String month, String day) {

                        int end = DateUtils.getTimestamp(year + "-" + month + "-" + day,"yyyy-MM-dd");

                        // An end equal to or before the start is rejected with a toast, and the
                        // previous end and day count are left untouched.
                        if (end>stime){
                            etime = end;
                            tv_end_time.setText(year + "-" + month + "-" + day);


                            int day1 = (etime-stime)/24/3600;


                            tv_day.setText(day1 + "天");
                        }else {
                            ToastUitl.show("结束时间必须大于开始时间");
                        }


                        dialog1.dismiss();
                    }
                });
                dialog1.setCancleListener(new SelectTimeDialog.OnCancleListener() {
                    @Override
                    public void onClick(SelectTimeDialog dialog) {
                        dialog1.dismiss();
                    }
                });
                break;
            }
            case R.id.ly_type: {



                // The type list is fetched again on every tap. The picker opens only when the
                // reply has HTTP 200, body code 200 and at least one entry; otherwise nothing
                // opens.
                HttpConfig.retrofit().create(APIService.class).get_leave_type().enqueue(new Callback<String>() {
                    // 成功
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (200 == response.code()){

                            qingJiaLeiXingBean = new Gson().fromJson(response.body(),QingJiaLeiXingBean.class);

                            if (200 == qingJiaLeiXingBean.getCode() && qingJiaLeiXingBean.getData() != null && qingJiaLeiXingBean.getData().size()>0){

                                int s = qingJiaLeiXingBean.getData().size();

                                zhongliang = new String[s];

                                for (int i = 0; i<s;i++){
                                    zhongliang[i] = qingJiaLeiXingBean.getData().get(i).getTitle();
                                }


                                centerPopWindow = new CenterPopWindow(LeaveActivity.this,R.layout.zhongliang_popwind_layout, R.style.popwin_slide_style);
                                tvpaizhao = centerPopWindow.getView(R.id.btn_cancle);
                                tvxiangce = centerPopWindow.getView(R.id.btn_yes);
                                pickerView = centerPopWindow.getView(R.id.picker_ting);
                                pickerView.setDisplayedValues(zhongliang);
                                pickerView.setMinValue(0);
                                // The range 0 to length-1 matches zhongliang, so
                                // getContentByCurrValue always returns one of the fetched titles.
                                pickerView.setMaxValue(zhongliang.length -1);
                                pickerView.setValue(0);

                                // tvpaizhao holds the popup's cancel button, which only closes the
                                // popup and leaves state unchanged.
                                tvpaizhao.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        centerPopWindow.dismissPopupWindow();
                                    }
                                });

                                tvxiangce.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        tv_type.setText(pickerView.getContentByCurrValue()+"");

                                        // The id is found by matching the displayed title. With
                                        // duplicate titles the loop keeps the last match; with no
                                        // match, state keeps its previous value.
                                        for (int i = 0; i<qingJiaLeiXingBean.getData().size();i++){
                                            if (qingJiaLeiXingBean.getData().get(i).getTitle().equals(tv_type.getText().toString())){
                                                state = qingJiaLeiXingBean.getData().get(i).getId();
                                            }
                                        }

                                        centerPopWindow.dismissPopupWindow();

                                    }
                                });



                            }



                        }
                        //消除等待框
                        hideWaitDialog();
                    }
                    // 失败
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastUitl.show("请求失败");

                    }
                });

                break;
            }
            case R.id.tv_tj: {

                // Checks run in the order reason, type, start and end; the first missing one shows
                // its toast and stops the submit before any request is sent.
                String leave_reason = et_content.getText().toString();

                if (TextUtils.isEmpty(leave_reason)) {
                    ToastUitl.show("请输入您的请假原因！");
                    return;
                }

                if (-1 == state) {
                    ToastUitl.show("请选择请假类型！");
                    return;
                }

                // The leave_type sent is the displayed title text, while state only serves as the
                // picked-or-not check above.
                String leave_type = tv_type.getText().toString();

                if (stime == 0) {
                    ToastUitl.show("请选择请假开始时间！");
                    return;
                }

                if (etime == 0) {
                    ToastUitl.show("请选择请假结束时间！");
                    return;
                }

                // Duration is sent as the displayed text, including the 天 suffix, for example
                // "2天".
                String duration = tv_day.getText().toString();



                //显示等待框
                showWaitDialog("提交中...");
                Map<String, String> map = new HashMap<>();
                map.put("leave_reason", leave_reason);
                map.put("leave_type", leave_type + "");
                // Dates go as the integer timestamps, not as the displayed yyyy-MM-dd strings.
                map.put("start_date", stime + "");
                map.put("stop_date", etime + "");
                map.put("duration", duration);

                // Token saved by LoginActivity at login.
                map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));


                HttpConfig.retrofit().create(APIService.class).set_worker_leave(map).enqueue(new Callback<String>() {
                    // 成功
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (200 == response.code()){

                            try {
                                JSONObject jsonObject = new JSONObject(response.body());

                                String msg = jsonObject.getString("msg");
                                int code = jsonObject.getInt("code");


                                // Only body code 200 closes the screen; the msg toast shows
                                // whether or not the code is 200.
                                if (200 == code){
                                    finish();
                                }

                                ToastUitl.show(msg);


                            } catch (JSONException e) {
                                // A body that is not JSON, or lacks msg or code, is only logged;
                                // the wait dialog is still hidden afterwards.
                                e.printStackTrace();
                            }

                        }
                        //消除等待框
                        hideWaitDialog();
                    }
                    // 失败
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        //消除等待框
                        hideWaitDialog();
                    }
                });


                break;
            }

            default:
                break;

        }

    }
}
