/*
 * Validates a name and an 18-character ID number; the two checks are pure and share no state.
 */
package com.garnoza.worker.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 姓名与身份证号校验
 */
public class IDCardUtil {

    /**
     * These are per-position weights for the first 17 ID digits; the weighted sum modulo 11
     * indexes CHECK_CODES.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** 2到15个汉字，可含间隔号 */
    public static boolean checkName(String name) {
        // The length counts the middle dots too, so a two-part name of one character each passes
        // at length 3.
        return name != null && name.matches("[一-龥]+(·[一-龥]+)*") && name.length() >= 2 && name.length() <= 15;
    }

    /** 18位身份证号：出生日期和校验码 */
    public static boolean checkIdCardNum(String num) throws ParseException {
        if (num == null || !num.matches("[1-9]\\d{16}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        Date birthday;
        try {
            birthday = format.parse(num.substring(6, 14));
        } catch (ParseException noSuchDate) {
            return false;
        }
        if (birthday.after(new Date()) || birthday.before(format.parse("19000101"))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (num.charAt(i) - '0') * WEIGHTS[i];
        }
        // A weighted sum of 167 gives 167 % 11 = 2, so the last character must be X; a lowercase x
        // is accepted too.
        return Character.toUpperCase(num.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
