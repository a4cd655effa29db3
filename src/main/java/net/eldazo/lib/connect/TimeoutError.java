package net.eldazo.lib.connect;

/**
 * Indicates that the connection or the socket timed out.
 * 访问超时
 *
 */
@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {

    /**
     * Fixed user-facing text, whatever kind of timeout occurred.
     */
    @Override
    public String errorMsg() {
        return "访问超时，请检查网络";
    }
}
