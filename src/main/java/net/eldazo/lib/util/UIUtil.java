/*
 * Converts dip to pixels by the display density, so 3 dip is 6 px at density 2.
 */
package net.eldazo.lib.util;

import android.content.Context;

/**
 * 界面相关工具操作类
 */
public class UIUtil {

    /**
     * dip转像素
     */
    public static float dipToPx(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }
}
