package com.garnoza.worker.bean;

/**
 * 备注配件
 */
public class BeiZhuPeiJianBean {
}
