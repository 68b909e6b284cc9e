/*
 * Carries a reply code, a message and a data object with a name and a picture string; only getters
 * exist, so callers cannot change any field.
 */
package com.garnoza.worker.bean;

/**
 * 师傅资料
 */
public class UserBean {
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
        private String master_name;
        private String pic;

        public String getMaster_name() {
            return master_name;
        }

        public String getPic() {
            return pic;
        }
    }
}
