/*
 * Shows short toasts from a resource id or a string, optionally placed with a gravity and no
 * offset; each call builds a new Toast.
 */
package com.garnoza.worker.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showInfo(Context cxt, int resId) {
        Toast.makeText(cxt, cxt.getString(resId), Toast.LENGTH_SHORT).show();
    }

    public static void showInfo(Context cxt, int resId, int gravity) {
        Toast toast = Toast.makeText(cxt, cxt.getString(resId), Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * A call like showInfo(cxt, id, 5) picks the gravity overload, not this one, because Java
     * prefers matches without varargs.
     */
    public static void showInfo(Context cxt, int resId, Object... args) {
        Toast.makeText(cxt, cxt.getResources().getString(resId, args), Toast.LENGTH_SHORT).show();
    }

    public static void showInfo(Context cxt, String string) {
        Toast.makeText(cxt, string, Toast.LENGTH_SHORT).show();
    }

    public static void showInfo(Context cxt, String string, int gravity) {
        Toast toast = Toast.makeText(cxt, string, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

}
