package net.eldazo.lib.common;

/**
 * 常量类
 */

public class Contants {

	/**
	 * 支付宝支付成功
	 */
	public static final int ALIPAY_SUCESS = 9000;

	/**
	 * 支付宝支付失败
	 */
	public static final int ALIPAY_FAIL = -9000;
	/**
	 * 支付宝自检失败
	 */
	public static final int ALIPAY_CHECK_FAIL = -9001;

	/** 文件上传成功 */
	public static final int FILE_UPLOAD_SUCESS = 100;
	/** 文件上传失败 */
	public static final int FILE_UPLOAD_FAIL = 101;
	/** 文件不存在 */
	public static final int FILE_NOT_EXISTS = 102;
	/** 服务器错误 */
	public static final int FILE_SERVER_ERROR = 103;

}
