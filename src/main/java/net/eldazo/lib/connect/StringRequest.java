/*
 * Sends its parameters as a URL-encoded form body and decodes the reply bytes to a String, which
 * goes to the success listener. Errors go through the base class.
 */
package net.eldazo.lib.connect;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import com.android.volley.toolbox.HttpHeaderParser;

/**
 * 字符串应答请求
 *
 */
public class StringRequest extends Request<String> {
    private final Map<String, String> mParams;
    private final Response.Listener<String> mListener;

    /**
     * @param params 请求参数，POST时按表单编码发送，可为null
     */
    public StringRequest(int method, String url, Map<String, String> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mParams = params;
        mListener = listener;
    }

    /**
     * @param contentType 调用方的标记（如"JSON"），请求头由getHeaders()给出
     */
    public StringRequest(int method, String url, String contentType, Map<String, String> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(method, url, params, listener, errorListener);
    }

    @Override
    public byte[] getBody() {
        // Null or empty params mean no body, which the base class treats as sending none.
        if (mParams == null || mParams.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                // Each key and value is encoded as UTF-8 form data, so key "a b" with value "x&y"
                // becomes a+b=x%26y, followed by the '&' separator.
                encoded.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }
            return encoded.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this wrapping of the checked
            // exception is not expected to run.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected String parseNetworkResponse(NetworkResponse response) {
        // 应答未声明字符集时按UTF-8解码
        try {
            // The charset comes from the Content-Type header's charset parameter; for example,
            // text/html; charset=GBK decodes as GBK. An unsupported name falls through to the
            // platform default below.
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new String(response.data);
        }
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
