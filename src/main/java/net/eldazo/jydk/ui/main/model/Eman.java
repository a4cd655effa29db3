package net.eldazo.jydk.ui.main.model;

/**
 * 服务人员
 */
public class Eman {
    /**
     * Public fields with no accessors, so anything filling them writes them directly.
     */
    public String realName; //姓名
    public String cell; //手机号
}
