package com.garnoza.worker.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.garnoza.worker.R;
import com.garnoza.worker.adapter.GongDanAdapter;
import com.garnoza.worker.base.BaseFragment;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.entity.GongDanListEntity;
import com.garnoza.worker.ui.AddGongDanActivity;
import com.garnoza.worker.ui.NearbyMapActivity;
import com.garnoza.worker.ui.ShangMengGongDanDetailActivity;
import com.garnoza.worker.ui.SystemMessagenActivity;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.view.popwindow.CenterPopWindow;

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
 * 工单列表
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private static HomeFragment fragment;

    private String statestr = "";
    private int state = 0;

    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        if (fragment == null) {
            fragment = new HomeFragment();
        }
        return fragment;
    }

    ImageView iv_dingwei;

    ImageView iv_add;

    TextView tvtypename;

    TextView tvNumber;

    LinearLayout ly_shaixuan;

    LinearLayout ly_tab;

    ListView list_gongdan;

    RelativeLayout rl_message;

    TextView tvred;

    private CenterPopWindow centerPopWindow;

    private TextView tvName0;
    private TextView tvName1;
    private TextView tvName2;
    private TextView tvName3;
    private TextView tvName4;
    private TextView tvName5;
    private TextView tvName6;
    private TextView tvName7;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (10000 == msg.what) {
                centerPopWindow.dismissPopupWindow();
            }
        }
    };

    /**
     * 工单列表
     */
    private GongDanListEntity gongDanListEntity;
    private GongDanAdapter gongDanAdapter;
    private List<GongDanListEntity.DataBean.WorkOrderListBean> dataBeen = new ArrayList<>();
    //当前时间戳
    private int time;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView() {
        dataBeen.clear();

        //本地当前时间戳--------精确到秒
        time = (int) (System.currentTimeMillis() / 1000);

        gongDanAdapter = new GongDanAdapter(getContext(), dataBeen, time);
        list_gongdan.setAdapter(gongDanAdapter);

        //点击条目
        list_gongdan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putLong("ID", dataBeen.get(position).getId());
                bundle.putInt("state", dataBeen.get(position).getWork_order_status());
                startActivity(new Intent(getActivity(), ShangMengGongDanDetailActivity.class).putExtras(bundle));
            }
        });

        //消息
        rl_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SystemMessagenActivity.class));
            }
        });

        initEvent();
    }

    private MyBroadcastReceiver mbcr;

    @Override
    protected void initData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SCREEN_ORIENTATION_LANDSCAPE");
        intentFilter.addAction("WXPAYLIVE");
        mbcr = new MyBroadcastReceiver();
        getActivity().registerReceiver(mbcr, intentFilter);
    }

    private void initEvent() {
        iv_dingwei.setOnClickListener(this);
        ly_shaixuan.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dingwei:
                startActivity(new Intent(getActivity(), NearbyMapActivity.class));
                break;

            case R.id.iv_add:
                startActivity(new Intent(getActivity(), AddGongDanActivity.class));
                break;

            case R.id.ly_shaixuan:
                centerPopWindow = new CenterPopWindow(getActivity(),
                        R.layout.shaixuan_popwind_layout,
                        R.style.popwin_slide_style);
                tvName0 = (TextView) centerPopWindow.getView(R.id.tvName0);
                tvName1 = (TextView) centerPopWindow.getView(R.id.tvName1);
                tvName2 = (TextView) centerPopWindow.getView(R.id.tvName2);
                tvName3 = (TextView) centerPopWindow.getView(R.id.tvName3);
                tvName4 = (TextView) centerPopWindow.getView(R.id.tvName4);
                tvName5 = (TextView) centerPopWindow.getView(R.id.tvName5);
                tvName6 = (TextView) centerPopWindow.getView(R.id.tvName6);
                tvName7 = (TextView) centerPopWindow.getView(R.id.tvName7);

                switch (state) {
                    case 0:
                        tvName0.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvName0.setBackgroundResource(R.drawable.shape_order_press);

                        tvName1.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName1.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName2.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName2.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName3.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName3.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName4.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName4.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName5.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName5.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName6.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName6.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName7.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName7.setBackgroundResource(R.drawable.shape_order_nornal);
                        break;

                    case 1:
                        tvName0.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName0.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName1.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvName1.setBackgroundResource(R.drawable.shape_order_press);

                        tvName2.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName2.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName3.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName3.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName4.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName4.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName5.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName5.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName6.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName6.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName7.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName7.setBackgroundResource(R.drawable.shape_order_nornal);
                        break;

                    case 2:
                        tvName0.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName0.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName1.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName1.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName2.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvName2.setBackgroundResource(R.drawable.shape_order_press);

                        tvName3.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName3.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName4.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName4.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName5.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName5.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName6.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName6.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName7.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName7.setBackgroundResource(R.drawable.shape_order_nornal);
                        break;

                    case 3:
                        tvName0.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName0.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName1.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName1.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName2.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName2.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName3.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvName3.setBackgroundResource(R.drawable.shape_order_press);

                        tvName4.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName4.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName5.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName5.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName6.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName6.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName7.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName7.setBackgroundResource(R.drawable.shape_order_nornal);
                        break;

                    case 4:
                        tvName0.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName0.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName1.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName1.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName2.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName2.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName3.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName3.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName4.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvName4.setBackgroundResource(R.drawable.shape_order_press);

                        tvName5.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName5.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName6.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName6.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName7.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName7.setBackgroundResource(R.drawable.shape_order_nornal);
                        break;

                    case 5:
                        tvName0.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName0.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName1.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName1.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName2.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName2.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName3.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName3.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName4.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName4.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName5.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvName5.setBackgroundResource(R.drawable.shape_order_press);

                        tvName6.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName6.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName7.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName7.setBackgroundResource(R.drawable.shape_order_nornal);
                        break;

                    case 6:
                        tvName0.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName0.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName1.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName1.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName2.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName2.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName3.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName3.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName4.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName4.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName5.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName5.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName6.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvName6.setBackgroundResource(R.drawable.shape_order_press);

                        tvName7.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName7.setBackgroundResource(R.drawable.shape_order_nornal);
                        break;

                    case 7:
                        tvName0.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName0.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName1.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName1.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName2.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName2.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName3.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName3.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName4.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName4.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName5.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName5.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName6.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName6.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName7.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvName7.setBackgroundResource(R.drawable.shape_order_press);
                        break;

                }


                centerPopWindow.setOnClickListener(R.id.llShow, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.sendEmptyMessageDelayed(10000, 300);
                    }
                });
                centerPopWindow.setOnClickListener(R.id.tvName0, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        state = 0;
                        statestr = "";

                        tvName0.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvName0.setBackgroundResource(R.drawable.shape_order_press);

                        tvName1.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName1.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName2.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName2.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName3.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName3.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName4.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName4.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName5.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName5.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName6.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName6.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName7.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName7.setBackgroundResource(R.drawable.shape_order_nornal);

                        handler.sendEmptyMessageDelayed(10000, 300);

                        tvtypename.setText("全部工单");
                        getkaishishuju(statestr);
                    }
                });
                centerPopWindow.setOnClickListener(R.id.tvName1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        state = 1;
                        statestr = "4";

                        tvName0.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName0.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName1.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvName1.setBackgroundResource(R.drawable.shape_order_press);

                        tvName2.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName2.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName3.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName3.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName4.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName4.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName5.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName5.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName6.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName6.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName7.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName7.setBackgroundResource(R.drawable.shape_order_nornal);

                        handler.sendEmptyMessageDelayed(10000, 300);

                        tvtypename.setText("未接单工单");
                        getkaishishuju(statestr);
                    }
                });
                centerPopWindow.setOnClickListener(R.id.tvName2, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        state = 2;
                        statestr = "7";
                        tvName0.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName0.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName1.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName1.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName2.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvName2.setBackgroundResource(R.drawable.shape_order_press);

                        tvName3.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName3.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName4.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName4.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName5.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName5.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName6.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName6.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName7.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName7.setBackgroundResource(R.drawable.shape_order_nornal);

                        handler.sendEmptyMessageDelayed(10000, 300);

                        tvtypename.setText("待配件工单");
                        getkaishishuju(statestr);
                    }
                });
                centerPopWindow.setOnClickListener(R.id.tvName3, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        state = 3;
                        statestr = "6";
                        tvName0.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName0.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName1.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName1.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName2.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName2.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName3.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvName3.setBackgroundResource(R.drawable.shape_order_press);

                        tvName4.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName4.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName5.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName5.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName6.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName6.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName7.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName7.setBackgroundResource(R.drawable.shape_order_nornal);

                        handler.sendEmptyMessageDelayed(10000, 300);

                        tvtypename.setText("拉修工单");
                        getkaishishuju(statestr);
                    }
                });
                centerPopWindow.setOnClickListener(R.id.tvName4, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        state = 4;
                        statestr = "8";
                        tvName0.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName0.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName1.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName1.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName2.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName2.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName3.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName3.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName4.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvName4.setBackgroundResource(R.drawable.shape_order_press);

                        tvName5.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName5.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName6.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName6.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName7.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName7.setBackgroundResource(R.drawable.shape_order_nornal);

                        handler.sendEmptyMessageDelayed(10000, 300);

                        tvtypename.setText("已闹铃工单");
                        getkaishishuju(statestr);
                    }
                });
                centerPopWindow.setOnClickListener(R.id.tvName5, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        state = 5;
                        statestr = "5";
                        tvName0.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName0.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName1.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName1.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName2.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName2.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName3.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName3.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName4.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName4.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName5.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvName5.setBackgroundResource(R.drawable.shape_order_press);

                        tvName6.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName6.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName7.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName7.setBackgroundResource(R.drawable.shape_order_nornal);

                        handler.sendEmptyMessageDelayed(10000, 300);

                        tvtypename.setText("处理中工单");
                        getkaishishuju(statestr);
                    }
                });
                centerPopWindow.setOnClickListener(R.id.tvName6, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        state = 6;
                        statestr = "12";
                        tvName0.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName0.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName1.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName1.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName2.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName2.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName3.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName3.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName4.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName4.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName5.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName5.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName6.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvName6.setBackgroundResource(R.drawable.shape_order_press);

                        tvName7.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName7.setBackgroundResource(R.drawable.shape_order_nornal);

                        handler.sendEmptyMessageDelayed(10000, 300);

                        tvtypename.setText("待验证工单");
                        getkaishishuju(statestr);
                    }
                });
                centerPopWindow.setOnClickListener(R.id.tvName7, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        state = 7;
                        statestr = "9";
                        tvName0.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName0.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName1.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName1.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName2.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName2.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName3.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName3.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName4.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName4.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName5.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName5.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName6.setTextColor(getResources().getColor(R.color.order_tv));
                        tvName6.setBackgroundResource(R.drawable.shape_order_nornal);

                        tvName7.setTextColor(getResources().getColor(R.color.colorAccent));
                        tvName7.setBackgroundResource(R.drawable.shape_order_press);

                        handler.sendEmptyMessageDelayed(10000, 300);

                        tvtypename.setText("已改约工单");
                        getkaishishuju(statestr);
                    }
                });
                break;
        }
    }

    private void getkaishishuju(String statestr) {
        showWaitDialog("数据加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        map.put("work_order_status", statestr);
        HttpConfig.retrofit().create(APIService.class)
                .get_work_order_list(map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (200 == response.code()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                String msg = jsonObject.getString("msg");
                                if (200 == jsonObject.getInt("code")) {
                                    gongDanListEntity = new Gson().fromJson(response.body(), GongDanListEntity.class);
                                    if (gongDanListEntity != null && gongDanListEntity.getData() != null) {
                                        if (null != tvNumber)
                                            tvNumber.setText("(" + gongDanListEntity.getData().getUnfinishedCount() + ")");
                                        if (gongDanListEntity.getData().getWorkOrderList() != null && gongDanListEntity.getData().getWorkOrderList().size() > 0) {
                                            dataBeen.clear();
                                            dataBeen.addAll(gongDanListEntity.getData().getWorkOrderList());
                                            gongDanAdapter.notifyDataSetChanged();
                                        } else {
                                            dataBeen.clear();
                                            gongDanAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        if (null != tvNumber)
                                            tvNumber.setText("(0)");
                                        dataBeen.clear();
                                        gongDanAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (null != tvNumber)
                                        tvNumber.setText("(0)");
                                    dataBeen.clear();
                                    gongDanAdapter.notifyDataSetChanged();
                                }
                                showToast("" + msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast("请求失败");
                            }
                        } else {
                            if (null != tvNumber)
                                tvNumber.setText("(0)");
                            dataBeen.clear();
                            gongDanAdapter.notifyDataSetChanged();
                            showToast("网络访问出现问题：错误码" + response.code());
                        }
                        hideWaitDialog();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (null != tvNumber)
                            tvNumber.setText("(0)");
                        dataBeen.clear();
                        gongDanAdapter.notifyDataSetChanged();
                        showToast("请求失败");
                        hideWaitDialog();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        getkaishishuju(statestr);
        //检测新消息
        haveNewNews();
    }

    private void haveNewNews() {
        Map<String, String> map = new HashMap<>();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        HttpConfig.retrofit().create(APIService.class)
                .haveNewNews(map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (200 == response.code()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                int code1 = jsonObject.getInt("code");
                                int news_count = jsonObject.getInt("data");
                                if (200 == code1 && null != tvred) {
                                    if (news_count > 0) {
                                        tvred.setVisibility(View.VISIBLE);
                                        tvred.setText("" + news_count);
                                    } else {
                                        tvred.setVisibility(View.GONE);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        handler.removeCallbacksAndMessages(null);
        getActivity().unregisterReceiver(mbcr);
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WXPAYLIVE".equals(intent.getAction())) {
                getkaishishuju(statestr);
            }
        }
    }
}
