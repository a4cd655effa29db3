package net.eldazo.lib.connect;

/**
 * Indicates that an error occurred while retrieving a response from the server.
 * 远程连接请求或应答错误
 *
 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {
    public ServerError() {
        super();
    }

    public ServerError(NetworkResponse response) {
        super(response);
    }

    /**
     * Fixed user-facing text; the response, if any, is not consulted.
     */
    @Override
    public String errorMsg() {
        return "远程连接错误，请联系客服";
    }
}
