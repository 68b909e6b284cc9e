/*
 * Stand-in for the Hyphenate helpdesk SDK (not served on Maven Central): an order attached to a
 * message.
 */
package com.hyphenate.helpdesk.model;

public class OrderInfo {
    private String title;
    private String orderTitle;
    private String desc;

    public OrderInfo title(String title) {
        this.title = title;
        return this;
    }

    public OrderInfo orderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
        return this;
    }

    public OrderInfo desc(String desc) {
        this.desc = desc;
        return this;
    }

    @Override
    public String toString() {
        return title + " " + orderTitle + " " + desc;
    }
}
