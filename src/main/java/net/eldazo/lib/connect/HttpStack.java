package net.eldazo.lib.connect;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * HTTP客户端请求接口
 *
 */
public interface HttpStack {

    /**
     * Performs an HTTP request with the given parameters.
     *
     * @param request            the request to perform
     * @param additionalHeaders  additional headers to be sent with the request
     * @return                   the HTTP response
     */
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
        throws IOException;

}
