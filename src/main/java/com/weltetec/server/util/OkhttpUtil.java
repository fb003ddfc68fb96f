/*
 * Builds form or multipart bodies from a field map and sends each one through a single shared
 * OkHttpClient with enqueue. Callers therefore return at once, and callbacks run on OkHttp's
 * threads. postMap passes the caller's Callback straight through. postUserInfo and postFile2
 * instead turn both outcomes into a JSON string for the given activity, with a transport failure
 * becoming State "0".
 */
package com.weltetec.server.util;

import com.weltetec.server.activity.AddAnswerActivity;
import com.weltetec.server.activity.UserInfoActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求工具类：所有请求都发往Constants.url + url，异步执行
 */
public class OkhttpUtil {

	/**
	 * A single client serves all calls, so they share its connection pool and dispatcher threads.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * 表单POST，值为null的字段不发送
	 */
	public static void postMap(String url, HashMap<String, String> map, Callback callback) {
		FormBody.Builder builder = new FormBody.Builder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (entry.getValue() != null) {
				builder.add(entry.getKey(), entry.getValue());
			}
		}
		post(url, builder.build(), callback);
	}

	/**
	 * 更新用户资料，头像文件存在时一起上传
	 */
	public static void postUserInfo(String url, HashMap<String, String> map, ArrayList<String> paths, final UserInfoActivity activity) {
		post(url, multipart(map, paths), new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Gives a network error the same shape as a server refusal, so the activity
				// handles both in one path.
				activity.onResponse("{\"State\":\"0\"}");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				activity.onResponse(response.body().string());
			}
		});
	}

	/**
	 * 提交回答和图片，列表末尾的""占位不上传
	 */
	public static void postFile2(String url, HashMap<String, String> map, ArrayList<String> paths, final AddAnswerActivity activity) {
		post(url, multipart(map, paths), new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				activity.onResponse("{\"State\":\"0\"}");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				activity.onResponse(response.body().string());
			}
		});
	}

	/**
	 * Fields with null values are skipped. Each path that names an existing regular file becomes a
	 * part called file, so an empty string or a directory adds nothing.
	 */
	private static RequestBody multipart(HashMap<String, String> map, ArrayList<String> paths) {
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (entry.getValue() != null) {
				builder.addFormDataPart(entry.getKey(), entry.getValue());
			}
		}
		for (String path : paths) {
			File file = new File(path);
			if (file.isFile()) {
				// Each part carries the file's own name as its filename and the media type
				// image/png.
				builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
			}
		}
		return builder.build();
	}

	private static void post(String url, RequestBody body, Callback callback) {
		// url is a path joined to Constants.url by plain concatenation; for example, Constants.url
		// + "/AdvisoryAndApi/AddAdvisory" forms the full address.
		Request request = new Request.Builder().url(Constants.url + url).post(body).build();
		// enqueue returns immediately; the callback then fires once, with either onResponse or
		// onFailure.
		client.newCall(request).enqueue(callback);
	}
}
