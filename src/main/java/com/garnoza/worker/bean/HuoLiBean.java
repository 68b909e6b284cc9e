/*
 * Maps the ranking response: code and msg wrap a data object holding two ints, thisFire and
 * thisSort, and a workerFire list.
 */
package com.garnoza.worker.bean;

import java.util.List;

/**
 * 活力值排名
 */
public class HuoLiBean {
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
        private int thisFire;
        private int thisSort;
        private List<WorkerFireBean> workerFire;

        public int getThisFire() {
            return thisFire;
        }

        public int getThisSort() {
            return thisSort;
        }

        public List<WorkerFireBean> getWorkerFire() {
            return workerFire;
        }

        /**
         * One ranking row as HuoLiZhiAdapter shows it, with mname and masterFire. The adapter
         * derives the rank number from the list position, not from any field here.
         */
        public static class WorkerFireBean {
            private String mname;
            private int masterFire;

            public String getMname() {
                return mname;
            }

            public int getMasterFire() {
                return masterFire;
            }
        }
    }
}
