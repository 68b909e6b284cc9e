/*
 * Fills a list with six identical rows inflated from item_biaoxiu_shichang, none of them bound to
 * any data. Each new row is tagged with an empty holder so that recycled rows follow the usual
 * holder pattern, and getItem returns the row position boxed as a Long.
 */
package com.garnoza.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garnoza.worker.R;

public class BiaoxiuShiChangAdapter extends BaseAdapter{
    private Context mContext;

    public BiaoxiuShiChangAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // The row count is fixed at six, so the list length changes only by editing this value.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return getItemId(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_biaoxiu_shichang, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    private class ViewHolder {
    }
}
