/*
 * Models a reply whose data holds reward and fire as strings and fire_ranking as an int.
 */
package com.garnoza.worker.entity;

/**
 * 我的信息
 */
public class MyInfoEntity {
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
        private String reward;
        /**
         * fire is text while fire_ranking is an int, so only the ranking can be compared
         * numerically without parsing.
         */
        private String fire;
        private int fire_ranking;

        public String getReward() {
            return reward;
        }

        public String getFire() {
            return fire;
        }

        public int getFire_ranking() {
            return fire_ranking;
        }
    }
}
