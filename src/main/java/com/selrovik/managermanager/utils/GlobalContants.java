package com.selrovik.managermanager.utils;

public class GlobalContants {

	/**
	 * Read once at class initialization from the server.url system property, or the built-in
	 * default. The paths below are appended, so the base must not end in a slash. city and type
	 * are shared static fields, null until assigned.
	 */
	public static final  String SERVER_URL= System.getProperty("server.url", "http://203.0.113.10:8080/Business");// 服务器地址, 系统属性 server.url 可另指
	// 分类数据url
	public static final String CATEGORIES_URL = SERVER_URL + "/categories.json";
	// 首页数据url
	public static final String PHOTOS_URL = SERVER_URL + "/photos/photos_1.json";
	
	
	//城市信息保存变量
	public static String city;
	//所属组织信息保存变量
	public static String type;
}
