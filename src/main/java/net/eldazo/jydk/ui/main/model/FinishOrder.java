/*
 * Bundles the service id, order id and a Reserve into the single argument that
 * IEmanPresenterImpl.finishOrder passes on to the API; the fields are public and also reachable
 * through plain getters and setters.
 */
package net.eldazo.jydk.ui.main.model;

/**
 * 完成订单参数
 */
public class FinishOrder {
    public long servId;
    public long orderId;
    public Reserve reserve;

    public long getServId() {
        return servId;
    }

    public void setServId(long servId) {
        this.servId = servId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public Reserve getReserve() {
        return reserve;
    }

    public void setReserve(Reserve reserve) {
        this.reserve = reserve;
    }

}
