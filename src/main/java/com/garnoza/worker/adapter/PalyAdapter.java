/*
 * Puts each video's title into an item_paly row.
 */
package com.garnoza.worker.adapter;

import android.content.Context;
import android.view.View;

import com.garnoza.worker.R;
import com.garnoza.worker.bean.PlayBean;

import java.util.List;

/**
 * 视频列表
 */
public class PalyAdapter extends BeanListAdapter<PlayBean.DataBean> {

    public PalyAdapter(Context context, List<PlayBean.DataBean> list) {
        super(context, list, R.layout.item_paly);
    }

    @Override
    protected void bind(View row, PlayBean.DataBean bean, int position) {
        // Only the title is bound; video_url stays in the bean, reachable through getItem.
        text(row, R.id.tvTitle).setText(bean.getTitle());
    }
}
