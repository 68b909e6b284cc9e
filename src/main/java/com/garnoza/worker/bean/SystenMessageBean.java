/*
 * Holds a parsed reply whose data is a list of entries, each with a title, a URL and a show flag.
 * Every field is read-only from outside except is_show.
 */
package com.garnoza.worker.bean;

import java.util.List;

/**
 * 系统消息
 */
public class SystenMessageBean {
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
        private boolean is_show;
        private String title;
        private String url;

        public boolean isIs_show() {
            return is_show;
        }

        /**
         * This is the one setter in the file, so a caller can change an entry's flag after the
         * reply is parsed.
         */
        public void setIs_show(boolean is_show) {
            this.is_show = is_show;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
