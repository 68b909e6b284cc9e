/*
 * Models a reply with a list of entries, each holding a text content and a long time value, all
 * read-only.
 */
package com.garnoza.worker.entity;

import java.util.List;

/**
 * 工单备注记录
 */
public class BeiZhuListEntity {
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
        private String content;
        /**
         * This is a primitive long, so an absent time reads as 0; its unit is not fixed by this
         * class.
         */
        private long time;

        public String getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }
    }
}
