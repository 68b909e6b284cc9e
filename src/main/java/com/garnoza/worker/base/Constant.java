package com.garnoza.worker.base;

/**
 * 支付页之间传递的当前订单信息
 */
public class Constant {
    /** 支付类型 */
    public static String ZHIFULEIXING = "";
    /** 订单号 */
    public static String DINGDANHAO;
    /** 价格 */
    public static String JIAGE;
}
