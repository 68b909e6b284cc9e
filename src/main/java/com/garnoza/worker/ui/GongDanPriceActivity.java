/*
 * Shows a price list: a network request fetches price entries, a grid lists them, and a WebView
 * shows the page whose URL is stored in the selected entry's content. initData binds the views
 * from the layout set in initView, tunes the WebView, starts the request and builds a two-page
 * ViewPager whose dot indicators follow the current page. The request callback fills beanList and
 * attaches the grid adapter. Grid clicks then change which entry is marked selected and load its
 * page. beanList is shared between the callback and the click handler, and the grid's adapter is
 * built over that same list.
 */
package com.garnoza.worker.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnoza.worker.R;
import com.garnoza.worker.adapter.GongDanPriceAdapter;
import com.garnoza.worker.adapter.GridSelectText7Adapter;
import com.garnoza.worker.adapter.ViewPagerAdapter;
import com.garnoza.worker.base.BaseActivity;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.entity.PriceListEntity;
import com.garnoza.worker.utils.ToastUitl;
import com.garnoza.worker.view.popwindow.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class GongDanPriceActivity extends BaseActivity implements View.OnClickListener {
    ImageView iv_return;
    ImageView img;
    TextView tb_tv_title;
    ViewGroup group;
    ViewPager vPager;
    private ViewPagerAdapter viewPagerAdapter;
    private GridSelectText7Adapter gridSelectTextAdapter;

    MyGridView gridview;
    WebView webView;
    /**
     * Set from the "ID" extra in initData; it is -1 only before that runs.
     */
    private int id = -1;

    /**
     * Entries from the last successful response, in server order; a grid position equals an index
     * here, so the click handler indexes this list directly.
     */
    private List<PriceListEntity.DataBean> beanList = new ArrayList<>();
    private PriceListEntity priceListEntity;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gong_dan_price);

    }

    private void initEvent() {
        iv_return.setOnClickListener(this);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Marks one entry with state 1 and every other with 0; for example, clicking
                // position 2 of 4 leaves states 0,0,1,0, which the adapter redraws after
                // notifyDataSetChanged.
                for (int i = 0; i < beanList.size(); i++) {
                    if (position == i) {
                        beanList.get(i).setState(1);
                    } else {
                        beanList.get(i).setState(0);
                    }
                }
                gridSelectTextAdapter.notifyDataSetChanged();
                webView.loadUrl(beanList.get(position).getContent());
            }
        });
    }

    @Override
    protected void initData() {

        iv_return = (ImageView) findViewById(R.id.iv_return);
        img = (ImageView) findViewById(R.id.img);
        tb_tv_title = (TextView) findViewById(R.id.tb_tv_title);
        group = (ViewGroup) findViewById(R.id.viewGroup);
        vPager = (ViewPager) findViewById(R.id.vPager);
        gridview = (MyGridView) findViewById(R.id.gridview);
        webView = (WebView) findViewById(R.id.web);

        tb_tv_title.setText("价格表");

        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with extras; getInt returns 0 if the "ID" key is absent.
        id = GongDanPriceActivity.this.getIntent().getExtras().getInt("ID");
        //自适应屏幕
        webView.getSettings().setSupportZoom(true);//设置可以支持缩放
        webView.getSettings().setBuiltInZoomControls(true);//设置出现缩放工具
        webView.getSettings().setDisplayZoomControls(false);  //隐藏缩放按钮
        webView.getSettings().setUseWideViewPort(true); //设置此属性，可任意比例缩放。大视图模式
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //单列显示

        // Together with the wide view port, this starts the page zoomed out so its full width fits
        // the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);//禁用webview中垂直滚动条

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//触发js
        settings.setBlockNetworkImage(false);//解决图片不显示
        // 允许加载混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The request runs asynchronously, so the pager below is built before any price data
        // arrives and the grid stays empty until the callback runs.
        picPrice();

        LayoutInflater inflater = LayoutInflater.from(this);
        list = new ArrayList<View>();
        // Two pages, each with one dot; the loop count and this array size must stay equal,
        // because setImageBackground walks tips by index.
        tips = new ImageView[2];
        for (int i = 0; i < 2; i++) {
            // Each page is a fresh inflate, so the pages share no views; each page's grid gets its
            // own GongDanPriceAdapter.
            View viewpagerView = inflater.inflate(R.layout.fragment_gongdan_price, null);
            GridView gridView = (GridView) viewpagerView.findViewById(R.id.grid_list);
            gridView.setNumColumns(4);
            gridView.setAdapter(new GongDanPriceAdapter(GongDanPriceActivity.this));
            // 创建一个ImagView, 并设置宽高. 将该对象放入到tips数组中
            ImageView tip = new ImageView(this);
            // Dot size and margins are raw pixels, not dp, so the dots look smaller on denser
            // screens.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.setMargins(7, 10, 7, 10);
            tip.setLayoutParams(layoutParams);
            tips[i] = tip;
            group.addView(tip);
            list.add(viewpagerView);
        }
        viewPagerAdapter = new ViewPagerAdapter(list);
        vPager.setAdapter(viewPagerAdapter);
        // The first page's dot is highlighted now; each page change moves it.
        setImageBackground(0);
        vPager.setOnPageChangeListener(new MyPagerChangeListener());
        initEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
        }
    }

    /**
     * Both fields are filled in initData before the page listener is attached, and
     * setImageBackground needs tips to be non-null.
     */
    private ImageView tips[];
    private List<View> list;

    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            setImageBackground(arg0);
        }

    }

    /**
     * Highlights the dot at selectItems and resets the rest; with two dots and selectItems 1,
     * tips[0] gets the normal point and tips[1] the pressed one, while an index outside 0..1
     * leaves every dot normal.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.orderprice_press_point);
            } else {
                tips[i].setBackgroundResource(R.drawable.orderprice_nornal_point);
            }
        }
    }

    /**
     * 价格
     */
    private void picPrice() {
        // The dialog is hidden after any HTTP response, whatever its status, and in onFailure, so
        // every path closes it.
        showWaitDialog("数据加载中...");
        // The request is sent with no parameters.
        HashMap<String, String> map = new HashMap<>();
        APIService apiService = HttpConfig.retrofit().create(APIService.class);
        Call<String> call = apiService.picPrice(map);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The list is replaced only when both the HTTP status and the body's own code
                // field equal 200.
                if (200 == response.code()) {

                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // msg is read before the code check, so the server's message is toasted
                        // for success and for non-200 codes alike; a body without msg throws
                        // JSONException, which skips the toast.
                        String msg = jsonObject.getString("msg");
                        if (200 == jsonObject.getInt("code")) {

                            Gson gson = new Gson();
                            //创建Gson对象
                            priceListEntity = gson.fromJson(response.body(), PriceListEntity.class);
                            // Cleared before refilling so that a repeated load does not append
                            // duplicates.
                            beanList.clear();

                            if (priceListEntity.getData() != null && priceListEntity.getData().size() > 0) {
                                beanList.addAll(priceListEntity.getData());
                                // The first entry's page is shown by default without changing any
                                // entry's state.
                                webView.loadUrl(beanList.get(0).getContent());
                            }
                            // A new adapter is created on each successful load, even when the list
                            // is empty, in which case the grid shows no cells.
                            gridSelectTextAdapter = new GridSelectText7Adapter(GongDanPriceActivity.this, beanList);
                            gridview.setAdapter(gridSelectTextAdapter);

                        }
                        ToastUitl.show(msg + "");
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
