/*
 * Carries a numeric code, a message string and a DataBean holding one record's fields, along with
 * a nested list of single-string coupon wrappers. Every member is a private field with a plain
 * getter and setter that store and return the value unchanged, with no validation and no defaults
 * beyond Java's own. A field that is never set stays null if it is an object and 0 if it is
 * numeric, so readers must treat null and 0 as possibly "never set". Nothing in the class ties one
 * field to another.
 */
package com.garnoza.worker.entity;

import java.util.List;

/**
 * The outer wrapper. data is null until setData runs, so callers must check it before reading any
 * DataBean field.
 */
public class GongDanInfoEntity {

    private DataBean data;
    private String msg;
    /**
     * A primitive int, so it reads 0 until setCode runs; a caller cannot tell an explicit 0 from a
     * code that was never set.
     */
    private int code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * A flat holder for one record. Its fields are independent, and the setters overwrite them
     * without checking ranges or formats.
     */
    public static class DataBean {

        /**
         * The only long field. Values beyond the int range fit here but would be cut short if
         * copied into account_id or any other int field.
         */
        private long id;
        /**
         * order_sort, order_type and work_order_status are plain ints with no constants or checks
         * restricting them, so any int is accepted.
         */
        private int order_sort;
        private String order_brand;
        private int order_type;
        private String product_name;
        private int total_num;
        private int work_order_status;
        /**
         * bell_time, sign_time, complete_time and expense_report_uptime are stored as raw ints,
         * not as dates or longs, and this class does no conversion on them.
         */
        private int bell_time;
        /**
         * An int rather than a boolean, so any value can be stored, and readers decide how to
         * treat each one.
         */
        private int is_sign;
        private int sign_time;
        private String fault_description;
        /**
         * service_date, service_time and service_date_time are three separate strings. Setting one
         * never updates the others, so a caller that changes the date or time must keep the
         * combined field in step itself.
         */
        private String service_date;
        private String service_time;
        private String service_date_time;
        private String note;
        private int coupon_status;
        /**
         * offline_amount, check_coupon_price and expense_report_money are whole ints; no unit or
         * scale is stored alongside them.
         */
        private int offline_amount;
        private int check_coupon_price;
        private String contact;
        /**
         * phone, phone_two and phone_three are independent strings. Any of them may be null, and
         * nothing here orders or deduplicates them.
         */
        private String phone;
        private String phone_two;
        private String phone_three;
        /**
         * longitude and latitude are held as strings, not numbers, so callers must parse them and
         * handle a null or unparsable value before using them as coordinates.
         */
        private String longitude;
        private int complete_time;
        private String latitude;
        private String address;
        private String agent_phone;
        private int account_id;
        private String repair_remark;
        private String invoice_examine_note;
        /**
         * invoice_state, expense_report_state and worker_refund_state each sit beside a matching
         * examine-note string. The class does not link a state to its note, so setting one leaves
         * the other unchanged.
         */
        private int invoice_state;
        private String expense_report_examine_note;
        private int expense_report_state;
        private int expense_report_money;
        private String worker_refund_examine_note;
        private int worker_refund_state;
        private int expense_report_uptime;
        /**
         * Null until setCustomer_coupon_list runs, rather than an empty list, so callers must
         * check for null before iterating.
         */
        private List<CustomerCouponListBean> customer_coupon_list;

        public int getComplete_time() {
            return complete_time;
        }

        public void setComplete_time(int complete_time) {
            this.complete_time = complete_time;
        }

        public int getExpense_report_uptime() {
            return expense_report_uptime;
        }

        public void setExpense_report_uptime(int expense_report_uptime) {
            this.expense_report_uptime = expense_report_uptime;
        }

        public int getWorker_refund_state() {
            return worker_refund_state;
        }

        public void setWorker_refund_state(int worker_refund_state) {
            this.worker_refund_state = worker_refund_state;
        }

        public String getWorker_refund_examine_note() {
            return worker_refund_examine_note;
        }

        public void setWorker_refund_examine_note(String worker_refund_examine_note) {
            this.worker_refund_examine_note = worker_refund_examine_note;
        }

        public int getExpense_report_money() {
            return expense_report_money;
        }

        public void setExpense_report_money(int expense_report_money) {
            this.expense_report_money = expense_report_money;
        }

        public int getExpense_report_state() {
            return expense_report_state;
        }

        public void setExpense_report_state(int expense_report_state) {
            this.expense_report_state = expense_report_state;
        }

        public String getExpense_report_examine_note() {
            return expense_report_examine_note;
        }

        public void setExpense_report_examine_note(String expense_report_examine_note) {
            this.expense_report_examine_note = expense_report_examine_note;
        }

        public int getInvoice_state() {
            return invoice_state;
        }

        public void setInvoice_state(int invoice_state) {
            this.invoice_state = invoice_state;
        }

        public String getInvoice_examine_note() {
            return invoice_examine_note;
        }

        public void setInvoice_examine_note(String invoice_examine_note) {
            this.invoice_examine_note = invoice_examine_note;
        }

        public int getSign_time() {
            return sign_time;
        }

        public void setSign_time(int sign_time) {
            this.sign_time = sign_time;
        }

        public String getRepair_remark() {
            return repair_remark;
        }

        public void setRepair_remark(String repair_remark) {
            this.repair_remark = repair_remark;
        }

        /**
         * Returns the long unchanged; storing it in an int would cut off values beyond the int
         * range.
         */
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getOrder_sort() {
            return order_sort;
        }

        public void setOrder_sort(int order_sort) {
            this.order_sort = order_sort;
        }

        public String getOrder_brand() {
            return order_brand;
        }

        public void setOrder_brand(String order_brand) {
            this.order_brand = order_brand;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }

        public int getWork_order_status() {
            return work_order_status;
        }

        public void setWork_order_status(int work_order_status) {
            this.work_order_status = work_order_status;
        }

        public int getBell_time() {
            return bell_time;
        }

        public void setBell_time(int bell_time) {
            this.bell_time = bell_time;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }

        public String getFault_description() {
            return fault_description;
        }

        public void setFault_description(String fault_description) {
            this.fault_description = fault_description;
        }

        public String getService_date() {
            return service_date;
        }

        public void setService_date(String service_date) {
            this.service_date = service_date;
        }

        public String getService_time() {
            return service_time;
        }

        public void setService_time(String service_time) {
            this.service_time = service_time;
        }

        public String getService_date_time() {
            return service_date_time;
        }

        public void setService_date_time(String service_date_time) {
            this.service_date_time = service_date_time;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public int getCoupon_status() {
            return coupon_status;
        }

        public void setCoupon_status(int coupon_status) {
            this.coupon_status = coupon_status;
        }

        public int getOffline_amount() {
            return offline_amount;
        }

        public void setOffline_amount(int offline_amount) {
            this.offline_amount = offline_amount;
        }

        public int getCheck_coupon_price() {
            return check_coupon_price;
        }

        public void setCheck_coupon_price(int check_coupon_price) {
            this.check_coupon_price = check_coupon_price;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhone_two() {
            return phone_two;
        }

        public void setPhone_two(String phone_two) {
            this.phone_two = phone_two;
        }

        public String getPhone_three() {
            return phone_three;
        }

        public void setPhone_three(String phone_three) {
            this.phone_three = phone_three;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAgent_phone() {
            return agent_phone;
        }

        public void setAgent_phone(String agent_phone) {
            this.agent_phone = agent_phone;
        }

        /**
         * An int, unlike the long id above, so the two identifiers have different ranges.
         */
        public int getAccount_id() {
            return account_id;
        }

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        /**
         * Returns the stored list reference itself, so changes made through it show up in this
         * object.
         */
        public List<CustomerCouponListBean> getCustomer_coupon_list() {
            return customer_coupon_list;
        }

        /**
         * Keeps the caller's list reference directly, so later changes the caller makes to that
         * list are seen here too.
         */
        public void setCustomer_coupon_list(List<CustomerCouponListBean> customer_coupon_list) {
            this.customer_coupon_list = customer_coupon_list;
        }

        /**
         * Wraps one coupon string per list entry; customer_coupon stays null if its setter is
         * never called.
         */
        public static class CustomerCouponListBean {

            private String customer_coupon;

            public String getCustomer_coupon() {
                return customer_coupon;
            }

            public void setCustomer_coupon(String customer_coupon) {
                this.customer_coupon = customer_coupon;
            }
        }
    }
}
