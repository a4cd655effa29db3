package net.eldazo.jydk.ui.login.model;

import java.io.Serializable;

/**
 * 企业车辆
 */
public class OwnerCars implements Serializable {
	
	public String carId;     //车辆id
	public String type;		 //车型
	public String license;	 //车牌号
	public String driver;		//司机
	public String owner;		//车主
	public String group;		 //企业车队
	/**
	 * Combo, gas type and base gas cost are kept as plain strings.
	 */
	public String combo;
	public String licenseHome;		 //车牌籍贯
	public String licenseNum;		  //车牌号
	public String frontImgUrl;		 //正面活结合照片地址
	public String licenseColor;		 //车牌颜色（货车）
	public String gasType;
	public String baseGasCost;
	public String step;				//车辆认证步骤  
}
