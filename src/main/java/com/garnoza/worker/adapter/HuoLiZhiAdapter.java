/*
 * Lists workers with their fire values in item_huo_li_zhi rows, numbered by position.
 */
package com.garnoza.worker.adapter;

import android.content.Context;
import android.view.View;

import com.garnoza.worker.R;
import com.garnoza.worker.bean.HuoLiBean;

import java.util.List;

/**
 * 活力值排名
 */
public class HuoLiZhiAdapter extends BeanListAdapter<HuoLiBean.DataBean.WorkerFireBean> {

    public HuoLiZhiAdapter(Context context, List<HuoLiBean.DataBean.WorkerFireBean> list) {
        super(context, list, R.layout.item_huo_li_zhi);
    }

    @Override
    protected void bind(View row, HuoLiBean.DataBean.WorkerFireBean bean, int position) {
        // The rank comes from the row position, not from the bean, so position 0 shows "1".
        // String.valueOf is needed because setText(int) would look up a string resource.
        text(row, R.id.tvSort).setText(String.valueOf(position + 1));
        text(row, R.id.tvName).setText(bean.getMname());
        text(row, R.id.tvFire).setText(String.valueOf(bean.getMasterFire()));
    }
}
