package com.weltetec.server.util;

/**
 * 常量类
 */
public class Constants {

	/**
	 * main url
	 */
	public static final String url = "http://www.server.example/";

	public static boolean isHead;//是否展示头像

	public static String htmlContent;//详情
	public static String html;       //条款

	public static String customerName;   //问题客户
	public static int customerId;        //问题客户id
}
