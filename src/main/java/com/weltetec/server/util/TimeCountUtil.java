/*
 * Throttles clicks through one static timestamp shared by all callers; only an accepted click
 * moves it.
 */
package com.weltetec.server.util;

/**
 * 防止重复点击
 */
public class TimeCountUtil {

	private static long lastClickTime;

	/**
	 * 距上次点击不到ms毫秒时返回true
	 */
	public static boolean isFastDoubleClick(long ms) {
		long time = System.currentTimeMillis();
		long interval = time - lastClickTime;
		if (0 < interval && interval < ms) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
