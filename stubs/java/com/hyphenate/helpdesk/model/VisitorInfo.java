/*
 * Stand-in for the Hyphenate helpdesk SDK (not served on Maven Central): the visitor's details
 * attached to a message.
 */
package com.hyphenate.helpdesk.model;

public class VisitorInfo {
    private String nickName;
    private String name;
    private String companyName;
    private String phone;

    public VisitorInfo nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public VisitorInfo name(String name) {
        this.name = name;
        return this;
    }

    public VisitorInfo companyName(String companyName) {
        this.companyName = companyName;
        return this;
    }

    public VisitorInfo phone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String toString() {
        return nickName + " " + name + " " + companyName + " " + phone;
    }
}
