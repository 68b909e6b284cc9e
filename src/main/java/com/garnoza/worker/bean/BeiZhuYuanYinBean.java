/*
 * Only the nested DataBean carries fields: an id, a title and an int state, each with a getter and
 * setter, so state can be changed in place after parsing.
 */
package com.garnoza.worker.bean;

/**
 * 备注原因
 */
public class BeiZhuYuanYinBean {

    public static class DataBean {
        private int id;
        private String title;
        private int state;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
