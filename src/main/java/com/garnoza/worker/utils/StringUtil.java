/*
 * Checks 11-digit mobile numbers and formats money to two decimals with half-up rounding.
 */
package com.garnoza.worker.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 手机号校验与金额格式
 */
public class StringUtil {

    /** 11位、以1开头的手机号 */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** 保留两位小数 */
    public static String doubleMoney(double money) {
        // BigDecimal(double) keeps the exact binary value, so 2.675 becomes 2.67.
        return new BigDecimal(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
