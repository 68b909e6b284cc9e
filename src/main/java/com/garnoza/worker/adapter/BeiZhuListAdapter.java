/*
 * Shows each remark's text and time in item_bei_zhu rows.
 */
package com.garnoza.worker.adapter;

import android.content.Context;
import android.view.View;

import com.garnoza.worker.R;
import com.garnoza.worker.entity.BeiZhuListEntity;
import com.garnoza.worker.utils.DateUtils;

import java.util.List;

/**
 * 工单备注记录
 */
public class BeiZhuListAdapter extends BeanListAdapter<BeiZhuListEntity.DataBean> {

    public BeiZhuListAdapter(Context context, List<BeiZhuListEntity.DataBean> list) {
        super(context, list, R.layout.item_bei_zhu);
    }

    @Override
    protected void bind(View row, BeiZhuListEntity.DataBean bean, int position) {
        text(row, R.id.tvContent).setText(bean.getContent());
        // getTime() is multiplied by 1000 and turned into a string before DateUtils.paserTime gets
        // it along with the pattern; a time of 60 becomes "60000".
        text(row, R.id.tvTime).setText(DateUtils.paserTime(bean.getTime() * 1000 + "", "yyyy-MM-dd HH:mm"));
    }
}
