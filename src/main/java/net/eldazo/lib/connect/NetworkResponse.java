/*
 * Holds an HTTP reply's status, body bytes and headers; the constructor stores the array and map
 * as given, without copying them.
 */
package net.eldazo.lib.connect;

import java.util.Map;

/**
 * 网络应答数据
 *
 */
public class NetworkResponse {
    //HTTP状态码
    public final int statusCode;

    //响应主体
    public final byte[] data;

    //响应头
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
