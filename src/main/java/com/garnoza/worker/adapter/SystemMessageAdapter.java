/*
 * Binds each system message's title and unread marker into an item_system_message row.
 */
package com.garnoza.worker.adapter;

import android.content.Context;
import android.view.View;

import com.garnoza.worker.R;
import com.garnoza.worker.bean.SystenMessageBean;

import java.util.List;

/**
 * 系统消息：未读的标红点
 */
public class SystemMessageAdapter extends BeanListAdapter<SystenMessageBean.DataBean> {

    public SystemMessageAdapter(Context context, List<SystenMessageBean.DataBean> list) {
        super(context, list, R.layout.item_system_message);
    }

    @Override
    protected void bind(View row, SystenMessageBean.DataBean bean, int position) {
        text(row, R.id.tvTitle).setText(bean.getTitle());
        // Both branches set visibility because rows are reused: a row that showed the dot must
        // hide it when rebound to a message whose is_show is false.
        text(row, R.id.tvRed).setVisibility(bean.isIs_show() ? View.VISIBLE : View.GONE);
    }
}
