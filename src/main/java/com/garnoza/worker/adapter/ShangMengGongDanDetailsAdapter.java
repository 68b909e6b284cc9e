/*
 * Lists repair items in item_wei_xiu rows as a name and a count.
 */
package com.garnoza.worker.adapter;

import android.content.Context;
import android.view.View;

import com.garnoza.worker.R;
import com.garnoza.worker.bean.WeiXiuItemBean;

import java.util.List;

/**
 * 维修项目
 */
public class ShangMengGongDanDetailsAdapter extends BeanListAdapter<WeiXiuItemBean> {

    public ShangMengGongDanDetailsAdapter(Context context, List<WeiXiuItemBean> list) {
        super(context, list, R.layout.item_wei_xiu);
    }

    @Override
    protected void bind(View row, WeiXiuItemBean bean, int position) {
        text(row, R.id.tvName).setText(bean.getName());
        // A count of 2 shows as "x2"; building a string keeps setText(int) from treating the count
        // as a resource id.
        text(row, R.id.tvNum).setText("x" + bean.getNum());
    }
}
