package net.eldazo.jydk.ui.main.model;

/**
 * Description 订单信息
 */
public class RequestOrder {
    /**
     * Every id here is a String, unlike FinishOrder, which uses long ids.
     */
    public String orderId, servId; //委托编号
    public String sn; //服务编号
    public String car, carId; //车辆ID
    public String customer,custId; //车主ID
    /**
     * Kept as a String code; compare it with values such as "10" or "2", not with numbers.
     */
    public String fixedStep; //服务类型 服务类型(10-更换机油及空滤18-空滤更换19-更换机油及机滤 2-保养 3-脏保 7-冰箱加注 9-淀清解堵) 13-变速箱油
    public String fixedDate; //预约时间yyyy-MM-dd hh:mm:ss
    public String pointId; //预指定技师ID
    public FixedPoint2 fixedPoint; //服务地点
    public String status; //状态
    public String comment; //是否评论
    /**
     * Three separate ratings are kept for service, technique and punctuality.
     */
    public String levelService ,levelPro,levelOntime; //服务,技术评分
    public String commentTime; //点评时间
    public String createDate; //创建时间,yyyy-MM-dd hh:mm:ss
    public String message; //留言内容
}
