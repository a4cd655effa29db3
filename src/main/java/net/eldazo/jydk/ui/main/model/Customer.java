/*
 * Customer data attached to an Order. The fields are public and have setters for the id, phone and
 * name.
 */
package net.eldazo.jydk.ui.main.model;

/**
 * 客户
 */
public class Customer {
    public String custId; //客户id
    public String cell; //手机号
    public String realName; //姓名

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
