/*
 * Converts between epoch timestamps and formatted text, and opens date or time pickers that write
 * the chosen value into a TextView in 年月日 or 时分 form. paserTime takes milliseconds but
 * getTimestamp returns seconds, so a value from one must be multiplied by 1000 before it goes into
 * the other.
 */
package com.garnoza.worker.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式与日期、时间选择
 */
public class DateUtils {

    /** 毫秒时间戳 → 文本 */
    public static String paserTime(String time, String pattern) {
        // A non-numeric string makes Long.parseLong throw NumberFormatException, which is not
        // caught here.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(time)));
    }

    /** 文本 → 秒时间戳；无法解析时为 0 */
    public static int getTimestamp(String date, String pattern) {
        try {
            // The milliseconds are divided by 1000, which drops any fraction of a second, and are
            // then narrowed to int.
            return (int) (new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 选择日期，写成 yyyy年MM月dd日 */
    public static void showDatePickerDialog(Activity activity, int themeResId, final TextView tv, Calendar calendar, TextView tvTime) {
        new DatePickerDialog(activity, themeResId, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month is zero-based, so 0 is written as 01 and 11 as 12.
                tv.setText(String.format(Locale.CHINA, "%d年%02d月%02d日", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** 选择时间，写成 HH时mm分 */
    public static void showTimePickerDialog(Activity activity, int themeResId, final TextView tv, Calendar calendar, String date) {
        new TimePickerDialog(activity, themeResId, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Both fields are zero-padded, so hour 9 and minute 5 read 09时05分; the last
                // constructor argument selects the 24-hour clock.
                tv.setText(String.format(Locale.CHINA, "%02d时%02d分", hourOfDay, minute));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }
}
