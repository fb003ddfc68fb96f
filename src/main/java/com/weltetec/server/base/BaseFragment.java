/*
 * Base of the app's fragments. onCreateView stores the host activity as context, asks the subclass
 * for its root view and then calls init, so init can find views inside view. postMap works as in
 * BaseActivity, with replies arriving on OkHttp's thread.
 */
package com.weltetec.server.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltetec.server.util.LogUtil;
import com.weltetec.server.util.OkhttpUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 所有Fragment的基类：视图与网络请求
 */
public abstract class BaseFragment extends Fragment {

	protected Context context;
	protected View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		// The order matters: view has to be assigned before init looks up children in it.
		view = initRootView(inflater, container);
		init();
		return view;
	}

	protected abstract View initRootView(LayoutInflater inflater, ViewGroup container);

	protected abstract void init();

	protected abstract void OnChildResponse(String tab, String json);

	protected abstract void OnChildFailure(String tab);

	protected void postMap(String url, final String tab) {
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
				// Any HTTP status lands here; a subclass that touches views must switch to the
				// main thread first.
				OnChildResponse(tab, response.body().string());
			}
		});
	}
}
