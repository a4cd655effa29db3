/*
 * Plain data holder for an order rating: ids, three float scores and a comment.
 */
package net.eldazo.jydk.ui.user;

public class Evaluation {
    public String orderId;
    public String custId;
    public String carId;
    public float levelService; // 服务态度
    public float levelPro; // 司机专业素质
    public float levelOntime; // 准时到达
    public String comment; // 评价内容
}
