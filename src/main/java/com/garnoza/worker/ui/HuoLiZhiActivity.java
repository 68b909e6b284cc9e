/*
 * Shows a worker's fire-value ranking for each category. On create it fetches the category list,
 * lays the categories out as a single-row grid that scrolls sideways, and at once requests the
 * ranking for the first category. Each ranking request records which category it asked for, and
 * its callback drops answers for any other category, so after quick taps only the latest one
 * applies. A successful answer replaces the list shared with the ListView adapter and fills three
 * summary texts: the user's own value, their place and a message about the gap to the next target.
 */
package com.garnoza.worker.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnoza.worker.R;
import com.garnoza.worker.adapter.HuoLiZhiAdapter;
import com.garnoza.worker.adapter.KeChengTypeAdapter;
import com.garnoza.worker.bean.HuoLiBean;
import com.garnoza.worker.bean.HuoLiFristBean;
import com.garnoza.worker.config.APIService;
import com.garnoza.worker.config.HttpConfig;
import com.garnoza.worker.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class HuoLiZhiActivity extends AppCompatActivity {


    /**
     * Summary text filled by getMasterFire with the user's own value; tvpaiming and tvChaju take
     * the place and the gap message.
     */
    private TextView tv_huolizhi;
    private TextView tvpaiming;
    private TextView tvChaju;
    private GridView gridView;
    /**
     * Scroll container around gridView, scrolled on each tap so the tapped category stays in view.
     */
    private HorizontalScrollView hs;
    private RelativeLayout rlClose;
    private ListView lv;

    private HuoLiZhiAdapter huoLiZhiAdapter;
    /**
     * Backing list shared with huoLiZhiAdapter; it is cleared and refilled in place and then
     * notified, never replaced, so the adapter keeps seeing the current rows.
     */
    private List<HuoLiBean.DataBean.WorkerFireBean> list=new ArrayList<>();
    /** The category last asked for; an answer for another one comes too late and is dropped. */
    private int askedClassify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huo_li_zhi);

        tv_huolizhi=findViewById(R.id.tv_huolizhi);
        tvpaiming=findViewById(R.id.tvpaiming);
        tvChaju=findViewById(R.id.tvChaju);
        gridView=findViewById(R.id.gridv);
        hs=findViewById(R.id.hs);
        rlClose=findViewById(R.id.rlClose);
        lv=findViewById(R.id.lv);

        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The adapter is bound to the still-empty list before any request goes out; responses fill
        // it later.
        huoLiZhiAdapter=new HuoLiZhiAdapter(HuoLiZhiActivity.this,list);
        lv.setAdapter(huoLiZhiAdapter);


        // Starts the chain: the categories load first, then the first category's ranking.
        getPubClass();

    }




    private void getMasterFire(int classify){
        Map<String,String> map=new HashMap<>();
        map.put("api_token",SharedPreferencesUtils.getStringDate("apitoken"));
        map.put("classify",String.valueOf(classify));
        // Set before enqueueing, so any earlier request still in flight no longer matches when its
        // answer arrives.
        askedClassify = classify;

        HttpConfig.retrofit().create(APIService.class).getMasterFire(map).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Both the HTTP status and the category must match; a response for a category the
                // user has since left is dropped.
                if(200==response.code() && classify==askedClassify){
                    // Stays 0 if the body is not valid JSON or lacks a code, so the update below
                    // is skipped.
                    int code=0;
                    try {
                        //解析json数据
                        JSONObject jObject = new JSONObject(response.body());
                        code=jObject.getInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(200==code){

                        HuoLiBean bean=new Gson().fromJson(response.body().toString(),HuoLiBean.class);

                        // The list and texts are emptied before filling, so a category with no
                        // entries shows an empty list and blank texts rather than the previous
                        // category's.
                        list.clear();

                        tv_huolizhi.setText("");
                        tvpaiming.setText("");
                        tvChaju.setText("");

                        if(bean!=null&&bean.getData()!=null&&bean.getData().getWorkerFire()!=null&&bean.getData().getWorkerFire().size()>0){
                            list.addAll(bean.getData().getWorkerFire());
                            tv_huolizhi.setText(""+bean.getData().getThisFire());

                            // A zero own value shows no place, whatever sort value came back.
                            if(bean.getData().getThisFire()==0){
                                tvpaiming.setText("暂无");
                                tvChaju.setText("您当前没有火力值，暂无排名！");
                            }else{
                                tvpaiming.setText("第"+bean.getData().getThisSort()+"名");
                                // Beyond tenth place the target is the last entry returned. For
                                // example, with sort 15 and ten entries, the gap is entry 9's
                                // value minus the user's own value.
                                if(bean.getData().getThisSort()>10){
                                    tvChaju.setText("距离第10名"+bean.getData().getWorkerFire().get(bean.getData().getWorkerFire().size()-1).getMname()+"还相差"+(bean.getData().getWorkerFire().get(bean.getData().getWorkerFire().size()-1).getMasterFire()-bean.getData().getThisFire())+"点火力值，努力做订单，提高好评率增加火力值！");
                                }else if(bean.getData().getThisSort()>1){
                                    tvChaju.setText("距离上一名"+bean.getData().getWorkerFire().get(bean.getData().getThisSort()-2).getMname()+"还相差"+(bean.getData().getWorkerFire().get(bean.getData().getThisSort()-2).getMasterFire()-bean.getData().getWorkerFire().get(bean.getData().getThisSort()-1).getMasterFire())+"点火力值，，努力做订单，提高好评率增加火力值！");
                                }else{
                                    tvChaju.setText("继续加油，保持第一，不要松懈！");
                                }
                            }



                        }
                        // Notified even when the list stayed empty, so old rows disappear.
                        huoLiZhiAdapter.notifyDataSetChanged();
                    }
                }
            }

            // Network failures are ignored; the screen keeps whatever it showed.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }


    /**
     * Loads the categories with the saved token. On a non-empty result it builds the tab grid and
     * requests the first category's ranking, so the first tab is the one shown at start.
     */
    private void getPubClass(){
        Map<String,String> map=new HashMap<>();
        map.put("api_token",SharedPreferencesUtils.getStringDate("apitoken"));

        HttpConfig.retrofit().create(APIService.class).getPubClass(map).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // error responses carry no body
                if(response.body()==null){
                    return;
                }
                HuoLiFristBean bean =new Gson().fromJson(response.body().toString(),HuoLiFristBean.class);

                if(bean!=null&&bean.getData()!=null&&bean.getData().size()>0){
                    setGridView(bean.getData());
                    getMasterFire(bean.getData().get(0).getId());
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    /**
     * Sizes the grid as one row of fixed-width cells, wider than the screen, so the enclosing
     * HorizontalScrollView can scroll it.
     */
    private void setGridView(List<HuoLiFristBean.DataBean> dataBeans) {

        int size = dataBeans.size();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int gridviewWidth = dm.widthPixels;
        // A third of the screen width less 10px. On a 1080px-wide screen each cell is 350px, and
        // five categories make a 1750px grid.
        int itemWidth = (gridviewWidth / 3 - 10); // 设置GirdView,item的宽度;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth*size,
                LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        // One column per category keeps every cell in a single row.
        gridView.setNumColumns(size);
        KeChengTypeAdapter newsTypeAdapter = new KeChengTypeAdapter(this,
                dataBeans, 0);
        gridView.setAdapter(newsTypeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Hands the tapped position to the adapter.
                newsTypeAdapter.setcount(position);
                // Scrolls so the cell before the tapped one sits at the left edge. Tapping
                // position 3 with 350px cells scrolls to 700; position 0 gives -350, which is
                // clamped to 0.
                int i = (getResources().getDisplayMetrics().widthPixels / 3 - 10) * (position - 1);
                if (i < 0) {
                    i = 0;
                }

                hs.smoothScrollTo(i, 0);

                // Each tap sends a new request; askedClassify makes only the last one count.
                getMasterFire(dataBeans.get(position).getId());


            }
        });

    }




}
