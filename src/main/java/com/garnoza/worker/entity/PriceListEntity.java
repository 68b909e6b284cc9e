/*
 * Models a reply listing entries, each with a title, content and an int state.
 */
package com.garnoza.worker.entity;

import java.util.List;

/**
 * 价格表
 */
public class PriceListEntity {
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
        private String title;
        private String content;
        private int state;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getState() {
            return state;
        }

        /**
         * This is the only setter in the file, letting a caller change state after parsing;
         * nothing here limits its values.
         */
        public void setState(int state) {
            this.state = state;
        }
    }
}
