/*
 * Maps the service area response: code and msg wrap data, whose self_scope is a list of points.
 */
package com.garnoza.worker.bean;

import java.util.List;

/**
 * 服务区域
 */
public class QuYuZuoBiaoean {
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
        private List<SelfScopeBean> self_scope;

        public List<SelfScopeBean> getSelf_scope() {
            return self_scope;
        }

        public static class SelfScopeBean {
            /**
             * Latitude and longitude arrive as strings, so callers must parse them, for example
             * with Double.parseDouble, before using them as coordinates; a blank value would make
             * that parse throw.
             */
            private String latitude;
            private String longitude;

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }
        }
    }
}
