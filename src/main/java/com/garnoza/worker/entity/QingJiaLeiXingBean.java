/*
 * Models a reply listing entries of an int id and a title.
 */
package com.garnoza.worker.entity;

import java.util.List;

/**
 * 请假类型
 */
public class QingJiaLeiXingBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This is a primitive int, so a missing id reads as 0 and cannot be told apart from a real
         * id of 0.
         */
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
