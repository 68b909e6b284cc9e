/*
 * Binds a caller-supplied list of work orders to item_gongdan rows. Each row shows an order-type
 * tag taken from order_sort, the source and brand, the address, the product with its quantity, a
 * reminder line and a status badge. The reminder line is worked out from the bell time in Unix
 * seconds against the current clock, and the badge comes from work_order_status. The status switch
 * runs after the reminder block, so it can overwrite the reminder for some statuses. View lookups
 * are cached per row in a holder stored in the view's tag.
 */
package com.garnoza.worker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnoza.worker.R;
import com.garnoza.worker.entity.GongDanListEntity;

import java.util.List;

/**
 * 工单列表Adapter
 **/
public class GongDanAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is kept by reference, so changes the caller makes to it show up after
     * notifyDataSetChanged.
     */
    private List<GongDanListEntity.DataBean.WorkOrderListBean> list;
    private int time;
    public GongDanAdapter(Context context, List<GongDanListEntity.DataBean.WorkOrderListBean> list, int time) {
        mContext = context;
        this.list=list;
        this.time=time;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list shows no rows.
        return list.size();
    }

    @Override
    public GongDanListEntity.DataBean.WorkOrderListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The views are looked up only once per inflated row and cached in the tag, so
            // recycled rows skip findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gongdan, parent, false);
            holder = new ViewHolder();
            holder.tv1 = convertView.findViewById(R.id.tv1);
            holder.tv2 = convertView.findViewById(R.id.tv2);
            holder.tv3 = convertView.findViewById(R.id.tv3);
            holder.tv4 = convertView.findViewById(R.id.tv4);
            holder.tv5 = convertView.findViewById(R.id.tv5);
            holder.tvState = convertView.findViewById(R.id.tvState);
            holder.tvDaoJiSi = convertView.findViewById(R.id.tvDaoJiSi);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Only order_sort 1 gets the accent-coloured platform badge; every other value, including
        // 0, is labelled as a factory order.
        if (1 == list.get(position).getOrder_sort()) {
            holder.tv1.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            holder.tv1.setBackgroundResource(R.drawable.zhuse_bg);
            holder.tv1.setText("平台单");
        } else {
            holder.tv1.setTextColor(mContext.getResources().getColor(R.color.ff8b3a));
            holder.tv1.setBackgroundResource(R.drawable.zhuse_bg2);
            holder.tv1.setText("工厂单");
        }

        holder.tv2.setText(list.get(position).getOrder_source() + "-" + list.get(position).getOrder_brand());
        holder.tv3.setText(list.get(position).getAddress());
        // The product name is followed by " *" and the total count, so product X with total 2
        // reads "X *2".
        holder.tv4.setText(list.get(position).getProduct_name() + " *" + list.get(position).getTotal_num());
        // Recycled rows keep their old text and colour, so the neutral prompt is set first. The
        // branches below overwrite it.
        holder.tv5.setTextColor(mContext.getResources().getColor(R.color.text_color_333333));
        holder.tv5.setText("请尽快去服务");
        // Status 4 skips the reminder logic, so those rows keep the neutral prompt set just above.
        if (list.get(position).getWork_order_status()!=4) {
            // A bell time of 0 means no alarm is set, so the neutral prompt is kept.
            if (Integer.valueOf(list.get(position).getBell_time()) == 0 ) {
                holder.tv5.setTextColor(mContext.getResources().getColor(R.color.text_color_333333));
                holder.tv5.setText("请尽快去服务");
            } else if (!TextUtils.isEmpty(list.get(position).getBell_time()+"") && ! "0".equals(list.get(position).getBell_time()+"")) {
                // The bell time is compared with the current time in seconds, which gives the
                // seconds left until the alarm.
                int seconds = Integer.valueOf(list.get(position).getBell_time()) - (int) (System.currentTimeMillis() / 1000);
                if (seconds > 0) {
                    // Example: 93780 seconds left gives day1 = 1, hour1 = 7380 / 3600 = 2 and
                    // minute1 = 180 / 60 = 3, which displays as 01天02小时03分钟.
                    int day1 = seconds / (24 * 3600);
                    int hour1 = seconds % (24 * 3600) / 3600;
                    int minute1 = seconds % 3600 / 60;
                    String day = day1 + "";
                    // Each part is zero-padded to two digits, so 3 becomes 03; 10 or more prints
                    // as is.
                    if (day1 < 10) {
                        day = "0" + day1;
                    }
                    String hour = hour1 + "";
                    if (hour1 < 10) {
                        hour = "0" + hour1;
                    }
                    String minute = minute1 + "";
                    if (minute1 < 10) {
                        minute = "0" + minute1;
                    }

                    // The largest non-zero unit picks the format: days, hours and minutes; then
                    // hours and minutes under a day; then minutes only under an hour. So 59
                    // seconds left shows 00分钟.
                    if (day1 > 0) {
                        holder.tv5.setText("距闹钟时间还剩： " + day + "天" + hour + "小时" + minute + "分钟");
                        holder.tv5.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                    } else if (hour1 > 0) {
                        holder.tv5.setText("距闹钟时间还剩： " + hour + "小时" + minute + "分钟");
                        holder.tv5.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                    } else {
                        holder.tv5.setText("距闹钟时间还剩： " + minute + "分钟");
                        holder.tv5.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                    }
                } else if (seconds <= 0) {
                    // Once the bell time is at or before the current time, the line turns red as
                    // overdue.
                    holder.tv5.setText("已超时！请尽快去服务");
                    holder.tv5.setTextColor(mContext.getResources().getColor(R.color.holo_red_light));
                } else {
                    holder.tv5.setTextColor(mContext.getResources().getColor(R.color.text_color_333333));
                    holder.tv5.setText("请尽快去服务");
                }

            } else {
                holder.tv5.setTextColor(mContext.getResources().getColor(R.color.text_color_333333));
                holder.tv5.setText("请尽快去服务");
            }
        }
        // The tvDaoJiSi view is shown only for statuses 12 and 13; hiding it otherwise also clears
        // it on recycled rows.
        if (13 == list.get(position).getWork_order_status()||12== list.get(position).getWork_order_status()) {
            holder.tvDaoJiSi.setVisibility(View.VISIBLE);
        }else{
            holder.tvDaoJiSi.setVisibility(View.GONE);
        }
        // Each case sets both the badge text and the background, so a recycled row never keeps a
        // stale badge.
        switch (list.get(position).getWork_order_status()) {
            case 4:/**未接单**/
                holder.tvState.setText("未接单");
                holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broder);
                break;
            case 5:/**处理中**/
                holder.tvState.setText("处理中");
                holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderlvse);
                break;
            case 6:/**拉修**/
                holder.tvState.setText("拉  修");
                holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderlanse);
                break;
            case 7:/**待配件**/
                holder.tvState.setText("待配件");
                holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderhuangse);
                break;
            case 8:/**已闹铃**/
                // With no bell time set, an alarmed order is shown as overdue on both the badge
                // and the reminder line, and the rest of the case is skipped.
                if (Integer.valueOf(list.get(position).getBell_time()) == 0) {
                    holder.tvState.setText("已超时");
                    holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderhongse2);
                    holder.tv5.setText("已超时！请尽快去服务");
                    holder.tv5.setTextColor(mContext.getResources().getColor(R.color.holo_red_light));
                    break;
                }
                holder.tvState.setText("已闹铃");
                holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderhuise);
                // This is the same countdown as in the reminder block, but when the time has
                // passed the badge also switches to the red overdue style.
                if (!TextUtils.isEmpty(list.get(position).getBell_time()+"") && ! "0".equals(list.get(position).getBell_time()+"")) {
                    int seconds = Integer.valueOf(list.get(position).getBell_time()) - (int) (System.currentTimeMillis() / 1000);
                    if (seconds > 0) {
                        int day1 = seconds / (24 * 3600);
                        int hour1 = seconds % (24 * 3600) / 3600;
                        int minute1 = seconds % 3600 / 60;
                        String day = day1 + "";
                        if (day1 < 10) {
                            day = "0" + day1;
                        }
                        String hour = hour1 + "";
                        if (hour1 < 10) {
                            hour = "0" + hour1;
                        }
                        String minute = minute1 + "";
                        if (minute1 < 10) {
                            minute = "0" + minute1;
                        }

                        if (day1 > 0) {
                            holder.tv5.setText("距闹钟时间还剩： " + day + "天" + hour + "小时" + minute + "分钟");
                            holder.tv5.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                        } else if (hour1 > 0) {
                            holder.tv5.setText("距闹钟时间还剩： " + hour + "小时" + minute + "分钟");
                            holder.tv5.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                        } else {
                            holder.tv5.setText("距闹钟时间还剩： " + minute + "分钟");
                            holder.tv5.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                        }
                    } else if (seconds <= 0) {
                        holder.tv5.setText("已超时！请尽快去服务");
                        holder.tvState.setText("已超时");
                        holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderhongse2);
                        holder.tv5.setTextColor(mContext.getResources().getColor(R.color.holo_red_light));
                    } else {
                        holder.tv5.setTextColor(mContext.getResources().getColor(R.color.text_color_333333));
                        holder.tv5.setText("请尽快去服务");
                    }

                } else {
                    holder.tv5.setTextColor(mContext.getResources().getColor(R.color.text_color_333333));
                    holder.tv5.setText("请尽快去服务");
                }
                break;
            case 9:/**已改约**/
                // This mirrors status 8 with its own badge label and background; the countdown and
                // overdue handling are identical.
                if (Integer.valueOf(list.get(position).getBell_time()) == 0) {
                    holder.tvState.setText("已超时");
                    holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderhongse2);
                    holder.tv5.setText("已超时！请尽快去服务");
                    holder.tv5.setTextColor(mContext.getResources().getColor(R.color.holo_red_light));
                    break;
                }
                holder.tvState.setText("已改约");
                holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderjinse);
                if (!TextUtils.isEmpty(list.get(position).getBell_time()+"") && ! "0".equals(list.get(position).getBell_time()+"")) {
                    int seconds = Integer.valueOf(list.get(position).getBell_time()) - (int) (System.currentTimeMillis() / 1000);
                    if (seconds > 0) {
                        int day1 = seconds / (24 * 3600);
                        int hour1 = seconds % (24 * 3600) / 3600;
                        int minute1 = seconds % 3600 / 60;
                        String day = day1 + "";
                        if (day1 < 10) {
                            day = "0" + day1;
                        }
                        String hour = hour1 + "";
                        if (hour1 < 10) {
                            hour = "0" + hour1;
                        }
                        String minute = minute1 + "";
                        if (minute1 < 10) {
                            minute = "0" + minute1;
                        }

                        if (day1 > 0) {
                            holder.tv5.setText("距闹钟时间还剩： " + day + "天" + hour + "小时" + minute + "分钟");
                            holder.tv5.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                        } else if (hour1 > 0) {
                            holder.tv5.setText("距闹钟时间还剩： " + hour + "小时" + minute + "分钟");
                            holder.tv5.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                        } else {
                            holder.tv5.setText("距闹钟时间还剩： " + minute + "分钟");
                            holder.tv5.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                        }
                    } else if (seconds <= 0) {
                        holder.tv5.setText("已超时！请尽快去服务");
                        holder.tvState.setText("已超时");
                        holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderhongse2);
                        holder.tv5.setTextColor(mContext.getResources().getColor(R.color.holo_red_light));
                    } else {
                        holder.tv5.setTextColor(mContext.getResources().getColor(R.color.text_color_333333));
                        holder.tv5.setText("请尽快去服务");
                    }

                } else {
                    holder.tv5.setTextColor(mContext.getResources().getColor(R.color.text_color_333333));
                    holder.tv5.setText("请尽快去服务");
                }
                break;
            case 10:/**无法联系**/
                holder.tvState.setText("无法联系");
                holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderlvse4);
                break;
            case 11:/**机器保内**/
                holder.tvState.setText("机器保内");
                holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderlvse2);
                break;
            case 12:/**待验证**/
                holder.tvState.setText("待验证");
                holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderhongse);
                break;
            case 13:/**已支付**/
                holder.tvState.setText("已支付");
                holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderlvse3);
                break;
            case 14:/**未完成**/
                holder.tvState.setText("未完成");
                holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderlvse2);
                break;
            case 15:/**已完成**/
                holder.tvState.setText("已完成");
                holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderlvse3);
                break;
            case 16:/**已取消**/
                holder.tvState.setText("已取消");
                holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderlvse2);
                break;
            case 17:/**已签到**/
                // sign_time is taken as Unix seconds, and once more than 7200 seconds have passed
                // since sign-in the badge becomes a timeout warning. Example: sign-in at 1000 and
                // now at 8201 gives 8200 < 8201, so the warning shows.
                if((list.get(position).getSign_time()+3600*2)<System.currentTimeMillis()/1000){/**超时预警**/
                    holder.tvState.setText("超时预警");
                    holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderlvse2);
                    break;
                }
                holder.tvState.setText("已签到");
                holder.tvState.setBackgroundResource(R.drawable.shape_gongdan_broderhongse2);
                break;
            // Unknown statuses get an empty badge on a transparent background, so a recycled row
            // does not keep an old label.
            default:
                holder.tvState.setText("");
                holder.tvState.setBackgroundResource(R.color.tranface);
                break;
        }
        return convertView;
    }

    /**
     * Caches the row's text views. In order, tv1 to tv5 hold the order-type tag, the source and
     * brand, the address, the product with its quantity, and the reminder line.
     */
    private class ViewHolder {
        TextView tv1,tv2,tv3,tv4,tv5,tvState,tvDaoJiSi;
    }
}
