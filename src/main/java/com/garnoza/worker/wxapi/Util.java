/*
 * Compresses a bitmap to PNG bytes for a WeChat share thumbnail and can recycle the bitmap
 * afterwards.
 */
package com.garnoza.worker.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享缩略图
 */
public class Util {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens only after compressing, and the caller must not reuse the bitmap
            // once it is recycled.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
