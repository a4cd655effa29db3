package net.eldazo.jydk.ui.main.model;

import java.util.List;

/**
 * 环绕信息 data
 */
public class Around {
    /**
     * String fields default to "0" or "" so a reply that leaves a field out still gives display
     * text instead of null; avgSGPercent defaults to 0.0.
     */
    public double avgSGPercent; //平均智能驾驶分值
    public String avgGasCost = "0"; //平均百公里耗油
    public String serviceDate = ""; //上次服务日期
    public String totalSGDistant = "0"; //总公里数
    public String totalGasCost = "0"; //总耗油
    public String nextServiceDate = ""; //下次服务日期
    public String serviceDays = "0"; //总服务天数
    public String baseGasCost = "0"; //百公里基础油耗
    public String totalSGQuality = "0"; //总节气体升
    /**
     * May be null or empty after parsing; MainPresenterImpl then fills in one zero-amount entry
     * for the current month.
     */
    public List<Award> award;
}
