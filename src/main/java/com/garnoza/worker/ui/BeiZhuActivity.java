/*
 * Adds a remark to one work order, identified by the "ID" extra, using a grid of fixed reasons and
 * a free-text field, and shows the list of earlier remarks. initData builds the seven reason
 * entries, wires the grid and then fetches the order details. When those details arrive they may
 * add an eighth grid entry, and only that entry leads to the sign-in dialogs, the coupon pop-up
 * and the hand-off to YiShangMengGongDanActivity. The tv_tj button submits the selected reason
 * with the typed text to set_work_order_remark. All six requests send the stored api_token and the
 * order id, and the remark history reloads on every resume.
 */
package com.garnoza.worker.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.google.gson.Gson;
import com.garnoza.worker.R;
import com.garnoza.worker.adapter.BeiZhuListAdapter;
import com.garnoza.worker.adapter.GridSelectTextAdapter;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.base.BaseApplication;
import com.garnoza.worker.bean.BeiZhuYuanYinBean;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.entity.BeiZhuListEntity;
import com.garnoza.worker.entity.GongDanInfoEntity;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.utils.ToastUitl;
import com.garnoza.worker.view.popwindow.CenterPopWindow;
import com.garnoza.worker.view.popwindow.MyGridView;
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
 * 描述:备注
 */

public class BeiZhuActivity extends BaseActivity implements View.OnClickListener {

    ImageView iv_return;
    TextView tv_tj, tb_tv_title, tvshangmen;
    LinearLayout llFaPiao, llShow;
    MyGridView gridview;
    MyListView list_beizhu;
    /**
     * Latest parsed remark history; only getMyRemark writes it.
     */
    private BeiZhuListEntity beiZhuListEntity;
    /**
     * Order details from huoqushuju; null until that callback succeeds, which the grid's
     * eighth-entry handler checks. The sign-in callbacks also set its sign_time in place.
     */
    private GongDanInfoEntity gongDanInfoEntity;
    private EditText tv_fapiaotaitou, tv_nashuiren, etJinE, et_content;
    private GridSelectTextAdapter gridSelectTextAdapter;
    /**
     * Rebuilt on every yanzhengquanma call; the click listeners always refer to the newest
     * instance.
     */
    private CenterPopWindow centerPopWindow;
    private TextView tvcoupon;
    /**
     * Input inside the coupon pop-up; its text is sent as customer_coupon.
     */
    private EditText etMoney;
    /**
     * Order id read from the "ID" extra in initData and sent, as a string, in every request; -1
     * before that.
     */
    private long id = -1;
    /**
     * Index of the selected grid entry, found when submitting; stays -1 until a reason is tapped
     * and is never reset afterwards.
     */
    private int pos = -1;
    /**
     * Backing list of the reason grid: positions 0 to 6 are fixed, position 7 exists only if
     * huoqushuju appended it; state 1 marks the selected entry.
     */
    private List<BeiZhuYuanYinBean.DataBean> beanList = new ArrayList<>();
    private BeiZhuYuanYinBean beiZhuYuanYinBean;
    /**
     * Scratch reference reused while building grid entries.
     */
    private BeiZhuYuanYinBean.DataBean bean;
    private String val = "";
    /**
     * msg is the remark text the sign-in confirm button sends, while str and strtitle are the
     * dialog body and title; all are rebuilt on each sign-in tap, and msg is read when 确定 is
     * tapped.
     */
    private String msg = "";
    private String str = "";
    private String strtitle = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initData's findViewById lookups depend on this layout being set.
        setContentView(R.layout.activity_bei_zhu);
    }

    @Override
    protected void initData() {
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv_tj = (TextView) findViewById(R.id.tv_tj);
        tv_tj.setOnClickListener(this);
        tb_tv_title = (TextView) findViewById(R.id.tb_tv_title);
        tvshangmen = (TextView) findViewById(R.id.tvshangmen);
        tb_tv_title.setText("备注");
        iv_return.setOnClickListener(this);
        list_beizhu = (MyListView) findViewById(R.id.list_beizhu);
        gridview = (MyGridView) findViewById(R.id.gridview);
        llFaPiao = (LinearLayout) findViewById(R.id.llFaPiao);
        llShow = (LinearLayout) findViewById(R.id.llShow);
        tv_fapiaotaitou = (EditText) findViewById(R.id.tv_fapiaotaitou);
        tv_nashuiren = (EditText) findViewById(R.id.tv_nashuiren);
        etJinE = (EditText) findViewById(R.id.etJinE);
        et_content = (EditText) findViewById(R.id.et_content);
        llFaPiao.setOnClickListener(this);
        tvshangmen.setOnClickListener(this);
        // Bundle.getLong returns 0 when the "ID" key is absent.
        id = getIntent().getExtras().getLong("ID");
        // Must run before huoqushuju and before any grid tap, because both use the adapter it
        // creates.
        getRemarkSel();
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Single selection: the tapped entry gets state 1 and every other entry gets 0, so
                // the submit loop finds at most one.
                for (int i = 0; i < beanList.size(); i++) {
                    if (position == i) {
                        beanList.get(i).setState(1);
                    } else {
                        beanList.get(i).setState(0);
                    }
                }
                gridSelectTextAdapter.notifyDataSetChanged();
                // Positions 0 and 5 open AlramActivity, passing their own index as "state";
                // position 7 is the optional sign-in/settle entry; any other tap only marks the
                // reason for submitting.
                switch (position) {
                    case 0: {
                        Bundle bundle = new Bundle();
                        bundle.putLong("ID", id);
                        bundle.putInt("state", 0);
                        startActivity(AlramActivity.class, bundle);
                        break;
                    }
                    case 5: {
                        Bundle bundle5 = new Bundle();
                        bundle5.putLong("ID", id);
                        bundle5.putInt("state", 5);
                        startActivity(AlramActivity.class, bundle5);
                        break;
                    }
                    case 7:
                        // Order details may not have arrived yet; in that case the toast in the
                        // else branch is shown.
                        if (gongDanInfoEntity != null && gongDanInfoEntity.getData() != null) {
                            // sign_time 0 takes the sign-in path (huoqushuju labels this entry
                            // 签到); any other value takes the settlement path.
                            if (gongDanInfoEntity.getData().getSign_time() == 0) {
                                // Measuring distance needs both order coordinate strings and a
                                // current fix in BaseApplication.locations; otherwise only the
                                // alarm time is checked, in the branch below.
                                if (gongDanInfoEntity.getData().getLatitude() != null && gongDanInfoEntity.getData().getLongitude() != null && BaseApplication.locations != null) {
                                    // Double.valueOf throws NumberFormatException if a coordinate
                                    // string is not numeric.
                                    double latitude = Double.valueOf(gongDanInfoEntity.getData().getLatitude());
                                    double longitude = Double.valueOf(gongDanInfoEntity.getData().getLongitude());
                                    // Straight-line distance in metres from the current fix to the
                                    // service address; the texts divide it by 1000 to give
                                    // kilometres.
                                    float distance = CoordinateConverter.calculateLineDistance(new DPoint(BaseApplication.locations.getLatitude(), BaseApplication.locations.getLongitude()), new DPoint(latitude, longitude));
                                    // Clear every text so nothing from an earlier tap carries
                                    // over.
                                    val = "";
                                    msg = "";
                                    str = "";
                                    strtitle = "";
                                    int bell_time = gongDanInfoEntity.getData().getBell_time();
                                    // Current epoch time in seconds, truncated to int, compared
                                    // with bell_time, which this code treats as seconds.
                                    int times = (int) (System.currentTimeMillis() / 1000);
                                    int imgId;
                                    // Being more than 3000 m away always gives the warning,
                                    // whatever the time; for example, 4500 m is shown as "4.5公里".
                                    if (distance > 3000) {
                                        strtitle = "警告！";
                                        val = "1";
                                        msg = "签到的位置距离订单的服务位置的距离为" + (distance / 1000) + "公里,师傅进行了强制签到操作，不扣除绩效分数，但是这次签到为违规操作。";
                                        str = "你当前的签到的位置距离订单的服务位置的距离为" + (distance / 1000) + "公里，属于违规操作！\n\n是否强制签到？";
                                        imgId = R.mipmap.jinggaoico;
                                    } else {
                                        // Allowed window is the alarm time plus 1800 s. Example:
                                        // bell_time 1,000,000 gives a deadline of 1,001,800; a now
                                        // of 1,001,800 still passes (<=), and 1,001,801 gets the
                                        // late warning.
                                        bell_time = bell_time + 30 * 60;//闹铃时间后30分钟
                                        if (times <= bell_time) {
                                            strtitle = "恭喜您！";
                                            val = "1";
                                            strtitle = "";
                                            msg = "签到时间和签到位置距离服务位置为" + (distance / 1000) + "公里满足签到要求，不进行绩效分数处罚。";
                                            str = "签到时间以及签到位置距离服务位置为" + (distance / 1000) + "公里均符合平台！\n\n是否确定签到？";
                                            imgId = R.mipmap.chenggongico;
                                        } else {
                                            strtitle = "警告！";
                                            val = "1";
                                            msg = "签到时间已经超过设置的闹铃时间的30分钟，强制签到，扣除绩效分数1分。";
                                            str = "当前签到时间已经超过设置的闹铃时间的30分钟！属于违规操作！\n\n是否强制签到？";
                                            imgId = R.mipmap.jinggaoico;
                                        }

                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(BeiZhuActivity.this);
                                    // Not cancelable, so only the two buttons close it.
                                    builder.setCancelable(false);
                                    builder.setIcon(imgId);
                                    builder.setTitle("" + strtitle);
                                    builder.setMessage("" + str);
                                    // "再想想" just closes the dialog; the sign-in request goes out
                                    // only from "确定".
                                    builder.setPositiveButton("再想想", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    });
                                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Sign-in is recorded as a remark with status_alias
                                            // "sign", and the content is the msg text built for
                                            // this dialog.
                                            showWaitDialog("签到中...");
                                            Map<String, String> map = new HashMap<>();
                                            map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
                                            map.put("id", "" + id);
                                            map.put("status_alias", "sign");
                                            map.put("content", msg);
                                            APIService apiService = HttpConfig.retrofit().create(APIService.class);
                                            apiService.set_work_order_remark(map).enqueue(new Callback<String>() {
                                                @Override
                                                public void onResponse(Call<String> call, Response<String> response) {
                                                    // Both the HTTP status and the body's "code" must be
                                                    // 200; anything else only hides the wait dialog,
                                                    // with no message.
                                                    if (200 == response.code()) {
                                                        try {

                                                            JSONObject obj = new JSONObject(response.body());
                                                            // This local msg hides the field, so the toast shows
                                                            // the server's message, not the submitted text.
                                                            String msg = obj.getString("msg");
                                                            if (200 == obj.getInt("code")) {
                                                                // Relies on huoqushuju having appended position 7.
                                                                // Renaming it and setting sign_time to 1 locally
                                                                // sends the next tap down the settlement path
                                                                // without refetching the order.
                                                                beanList.get(7).setTitle("去结算");
                                                                gridSelectTextAdapter.notifyDataSetChanged();
                                                                gongDanInfoEntity.getData().setSign_time(1);
                                                                ToastUitl.show(msg);
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    // Runs for every HTTP response, including a body
                                                    // that fails to parse.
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
                                    builder.show();

                                } else {
                                    // 没有坐标时只按闹铃时间判断
                                    val = "";
                                    msg = "";
                                    str = "";
                                    strtitle = "";
                                    int bell_time = gongDanInfoEntity.getData().getBell_time();
                                    int imgId;
                                    // Strict comparison: with bell_time 1,000,000, a now of
                                    // 1,001,800 passes and 1,001,801 warns, the same boundary as
                                    // the distance branch's <=.
                                    if ((int) (System.currentTimeMillis() / 1000) > bell_time + 30 * 60) {
                                        strtitle = "警告！";
                                        val = "1";
                                        msg = "签到时间已经超过设置的闹铃时间的30分钟，强制签到，扣除绩效分数1分。";
                                        str = "当前签到时间已经超过设置的闹铃时间的30分钟！属于违规操作！\n\n是否强制签到？";
                                        imgId = R.mipmap.jinggaoico;
                                    } else {
                                        strtitle = "恭喜您！";
                                        val = "1";
                                        // With no coordinates, the success text shows a fixed 0.2
                                        // km figure instead of a measured distance.
                                        msg = "签到时间和签到位置距离服务位置0.2公里满足签到要求，不进行绩效分数处罚。";
                                        str = "签到时间以及签到位置距离服务位置0.2公里均符合平台！\n\n是否确定签到？";
                                        imgId = R.mipmap.chenggongico;
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(BeiZhuActivity.this);
                                    builder.setCancelable(false);
                                    builder.setIcon(imgId);
                                    builder.setTitle("" + strtitle);
                                    builder.setMessage("" + str);
                                    builder.setPositiveButton("再想想", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    });
                                    // Same submission as the distance branch: sends msg with
                                    // status_alias "sign", then on a body code of 200 retitles
                                    // entry 7 and sets sign_time to 1.
                                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            showWaitDialog("签到中...");
                                            Map<String, String> map = new HashMap<>();
                                            map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
                                            map.put("id", "" + id);
                                            map.put("status_alias", "sign");
                                            map.put("content", msg);
                                            APIService apiService = HttpConfig.retrofit().create(APIService.class);
                                            apiService.set_work_order_remark(map).enqueue(new Callback<String>() {
                                                @Override
                                                public void onResponse(Call<String> call, Response<String> response) {
                                                    if (200 == response.code()) {
                                                        try {

                                                            JSONObject obj = new JSONObject(response.body());
                                                            String msg = obj.getString("msg");
                                                            if (200 == obj.getInt("code")) {
                                                                beanList.get(7).setTitle("去结算");
                                                                gridSelectTextAdapter.notifyDataSetChanged();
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
                                                    ToastUitl.show("请求失败");
                                                    hideWaitDialog();
                                                }
                                            });

                                        }
                                    });
                                    builder.show();
                                }
                            } else {

                                // Work order statuses 13, 15 and 16 block settlement with an
                                // information-only dialog.
                                if (gongDanInfoEntity.getData().getWork_order_status() == 13 || gongDanInfoEntity.getData().getWork_order_status() == 15 || gongDanInfoEntity.getData().getWork_order_status() == 16) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(BeiZhuActivity.this);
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
                                    // order_sort 1 (labelled 平台单 by huoqushuju) first asks whether
                                    // the customer paid on the platform or holds coupons; any
                                    // other order goes straight to YiShangMengGongDanActivity.
                                    if (1 == gongDanInfoEntity.getData().getOrder_sort()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(BeiZhuActivity.this);
                                        builder.setTitle("提示");
                                        builder.setMessage("请核实客户是否在平台已支付过费用，或购买过优惠券？");
                                        builder.setPositiveButton("券码+收款", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Opens the coupon pop-up to add codes before
                                                // settling.
                                                yanzhengquanma();
                                            }
                                        });
                                        builder.setNegativeButton("现场收款", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                //去结算
                                                if (gongDanInfoEntity != null && gongDanInfoEntity.getData() != null && gongDanInfoEntity.getData().getCustomer_coupon_list() != null && gongDanInfoEntity.getData().getCustomer_coupon_list().size() > 0) {
                                                    // If the order already has coupons, couponverify
                                                    // opens the settlement screen, but only on HTTP 200;
                                                    // with none, that screen opens directly.
                                                    couponverify();
                                                } else {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putLong("ID", id);
                                                    startActivity(YiShangMengGongDanActivity.class, bundle);
                                                    // Finishing means Back from the settlement screen
                                                    // does not return here.
                                                    finish();
                                                }
                                            }
                                        });
                                        builder.show();
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("ID", id);
                                        startActivity(YiShangMengGongDanActivity.class, bundle);
                                        finish();
                                    }
                                }

                            }
                        } else {
                            // Also shown when a tap comes before huoqushuju has stored the order
                            // details.
                            showToast("定位获取失败，没拿到坐标");
                        }
                        break;
                }
            }
        });
        // Fetched last and asynchronously, so position 7 does not exist in the grid until this
        // callback adds it.
        huoqushuju(id + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the history on every resume, so coming back from another screen shows current
        // remarks; uses the id field that initData reads from the extra.
        getMyRemark(id + "");
    }

    private void yanzhengquanma() {
        // Only order_sort 1 gets the pop-up; callers reach this only after checking that
        // gongDanInfoEntity and its data are present.
        if (1 == gongDanInfoEntity.getData().getOrder_sort()) {
            // A new pop-up on every call, so views and listeners are looked up again each time.
            centerPopWindow = new CenterPopWindow(this, R.layout.quanma_popwind_layout, R.style.popwin_slide_style);
            etMoney = (EditText) centerPopWindow.getView(R.id.etMoney);
            tvcoupon = (TextView) centerPopWindow.getView(R.id.tvCoupon);
            List<GongDanInfoEntity.DataBean.CustomerCouponListBean> customer_coupon_list = gongDanInfoEntity.getData().getCustomer_coupon_list();
            String couponstr = "";
            if (null != customer_coupon_list && gongDanInfoEntity.getData().getCustomer_coupon_list().size() > 0) {
                int size = gongDanInfoEntity.getData().getCustomer_coupon_list().size();
                for (int i = 0; i < size; i++) {
                    // Each code is prefixed with "--"; for codes A and B this builds "--A--B".
                    couponstr = couponstr + "--" + gongDanInfoEntity.getData().getCustomer_coupon_list().get(i).getCustomer_coupon();

                }
            }
            // "--A--B" becomes ",A,B", with a leading comma.
            tvcoupon.setText(couponstr.replace("--", ","));
            centerPopWindow.setOnClickListener(R.id.tvName1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty entry is rejected before any request is made.
                    final String money = etMoney.getText().toString();
                    if (TextUtils.isEmpty(money)) {
                        ToastUitl.show("请输入验证券码号");
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
                    map.put("id", String.valueOf(id));
                    map.put("customer_coupon", money);
                    APIService apiService = HttpConfig.retrofit().create(APIService.class);
                    apiService.set_work_order_coupon(map).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // Only the HTTP status is checked and the body is not parsed. On 200
                            // the code is added to the local list, the text is redrawn, the input
                            // is cleared and getmoney runs.
                            if (200 == response.code()) {
                                GongDanInfoEntity.DataBean.CustomerCouponListBean customerCouponListBean = new GongDanInfoEntity.DataBean.CustomerCouponListBean();
                                customerCouponListBean.setCustomer_coupon(money);
                                // Creates the list when the order had no coupons, so the add below
                                // has a list to write to.
                                if (gongDanInfoEntity.getData().getCustomer_coupon_list() == null) {
                                    gongDanInfoEntity.getData().setCustomer_coupon_list(new ArrayList<>());
                                }
                                gongDanInfoEntity.getData().getCustomer_coupon_list().add(customerCouponListBean);
                                if (null != gongDanInfoEntity.getData().getCustomer_coupon_list() && gongDanInfoEntity.getData().getCustomer_coupon_list().size() > 0) {
                                    int size = gongDanInfoEntity.getData().getCustomer_coupon_list().size();
                                    String newCouponStr = "";
                                    for (int i = 0; i < size; i++) {
                                        newCouponStr = newCouponStr + "--" + gongDanInfoEntity.getData().getCustomer_coupon_list().get(i).getCustomer_coupon();
                                    }
                                    tvcoupon.setText(newCouponStr.replace("--", ","));
                                    etMoney.setText("");
                                }
                                ToastUitl.show("提交成功！等待人工审核！");
                                //获取实际收款信息
                                getmoney();
                            } else {
                                // Any HTTP status other than 200 is reported as an invalid code.
                                ToastUitl.show("无效券码");
                            }

                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // On a network failure the pop-up closes with no message.
                            centerPopWindow.dismissPopupWindow();
                        }
                    });
                }
            });
            centerPopWindow.setOnClickListener(R.id.tvName2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Settles only when at least one coupon is on the order; otherwise it closes
                    // the pop-up and offers the same two choices as the first prompt.
                    if (gongDanInfoEntity.getData().getCustomer_coupon_list() != null && gongDanInfoEntity.getData().getCustomer_coupon_list().size() > 0) {
                        centerPopWindow.dismissPopupWindow();
                        //去结算
                        couponverify();
                    } else {
                        centerPopWindow.dismissPopupWindow();
                        AlertDialog.Builder builder = new AlertDialog.Builder(BeiZhuActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("当前还没有添加券码请找客户核实添加，若客户无法提供券码请！请点击“现场收款”");
                        builder.setPositiveButton("券码+收款", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Reopens a fresh coupon pop-up.
                                yanzhengquanma();
                            }
                        });
                        builder.setNegativeButton("现场收款", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //去结算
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
            centerPopWindow.setOnClickListener(R.id.rlBack, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the pop-up discards the typed text; codes already accepted stay in
                    // the local coupon list.
                    centerPopWindow.dismissPopupWindow();
                }
            });
        }
    }

    private void couponverify() {
        // Asks set_zero_work_order_coupon for this order; the result depends on the HTTP status
        // alone, not the body.
        Map<String, String> map = new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        map.put("id", String.valueOf(id));
        APIService apiService = HttpConfig.retrofit().create(APIService.class);
        apiService.set_zero_work_order_coupon(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String msgtoast = "";
                if (200 == response.code()) {
                    msgtoast = "提交成功！等待人工审核！";
                    ToastUitl.show(msgtoast);
                    Bundle bundle = new Bundle();
                    bundle.putLong("ID", id);
                    startActivity(YiShangMengGongDanActivity.class, bundle);
                    finish();
                } else {
                    msgtoast = "无效券码";
                    ToastUitl.show(msgtoast);
                }

            }

            // On a network failure nothing is shown, and the user stays on this screen.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    /**
     * Called after a coupon is accepted, to query get_verified_coupon_price for this order.
     */
    private void getmoney() {
        Map<String, String> maps = new HashMap<>();
        maps.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        maps.put("id", String.valueOf(id));
        final APIService apiService = HttpConfig.retrofit().create(APIService.class);
        apiService.get_verified_coupon_price(maps).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // getString throws JSONException when a key is missing, so a body without
                        // "msg" or "data" skips the code check and goes to the catch; the values
                        // themselves are thrown away.
                        jsonObject.getString("msg");
                        jsonObject.getString("data");
                        // Warns only when the body's code is not 200.
                        if (200 != jsonObject.getInt("code")) {
                            ToastUitl.show("无效券码");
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_tj:
                // If several entries had state 1, the last would win; onItemClick keeps at most
                // one.
                String content = et_content.getText().toString();
                for (int i = 0; i < beanList.size(); i++) {
                    if (1 == beanList.get(i).getState()) {
                        pos = i;
                    }
                }
                // Reasons 0 (定闹铃) and 5 (改约) are not submitted here. The button closes the open
                // ShangMengGongDanDetailActivity, then this one, without checking the text.
                if (pos == 0 || pos == 5) {
                    BaseApplication.getApplication().finishOneActivityExcept(ShangMengGongDanDetailActivity.class);
                    finish();
                    return;
                }
                // Checks run only for reasons other than 0 and 5. length() counts UTF-16 units, so
                // nine Chinese characters (9) are rejected and ten pass.
                if (TextUtils.isEmpty(content)) {
                    ToastUitl.show("请输入备注信息！");
                } else if (content.toString().length() < 10) {
                    ToastUitl.show("备注内容不能少于十个字！");
                } else {
                    String status_alias = "";
                    // Maps grid position to the server alias. Position 7 has no alias. If no
                    // reason was ever tapped, pos is -1, the alias stays empty and the remark is
                    // still sent.
                    switch (pos) {
                        case 0://定闹铃
                            status_alias = "bell";
                            break;
                        case 1://无法联系
                            status_alias = "noconnect";
                            break;
                        case 2://取消
                            status_alias = "cancel";
                            break;
                        case 3://待配件
                            status_alias = "parts";
                            break;
                        case 4://拉修
                            status_alias = "repair";
                            break;
                        case 5://改约
                            status_alias = "up_reserve";
                            break;
                        case 6://收押金
                            status_alias = "handle";
                            break;
                    }

                    // Position 7 is the sign-in/settle entry, which is handled only by tapping it
                    // in the grid; submitting with it selected sends nothing and shows no message.
                    if (pos != 7) {
                        showWaitDialog("提交中...");
                        Map<String, String> maps = new HashMap<>();
                        maps.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
                        maps.put("id", "" + id);
                        maps.put("status_alias", status_alias);
                        maps.put("content", content);
                        final APIService apiService = HttpConfig.retrofit().create(APIService.class);
                        apiService.set_work_order_remark(maps).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                if (200 == response.code()) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body());
                                        String msg = jsonObject.getString("msg");
                                        // On a body code of 200 it calls the same application
                                        // helper as the 0/5 branch, finishes and shows the server
                                        // message; any other code keeps the screen open with no
                                        // message.
                                        if (200 == jsonObject.getInt("code")) {
                                            BaseApplication.getApplication().finishOneActivityExcept(ShangMengGongDanDetailActivity.class);
                                            finish();
                                            ToastUitl.show(msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Runs for every HTTP response; failures also show "请求失败".
                                hideWaitDialog();
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                ToastUitl.show("请求失败");
                                hideWaitDialog();
                            }
                        });
                    }
                }
                break;

            case R.id.llFaPiao:
                // This is the only place this class changes llShow's visibility.
                llShow.setVisibility(View.VISIBLE);

                break;

        }
    }

    /**
     * The parameter hides the field id; callers pass the field as a string.
     */
    private void getMyRemark(String id) {
        Map<String, String> maps = new HashMap<>();
        maps.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        maps.put("id", id + "");
        final APIService apiService = HttpConfig.retrofit().create(APIService.class);
        apiService.get_work_order_remark(maps).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        jsonObject.getString("msg");
                        if (200 == jsonObject.getInt("code")) {
                            beiZhuListEntity = new Gson().fromJson(response.body(), BeiZhuListEntity.class);
                            // The adapter is replaced only for a non-empty list, so an empty
                            // response leaves the rows already shown.
                            if (beiZhuListEntity.getData() != null && beiZhuListEntity.getData().size() > 0) {
                                list_beizhu.setAdapter(new BeiZhuListAdapter(BeiZhuActivity.this, beiZhuListEntity.getData()));
                            }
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
     * 描述:获取备注筛选
     */
    private void getRemarkSel() {
        // Clearing first means the list always starts as exactly these seven entries; each entry's
        // position equals its id minus 1, and onItemClick and onClick rely on that order.
        beanList.clear();
        bean = new BeiZhuYuanYinBean.DataBean();
        bean.setId(1);
        bean.setTitle("定闹铃");
        beanList.add(bean);
        bean = new BeiZhuYuanYinBean.DataBean();
        bean.setId(2);
        bean.setTitle("无法联系");
        beanList.add(bean);
        bean = new BeiZhuYuanYinBean.DataBean();
        bean.setId(3);
        bean.setTitle("取消");
        beanList.add(bean);
        bean = new BeiZhuYuanYinBean.DataBean();
        bean.setId(4);
        bean.setTitle("待配件");
        beanList.add(bean);
        bean = new BeiZhuYuanYinBean.DataBean();
        bean.setId(5);
        bean.setTitle("拉修");
        beanList.add(bean);
        bean = new BeiZhuYuanYinBean.DataBean();
        bean.setId(6);
        bean.setTitle("改约");
        beanList.add(bean);
        bean = new BeiZhuYuanYinBean.DataBean();
        bean.setId(7);
        bean.setTitle("收押金");
        beanList.add(bean);
        // huoqushuju's callback and the grid click handler both call notifyDataSetChanged on this
        // adapter.
        gridSelectTextAdapter = new GridSelectTextAdapter(this, beanList);
        gridview.setAdapter(gridSelectTextAdapter);
    }

    /**
     * 描述:获取工单详情
     */
    private void huoqushuju(final String id) {
        Map<String, String> maps = new HashMap<>();
        maps.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        // The id parameter is the order id field passed as a string.
        maps.put("id", id);
        final APIService apiService = HttpConfig.retrofit().create(APIService.class);
        apiService.get_work_order_info(maps).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        jsonObject.getString("msg");
                        if (200 == jsonObject.getInt("code")) {
                            // Stored only when both the HTTP status and the body code are 200;
                            // otherwise it stays null and the grid's eighth-entry handler shows
                            // its toast.
                            gongDanInfoEntity = new Gson().fromJson(response.body(), GongDanInfoEntity.class);
                            if (gongDanInfoEntity.getData() != null) {
                                // order_sort 1 is labelled 平台单, and every other value 工厂单.
                                if (1 == gongDanInfoEntity.getData().getOrder_sort()) {
                                    tvshangmen.setText("平台单");
                                } else {
                                    tvshangmen.setText("工厂单");
                                }
                                // The eighth entry (position 7) is added only when bell_time is
                                // non-zero; its title depends on sign_time. Without it, the
                                // sign-in and settlement flows cannot be reached from this screen.
                                if (gongDanInfoEntity.getData().getBell_time() != 0) {
                                    if (gongDanInfoEntity.getData().getSign_time() == 0) {
                                        bean = new BeiZhuYuanYinBean.DataBean();
                                        bean.setId(8);
                                        bean.setTitle("签到");
                                        beanList.add(bean);
                                        gridSelectTextAdapter.notifyDataSetChanged();
                                    } else {
                                        bean = new BeiZhuYuanYinBean.DataBean();
                                        bean.setId(8);
                                        bean.setTitle("去结算");
                                        beanList.add(bean);
                                        gridSelectTextAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure only shows the toast "no"; the grid keeps its seven fixed
                // entries.
                ToastUitl.show("no");

            }
        });
    }

}
