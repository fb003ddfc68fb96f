/*
 * String helpers: a lowercase MD5 hex digest, the first or last piece of a regex split, and a
 * millisecond timestamp shown as date and minute.
 */
package com.weltetec.server.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 32位小写十六进制MD5
	 */
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes the byte unsigned, so -16 prints as f0; %02x pads to two
				// digits, giving 32 characters for the 16-byte digest.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 按正则分割后的第一段
	 */
	public static String splitfirst(String s, String regex) {
		return s.split(regex)[0];
	}

	/**
	 * 按正则分割后的最后一段
	 */
	public static String splitlast(String s, String regex) {
		String[] parts = s.split(regex);
		// split drops trailing empty pieces, so "a,b," with "," gives "b".
		return parts[parts.length - 1];
	}

	/**
	 * 毫秒数转成日期时间
	 */
	public static String getLongToDate(String millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(millis)));
	}
}
