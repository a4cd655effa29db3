package net.eldazo.lib.connect;

/**
 * An interface for performing requests.
 *
 */
public interface Network {
    /**
     * Performs the specified request.
     * 基本网络接口，用于发送网络请求
     * @param request Request to process
     * @return A {@link NetworkResponse} with data and caching metadata
     * @throws VolleyError on errors
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
