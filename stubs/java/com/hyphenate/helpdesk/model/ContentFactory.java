/*
 * Stand-in for the Hyphenate helpdesk SDK (not served on Maven Central): makes message contents.
 */
package com.hyphenate.helpdesk.model;

public class ContentFactory {

    public static OrderInfo createOrderInfo(Object json) {
        return new OrderInfo();
    }

    public static VisitorInfo createVisitorInfo(Object json) {
        return new VisitorInfo();
    }
}
