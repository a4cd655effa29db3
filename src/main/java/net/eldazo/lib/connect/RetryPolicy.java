package net.eldazo.lib.connect;

/**
 * Retry policy for a request.
 * HTTP请求重连接口
 *
 */
public interface RetryPolicy {

    /**
     * Returns the current timeout.
     */
    public int getCurrentTimeout();

    /**
     * Returns the current retry count.
     */
    public int getCurrentRetryCount();

    /**
     * Prepares for the next retry.
     * @param error The error code of the last attempt.
     * @throws VolleyError In the event that the retry could not be performed, the passed in error is thrown.
     */
    public void retry(VolleyError error) throws VolleyError;
}
