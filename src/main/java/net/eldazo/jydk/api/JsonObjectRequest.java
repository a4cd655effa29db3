package net.eldazo.jydk.api;

import java.nio.charset.Charset;

import net.eldazo.lib.connect.Response;
import net.eldazo.lib.connect.StringRequest;

/**
 * POST请求，请求体为JSON字符串，应答为字符串
 */
public class JsonObjectRequest extends StringRequest {

    private final String mJsonBody;

    public JsonObjectRequest(String url, String jsonBody, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        // Method code 1 is passed straight to the base request. The base gets null as its third
        // argument, and the payload comes from getBody below.
        super(1, url, null, listener, errorListener);
        mJsonBody = jsonBody;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // Encodes with the same charset that getBodyContentType declares, so the label matches the
        // bytes sent.
        return mJsonBody.getBytes(Charset.forName("UTF-8"));
    }
}
