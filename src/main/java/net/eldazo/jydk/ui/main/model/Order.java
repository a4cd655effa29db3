/*
 * An order list item that bundles the order's scalar fields with its car, customer, service
 * location and service staff objects. Every value, ratings and status included, is stored as a
 * String, and createDate follows "yyyy-MM-dd HH:mm:ss". sn, the three ratings, comment and
 * commentTime have setters but no getters, so they can be filled but not read through this class.
 */
package net.eldazo.jydk.ui.main.model;

import net.eldazo.jydk.ui.login.model.Car;

/**
 * 订单（列表项）
 */
public class Order {
    private String orderId; //订单id
    private String servId; //服务人员id
    private String sn; //服务编号
    private String fixedStep; //服务类型 1-4
    private String fixedDate; //预约时间
    private String status; //状态 1-4
    private String message; //留言内容
    private String createDate; //创建时间,yyyy-MM-dd HH:mm:ss
    /**
     * Kept as strings here, while User holds its rating fields as ints.
     */
    private String levelOntime; //准时评分
    private String levelPro; //技术评分
    private String levelService; //服务评分
    private String comment; //评论
    private String commentTime; //点评时间
    /**
     * The nested objects are set whole by their setters and returned by reference from the
     * getters.
     */
    private Car car; //车辆
    private Customer customer; //客户
    private FixedPoint2 fixedPoint; //服务地点
    /**
     * The field's accessors are named geteMan and seteMan, with a lowercase e after get/set.
     */
    private Eman eMan; //服务人员

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServId() {
        return servId;
    }

    public void setServId(String servId) {
        this.servId = servId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getFixedStep() {
        return fixedStep;
    }

    public void setFixedStep(String fixedStep) {
        this.fixedStep = fixedStep;
    }

    public String getFixedDate() {
        return fixedDate;
    }

    public void setFixedDate(String fixedDate) {
        this.fixedDate = fixedDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setLevelOntime(String levelOntime) {
        this.levelOntime = levelOntime;
    }

    public void setLevelPro(String levelPro) {
        this.levelPro = levelPro;
    }

    public void setLevelService(String levelService) {
        this.levelService = levelService;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public FixedPoint2 getFixedPoint() {
        return fixedPoint;
    }

    public void setFixedPoint(FixedPoint2 fixedPoint) {
        this.fixedPoint = fixedPoint;
    }

    /**
     * Returns the stored Eman reference, which may be null if seteMan was never called.
     */
    public Eman geteMan() {
        return eMan;
    }

    public void seteMan(Eman eMan) {
        this.eMan = eMan;
    }
}
