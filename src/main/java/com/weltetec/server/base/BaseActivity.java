/*
 * Base of the app's screens. A subclass sets its layout and calls init itself. It receives postMap
 * replies through OnChildResponse or OnChildFailure, keyed by the tab it passed. On its first
 * resume it asks for the listed runtime permissions that are still missing. Both callbacks run on
 * OkHttp's worker thread, so subclasses hand UI work to the main thread.
 */
package com.weltetec.server.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.weltetec.server.util.LogUtil;
import com.weltetec.server.util.OkhttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 所有Activity的基类：网络请求与运行时权限
 */
public abstract class BaseActivity extends FragmentActivity {

	protected Context context;
	protected LinearLayout ll_back;
	/**
	 * true: onResume asks once for the permissions below that are not granted yet
	 */
	protected boolean isNeedCheck = true;

	/**
	 * Location, camera and storage permissions, requested together in a single dialog.
	 */
	private static final String[] PERMISSIONS = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	protected abstract void init();

	protected abstract void OnChildResponse(String tab, String json);

	protected abstract void OnChildFailure(String tab);

	@Override
	protected void onResume() {
		super.onResume();
		if (isNeedCheck) {
			// Cleared before asking, because closing the permission dialog resumes the activity
			// again and would otherwise ask a second time.
			isNeedCheck = false;
			ArrayList<String> denied = new ArrayList<String>();
			for (String permission : PERMISSIONS) {
				if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
					denied.add(permission);
				}
			}
			if (denied.size() > 0) {
				// Only the missing permissions are requested; when all are granted no dialog
				// appears.
				ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), 0);
			}
		}
	}

	protected void postMap(String url, final String tab) {
		// Sends the same request with an empty form body.
		postMap(url, new HashMap<String, String>(), tab);
	}

	/**
	 * 表单POST到Constants.url + url，回调在OkHttp的线程上
	 */
	protected void postMap(String url, HashMap<String, String> map, final String tab) {
		OkhttpUtil.postMap(url, map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				LogUtil.i(tab, e.toString());
				OnChildFailure(tab);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Any HTTP status reaches OnChildResponse with its body read fully as a string;
				// only transport errors go to OnChildFailure.
				OnChildResponse(tab, response.body().string());
			}
		});
	}
}
