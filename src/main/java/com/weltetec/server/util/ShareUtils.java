/*
 * Keeps strings in the private preferences file "config": putString stores a value under a key and
 * getString reads it back.
 */
package com.weltetec.server.util;

import android.content.Context;

/**
 * SharedPreferences存取工具类
 */
public class ShareUtils {

	private static final String NAME = "config";

	public static void putString(Context context, String key, String value) {
		// commit() writes to disk before returning; its success flag is ignored.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * 没有保存过时返回null
	 */
	public static String getString(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
	}
}
