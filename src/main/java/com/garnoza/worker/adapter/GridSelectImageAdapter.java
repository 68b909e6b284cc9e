/*
 * Shows the chosen images in a grid, with a trailing add cell while fewer than maxNum images are
 * present. Each path is loaded with Glide, either as a URL or as a local file, and the add cell
 * shows a fixed drawable.
 */
package com.garnoza.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garnoza.worker.R;

import java.io.File;
import java.util.ArrayList;

public class GridSelectImageAdapter extends BaseAdapter {
    int maxNum;
    ArrayList<String> imgPaths;
    private LayoutInflater inflater;
    private Context mContext;

    public GridSelectImageAdapter(Context context, ArrayList<String> imgPaths, int maxNum) {
        this.imgPaths = imgPaths;
        this.mContext = context;
        this.maxNum = maxNum;
        inflater = LayoutInflater.from(mContext);
    }

    public int getMaxNum() {
        return maxNum;
    }

    /**
     * The grid picks up the new limit only after the caller calls notifyDataSetChanged.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    @Override
    public int getCount() {
        // Example: maxNum 9 with 3 paths gives 4 cells, the last being the add cell. With 9 or
        // more paths there are exactly 9 cells, so paths past the limit are never shown.
        if (imgPaths.size() < maxNum) {
            return imgPaths.size() + 1;
        } else {
            return maxNum;
        }
    }

    @Override
    public Object getItem(int position) {
        // the trailing "add" cell has no path
        return position < imgPaths.size() ? imgPaths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_selected, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imgSelected = (ImageView) convertView.findViewById(R.id.img_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (position < imgPaths.size()) {
            // Any path containing "http" is loaded as a URL and all others as files; the 0.1
            // thumbnail shows a tenth-size preview while the full image loads.
            if (imgPaths.get(position).contains("http")) {
                Glide.with(mContext)
                        .load(imgPaths.get(position))
                        .thumbnail(0.1f)
                        .into(viewHolder.imgSelected);
            } else {
                Glide.with(mContext)
                        .load(new File(imgPaths.get(position)))
                        .thumbnail(0.1f)
                        .into(viewHolder.imgSelected);
            }
        }else if(position==imgPaths.size()){
            // Only the cell at index size, which exists only below the limit, shows the add icon.
            Glide.with(mContext)
                    .load(R.mipmap.dongtai_put)
                    .into(viewHolder.imgSelected);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imgSelected;
    }
}
