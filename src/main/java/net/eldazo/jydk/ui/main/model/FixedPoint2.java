/*
 * The reduced service location returned inside an Order, with just the city and the address
 * detail.
 */
package net.eldazo.jydk.ui.main.model;

/**
 * 服务地点（订单中返回）
 */
public class FixedPoint2 {
    public String city; //城市
    public String detail; //详细地址

    public void setCity(String city) {
        this.city = city;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
