package net.eldazo.jydk.ui.main.presenter;

import net.eldazo.jydk.ui.main.model.FinishOrder;
import net.eldazo.lib.presenter.IPresenter;

public interface IEmanPresenter extends IPresenter{
    /**
     * Action names are matched against the reply Intent's action in dealReceive, so they must stay
     * equal to the actions the API broadcasts.
     */
    public final static String ACCEPT_ORDER = "ACCEPT_ORDER"; //接单
    public final static String FINISH_ORDER = "FINISH_ORDER"; //完成订单

    /**
     * 接单
     * @param custId:用户ID
     * @param orderId:订单ID
     */
    void acceptOrder(long custId, long orderId);

    /**
     * 完成订单
     * @param order 完成订单参数
     */
    void finishOrder(FinishOrder order);
}
