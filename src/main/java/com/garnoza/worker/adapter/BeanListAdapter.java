/*
 * Base for the list adapters here: it owns the item list and the row layout. It inflates a row
 * only when the ListView has none to reuse, then hands that row, its bean and its position to the
 * subclass's bind.
 */
package com.garnoza.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 列表适配器基类：每行一个 bean，由子类把字段填进行布局
 */
public abstract class BeanListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private List<T> list;
    private int layout;

    /**
     * The list is kept by reference; changes show after notifyDataSetChanged.
     */
    public BeanListAdapter(Context context, List<T> list, int layout) {
        mContext = context;
        this.list = list;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        // The list must not be null; size() is read on every layout pass.
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing false keeps the parent's layout params without attaching the row; the
            // ListView attaches it itself.
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        // Runs for recycled rows too, so bind must set every view it touches, or values from an
        // earlier bean stay visible.
        bind(convertView, list.get(position), position);
        return convertView;
    }

    protected TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    protected abstract void bind(View row, T bean, int position);
}
