/*
 * Maps code, msg and a list of invoice records; KaiPiaoListAdapter shows each record's title,
 * money and create_time.
 */
package com.garnoza.worker.bean;

import java.util.List;

/**
 * 开票金额
 */
public class KaiPiaoJinEEntity {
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
        /**
         * Kept as a string, so the adapter shows it exactly as the server sent it.
         */
        private String money;
        private String create_time;

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
