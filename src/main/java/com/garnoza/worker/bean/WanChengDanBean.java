/*
 * Models a reply listing past work orders: a code, a message and one DataBean per order. Each
 * order carries its product, amount and completion time, and state codes for refund, invoice and
 * expense review, each with its review note. It also holds the order's source, brand and address.
 * Every field is read-only here.
 */
package com.garnoza.worker.bean;

import java.util.List;

/**
 * 历史工单
 */
public class WanChengDanBean {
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
        /**
         * This is a primitive, like the other int and long fields, so a value absent from the
         * reply reads as 0, never null.
         */
        private long id;
        private String product_name;
        /**
         * Amounts are kept as text, so any sum or comparison must parse them first; this class
         * does no conversion.
         */
        private String total_amount;
        /**
         * This is a long, as is expense_report_uptime; the unit is not fixed by this class.
         */
        private long complete_time;
        private int work_order_status;
        /**
         * Each *_state int pairs with an *_examine_note string, and the meaning of the state
         * numbers is not defined here.
         */
        private int worker_refund_state;
        private String worker_refund_examine_note;
        private int invoice_state;
        private String invoice_examine_note;
        private int expense_report_state;
        /**
         * Like total_amount, this is a string, so a caller must parse it before doing arithmetic
         * on it.
         */
        private String expense_report_money;
        private long expense_report_uptime;
        private String expense_report_examine_note;
        /**
         * order_sort is an int code, while order_source and order_brand are free text.
         */
        private int order_sort;
        private String order_source;
        private String order_brand;
        private String address;

        public long getId() {
            return id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public long getComplete_time() {
            return complete_time;
        }

        public int getWork_order_status() {
            return work_order_status;
        }

        public int getWorker_refund_state() {
            return worker_refund_state;
        }

        public String getWorker_refund_examine_note() {
            return worker_refund_examine_note;
        }

        public int getInvoice_state() {
            return invoice_state;
        }

        public String getInvoice_examine_note() {
            return invoice_examine_note;
        }

        public int getExpense_report_state() {
            return expense_report_state;
        }

        public String getExpense_report_money() {
            return expense_report_money;
        }

        public long getExpense_report_uptime() {
            return expense_report_uptime;
        }

        public String getExpense_report_examine_note() {
            return expense_report_examine_note;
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
    }
}
