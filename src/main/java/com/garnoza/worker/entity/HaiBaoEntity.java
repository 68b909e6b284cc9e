/*
 * Models a reply whose data holds one URL string and a list of image strings.
 */
package com.garnoza.worker.entity;

import java.util.List;

/**
 * 推广海报
 */
public class HaiBaoEntity {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        /**
         * This may be null when absent from the reply, so check it before iterating or indexing.
         */
        private List<String> imgs;

        public String getUrl() {
            return url;
        }

        public List<String> getImgs() {
            return imgs;
        }
    }
}
