package net.eldazo.jydk.ui.login.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户
 */
public class User implements Serializable {

	public String custId;		//用户id
	public String account;		//账号（手机号）
	public String password;		//密码
	public String random;		//短信验证码
	public String token;
	public String realName;		//姓名
	public String age;			//年龄
	public String gender;		//性别 1男 0女
	public String type;			//用户类型 1司机 2车主
	public String cell;			//手机号
	public String version;		//1为服务人员
	/**
	 * An int, unlike most fields. AuthInfoFragment maps 1, 0 and 2, and leaves its text unchanged
	 * for any other value.
	 */
	public int status;			//认证状态 0未认证 1已认证 2冻结
	public int levelOntime;		//准时评分
	public int levelPro;		//技术评分
	public int levelService;	//服务评分
	public List<Car> cars;		//个人车辆
	public List<OwnerCars> ownerCars;	//企业车辆
}
