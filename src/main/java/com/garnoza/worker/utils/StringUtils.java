/*
 * Static helpers for null-or-blank checks, lenient string-to-long parsing, floor-rounded number
 * formatting, checking whether a service class is running, mapping server result codes to
 * user-facing Chinese messages, and turning null into an empty string. The methods share no state
 * and can be called in any order.
 */
package com.garnoza.worker.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StringUtils {
    /**
     * 判断字符串是否为null或全为空格
     */
    public static boolean isBlank(String str) {
        // Treats null, "" and whitespace-only input such as "  " as blank, because trim strips
        // leading and trailing characters up to the space code point.
        return (str == null || "".equals(str.trim())) ? true : false;
    }

    /**
     * Gives the same result as isBlank for every input: true for null, "" and "  ", false for " a
     * ".
     */
    public static boolean isNullOrEmpty(String str) {
        if (str != null && !str.trim().equals(""))
            return false;
        else
            return true;
    }

    /**
     * 字符串转long，失败时返回0
     */
    public static long toLong(String str) {
        // A null, non-numeric ("12a") or out-of-range ("9223372036854775808") string makes
        // parseLong throw, so the result is 0, which callers cannot tell apart from a real "0".
        long res = 0;
        try {
            res = Long.parseLong(str);
        }
        catch (Exception e) {
            res = 0L;
        }
        return res;
    }

    public static String moneyDouble(double money, String patten){
        DecimalFormat formater = new DecimalFormat(patten); //设置数字格式
        // FLOOR rounds toward negative infinity, so with pattern "0.00", 1.999 becomes "1.99" and
        // -1.231 becomes "-1.24".
        formater.setRoundingMode(RoundingMode.FLOOR); //向下取整
        return formater.format(money);
    }

    /**
     * 判断service是否运行
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        // The empty check is written as "".equals(...) so a null name reaches the null test
        // without throwing; either case returns false.
        if (("").equals(serviceName) || serviceName == null)
            return false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 30 running services are inspected, so a matching service beyond that count
        // yields false.
        List<ActivityManager.RunningServiceInfo> infos = manager.getRunningServices(30);
        for (int i = 0; i < infos.size(); i++) {
            String runningServiceName = infos.get(i).service.getClassName()
                    .toString();
            // The match is against the component's full class name, so serviceName must be the
            // fully qualified name, package included.
            if (runningServiceName.equals(serviceName))
                return true;
        }
        return false;
    }

    public static String ShowText(String erro) {
        // Any code not listed below, including null, falls through to this default server-busy
        // message.
        String textErro = "服务器繁忙!";
        if ("0000".equals(erro)) {
            textErro = "失败";
        } else if ("0001".equals(erro)) {
            textErro = "账号在别处登录，请重新登陆！";
        } else if ("0002".equals(erro)) {
            textErro = "密码错误";
        } else if ("0003".equals(erro)) {
            textErro = "账号不存在";
        } else if ("0004".equals(erro)) {
            textErro = "账号已存在";
        } else if ("0005".equals(erro)) {
            textErro = "订单已被抢";
        } else if ("0006".equals(erro)) {
            textErro = "认证已提交";
        } else if ("0007".equals(erro)) {
            textErro = "验证码错误";
        } else if ("0008".equals(erro)) {
            textErro = "未实名";
        } else if ("0009".equals(erro)) {
            textErro = "没有数据";
        } else if ("0010".equals(erro)) {
            textErro = "未上班";
        } else if ("0011".equals(erro)) {
            textErro = "实名审核未通过";
        } else if ("0012".equals(erro)) {
            textErro = "已实名认证";
        } else if ("0013".equals(erro)) {
            textErro = "余额不足";
        } else if ("0014".equals(erro)) {
            textErro = "实名审核已提交";
        } else if ("0015".equals(erro)) {
            textErro = "交通工具不正确";
        } else if ("0016".equals(erro)) {
            textErro = "没有携带保温箱";
        } else if ("0017".equals(erro)) {
            textErro = "订单不存在";
        } else if ("0018".equals(erro)) {
            textErro = "订单状态不正确";
        } else if ("0019".equals(erro)) {
            textErro = "账号冻结!";
        } else if ("0020".equals(erro)) {
            textErro = "图片未上传";
        } else if ("1098".equals(erro)) {
            textErro = "用户催单";
        } else if ("1099".equals(erro)) {
            textErro = "改派订单";
        }
        return textErro;
    }

    /**
     * null转为空字符串
     */
    public static String convertNull(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }
}
