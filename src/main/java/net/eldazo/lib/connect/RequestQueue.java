/*
 * Bridges this package's Request types onto a Volley queue. add wraps each Request in an anonymous
 * Volley request that forwards headers, body type, body and parsing to it. Volley's replies and
 * errors are converted into this package's NetworkResponse and VolleyError before being handed
 * back. Parsing therefore runs where Volley parses, and deliverResponse and deliverError run where
 * Volley delivers. The second add passes raw Volley requests to the same queue.
 */
package net.eldazo.lib.connect;

import java.util.Collections;
import java.util.Map;

/**
 * 请求队列，传输交给com.android.volley，应答与错误在主线程回调
 *
 */
public class RequestQueue {
    private final com.android.volley.RequestQueue mQueue;

    RequestQueue(com.android.volley.RequestQueue queue) {
        mQueue = queue;
    }

    /**
     * 加入请求
     */
    public <T> Request<T> add(final Request<T> request) {
        com.android.volley.Request<T> transfer = new com.android.volley.Request<T>(request.mMethod, request.mUrl,
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        request.deliverError(toError(error));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = request.getHeaders();
                // RequestAPI hands back its caller's header map, which may be null
                return headers == null ? Collections.<String, String>emptyMap() : headers;
            }

            @Override
            public String getBodyContentType() {
                return request.getBodyContentType();
            }

            @Override
            public byte[] getBody() {
                return request.getBody();
            }

            @Override
            protected com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                // The parsed value is wrapped with a null cache entry, since caching is turned off
                // for these requests.
                return com.android.volley.Response.success(request.parseNetworkResponse(toResponse(response)), null);
            }

            @Override
            protected void deliverResponse(T response) {
                request.deliverResponse(response);
            }
        };
        // 接口请求每次都访问服务器
        transfer.setShouldCache(false);
        mQueue.add(transfer);
        // Returns the caller's own Request, not the Volley wrapper, so callers keep working with
        // this package's type.
        return request;
    }

    /**
     * 加入com.android.volley请求，与接口请求共用同一队列的线程
     */
    public <T> com.android.volley.Request<T> add(com.android.volley.Request<T> request) {
        return mQueue.add(request);
    }

    private static NetworkResponse toResponse(com.android.volley.NetworkResponse response) {
        return response == null ? null : new NetworkResponse(response.statusCode, response.data, response.headers);
    }

    /**
     * 超时为TimeoutError，HTTP 5xx为ServerError，其余为VolleyError
     */
    private static VolleyError toError(com.android.volley.VolleyError error) {
        // Order matters: a timeout is reported as TimeoutError before any response is looked at.
        if (error instanceof com.android.volley.TimeoutError) {
            return new TimeoutError();
        }
        NetworkResponse response = toResponse(error.networkResponse);
        // Only statuses 500 to 599 become ServerError. For example, 503 gives a ServerError and
        // 404 gives a plain VolleyError carrying the response, while no response at all gives a
        // VolleyError holding null.
        if (response != null && response.statusCode >= 500 && response.statusCode < 600) {
            return new ServerError(response);
        }
        return new VolleyError(response);
    }
}
