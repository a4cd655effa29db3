/*
 * Base error for failed requests, carrying the reply when one arrived. errorMsg gives one fixed
 * user message that subclasses can override.
 */
package net.eldazo.lib.connect;

/**
 * 网络请求错误
 *
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {
    //错误应答，可为null
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    /**
     * 提示用户的错误信息
     */
    public String errorMsg() {
        return "网络连接错误，请检查网络";
    }
}
