/*
 * Null-safe emptiness check for lists: true for a null list or one of size zero.
 */
package net.eldazo.lib.util;

import java.util.List;

/**
 * 列表数据相关工具操作类
 */
public class ListUtil {

    /**
     * 判断列表是否为空
     * @param data
     * @return
     */
    public static boolean isEmpty(List<?> data) {
        if (data == null || data.size() == 0) {
            return true;
        }
        return false;
    }
}
