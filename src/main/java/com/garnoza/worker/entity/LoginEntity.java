/*
 * Models a reply whose data carries an image URL, a name and an api_token string, all read-only.
 */
package com.garnoza.worker.entity;

/**
 * 登录返回
 */
public class LoginEntity {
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
        private String head_url;
        private String name;
        /**
         * It has the same name as the api_token form field that several APIService methods take as
         * a fixed parameter.
         */
        private String api_token;

        public String getHead_url() {
            return head_url;
        }

        public String getName() {
            return name;
        }

        public String getApi_token() {
            return api_token;
        }
    }
}
