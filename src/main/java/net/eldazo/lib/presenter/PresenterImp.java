/*
 * Base presenter that takes its API object from the view when it is built and passes both
 * broadcast calls on to that view.
 */
package net.eldazo.lib.presenter;

import android.content.Intent;

import net.eldazo.lib.api.RequestAPI;
import net.eldazo.lib.api.Result;
import net.eldazo.lib.view.IView;

public abstract class PresenterImp<API extends RequestAPI, IVIEW extends IView<API>> implements IPresenter {

    public API api;

    protected IVIEW iView;

    /**
     * iView must not be null, because requestAPI is called on it before it is stored.
     */
    public PresenterImp(IVIEW iView) {
        this.api = iView.requestAPI();
        this.iView = iView;
    }

    /**
     * 发起广播
     *
     * @param action
     */
    @Override
    public void sendBroadcast(String action) {
        iView.sendBroadcast(action);
    }

    /**
     * 发起携带Result数据的广播
     *
     * @param bResult
     */
    @Override
    public void sendBroadcast(String action, Result bResult) {
        iView.sendBroadcast(action, bResult);
    }

    /**
     * 广播接收器
     *
     * @param intent
     */
    @Override
    public void dealReceive(Intent intent) {
    }

}
