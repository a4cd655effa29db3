/*
 * One month and its settled amount, defaulting to an empty month and 0.0.
 */
package net.eldazo.jydk.ui.main.model;

/**
 * 历史智能驾驶结算的明细
 */
public class NewAward {
    public String month = "";
    public Double clearingAmt = 0.0;
}
