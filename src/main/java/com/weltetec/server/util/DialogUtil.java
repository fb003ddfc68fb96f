/*
 * Keeps at most one progress dialog in a static field. Showing a new one first dismisses the
 * previous one, and closing clears the field so that a later close does nothing.
 */
package com.weltetec.server.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框工具类
 */
public class DialogUtil {

	private static ProgressDialog progressDialog;

	/**
	 * 显示一个不能取消的进度对话框
	 */
	public static void showUnCancleProgressDialog(Context context, String message) {
		closeProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * 也可在网络线程调用：Dialog.dismiss会转到它自己的线程
	 */
	public static void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
