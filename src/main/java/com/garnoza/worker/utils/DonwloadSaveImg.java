/*
 * Downloads one image on a new background thread, saves it in the shared Pictures directory and
 * reports the outcome with a toast posted back to the main thread. The response must be HTTP 200
 * with an image/ content type. Anything else, like any I/O error, yields the failure toast and no
 * file. A media scan broadcast after writing lets gallery apps list the new picture.
 */
package com.garnoza.worker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片并保存到相册目录；服务器没有回图片时提示保存失败
 */
public class DonwloadSaveImg {

    public static void donwloadImg(final Context context, final String url) {
        // The application context is kept so the thread does not hold on to a calling activity.
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    String type = connection.getContentType();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK || type == null || !type.startsWith("image/")) {
                        throw new IOException("no image at " + url);
                    }
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    dir.mkdirs();
                    // The extension is the content subtype, so image/png with the clock at 1000
                    // gives poster_1000.png; the timestamp keeps the names apart.
                    File file = new File(dir, "poster_" + System.currentTimeMillis() + "." + type.substring("image/".length()));
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        // Both streams are closed even when copying fails midway.
                        in.close();
                        out.close();
                    }
                    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    msg = "图片已保存到相册";
                } catch (IOException e) {
                    e.printStackTrace();
                    msg = "图片保存失败";
                }
                final String text = msg;
                // Toasts need the main thread, so the message is posted to its looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUitl.show(text);
                    }
                });
            }
        }).start();
    }
}
