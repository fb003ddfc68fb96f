/*
 * Validates the trimmed text of an EditText, showing a toast and returning false when the check
 * fails.
 */
package com.weltetec.server.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

/**
 * edit-text相关判断验证工具类
 */
public class EditTestUtil {

	/**
	 * 校验手机号：不能为空且须为11位
	 */
	public static boolean TestUserName(Context context, EditText et) {
		boolean result = false;
		if (TextUtils.isEmpty(et.getText().toString().trim())) {
			Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (et.getText().toString().trim().length() != 11) {
			Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}else{
			result = true;
		}
		return result;
	}

	/**
	 * Accepts any account text that is not blank.
	 */
	public static boolean TestUserName1(Context context, EditText et) {
		boolean result = false;
		if (TextUtils.isEmpty(et.getText().toString().trim())) {
			Toast.makeText(context, "请输入帐号", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

}
