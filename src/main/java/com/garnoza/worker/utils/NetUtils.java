/*
 * Accepts a mobile number as StringUtil.isMobile defines it, or a landline such as 010-12345678
 * with the hyphen optional.
 */
package com.garnoza.worker.utils;

/**
 * 电话号码校验
 */
public class NetUtils {

    /** 手机号，或带区号的固定电话 */
    public static boolean isPhone(String phone) {
        return phone != null && (StringUtil.isMobile(phone) || phone.matches("0\\d{2,3}-?\\d{7,8}"));
    }
}
