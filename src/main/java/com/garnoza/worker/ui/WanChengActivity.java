/*
 * Shows a worker's completed work orders in a list that is fetched from the history endpoint each
 * time the screen resumes and narrowed by an integer state taken from the launching intent. The
 * network callback stores the parsed response in a shared field and fills beanList from it. The
 * four tab views then rebuild beanList from that same stored response, so the tabs do nothing
 * until a fetch has succeeded. Each list change builds a fresh adapter over beanList, and a
 * self-repeating handler message asks that adapter to redraw every second until the screen pauses
 * or is destroyed.
 */
package com.garnoza.worker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnoza.worker.R;
import com.garnoza.worker.adapter.YiWanChengAdapter;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.bean.WanChengDanBean;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.utils.DateUtils;
import com.garnoza.worker.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * initEvent registers this activity as the click listener for the four tabs and the back arrow, so
 * a single onClick dispatches all five by view id.
 */
public class WanChengActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_yiwanc;
    TextView tv_yiwanc1;
    TextView tv_yitixiang;
    TextView tv_yitixiang2;
    ImageView iv_return;
    ListView item_list;
    TextView tvtitel;
    TextView tvtime;
    private YiWanChengAdapter yiWanChengAdapter;
    /**
     * Holds the last parsed response. It stays null until the first fetch returns with code 200
     * and is replaced by every later such response. The tabs filter from this field, never from
     * beanList, so switching tabs never loses orders.
     */
    private WanChengDanBean wanChengDanBean;
    /*
    0为已完成.1为发票.2为报销.3为退款
     */
    private int statetype = 0;

    // Refreshes the list once per second
    private Handler handler_timeCurrent = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This relies on the adapter being set. The first message is only sent after a
            // response with data has assigned it.
            yiWanChengAdapter.notifyDataSetChanged();
            // Re-posting itself makes this an endless one-second loop. Only
            // removeCallbacksAndMessages in onPause or onDestroy stops it.
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        }
    };
    /**
     * The backing list handed to every adapter. It is cleared and refilled in place, and the row
     * click listener indexes into it by position, so it must stay the list the ListView is
     * showing.
     */
    private List<WanChengDanBean.DataBean> beanList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wan_cheng);

    }

    @Override
    protected void initData() {
        // A missing "STATE" extra reads as 0, which gives the unfiltered order view.
        statetype = getIntent().getIntExtra("STATE", 0);
        tv_yiwanc = (TextView) findViewById(R.id.tv_yiwanc);
        tvtitel = (TextView) findViewById(R.id.tvtitel);
        tv_yiwanc1 = (TextView) findViewById(R.id.tv_yiwanc1);
        tv_yitixiang = (TextView) findViewById(R.id.tv_yitixiang);
        tv_yitixiang2 = (TextView) findViewById(R.id.tv_yitixiang2);
        tvtime = (TextView) findViewById(R.id.tvtime);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        item_list = (ListView) findViewById(R.id.item_list);
        // The current time in milliseconds is turned into a string because DateUtils.paserTime
        // takes text. The header shows only the year and month.
        Long tsLong = System.currentTimeMillis();
        tvtime.setText(DateUtils.paserTime(tsLong + "", "yyyy-MM"));

        item_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Bundle mBundle = new Bundle();
                // position indexes beanList directly, which is correct because every adapter is
                // built over this same list.
                mBundle.putLong("ID", beanList.get(position).getId());

                // The detail screen is always told state 1, whatever this screen's statetype is.
                mBundle.putInt("STATE", 1);
                startActivity(new Intent(WanChengActivity.this, GongDanDetailActivity.class).putExtras(mBundle));
            }
        });

        initEvent();
    }

    /**
     * Only these five views get this activity as their listener. Rows use the item listener set in
     * initData.
     */
    private void initEvent() {
        tv_yiwanc.setOnClickListener(this);
        tv_yiwanc1.setOnClickListener(this);
        tv_yitixiang.setOnClickListener(this);
        tv_yitixiang2.setOnClickListener(this);
        iv_return.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending refresh message so the handler never calls the adapter after the
        // activity is gone.
        handler_timeCurrent.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, including the first, so the list always reflects the server
        // after returning from the detail screen. The string "1" becomes the adapter's type
        // argument.
        huoqushuju("1", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the one-second loop while the screen is hidden. The next fetch that returns data
        // after onResume restarts it.
        handler_timeCurrent.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // The filter tabs need loaded data
        if (v.getId() != R.id.iv_return && (wanChengDanBean == null || wanChengDanBean.getData() == null)) {
            return;
        }
        // Each filter tab resets all tab styling, highlights itself, then rebuilds beanList from
        // the full stored response. The field compared depends on statetype: 1 uses invoice state,
        // 2 uses expense report state, 3 uses worker refund state. Any other value keeps an order
        // if any of the three fields equals the tab's value.
        switch (v.getId()) {
            case R.id.tv_yitixiang://提现
                initDefautl();
                tv_yitixiang.setBackgroundResource(R.drawable.pingtuan_center_shape);
                tv_yitixiang.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                beanList.clear();
                // This tab matches state value 1. For example, with statetype 2, an order with
                // expense report state 1 and invoice state 0 is listed, because only the expense
                // field is checked.
                if (1 == statetype) { //已完成中的发票界面
                    for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                        if (wanChengDanBean.getData().get(i).getInvoice_state() == 1) {
                            beanList.add(wanChengDanBean.getData().get(i));
                        }
                    }
                } else if (2 == statetype) { //已完成中的报销界面
                    for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                        if (wanChengDanBean.getData().get(i).getExpense_report_state() == 1) {
                            beanList.add(wanChengDanBean.getData().get(i));
                        }
                    }
                } else if (3 == statetype) { //已完成中的 退款
                    for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                        if (wanChengDanBean.getData().get(i).getWorker_refund_state() == 1) {
                            beanList.add(wanChengDanBean.getData().get(i));
                        }
                    }
                } else {
                    // With no single state selected, an order is kept if any of its three states
                    // is 1. An order with invoice state 1 and refund state 0 therefore appears
                    // under both this tab and the 0-valued tab.
                    for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                        if (wanChengDanBean.getData().get(i).getWorker_refund_state() == 1
                                ||wanChengDanBean.getData().get(i).getExpense_report_state() == 1
                                ||wanChengDanBean.getData().get(i).getInvoice_state() == 1) {
                            beanList.add(wanChengDanBean.getData().get(i));
                        }
                    }
                }

                // A new adapter is created instead of notifying the old one. The handler loop
                // reads the field on each tick, so it refreshes this new instance. The type is
                // fixed at "1", the same value the fetch from onResume passes.
                yiWanChengAdapter = new YiWanChengAdapter(this, beanList, "1");
                item_list.setAdapter(yiWanChengAdapter);

                break;

            case R.id.tv_yitixiang2://提现审核中
                initDefautl();
                tv_yitixiang2.setBackgroundResource(R.drawable.pingtuan_right_shape);
                tv_yitixiang2.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                beanList.clear();
                // This tab matches state value 2 in the same per-statetype way as the tab above.
                if (1 == statetype) { //已完成中的发票界面
                    for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                        if (wanChengDanBean.getData().get(i).getInvoice_state() == 2) {
                            beanList.add(wanChengDanBean.getData().get(i));
                        }
                    }
                } else if (2 == statetype) { //已完成中的报销界面
                    for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                        if (wanChengDanBean.getData().get(i).getExpense_report_state() == 2) {
                            beanList.add(wanChengDanBean.getData().get(i));
                        }
                    }
                } else if (3 == statetype) { //已完成中的 退款
                    for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                        if (wanChengDanBean.getData().get(i).getWorker_refund_state() == 2) {
                            beanList.add(wanChengDanBean.getData().get(i));
                        }
                    }
                } else {
                    // On the unfiltered screen, an order is kept if any of its three states equals
                    // 2.
                    for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                        if (wanChengDanBean.getData().get(i).getWorker_refund_state() == 2
                                ||wanChengDanBean.getData().get(i).getExpense_report_state() == 2
                                ||wanChengDanBean.getData().get(i).getInvoice_state() == 2) {
                            beanList.add(wanChengDanBean.getData().get(i));
                        }
                    }
                }
                yiWanChengAdapter = new YiWanChengAdapter(this, beanList, "1");
                item_list.setAdapter(yiWanChengAdapter);


                break;
            case R.id.iv_return:
                finish();

                break;

            // The first tab is the default view that the fetch also produces for statetype 1 to 3.
            case R.id.tv_yiwanc://已完成
                initDefautl();
                tv_yiwanc.setBackgroundResource(R.drawable.pingtuan_left_shape);
                tv_yiwanc.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                beanList.clear();
                if (1 == statetype) { //已完成中的发票界面
                    for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                        // Only -1 is excluded. Any order whose value is 0, 1 or 2 passes, so this
                        // tab covers at least everything the 0, 1 and 2 tabs show for a
                        // single-state screen.
                        if (wanChengDanBean.getData().get(i).getInvoice_state() != -1) {
                            beanList.add(wanChengDanBean.getData().get(i));
                        }
                    }
                } else if (2 == statetype) { //已完成中的报销界面
                    for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                        if (wanChengDanBean.getData().get(i).getExpense_report_state() != -1) {
                            beanList.add(wanChengDanBean.getData().get(i));
                        }
                    }
                } else if (3 == statetype) { //已完成中的 退款
                    for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                        if (wanChengDanBean.getData().get(i).getWorker_refund_state() != -1) {
                            beanList.add(wanChengDanBean.getData().get(i));
                        }
                    }
                } else {
                    // For the unfiltered screen this tab lists every order without testing any
                    // state, unlike the other three tabs.
                    beanList.addAll(wanChengDanBean.getData());
                }

                yiWanChengAdapter = new YiWanChengAdapter(this, beanList, "1");
                item_list.setAdapter(yiWanChengAdapter);

                break;
            case R.id.tv_yiwanc1: //审核中
                initDefautl();
                tv_yiwanc1.setBackgroundResource(R.drawable.pingtuan_center_shape);
                tv_yiwanc1.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                beanList.clear();
                // This tab matches state value 0 in the same per-statetype way.
                if (1 == statetype) { //已完成中的发票界面
                    for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                        if (wanChengDanBean.getData().get(i).getInvoice_state() == 0) {
                            beanList.add(wanChengDanBean.getData().get(i));
                        }
                    }
                } else if (2 == statetype) { //已完成中的报销界面
                    for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                        if (wanChengDanBean.getData().get(i).getExpense_report_state() == 0) {
                            beanList.add(wanChengDanBean.getData().get(i));
                        }
                    }
                } else if (3 == statetype) { //已完成中的 退款
                    for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                        if (wanChengDanBean.getData().get(i).getWorker_refund_state() == 0) {
                            beanList.add(wanChengDanBean.getData().get(i));
                        }
                    }
                } else {
                    // On the unfiltered screen, an order is kept if any of its three states equals
                    // 0.
                    for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                        if (wanChengDanBean.getData().get(i).getWorker_refund_state() == 0
                                ||wanChengDanBean.getData().get(i).getExpense_report_state() == 0
                                ||wanChengDanBean.getData().get(i).getInvoice_state() == 0) {
                            beanList.add(wanChengDanBean.getData().get(i));
                        }
                    }
                }
                yiWanChengAdapter = new YiWanChengAdapter(this, beanList, "1");
                item_list.setAdapter(yiWanChengAdapter);
                break;
        }
    }

    /**
     * Restores the unselected background and dark text on all four tabs before the caller
     * highlights one. The rightmost tab gets the right-edge shape, and the other three get the
     * left-edge normal shape.
     */
    private void initDefautl() {
        tv_yiwanc.setBackgroundResource(R.drawable.pingtuan_normal_left_shape);
        tv_yiwanc1.setBackgroundResource(R.drawable.pingtuan_normal_left_shape);
        tv_yitixiang.setBackgroundResource(R.drawable.pingtuan_normal_left_shape);
        tv_yiwanc.setTextColor(ContextCompat.getColor(this, R.color.text_color_333333));
        tv_yiwanc1.setTextColor(ContextCompat.getColor(this, R.color.text_color_333333));
        tv_yitixiang.setTextColor(ContextCompat.getColor(this, R.color.text_color_333333));
        tv_yitixiang2.setBackgroundResource(R.drawable.pingtuan_normal_right_shape);
        tv_yitixiang2.setTextColor(ContextCompat.getColor(this, R.color.text_color_333333));
    }


    private void huoqushuju(final String type, int page) {
        Map<String, String> params = new HashMap<>();
        // The token is read from shared preferences under "apitoken". The request carries no other
        // parameters.
        params.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        Call<String> call = HttpConfig.retrofit().create(APIService.class).history_work_order(params);

        // enqueue runs asynchronously, and Retrofit on Android delivers callbacks on the main
        // thread, which is why the callback can touch views directly.
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> arg0, Response<String> response) {
                try {
                    // The body is first parsed as raw JSON only to read "code". A null body
                    // becomes the text "null", which fails to parse and lands in the catch,
                    // leaving the list as it was.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                    int code = jsonObject.getInt("code");
                    if (200 == code) {
                        // The stored response is overwritten before its own code is checked, so
                        // the tabs filter whatever the latest outer-200 response holds, even an
                        // empty one.
                        wanChengDanBean = new Gson().fromJson(response.body(), WanChengDanBean.class);
                        if (200 == wanChengDanBean.getCode()) {
                            if (null != wanChengDanBean.getData()) {
                                if (wanChengDanBean.getData() != null
                                        && wanChengDanBean.getData().size() > 0) {
                                    // Applies the same per-statetype filter as the first tab and
                                    // also sets a title string chosen by the same state.
                                    beanList.clear();
                                    if (1 == statetype) { //已完成中的发票界面
                                        tvtitel.setText("申请发票列表");
                                        for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                                            if (wanChengDanBean.getData().get(i).getInvoice_state() != -1) {
                                                beanList.add(wanChengDanBean.getData().get(i));
                                            }
                                        }
                                    } else if (2 == statetype) { //已完成中的报销界面
                                        tvtitel.setText("材料报销列表");
                                        for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                                            if (wanChengDanBean.getData().get(i).getExpense_report_state() != -1) {
                                                beanList.add(wanChengDanBean.getData().get(i));
                                            }
                                        }
                                    } else if (3 == statetype) { //已完成中的 退款
                                        tvtitel.setText("申请退款列表");
                                        for (int i = 0; i < wanChengDanBean.getData().size(); i++) {
                                            if (wanChengDanBean.getData().get(i).getWorker_refund_state() != -1) {
                                                beanList.add(wanChengDanBean.getData().get(i));
                                            }
                                        }
                                    } else {
                                        tvtitel.setText("工单列表");
                                        beanList.addAll(wanChengDanBean.getData());
                                    }

                                    // type is "1" when called from onResume, so list adapters here
                                    // and from the tabs get the same type.
                                    yiWanChengAdapter = new YiWanChengAdapter(WanChengActivity.this, beanList, type);
                                    item_list.setAdapter(yiWanChengAdapter);
                                    // Only this data-bearing path starts the refresh loop, and
                                    // empty or failed results do not. Each resume that returns
                                    // data sends one new message after onPause removed the earlier
                                    // ones.
                                    handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);

                                } else {
                                    // Empty data still installs an adapter over the cleared list,
                                    // so the ListView shows no stale rows from an earlier fetch.
                                    beanList.clear();
                                    yiWanChengAdapter = new YiWanChengAdapter(WanChengActivity.this, beanList, type);
                                    item_list.setAdapter(yiWanChengAdapter);
                                }
                            } else {
                                beanList.clear();
                                yiWanChengAdapter = new YiWanChengAdapter(WanChengActivity.this, beanList, type);
                                item_list.setAdapter(yiWanChengAdapter);
                            }
                        } else {
                            beanList.clear();
                            yiWanChengAdapter = new YiWanChengAdapter(WanChengActivity.this, beanList, type);
                            item_list.setAdapter(yiWanChengAdapter);
                        }

                    } else {
                        // A non-200 outer code also empties the list, but the stored response from
                        // an earlier fetch is kept for the tabs.
                        beanList.clear();
                        yiWanChengAdapter = new YiWanChengAdapter(WanChengActivity.this, beanList, type);
                        item_list.setAdapter(yiWanChengAdapter);
                    }
                } catch (JSONException e) {
                    // A JSON parse error is only logged. The views keep whatever they showed
                    // before.
                    e.printStackTrace();
                }

            }

            // A network failure leaves the list, the stored response and the refresh loop
            // unchanged.
            @Override
            public void onFailure(Call<String> arg0, Throwable arg1) {
            }
        });
    }
}
