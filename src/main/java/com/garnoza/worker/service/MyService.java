/*
 * Runs as a foreground service with an ongoing notification, and tapping the notification opens
 * NotificationActivity. Each start command rebuilds the notification and calls startForeground
 * again. START_STICKY asks the system to recreate the service after it is killed.
 */
package com.garnoza.worker.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.garnoza.worker.R;
import com.garnoza.worker.ui.NotificationActivity;

/**
 * 前台保活服务：常驻通知，点击回到应用
 */
public class MyService extends Service {

    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Channels exist only from Android O, and there the builder's "chat" id must match a
        // created channel. Creating it again on a later start does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("chat", "任务消息", NotificationManager.IMPORTANCE_HIGH));
        }
        // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent, and FLAG_IMMUTABLE
        // stops whoever fires it from altering the intent.
        PendingIntent open = PendingIntent.getActivity(this, 0,
                new Intent(this, NotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setOngoing keeps the notification from being swiped away while the service runs.
        Notification notification = new NotificationCompat.Builder(this, "chat")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("师傅端正在运行")
                .setContentText("点击返回应用")
                .setContentIntent(open)
                .setOngoing(true)
                .build();
        // Reusing NOTIFICATION_ID on each start replaces the notification rather than adding
        // another one.
        startForeground(NOTIFICATION_ID, notification);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means a client that binds to this service gets no interface.
        return null;
    }
}
