/*
 * Wraps Android logging behind the mutable static IS_DEBUG switch. The switch starts false, so
 * nothing is logged until it is set.
 */
package net.eldazo.lib.util;

import android.util.Log;

/**
 * 日志工具，仅调试模式输出
 */
public class LogUtil {

    /**
     * 调试模式
     */
    public static boolean IS_DEBUG = false;

    /**
     * 信息日志，msg可为任意值（含null）
     */
    public static void i(String tag, Object msg) {
        if (IS_DEBUG) {
            // String.valueOf turns a null message into the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * 错误日志
     */
    public static void e(String tag, String msg) {
        if (IS_DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
