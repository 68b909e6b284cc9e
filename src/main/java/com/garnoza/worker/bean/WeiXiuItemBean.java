/*
 * A mutable name-and-count pair; unlike the reply beans, both fields have setters, so code can
 * build and edit one.
 */
package com.garnoza.worker.bean;

/**
 * 维修项目
 */
public class WeiXiuItemBean {
    private String name;
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
