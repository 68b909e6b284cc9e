package com.garnoza.worker.config;

/**
 * 服务器地址（可在启动时改写）
 */
public class API {
    /** 接口根地址，以 / 结尾 */
    public static String HTTP = "http://127.0.0.1:8080/";
    /** H5 页面根地址，由启动页按版本信息改写 */
    public static String HTTPTP = "http://127.0.0.1:8080";
}
