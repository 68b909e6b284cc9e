/*
 * Maps only code and msg; Gson drops any other keys in the response.
 */
package com.garnoza.worker.bean;

/**
 * 只含状态的返回
 */
public class PostLoginCodeBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
