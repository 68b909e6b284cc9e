/*
 * Creates a work order from a form: the user picks the order type, quantity, date and a
 * province/city/area address, fills in the text fields, and on confirm the inputs are checked in
 * order and posted with the stored API token. initData binds the views and listeners, then calls
 * address(). address() reads a bundled JSON asset into PCABean, and initJsonData turns it into
 * three parallel lists that feed the cascading picker in showCityPicker. The picker callback
 * writes both the readable address text and the pid/cid/aid ids that the submit handler sends
 * later. The state field, toggled by the two type buttons, becomes the order_come_id parameter.
 */
package com.garnoza.worker.ui;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.garnoza.worker.R;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.bean.PCABean;
import com.garnoza.worker.bean.PostLoginCodeBean;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.dialog.SelectTimeDialog;
import com.garnoza.worker.utils.NetUtils;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.utils.ToastUitl;
import com.garnoza.worker.view.popwindow.CenterPopWindow;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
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
 * 添加新单
 */

public class AddGongDanActivity extends BaseActivity {


    private ImageView iv_return;
    private TextView tb_tv_title;
    private TextView tvXinDan;
    private TextView tvFanXiuDan;
    private TextView tvAddress;
    private TextView tvNumber;
    private TextView tvTime;
    private EditText tvchanpinname;
    private EditText tvpinpai;
    private EditText tvyonghuxingming;
    private EditText tvlianxidianhua;
    private EditText etInfo;
    private TextView tvOK;
    private TextView tvBaoXiuFangWei;

    //新单为1 返修单为2
    private int state = 1;
    /**
     * Rebuilt on every tap of the quantity field, so this and etMoney always refer to the most
     * recently opened popup.
     */
    private CenterPopWindow centerPopWindow;
    private EditText etMoney;
    //三级联动
    private List<String> options1Items = new ArrayList<>();
    /**
     * Index-parallel to options1Items: entry i holds the city names of province i, in the order
     * they appear in the JSON.
     */
    private List<List<String>> options2Items = new ArrayList<>();
    /**
     * Entry [i][j] holds the area names of city j of province i, so the three picker indexes map
     * straight back to the same positions inside pcaBean.
     */
    private List<List<List<String>>> options3Items = new ArrayList<>();
    private PCABean pcaBean;
    /**
     * Province, city and area ids taken from pcaBean; they stay -1 until the picker's select
     * callback runs, and are sent as strings such as "-1" if it never does.
     */
    private int pid = -1;
    private int cid = -1;
    private int aid = -1;
    private PostLoginCodeBean postCodeBean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_gong_dan);

    }

    @Override
    protected void initData() {
        tvBaoXiuFangWei = (TextView) findViewById(R.id.tvBaoXiuFangWei);

        tvchanpinname = (EditText) findViewById(R.id.tvchanpinname);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tb_tv_title = (TextView) findViewById(R.id.tb_tv_title);
        tvpinpai = (EditText) findViewById(R.id.tvpinpai);
        tvyonghuxingming = (EditText) findViewById(R.id.tvyonghuxingming);
        tvlianxidianhua = (EditText) findViewById(R.id.tvlianxidianhua);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tvXinDan = (TextView) findViewById(R.id.tvXinDan);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvOK = (TextView) findViewById(R.id.tvOK);
        etInfo = (EditText) findViewById(R.id.etInfo);
        tvFanXiuDan = (TextView) findViewById(R.id.tvFanXiuDan);
        tb_tv_title.setText("添加新单");

        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddGongDanActivity.this.finish();
            }
        });
        //新单
        tvXinDan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State 1 marks a new order; the two buttons swap colour and background so only
                // the chosen one looks pressed.
                state = 1;
                tvXinDan.setTextColor(getResources().getColor(R.color.colorAccent));
                tvXinDan.setBackgroundResource(R.drawable.shape_order_press);
                tvFanXiuDan.setTextColor(getResources().getColor(R.color.text_color_424242));
                tvFanXiuDan.setBackgroundResource(R.drawable.shape_order_nornal);
            }
        });
        //返修单
        tvFanXiuDan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State 2 marks a repair order, with the same style swap in reverse.
                state = 2;
                tvFanXiuDan.setTextColor(getResources().getColor(R.color.colorAccent));
                tvFanXiuDan.setBackgroundResource(R.drawable.shape_order_press);
                tvXinDan.setTextColor(getResources().getColor(R.color.text_color_424242));
                tvXinDan.setBackgroundResource(R.drawable.shape_order_nornal);
            }
        });
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCityPicker();
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //时间选择器
                final SelectTimeDialog selectTimeDialog = new SelectTimeDialog(AddGongDanActivity.this, 1);
                selectTimeDialog.show();
                selectTimeDialog.setYesListener(new SelectTimeDialog.OnYesListener() {
                    @Override
                    public void onClick(SelectTimeDialog dialog, String year, String month, String day) {
                        // The three parts are joined with hyphens exactly as the dialog returns
                        // them; no padding or reformatting is done here.
                        tvTime.setText(year + "-" + month + "-" + day);
                        selectTimeDialog.dismiss();
                    }
                });
                selectTimeDialog.setCancleListener(new SelectTimeDialog.OnCancleListener() {
                    @Override
                    public void onClick(SelectTimeDialog dialog) {
                        selectTimeDialog.dismiss();
                    }
                });
            }
        });
        //选择数量
        tvNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a fresh popup: tvName1 confirms, while tvName2 and llShow only
                // dismiss it without changing the quantity.
                centerPopWindow = new CenterPopWindow(AddGongDanActivity.this, R.layout.peijianshuliang_popwind_layout, R.style.popwin_slide_style);
                etMoney = (EditText) centerPopWindow.getView(R.id.etMoney);
                etMoney.setHint("请输入数量");
                centerPopWindow.setOnClickListener(R.id.tvName1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String number = etMoney.getText().toString();
                        // Only emptiness is checked, so any text typed here becomes the displayed
                        // quantity and is later sent unchanged as num.
                        if (TextUtils.isEmpty(number)) {
                            ToastUitl.show("请输入数量");
                            return;
                        }
                        tvNumber.setText(number);
                        centerPopWindow.dismissPopupWindow();
                    }
                });
                centerPopWindow.setOnClickListener(R.id.tvName2, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        centerPopWindow.dismissPopupWindow();
                    }
                });
                centerPopWindow.setOnClickListener(R.id.llShow, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        centerPopWindow.dismissPopupWindow();
                    }
                });
            }
        });
        //确定
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in screen order and the first empty one stops the submit with
                // its own toast, so each tap shows at most one message.
                String brand = tvpinpai.getText().toString();
                if (TextUtils.isEmpty(brand)) {
                    ToastUitl.show("请输入品牌");
                    return;
                }
                String title = tvchanpinname.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    ToastUitl.show("请输入服务产品");
                    return;
                }
                String num = tvNumber.getText().toString();
                if (TextUtils.isEmpty(num)) {
                    ToastUitl.show("请输入数量");
                    return;
                }
                String area = tvAddress.getText().toString();
                if (TextUtils.isEmpty(area)) {
                    ToastUitl.show("请选择地址");
                    return;
                }
                String detail = etInfo.getText().toString();
                if (TextUtils.isEmpty(detail)) {
                    ToastUitl.show("请输入详细地址");
                    return;
                }
                String username = tvyonghuxingming.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    ToastUitl.show("请输入用户姓名");
                    return;
                }
                String phone = tvlianxidianhua.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUitl.show("请输入联系电话");
                    return;
                }
                // A phone that is present but fails NetUtils.isPhone also stops the submit before
                // any request is built.
                if (!NetUtils.isPhone(phone)) {
                    ToastUitl.show("输入手机号格式不正确");
                    return;
                }

                Map<String, String> params = new HashMap<>();
                // Sends "1" for a new order or "2" for a repair order, taken from state.
                params.put("order_come_id", String.valueOf(state));
                params.put("brand", brand);
                params.put("title", title);
                params.put("num", num);
                params.put("username", username);
                params.put("phone", phone);
                // The picker text and the typed detail are concatenated directly, with no
                // separator between them.
                params.put("address", area + detail);
                // These keys are always sent, but with empty values.
                params.put("warranty", "");
                params.put("coupon", "");
                params.put("totalprice", "");
                params.put("province_id", "" + pid);
                params.put("city_id", "" + cid);
                params.put("area_id", "" + aid);
                params.put("remark", "");
                params.put("desc", "");
                // The token stored under "apitoken" is passed as its own argument, separate from
                // the form map.
                String token = SharedPreferencesUtils.getStringDate("apitoken");
                        HttpConfig.retrofit().create(APIService.class).workOrder(token, params).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only an HTTP 200 body is parsed. An app-level code of 200 closes the
                        // screen, and the server message is toasted in either case; the appended
                        // "" turns a null message into the text "null".
                        if (200 == response.code()) {
                            postCodeBean = new Gson().fromJson(response.body(), PostLoginCodeBean.class);
                            if (200 == postCodeBean.getCode()) {
                                finish();
                            }
                            ToastUitl.show(postCodeBean.getMsg()+"");
                        } else {
                            // Any non-200 HTTP status is shown together with its numeric code.
                            ToastUitl.show("网络访问出现问题：错误码" + response.code());
                        }
                        hideWaitDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Network or conversion failures end with a generic toast and no retry.
                        ToastUitl.show("请求失败");
                        hideWaitDialog();
                    }
                });
            }
        });
        // Runs last, so the picker lists are filled before the user can open the picker; because
        // initData calls it once, the lists are not filled twice.
        address();
    }

    /**
     * Reads the pcajson.json asset as UTF-8 and joins its lines without newline characters. The
     * new JSONObject call throws JSONException for text that is not a JSON object, and the outer
     * catch handles it. In that case initJsonData is skipped, so pcaBean stays null and the picker
     * lists stay empty. IOException is handled by the inner catch.
     */
    private void address() {
        try {
            AssetManager assetManager = getAssets();
            InputStreamReader inputStreamReader = null;
            try {
                inputStreamReader = new InputStreamReader(assetManager.open("pcajson.json"), "UTF-8");
                BufferedReader bufReader = new BufferedReader(inputStreamReader);
                String line = "";
                StringBuilder builder = new StringBuilder();
                while ((line = bufReader.readLine()) != null) {
                    builder.append(line);
                }
                bufReader.close();
                inputStreamReader.close();
                // 校验是否为合法的 JSON
                new JSONObject(builder.toString());
                // Logs the whole asset text at error level under the tag nameList.
                Log.e("nameList", builder.toString());
                initJsonData(builder.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e2) {
            e2.printStackTrace();

        }
    }

    /**
     * Walks provinces, then their cities, then their areas, only appending to the option lists, so
     * a second call would duplicate every entry.
     */
    private void initJsonData(String jsonData) {//解析数据
        Gson gson = new Gson();
        pcaBean = gson.fromJson(jsonData, PCABean.class);
        List<PCABean.DataBean.ProvinceBean> province = pcaBean.getData().getProvince();
        for (int i = 0; i < province.size(); i++) {
            List<String> cityList = new ArrayList<>();
            /**
             * 添加省份数据
             */
            List<List<String>> province_AreaList = new ArrayList<>();    //该省的所有地区列表（第三级）

            /**
             * 添加城市数据
             */
            for (int j = 0; j < province.get(i).getCity().size(); j++) {
                String cityName = province.get(i).getCity().get(j).getCityName();
                cityList.add(cityName);
                /**
                 * 添加地区数据
                 */
                List<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                for (int k = 0; k < province.get(i).getCity().get(j).getArea().size(); k++) {
                    String areaName = province.get(i).getCity().get(j).getArea().get(k).getAreaName();
                    city_AreaList.add(areaName);
                }
                province_AreaList.add(city_AreaList);

            }

            // The province name and its city and area lists are added together at the end of each
            // pass, which keeps index i aligned across all three lists.
            options1Items.add(province.get(i).getProvinceName());
            options2Items.add(cityList);
            options3Items.add(province_AreaList);

        }
    }

    //选择城市的显示
    private void showCityPicker() {
        // Example: options 2, 0, 3 select the third province, its first city and that city's
        // fourth area; the ids and names are looked up at those same indexes.
        OptionsPickerView cityPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                pid = pcaBean.getData().getProvince().get(options1).getId();
                cid = pcaBean.getData().getProvince().get(options1).getCity().get(options2).getId();
                aid = pcaBean.getData().getProvince().get(options1).getCity().get(options2).getArea().get(options3).getId();
                // The address text is the three names concatenated with no separators.
                String msg = options1Items.get(options1).toString()
                        + options2Items.get(options1).get(options2).toString()
                        + options3Items.get(options1).get(options2).get(options3).toString();
                tvAddress.setText(msg);
            }
        }).build();
        // All three lists come from initJsonData; if the asset failed to load, the picker opens
        // with no options.
        cityPickerView.setPicker(options1Items, options2Items, options3Items);
        cityPickerView.show();
    }


}
