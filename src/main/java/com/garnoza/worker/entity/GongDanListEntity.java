/*
 * Models a work-order list reply whose data object holds an unfinished count and the list of
 * orders. Each order carries an id, status and sort codes, source, brand, address and product
 * name, a total number, an int bell_time and a long sign_time. Only getters exist, so callers read
 * but never change these values.
 */
package com.garnoza.worker.entity;

import java.util.List;

/**
 * 工单列表
 */
public class GongDanListEntity {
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
        /**
         * The server sends this next to the list rather than it being computed from the list, so
         * code must not assume it equals workOrderList.size().
         */
        private int unfinishedCount;
        /**
         * This may be null when the reply lacks it, since nothing here defaults it to an empty
         * list; check before iterating.
         */
        private List<WorkOrderListBean> workOrderList;

        public int getUnfinishedCount() {
            return unfinishedCount;
        }

        public List<WorkOrderListBean> getWorkOrderList() {
            return workOrderList;
        }

        public static class WorkOrderListBean {
            /**
             * This is a long, like the order id in WanChengDanBean.DataBean.
             */
            private long id;
            private int work_order_status;
            private int order_sort;
            private String order_source;
            private String order_brand;
            private String address;
            private String product_name;
            private int total_num;
            /**
             * bell_time is an int and sign_time a long, so arithmetic mixing them widens to long;
             * neither unit is fixed here.
             */
            private int bell_time;
            private long sign_time;

            public long getId() {
                return id;
            }

            public int getWork_order_status() {
                return work_order_status;
            }

            public int getOrder_sort() {
                return order_sort;
            }

            public String getOrder_source() {
                return order_source;
            }

            public String getOrder_brand() {
                return order_brand;
            }

            public String getAddress() {
                return address;
            }

            public String getProduct_name() {
                return product_name;
            }

            public int getTotal_num() {
                return total_num;
            }

            public int getBell_time() {
                return bell_time;
            }

            public long getSign_time() {
                return sign_time;
            }
        }
    }
}
