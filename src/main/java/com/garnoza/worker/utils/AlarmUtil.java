/*
 * Schedules a one-shot wake-up alarm that broadcasts the given intent at an absolute wall-clock
 * time in milliseconds.
 */
package com.garnoza.worker.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 闹钟：到时间发出给定广播
 */
public class AlarmUtil {

    /**
     * @param time 提醒时间（毫秒）
     * @param id   区分不同闹钟的请求码
     */
    public static void controlAlarm(Context context, long time, long id, Intent intent) {
        // The id becomes the request code after a cast to int. Scheduling again with the same id
        // and an equal intent reuses this PendingIntent, so the earlier alarm is replaced rather
        // than added.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }
}
