/*
 * Holds the keys used to store user data in preferences, and the base URL that API puts in front
 * of every request path.
 */
package net.eldazo.jydk.api;

/**
 * 常量
 */
public class Constants {

    /**
     * 存储在SharedPreferences中用户的信息
     */
    public static String TOKEN = "token";

    public static String REAL_NAME = "real_name";

    public static String USER = "user_info";

    public static String ORDER = "order_info";


	public static String baseUrl = "https://www.service.example/jndk";


}
