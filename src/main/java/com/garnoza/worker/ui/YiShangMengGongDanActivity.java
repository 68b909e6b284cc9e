/*
 * Shows one work order, reloaded from the server by its ID on every resume, and lets the
 * technician record repair scope, a paper policy number, an amount, photos and coupon codes, then
 * complete the order. Taps go through onClick; the completion button validates the inputs and
 * calls poststate. Depending on the server reply and the order type, poststate opens a QR payment
 * popup that polls the pay status (handler message 4), starts in-app Alipay or WeChat payment
 * through zfbzhifu, notifies the order's source platform and polls for completion (message 5), or
 * reports a zero amount through post0money. Most click paths dereference gongDanInfoEntity, so
 * they rely on huoqushuju having loaded it first. A phone-state listener times outgoing calls and
 * posts each one as an order remark.
 */
package com.garnoza.worker.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.base.BaseApplication;
import com.garnoza.worker.base.Constant;
import com.garnoza.worker.bean.BeiZhuPeiJianBean;
import com.garnoza.worker.config.API;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.entity.GongDanInfoEntity;
import com.garnoza.worker.entity.LoginEntity;
import com.garnoza.worker.utils.DateUtils;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.utils.ToastUitl;
import com.garnoza.worker.view.popwindow.CenterPopWindow;
import com.garnoza.worker.view.popwindow.MyGridView;
import com.garnoza.worker.wxapi.WXPayEntryActivity;
import com.garnoza.worker.wxapi.wxbean;
import com.garnoza.worker.zhifubao.PayResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Serves as the click listener for every tappable view wired in initData. The work is split
 * between two handlers: handler covers upload results, polling loops and leaving after payment,
 * and mHandler receives the Alipay SDK result.
 */
public class YiShangMengGongDanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The message code mHandler uses to carry the raw Alipay result string posted from alipay's
     * worker thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private ImageView imgweixin;
    private ImageView imgweixin1;
    /**
     * centerPopWindow is replaced each time the phone, coupon, amount or policy popup opens, so
     * its listeners always refer to the newest popup. centerPopWindow1 holds the payment QR popup,
     * which message 6 dismisses and sets to null.
     */
    private CenterPopWindow centerPopWindow, centerPopWindow1;
    ImageView iv_return;
    TextView tb_tv_title;
    LinearLayout ly_beizhu, ly_phone, ly_gongdan, ly_price;

    /**
     * Registered for call-state changes in initData and unregistered in onDestroy.
     */
    private TelephonyManager tm;
    private MyPhoneListener MyPhoneListener;

    /**
     * firstCallTime is stamped when the phone goes off-hook. isCall makes sure an idle state is
     * reported only after an off-hook, so the idle state delivered at registration posts nothing.
     */
    private long firstCallTime;
    private long callTime;
    private boolean isCall = false;

    /**
     * Set from the "ID" extra in initData. Every request in this class sends it as the order id.
     */
    private long id = -1;
    /**
     * Reset to "" each time the policy popup opens, so the input always starts empty.
     */
    private String bandan = "";
    /**
     * Label of the number dialed last, such as "用户电话1: " plus the number. The phone listener
     * prefixes it to the call remark.
     */
    private String text = "";

    /**
     * Server URLs of the two uploaded photos, filled in by handler message 2. imgurl1 must be set
     * before completion is allowed. Both are sent as applique_url and documents_url in poststate.
     */
    private String imgurl1 = "";
    private String imgurl2 = "";
    TextView tvdaishoujine, tvlaiyuan, tv_wancheng, tv_right;
    ImageView img, img2;
    MyGridView img_grid;
    LinearLayout llQuanMa, llJinE, llBaoXiuFangWei, llBaoDan, llShow;
    TextView tvQuanMa, tvJinE, tvBaoXiuFangWei, tvBaoDan;

    private GongDanInfoEntity gongDanInfoEntity;
    private BeiZhuPeiJianBean beiZhuYuanYinBean;

    /**
     * Selects the slot that the next finished upload fills: 1 means img and imgurl1, and any other
     * value means img2 and imgurl2. onClick sets it just before opening the camera.
     */
    private int state = 1;
    /**
     * Repair-scope text returned by BaoXiuFanWeiActivity under "INFO".
     */
    private String info = "";

    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    private int TAKE_PHOTO = 111;//拍照回调

    private final int PHOTO_REQUEST_GALLERY = 2;
    /**
     * Directory on external storage where camera shots are written. photo_file first points at
     * this directory; takePhoto later replaces it with the file for each shot.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "mms";
    private String photoPath;
    private File photo_file = new File(path);
    /**
     * Written by the upload worker thread before it sends message 2, so the main thread reads the
     * new URL when that message is handled.
     */
    private String imagUrl = "";
    /**
     * Points at the input field of whichever popup opened last (coupon, amount or policy number),
     * and each popup's listeners read it.
     */
    private EditText etMoney;
    /**
     * Handler built on the main thread. Its message codes: 1 shows an upload-failed toast; 2 puts
     * the uploaded URL into the slot chosen by state; 3 re-polls the coupon price; 4 polls the pay
     * status while show is 0; 5 polls completion while show1 is 0; 6 ends payment and moves on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Toast.makeText(YiShangMengGongDanActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
            if (msg.what == 2) {
                // state is read when the message arrives, not when the upload started. So the slot
                // is whichever photo the user tapped last.
                if (1 == state) {
                    imgurl1 = imagUrl;
                    Glide.with(YiShangMengGongDanActivity.this).load(imgurl1).into(img);
                } else {
                    imgurl2 = imagUrl;
                    Glide.with(YiShangMengGongDanActivity.this).load(imgurl2).into(img2);
                }
            }
            if (msg.what == 3) {

                getmoney();
            }
            // The show gate is what stops a message 4 posted by an in-flight pay-status response
            // after payment has been confirmed.
            if (msg.what == 4 && show == 0) {

                getchenggongorshibai();
            }

            if (msg.what == 5 && show1 == 0) {

                getchenggongorshibai1();
            }
            // Sent one second after payment is confirmed by polling or by the Alipay result.
            // Queued pay polls are removed and the QR popup is closed before the follow-up screen
            // opens.
            if (msg.what == 6) {
                handler.removeMessages(4);
                if (centerPopWindow1 != null)
                    if (centerPopWindow1.isShowing()) {
                        centerPopWindow1.dismissPopupWindow();
                        centerPopWindow1 = null;
                    }
                // Setting show to 1 makes handleMessage ignore any message 4 that
                // getchenggongorshibai posts after this point.
                show = 1;
                startActivity(new Intent(YiShangMengGongDanActivity.this, GuanZhuErWeiMaActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }
        }
    };

    /**
     * Only inflates the layout. Views are looked up and wired in initData.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yi_shang_meng_gong_dan);
    }

    @Override
    protected void initData() {
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        MyPhoneListener = new MyPhoneListener();
        tm.listen(MyPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        img_grid = findViewById(R.id.img_grid);
        tvdaishoujine = findViewById(R.id.tvdaishoujine);
        tvlaiyuan = findViewById(R.id.tvlaiyuan);
        tv_wancheng = findViewById(R.id.tv_wancheng);
        iv_return = findViewById(R.id.iv_return);
        img = findViewById(R.id.img);
        img2 = findViewById(R.id.img2);
        tb_tv_title = findViewById(R.id.tb_tv_title);
        tvQuanMa = findViewById(R.id.tvQuanMa);
        ly_beizhu = findViewById(R.id.ly_beizhu);
        ly_price = findViewById(R.id.ly_price);
        ly_phone = findViewById(R.id.ly_phone);
        ly_gongdan = findViewById(R.id.ly_gongdan);
        llQuanMa = findViewById(R.id.llQuanMa);
        llJinE = findViewById(R.id.llJinE);
        llShow = findViewById(R.id.llShow);
        llBaoXiuFangWei = findViewById(R.id.llBaoXiuFangWei);
        llBaoDan = findViewById(R.id.llBaoDan);
        tvJinE = findViewById(R.id.tvJinE);
        tvBaoXiuFangWei = findViewById(R.id.tvBaoXiuFangWei);
        tvBaoDan = findViewById(R.id.tvBaoDan);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText("在线客服");


        tb_tv_title.setText("工单详情");
        // The id read here is used by onResume, which runs after this, to load the order.
        id = getIntent().getExtras().getLong("ID");

        llQuanMa.setOnClickListener(this);
        llJinE.setOnClickListener(this);
        llBaoXiuFangWei.setOnClickListener(this);
        llBaoDan.setOnClickListener(this);

        img2.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        tv_wancheng.setOnClickListener(this);
        ly_beizhu.setOnClickListener(this);
        ly_price.setOnClickListener(this);
        ly_phone.setOnClickListener(this);
        ly_gongdan.setOnClickListener(this);
        img.setOnClickListener(this);
        tv_right.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        // Reloads the order each time the screen comes back. Edits made in BeiZhuActivity,
        // GongDanPriceActivity and similar screens therefore show up on return.
        super.onResume();
        huoqushuju(id + "");
    }

    /**
     * Non-cancelable notice shown after the platform has been notified to collect the price
     * difference. Its button only closes the dialog, and polling for completion is already running
     * by then.
     */
    private void showDailogdaiwei() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("补差价通知已发送给到位平台，请提醒用户打开手机去到位平台完成补差价操作！记得提醒用户完成补差价操作之后进行完成订单操作！");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Submits the completion data: repair remark, paper policy number, amount and both photo URLs.
     * Then, from the server code and the order type, it picks a payment path. Pending pay-status
     * polls are cancelled first so that an old loop does not run alongside the new one.
     */
    private void poststate(String repair_remark, String paper_warranty, String offline_amount) {
        if (handler != null) {
            handler.removeMessages(4);
        }
        Map<String, String> map = new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        map.put("id", String.valueOf(id));
        map.put("repair_remark", repair_remark);
        map.put("paper_warranty", paper_warranty);
        map.put("offline_amount", offline_amount);
        map.put("applique_url", imgurl1);
        map.put("documents_url", imgurl2);
        HttpConfig.retrofit().create(APIService.class).workComplate(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only HTTP 200 reaches the parsing code. Any other status just hides the wait
                // dialog.
                if (200 == response.code()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());

                        int code = jsonObject.getInt("code");
                        // A body code of 200 leads to payment. Any other code is treated as
                        // already paid through the platform: the else branch shows offline_amount
                        // and, once acknowledged, moves on to GuanZhuErWeiMaActivity.
                        if (200 == code) {
                            // order_sort 1 marks a platform order, which can use QR payment or
                            // platform notification. Other values are factory orders, handled in
                            // the else branch.
                            if (1 == gongDanInfoEntity.getData().getOrder_sort()) {
                                String string = tvJinE.getText().toString();
                                if (TextUtils.isEmpty(string)) {
                                    ToastUitl.show("请输入金额");
                                    return;
                                }
                                // tvJinE holds the amount with a trailing "元" (set in showDailog),
                                // so the last character is dropped: "120元" becomes "120", which
                                // parses to 120. Integer.parseInt accepts whole numbers only; on
                                // "12.5" it throws and the amount is asked for again.
                                string = string.substring(0, string.length() - 1);
                                int jiage = Integer.parseInt(string);
                                // The amount and the order number are handed to later screens
                                // through static fields on Constant.
                                Constant.JIAGE = String.valueOf(jiage);
                                Constant.DINGDANHAO = gongDanInfoEntity.getData().getId() + "";


                                // A negative amount matches neither this branch nor the zero
                                // branch, so after a successful submit nothing further happens.
                                if (jiage > 0) {

                                    // When the order's brand equals the fixed brand string, the
                                    // only way out of the non-cancelable dialog is the button that
                                    // calls buchajia. Any other brand opens the QR payment popup.
                                    if ("到位".equals((gongDanInfoEntity.getData().getOrder_brand()))) {
                                        //如果是到位平台的单 就需要去补差价

                                        AlertDialog.Builder builder = new AlertDialog.Builder(YiShangMengGongDanActivity.this);
                                        builder.setTitle("提示");
                                        builder.setCancelable(false);
                                        builder.setMessage("该订单来源是到位平台！请让用户在到位平台应用上完成补差价操作！");
                                        builder.setNegativeButton("通知到位支付", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                buchajia(String.valueOf(jiage));

                                            }
                                        });
                                        builder.show();


                                    } else {
                                        //需要支付宝 微信结算的
                                        zhifu(String.valueOf(jiage));
                                    }

                                } else if (jiage == 0) {
                                    // Argument 0 tells post0money to go on to the QR follow-up
                                    // screen instead of closing.
                                    post0money(0);

                                }
                            } else {

                                // Factory orders strip the trailing "元" the same way. Any amount
                                // above zero goes straight to Alipay; zero or a negative amount
                                // takes the post0money(1) path.
                                String string = tvJinE.getText().toString();
                                if (TextUtils.isEmpty(string)) {
                                    ToastUitl.show("请输入金额");
                                    return;
                                }
                                string = string.substring(0, string.length() - 1);
                                //大于0 就需要请求支付
                                int jiage = Integer.parseInt(string);
                                if (jiage > 0) {
                                    //去支付
                                    zfbzhifu("ali");

                                } else {
                                    //金额为0，通知服务端完成订单
                                    post0money(1);


                                }
                            }

                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(YiShangMengGongDanActivity.this);
                            builder.setTitle("提示");
                            builder.setCancelable(false);
                            builder.setMessage("该订单已通过平台支付（" + gongDanInfoEntity.getData().getOffline_amount() + "元），请核实金额无误，让客户领取电子保修单！");
                            builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Constant.JIAGE = String.valueOf(gongDanInfoEntity.getData().getOffline_amount());
                                    Constant.DINGDANHAO = gongDanInfoEntity.getData().getId() + "";


                                    startActivity(new Intent(YiShangMengGongDanActivity.this, GuanZhuErWeiMaActivity.class));
                                    finish();
                                }
                            });
                            builder.show();


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        ToastUitl.show("请输入金额");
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Records which photo slot the upload will fill, then opens the camera.
            case R.id.img://补差工单照片1
                state = 1;
                takePhoto();

                break;
            case R.id.img2://上门要量房要点图片
                state = 2;
                takePhoto();

                break;
            // Statuses 13, 15 and 16 are treated as already paid through the platform; the dialog
            // only leads to the follow-up screen. For other statuses, repair details, an amount
            // and photo 1 are required, while photo 2 and the policy number may stay empty.
            case R.id.tv_wancheng://完成
                int work_order_status = gongDanInfoEntity.getData().getWork_order_status();
                if (13 == work_order_status || 15 == work_order_status || 16 == work_order_status) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(YiShangMengGongDanActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle("提示");
                    builder.setMessage("该订单用户已通过平台支付（" + gongDanInfoEntity.getData().getOffline_amount() + "元），请核实金额无误，让客户领取电子保修单！" +
                            "\n" + "注：" + "\n" + "如金额有误或需要重新补差价，请联系对应负责人处理！");
                    builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Constant.JIAGE = String.valueOf(gongDanInfoEntity.getData().getOffline_amount());
                            Constant.DINGDANHAO = gongDanInfoEntity.getData().getId() + "";


                            startActivity(new Intent(YiShangMengGongDanActivity.this, GuanZhuErWeiMaActivity.class));
                            finish();

                        }
                    });
                    builder.show();
                    return;
                }

                String string = tvBaoXiuFangWei.getText().toString();
                if (TextUtils.isEmpty(string)) {
                    ToastUitl.show("请输入维修详情");
                    return;
                }
                String string1 = tvJinE.getText().toString();
                if (TextUtils.isEmpty(string1)) {
                    ToastUitl.show("请输入支付金额");
                    return;
                }
                if (TextUtils.isEmpty(imgurl1)) {
                    ToastUitl.show("请上传贴画照片");
                    return;
                } else {
                    // The amount is sent without its last character, so "120元" is posted as "120".
                    poststate(string, tvBaoDan.getText().toString(), string1.substring(0, string1.length() - 1));

                }
                break;
            // The order id is passed under "ID", the same key this screen reads.
            case R.id.ly_price://补差价明细
                Bundle bundle = new Bundle();
                bundle.putLong("ID", id);
                startActivity(GongDanPriceActivity.class, bundle);
                break;
            case R.id.ly_gongdan://工单话术
                Bundle bundle2 = new Bundle();
                bundle2.putLong("ID", id);
                // STATE 0 is passed to GongDanDetailActivity together with the order id.
                bundle2.putInt("STATE", 0);
                startActivity(new Intent(this, GongDanDetailActivity.class).putExtras(bundle2));


                break;
            // When CALL_PHONE is missing, the permission is requested and the popup is not shown;
            // the user has to tap again after granting it.
            case R.id.ly_phone://选择电话号码
                if (ActivityCompat.checkSelfPermission(YiShangMengGongDanActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(YiShangMengGongDanActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    break;
                }
                centerPopWindow = new CenterPopWindow(this, R.layout
                        .dianhua_popwind_layout, R.style.popwin_slide_style);
                centerPopWindow.setText(R.id.tvtel1, gongDanInfoEntity.getData().getPhone());
                centerPopWindow.setText(R.id.tvtel2, gongDanInfoEntity.getData().getPhone_two());
                centerPopWindow.setText(R.id.tvtel3, gongDanInfoEntity.getData().getPhone_three());
                centerPopWindow.setText(R.id.tvtel4, "4000000000");
                centerPopWindow.setOnClickListener(R.id.lltel1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_CALL places the call without a dialer confirmation and needs
                        // CALL_PHONE, which was checked before the popup opened.
                        Intent intent = new Intent(Intent.ACTION_CALL);//直接拨出电话
                        intent.setData(Uri.parse("tel:" + gongDanInfoEntity.getData().getPhone()));
                        YiShangMengGongDanActivity.this.startActivity(intent);
                        centerPopWindow.dismissPopupWindow();
                        // text is set here, before the call ends, so the IDLE callback in
                        // MyPhoneListener picks up this label for the remark.
                        text = "用户电话1: " + gongDanInfoEntity.getData().getPhone() + "";


                        if (ActivityCompat.checkSelfPermission(YiShangMengGongDanActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                });
                centerPopWindow.setOnClickListener(R.id.lltel2, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_CALL);//直接拨出电话
                        intent.setData(Uri.parse("tel:" + gongDanInfoEntity.getData().getPhone_two()));
                        YiShangMengGongDanActivity.this.startActivity(intent);
                        centerPopWindow.dismissPopupWindow();
                        text = "用户电话2: " + gongDanInfoEntity.getData().getPhone_two() + "";


                        if (ActivityCompat.checkSelfPermission(YiShangMengGongDanActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                });

                centerPopWindow.setOnClickListener(R.id.lltel3, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_CALL);//直接拨出电话
                        intent.setData(Uri.parse("tel:" + gongDanInfoEntity.getData().getPhone_three()));
                        YiShangMengGongDanActivity.this.startActivity(intent);
                        centerPopWindow.dismissPopupWindow();
                        text = "用户电话3: " + gongDanInfoEntity.getData().getPhone_three() + "";


                        if (ActivityCompat.checkSelfPermission(YiShangMengGongDanActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                });
                centerPopWindow.setOnClickListener(R.id.lltel4, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_CALL);//直接拨出电话
                        intent.setData(Uri.parse("tel:" + gongDanInfoEntity.getData().getAgent_phone()));
                        YiShangMengGongDanActivity.this.startActivity(intent);
                        centerPopWindow.dismissPopupWindow();
                        text = "区域负责人电话: " + gongDanInfoEntity.getData().getAgent_phone() + "";


                        if (ActivityCompat.checkSelfPermission(YiShangMengGongDanActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                });

                break;
            case R.id.ly_beizhu://备注
                // Statuses 16, 13 and 15 lock the remark screen; a warning is shown instead.
                if (16 == gongDanInfoEntity.getData().getWork_order_status() || 13 == gongDanInfoEntity.getData().getWork_order_status() || 15 == gongDanInfoEntity.getData().getWork_order_status()) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                    builder1.setCancelable(false);//点击空白地方不会消失
                    builder1.setIcon(R.mipmap.jinggaoico);//添加图标
                    builder1.setTitle("提醒");//标题
                    builder1.setMessage("此订单已进入公司核销流程，不允许重复操作，如有疑问请联系客服人员！");
                    builder1.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }

                    });
                    builder1.show();


                    return;
                }


                Bundle bundle1 = new Bundle();
                bundle1.putLong("ID", id);
                startActivity(new Intent(this, BeiZhuActivity.class).putExtras(bundle1));


                break;
            case R.id.iv_return://返回键
                finish();
                break;
            case R.id.llQuanMa://券码
                // Only platform orders (order_sort 1) open the coupon popup. For other orders the
                // tap does nothing.
                int order_sort = gongDanInfoEntity.getData().getOrder_sort();

                if (1 == order_sort) {
                    centerPopWindow = new CenterPopWindow(this, R.layout
                            .quanma_popwind_layout, R.style.popwin_slide_style);

                    etMoney = centerPopWindow.getView(R.id.etMoney);
                    tvcoupon = centerPopWindow.getView(R.id.tvCoupon);
                    // Codes are joined with "--" and the marker is then replaced. For the codes A
                    // and B, strs becomes "--A--B", which shows as ",A,B" with a leading comma.
                    String strs = "";
                    if (gongDanInfoEntity.getData().getCustomer_coupon_list() != null && gongDanInfoEntity.getData().getCustomer_coupon_list().size() > 0) {
                        int size = gongDanInfoEntity.getData().getCustomer_coupon_list().size();
                        for (int k = 0; k < size; k++) {
                            strs = strs + "--" + gongDanInfoEntity.getData().getCustomer_coupon_list().get(k).getCustomer_coupon();
                        }
                    }
                    tvcoupon.setText(strs.replace("--", ","));


                    centerPopWindow.setOnClickListener(R.id.tvName1, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Despite its name, money holds the coupon code typed into the popup.
                            String money = etMoney.getText().toString();
                            if (TextUtils.isEmpty(money)) {
                                ToastUitl.show("请输入验证券码号");
                                return;

                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
                            map.put("id", String.valueOf(id));
                            map.put("customer_coupon", money);

                            HttpConfig.retrofit().create(APIService.class).set_work_order_coupon(map).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    // HTTP 200 alone counts as acceptance; the body is not
                                    // inspected. The code is then added to the local list, both
                                    // displays are redrawn, and getmoney starts polling the coupon
                                    // price.
                                    if (200 == response.code()) {
                                        GongDanInfoEntity.DataBean.CustomerCouponListBean bean = new GongDanInfoEntity.DataBean.CustomerCouponListBean();
                                        bean.setCustomer_coupon(money);
                                        if (gongDanInfoEntity.getData().getCustomer_coupon_list() == null) {
                                            gongDanInfoEntity.getData().setCustomer_coupon_list(new ArrayList<>());
                                        }
                                        gongDanInfoEntity.getData().getCustomer_coupon_list().add(bean);
                                        String strs = "";
                                        if (gongDanInfoEntity.getData().getCustomer_coupon_list() != null && gongDanInfoEntity.getData().getCustomer_coupon_list().size() > 0) {
                                            int size = gongDanInfoEntity.getData().getCustomer_coupon_list().size();
                                            for (int i = 0; i < size; i++) {
                                                strs = strs + "--" + gongDanInfoEntity.getData().getCustomer_coupon_list().get(i).getCustomer_coupon();
                                            }
                                        } else {

                                            strs = "上门要券码";
                                        }
                                        // The same joined string is shown one code per line:
                                        // "--A--B" becomes "\nA\nB".
                                        tvQuanMa.setText(strs.replace("--", "\n"));
                                        tvcoupon.setText(strs.replace("--", ","));
                                        etMoney.setText("");
                                        ToastUitl.show("添加成功！");
                                        getmoney();

                                    } else {
                                        ToastUitl.show("无效券码");
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    centerPopWindow.dismissPopupWindow();

                                }
                            });
                        }
                    });
                    // Sends the order's coupons to manual review through couponverify, which on
                    // success starts polling the price. The text set here is the placeholder shown
                    // until the poll returns.
                    centerPopWindow.setOnClickListener(R.id.tvName2, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            centerPopWindow.dismissPopupWindow();
                            tvdaishoujine.setText("券码正在审核中，请耐心等待！");
                            couponverify();
                        }
                    });
                    centerPopWindow.setOnClickListener(R.id.rlBack, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            centerPopWindow.dismissPopupWindow();

                        }
                    });
                }


                break;
            case R.id.llJinE://金额
                // Statuses 13, 15 and 16 block editing the amount.
                if (13 == gongDanInfoEntity.getData().getWork_order_status() || 15 == gongDanInfoEntity.getData().getWork_order_status() || 16 == gongDanInfoEntity.getData().getWork_order_status()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setCancelable(false);
                    builder.setMessage("该订单用户已通过平台支付（" + gongDanInfoEntity.getData().getOffline_amount() + "元），请核实金额无误，让客户领取电子保修单！" +
                            "\n" + "注：" + "\n" + "如金额有误或需要重新补差价，请联系对应负责人处理！");
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();

                    return;
                }


                centerPopWindow = new CenterPopWindow(this, R.layout
                        .jine_popwind_layout, R.style.popwin_slide_style);

                etMoney = centerPopWindow.getView(R.id.etMoney);
                centerPopWindow.setOnClickListener(R.id.tvName1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String string = etMoney.getText().toString();
                        if (TextUtils.isEmpty(string)) {
                            ToastUitl.show("请输入金额");
                            return;
                        }

                        // The amount reaches tvJinE only after the confirmation dialog. The popup
                        // closes right away either way.
                        showDailog(string);

                        centerPopWindow.dismissPopupWindow();


                    }
                });
                centerPopWindow.setOnClickListener(R.id.tvName2, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        centerPopWindow.dismissPopupWindow();
                    }
                });

                break;
            case R.id.llBaoXiuFangWei://报修范围
                Bundle bundle3 = new Bundle();
                bundle3.putLong("ID", id);
                bundle3.putString("INFO", tvBaoXiuFangWei.getText().toString());
                // Request code 10010 is matched in onActivityResult, which copies back the
                // returned "INFO" text.
                startActivityForResult(new Intent(this, BaoXiuFanWeiActivity.class).putExtras(bundle3), 10010);

                break;

            case R.id.llBaoDan://报单
                bandan = "";
                centerPopWindow = new CenterPopWindow(this, R.layout
                        .baodan_popwind_layout, R.style.popwin_slide_style);

                etMoney = centerPopWindow.getView(R.id.etMoney);
                etMoney.setText(bandan);
                centerPopWindow.setOnClickListener(R.id.tvName1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String string = etMoney.getText().toString();
                        if (TextUtils.isEmpty(string)) {
                            ToastUitl.show("请输入纸质保单号");
                            return;
                        }

                        // Stored only in tvBaoDan. poststate reads it from there as
                        // paper_warranty.
                        tvBaoDan.setText(string);


                        centerPopWindow.dismissPopupWindow();


                    }
                });
                centerPopWindow.setOnClickListener(R.id.tvName2, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        centerPopWindow.dismissPopupWindow();
                    }
                });


                break;
            case R.id.tv_right://在线客服
                gochat();


                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        //拍照返回
        if (resultCode == RESULT_OK && requestCode == TAKE_PHOTO) {


            goUpdataImage(photoPath, 0);
        }

        // 相册返回
        if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
            Uri selectedImage = data.getData();

            Cursor cursor = managedQuery(selectedImage,
                    new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            // No cursor, no row or no file path leaves nothing to upload.
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String picPath = cursor.getString(column_index);
                if (picPath != null) {
                    goUpdataImage(picPath, 0);
                }
            }
        }
        // This request code carries a file path under "STRURL" and an upload mode under "STATE";
        // mode 1 uploads the file without compressing it.
        if (requestCode == 10086) {
            String imgs = data.getStringExtra("STRURL");
            Bundle bundle = data.getExtras();
            int states = bundle.getInt("STATE");
            goUpdataImage(imgs, states);

        }
        // An empty result leaves the current repair-scope text unchanged.
        if (requestCode == 10010 && data != null) {
            info = data.getStringExtra("INFO");
            if (!TextUtils.isEmpty(info))
                tvBaoXiuFangWei.setText(info);
        }


    }

    /**
     * Opens the system image picker. Its result comes back in onActivityResult under
     * PHOTO_REQUEST_GALLERY.
     */
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 启动相机
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
        if (!photo_file.exists()) {
            photo_file.mkdirs();// 创建文件夹
        }

        // 用当前时间给取得的图片命名
        int currentTime = (int) System.currentTimeMillis();
        photo_file = new File(path, "/" + currentTime + ".jpg");
        // Saved in a field because onActivityResult gets no path back from the camera.
        photoPath = path + "/" + currentTime + ".jpg";

        if (photo_file != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo_file));

            startActivityForResult(intent, TAKE_PHOTO);
        }
    }

    /**
     * Mode 0 compresses the image with Luban and uploads the result; mode 1 uploads the file as it
     * is; any other mode does nothing. The upload runs on a new thread because uploadFiles blocks
     * on execute().
     */
    private void goUpdataImage(String imgs, int states) {

        if (0 == states) {
            File file = new File(imgs);


            Luban.with(this)
                    .load(file)
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            //开启上传图片线程
                            showWaitDialog("图片处理中...");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadFiles(file);
                                }
                            }).start();

                        }

                        // A failed compression uploads nothing and shows no message.
                        @Override
                        public void onError(Throwable e) {


                        }
                    }).launch();    //启动压缩
        } else if (1 == states) {
            showWaitDialog("图片处理中...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadFiles(new File(imgs));
                }
            }).start();


        }


    }

    private MultipartBody filesToMultipartBody(File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // MultipartBody.FORM--》"multipart/form-data"

        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        builder.addFormDataPart("file", file.getName(), requestBody);
        builder.setType(MultipartBody.FORM);

        return builder.build();

    }


    /**
     * 上传文件
     */
    public void uploadFiles(File file) {

        MultipartBody body = filesToMultipartBody(file);

        try {
            Response<String> uploadResponse = HttpConfig.retrofit()
                    .create(APIService.class)
                    .uploadFileWithRequestBody(body).execute();

            if (uploadResponse.body() != null && !("").equals(uploadResponse.body())) {
                Log.e("--", uploadResponse.body().toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(uploadResponse.body());

                    int code = jsonObject.getInt("code");
                    if (200 == code) {

                        imagUrl = jsonObject.getString("data");
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
        hideWaitDialog();
    }

    /**
     * Counts failed loads of the WeChat QR image. zhifu resets it to 0, and onLoadFailed retries
     * while it is below 3.
     */
    private int count = 0;

    /**
     * Loads the WeChat QR code (choice=wx) for this order into imgweixin1, with placeholder and
     * error images. The money argument is only passed on to the retries.
     */
    private void imgshow(String money) {
        RequestOptions requestOptions = new RequestOptions()
                //设置占位图
                .placeholder(R.mipmap.tupianjiazaiing)
                .fallback(R.mipmap.shibaiico)
                .error(R.mipmap.shibaiico);
        Glide.with(this).
                load(API.HTTP + "qrcode_payment.png?api_token=" + SharedPreferencesUtils.getStringDate("apitoken") + "&choice=wx&id=" + id).apply(requestOptions).
                listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        showToast("加载失败");
                        count += 1;

                        // Trace from a reset: the 1st failure sets count to 1 and retries, the 2nd
                        // sets it to 2 and retries, and the 3rd sets it to 3 and stops. That makes
                        // three attempts in total.
                        if (count < 3) {
                            imgshow(money);
                        }

                        // Returning false lets Glide apply the error drawable to the target
                        // itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource
                            dataSource, boolean isFirstResource) {

                        showToast("加载完成");


                        return false;
                    }
                }).into(imgweixin1);
    }

    /**
     * 显示扫码支付弹窗，并开始轮询支付结果
     *
     * @param money 代收金额
     */
    private void zhifu(String money) {

        // Schedules the first pay-status poll for one second later. getchenggongorshibai then
        // keeps rescheduling it until message 6 sets show to 1.
        if (handler != null) {
            handler.removeMessages(4);
            handler.sendEmptyMessageDelayed(4, 1000);

        }
        count = 0;
        // Alipay is the default tab. The tab listeners switch this static label between the WeChat
        // and Alipay values.
        Constant.ZHIFULEIXING = "支付宝";
        centerPopWindow1 = new CenterPopWindow(this, R.layout
                .weixinzhifu_popwind_layout, R.style.popwin_slide_style);
        imgweixin = centerPopWindow1.getView(R.id.imgweixin);
        imgweixin1 = centerPopWindow1.getView(R.id.imgweixin1);
        //微信代付
        tvPTD = centerPopWindow1.getView(R.id.tvPTD);
        tvGCD = centerPopWindow1.getView(R.id.tvGCD);
        tvdaifuwx = centerPopWindow1.getView(R.id.tvdaifuwx);
        tvdaifuzfb = centerPopWindow1.getView(R.id.tvdaifuzfb);

        centerPopWindow1.setText(R.id.tvyaomoney, "代收金额" + money + "元，请扫码支付");
        if (count < 3) {
            imgshow(money);
        }
        // The changing time parameter gives each load a distinct URL, so Glide fetches a new
        // Alipay QR image each time.
        Glide.with(this).
                load(API.HTTP + "qrcode_payment.png?api_token=" + SharedPreferencesUtils.getStringDate("apitoken") + "&choice=ali" + "&id=" + id + "&time=" + System.currentTimeMillis()).into(imgweixin);

        // The WeChat tab shows the WeChat QR image and its pay-on-behalf button, and hides the
        // Alipay ones.
        centerPopWindow1.setOnClickListener(R.id.tvPTD, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPTD.setTextColor(getResources().getColor(R.color.colorAccent));
                tvGCD.setTextColor(getResources().getColor(R.color.order_tv));
                tvdaifuzfb.setVisibility(View.GONE);
                tvdaifuwx.setVisibility(View.VISIBLE);
                Constant.ZHIFULEIXING = "微信";
                imgweixin1.setVisibility(View.VISIBLE);
                imgweixin.setVisibility(View.GONE);


            }
        });

        // The Alipay tab swaps the views back and reloads the Alipay QR image with a new
        // timestamp.
        centerPopWindow1.setOnClickListener(R.id.tvGCD, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.ZHIFULEIXING = "支付宝";
                tvPTD.setTextColor(getResources().getColor(R.color.order_tv));
                tvGCD.setTextColor(getResources().getColor(R.color.colorAccent));
                tvdaifuzfb.setVisibility(View.VISIBLE);
                tvdaifuwx.setVisibility(View.GONE);
                imgweixin.setVisibility(View.VISIBLE);
                imgweixin1.setVisibility(View.GONE);
                Glide.with(YiShangMengGongDanActivity.this).
                        load(API.HTTP + "qrcode_payment.png?api_token=" + SharedPreferencesUtils.getStringDate("apitoken") + "&choice=ali" + "&id=" + id + "&time=" + System.currentTimeMillis()).into(imgweixin);

            }
        });
        // The WeChat QR image is reloaded by tapping it only after three failed loads; before
        // that, imgshow retries by itself.
        centerPopWindow1.setOnClickListener(R.id.imgweixin1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count > 2) {
                    imgshow(money);

                }
            }
        });
        // Asks the server for WeChat app-pay parameters; zfbzhifu then hands them to the WeChat
        // SDK.
        centerPopWindow1.setOnClickListener(R.id.tvdaifuwx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求代付接口
                zfbzhifu("wx");


            }
        });
        centerPopWindow1.setOnClickListener(R.id.tvdaifuzfb, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zfbzhifu("ali");


            }
        });


    }

    @Override
    public void onDestroy() {
        // Stops call-state callbacks so the listener does not post remarks for this order after
        // the screen is gone.
        tm.listen(MyPhoneListener, PhoneStateListener.LISTEN_NONE);
        if (handler != null) {
            handler.removeMessages(4);
            handler.removeMessages(5);
            // removeCallbacksAndMessages(null) clears every pending message, which stops the
            // queued coupon, pay and completion polls.
            handler.removeCallbacksAndMessages(null);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }


    /**
     * Times calls: going off-hook records the start, and returning to idle after that computes the
     * duration and posts it as a remark together with the label in text.
     */
    class MyPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:

                break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (isCall) {
                        callTime = System.currentTimeMillis() - firstCallTime;
                        // The duration is split into hours, minutes and seconds. For example,
                        // 3725000 ms is 3725 s, which gives 3725/3600 = 1 hour, 3725%3600 = 125 so
                        // 125/60 = 2 minutes, and 125%60 = 5 seconds. The start time is formatted
                        // by DateUtils.paserTime with the pattern shown.
                        getParts(text + "   拨出时间: " + DateUtils.paserTime(firstCallTime + "", "yyyy-MM-dd HH:mm:ss") + "  通话时间: " + callTime / 1000 / 3600 + "小时" + callTime / 1000 % 3600 / 60 + "分" + callTime / 1000 % 3600 % 60 + "秒");
                        isCall = false;
                    }
                break;
                case TelephonyManager.CALL_STATE_OFFHOOK:


                    firstCallTime = System.currentTimeMillis();
                    isCall = true;

                break;
            }
        }
    }

    /**
     * Posts the text as an order remark with status_alias "call". A success toast appears only for
     * body code 200, and failures are silent.
     */
    private void getParts(String text) {
        Map<String, String> map = new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        map.put("id", id + "");
        map.put("status_alias", "call");
        map.put("content", text);
        HttpConfig.retrofit().create(APIService.class).set_work_order_remark(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // The value is discarded, but a body without "msg" throws a JSONException
                        // here, so the success toast is skipped.
                        jsonObject.getString("msg");
                        int code = jsonObject.getInt("code");
                        if (200 == code) {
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
     * Polls the verified coupon price: the pending value or a body code other than 200 reschedules
     * message 3 one second later, and any other value is shown and ends the loop. An HTTP failure
     * or a non-200 status also ends the loop, because nothing is rescheduled.
     */
    private void getmoney() {
        Map<String, String> map = new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        map.put("id", String.valueOf(id));
        HttpConfig.retrofit().create(APIService.class).get_verified_coupon_price(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        jsonObject.getString("msg");
                        String data = jsonObject.getString("data");
                        int code = jsonObject.getInt("code");
                        if (200 == code) {
                            if ("待核销".equals(data)) {
                                handler.sendEmptyMessageDelayed(3, 1000);

                            } else {
                                tvdaishoujine.setText(data);
                                handler.removeMessages(3);
                            }

                        } else {
                            tvdaishoujine.setText("无效券码");
                            handler.sendEmptyMessageDelayed(3, 1000);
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

    /**
     * Handles the Alipay SDK result on the main thread. It reaches this handler as SDK_PAY_FLAG
     * from the thread started in alipay.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The raw result string from PayTask.pay is parsed by PayResult, and only its
                    // result status is used here.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //完成订单的操作   获取完成订单
                        if (1 == gongDanInfoEntity.getData().getOrder_sort()) {
                            Toast.makeText(YiShangMengGongDanActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            handler.removeMessages(4);
                            handler.sendEmptyMessageDelayed(6, 1000);
                        } else {
                            ToastUitl.show("订单完成");
                            BaseApplication.getApplication().finishOneActivityExcept(ShangMengGongDanDetailActivity.class);
                            finish();
                        }


                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(YiShangMengGongDanActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(YiShangMengGongDanActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(YiShangMengGongDanActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server whether this order has been paid. When data is true, it cancels queued polls
     * and schedules message 6.
     */
    private void getchenggongorshibai() {

        Map<String, String> map = new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        map.put("id", String.valueOf(id));
        HttpConfig.retrofit().create(APIService.class).get_workorder_ispay(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int code = jsonObject.getInt("code");
                        if (200 == code) {
                            // getBoolean throws a JSONException when data is not a boolean, and
                            // that skips straight to the rescheduling below.
                            if (jsonObject.getBoolean("data")) {

                                handler.removeMessages(4);
                                handler.sendEmptyMessageDelayed(6, 1000);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This re-posts message 4 after every answer, even after a paid result, and
                // onFailure does the same after a failed request. What ends the loop is show
                // being set to 1 by message 6.
                handler.sendEmptyMessageDelayed(4, 1000);


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                handler.sendEmptyMessageDelayed(4, 1000);
            }
        });
    }

    /**
     * Polling gates: 0 allows the pay poll (show) or the completion poll (show1) to run. Each is
     * set to 1 when its loop succeeds and is never reset in this class.
     */
    private int show = 0;
    private int show1 = 0;

    /**
     * Polls whether the source platform has completed the order. A "success" msg opens the
     * follow-up screen and finishes this one.
     */
    private void getchenggongorshibai1() {


        HttpConfig.retrofit().create(APIService.class).isCompleted(id + "").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {

                    Log.e("===", response.body().toString());
                    String msg = "";
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        msg = jsonObject.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if ("success".equals(msg)) {
                        // show1 is set before the repost below, so the message 5 posted after
                        // success is ignored by handleMessage.
                        show1 = 1;
                        handler.removeMessages(5);
                        startActivity(new Intent(YiShangMengGongDanActivity.this, GuanZhuErWeiMaActivity.class));
                        finish();

                    }

                }
                // Reposted after every HTTP response. onFailure does not repost, so a network
                // failure ends this polling loop.
                handler.sendEmptyMessageDelayed(5, 1000);

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Confirming stores the amount as "N元", the form that the completion code strips. Cancelling
     * clears the field, so completion then asks for an amount again.
     */
    private void showDailog(String moneyy) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("提醒");
        builder.setMessage("确认支付" + moneyy + "元吗？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                tvJinE.setText(moneyy + "元");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                tvJinE.setText("");


            }
        });
        builder.show();

    }

    /**
     * Asks the server to put the order's coupons up for manual review. On HTTP 200 it starts the
     * coupon-price poll; other statuses show the invalid-coupon toast, and failures are silent.
     */
    private void couponverify() {
        Map<String, String> map = new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        map.put("id", String.valueOf(id));

        HttpConfig.retrofit().create(APIService.class).set_zero_work_order_coupon(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {
                    ToastUitl.show("提交成功！等待人工审核！");
                    tvdaishoujine.setText("券码正在审核中，请耐心等待！");
                    getmoney();

                } else {
                    ToastUitl.show("无效券码");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    /**
     * state 0 (platform order) goes on to the QR follow-up screen. Any other value closes the open
     * ShangMengGongDanDetailActivity and then this one.
     */
    private void post0money(int state) {
        Map<String, String> map = new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        map.put("id", String.valueOf(id));

        HttpConfig.retrofit().create(APIService.class).zero_univalence_notify(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only HTTP 200 moves on. Any other status or a network failure leaves the screen
                // open with no message.
                if (200 == response.code()) {
                    if (0 == state) {
                        startActivity(new Intent(YiShangMengGongDanActivity.this, GuanZhuErWeiMaActivity.class));
                        finish();
                    } else {
                        ToastUitl.show("订单完成");
                        BaseApplication.getApplication().finishOneActivityExcept(ShangMengGongDanDetailActivity.class);
                        finish();
                    }
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    private wxbean wcbeans;


    private TextView tvPTD;
    private TextView tvGCD;
    private TextView tvcoupon;
    private ImageView tvdaifuwx;
    private ImageView tvdaifuzfb;


    /**
     * Builds a WeChat PayReq from the fields the server returned, with the fixed packageValue
     * "Sign=WXPay" that WeChat app-pay uses, and hands it to the WeChat app through sendReq. The
     * wait dialog is hidden one second later.
     */
    private void getWXMessage(wxbean messageBeanss) {
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), messageBeanss.getAppid());
        api.registerApp(messageBeanss.getAppid());

        PayReq request = new PayReq();
        request.appId = messageBeanss.getAppid();
        request.partnerId = messageBeanss.getPartnerid();
        request.prepayId = messageBeanss.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = messageBeanss.getNoncestr();
        request.timeStamp = String.valueOf(messageBeanss.getTimestamp());
        request.sign = messageBeanss.getSign();
        api.sendReq(request);
        sendMessage();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideWaitDialog();

            }
        }, 1000);
    }

    /**
     * Posts message 1 to WXPayEntryActivity's static handler. That handler must already exist when
     * this runs, because it is dereferenced directly.
     */
    private void sendMessage() {
        //把扫码了的消息发送到微信支付界面
        Message message = WXPayEntryActivity.handler.obtainMessage();
        message.what = 1;
        WXPayEntryActivity.handler.sendMessage(message);

    }

    /**
     * 选择支付宝微信支付类型   请求支付接口
     *
     * @param choice
     */
    private void zfbzhifu(String choice) {
        Map<String, String> map = new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        map.put("id", String.valueOf(id));
        map.put("choice", choice);

        HttpConfig.retrofit().create(APIService.class).zfbPay(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            if ("ali".equals(choice)) {
                                String data = jsonObject.getString("data");
                                alipay(data);

                            } else {
                                wcbeans = new Gson().fromJson(jsonObject.getString("data"), wxbean.class);
                                getWXMessage(wcbeans);

                            }


                        } else {
                            ToastUitl.show(jsonObject.getString("msg"));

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

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and hands the
     * result string to mHandler as SDK_PAY_FLAG.
     */
    public void alipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(YiShangMengGongDanActivity.this);
                String pay = alipay.pay(orderInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = pay;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }

    /**
     * Notifies the order's source platform to collect the amount. The jine argument is not part of
     * the request, only the order id. Pending completion polls are cancelled first.
     */
    private void buchajia(String jine) {
        if (handler != null) {
            handler.removeMessages(5);
        }
        HttpConfig.retrofit().create(APIService.class).daoweibuchajia(id + "").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {


                    String msg = "";
                    // data starts as "0" so that a reply without "data" does not start polling. If
                    // the JSON cannot be parsed, msg stays "" and an empty toast is shown.
                    String data = "0";

                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        msg = jsonObject.getString("msg");
                        data = jsonObject.getString("data");


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if ("success".equals(msg)) {
                        // Only msg "success" with data "1" starts the completion poll and shows
                        // the notice dialog.
                        if ("1".equals(data)) {

                            handler.sendEmptyMessageDelayed(5, 1000);
                            showDailogdaiwei();

                        }

                    } else {
                        ToastUitl.show("" + msg);

                    }

                } else {
                    ToastUitl.show("网络访问出现问题：错误码" + response.code());
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUitl.show("no");
            }
        });

    }


    /**
     * Opens customer-service chat through the Hyphenate helpdesk SDK. If a login exists, it sends
     * a text message carrying order and visitor details and opens the chat screen once that send
     * succeeds; otherwise a toast asks the user to log in.
     */
    private void gochat() {


        LoginEntity.DataBean sp = getSP();
        final String name = sp.getName();
        final String head_url = sp.getHead_url();

        boolean loggedInBefore = ChatClient.getInstance().isLoggedInBefore();
        if (loggedInBefore) {

            OrderInfo orderInfo = ContentFactory.createOrderInfo(null);
            int order_sort = gongDanInfoEntity.getData().getOrder_sort();

            // order_sort 1 is labelled as a platform order, and any other value as a factory
            // order, matching huoqushuju.
            if (order_sort == 1) {
                orderInfo.title("平台单");
            } else {
                orderInfo.title("工厂单");
            }
            orderInfo.orderTitle("订单号：" + gongDanInfoEntity.getData().getId());
            orderInfo.desc(gongDanInfoEntity.getData().getOrder_brand() + "");
            VisitorInfo visitorInfo = ContentFactory.createVisitorInfo(null);
            visitorInfo.nickName(name + "").name(name + "").companyName("示例公司").phone(SharedPreferencesUtils.getStringDate("mobile") + "");

            com.hyphenate.chat.Message message = com.hyphenate.chat.Message.createTxtSendMessage("订单咨询", "YOUR_KEFU_IM_NUMBER");
            //给消息添加扩展
            message.addContent(orderInfo);
            message.addContent(visitorInfo);

            showWaitDialog("数据加载中...");

            ChatClient.getInstance().chatManager().sendMessage(message, new com.hyphenate.helpdesk.callback.Callback() {
                @Override
                public void onSuccess() {
                    hideWaitDialog();

                    Intent intent = new IntentBuilder(YiShangMengGongDanActivity.this)
                            .setServiceIMNumber("YOUR_KEFU_IM_NUMBER")
                            .setTitleName("示例公司客服")
                            .build();
                    YiShangMengGongDanActivity.this.startActivity(intent);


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
            Toast.makeText(this, "未登录，需要登录后，再进入会话界面", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Loads the order, parses it with Gson into gongDanInfoEntity, and fills the source, coupon
     * list, collected amount and repair scope. An HTTP status other than 200, a body code other
     * than 200, or missing data finishes the screen.
     */
    private void huoqushuju(String id) {
        showWaitDialog("数据加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        map.put("id", id);
        HttpConfig.retrofit().create(APIService.class).get_work_order_info(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getInt("code");
                        if (200 == code) {

                            gongDanInfoEntity = new Gson().fromJson(response.body(), GongDanInfoEntity.class);
                            if (gongDanInfoEntity != null && gongDanInfoEntity.getData() != null) {


                                // Platform orders (1) show llShow; any other value hides it.
                                int order_sort = gongDanInfoEntity.getData().getOrder_sort();
                                if (1 == order_sort) {

                                    tvlaiyuan.setText("平台单");
                                    llShow.setVisibility(View.VISIBLE);

                                } else {
                                    tvlaiyuan.setText("工厂单");
                                    llShow.setVisibility(View.GONE);

                                }
                                //绘券码
                                String strs = "上门要券码";
                                if (gongDanInfoEntity.getData().getCustomer_coupon_list() != null && gongDanInfoEntity.getData().getCustomer_coupon_list().size() > 0) {
                                    strs = "";
                                    int size = gongDanInfoEntity.getData().getCustomer_coupon_list().size();
                                    for (int i = 0; i < size; i++) {
                                        strs = strs + "--" + gongDanInfoEntity.getData().getCustomer_coupon_list().get(i).getCustomer_coupon();
                                    }
                                }
                                tvQuanMa.setText(strs.replace("--", "\n"));

                                //绘代收金额
                                tvdaishoujine.setText(gongDanInfoEntity.getData().getCheck_coupon_price() + "元");

                                //绘报修范围
                                if (TextUtils.isEmpty(tvBaoXiuFangWei.getText())) tvBaoXiuFangWei.setText(gongDanInfoEntity.getData().getRepair_remark());

                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                        // The server's msg is shown even when the screen is about to finish.
                        showToast(msg + "");


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    finish();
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
