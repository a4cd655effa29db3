/*
 * Builds this package's RequestQueue around a new, already started Volley queue for the given
 * Context.
 */
package net.eldazo.lib.connect;

import android.content.Context;

/**
 * 请求队列工厂
 *
 */
public class Volley {

    /**
     * 新建请求队列（已启动）
     */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(com.android.volley.toolbox.Volley.newRequestQueue(context));
    }
}
