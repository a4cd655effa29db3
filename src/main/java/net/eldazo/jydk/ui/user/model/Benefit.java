/*
 * Serializable bean holding three benefit figures: total fuel saved, the amount still to be
 * returned, and total distance. All three are kept as strings, unparsed, so it can travel in an
 * Intent or Bundle.
 */
package net.eldazo.jydk.ui.user.model;

import java.io.Serializable;

/**
 * 效益对象
 *
 */

public class Benefit implements Serializable {
    String totalSavingGas; //总共节约燃油
    String noClearingAmt; //待返还
    String totalDistant; //总里程
    public String getTotalSavingGas() {
        return totalSavingGas;
    }
    public void setTotalSavingGas(String totalSavingGas) {
        this.totalSavingGas = totalSavingGas;
    }
    public String getNoClearingAmt() {
        return noClearingAmt;
    }
    public void setNoClearingAmt(String noClearingAmt) {
        this.noClearingAmt = noClearingAmt;
    }
    public String getTotalDistant() {
        return totalDistant;
    }
    public void setTotalDistant(String totalDistant) {
        this.totalDistant = totalDistant;
    }


}
