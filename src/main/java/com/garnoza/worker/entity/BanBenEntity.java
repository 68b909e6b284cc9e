/*
 * Models a reply with one data object holding download, web and store address strings, a version
 * string and a description, all of them read-only.
 */
package com.garnoza.worker.entity;

/**
 * 版本信息
 */
public class BanBenEntity {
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
        private String download_address;
        private String web_url;
        private String store_url;
        /**
         * The version is a string, so comparing versions needs parsing; in plain string order
         * "1.10" sorts before "1.9".
         */
        private String version;
        private String describe;

        public String getDownload_address() {
            return download_address;
        }

        public String getWeb_url() {
            return web_url;
        }

        public String getStore_url() {
            return store_url;
        }

        public String getVersion() {
            return version;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
