package net.eldazo.jydk.ui.main.model;

import java.io.Serializable;

/**
 * 直接发送服务请求(结算服务请求参数)
 */
public class RequestService implements Serializable {

    /**
     * Ids are Strings here; Serializable lets the object be passed in an Intent or Bundle.
     */
    public String custId, carId; //用户id,车辆id
    public FixedPoint fixedPoint; //服务地点
    public String fixedStep; //服务类型(10-更换机油及空滤18-空滤更换19-更换机油及机滤 2-保养 3-脏保 7-冰箱加注 9-淀清解堵)
    public String fixedDate; //预约时间
    public String message; //留言

}
