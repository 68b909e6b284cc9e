/*
 * Shows one work order's details to a service worker and lets the worker act on it. initData binds
 * the views and registers a call-state listener, and each onResume reloads the order by its intent
 * ID through huoqushuju. huoqushuju stores the parsed GongDanInfoEntity, which every click handler
 * and the countdown Handler then read. For orders opened with STATE 1 and status 15, the screen
 * shows refund, invoice and material-expense states and starts a one-second tick that redraws the
 * 24-hour expense countdown until onPause or onDestroy. A tap in the phone popup sets the text
 * field, and the call listener posts that text with the call's start time and length as an order
 * remark once the call ends.
 */
package com.garnoza.worker.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.garnoza.worker.R;
import com.garnoza.worker.adapter.ShangMengGongDanDetailsAdapter;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.base.BaseApplication;
import com.garnoza.worker.bean.PostLoginCodeBean;
import com.garnoza.worker.bean.WeiXiuItemBean;
import com.garnoza.worker.config.API;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.entity.GongDanInfoEntity;
import com.garnoza.worker.entity.LoginEntity;
import com.garnoza.worker.utils.DateUtils;
import com.garnoza.worker.utils.MapUtil;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.utils.ToastUitl;
import com.garnoza.worker.view.popwindow.CenterPopWindow;
import com.garnoza.worker.view.popwindow.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that one switch on view ID handles most taps. The expense and
 * invoice buttons instead get their own anonymous listeners in initEvent.
 */
public class GongDanDetailActivity extends BaseActivity implements View.OnClickListener {
    ImageView iv_return;
    TextView tb_tv_title, tv_right;
    /**
     * The state rows (llShowstate, llcailiao, llfapiaostate, llbaoxiaojinestate, lltuikuanstate)
     * are only shown or hidden by the loaded order's refund, invoice and expense states. They are
     * touched only on the STATE 1 path.
     */
    LinearLayout ly_beizhu, ly_price, ly_phone, llGone, llShow, llcailiao, llShowstate, llfapiaostate, llbaoxiaojinestate, lltuikuanstate;
    TextView tv_order_number, tv_order_type, tv_miaoshu, tv_time, tv_name, tv_phone, tv_address, tv_shangmeng, tv_remark, tv_type, tv_cannel, tv_band, tv_daishoujine, tv_xiadanquanma, tv13;
    TextView tvallmoney, tvcailiaomoney, tvcailiaobaoxiao, tvshenqingfapiao, tvfapiaoinfo, tvbaoxiaoinfo;
    private ShangMengGongDanDetailsAdapter shangMengGongDanDetailsAdapter;
    /**
     * Order ID read from the "ID" intent extra. It is sent as the "id" form field of every request
     * here, so the -1 default only remains if the extra lookup never runs.
     */
    private long id = -1;
    /**
     * View mode from the "STATE" extra, defaulting to 0. Mode 0 allows map navigation from the
     * address and cancel views. Mode 1 masks the phone number, shows totals and, for status 15,
     * the after-service request states.
     */
    private int state = 0;
    MyListView list_leixing;
    /**
     * Backing list for the product adapter. huoqushuju clears it and adds a single item built from
     * the product name and total count, so the list holds one entry after each load.
     */
    private List<WeiXiuItemBean> list = new ArrayList<>();
    private TelephonyManager tm;
    /**
     * Set when the line goes off-hook and cleared after the idle state posts the call record. This
     * makes sure a call is reported once, and only when an off-hook state came first.
     */
    private boolean isCall = false;
    /**
     * firstCallTime is the wall-clock millisecond when the line went off-hook. callTime is the
     * elapsed milliseconds computed when the line returns to idle.
     */
    private long firstCallTime, callTime;
    /**
     * Registered in initData and unregistered in onDestroy, not in onPause. It therefore keeps
     * hearing call states while the dialer covers this screen, which is when the calls it reports
     * take place.
     */
    private MyPhoneListener MyPhoneListener;
    /**
     * Latest order detail from huoqushuju. It stays null until the first successful load, and most
     * handlers guard on it and on getData() before reading.
     */
    private GongDanInfoEntity gongDanInfoEntity;
    /**
     * Popup listing the phone numbers to dial. A new one is built on each tap of the phone row,
     * and the row callbacks dismiss it after starting the call.
     */
    private CenterPopWindow centerPopWindow;
    private CenterPopWindow cityPopWindow;
    private PostLoginCodeBean postCodeBean;
    /**
     * Self-repeating timer on the main thread. Each message redraws the expense-claim button from
     * the stored order and then queues the next message 1000 ms later. huoqushuju starts it, and
     * onPause and onDestroy stop it by removing all of its messages.
     */
    private Handler handler_timeCurrent = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            // The tick can fire before any order is loaded or after a failed parse, so it only
            // draws when data is present. The reschedule at the end still runs either way.
            if (gongDanInfoEntity != null && gongDanInfoEntity.getData() != null) {
                // This switch mirrors the expense switch in huoqushuju. That one draws the first
                // frame at once, and this one keeps the countdown text current every second
                // afterwards.
                switch (gongDanInfoEntity.getData().getExpense_report_state()) {
                    // State -1 means no claim has been filed yet. The claim window is 24 hours
                    // (86400 s) from complete_time, and both times are in seconds.
                    case -1: {
                        // Once the current epoch second passes complete_time + 86400, the button
                        // reads as timed out in the red background. The tap handler in initEvent
                        // also refuses to open the claim page then.
                        if (System.currentTimeMillis() / 1000 > gongDanInfoEntity.getData().getComplete_time() + 24L * 60 * 60) {
                            tvcailiaobaoxiao.setText("材料报销" + "(已超时)");
                            tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_fa3534);
                        } else {

                            // diff is the number of seconds left in the window. The 24L forces
                            // long arithmetic before the cast to int. For example, with
                            // complete_time = T and now = T + 3600, diff = 86400 − 3600 = 82800,
                            // which shows as 23:00:00.
                            int diff = (int) (gongDanInfoEntity.getData().getComplete_time() + 24L * 60 * 60 - (System.currentTimeMillis() / 1000));
                            //再把差异对象换算为天数剩
                            int day = diff / (60 * 60 * 24);
                            //再把差异对象换算为小时
                            long hour = (diff % (60 * 60 * 24) / (60 * 60));


                            // Each part is padded to two digits by hand. For example, diff = 3725
                            // gives hour 1, minute 2 and second 5, shown as "01:02:05".
                            String Hour = "";
                            if (hour < 10) {
                                Hour = "0" + hour;
                            } else {
                                Hour = hour + "";
                            }
                            // Minutes are the remainder after removing whole days and whole hours,
                            // divided by 60. For diff = 3725 this is 3725 % 3600 / 60 = 2.
                            long minute = diff % (60 * 60 * 24) % (60 * 60) / 60;
                            String Minute = "";
                            if (minute < 10) {
                                Minute = "0" + minute;
                            } else {
                                Minute = minute + "";
                            }
                            // Seconds are what is left after removing whole minutes. For diff =
                            // 3725 this gives 5.
                            long second = diff % (60 * 60 * 24) % (60 * 60) % 60;
                            String Second = "";
                            if (second < 10) {
                                Second = "0" + second;
                            } else {
                                Second = second + "";
                            }
                            // Only hours, minutes and seconds go into the text. Whole days are
                            // dropped, so the label shows the remainder within a day.
                            String lefttime = Hour + ":" + Minute + ":" + Second;
                            tvcailiaobaoxiao.setText("材料报销" + "(" + lefttime + ")");
                            tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_2979ff);
                        }
                        // With no claim filed there is no claimed amount or rejection note, so
                        // both rows are hidden.
                        llcailiao.setVisibility(View.GONE);
                        llbaoxiaojinestate.setVisibility(View.GONE);
                    }
                    break;
                    // State 0 means the claim is under review: the orange label is shown along
                    // with the claimed amount.
                    case 0: {
                        tvcailiaobaoxiao.setText("材料审核中");
                        tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_ff9900);
                        llcailiao.setVisibility(View.VISIBLE);
                        tvcailiaomoney.setText(gongDanInfoEntity.getData().getExpense_report_money() + "元");
                        llbaoxiaojinestate.setVisibility(View.GONE);
                    }
                    break;
                    // State 1 means the claim was paid: the green label is shown along with the
                    // claimed amount.
                    case 1: {
                        tvcailiaobaoxiao.setText("材料已报销");
                        tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_19be6b);
                        llcailiao.setVisibility(View.VISIBLE);
                        tvcailiaomoney.setText(gongDanInfoEntity.getData().getExpense_report_money() + "元");
                        llbaoxiaojinestate.setVisibility(View.GONE);
                    }
                    break;
                    // State 2 means the claim was rejected. A new claim is allowed within 24 hours
                    // of expense_report_uptime rather than complete_time, and the label stays red
                    // in both branches.
                    case 2: {
                        if (System.currentTimeMillis() / 1000 > gongDanInfoEntity.getData().getExpense_report_uptime() + 24L * 60 * 60) {
                            tvcailiaobaoxiao.setText("重新申请" + "(已超时)");
                            tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_fa3534);
                        } else {
                            int diff = (int) (gongDanInfoEntity.getData().getExpense_report_uptime() + 24L * 60 * 60 - (System.currentTimeMillis() / 1000));
                            //再把差异对象换算为天数剩
                            int day = diff / (60 * 60 * 24);
                            //再把差异对象换算为小时
                            long hour = (diff % (60 * 60 * 24) / (60 * 60));
                            String Hour = "";
                            if (hour < 10) {
                                Hour = "0" + hour;
                            } else {
                                Hour = hour + "";
                            }
                            long minute = diff % (60 * 60 * 24) % (60 * 60) / 60;
                            String Minute = "";
                            if (minute < 10) {
                                Minute = "0" + minute;
                            } else {
                                Minute = minute + "";
                            }
                            long second = diff % (60 * 60 * 24) % (60 * 60) % 60;
                            String Second = "";
                            if (second < 10) {
                                Second = "0" + second;
                            } else {
                                Second = second + "";
                            }
                            String lefttime = Hour + ":" + Minute + ":" + Second;
                            tvcailiaobaoxiao.setText("重新申请" + "(" + lefttime + ")");
                            tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_fa3534);
                        }
                        // A rejected claim shows both the claimed amount and the reviewer's note
                        // from expense_report_examine_note.
                        llcailiao.setVisibility(View.VISIBLE);
                        tvcailiaomoney.setText(gongDanInfoEntity.getData().getExpense_report_money() + "元");
                        llbaoxiaojinestate.setVisibility(View.VISIBLE);
                        tvbaoxiaoinfo.setText(gongDanInfoEntity.getData().getExpense_report_examine_note());
                    }
                    break;
                }
            }

            // The next tick is queued on every run, including when no data is loaded. The loop
            // only ends when onPause or onDestroy removes the queued messages.
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * Only sets the layout. The view lookups happen in initData, which must run afterwards.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shangmeng_gongdan_detail);
    }

    /**
     * Registers the call listener, binds every view, reads the intent extras and attaches click
     * handlers. initEvent has to come after the findViewById calls because it sets listeners on
     * those fields.
     */
    @Override
    protected void initData() {
        tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        MyPhoneListener = new MyPhoneListener();
        // LISTEN_CALL_STATE routes idle, off-hook and ringing changes to
        // MyPhoneListener.onCallStateChanged.
        tm.listen(MyPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tb_tv_title = (TextView) findViewById(R.id.tb_tv_title);
        ly_beizhu = (LinearLayout) findViewById(R.id.ly_beizhu);
        ly_price = (LinearLayout) findViewById(R.id.ly_price);
        ly_phone = (LinearLayout) findViewById(R.id.ly_phone);
        llGone = (LinearLayout) findViewById(R.id.llGone);
        list_leixing = (MyListView) findViewById(R.id.list_leixing);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_shangmeng = (TextView) findViewById(R.id.tv_shangmeng);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_cannel = (TextView) findViewById(R.id.tv_cannel);
        tv_band = (TextView) findViewById(R.id.tv_band);
        tv_daishoujine = (TextView) findViewById(R.id.tv_daishoujine);
        tv_xiadanquanma = (TextView) findViewById(R.id.tv_xiadanquanma);
        tv_right = (TextView) findViewById(R.id.tv_right);
        llShow = (LinearLayout) findViewById(R.id.llShow);
        tvallmoney = (TextView) findViewById(R.id.tvallmoney);
        llcailiao = (LinearLayout) findViewById(R.id.llcailiao);
        tvcailiaomoney = (TextView) findViewById(R.id.tvcailiaomoney);
        llShowstate = (LinearLayout) findViewById(R.id.llShowstate);
        tvcailiaobaoxiao = (TextView) findViewById(R.id.tvcailiaobaoxiao);
        tvshenqingfapiao = (TextView) findViewById(R.id.tvshenqingfapiao);
        llfapiaostate = (LinearLayout) findViewById(R.id.llfapiaostate);
        tvfapiaoinfo = (TextView) findViewById(R.id.tvfapiaoinfo);
        llbaoxiaojinestate = (LinearLayout) findViewById(R.id.llbaoxiaojinestate);
        tvbaoxiaoinfo = (TextView) findViewById(R.id.tvbaoxiaoinfo);
        lltuikuanstate = (LinearLayout) findViewById(R.id.lltuikuanstate);
        tv13 = (TextView) findViewById(R.id.tv13);

        // The adapter shares the list instance, so huoqushuju only needs to refill the list and
        // call notifyDataSetChanged.
        shangMengGongDanDetailsAdapter = new ShangMengGongDanDetailsAdapter(this, list);
        list_leixing.setAdapter(shangMengGongDanDetailsAdapter);
        tb_tv_title.setText("工单详情");
        // This text doubles as a mode flag. onClick opens customer-service chat only while the
        // text is exactly "在线客服", and huoqushuju replaces it with refund labels for STATE 1 orders
        // in status 15.
        tv_right.setText("在线客服");
        // The lookup goes through getExtras(), so it expects the launching Intent to carry a
        // Bundle with these keys.
        id = getIntent().getExtras().getLong("ID");
        state = getIntent().getExtras().getInt("STATE", 0);
        initEvent();
        // The extra-info, money and sign-in views start hidden. huoqushuju hides the sign-in view
        // again on each load.
        llGone.setVisibility(View.GONE);

        llShow.setVisibility(View.GONE);
        tv_shangmeng.setVisibility(View.GONE);
    }

    /**
     * The order is refetched every time the screen resumes. Changes made on the remark, price,
     * claim or invoice pages then show up on return, and the countdown restarts after onPause has
     * cleared it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        huoqushuju(id + "");
    }

    /**
     * Routes the shared views to onClick. The expense and invoice buttons get separate listeners
     * that recheck the time windows when tapped.
     */
    private void initEvent() {

        iv_return.setOnClickListener(this);
        ly_beizhu.setOnClickListener(this);
        ly_price.setOnClickListener(this);
        tv_shangmeng.setOnClickListener(this);
        ly_phone.setOnClickListener(this);
        tv_cannel.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        // These listeners read gongDanInfoEntity.getData() without a null guard, so they expect a
        // successful load first. In practice the buttons sit inside llShowstate, which is only
        // made visible after a load.
        tvcailiaobaoxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//结单完成后如有材料报销、返修等内容，请于24小时内申请。逾期无法进行申请。
                // Opens the claim web page only within the same 24-hour windows the timer draws:
                // from complete_time for a first claim (state -1) and from expense_report_uptime
                // for a resubmission (state 2). Taps in states 0 and 1, or past the window, do
                // nothing.
                if (gongDanInfoEntity.getData().getExpense_report_state() == -1) {

                    if (System.currentTimeMillis() / 1000 < gongDanInfoEntity.getData().getComplete_time() + 24L * 60 * 60) {
                        // The page URL is API.HTTPTP plus the material-claim route. STATE 1 and
                        // the order ID go to FaPiaoBaoXiaoActivity as a String.
                        startActivity(new Intent(GongDanDetailActivity.this, FaPiaoBaoXiaoActivity.class).putExtra("STRURL", API.HTTPTP + "/jxhfx/#/pages/member/cailiaobaoxiao").putExtra("STATE", 1).putExtra("ID", gongDanInfoEntity.getData().getId() + ""));
                    }
                } else if (gongDanInfoEntity.getData().getExpense_report_state() == 2) {
                    if (System.currentTimeMillis() / 1000 < gongDanInfoEntity.getData().getExpense_report_uptime() + 24L * 60 * 60) {
                        startActivity(new Intent(GongDanDetailActivity.this, FaPiaoBaoXiaoActivity.class).putExtra("STRURL", API.HTTPTP + "/jxhfx/#/pages/member/cailiaobaoxiao").putExtra("STATE", 1).putExtra("ID", gongDanInfoEntity.getData().getId() + ""));
                    }
                }
            }
        });
        // An invoice can be requested when none exists (-1) or after a rejection (2). Printing (0)
        // and issued (1) ignore the tap, and unlike the expense claim there is no time limit.
        tvshenqingfapiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gongDanInfoEntity.getData().getInvoice_state() == -1 || gongDanInfoEntity.getData().getInvoice_state() == 2) {
                    startActivity(new Intent(GongDanDetailActivity.this, FaPiaoBaoXiaoActivity.class).putExtra("STRURL", API.HTTPTP + "/jxhfx/#/pages/member/shenqingfapiao").putExtra("STATE", 2).putExtra("ID", gongDanInfoEntity.getData().getId() + ""));
                }
            }
        });
    }

    /**
     * Removing all handler messages stops the countdown while the screen is hidden. onResume calls
     * huoqushuju, which starts it again when the order still qualifies.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler_timeCurrent.removeCallbacksAndMessages(null);
    }

    /**
     * Dispatches taps by view ID. Most cases first check that the order detail has loaded, because
     * they read fields from it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            // Remarks are blocked for work-order statuses 13 to 16, which the dialog text
            // describes as being in company write-off. For any other status, BeiZhuActivity opens
            // with the order ID. Nothing happens before the detail loads.
            case R.id.ly_beizhu:
                if (gongDanInfoEntity != null && gongDanInfoEntity.getData() != null) {
                    if (gongDanInfoEntity.getData().getWork_order_status() == 13 ||
                            gongDanInfoEntity.getData().getWork_order_status() == 14 ||
                            gongDanInfoEntity.getData().getWork_order_status() == 15 ||
                            gongDanInfoEntity.getData().getWork_order_status() == 16) {
                        // The dialog cannot be cancelled, and its single button has an empty
                        // handler, so the only effect is dismissing it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);
                        builder.setIcon(R.mipmap.jinggaoico);
                        builder.setTitle("提醒");
                        builder.setMessage("此订单已进入公司核销流程，不允许重复操作，如有疑问请联系客服人员！");
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.show();
                    } else {

                        Bundle bundle = new Bundle();
                        bundle.putLong("ID", id);
                        startActivity(BeiZhuActivity.class, bundle);
                    }
                }
                break;
            // Unlike the remark row, the price page opens without waiting for the detail, using
            // only the intent ID.
            case R.id.ly_price: {
                Bundle bundle = new Bundle();
                bundle.putLong("ID", id);
                startActivity(GongDanPriceActivity.class, bundle);
            }
                break;
            case R.id.ly_phone:
                // Without CALL_PHONE the tap only requests the permission, with request code 1,
                // and breaks out. The user has to tap the row again after granting it, because
                // ACTION_CALL dials directly.
                if (ActivityCompat.checkSelfPermission(GongDanDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(GongDanDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    break;
                }
                if (gongDanInfoEntity != null && gongDanInfoEntity.getData() != null) {
                    // The popup rows show the order's three phone fields. The fourth row's text is
                    // fixed, while its tap dials agent_phone from the detail.
                    centerPopWindow = new CenterPopWindow(this, R.layout.dianhua_popwind_layout, R.style.popwin_slide_style);
                    centerPopWindow.setText(R.id.tvtel1, gongDanInfoEntity.getData().getPhone());
                    centerPopWindow.setText(R.id.tvtel2, gongDanInfoEntity.getData().getPhone_two());
                    centerPopWindow.setText(R.id.tvtel3, gongDanInfoEntity.getData().getPhone_three());
                    centerPopWindow.setText(R.id.tvtel4, "4000000000");
                    // Each row starts an ACTION_CALL intent and closes the popup. It then sets
                    // text to a label and the number, which MyPhoneListener posts as the remark
                    // once the call ends.
                    centerPopWindow.setOnClickListener(R.id.lltel1, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + gongDanInfoEntity.getData().getPhone());
                            intent.setData(data);
                            startActivity(intent);
                            centerPopWindow.dismissPopupWindow();
                            // text is assigned after startActivity, but the off-hook and idle
                            // callbacks come later through the listener, so the label is in place
                            // by the time the call record is built.
                            text = "用户电话1: " + gongDanInfoEntity.getData().getPhone();
                            if (ActivityCompat.checkSelfPermission(GongDanDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            }
                        }
                    });
                    centerPopWindow.setOnClickListener(R.id.lltel2, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + gongDanInfoEntity.getData().getPhone_two());
                            intent.setData(data);
                            startActivity(intent);
                            centerPopWindow.dismissPopupWindow();
                            text = "用户电话2: " + gongDanInfoEntity.getData().getPhone_two();
                            if (ActivityCompat.checkSelfPermission(GongDanDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            }
                        }
                    });
                    centerPopWindow.setOnClickListener(R.id.lltel3, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + gongDanInfoEntity.getData().getPhone_three());
                            intent.setData(data);
                            startActivity(intent);
                            centerPopWindow.dismissPopupWindow();
                            text = "用户电话3: " + gongDanInfoEntity.getData().getPhone_three();
                            if (ActivityCompat.checkSelfPermission(GongDanDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            }
                        }
                    });
                    centerPopWindow.setOnClickListener(R.id.lltel4, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + gongDanInfoEntity.getData().getAgent_phone());
                            intent.setData(data);
                            startActivity(intent);
                            centerPopWindow.dismissPopupWindow();
                            text = "区域负责人电话: " + gongDanInfoEntity.getData().getAgent_phone();
                            if (ActivityCompat.checkSelfPermission(GongDanDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            }
                        }
                    });
                }
                break;
            // Sign-in and settlement share this view. sign_time 0 means not yet signed in and
            // leads to the sign-in check. Any other value asks to go to settlement. If the detail
            // is missing, a location toast is shown instead.
            case R.id.tv_shangmeng:
                if (gongDanInfoEntity != null && gongDanInfoEntity.getData() != null) {
                    if (gongDanInfoEntity.getData().getSign_time() == 0) {//0表示还未签到
                        // Default dialog text, used for the late-arrival cases. The distance and
                        // on-time branches replace it with their own wording.
                        String message = "当前签到时间已经超过设置的闹铃时间的30分钟！属于违规操作！\n\n是否强制签到？";
                        int imgId;
                        // The distance check needs the order's stored coordinates and a current
                        // fix in BaseApplication.locations. Without them the code falls to the
                        // time-only branch below.
                        if (null != gongDanInfoEntity.getData().getLatitude() && null != gongDanInfoEntity.getData().getLongitude() && null != BaseApplication.locations) {
                            double doubleLat = Double.valueOf(gongDanInfoEntity.getData().getLatitude());
                            double doubleLng = Double.valueOf(gongDanInfoEntity.getData().getLongitude());

                            // Straight-line distance in metres between the worker's last location
                            // and the service address, computed by the AMap CoordinateConverter.
                            float distance = CoordinateConverter.calculateLineDistance(new DPoint(BaseApplication.locations.getLatitude(), BaseApplication.locations.getLongitude()), new DPoint(doubleLat, doubleLng));
                            // msg and strtitle are fields rather than locals because the
                            // confirm-button callback reads msg later. Resetting them here keeps
                            // an earlier tap's text from leaking into this one.
                            val = "";
                            msg = "";
                            strtitle = "";
                            // bell_time and currentTime are both epoch seconds. The allowed window
                            // ends 30 minutes (1800 s) after the alarm time.
                            int worker_bell_time = gongDanInfoEntity.getData().getBell_time();
                            int currentTime = (int) (System.currentTimeMillis() / 1000);
                            // Distance is checked before time. Being more than 3 km away gives the
                            // warning even when on time, and the remark notes that no performance
                            // points are deducted.
                            if (distance > 3000f) {
                                strtitle = "警告！";
                                val = "1";
                                // Metres become kilometres for the text. For example, 4500 m is
                                // shown as 4.5.
                                distance = distance / 1000;
                                msg = "签到的位置距离订单的服务位置的距离为" + distance + "公里,师傅进行了强制签到操作，不扣除绩效分数，但是这次签到为违规操作。";
                                message = "你当前的签到的位置距离订单的服务位置的距离为" + distance + "公里，属于违规操作！\n\n是否强制签到？";
                                imgId = R.mipmap.jinggaoico;
                            } else if ((worker_bell_time + 30 * 60) >= currentTime) {//签到时间小于等于闹铃时间+30分钟 不扣分
                                strtitle = "恭喜您！";
                                val = "1";
                                strtitle = "";
                                distance = distance / 1000;
                                msg = "签到时间和签到位置距离服务位置为" + distance + "公里满足签到要求，不进行绩效分数处罚。";
                                message = "签到时间以及签到位置距离服务位置为" + distance + "公里均符合平台！\n\n是否确定签到？";
                                imgId = R.mipmap.chenggongico;
                            } else {
                                strtitle = "警告！";
                                val = "1";
                                msg = "签到时间已经超过设置的闹铃时间的30分钟，强制签到，扣除绩效分数1分。";
                                imgId = R.mipmap.jinggaoico;
                            }


                            // The positive button "再想想" only closes the dialog. The negative
                            // button "确定" sends the sign-in, so the button roles are swapped
                            // compared with the usual confirm layout.
                            AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(this);
                            alterDiaglog.setCancelable(false);
                            alterDiaglog.setIcon(imgId);//图标
                            alterDiaglog.setTitle("" + strtitle);//文字
                            alterDiaglog.setMessage("" + message);//提示消息
                            alterDiaglog.setPositiveButton("再想想", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alterDiaglog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Posts a remark with status_alias "sign" and the msg text
                                    // chosen above, authenticated by the stored api_token. The
                                    // wait dialog is hidden in both callbacks.
                                    showWaitDialog("签到中...");
                                    Map<String, String> map = new HashMap<>();
                                    map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
                                    map.put("id", id + "");
                                    map.put("status_alias", "sign");//sign上门签到
                                    map.put("content", msg);//反馈内容
                                    APIService api = HttpConfig.retrofit().create(APIService.class);
                                    Call<String> call = api.set_work_order_remark(map);
                                    call.enqueue(new Callback<String>() {
                                        @Override
                                        public void onResponse(Call<String> call, Response<String> response) {
                                            if (200 == response.code()) {

                                                try {
                                                    JSONObject jsonObject = new JSONObject(response.body());
                                                    String strMsg = jsonObject.getString("msg");
                                                    if (200 == jsonObject.getInt("code")) {
                                                        tv_shangmeng.setText("去结算");
                                                        // On a 200 code in the body, the view label and the
                                                        // in-memory sign_time are updated, so the next tap
                                                        // goes to settlement without reloading.
                                                        gongDanInfoEntity.getData().setSign_time(1);
                                                        ToastUitl.show(strMsg);

                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            }
                                            // The wait dialog is hidden after any HTTP response,
                                            // including non-200 codes and bodies that fail to
                                            // parse.
                                            hideWaitDialog();
                                        }

                                        @Override
                                        public void onFailure(Call<String> call, Throwable t) {
                                            ToastUitl.show("请求失败");
                                            hideWaitDialog();
                                        }
                                    });

                                }
                            });
                            alterDiaglog.show();//显示对话框
                        } else {
                            //没有坐标时只按闹铃时间判断
                            val = "";
                            // Without coordinates, only the alarm time decides the outcome. A
                            // sign-in more than 1800 s after bell_time is treated as late, and
                            // anything else gets the on-time text with a fixed 0.2 km figure.
                            msg = "";
                            strtitle = "";
                            int worker_bell_time = gongDanInfoEntity.getData().getBell_time();
                            // This test is the inverse of the one above: late means now >
                            // bell_time + 1800, so exactly 1800 s after the alarm still counts as
                            // on time.
                            if ((int) (System.currentTimeMillis() / 1000) > worker_bell_time + 30 * 60) {
                                strtitle = "警告！";
                                val = "1";
                                msg = "签到时间已经超过设置的闹铃时间的30分钟，强制签到，扣除绩效分数1分。";
                                imgId = R.mipmap.jinggaoico;
                            } else {
                                strtitle = "恭喜您！";
                                val = "1";
                                strtitle = "";
                                msg = "签到时间和签到位置距离服务位置0.2公里满足签到要求，不进行绩效分数处罚。";
                                message = "签到时间以及签到位置距离服务位置0.2公里均符合平台！\n\n是否确定签到？";
                                imgId = R.mipmap.chenggongico;
                            }

                            // Same dialog and request as the distance branch, sending the msg
                            // chosen by the time check alone.
                            AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(this);
                            alterDiaglog.setCancelable(false);
                            alterDiaglog.setIcon(imgId);//图标
                            alterDiaglog.setTitle("" + strtitle);//文字
                            alterDiaglog.setMessage("" + message);//提示消息
                            alterDiaglog.setPositiveButton("再想想", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alterDiaglog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showWaitDialog("签到中...");
                                    Map<String, String> map = new HashMap<>();
                                    map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
                                    map.put("id", id + "");
                                    map.put("status_alias", "sign");//sign上门签到
                                    map.put("content", msg);//反馈内容
                                    APIService api = HttpConfig.retrofit().create(APIService.class);
                                    Call<String> call = api.set_work_order_remark(map);
                                    call.enqueue(new Callback<String>() {
                                        @Override
                                        public void onResponse(Call<String> call, Response<String> response) {
                                            if (200 == response.code()) {

                                                try {
                                                    JSONObject jsonObject = new JSONObject(response.body());
                                                    String strMsg = jsonObject.getString("msg");
                                                    if (200 == jsonObject.getInt("code")) {
                                                        tv_shangmeng.setText("去结算");
                                                        gongDanInfoEntity.getData().setSign_time(1);
                                                        ToastUitl.show(strMsg);

                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                            }
                                            hideWaitDialog();
                                        }

                                        @Override
                                        public void onFailure(Call<String> call, Throwable t) {
                                            ToastUitl.show("请求失败");
                                            hideWaitDialog();
                                        }
                                    });

                                }
                            });
                            alterDiaglog.show();//显示对话框
                        }


                    } else {

                        // Already signed in: after confirmation, the settlement screen opens with
                        // the order ID and this screen finishes, so back does not return here.
                        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(this);
                        alterDiaglog.setCancelable(false);
                        alterDiaglog.setTitle("提示");//文字
                        alterDiaglog.setMessage("确定是否要去结算？");//提示消息
                        alterDiaglog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("ID", id);
                                startActivity(YiShangMengGongDanActivity.class, bundle);
                                finish();
                            }
                        });
                        alterDiaglog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alterDiaglog.show();//显示对话框

                    }
                } else {
                    showToast("定位获取失败，没拿到坐标");
                }
                break;
            case R.id.tv_right:
                // The label text selects the action. The customer-service chat needs the loaded
                // detail. Any other label means refund mode, which opens the refund page when
                // there is no request yet (-1) or after a rejection (2).
                if ("在线客服".equals(tv_right.getText().toString())) {
                    if (gongDanInfoEntity != null && gongDanInfoEntity.getData() != null) {
                        gochat(gongDanInfoEntity);
                    }
                } else {
                    if (gongDanInfoEntity.getData().getWorker_refund_state() == -1 || gongDanInfoEntity.getData().getWorker_refund_state() == 2) {
                        // Refund requests use the same web container as invoices and claims, with
                        // STATE 5 and the refund route.
                        startActivity(new Intent(GongDanDetailActivity.this, FaPiaoBaoXiaoActivity.class).putExtra("STRURL", API.HTTPTP + "/jxhfx/#/pages/member/shenqingtuikuan").putExtra("STATE", 5).putExtra("ID", gongDanInfoEntity.getData().getId() + ""));
                    }
                }
                break;
            // The address and cancel views both launch navigation, and only in view mode 0. In
            // mode 1 the tap does nothing.
            case R.id.tv_address:
            case R.id.tv_cannel:

                if (state == 0) {
                    if (gongDanInfoEntity != null && gongDanInfoEntity.getData() != null) {
                        if (null != gongDanInfoEntity.getData().getLatitude() && null != gongDanInfoEntity.getData().getLongitude()) {
                            double latitude = Double.valueOf(gongDanInfoEntity.getData().getLatitude());
                            double longitude = Double.valueOf(gongDanInfoEntity.getData().getLongitude());
                            String address = gongDanInfoEntity.getData().getAddress() + "";
                            // The first installed map app is used, checked in this order: Gaode,
                            // Tencent, Baidu. Each gets the parsed latitude and longitude and the
                            // address as the destination name. With none installed, a toast asks
                            // the user to install one.
                            if (MapUtil.isGdMapInstalled()) {
                                MapUtil.openGaoDeNavi(GongDanDetailActivity.this, 0,
                                        0, null, latitude, longitude, address);
                            } else if (MapUtil.isTencentMapInstalled()) {
                                MapUtil.openTencentMap(GongDanDetailActivity.this, 0,
                                        0, null, latitude, longitude,
                                        address);
                            } else if (MapUtil.isBaiduMapInstalled()) {
                                MapUtil.openBaiDuNavi(GongDanDetailActivity.this, 0,
                                        0, null, latitude, longitude,
                                        address);
                            } else {
                                Toast.makeText(GongDanDetailActivity.this, "请先安装地图导航应用", Toast.LENGTH_SHORT)
                                        .show();

                            }
                        } else {
                            showToast("定位获取失败，没拿到坐标");
                        }
                    } else {
                        showToast("定位获取失败，没拿到坐标");
                    }


                }

                break;

            default:
                break;
        }
    }

    /**
     * Fetches the order detail for the given ID and redraws the whole screen from it. It is called
     * from onResume with the intent ID as a String. A non-200 HTTP status or a non-200 body code
     * finishes the activity. A network failure only hides the wait dialog.
     */
    private void huoqushuju(String orderid) {
        showWaitDialog("数据加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        map.put("id", orderid + "");
        APIService api = HttpConfig.retrofit().create(APIService.class);
        Call<String> call = api.get_work_order_info(map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {

                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String strMsg = jsonObject.getString("msg");
                        // The body is first read as raw JSON to check code and msg. Gson then
                        // parses the same body into GongDanInfoEntity only when code is 200.
                        int anInt = jsonObject.getInt("code");
                        if (200 == anInt) {
                            gongDanInfoEntity = new Gson().fromJson(response.body(), GongDanInfoEntity.class);
                            if (gongDanInfoEntity != null && gongDanInfoEntity.getData() != null) {
                                tv_order_number.setText(gongDanInfoEntity.getData().getId() + "");
                                // order_sort 1 labels the order as a platform order, and any other
                                // value as a factory order. gochat uses the same mapping.
                                if (1 == gongDanInfoEntity.getData().getOrder_sort()) {
                                    tv_order_type.setText("平台单");
                                } else {
                                    tv_order_type.setText("工厂单");
                                }
                                tv_band.setText(gongDanInfoEntity.getData().getOrder_brand());
                                // order_type 0 is a new order. Any other value is a return-repair
                                // order, and its type and remark text are coloured with
                                // colorAccent.
                                if (gongDanInfoEntity.getData().getOrder_type() == 0) {//0新单，其他为返修单
                                    tv_type.setText("新单");
                                } else {
                                    tv_type.setText("返修单");
                                    tv_type.setTextColor(getResources().getColor(R.color.colorAccent));
                                    tv_remark.setTextColor(getResources().getColor(R.color.colorAccent));
                                }

                                // Clearing before adding keeps one product row on each reload
                                // instead of piling up a new row every time onResume runs.
                                list.clear();
                                WeiXiuItemBean weiXiuItemBean = new WeiXiuItemBean();
                                weiXiuItemBean.setName(gongDanInfoEntity.getData().getProduct_name());
                                weiXiuItemBean.setNum(gongDanInfoEntity.getData().getTotal_num());
                                list.add(weiXiuItemBean);
                                shangMengGongDanDetailsAdapter.notifyDataSetChanged();

                                tv_miaoshu.setText(gongDanInfoEntity.getData().getFault_description());
                                tv_time.setText(gongDanInfoEntity.getData().getService_date_time());
                                tv_remark.setText(gongDanInfoEntity.getData().getNote());
                                String xiadanmaqua = "上门要券码";
                                // Coupon codes are joined with "--" and then each "--" becomes a
                                // newline. For example, codes A and B give "--A--B" and then
                                // "\nA\nB". With no coupons, the placeholder text stays.
                                if (gongDanInfoEntity.getData().getCustomer_coupon_list() != null && gongDanInfoEntity.getData().getCustomer_coupon_list().size() > 0) {
                                    xiadanmaqua = "";
                                    for (int i = 0; i < gongDanInfoEntity.getData().getCustomer_coupon_list().size(); i++) {
                                        xiadanmaqua = xiadanmaqua + "--" + gongDanInfoEntity.getData().getCustomer_coupon_list().get(i).getCustomer_coupon();
                                    }
                                }
                                tv_xiadanquanma.setText(xiadanmaqua.replace("--", "\n"));
                                tv_daishoujine.setText(gongDanInfoEntity.getData().getCheck_coupon_price() + "元");
                                tv_name.setText(gongDanInfoEntity.getData().getContact());
                                tv_phone.setText(gongDanInfoEntity.getData().getPhone());
                                tv_address.setText(gongDanInfoEntity.getData().getAddress());

                                // Hidden on every load, and nothing in this method shows it again.
                                tv_shangmeng.setVisibility(View.GONE);
                                if (1 == state) {
                                    tv_address.setLines(1);
                                    tv_address.setEllipsize(TextUtils.TruncateAt.END);
                                    String patyPhone = gongDanInfoEntity.getData().getPhone();
                                    // Masks the middle four digits, so "13812345678" becomes
                                    // "138****5678". It assumes the phone string has at least
                                    // seven characters.
                                    patyPhone = patyPhone.substring(0, 3) + "****" + patyPhone.substring(7, patyPhone.length());
                                    tv_phone.setText(patyPhone);
                                    // The total shown is the offline amount plus the coupon amount
                                    // collected, both taken from the detail.
                                    tvallmoney.setText((gongDanInfoEntity.getData().getOffline_amount() + gongDanInfoEntity.getData().getCheck_coupon_price()) + "元");
                                    // Status 15 is the only status that shows the refund, invoice
                                    // and expense rows and starts the one-second countdown. For
                                    // other statuses the whole state block is hidden.
                                    if (gongDanInfoEntity.getData().getWork_order_status() == 15) {
                                        tv_right.setText("申请退款");
                                        llShowstate.setVisibility(View.VISIBLE);

                                        // The first tick is queued 1000 ms out. The expense switch
                                        // below draws the initial frame at once, so the label is
                                        // not blank for that second.
                                        handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
                                        // Refund state drives the right-hand title label: -1 none
                                        // yet, 0 under review, 1 refunded, 2 rejected. Only the
                                        // rejected case shows the note row with
                                        // worker_refund_examine_note.
                                        switch (gongDanInfoEntity.getData().getWorker_refund_state()) {
                                            case -1: {
                                                tv_right.setText("申请退款");
                                                lltuikuanstate.setVisibility(View.GONE);
                                            }
                                            break;
                                            case 0: {
                                                tv_right.setText("退款审核中");
                                                lltuikuanstate.setVisibility(View.GONE);
                                            }
                                            break;
                                            case 1: {
                                                tv_right.setText("已退款");
                                                lltuikuanstate.setVisibility(View.GONE);
                                            }
                                            break;
                                            case 2: {
                                                tv_right.setText("重新申请退款");
                                                lltuikuanstate.setVisibility(View.VISIBLE);
                                                tv13.setText(gongDanInfoEntity.getData().getWorker_refund_examine_note());
                                            }
                                            break;
                                        }


                                        // Invoice states: -1 means ask for one (blue), 0 printing
                                        // (orange), 1 issued (green), 2 rejected (red, with the
                                        // examine note). Only -1 and 2 make the button's tap open
                                        // the request page.
                                        switch (gongDanInfoEntity.getData().getInvoice_state()) {
                                            case -1: {
                                                tvshenqingfapiao.setText("申请发票");
                                                tvshenqingfapiao.setBackgroundResource(R.drawable.yuan_2979ff);
                                                llfapiaostate.setVisibility(View.GONE);
                                            }
                                            break;
                                            case 0: {
                                                tvshenqingfapiao.setText("发票打印中");
                                                llfapiaostate.setVisibility(View.GONE);
                                                tvshenqingfapiao.setBackgroundResource(R.drawable.yuan_ff9900);
                                            }
                                            break;
                                            case 1: {
                                                tvshenqingfapiao.setText("发票已开");
                                                llfapiaostate.setVisibility(View.GONE);
                                                tvshenqingfapiao.setBackgroundResource(R.drawable.yuan_19be6b);
                                            }
                                            break;
                                            case 2: {
                                                tvshenqingfapiao.setText("重新申请发票");
                                                llfapiaostate.setVisibility(View.VISIBLE);
                                                tvshenqingfapiao.setBackgroundResource(R.drawable.yuan_fa3534);
                                                tvfapiaoinfo.setText(gongDanInfoEntity.getData().getInvoice_examine_note());
                                            }
                                            break;
                                        }


                                        // Same rendering as the Handler's first switch, run here
                                        // so the expense button is correct as soon as the data
                                        // arrives.
                                        switch (gongDanInfoEntity.getData().getExpense_report_state()) {
                                            case -1: {
                                                if (System.currentTimeMillis() / 1000 > gongDanInfoEntity.getData().getComplete_time() + 24L * 60 * 60) {
                                                    tvcailiaobaoxiao.setText("材料报销" + "(已超时)");
                                                    tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_fa3534);
                                                } else {


                                                    int diff = (int) (gongDanInfoEntity.getData().getComplete_time() + 24L * 60 * 60 - (System.currentTimeMillis() / 1000));
                                                    //再把差异对象换算为天数剩
                                                    int day = diff / (60 * 60 * 24);
                                                    //再把差异对象换算为小时
                                                    long hour = (diff % (60 * 60 * 24) / (60 * 60));


                                                    String Hour = "";
                                                    if (hour < 10) {
                                                        Hour = "0" + hour;
                                                    } else {
                                                        Hour = hour + "";
                                                    }
                                                    long minute = diff % (60 * 60 * 24) % (60 * 60) / 60;
                                                    String Minute = "";
                                                    if (minute < 10) {
                                                        Minute = "0" + minute;
                                                    } else {
                                                        Minute = minute + "";
                                                    }
                                                    long second = diff % (60 * 60 * 24) % (60 * 60) % 60;
                                                    String Second = "";
                                                    if (second < 10) {
                                                        Second = "0" + second;
                                                    } else {
                                                        Second = second + "";
                                                    }
                                                    String lefttime = Hour + ":" + Minute + ":" + Second;
                                                    tvcailiaobaoxiao.setText("材料报销" + "(" + lefttime + ")");
                                                    tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_2979ff);
                                                }
                                                llcailiao.setVisibility(View.GONE);
                                                llbaoxiaojinestate.setVisibility(View.GONE);
                                            }
                                            break;
                                            case 0: {
                                                tvcailiaobaoxiao.setText("材料审核中");
                                                tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_ff9900);
                                                llcailiao.setVisibility(View.VISIBLE);
                                                tvcailiaomoney.setText(gongDanInfoEntity.getData().getExpense_report_money() + "元");
                                                llbaoxiaojinestate.setVisibility(View.GONE);
                                            }
                                            break;
                                            case 1: {
                                                tvcailiaobaoxiao.setText("材料已报销");
                                                tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_19be6b);
                                                llcailiao.setVisibility(View.VISIBLE);
                                                tvcailiaomoney.setText(gongDanInfoEntity.getData().getExpense_report_money() + "元");
                                                llbaoxiaojinestate.setVisibility(View.GONE);
                                            }
                                            break;
                                            // A rejected claim can be filed again within 24 hours
                                            // of expense_report_uptime. After that, the button
                                            // reads "重新申请(已超时)" and taps are ignored.
                                            case 2: { /*审核未通过后24小时之内可以重新申请*/
                                                if (System.currentTimeMillis() / 1000 > gongDanInfoEntity.getData().getExpense_report_uptime() + 24L * 60 * 60) {
                                                    tvcailiaobaoxiao.setText("重新申请" + "(已超时)");
                                                    tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_fa3534);
                                                } else {
                                                    int diff = (int) (gongDanInfoEntity.getData().getExpense_report_uptime() + 24L * 60 * 60 - (System.currentTimeMillis() / 1000));
                                                    //再把差异对象换算为天数剩
                                                    int day = diff / (60 * 60 * 24);
                                                    //再把差异对象换算为小时
                                                    long hour = (diff % (60 * 60 * 24) / (60 * 60));
                                                    String Hour = "";
                                                    if (hour < 10) {
                                                        Hour = "0" + hour;
                                                    } else {
                                                        Hour = hour + "";
                                                    }
                                                    long minute = diff % (60 * 60 * 24) % (60 * 60) / 60;
                                                    String Minute = "";
                                                    if (minute < 10) {
                                                        Minute = "0" + minute;
                                                    } else {
                                                        Minute = minute + "";
                                                    }
                                                    long second = diff % (60 * 60 * 24) % (60 * 60) % 60;
                                                    String Second = "";
                                                    if (second < 10) {
                                                        Second = "0" + second;
                                                    } else {
                                                        Second = second + "";
                                                    }
                                                    String lefttime = Hour + ":" + Minute + ":" + Second;
                                                    tvcailiaobaoxiao.setText("重新申请" + "(" + lefttime + ")");
                                                    tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_fa3534);
                                                }

                                                llcailiao.setVisibility(View.VISIBLE);
                                                tvcailiaomoney.setText(gongDanInfoEntity.getData().getExpense_report_money() + "元");
                                                llbaoxiaojinestate.setVisibility(View.VISIBLE);
                                                tvbaoxiaoinfo.setText(gongDanInfoEntity.getData().getExpense_report_examine_note());
                                            }
                                            break;
                                        }
                                    } else {
                                        llShowstate.setVisibility(View.GONE);
                                    }


                                }
                            } else {
                                // A 200 body that parses without a data object closes the screen,
                                // the same as an error code.
                                finish();

                            }

                        } else {
                            finish();
                        }
                        // The server's msg is shown after both success and error codes. On error
                        // it appears as the activity is finishing.
                        showToast("" + strMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any HTTP status other than 200 closes the screen without a message. The wait
                    // dialog is still hidden below.
                    finish();
                }
                hideWaitDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the screen stays open with whatever was shown before. On a
                // first load that means empty views and a null gongDanInfoEntity.
                hideWaitDialog();
            }
        });
    }


    /**
     * Fields shared between the sign-in check in onClick and its confirm callback. msg carries the
     * remark content sent to the server.
     */
    private String val = "";
    private String msg = "";
    private String str = "";
    private String strtitle = "";

    /**
     * Non-cancellable reminder with a single acknowledge button that only closes it.
     */
    private void showDailog() {

        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(this);
        alterDiaglog.setCancelable(false);
        alterDiaglog.setTitle("提示");//文字
        alterDiaglog.setMessage("请在15分钟内对该订单进行备注操作和闹铃设置操作，未进行备注操作和闹铃设置的将扣除绩效分数！");//提示消息
        alterDiaglog.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alterDiaglog.show();

    }


    /**
     * Stops call-state callbacks and the countdown before the superclass teardown, so neither one
     * touches this activity after it is destroyed.
     */
    @Override
    public void onDestroy() {
        tm.listen(MyPhoneListener, PhoneStateListener.LISTEN_NONE);
        handler_timeCurrent.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Turns phone-state changes into one call record. Off-hook marks the start and a later idle
     * reports the record, while ringing alone is ignored. The record uses the activity's text
     * field, set by the last popup tap.
     */
    class MyPhoneListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            super.onCallStateChanged(state, incomingNumber);

            switch (state) {

                case TelephonyManager.CALL_STATE_IDLE://空闲状态（电话挂断）

                    // Idle also arrives at registration and after missed incoming calls. The
                    // isCall check limits reports to an idle that follows an off-hook.
                    if (isCall) {
                        callTime = System.currentTimeMillis() - firstCallTime;
                        // The duration is split from milliseconds. For example, callTime = 3725000
                        // gives 3725 s, shown as 1小时2分5秒. The start time is formatted from
                        // firstCallTime as yyyy-MM-dd HH:mm:ss.
                        getParts(text + "   拨出时间: " + DateUtils.paserTime(firstCallTime + "", "yyyy-MM-dd HH:mm:ss") + "  通话时间: " + callTime / 1000 / 3600 + "小时" + callTime / 1000 % 3600 / 60 + "分" + callTime / 1000 % 3600 % 60 + "秒");
                        isCall = false;
                    }

                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK://摘机状态（电话拨出）

                    // Off-hook also occurs when an incoming call is answered, so such calls are
                    // timed as well and reported with whatever text was last set.
                    isCall = true;
                    firstCallTime = System.currentTimeMillis();

                    break;

                case TelephonyManager.CALL_STATE_RINGING://响声状态（电话进入）

                    break;

            }

        }

    }

    /**
     * Label and number of the last dialled popup row, prefixed to the call record. It starts empty
     * until a row is tapped.
     */
    private String text = "";

    /**
     * Posts the call record as an order remark with status_alias "call". A toast appears only when
     * the body code is 200, and failures are silent.
     */
    private void getParts(String str) {
        Map<String, String> map = new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        map.put("id", id + "");
        map.put("status_alias", "call");//call打电话
        map.put("content", str);//反馈内容
        APIService api = HttpConfig.retrofit().create(APIService.class);
        Call<String> call = api.set_work_order_remark(map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {

                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String strMsg = jsonObject.getString("msg");
                        int anInt = jsonObject.getInt("code");
                        if (200 == anInt) {
                            ToastUitl.show("提交成功");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    /**
     * Opens customer-service chat for the order. It needs a prior login to the Hyphenate
     * ChatClient, builds order and visitor cards from the detail and the stored profile, and sends
     * a starter text. The chat screen opens only after that send succeeds.
     */
    private void gochat(GongDanInfoEntity info) {
        LoginEntity.DataBean sp = getSP();
        String name = sp.getName();
        String head_url = sp.getHead_url();
        // Without a saved chat login, only a toast is shown and no message is sent.
        if (ChatClient.getInstance().isLoggedInBefore()) {// 判断sdk是否已经成功登录，登录成功后再进入会话界面
            // 构建订单信息
            OrderInfo orderInfo = ContentFactory.createOrderInfo(null);
            // The order card reuses the order_sort mapping (1 for platform) with the order ID and
            // brand.
            orderInfo
                    .title(info.getData().getOrder_sort() == 1 ? "平台单" : "工厂单")
                    .orderTitle("订单号：" + info.getData().getId())
                    .desc(info.getData().getOrder_brand() + "");
            // The visitor card takes its nickname and name from getSP()'s name and its phone from
            // the stored "mobile" preference.
            VisitorInfo visitorInfo = ContentFactory.createVisitorInfo(null);
            visitorInfo.nickName("" + name)
                    .name("" + name)
                    .companyName("示例服务")
                    .phone("" + SharedPreferencesUtils.getStringDate("mobile"));
            // 构建会话对象
            com.hyphenate.chat.Message tempMessage = com.hyphenate.chat.Message.createTxtSendMessage("订单咨询", "YOUR_IM_SERVICE_NUMBER");
            // 添加订单信息和访客信息
            tempMessage.addContent(orderInfo);
            tempMessage.addContent(visitorInfo);
            // The wait dialog covers the send. Both onSuccess and onError hide it, and only
            // onSuccess goes on to the chat screen.
            showWaitDialog("数据加载中...");

            ChatClient.getInstance().chatManager().sendMessage(tempMessage, new com.hyphenate.helpdesk.callback.Callback() {
                @Override
                public void onSuccess() {
                    hideWaitDialog();
                    // Must match the service number used in createTxtSendMessage above, so that
                    // the chat screen opens the conversation that received the order cards.
                    String KEFU = "YOUR_IM_SERVICE_NUMBER"; // 技能组的imServiceNumber
                    Intent intent = new IntentBuilder(GongDanDetailActivity.this)
                            .setServiceIMNumber(KEFU)
                            .setTitleName("示例服务客服")
                            .build();
                    startActivity(intent);

                }


                @Override
                public void onError(int i, String s) {
                    // On a send error the dialog closes, and no message or chat screen appears.
                    hideWaitDialog();

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });

        } else {
            Toast.makeText(GongDanDetailActivity.this, "未登录，需要登录后，再进入会话界面", Toast.LENGTH_SHORT).show();
        }
    }
}
