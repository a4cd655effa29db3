/*
 * Reports how many processors the JVM sees, which is never below one.
 */
package net.eldazo.lib.util;

/**
 * 设备相关工具操作类
 */
public class CoreUtil {

    /**
     * CPU核心数
     */
    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
