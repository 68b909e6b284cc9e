/*
 * Shows a three-column date picker in a transparent-styled dialog and hands the chosen strings to
 * listeners supplied by the caller. The constructor's type picks the first column: 1 gives every
 * year from 1950 up to the current year, and 2 gives the current year and the next. The second and
 * third columns always hold 1–12 and 1–31. onCreate reads the current date, has init build the
 * year array, fills the pickers and preselects today's month and day. Both listeners must be set
 * through the chained setters before a button is tapped, because onClick calls them without a null
 * check.
 */
package com.garnoza.worker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garnoza.worker.R;

import java.util.Calendar;

public class SelectTimeDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = "picker";
    private NumberPickerView mNumberPickerShi;
    private NumberPickerView mNumberPickerTing;
    private NumberPickerView mNumberPickerWei;
    private TextView btnCancle;
    private TextView btn_yes;
    private TextView tv_title;
    private SelectTimeDialog.OnCancleListener mOnCancleListener;
    private SelectTimeDialog.OnYesListener mOnyesListener;
    private String[] ages;
    private String[] years;
    /**
     * Shown as-is in the second column, where index i holds month i+1, so index 0 is "1".
     */
    private String[] months = {"1","2","3","4","5","6","7","8","9","10","11","12",};
    /**
     * Shown in the third column whatever month is chosen; index i holds day i+1, so "31" sits at
     * index 30.
     */
    private String[] days = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18"
            ,"19","20","21","22","23","24","25","26","27","28","29","30","31",};
    private Context mContext;
    /**
     * Read by both init and onCreate; only the values 1 and 2 fill and title the first column.
     */
    private int type;
    public SelectTimeDialog(Context context,int type) {
        super(context, R.style.Transparent);
        this.mContext = context;
        this.type = type;
    }
    public interface OnCancleListener{
        void onClick(SelectTimeDialog selectTimeDialog);
    }
    public interface OnYesListener{
        void onClick(SelectTimeDialog selectTimeDialog,String year,String month,String day);
    }
    /**
     * Builds the first column's strings from the year passed in. For type 1 and a current year Y
     * the array has Y-1949 entries running from "1950" to Y, so a year 75 after 1950 gives 76
     * entries. For type 2 it has two entries, Y and Y+1. Any other type leaves both arrays null.
     */
    private void init(int year){
        if(type == 1){
            ages = new String[year-1950+1];
            for (int i = 0 ;i<ages.length;i++){
                ages[i] = (i+1950)+"";
            }
        }else if(type == 2){
            years = new String[2];
            for (int i = 0 ;i<years.length;i++){
                years[i] = (year+i)+"";
            }
        }
    }
    /**
     * 显示的文本
     */
    private String[] mDisplayValues;

    /**
     * 获取显示的文本
     *
     * @return
     */
    public String[] getmDisplayValues() {
        return mDisplayValues;
    }

    /**
     * 设置显示文本
     * @param mDisplayValues
     * @return
     */
    public SelectTimeDialog setmDisplayValues(String[] mDisplayValues) {
        this.mDisplayValues = mDisplayValues;
        return this;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_time);
        mNumberPickerShi = findViewById(R.id.picker_shi);
        mNumberPickerTing = findViewById(R.id.picker_ting);
        mNumberPickerWei = findViewById(R.id.picker_wei);
        tv_title = findViewById(R.id.tv_title);
        setCanceledOnTouchOutside(true);
        btnCancle = findViewById(R.id.btn_cancle);
        btn_yes = findViewById(R.id.btn_yes);
        btnCancle.setOnClickListener(this);
        btn_yes.setOnClickListener(this);
        Calendar a=Calendar.getInstance(); //当前时间
        int yearTime=a.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the month as displayed; the later
        // setValue subtracts 1 again to turn it back into a picker index.
        int monthTime=a.get(Calendar.MONTH)+1;
        int dayTime=a.get(Calendar.DAY_OF_MONTH);
        Log.e("---",yearTime+"    "+monthTime+"    "+dayTime+"    "+mNumberPickerShi.getMaxValue()+"    "+mNumberPickerTing.getMaxValue()+"    "+mNumberPickerWei.getMaxValue());
        // Must run before the pickers are filled, because ages and years stay null until init
        // builds them.
        init(yearTime);
        if(type == 1){
            mNumberPickerShi.setDisplayedValues(ages);
            mNumberPickerShi.setMinValue(0);
            mNumberPickerShi.setMaxValue(ages.length-1);
            // Starts on the last index, which is the current year.
            mNumberPickerShi.setValue(ages.length-1);
            tv_title.setText("请选择登记日期");
        }else if(type == 2){
            mNumberPickerShi.setDisplayedValues(years);
            mNumberPickerShi.setMinValue(0);

            mNumberPickerShi.setMaxValue(years.length-1);
            // Starts on index 0, the current year, with the next year one step away.
            mNumberPickerShi.setValue(0);
            tv_title.setText("请选择服务时间");
        }
        mNumberPickerTing.setDisplayedValues(months);
        mNumberPickerTing.setMinValue(0);
        mNumberPickerTing.setMaxValue(months.length-1);
        mNumberPickerWei.setDisplayedValues(days);
        mNumberPickerWei.setMinValue(0);
        mNumberPickerWei.setMaxValue(days.length-1);
        // Preselects today's date: month m sits at index m-1 and day d at index d-1, so day 31
        // lands on index 30.
        mNumberPickerTing.setValue(monthTime-1);
        mNumberPickerWei.setValue(dayTime-1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancle:{
                mOnCancleListener.onClick(this);
                break;
            }
            case R.id.btn_yes:{
                // Passes the three strings from getContentByCurrValue in column order, as year,
                // month and day.
                mOnyesListener.onClick(this,mNumberPickerShi.getContentByCurrValue(),mNumberPickerTing.getContentByCurrValue(),mNumberPickerWei.getContentByCurrValue());
                break;
            }
        }
    }

    /**
     * 设置取消按钮的点击事件
     * @param listener
     * @return
     */
    public SelectTimeDialog setCancleListener(SelectTimeDialog.OnCancleListener listener){
        // Stored for the cancel button; it returns this for chaining.
        this.mOnCancleListener = listener;
        return this;
    }
    public SelectTimeDialog setYesListener(SelectTimeDialog.OnYesListener listener){
        this.mOnyesListener = listener;
        return this;
    }
}
