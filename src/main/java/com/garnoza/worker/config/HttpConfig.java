package com.garnoza.worker.config;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求配置：所有接口都以字符串返回
 */
public class HttpConfig {

    public static Retrofit retrofit() {
        return new Retrofit.Builder()
                .baseUrl(API.HTTP)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }
}
