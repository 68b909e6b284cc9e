/*
 * Supplies a grid of text cells for BeiZhuYuanYinBean.DataBean items, styling each cell first by
 * its exact title and then by its state. Four fixed titles override the state entirely: two always
 * get white text on a solid accent fill, and two always get the normal grey style. Items with any
 * other title fall back to the state rule also used by the other grid adapters.
 */
package com.garnoza.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnoza.worker.R;
import com.garnoza.worker.bean.BeiZhuYuanYinBean;

import java.util.List;

/**
 * Gridview适配器
 */
public class GridSelectTextAdapter extends BaseAdapter {
    private List<BeiZhuYuanYinBean.DataBean> imgPaths;
    private LayoutInflater inflater;
    private Context mContext;

    public GridSelectTextAdapter(Context mContext, List<BeiZhuYuanYinBean.DataBean> imgPaths) {
        this.imgPaths = imgPaths;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return imgPaths.size();
    }

    @Override
    public BeiZhuYuanYinBean.DataBean getItem(int position) {
        return imgPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Cells are inflated only when no recycled view is offered; the found TextView is stored
        // in a ViewHolder tag so reused cells skip the lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_selected_7text, parent, false);
            vh = new ViewHolder();
            vh.tvName=convertView.findViewById(R.id.tvName);
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tvName.setText(imgPaths.get(position).getTitle());
        // The title checks run before the state check, so an item titled "去结算" or "签到" stays
        // highlighted even with state 0. Calling equals on the literal means a null title simply
        // matches none of them and falls through to the state rule.
        if ("去结算".equals(imgPaths.get(position).getTitle())){
            vh.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
            vh.tvName.setBackgroundResource(R.color.colorAccent);
        }else if ("签到".equals(imgPaths.get(position).getTitle())){
            vh.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
            vh.tvName.setBackgroundResource(R.color.colorAccent);
        }else if ("定闹钟".equals(imgPaths.get(position).getTitle())){
            vh.tvName.setTextColor(mContext.getResources().getColor(R.color.text_color_424242));
            vh.tvName.setBackgroundResource(R.drawable.shape_order_nornal);
        }else if ("改约".equals(imgPaths.get(position).getTitle())){
            vh.tvName.setTextColor(mContext.getResources().getColor(R.color.text_color_424242));
            vh.tvName.setBackgroundResource(R.drawable.shape_order_nornal);
        }else  if (imgPaths.get(position).getState()==0){
            vh.tvName.setTextColor(mContext.getResources().getColor(R.color.text_color_424242));
            vh.tvName.setBackgroundResource(R.drawable.shape_order_nornal);
        }else {
            vh.tvName.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            vh.tvName.setBackgroundResource(R.drawable.shape_order_press);
        }
        return convertView;

    }

    class ViewHolder{
        TextView tvName;
    }


}
