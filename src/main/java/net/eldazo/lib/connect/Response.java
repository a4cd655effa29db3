/*
 * Groups the two callback interfaces: one for a parsed reply and one for a failed request.
 */
package net.eldazo.lib.connect;

/**
 * 请求应答回调
 *
 */
public class Response<T> {

    /**
     * 应答回调
     */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /**
     * 错误回调
     */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
