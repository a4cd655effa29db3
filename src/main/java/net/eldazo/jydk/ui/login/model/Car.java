package net.eldazo.jydk.ui.login.model;

import java.io.Serializable;

/**
 * 个人车辆
 */
public class Car implements Serializable {

	/**
	 * Serializable because User, which is Serializable, holds a list of Car.
	 */
	public String carId;     //车辆id
	public String type;		 //车型 1货车 2客车
	public String license;	 //车牌号
	public String licenseHome;		 //车牌籍贯
	public String licenseNum;		  //车牌号
	public String licenseColor;		 //车牌颜色 1蓝 2黄 3绿
	public String gasType;		//燃油类型
	public String baseGasCost;	//基础油耗

	public void setLicense(String license) {
		this.license = license;
	}
}
