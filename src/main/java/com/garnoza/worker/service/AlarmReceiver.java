/*
 * On the BROADCAST_ALARM action, opens TongZhiActivity and forwards the INFO string extra; every
 * other action is ignored.
 */
package com.garnoza.worker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnoza.worker.ui.TongZhiActivity;

/**
 * 闹钟到时：打开提醒页
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Putting the constant first means a null action gives false instead of throwing.
        if ("BROADCAST_ALARM".equals(intent.getAction())) {
            // NEW_TASK is needed because a receiver's context is not an Activity.
            context.startActivity(new Intent(context, TongZhiActivity.class)
                    .putExtra("INFO", intent.getStringExtra("INFO"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
