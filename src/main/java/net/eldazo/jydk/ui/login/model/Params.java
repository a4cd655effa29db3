package net.eldazo.jydk.ui.login.model;

import java.io.Serializable;

/**
 * 参数
 */
public class Params implements Serializable {
	public Long paramId; 	//参数编号
	public String code;		//字段备注
	public String value;	//字段值
}
