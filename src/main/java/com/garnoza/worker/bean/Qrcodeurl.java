/*
 * Has setters and no getters, so the code here can only write its four string fields; Gson can
 * still read them by reflection.
 */
package com.garnoza.worker.bean;

/**
 * 二维码参数
 */
public class Qrcodeurl {
    private String type;
    private String key0;
    private String key1;
    private String key2;

    public void setType(String type) {
        this.type = type;
    }

    public void setKey0(String key0) {
        this.key0 = key0;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }
}
