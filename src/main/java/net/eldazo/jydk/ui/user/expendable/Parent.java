/*
 * A group of the settlement list, with a title and a total fuel saving kept as a string.
 */
package net.eldazo.jydk.ui.user.expendable;

/**
 * 结算列表的组（月份）
 */
public class Parent {
    private String title; //标题
    private String totalSavingGas; //总共节约燃油

    /**
     * Leaves both fields null. The adapter's setText then shows empty text.
     */
    public Parent() {
    }

    public Parent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalSavingGas() {
        return totalSavingGas;
    }

    /**
     * Set separately from the title because the total is usually known only after the group is
     * created.
     */
    public void setTotalSavingGas(String totalSavingGas) {
        this.totalSavingGas = totalSavingGas;
    }
}
