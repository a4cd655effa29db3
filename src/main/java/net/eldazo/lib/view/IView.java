/*
 * Contract a view offers its presenter: it supplies the API object and sends broadcasts,
 * optionally carrying a Result.
 */
package net.eldazo.lib.view;

import net.eldazo.lib.api.RequestAPI;
import net.eldazo.lib.api.Result;

public interface IView<API extends RequestAPI> {
    API requestAPI();

    void sendBroadcast(String action);

    void sendBroadcast(String action, Result bResult);
}
