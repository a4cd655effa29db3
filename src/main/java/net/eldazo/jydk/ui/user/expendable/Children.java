/*
 * A child row of the settlement list that holds one title, fixed at construction.
 */
package net.eldazo.jydk.ui.user.expendable;

/**
 * 结算列表的子项（时间段）
 */
public class Children {
    private String title; //标题

    public Children(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
