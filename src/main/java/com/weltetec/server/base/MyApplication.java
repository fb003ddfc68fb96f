/*
 * Keeps a static reference to the running Application, set in onCreate, through which code reaches
 * the logged-in user held in memory.
 */
package com.weltetec.server.base;

import android.app.Application;

import com.weltetec.server.bean.UserInfo;

public class MyApplication extends Application {

	public static MyApplication myApplication;
	/**
	 * 当前登录的用户
	 */
	private UserInfo userInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		myApplication = this;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
