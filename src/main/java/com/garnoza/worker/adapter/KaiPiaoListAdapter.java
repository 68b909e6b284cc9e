/*
 * Fills item_kai_piao rows with each invoice record's title, amount and creation time.
 */
package com.garnoza.worker.adapter;

import android.content.Context;
import android.view.View;

import com.garnoza.worker.R;
import com.garnoza.worker.bean.KaiPiaoJinEEntity;

import java.util.List;

/**
 * 开票金额
 */
public class KaiPiaoListAdapter extends BeanListAdapter<KaiPiaoJinEEntity.DataBean> {

    public KaiPiaoListAdapter(Context context, List<KaiPiaoJinEEntity.DataBean> list) {
        super(context, list, R.layout.item_kai_piao);
    }

    @Override
    protected void bind(View row, KaiPiaoJinEEntity.DataBean bean, int position) {
        text(row, R.id.tvTitle).setText(bean.getTitle());
        // money is a string and is shown as received with "元" appended, so "12.5" shows as
        // "12.5元"; no rounding happens here.
        text(row, R.id.tvMoney).setText(bean.getMoney() + "元");
        text(row, R.id.tvTime).setText(bean.getCreate_time());
    }
}
