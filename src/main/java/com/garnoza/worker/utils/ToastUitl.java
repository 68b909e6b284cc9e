/*
 * Shows toasts through one shared Toast built from the application context, so each new call
 * replaces the text and duration of the same toast instead of queuing another one. Text can come
 * from a CharSequence or a string resource id.
 */
package com.garnoza.worker.utils;

import android.content.Context;
import android.widget.Toast;

import com.garnoza.worker.base.BaseApplication;

/**
 * @desc Toast统一管理类
 */

public class ToastUitl {

    private static Toast toast;

    private static Toast initToast(CharSequence text, int duration) {
        // The first call creates the toast; later calls reuse it, so a toast still on screen is
        // updated in place.
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getApplication().getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        return toast;
    }

    // 带字符串内容toast，显示时长较短
    public static void showShort(CharSequence text) {
        initToast(text, Toast.LENGTH_SHORT).show();
    }

    // 带字符串资源id的toast，显示时长较短
    public static void showShort(int resId) {
        CharSequence text =  BaseApplication.getApplication().getApplicationContext().getResources().getText(resId);
        initToast(text, Toast.LENGTH_SHORT).show();
    }

    // 带字符串内容的toast，显示时长较长
    public static void showLong(CharSequence text) {
        initToast(text, Toast.LENGTH_LONG).show();
    }

    // 带资源文件id的toast，显示时长较长
    public static void showLong(int resId) {
        CharSequence text =  BaseApplication.getApplication().getApplicationContext().getResources().getText(resId);
        initToast(text, Toast.LENGTH_LONG).show();
    }

    // 带字符串内容、显示时长的toast
    public static void show(CharSequence text, int duration) {
        initToast(text, duration).show();
    }

    public static void show(String str) {
        showShort(str);
    }

    // 带资源文件id、显示时长的toast
    public static void show(Context context, int resId, int duration) {
        // The given context is used only to look up the text; the toast itself still comes from
        // the shared instance.
        CharSequence text = context.getResources().getText(resId);
        initToast(text, duration).show();
    }


}
