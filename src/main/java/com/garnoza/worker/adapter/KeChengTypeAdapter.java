/*
 * Shows a list of HuoLiFristBean.DataBean names, highlighting only the row whose position equals a
 * stored index. The caller picks the highlighted row through the constructor and later through
 * setcount, which redraws the list. A count outside the list range, such as -1, leaves every row
 * unhighlighted.
 */
package com.garnoza.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnoza.worker.R;
import com.garnoza.worker.bean.HuoLiFristBean;

import java.util.List;

//课程数据
public class KeChengTypeAdapter extends BaseAdapter {
	private List<HuoLiFristBean.DataBean> list;
	private Context context;
	/**
	 * Position of the highlighted row; it is compared directly with each position in getView.
	 */
	private int count;

	public KeChengTypeAdapter(Context context, List<HuoLiFristBean.DataBean> list, int count) {
		this.context = context;
		this.list = list;
		this.count = count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mgv_news, parent, false);
			holder = new ViewHolder();
			holder.tvname = convertView
					.findViewById(R.id.tvname);
			holder.tvyishi = convertView
					.findViewById(R.id.tvyishi);
			holder.llyishi = (LinearLayout) convertView.findViewById(R.id.llyishi);
			convertView.setTag(holder);
			// 缓存convertView
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The matching row gets the ff8b3a color on both the tvyishi background and the name text,
		// while every other row is reset to white and text_color. Resetting in the else branch
		// stops a recycled row from keeping the highlight.
		if (count==position){
			holder.tvyishi.setBackgroundResource(R.color.ff8b3a);
			holder.tvname.setTextColor(context.getResources().getColor(R.color.ff8b3a));
		}else{

			holder.tvyishi.setBackgroundResource(R.color.white);
			holder.tvname.setTextColor(context.getResources().getColor(R.color.text_color));
		}

		holder.tvname.setText(list.get(position).getName());

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	/**
	 * Moves the highlight to a new position. notifyDataSetChanged makes the list rebind its
	 * visible rows, so the old row loses the highlight and the new one gains it; for example,
	 * going from 0 to 2 restyles both rows.
	 */
	public void setcount(int count){
		this.count=count;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	private class ViewHolder {
		TextView tvname;
		TextView tvyishi;
		LinearLayout llyishi;
	}
}
