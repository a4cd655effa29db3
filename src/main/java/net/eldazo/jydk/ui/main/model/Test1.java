/*
 * Pairs a month with its settled amount, both held as strings that start unset.
 */
package net.eldazo.jydk.ui.main.model;

public class Test1 {
    public String month;
    public String clearingAmt;
}
