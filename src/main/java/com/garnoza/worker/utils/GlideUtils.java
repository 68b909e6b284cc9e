/*
 * Loads an image URL into an ImageView through Glide, cropped to a circle.
 */
package com.garnoza.worker.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garnoza.worker.R;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载
 */
public class GlideUtils {

    /** 圆形图片；没有图片时显示占位图 */
    public static void LoadCircleImage(Context context, String url, ImageView imageView) {
        // One drawable covers three cases: it shows while loading, when url is null and when the
        // load fails.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.tupianjiazaiing)
                .fallback(R.mipmap.tupianjiazaiing).error(R.mipmap.tupianjiazaiing)).into(imageView);
    }
}
