/*
 * Subclass of the app library base class that creates the API singleton during data setup, returns
 * it from requestAPI, and reports debug mode as on.
 */
package net.eldazo.jydk;

import net.eldazo.jydk.api.API;
import net.eldazo.lib.BodeLib;

public class JYDK extends BodeLib<API> {

    // 服务
    public API mApi;

    @Override
    public void trySetupData() {
        mApi = API.getInstance(this, queue);
    }

    @Override
    public API requestAPI() {
        return mApi;
    }
    @Override
    public boolean isDebug() {
        return true;
    }
}
