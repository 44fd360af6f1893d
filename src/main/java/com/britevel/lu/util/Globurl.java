/*
 * Holds the server endpoint addresses as string constants, each formed by appending a script name
 * to BASEURL.
 */
package com.britevel.lu.util;

public class Globurl {

	/**
	 * Every constant here is a compile-time String constant that Java inlines into the classes
	 * that use it, so changing this base requires recompiling those classes as well as this one.
	 */
	public static final String BASEURL = "http://www.freight-app.example/client/";
	public static final String BASENEWURL = "http://www.freight-app.example/index.php/app/";

	// 用户登录
	public static final String URL_USER_LOGIN = BASEURL + "denglu.php";
	// 用户注册
	public static final String URL_USER_REGIST = BASEURL + "register.php";

	// 实名认证信息提交
	public static final String URL_USER_REZHENG_SHIMING = BASEURL
			+ "alone_auth.php";

	/*
	 ******************************* 数据子模块部分 ******************************
	 */
	// 获取省份城市列表
	public static final String URL_CITY = BASEURL + "province.php";
	// 获取乡镇列表
	public static final String URL_TOWNCITY = BASEURL + "city.php";
	/*
	 ******************************* 新闻子模块部分 ******************************
	 */
	// 获取新闻列表
	public static final String URL_MESSAGE = BASEURL + "information_list.php";
	// 获取新闻详情
	public static final String URL_MESSAGE_DETAIL = BASEURL + "information_detail.php";
	/*
	 ******************************* 货源子模块部分 ******************************
	 */
	// 发布货源
	public static final String URL_PUBLISH_GOODS = BASEURL + "good_info_add_v3.php";

}
