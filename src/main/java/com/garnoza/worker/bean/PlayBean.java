/*
 * Maps code, msg and a list of videos, each with a title and a video_url; PalyAdapter binds only
 * the title.
 */
package com.garnoza.worker.bean;

import java.util.List;

/**
 * 视频列表
 */
public class PlayBean {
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
        private String video_url;

        public String getTitle() {
            return title;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
