/*
 * Supplies a grid with one text cell per PriceListEntity.DataBean, using the item_selected_7text
 * layout and marking each cell plain or highlighted by its state. The list comes from the caller
 * by reference, so the grid must be refreshed after that list changes.
 */
package com.garnoza.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnoza.worker.R;
import com.garnoza.worker.entity.PriceListEntity;

import java.util.List;

/**
 * Gridview适配器
 */
public class GridSelectText7Adapter extends BaseAdapter {
    private List<PriceListEntity.DataBean> imgPaths;
    private LayoutInflater inflater;
    private Context mContext;

    public GridSelectText7Adapter(Context mContext, List<PriceListEntity.DataBean> imgPaths) {
        this.imgPaths = imgPaths;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return imgPaths.size();
    }

    @Override
    public PriceListEntity.DataBean getItem(int position) {
        return imgPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Cells are inflated only when the grid offers no recycled view; the TextView reference is
        // cached in the tag, so reused cells go straight to binding.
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
        // A state of 0 uses the normal grey text and background, and every other state uses the
        // accent pressed pair. Because both branches set both properties, styling from an earlier
        // item cannot linger on a recycled cell.
        if (imgPaths.get(position).getState()==0){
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
