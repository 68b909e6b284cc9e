/*
 * Hosts three tab pages in a NoScrollViewPager. Once the views exist, it fires two independent
 * token-authenticated requests and a chat-client login. initView inflates the layout, fills the
 * fragment list in a fixed order and wires the three tab rows to onClick, which maps each row to a
 * page index through showFragment. initData then calls getinfo, which shows a wait dialog and
 * writes the fire value and ranking into tv_huolizhi and tvpaiming. It also calls shifuNewsGet,
 * which may open a popup whose button starts MessagrInfoActivity with the news item's title and
 * URL. Both requests send the token stored under "apitoken".
 */
package com.garnoza.worker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.bean.XinWenBean;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.entity.MyInfoEntity;
import com.garnoza.worker.fragment.HomeFragment;
import com.garnoza.worker.fragment.MyFragment;
import com.garnoza.worker.fragment.SettingFragment;
import com.garnoza.worker.ui.MessagrInfoActivity;
import com.garnoza.worker.utils.SharedPreferencesUtils;
import com.garnoza.worker.view.popwindow.CenterPopWindow;
import com.garnoza.worker.view.popwindow.NoScrollViewPager;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主页：首页、我的、设置三个标签
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The order here sets the page indices that showFragment and onClick rely on: 0 is home, 1 is
     * my, 2 is setting.
     */
    private ArrayList<Fragment> fragments;
    ImageView iv_home;
    ImageView iv_my;
    ImageView iv_setting;
    LinearLayout llShow;
    LinearLayout lv_home;
    LinearLayout lv_my;
    LinearLayout lv_setting;
    /**
     * Filled by getinfo's response and kept for the activity's lifetime.
     */
    private MyInfoEntity myInfoEntity;
    TextView tv_home;
    TextView tv_huolizhi;
    TextView tv_my;
    TextView tv_setting;
    TextView tvpaiming;
    NoScrollViewPager vp;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tab_main);
        iv_home = findViewById(R.id.iv_home);
        iv_my = findViewById(R.id.iv_my);
        iv_setting = findViewById(R.id.iv_setting);
        llShow = findViewById(R.id.llShow);
        lv_home = findViewById(R.id.lv_home);
        lv_my = findViewById(R.id.lv_my);
        lv_setting = findViewById(R.id.lv_setting);
        tv_home = findViewById(R.id.tv_home);
        tv_huolizhi = findViewById(R.id.tv_huolizhi);
        tv_my = findViewById(R.id.tv_my);
        tv_setting = findViewById(R.id.tv_setting);
        tvpaiming = findViewById(R.id.tvpaiming);
        vp = findViewById(R.id.vp);
        fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(MyFragment.newInstance());
        fragments.add(SettingFragment.newInstance());
        // A limit equal to the page count (3) keeps every page alive, so switching tabs never
        // rebuilds a fragment.
        vp.setOffscreenPageLimit(fragments.size());
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same instances built above, so each page fragment is created once
                // per activity.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        lv_home.setOnClickListener(this);
        lv_my.setOnClickListener(this);
        lv_setting.setOnClickListener(this);
        // Opens on the home page, which is also the only page that shows llShow.
        showFragment(0);
    }

    @Override
    protected void initData() {
        // Both requests run at once and may finish in either order; they share no fields, so their
        // call order does not matter.
        getinfo();
        shifuNewsGet();
        // 登录客服，密码与登录页注册时相同
        ChatClient.getInstance().login(SharedPreferencesUtils.getStringDate("mobile"), "123456", new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab row id maps to the page index fixed by the order of the fragments list.
        switch (v.getId()) {
            case R.id.lv_home:
                showFragment(0);
                break;
            case R.id.lv_my:
                showFragment(1);
                break;
            case R.id.lv_setting:
                showFragment(2);
                break;
        }
    }

    private void showFragment(int id) {
        vp.setCurrentItem(id);
        // llShow is visible only on page 0 and gone on pages 1 and 2.
        if (id == 0) {
            llShow.setVisibility(View.VISIBLE);
        } else {
            llShow.setVisibility(View.GONE);
        }


    }

    /**
     * Latest news response; replaced on each fetch that passes both code checks.
     */
    private XinWenBean xinWenBean;


    /**
     * Fetches the news item with the stored token and opens the popup only when the server marks
     * it to be shown. A failed call or a rejected code leaves the screen unchanged.
     */
    private void shifuNewsGet() {
        Map map = new HashMap();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        HttpConfig.retrofit().create(APIService.class).get_news(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // There are two gates: the HTTP status must be 200 and the JSON "code" field must
                // be 200. An HTTP 200 whose body carries code 401 is therefore dropped without any
                // message.
                if (200 == response.code()) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        int code = object.getInt("code");
                        if (200 == code) {
                            Gson gson = new Gson();
                            // The body is parsed a second time, by Gson into the typed bean, only
                            // after the code check has passed.
                            xinWenBean = gson.fromJson(response.body().toString(), XinWenBean.class);
                            if (xinWenBean != null && xinWenBean.getData() != null) {
                                // Null data or is_show false means no popup is built.
                                if (xinWenBean.getData().isIs_show()) {
                                    showSharedPopWindow(xinWenBean);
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

            }
        });
    }

    /**
     * Reassigned on each showSharedPopWindow call; the button listeners read this field rather
     * than a local.
     */
    private CenterPopWindow sharedPopWindow;


    private void showSharedPopWindow(final XinWenBean xinWenBean) {

        // The title is shown with the prefix "系统消息：", so a title "A" reads "系统消息：A".
        sharedPopWindow = new CenterPopWindow(this, R.layout.popwindow_xinxen,
                R.style.popwin_slide_style);
        //设置文字内容
        sharedPopWindow.setText(R.id.tvshouyetanchuanwenzi, "系统消息：" + xinWenBean.getData().getTitle());
        //添加监听器
        //关闭
        sharedPopWindow.setOnClickListener(R.id.tvshouyetanchuanclose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPopWindow.dismissPopupWindow();
            }
        });
        sharedPopWindow.setOnClickListener(R.id.tvshouyetanchuango, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the title and URL under the keys TITEL and STRURL as spelled here, then
                // closes the popup.
                startActivity(new Intent(MainActivity.this, MessagrInfoActivity.class).putExtra("TITEL", xinWenBean.getData().getTitle())
                        .putExtra("STRURL", xinWenBean.getData().getUrl()));
                sharedPopWindow.dismissPopupWindow();
            }
        });
    }

    /**
     * Shows the wait dialog, loads the user's info with the stored token and writes its fire value
     * and ranking into tv_huolizhi and tvpaiming.
     */
    private void getinfo() {
        showWaitDialog("数据加载中...");
        Map map = new HashMap();
        map.put("api_token", SharedPreferencesUtils.getStringDate("apitoken"));
        HttpConfig.retrofit().create(APIService.class).my_info(map).enqueue(new Callback<String>() {
            // Retrofit delivers this callback on Android's main thread, so the text views can be
            // set directly.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (200 == response.code()) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        int code = object.getInt("code");
                        if (200 == code) {
                            Gson gson = new Gson();
                            myInfoEntity = gson.fromJson(response.body().toString(), MyInfoEntity.class);
                            tv_huolizhi.setText(myInfoEntity.getData().getFire());
                            // A ranking of 5 reads "第5名".
                            tvpaiming.setText("第" + myInfoEntity.getData().getFire_ranking() + "名");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs whatever the HTTP status or JSON code, so the dialog closes even when
                // nothing was displayed.
                hideWaitDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures close the dialog too, but show no message.
                hideWaitDialog();
            }
        });
    }

}
