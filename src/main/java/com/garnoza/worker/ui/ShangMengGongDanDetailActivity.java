/*
 * Shows a work order the worker has already been assigned, reloads it from the server each time
 * the screen resumes, and runs the on-site steps from it: dialing the customer, opening the remark
 * or parts screens, checking in against distance and alarm-time rules, checking customer coupons
 * and moving on to settlement. The loaded GongDanInfoEntity is the shared state every click
 * handler reads, and most handlers do nothing until it is present. A PhoneStateListener registered
 * in initData times calls and posts a call record, using the label that the tapped popup row
 * stored in text. Check-in and coupon results are copied into the cached entity, so later taps see
 * them without a reload.
 */
package com.garnoza.worker.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.garnoza.worker.R;
import com.garnoza.worker.adapter.ShangMengGongDanDetailsAdapter;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.base.BaseApplication;
import com.garnoza.worker.bean.WeiXiuItemBean;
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
 * 已上门工单详情
 */
public class ShangMengGongDanDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View references bound in initData. Only the views wired in initEvent respond to clicks; the
     * rest are display-only and are filled by huoqushuju.
     */
    ImageView iv_return;
    TextView tb_tv_title;
    LinearLayout ly_beizhu, ly_price, ly_phone;
    MyListView list_leixing;
    TextView tv_order_number;
    TextView tv_order_type;
    TextView tv_miaoshu;
    TextView tv_time;
    TextView tv_name;
    TextView tv_phone;
    TextView tv_address;
    TextView tv_shangmeng;
    TextView tv_remark;
    TextView tv_type;
    TextView tv_cannel, tv_band;
    TextView tv_daishoujine;
    TextView tv_xiadanquanma;
    TextView tv_right;
    private ShangMengGongDanDetailsAdapter shangMengGongDanDetailsAdapter;
    /**
     * Work order id from the "ID" intent extra, or -1 when the extra is absent. With -1 the load
     * request is still sent, and an HTTP or body code other than 200 closes the screen.
     */
    private long id = -1;
    /**
     * Backing list for the type list adapter. huoqushuju clears it and adds exactly one item per
     * load, so the list shows a single product row.
     */
    private List<WeiXiuItemBean> list = new ArrayList();
    /**
     * Last order detail returned by get_work_order_info. It is null until the first load succeeds
     * and is replaced on every resume, which is why the handlers null-check it and its data before
     * use.
     */
    private GongDanInfoEntity gongDanInfoEntity;


    /**
     * Holds whichever popup was built last, the phone chooser or the coupon popup. The row
     * listeners dismiss through this field, so building one popup replaces the reference to the
     * other.
     */
    private CenterPopWindow centerPopWindow;
    /**
     * Kept as fields because onDestroy must unregister the same listener instance that initData
     * passed to listen.
     */
    private TelephonyManager tm;
    private MyPhoneListener MyPhoneListener;
    /**
     * Call-tracking state written only by MyPhoneListener. isCall turns true on off-hook and
     * firstCallTime records that moment in milliseconds; when the phone returns to idle, callTime
     * becomes the elapsed milliseconds.
     */
    private boolean isCall = false;
    private long firstCallTime;
    private long callTime;
    /**
     * Read from the "state" extra in initData. The listener's own state parameter shadows this
     * field inside onCallStateChanged.
     */
    private int state = -1;
    /**
     * Label plus number of the last phone row tapped in the popup, for example "用户电话2: " followed
     * by phone_two. getParts uses it as the start of the call record when a call ends. A call that
     * did not start from the popup reuses whatever label is already stored, which is empty at
     * first.
     */
    private String text = "";


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only inflates the layout; the views are bound in initData.
        setContentView(R.layout.activity_shangmeng_gongdan_detail);
    }

    @Override
    protected void initData() {
        // The telephony manager and its listener are set up together with the screen so call-state
        // callbacks arrive while it lives; onDestroy removes the listener.
        tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);//电话管理器
        MyPhoneListener = new MyPhoneListener();
        // 传入监听器，开启监听,PhoneStateListener.LISTEN_CALL_STATE是监听电话状态
        tm.listen(MyPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Each findViewById result is cast to its layout type. An id missing from the layout
        // leaves a null field, and initEvent would then fail on it.
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tb_tv_title = (TextView) findViewById(R.id.tb_tv_title);
        ly_beizhu = (LinearLayout) findViewById(R.id.ly_beizhu);
        ly_price = (LinearLayout) findViewById(R.id.ly_price);
        ly_phone = (LinearLayout) findViewById(R.id.ly_phone);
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

        // The adapter shares the list instance, so clearing and refilling list and then calling
        // notifyDataSetChanged in huoqushuju updates the rows.
        shangMengGongDanDetailsAdapter = new ShangMengGongDanDetailsAdapter(this, list);
        list_leixing.setAdapter(shangMengGongDanDetailsAdapter);
        tb_tv_title.setText("工单详情");
        // getLongExtra returns -1 when "ID" is missing.
        id = getIntent().getLongExtra("ID", -1);
        // getExtras() is null when the intent has no extras, and getInt would then throw, so the
        // screen must be started with a bundle. getInt gives 0 when the "state" key is absent.
        state = getIntent().getExtras().getInt("state");

        // The title bar's right text becomes the customer-service entry, which onClick routes to
        // gochat.
        tv_right.setText("在线客服");
        // Click wiring runs only after every view is bound; running it earlier would dereference
        // null fields.
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, so changes made in the remark,
        // price or settlement screens appear here. The long id is turned into the string form that
        // huoqushuju sends.
        huoqushuju("" + id);
    }

    /**
     * tv_cannel and tv_address share one navigation branch in onClick. Views not listed here, such
     * as tv_phone and tv_band, ignore taps.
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
    }

    /**
     * Dialog text for the check-in flow: str is the dialog body, strtitle its title and msg the
     * remark sent as content when the worker confirms; every branch sets val to "1". They are
     * fields because the confirm listener reads msg after onClick has returned.
     */
    private String val = "";
    private String msg = "";
    private String str = "";
    private String strtitle = "";

    @Override
    public void onClick(View v) {
        // A fresh bundle per click carries the "ID" extra to the next screen. The dialog callbacks
        // below capture it, which Java allows because it is never reassigned.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.ly_phone:
                // Without CALL_PHONE the tap only requests the permission (request code 1) and
                // stops. The popup opens on a later tap, once the permission has been granted.
                if (ActivityCompat.checkSelfPermission(ShangMengGongDanDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ShangMengGongDanDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    break;
                }
                // The popup shows the order's phone numbers, so nothing opens before the first
                // load.
                if (null == gongDanInfoEntity || null == gongDanInfoEntity.getData()) {
                    break;
                }
                // The popup has four rows. The first three show phone, phone_two and phone_three;
                // the fourth row's label is fixed text, while tapping it dials the order's agent
                // phone.
                centerPopWindow = new CenterPopWindow(ShangMengGongDanDetailActivity.this, R.layout.dianhua_popwind_layout, R.style.popwin_slide_style);
                centerPopWindow.setText(R.id.tvtel1, gongDanInfoEntity.getData().getPhone());
                centerPopWindow.setText(R.id.tvtel2, gongDanInfoEntity.getData().getPhone_two());
                centerPopWindow.setText(R.id.tvtel3, gongDanInfoEntity.getData().getPhone_three());
                centerPopWindow.setText(R.id.tvtel4, "4001234567");
                centerPopWindow.setOnClickListener(R.id.lltel1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Every row follows the same sequence: ACTION_CALL dials directly, the
                        // popup closes, and text records which number was dialed so
                        // MyPhoneListener can attach it to the call record once the call ends.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + gongDanInfoEntity.getData().getPhone());
                        intent.setData(data);
                        startActivity(intent);
                        centerPopWindow.dismissPopupWindow();
                        text = "用户电话1: " + gongDanInfoEntity.getData().getPhone();
                        if (ActivityCompat.checkSelfPermission(ShangMengGongDanDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // TODO: Consider calling
                            //    ActivityCompat#requestPermissions
                            // here to request the missing permissions, and then overriding
                            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                            //                                          int[] grantResults)
                            // to handle the case where the user grants the permission. See the documentation
                            // for ActivityCompat#requestPermissions for more details.
                            return;
                        }
                    }
                });
                centerPopWindow.setOnClickListener(R.id.lltel2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + gongDanInfoEntity.getData().getPhone_two());
                        intent.setData(data);
                        startActivity(intent);
                        centerPopWindow.dismissPopupWindow();
                        text = "用户电话2: " + gongDanInfoEntity.getData().getPhone_two();

                        if (ActivityCompat.checkSelfPermission(ShangMengGongDanDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // TODO: Consider calling
                            //    ActivityCompat#requestPermissions
                            // here to request the missing permissions, and then overriding
                            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                            //                                          int[] grantResults)
                            // to handle the case where the user grants the permission. See the documentation
                            // for ActivityCompat#requestPermissions for more details.
                            return;
                        }
                    }
                });
                centerPopWindow.setOnClickListener(R.id.lltel3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + gongDanInfoEntity.getData().getPhone_three());
                        intent.setData(data);
                        startActivity(intent);
                        centerPopWindow.dismissPopupWindow();
                        text = "用户电话3: " + gongDanInfoEntity.getData().getPhone_three();

                        if (ActivityCompat.checkSelfPermission(ShangMengGongDanDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // TODO: Consider calling
                            //    ActivityCompat#requestPermissions
                            // here to request the missing permissions, and then overriding
                            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                            //                                          int[] grantResults)
                            // to handle the case where the user grants the permission. See the documentation
                            // for ActivityCompat#requestPermissions for more details.
                            return;
                        }

                    }
                });
                centerPopWindow.setOnClickListener(R.id.lltel4, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // The fourth row dials agent_phone, and its record label names the
                        // regional manager.
                        Uri data = Uri.parse("tel:" + gongDanInfoEntity.getData().getAgent_phone());
                        intent.setData(data);
                        startActivity(intent);
                        centerPopWindow.dismissPopupWindow();
                        text = "区域负责人电话: " + gongDanInfoEntity.getData().getAgent_phone();

                        if (ActivityCompat.checkSelfPermission(ShangMengGongDanDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // TODO: Consider calling
                            //    ActivityCompat#requestPermissions
                            // here to request the missing permissions, and then overriding
                            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                            //                                          int[] grantResults)
                            // to handle the case where the user grants the permission. See the documentation
                            // for ActivityCompat#requestPermissions for more details.
                            return;
                        }

                    }
                });
                break;
            case R.id.ly_beizhu:
                if (null == gongDanInfoEntity || null == gongDanInfoEntity.getData()) {
                    break;
                }
                //开启备注页
                if (13 == gongDanInfoEntity.getData().getWork_order_status() || 15 == gongDanInfoEntity.getData().getWork_order_status() || 16 == gongDanInfoEntity.getData().getWork_order_status()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder((this));
                    builder.setCancelable(false);
                    builder.setIcon(R.mipmap.jinggaoico);
                    builder.setTitle("提醒");
                    builder.setMessage("此订单已进入公司核销流程，不允许重复操作，如有疑问请联系客服人员！");
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                    break;
                }
                // Any other status opens the remark screen with the order id.
                bundle.putLong("ID", id);
                startActivity(BeiZhuActivity.class, bundle);
                break;
            case R.id.ly_price:
                //开启添加配件页
                bundle.putLong("ID", id);
                startActivity(GongDanPriceActivity.class, bundle);
                break;
            case R.id.tv_shangmeng:
                // With no loaded order the toast reports a missing location, the same text the
                // navigation branch shows.
                if (null == gongDanInfoEntity || null == gongDanInfoEntity.getData()) {
                    showToast("定位获取失败，没拿到坐标");
                    break;
                }
                // sign_time 0 means the worker has not checked in, so this tap runs the check-in
                // flow. Any other value skips to the settlement path further down.
                if (0 == gongDanInfoEntity.getData().getSign_time()) {
                    // Without the order's coordinates or the app's current location in
                    // BaseApplication.locations, no distance can be measured, so only the
                    // alarm-time rule applies.
                    if (null == gongDanInfoEntity.getData().getLatitude() || null == gongDanInfoEntity.getData().getLongitude() || null == BaseApplication.locations) {
                        val = "";
                        msg = "";
                        str = "";
                        strtitle = "";

                        // bell_time and the current time are both in seconds, and a check-in
                        // counts as late when it is more than 30 minutes (1800 s) past the alarm.
                        // Example: with bell_time 1700000000, a time of 1700001801 is 1801 s past
                        // and gets the warning, while 1700001800 still passes.
                        int alarmtime = gongDanInfoEntity.getData().getBell_time();

                        // Dividing the millisecond clock by 1000 puts the time in the same seconds
                        // unit as bell_time before the comparison.
                        int time = (int) (System.currentTimeMillis() / 1000);
                        int tipsIcon = R.mipmap.chenggongico;
                        // The late branch's remark states a one-point performance deduction and
                        // the passing branch's remark states none. The server receives only this
                        // remark text.
                        if (time > alarmtime + 60 * 30) {
                            val = "1";
                            str = "当前签到时间已经超过设置的闹铃时间的30分钟！属于违规操作！\n\n是否强制签到？";
                            strtitle = "警告！";
                            msg = "签到时间已经超过设置的闹铃时间的30分钟，强制签到，扣除绩效分数1分。";
                            tipsIcon = R.mipmap.jinggaoico;
                        } else {
                            val = "1";
                            strtitle = "恭喜您！";
                            // The second assignment wins, so the passing dialog has an empty
                            // title.
                            strtitle = "";
                            str = "签到时间以及签到位置距离服务位置0.2公里均符合平台！\n\n是否确定签到？";
                            msg = "签到时间和签到位置距离服务位置0.2公里满足签到要求，不进行绩效分数处罚。";
                            tipsIcon = R.mipmap.chenggongico;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder((ShangMengGongDanDetailActivity.this));
                        builder.setCancelable(false);
                        builder.setIcon(tipsIcon);
                        builder.setTitle(strtitle + "");
                        builder.setMessage(str + "");
                        // Button roles run against their labels: the positive button "再想想" (think
                        // again) only closes the dialog, while the negative button "确定" (confirm)
                        // posts the check-in.
                        builder.setPositiveButton("再想想", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        // Confirming posts a "sign" remark whose content is the msg chosen above.
                        // When the body code is 200, the button switches to the settlement text
                        // and sign_time is set to 1 locally, so the next tap takes the settlement
                        // path without a reload. The wait dialog closes on every outcome.
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                showWaitDialog("签到中...");
                                Map<String, String> map = new HashMap<>();
                                map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
                                map.put("id", id + "");
                                map.put("status_alias", "sign");
                                map.put("content", msg);
                                HttpConfig.retrofit().create(APIService.class).set_work_order_remark(map).enqueue(new Callback<String>() {
                                    @Override
                                    public void onResponse(Call<String> call, Response<String> response) {
                                        if (200 == response.code()) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response.body());
                                                // This local msg shadows the field, so the toast
                                                // shows the server's message rather than the remark
                                                // that was sent.
                                                final String msg = jsonObject.getString("msg");
                                                if (200 == jsonObject.getInt("code")) {
                                                    tv_shangmeng.setText("去结算");
                                                    // Only the cached copy changes here; the server's
                                                    // own sign time arrives with the next load.
                                                    gongDanInfoEntity.getData().setSign_time(1);
                                                    ToastUitl.show(msg);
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
                        });
                        builder.show();

                        break;
                    }
                    // The order coordinates and the app's last known location give the
                    // straight-line distance in meters.
                    double dlat = Double.valueOf(gongDanInfoEntity.getData().getLatitude());
                    double dlng = Double.valueOf(gongDanInfoEntity.getData().getLongitude());
                    // 当前定位与服务地址之间的直线距离（米）
                    float distance = CoordinateConverter.calculateLineDistance(new DPoint(BaseApplication.locations.getLatitude(), BaseApplication.locations.getLongitude()), new DPoint(dlat, dlng));
                    val = "";
                    msg = "";
                    str = "";
                    strtitle = "";

                    int alarmtime = gongDanInfoEntity.getData().getBell_time();

                    int time = (int) (System.currentTimeMillis() / 1000);
                    int tipsIcon = R.mipmap.chenggongico;
                    // Distance is checked before time, so a check-in that is both far and late
                    // gets only the distance warning; that remark states no deduction, unlike the
                    // late remark. Example: 4520 m gives km 4.52 in both the dialog and the
                    // remark.
                    if (distance > 3000) {
                        val = "1";
                        // Float division keeps the fraction, so 2750 m shows as 2.75 km in the
                        // passing text.
                        float km = distance / 1000;
                        str = "你当前的签到的位置距离订单的服务位置的距离为" + km + "公里，属于违规操作！\n\n是否强制签到？";
                        strtitle = "警告！";
                        msg = "签到的位置距离订单的服务位置的距离为" + km + "公里,师傅进行了强制签到操作，不扣除绩效分数，但是这次签到为违规操作。";
                        tipsIcon = R.mipmap.jinggaoico;
                    } else if (time > alarmtime + 60 * 30) {
                        val = "1";
                        str = "当前签到时间已经超过设置的闹铃时间的30分钟！属于违规操作！\n\n是否强制签到？";
                        strtitle = "警告！";
                        msg = "签到时间已经超过设置的闹铃时间的30分钟，强制签到，扣除绩效分数1分。";
                        tipsIcon = R.mipmap.jinggaoico;
                    } else {
                        val = "1";
                        strtitle = "恭喜您！";
                        strtitle = "";
                        float km = distance / 1000;
                        str = "签到时间以及签到位置距离服务位置为" + km + "公里均符合平台！\n\n是否确定签到？";
                        msg = "签到时间和签到位置距离服务位置为" + km + "公里满足签到要求，不进行绩效分数处罚。";
                        tipsIcon = R.mipmap.chenggongico;
                    }

                    // Same dialog and upload as the branch above; only the message texts differ.
                    AlertDialog.Builder builder = new AlertDialog.Builder((ShangMengGongDanDetailActivity.this));
                    builder.setCancelable(false);
                    builder.setIcon(tipsIcon);
                    builder.setTitle(strtitle + "");
                    builder.setMessage(str + "");
                    builder.setPositiveButton("再想想", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            showWaitDialog("签到中...");
                            Map<String, String> map = new HashMap<>();
                            map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
                            map.put("id", id + "");
                            map.put("status_alias", "sign");
                            map.put("content", msg);
                            HttpConfig.retrofit().create(APIService.class).set_work_order_remark(map).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    if (200 == response.code()) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response.body());
                                            final String msg = jsonObject.getString("msg");
                                            if (200 == jsonObject.getInt("code")) {
                                                tv_shangmeng.setText("去结算");
                                                gongDanInfoEntity.getData().setSign_time(1);
                                                ToastUitl.show(msg);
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
                    });
                    builder.show();

                    break;
                }

                // Reached only when sign_time is non-zero; it repeats the earlier null guard.
                if (null == gongDanInfoEntity || null == gongDanInfoEntity.getData()) {
                    break;
                }
                //开启已上门页
                if (13 == gongDanInfoEntity.getData().getWork_order_status() || 15 == gongDanInfoEntity.getData().getWork_order_status() || 16 == gongDanInfoEntity.getData().getWork_order_status()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder((this));
                    builder.setCancelable(false);
                    builder.setIcon(R.mipmap.jinggaoico);
                    builder.setTitle("提醒");
                    builder.setMessage("此订单已进入公司核销流程，不允许重复操作，如有疑问请联系客服人员！");
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                    break;
                }
                // order_sort 1 is what huoqushuju labels a platform order. Those orders first ask
                // whether the customer prepaid or holds a coupon; any other order goes straight to
                // the settlement screen and this screen closes.
                if (1 == gongDanInfoEntity.getData().getOrder_sort()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder((this));
                    builder.setTitle("提示");
                    builder.setMessage("请核实客户是否在平台已支付过费用，或购买过优惠券？");
                    // The positive button opens the coupon entry popup.
                    builder.setPositiveButton("券码+收款", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            yanzhengquanma();
                        }
                    });
                    // On-site payment: if coupons are already recorded, couponverify submits them
                    // for review, and only on HTTP 200 does it open settlement and close this
                    // screen. With no coupons, settlement opens directly and this screen finishes.
                    builder.setNegativeButton("现场收款", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            if (gongDanInfoEntity != null && gongDanInfoEntity.getData() != null && gongDanInfoEntity.getData().getCustomer_coupon_list() != null && gongDanInfoEntity.getData().getCustomer_coupon_list().size() > 0) {
                                couponverify();
                            } else {
                                bundle.putLong("ID", id);
                                startActivity(YiShangMengGongDanActivity.class, bundle);
                                finish();
                            }

                        }
                    });
                    builder.show();
                } else {
                    bundle.putLong("ID", id);
                    startActivity(YiShangMengGongDanActivity.class, bundle);
                    finish();
                }

                break;
            // The cancel-labelled view and the address line both open navigation to the service
            // address.
            case R.id.tv_cannel:
            case R.id.tv_address:
                if (null == gongDanInfoEntity || null == gongDanInfoEntity.getData()) {
                    showToast("定位获取失败，没拿到坐标");
                    break;
                }
                if (null == gongDanInfoEntity.getData().getLatitude() || null == gongDanInfoEntity.getData().getLongitude()) {
                    showToast("定位获取失败，没拿到坐标");
                    break;
                }
                // Appending "" turns each coordinate into a string before parsing, and text that
                // is not a number makes Double.valueOf throw NumberFormatException.
                double dlat = Double.valueOf(gongDanInfoEntity.getData().getLatitude() + "");
                double dlng = Double.valueOf(gongDanInfoEntity.getData().getLongitude() + "");
                String amapName = "" + gongDanInfoEntity.getData().getAddress();
                // Map apps are tried in the order written and only the first one installed is
                // opened. The zero start coordinates and null start name are passed to MapUtil
                // unchanged, and if no map app is installed a toast asks the worker to install
                // one.
                if (MapUtil.isGdMapInstalled()) {
                    //启动高德地图导航
                    MapUtil.openGaoDeNavi(ShangMengGongDanDetailActivity.this, 0, 0, null, dlat, dlng, amapName);

                } else if (MapUtil.isTencentMapInstalled()) {
                    MapUtil.openTencentMap(ShangMengGongDanDetailActivity.this, 0, 0, null, dlat, dlng, amapName);
                } else if (MapUtil.isBaiduMapInstalled()) {
                    MapUtil.openBaiDuNavi(ShangMengGongDanDetailActivity.this, 0, 0, null, dlat, dlng, amapName);
                } else {
                    Toast.makeText(ShangMengGongDanDetailActivity.this, "请先安装地图导航应用", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_right:

                // The chat's order card needs the order details, so nothing happens before the
                // first load.
                if (null == gongDanInfoEntity || null == gongDanInfoEntity.getData()) {
                    break;
                }
                gochat(gongDanInfoEntity);
                break;
        }
    }

    /**
     * Views of the coupon popup, reassigned each time yanzhengquanma builds it. The submit
     * callback reads them to show the updated code list and to clear the input.
     */
    private TextView tvcoupon;
    private EditText etMoney;

    /**
     * 验证券码
     */
    private void yanzhengquanma() {
        // Only platform orders (order_sort 1) get the popup; for any other order the call does
        // nothing. The callers in onClick reach it only for those orders.
        if (1 == gongDanInfoEntity.getData().getOrder_sort()) {
            centerPopWindow = new CenterPopWindow(ShangMengGongDanDetailActivity.this, R.layout.quanma_popwind_layout, R.style.popwin_slide_style);
            etMoney = (EditText) centerPopWindow.getView(R.id.etMoney);
            tvcoupon = (TextView) centerPopWindow.getView(R.id.tvCoupon);
            List<GongDanInfoEntity.DataBean.CustomerCouponListBean> coupon_list = gongDanInfoEntity.getData().getCustomer_coupon_list();
            // Codes are joined by putting "--" before each one and then replacing that marker.
            // Codes A and B give "--A--B", which becomes ",A,B" with a leading comma; with no
            // codes the label is empty.
            String coupon = "";
            if (coupon_list != null && gongDanInfoEntity.getData().getCustomer_coupon_list().size() > 0) {
                int len = gongDanInfoEntity.getData().getCustomer_coupon_list().size();
                for (int i = 0; i < len; i++) {
                    coupon = coupon + "--" + gongDanInfoEntity.getData().getCustomer_coupon_list().get(i).getCustomer_coupon();
                }
            }
            tvcoupon.setText(coupon.replace("--", ","));
            centerPopWindow.setOnClickListener(R.id.tvName1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // money holds the coupon code typed by the worker. Empty input stops here with
                    // a prompt.
                    String money = etMoney.getText().toString();
                    if (TextUtils.isEmpty(money)) {
                        ToastUitl.show("请输入验证券码号");
                        return;
                    }
                    Map<String, String> setMap = new HashMap<>();
                    setMap.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
                    setMap.put("id", String.valueOf(id));
                    setMap.put("customer_coupon", money);
                    HttpConfig.retrofit().create(APIService.class).set_work_order_coupon(setMap).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Only the HTTP status is checked here. On 200 the code is appended to
                            // the cached list (the list is created first if it is null), the label
                            // is rebuilt, the input is cleared and getmoney runs; any other status
                            // shows the invalid-coupon toast.
                            if (200 == response.code()) {
                                GongDanInfoEntity.DataBean.CustomerCouponListBean customerCouponListBean = new GongDanInfoEntity.DataBean.CustomerCouponListBean();
                                customerCouponListBean.setCustomer_coupon(money);
                                if (gongDanInfoEntity.getData().getCustomer_coupon_list() == null) {
                                    gongDanInfoEntity.getData().setCustomer_coupon_list(new ArrayList<>());
                                }
                                gongDanInfoEntity.getData().getCustomer_coupon_list().add(customerCouponListBean);
                                if (gongDanInfoEntity.getData().getCustomer_coupon_list() != null && gongDanInfoEntity.getData().getCustomer_coupon_list().size() > 0) {
                                    int len1 = gongDanInfoEntity.getData().getCustomer_coupon_list().size();
                                    String coupon1 = "";
                                    for (int i1 = 0; i1 < len1; i1++) {
                                        coupon1 = coupon1 + "--" + gongDanInfoEntity.getData().getCustomer_coupon_list().get(i1).getCustomer_coupon();
                                    }
                                    // Rebuilt from the whole list, so the label shows every
                                    // recorded code, including the one just added.
                                    tvcoupon.setText(coupon1.replace("--", ","));
                                    etMoney.setText("");
                                }
                                getmoney();

                            } else {
                                ToastUitl.show("无效券码");
                            }

                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // On a network failure the popup closes without a message.
                            centerPopWindow.dismissPopupWindow();
                        }
                    });

                }
            });
            // Proceed button: with at least one recorded coupon it submits them through
            // couponverify. With none, it explains that a code is needed and offers the same two
            // choices as onClick, where picking the coupon path builds this popup again.
            centerPopWindow.setOnClickListener(R.id.tvName2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gongDanInfoEntity.getData().getCustomer_coupon_list() != null && gongDanInfoEntity.getData().getCustomer_coupon_list().size() > 0) {
                        centerPopWindow.dismissPopupWindow();
                        couponverify();
                    } else {
                        centerPopWindow.dismissPopupWindow();

                        AlertDialog.Builder builder = new AlertDialog.Builder((ShangMengGongDanDetailActivity.this));
                        builder.setTitle("提示");
                        builder.setMessage("当前还没有添加券码请找客户核实添加，若客户无法提供券码请！请点击“现场收款”");
                        builder.setPositiveButton("券码+收款", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                yanzhengquanma();
                            }
                        });
                        builder.setNegativeButton("现场收款", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                if (gongDanInfoEntity != null && gongDanInfoEntity.getData() != null && gongDanInfoEntity.getData().getCustomer_coupon_list() != null && gongDanInfoEntity.getData().getCustomer_coupon_list().size() > 0) {
                                    couponverify();
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("ID", id);
                                    startActivity(YiShangMengGongDanActivity.class, bundle);
                                    finish();
                                }

                            }
                        });
                        builder.show();

                    }

                }
            });
            // The back row only dismisses the popup; recorded codes stay in the cached order.
            centerPopWindow.setOnClickListener(R.id.rlBack, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    centerPopWindow.dismissPopupWindow();
                }
            });
        }

    }

    /**
     * 验证券码
     */
    private void couponverify() {

        // Submits the order's recorded coupons for manual review; the request carries only the
        // token and the order id. HTTP 200 shows a toast saying the submission awaits manual
        // review, opens settlement and closes this screen. Other statuses show the invalid-coupon
        // toast, and a network failure shows a request-failed toast and stays here.
        Map<String, String> setMap = new HashMap<>();
        setMap.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        setMap.put("id", String.valueOf(id));
        HttpConfig.retrofit().create(APIService.class).set_zero_work_order_coupon(setMap).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {
                    ToastUitl.show("提交成功！等待人工审核！");
                    Bundle bundle = new Bundle();
                    bundle.putLong("ID", id);
                    startActivity(YiShangMengGongDanActivity.class, bundle);
                    finish();
                } else {
                    ToastUitl.show("无效券码");
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUitl.show("请求失败");
            }
        });

    }

    /**
     * 获取代收金额
     */
    private void getmoney() {
        // Called after a coupon is accepted. It requests the verified coupon price and parses the
        // body's msg, data and code, but writes none of them to a view; tv_daishoujine is set only
        // by huoqushuju.
        Map<String, String> setMap = new HashMap<>();
        setMap.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        setMap.put("id", String.valueOf(id));
        HttpConfig.retrofit().create(APIService.class).get_verified_coupon_price(setMap).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        final String msg = jsonObject.getString("msg");
                        String data = jsonObject.getString("data");
                        jsonObject.getInt("code");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // The wait dialog closes whatever the status.
                hideWaitDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideWaitDialog();
            }
        });
    }

    /**
     * The id parameter is the string form of the field and shadows it inside this method; the
     * receiving remark below sends this string.
     */
    private void huoqushuju(String id) {
        showWaitDialog("数据加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        map.put("id", id);
        HttpConfig.retrofit().create(APIService.class).get_work_order_info(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An HTTP status other than 200, or a body code other than 200, finishes the
                // screen. A network failure only hides the wait dialog and leaves the previous
                // data on screen.
                if (200 == response.code()) {
                    try {
                        // msg and code are read through JSONObject first. A body missing either
                        // key throws JSONException, which is logged, and the screen stays as it
                        // was.
                        JSONObject jsonObject = new JSONObject(response.body());

                        String msg = jsonObject.getString("msg");
                        if (200 == jsonObject.getInt("code")) {
                            // Gson maps the whole body into the entity that every click handler
                            // reads.
                            gongDanInfoEntity = new Gson().fromJson(response.body(), GongDanInfoEntity.class);
                            if (null == gongDanInfoEntity || null == gongDanInfoEntity.getData()) {
                                finish();
                            } else {
                                tv_order_number.setText("" + gongDanInfoEntity.getData().getId());
                                // order_sort 1 is labelled a platform order and anything else a
                                // factory order. gochat uses the same rule for the chat order
                                // card.
                                if (1 == gongDanInfoEntity.getData().getOrder_sort()) {
                                    tv_order_type.setText("平台单");
                                } else {
                                    tv_order_type.setText("工厂单");
                                }
                                tv_band.setText(gongDanInfoEntity.getData().getOrder_brand());
                                // order_type 0 is a new order. Any other value is a repair-return
                                // order and turns both the type text and the note text to the
                                // accent color.
                                if (0 == gongDanInfoEntity.getData().getOrder_type()) {
                                    tv_type.setText("新单");
                                } else {
                                    tv_type.setText("返修单");
                                    tv_type.setTextColor(getResources().getColor(R.color.colorAccent));
                                    tv_remark.setTextColor(getResources().getColor(R.color.colorAccent));
                                }
                                // The list always holds one row: the product name with its total
                                // count.
                                list.clear();
                                WeiXiuItemBean weiXiuItemBean = new WeiXiuItemBean();
                                weiXiuItemBean.setName(gongDanInfoEntity.getData().getProduct_name());
                                weiXiuItemBean.setNum(gongDanInfoEntity.getData().getTotal_num());
                                list.add(weiXiuItemBean);
                                shangMengGongDanDetailsAdapter.notifyDataSetChanged();
                                tv_miaoshu.setText(gongDanInfoEntity.getData().getFault_description());
                                tv_time.setText(gongDanInfoEntity.getData().getService_date_time());
                                tv_remark.setText(gongDanInfoEntity.getData().getNote());

                                // This is the default text when no coupons are recorded. Otherwise
                                // each code goes on its own line, and the leading marker makes an
                                // empty first line: "--A--B" becomes "\nA\nB".
                                String coupon = "上门要券码";
                                if (gongDanInfoEntity.getData().getCustomer_coupon_list() != null && gongDanInfoEntity.getData().getCustomer_coupon_list().size() > 0) {
                                    int len = gongDanInfoEntity.getData().getCustomer_coupon_list().size();
                                    coupon = "";
                                    for (int i = 0; i < len; i++) {
                                        coupon = coupon + "--" + gongDanInfoEntity.getData().getCustomer_coupon_list().get(i).getCustomer_coupon();
                                    }
                                }

                                tv_xiadanquanma.setText(coupon.replace("--", "\n"));
                                // check_coupon_price is shown as returned, followed by the yuan
                                // suffix.
                                tv_daishoujine.setText(gongDanInfoEntity.getData().getCheck_coupon_price() + "元");
                                tv_name.setText(gongDanInfoEntity.getData().getContact());
                                tv_phone.setText(gongDanInfoEntity.getData().getPhone());
                                tv_address.setText(gongDanInfoEntity.getData().getAddress());
                                // bell_time 0 means no alarm is set, and the check-in/settlement
                                // button stays hidden until one exists. When it is shown, its text
                                // follows sign_time.
                                if (0 == gongDanInfoEntity.getData().getBell_time()) {
                                    tv_shangmeng.setVisibility(View.GONE);
                                } else {
                                    tv_shangmeng.setVisibility(View.VISIBLE);
                                    if (0 == gongDanInfoEntity.getData().getSign_time()) {
                                        tv_shangmeng.setText("签到");
                                    } else {
                                        tv_shangmeng.setText("去结算");
                                    }
                                }
                                // Status 4 shows the 15-minute reminder dialog and posts a
                                // "receiving" remark recording that the order was accepted.
                                // Because this runs in the load callback, it happens again on
                                // every resume while the server still reports status 4.
                                if (4 == gongDanInfoEntity.getData().getWork_order_status()) {
                                    showDailog();
                                    Map<String, String> setmap = new HashMap<>();
                                    setmap.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
                                    setmap.put("id", id);
                                    setmap.put("status_alias", "receiving");
                                    setmap.put("content", "师傅点击进行了接单操作，接单成功！");
                                    HttpConfig.retrofit().create(APIService.class).set_work_order_remark(setmap).enqueue(new Callback<String>() {
                                        @Override
                                        public void onResponse(Call<String> call, Response<String> response) {
                                            if (200 == response.code()) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response.body());
                                                    String msg = jsonObject.getString("msg");
                                                    if (200 == jsonObject.getInt("code")) {
                                                        ToastUitl.show("接单成功");
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            hideWaitDialog();
                                        }

                                        @Override
                                        public void onFailure(Call<String> call, Throwable t) {

                                        }
                                    });
                                }
                            }
                        } else {
                            finish();
                        }
                        // The server's msg is toasted after a successful parse, both when the data
                        // is shown and when the screen is finishing.
                        showToast("" + msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    finish();
                }
                // Reached once the inner remark request has only been queued, so the wait dialog
                // closes before that request returns; its own callback calls hideWaitDialog again.
                hideWaitDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideWaitDialog();
            }
        });
    }

    /**
     * A dialog that cannot be cancelled, reminding the worker to add a remark and set an alarm
     * within 15 minutes. Its single button only closes it.
     */
    private void showDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder((this));
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("请在15分钟内对该订单进行备注操作和闹铃设置操作，未进行备注操作和闹铃设置的将扣除绩效分数！");
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * The listener must be unregistered here; otherwise the telephony service keeps delivering
     * call states to this finished activity, and later calls would still post records for this
     * order.
     */
    @Override
    public void onDestroy() {
        //删除监听器对象，即关闭监听器
        tm.listen(MyPhoneListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Turns call-state changes into a call record: off-hook starts the timer and the next idle
     * works out the duration and posts it through getParts. Ringing is ignored, and an idle with
     * no prior off-hook does nothing, which also covers the current state the system reports right
     * after registration.
     */
    class MyPhoneListener extends PhoneStateListener {
        //复写onCallStateChanged
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://空闲(通话结束)
                    if (isCall) {
                        // Example: 3725000 ms is 3725 s. 3725/3600 gives 1 hour, 3725 % 3600 is
                        // 125 so 125/60 gives 2 minutes, and 125 % 60 gives 5 seconds, written as
                        // "1小时2分5秒". DateUtils.paserTime formats the start time from its
                        // millisecond string.
                        callTime = System.currentTimeMillis() - firstCallTime;
                        getParts(text + "   拨出时间: " + DateUtils.paserTime(firstCallTime + "", "yyyy-MM-dd HH:mm:ss") + "  通话时间: " + callTime / 1000 / 3600 + "小时" + (callTime / 1000) % 3600 / 60 + "分" + ((callTime / 1000) % 3600) % 60 + "秒");
                        isCall = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://摘机(通话开始)
                    // Off-hook also fires when an incoming call is answered, so those calls are
                    // recorded too, with whatever label text holds.
                    isCall = true;
                    firstCallTime = System.currentTimeMillis();
                    break;
                case TelephonyManager.CALL_STATE_RINGING://响铃
                    break;
            }

        }

    }

    /**
     * Posts a "call" remark to the same remark endpoint the check-in uses. Success shows a toast,
     * failure shows nothing, and no wait dialog is involved.
     */
    private void getParts(String content) {


        Map<String, String> map = new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        map.put("id", id + "");
        map.put("status_alias", "call");
        map.put("content", content);
        HttpConfig.retrofit().create(APIService.class).set_work_order_remark(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        final String msg = jsonObject.getString("msg");
                        if (200 == jsonObject.getInt("code")) {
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
     * Opens the help-desk chat with an order card attached, which needs an existing chat login. It
     * builds order info (type, order number, brand) and visitor info (worker name, stored mobile),
     * sends both in a first text message to the service IM account, and opens the chat screen only
     * on success; an error just closes the wait dialog.
     */
    private void gochat(GongDanInfoEntity gongDanInfoEntity) {
        final LoginEntity.DataBean sp = getSP();

        String userName = sp.getName();
        String pinduanshang = sp.getHead_url();
        if (ChatClient.getInstance().isLoggedInBefore()) {


            OrderInfo createOrder = ContentFactory.createOrderInfo(null);
// 每项须手动设置
            createOrder.title(gongDanInfoEntity.getData().getOrder_sort() == 1 ? "平台单" : "工厂单").orderTitle("订单号：" + gongDanInfoEntity.getData().getId()).desc(gongDanInfoEntity.getData().getOrder_brand() + "");

            VisitorInfo visitorInfo = ContentFactory.createVisitorInfo(null);
            visitorInfo.nickName(userName + "").name(userName + "")
                    .companyName("优居达")
                    .phone(SharedPreferencesUtils.getStringDate("mobile") + "");

            // The recipient is the service IM account string, and the same string configures the
            // chat screen in onSuccess, so the two must match.
            Message message = Message.createTxtSendMessage("订单咨询", "YOUR_SERVICE_IM_NUMBER");
            message.addContent(createOrder);
            message.addContent(visitorInfo);
            showWaitDialog("数据加载中...");
            ChatClient.getInstance().chatManager().sendMessage(message, new com.hyphenate.helpdesk.callback.Callback() {
                @Override
                public void onSuccess() {
                    hideWaitDialog();
                    Intent intent = new IntentBuilder(ShangMengGongDanDetailActivity.this)
                            .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")//在环信管理页面申请到的客服帐号
                            .setTitleName("优居达客服")//标题栏 title
                            .build();
                    startActivity(intent);
                }

                @Override
                public void onError(int i, String s) {
                    hideWaitDialog();

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });


        } else {
            // Without an earlier chat login, only a toast appears.
            Toast.makeText(this, "未登录，需要登录后，再进入会话界面", Toast.LENGTH_SHORT).show();
        }
    }

}
