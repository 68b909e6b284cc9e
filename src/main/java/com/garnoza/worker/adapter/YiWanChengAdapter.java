/*
 * Binds a list of finished work orders to list rows and turns each order's state codes into
 * labels, colours and visibility, while two buttons open a web page in FaPiaoBaoXiaoActivity for
 * material reimbursement or an invoice request. getView inflates or reuses a row, keeps its child
 * views in a ViewHolder tag, and then rebinds every field from the DataBean at that position. The
 * material reimbursement button has a 24-hour window, measured in epoch seconds from complete_time
 * (never applied) or expense_report_uptime (rejected). The label shows the remaining time and the
 * click handler checks the same deadline again. The click handlers read the shared list when
 * tapped, not when the row was bound.
 */
package com.garnoza.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnoza.worker.R;
import com.garnoza.worker.bean.WanChengDanBean;
import com.garnoza.worker.config.API;
import com.garnoza.worker.ui.FaPiaoBaoXiaoActivity;
import com.garnoza.worker.utils.DateUtils;

import java.util.List;

public class YiWanChengAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is held by reference, so the adapter sees any later changes to it, both
     * while binding and when a button is clicked.
     */
    private List<WanChengDanBean.DataBean> list;
    private String type;

    /**
     * The list must not be null, because getCount calls size() on it straight away.
     */
    public YiWanChengAdapter(Context mContext, List<WanChengDanBean.DataBean> list, String type) {
        this.mContext = mContext;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public WanChengDanBean.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it does not stay with an order if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only when a row is first inflated, then cached in the tag and
        // reused through getTag on later calls.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_yiwancheng, parent, false);
            holder = new ViewHolder();
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
            holder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
            holder.tv6 = (TextView) convertView.findViewById(R.id.tv6);
            holder.tv7 = (TextView) convertView.findViewById(R.id.tv7);
            holder.tv8 = (TextView) convertView.findViewById(R.id.tv8);
            holder.tv9 = (TextView) convertView.findViewById(R.id.tv9);
            holder.tvcailiaobaoxiao = (TextView) convertView.findViewById(R.id.tvcailiaobaoxiao);
            holder.tvshenqingfapiao = (TextView) convertView.findViewById(R.id.tvshenqingfapiao);
            holder.llShow = (LinearLayout) convertView.findViewById(R.id.llShow);

            holder.tv10 = (TextView) convertView.findViewById(R.id.tv10);
            holder.llbaoxiaojine = (LinearLayout) convertView.findViewById(R.id.llbaoxiaojine);
            holder.tv11 = (TextView) convertView.findViewById(R.id.tv11);
            holder.llbaoxiaojinestate = (LinearLayout) convertView.findViewById(R.id.llbaoxiaojinestate);

            holder.tv12 = (TextView) convertView.findViewById(R.id.tv12);
            holder.llfapiaostate = (LinearLayout) convertView.findViewById(R.id.llfapiaostate);

            holder.tv13 = (TextView) convertView.findViewById(R.id.tv13);
            holder.tvshenqingtuikuan = (TextView) convertView.findViewById(R.id.tvshenqingtuikuan);
            holder.lltuikuanstate = (LinearLayout) convertView.findViewById(R.id.lltuikuanstate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //领料报销提交
        holder.tvcailiaobaoxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check uses state -1 (never applied), so the window starts at complete_time;
                // the time is taken when the button is tapped, so an expired window opens nothing
                // even if the label still shows time left.
                if (list.get(position).getExpense_report_state() == -1) {
                    // Epoch milliseconds are divided to seconds, because the bean's timestamps are
                    // compared as seconds with 24*60*60 = 86400 added.
                    int matelTime = (int) (System.currentTimeMillis() / 1000);
                    // The test is a strict less-than, so a tap at exactly complete_time + 86400
                    // does nothing, while the label code treats that same moment as not yet timed
                    // out.
                    if (matelTime < (list.get(position).getComplete_time() + (24 * 60 * 60))) {
                        Intent intent = new Intent(mContext, FaPiaoBaoXiaoActivity.class);
                        intent.putExtra("STRURL", API.HTTPTP + "/jxhfx/#/pages/member/cailiaobaoxiao");
                        // STATE 1 marks the material reimbursement page; the invoice button sends
                        // STATE 2 with the same ID extra.
                        intent.putExtra("STATE", 1);
                        intent.putExtra("ID", list.get(position).getId() + "");
                        mContext.startActivity(intent);
                    }
                } else if (list.get(position).getExpense_report_state() == 2) {
                    int matelTime = (int) (System.currentTimeMillis() / 1000);
                    // For a rejected claim (state 2), the 24-hour window restarts from
                    // expense_report_uptime instead of complete_time.
                    if (matelTime < (list.get(position).getExpense_report_uptime() + (24 * 60 * 60))) {
                        Intent intent = new Intent(mContext, FaPiaoBaoXiaoActivity.class);
                        intent.putExtra("STRURL", API.HTTPTP + "/jxhfx/#/pages/member/cailiaobaoxiao");
                        intent.putExtra("STATE", 1);
                        intent.putExtra("ID", list.get(position).getId() + "");
                        mContext.startActivity(intent);
                    }
                }

            }
        });

        //申请发票提交
        holder.tvshenqingfapiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invoice requests have no time limit: only state -1 (not applied) or 2 (rejected)
                // opens the page, and taps in states 0 and 1 are ignored.
                if (list.get(position).getInvoice_state() == -1 || list.get(position).getInvoice_state() == 2) {
                    Intent intent = new Intent(mContext, FaPiaoBaoXiaoActivity.class);
                    intent.putExtra("STRURL", API.HTTPTP + "/jxhfx/#/pages/member/shenqingfapiao");
                    intent.putExtra("STATE", 2);
                    intent.putExtra("ID", list.get(position).getId() + "");
                    mContext.startActivity(intent);
                }
            }
        });
        holder.tv1.setText(list.get(position).getId() + "");
        holder.tv2.setText(list.get(position).getProduct_name());
        holder.tv4.setText(list.get(position).getTotal_amount() + "元");
        // complete_time is stored in seconds, so it is multiplied by 1000 and passed as a
        // millisecond string with the pattern yyyy-MM-dd HH:mm.
        holder.tv5.setText(DateUtils.paserTime(list.get(position).getComplete_time() * 1000 + "", "yyyy-MM-dd HH:mm"));

        // Only status 15 (completed) shows the llShow action area; 16 (cancelled) and any other
        // code hide it, so those rows show no buttons.
        int work_order_status = list.get(position).getWork_order_status();
        if (16 == work_order_status) {
            holder.tv6.setText("已取消");
            holder.llShow.setVisibility(View.GONE);
            holder.tv6.setTextColor(mContext.getResources().getColor(R.color.banner_normal));
        } else if (15 == work_order_status) {
            holder.tv6.setText("已完成");
            holder.llShow.setVisibility(View.VISIBLE);
            holder.tv6.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            holder.llShow.setVisibility(View.GONE);
            holder.tv6.setText("未知状态");
            holder.tv6.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        }
        /**
         * worker_refund_state                          工人申请退款 0审核中，1已退款，2拒绝  -1 未申请
         * invoice_state                                申请发票 0审核中，1已开，2拒绝  -1 未申请
         * expense_report_state                         材料报销  0审核中，1已通过，2拒绝  -1 未申请
         */
        int worker_refund_state = list.get(position).getWorker_refund_state();
        // Each case sets the visibility of both the button and the note row, so a recycled row
        // never keeps the refund note of an earlier order; a code outside -1..2 matches no case
        // and leaves the previous values.
        switch (worker_refund_state) {
            // A refund that was never requested hides the refund button entirely, even though its
            // label and background are still set.
            case -1:
                holder.tvshenqingtuikuan.setText("申请退款");
                holder.tvshenqingtuikuan.setBackgroundResource(R.drawable.yuan_2979ff);
                holder.lltuikuanstate.setVisibility(View.GONE);
                holder.tvshenqingtuikuan.setVisibility(View.GONE);
                break;
            case 0:
                holder.tvshenqingtuikuan.setText("退款审核中");
                holder.tvshenqingtuikuan.setBackgroundResource(R.drawable.yuan_ff9900);
                holder.tvshenqingtuikuan.setVisibility(View.VISIBLE);
                holder.lltuikuanstate.setVisibility(View.GONE);
                break;
            case 1:
                holder.tvshenqingtuikuan.setText("已退款");
                holder.tvshenqingtuikuan.setBackgroundResource(R.drawable.yuan_19be6b);
                holder.tvshenqingtuikuan.setVisibility(View.VISIBLE);
                holder.lltuikuanstate.setVisibility(View.GONE);
                break;
            // Only a refused refund shows lltuikuanstate and fills tv13 with the reviewer's note.
            case 2:
                holder.tvshenqingtuikuan.setText("重新申请退款");
                holder.tvshenqingtuikuan.setBackgroundResource(R.drawable.yuan_fa3534);
                holder.tvshenqingtuikuan.setVisibility(View.VISIBLE);
                holder.lltuikuanstate.setVisibility(View.VISIBLE);
                holder.tv13.setText(list.get(position).getWorker_refund_examine_note());
                break;
        }
        int invoice_state = list.get(position).getInvoice_state();
        // The label and colour follow the invoice state; the failure note row llfapiaostate and
        // tv12 are shown only for a refusal (2).
        switch (invoice_state) {
            case -1:
                holder.tvshenqingfapiao.setText("申请发票");
                holder.tvshenqingfapiao.setBackgroundResource(R.drawable.yuan_2979ff);
                holder.llfapiaostate.setVisibility(View.GONE);
                break;
            case 0:
                holder.tvshenqingfapiao.setText("发票打印中");
                holder.tvshenqingfapiao.setBackgroundResource(R.drawable.yuan_ff9900);
                holder.llfapiaostate.setVisibility(View.GONE);
                break;
            case 1:
                holder.tvshenqingfapiao.setText("发票已开");
                holder.tvshenqingfapiao.setBackgroundResource(R.drawable.yuan_19be6b);
                holder.llfapiaostate.setVisibility(View.GONE);
                break;
            case 2:
                holder.tvshenqingfapiao.setText("重新申请发票");
                holder.tvshenqingfapiao.setBackgroundResource(R.drawable.yuan_fa3534);
                holder.llfapiaostate.setVisibility(View.VISIBLE);
                holder.tv12.setText(list.get(position).getInvoice_examine_note());
                break;
        }
        // Shows the material reimbursement button label, its countdown, the claimed amount and the
        // refusal note, depending on the reimbursement state.
        int expense_report_state = list.get(position).getExpense_report_state();
        /**
         * expense_report_state                                 材料报销  0审核中，1已通过，2拒绝  -1 未申请
         expense_report_money                                  报销金额
         expense_report_uptime                               审核时间，之后24小时内可重新申请
         */
        switch (expense_report_state) {
            case -1:
                // The remaining time is worked out once, while binding, so the countdown text
                // changes only when the row is bound again.
                int matelTime = (int) (System.currentTimeMillis() / 1000);
                // A strict greater-than means that at exactly complete_time + 86400 the label
                // still takes the countdown branch and shows 00:00:00.
                if (matelTime > (list.get(position).getComplete_time() + (24 * 60 * 60))) {
                    holder.tvcailiaobaoxiao.setText("材料报销(已超时)");
                    holder.tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_fa3534);
                } else {
                    // sumTime is the number of seconds left before complete_time + 86400; the else
                    // branch guarantees it is not negative.
                    long sumTime = list.get(position).getComplete_time() + (24 * 60 * 60) - (int) (System.currentTimeMillis() / 1000);
                    long mDay = sumTime / (24 * 60 * 60);
                    // Hours are taken as the remainder within one day, then divided by 3600. For
                    // example, complete_time 1,000,000 and now 1,050,000 give sumTime 36,400, and
                    // 36,400 % 86,400 / 3,600 = 10 hours.
                    long mHour = (sumTime % (24 * 60 * 60)) / (60 * 60);
                    String mHourText = "";
                    // Single-digit hours, minutes and seconds get a leading zero so the label
                    // always reads HH:mm:ss.
                    if (mHour < 10) {
                        mHourText = "0" + mHour;
                    } else {
                        mHourText = mHour + "";
                    }
                    // Continuing the example, 36,400 % 3,600 = 400, and 400 / 60 = 6 minutes,
                    // while 36,400 % 60 = 40 seconds.
                    long mMinute = (sumTime % (60 * 60)) / 60;
                    String mMinuteText = "";
                    if (mMinute < 10) {
                        mMinuteText = "0" + mMinute;
                    } else {
                        mMinuteText = mMinute + "";
                    }
                    long mSecond = sumTime % 60;
                    String mSecondText = "";
                    if (mSecond < 10) {
                        mSecondText = "0" + mSecond;
                    } else {
                        mSecondText = mSecond + "";
                    }
                    // The example builds the text 10:06:40, shown as the label 材料报销(10:06:40) on a
                    // blue background.
                    String timeText = mHourText + ":" + mMinuteText + ":" + mSecondText;
                    holder.tvcailiaobaoxiao.setText("材料报销(" + timeText + ")");
                    holder.tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_2979ff);
                }
                // No claim has been made yet, so the amount and refusal note rows are hidden.
                holder.llbaoxiaojine.setVisibility(View.GONE);
                holder.llbaoxiaojinestate.setVisibility(View.GONE);
                break;
            // While a claim is under review, its amount is shown with the 元 suffix, but the
            // refusal note stays hidden.
            case 0:
                holder.tvcailiaobaoxiao.setText("材料审核中");
                holder.tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_ff9900);
                holder.llbaoxiaojine.setVisibility(View.VISIBLE);
                holder.tv10.setText(list.get(position).getExpense_report_money() + "元");
                holder.llbaoxiaojinestate.setVisibility(View.GONE);
                break;
            case 1:
                // An approved claim clears the button text and keeps the green background, still
                // showing the amount.
                holder.tvcailiaobaoxiao.setText("");
                holder.tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_19be6b);
                holder.llbaoxiaojine.setVisibility(View.VISIBLE);
                holder.tv10.setText(list.get(position).getExpense_report_money() + "元");
                holder.llbaoxiaojinestate.setVisibility(View.GONE);
                break;
            // A refused claim uses the same countdown arithmetic, but anchored at
            // expense_report_uptime. It stays red both before and after timing out, and both the
            // amount and the refusal note are shown.
            case 2:
                int matelTimea = (int) (System.currentTimeMillis() / 1000);
                if (matelTimea > (list.get(position).getExpense_report_uptime() + (24 * 60 * 60))) {
                    holder.tvcailiaobaoxiao.setText("重新申请(已超时)");
                    holder.tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_fa3534);
                } else {
                    long sumTime = list.get(position).getExpense_report_uptime() + (24 * 60 * 60) - (int) (System.currentTimeMillis() / 1000);
                    long mDay = sumTime / (24 * 60 * 60);
                    long mHour = (sumTime % (24 * 60 * 60)) / (60 * 60);
                    String mHourText = "";
                    if (mHour < 10) {
                        mHourText = "0" + mHour;
                    } else {
                        mHourText = mHour + "";
                    }
                    long mMinute = (sumTime % (60 * 60)) / 60;
                    String mMinuteText = "";
                    if (mMinute < 10) {
                        mMinuteText = "0" + mMinute;
                    } else {
                        mMinuteText = mMinute + "";
                    }
                    long mSecond = sumTime % 60;
                    String mSecondText = "";
                    if (mSecond < 10) {
                        mSecondText = "0" + mSecond;
                    } else {
                        mSecondText = mSecond + "";
                    }
                    String timeText = mHourText + ":" + mMinuteText + ":" + mSecondText;
                    holder.tvcailiaobaoxiao.setText("重新申请(" + timeText + ")");
                    holder.tvcailiaobaoxiao.setBackgroundResource(R.drawable.yuan_fa3534);
                }
                holder.llbaoxiaojine.setVisibility(View.VISIBLE);
                holder.tv10.setText(list.get(position).getExpense_report_money() + "元");
                holder.llbaoxiaojinestate.setVisibility(View.VISIBLE);
                holder.tv11.setText(list.get(position).getExpense_report_examine_note());
                break;
        }
        // order_sort 1 is labelled as a platform order with the accent style; every other value is
        // labelled as a factory order with the orange style.
        if (1 == list.get(position).getOrder_sort()) {
            holder.tv8.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            holder.tv8.setBackgroundResource(R.drawable.zhuse_bg);
            holder.tv8.setText("平台单");
        } else {
            holder.tv8.setTextColor(mContext.getResources().getColor(R.color.ff8b3a));
            holder.tv8.setBackgroundResource(R.drawable.zhuse_bg2);
            holder.tv8.setText("工厂单");
        }
        // The source and brand are joined with a hyphen into a single line.
        holder.tv7.setText(list.get(position).getOrder_source() + "-" + list.get(position).getOrder_brand());
        holder.tv9.setText(list.get(position).getAddress());
        return convertView;
    }

    /**
     * Caches one row's child views so that rebinding skips findViewById. Holders are created only
     * in the inflate branch of getView and are stored as the row's tag.
     */
    private class ViewHolder {
        TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12, tv13;
        LinearLayout llShow, llbaoxiaojine, llbaoxiaojinestate, llfapiaostate, lltuikuanstate;
        TextView tvcailiaobaoxiao;
        TextView tvshenqingfapiao;
        TextView tvshenqingtuikuan;
    }
}
