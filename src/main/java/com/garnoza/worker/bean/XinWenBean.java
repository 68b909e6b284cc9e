/*
 * Models a reply with a single entry holding a show flag, a title and a URL. It matches
 * SystenMessageBean.DataBean field for field, but this copy has no setter for is_show.
 */
package com.garnoza.worker.bean;

/**
 * 首页弹窗消息
 */
public class XinWenBean {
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
        private boolean is_show;
        private String title;
        private String url;

        public boolean isIs_show() {
            return is_show;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
