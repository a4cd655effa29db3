package net.eldazo.jydk.ui.main.model;

/**
 * 完成订单的预留参数
 */
public class Reserve {
}
