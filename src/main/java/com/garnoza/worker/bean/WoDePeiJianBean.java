/*
 * Models a reply listing parts, each with a name, an integer count and a double store value; every
 * field is read-only.
 */
package com.garnoza.worker.bean;

import java.util.List;

/**
 * 我的配件
 */
public class WoDePeiJianBean {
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
        private String parts_name;
        private int num;
        /**
         * This is a double, so sums carry binary rounding; for example, 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double store;

        public String getParts_name() {
            return parts_name;
        }

        public int getNum() {
            return num;
        }

        public double getStore() {
            return store;
        }
    }
}
