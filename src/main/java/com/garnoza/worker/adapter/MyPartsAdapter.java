/*
 * Shows each part's name, count and amount in item_my_parts rows.
 */
package com.garnoza.worker.adapter;

import android.content.Context;
import android.view.View;

import com.garnoza.worker.R;
import com.garnoza.worker.bean.WoDePeiJianBean;
import com.garnoza.worker.utils.StringUtil;

import java.util.List;

/**
 * 我的配件
 */
public class MyPartsAdapter extends BeanListAdapter<WoDePeiJianBean.DataBean> {

    public MyPartsAdapter(Context context, List<WoDePeiJianBean.DataBean> list) {
        super(context, list, R.layout.item_my_parts);
    }

    @Override
    protected void bind(View row, WoDePeiJianBean.DataBean bean, int position) {
        text(row, R.id.tvName).setText(bean.getParts_name());
        // A num of 3 shows as "x3"; the concatenation also keeps setText from reading it as a
        // resource id.
        text(row, R.id.tvNum).setText("x" + bean.getNum());
        // The store value goes through StringUtil.doubleMoney before "元" is appended.
        text(row, R.id.tvStore).setText(StringUtil.doubleMoney(bean.getStore()) + "元");
    }
}
