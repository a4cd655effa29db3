/*
 * Describes a network request independently of Volley. Subclasses parse the reply and deliver it,
 * while RequestQueue reads the method, URL, headers, body type and body to build the actual
 * transfer.
 */
package net.eldazo.lib.connect;

import java.util.Collections;
import java.util.Map;

/**
 * 网络请求基类，由RequestQueue交给com.android.volley传输
 *
 */
public abstract class Request<T> {
    //请求方式（同Volley：0 GET，1 POST）
    final int mMethod;
    final String mUrl;
    private final Response.ErrorListener mErrorListener;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    /**
     * 请求头
     */
    public Map<String, String> getHeaders() {
        // The default is no headers; RequestQueue also turns a null returned by an override into
        // an empty map.
        return Collections.emptyMap();
    }

    /**
     * 请求体类型
     */
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /**
     * 请求体（POST时发送），null为无请求体
     */
    public byte[] getBody() {
        return null;
    }

    /**
     * 解析应答（在网络线程执行）
     */
    protected abstract T parseNetworkResponse(NetworkResponse response);

    /**
     * 应答回调（主线程）
     */
    protected abstract void deliverResponse(T response);

    /**
     * 错误回调（主线程）
     */
    public void deliverError(VolleyError error) {
        // With no error listener, errors are dropped silently.
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
