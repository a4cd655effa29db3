/*
 * A service location sent with a request. All values, coordinates included, are kept as strings.
 */
package net.eldazo.jydk.ui.main.model;

import java.io.Serializable;

/**
 * 服务地点（发送服务请求时）
 */
public class FixedPoint implements Serializable {
    public String coordType; //坐标类型
    public String longitude, latitude; //经度,纬度
    public String province, city, street, detail; //省,市,街道,详细地址
    public String collectDate; //定位时间
}
