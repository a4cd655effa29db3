package net.eldazo.lib.api;

/**
 * Action常量类
 */

public abstract class Action {
	/** 结果返回 */
	public static final String RESULT = "Result";

	/** OAuth回调 */
	public static final String OAUTH_CALLBACK = "OAuth_Callback";

	/** 微信支付回调 */
	public static final String WECHAT_PAY_RESULT = "WeChat_Result";

	/** 支付宝支付回调 */
	public static final String ALIPAY_RESULT = "Alipay_Result";

	/** 支付宝自检失败 */
	public static final String ALIPAY_CHECK_FAIL = "Alipay_Check_Fail";

	/** 文件上传回调 */
	public static final String FILE_UPLOAD_RESULT = "File_Upload_Result";
}
