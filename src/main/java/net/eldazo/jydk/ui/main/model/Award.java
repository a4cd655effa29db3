/*
 * One month of settlement figures; MainPresenterImpl creates a zero-amount entry for the current
 * month when none arrive.
 */
package net.eldazo.jydk.ui.main.model;

public class Award {
    public String totalSavingGas = ""; //智能驾驶总节气体升
    public String month = ""; //月 yyyyMM
    public Double clearingAmt = 0.0; //当月结算金额

    public String custId;
    public String topNum;
    public String award;
    public String awardCashout;
}
