/*
 * Same shape as the name option: a DataBean with a title and an int state that can be rewritten in
 * place after Gson fills it.
 */
package com.garnoza.worker.bean;

/**
 * 报修时长
 */
public class BaoXiuTimeBean {

    public static class DataBean {
        private String title;
        private int state;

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
