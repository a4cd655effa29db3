/*
 * Sends a service request that forces settlement; IReqServicePresenterImpl expects its reply under
 * the ORDER_CREATE intent action.
 */
package net.eldazo.jydk.ui.main.presenter;

import net.eldazo.jydk.ui.main.model.RequestService;
import net.eldazo.lib.presenter.IPresenter;

public interface IReqServicePresenter extends IPresenter{

    public final static String ORDER_CREATE = "ORDER_CREATE";

    /**
     * 请求服务(强制订单结算)
     * @param req 服务请求参数
     */
    void requestService(RequestService req);
}
