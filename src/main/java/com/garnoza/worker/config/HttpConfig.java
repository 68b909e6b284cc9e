/*
 * Builds a Retrofit instance on API.HTTP whose calls return bodies as plain strings and deliver
 * callbacks on the main thread through a Handler-backed executor.
 */
package com.garnoza.worker.config;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求配置：所有接口都以字符串返回，回调在主线程
 */
public class HttpConfig {

    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    /**
     * Each call builds a new instance and reads API.HTTP at that moment, so a later change to it
     * takes effect. Retrofit rejects a base URL that does not end in '/'.
     */
    public static Retrofit retrofit() {
        return new Retrofit.Builder()
                .baseUrl(API.HTTP)
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }
}
