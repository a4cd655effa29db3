/*
 * Holds null-tolerant string checks.
 */
package net.eldazo.lib.util;

/**
 * 字符串相关工具操作类
 */
public class StringUtil {

    /**
     * 判断字符串是否为空（null或长度为0）
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 判断是否为手机号（1开头的11位数字）
     */
    public static boolean isMobilePhone(String phone) {
        // matches needs the whole string to fit the pattern: 13800000001 passes, while 2380000000
        // or a 10-digit number fails.
        return phone != null && phone.matches("1\\d{10}");
    }
}
