/*
 * Logs a user in, either automatically from the stored account and hashed password or from the
 * form, by posting both to SignUser and routing the reply through OnChildResponse by its tab
 * ("autologin" or "userlogin"). On success it stores the returned Key under "login", hands the
 * parsed UserInfo to the application, starts a RongIM connection with the user's token and opens
 * ContentActivity. Failure replies post a code to handler, which shows a toast and closes the
 * progress dialog.
 */
package com.weltetec.server.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.weltetec.server.R;
import com.weltetec.server.base.BaseActivity;
import com.weltetec.server.base.MyApplication;
import com.weltetec.server.bean.UserInfo;
import com.weltetec.server.util.DialogUtil;
import com.weltetec.server.util.EditTestUtil;
import com.weltetec.server.util.JsonUtil;
import com.weltetec.server.util.LogUtil;
import com.weltetec.server.util.ShareUtils;
import com.weltetec.server.util.StringUtil;
import com.weltetec.server.util.TimeCountUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {
	EditText et_phone;
	EditText et_password;
	Button bt_login;
	String account,password;
	UserInfo userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		isNeedCheck = false;
		init();
	}

	@Override
	protected void init() {
		context = this;
		et_phone = (EditText)findViewById(R.id.et_phone);
		et_password = (EditText)findViewById(R.id.et_password);
		bt_login = (Button)findViewById(R.id.bt_login);
		bt_login.setOnClickListener(l);
		LogUtil.i("lllllll1",getIntent().getIntExtra("modle",0)+"");
		// Auto-login runs only when both account and password are stored and the "modle" extra is
		// not 1; logout in UserInfoActivity both nulls the password and passes modle 1, so
		// returning from logout never logs straight back in.
		if((ShareUtils.getString(context, "account")!=null)&&!(ShareUtils.getString(context, "password")==null)&&!(getIntent().getIntExtra("modle",0)==1)){
			LogUtil.i("lllllll",getIntent().getIntExtra("modle",0)+"");
			HashMap<String, String> map = new HashMap<String, String>();
	        map.put("UserName", ShareUtils.getString(context, "account"));
	        map.put("PassWord", ShareUtils.getString(context, "password"));
			postMap("/AdminAndApi/SignUser", map, "autologin");
			DialogUtil.showUnCancleProgressDialog(context, "正在自动登录");
		}
		
		// The account is prefilled even when auto-login is skipped, so after logout only the
		// password has to be typed.
		if(ShareUtils.getString(context, "account")!=null){
			et_phone.setText(ShareUtils.getString(context, "account"));
		}
	}

	@Override
	protected void OnChildResponse(String tab, String json) {
		DialogUtil.closeProgressDialog();
		// Only a manual login writes account and password, because the auto-login values already
		// came from storage.
		if(tab.equals("userlogin")){
			if(JsonUtil.getString(json, "State").equals("1")){
				ShareUtils.putString(context, "login", JsonUtil.getString(json, "Key"));
				ShareUtils.putString(context, "account", et_phone.getText().toString());
				// The same MD5 of the typed password that was sent at submit is stored, so a later
				// auto-login sends an identical PassWord value.
				ShareUtils.putString(context, "password", StringUtil.MD5(et_password.getText().toString()));
				userInfo = JsonUtil.getUserInfo(json, "Data");
				MyApplication.myApplication.setUserInfo(userInfo);
				// RongIM connects in the background; ContentActivity is started without waiting
				// for its callback.
				connect(userInfo.getToken());
				handler.sendEmptyMessage(0);
				Intent i = new Intent(this,ContentActivity.class);
				i.putExtra("token",userInfo.getToken());
				i.putExtra("select",0);
				startActivity(i);
				finish();
			}else{
				handler.sendEmptyMessage(1);
			}
		}else if(tab.equals("autologin")){
			if(JsonUtil.getString(json, "State").equals("1")){
				ShareUtils.putString(context, "login", JsonUtil.getString(json, "Key"));
				userInfo = JsonUtil.getUserInfo(json, "Data");
				MyApplication.myApplication.setUserInfo(userInfo);
				connect(userInfo.getToken());
				Intent i = new Intent(this,ContentActivity.class);
				i.putExtra("token",userInfo.getToken());
				i.putExtra("select",0);
				startActivity(i);
				finish();
			}else{
				// Auto-login failure leaves the user on this screen with the account prefilled.
				handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	protected void OnChildFailure(String tab) {

	}
	/**
	 * Codes: 0 success toast, 1 manual-login failure, 2 auto-login failure; the failure cases also
	 * close the progress dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(context, "登录失败,请检查用户名密码", Toast.LENGTH_SHORT).show();
				DialogUtil.closeProgressDialog();
				break;
			case 2:
				Toast.makeText(context, "自动登录失败", Toast.LENGTH_SHORT).show();
				DialogUtil.closeProgressDialog();
				break;
			}
		};
	};
	View.OnClickListener l = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_login:
				// Clicks arriving within 2000 ms of the previous one are dropped, so one request
				// is sent per burst of taps.
				if (TimeCountUtil.isFastDoubleClick(2000)) {
	                return;
	            } 
				// A false result from the account check stops the submit before the password is
				// examined.
				if (!EditTestUtil.TestUserName1(context, et_phone)) {
					return;
				}
				
				if (TextUtils.isEmpty(et_password.getText().toString())) {
	                Toast.makeText(context, "密码不能为空",
	                        Toast.LENGTH_SHORT).show();
	                return;
	            }
	            // Example: "12345" has length 5 and is rejected here; "123456" passes.
	            if (et_password.getText().toString().length() < 6) {
	                Toast.makeText(context, "密码不能少于六位数",
	                        Toast.LENGTH_SHORT).show();
	                return;
	            }
				HashMap<String, String> map = new HashMap<String, String>();
				account = et_phone.getText().toString();
				password = StringUtil.MD5(et_password.getText().toString());
	            map.put("UserName", account);
	            map.put("PassWord", password);
				postMap("/AdminAndApi/SignUser", map, "userlogin");
			    DialogUtil.showUnCancleProgressDialog(context, "正在登录");
			    break;
			}
			
		}
	};
	/**
	 * The callback only logs the outcome; login proceeds regardless of whether the connection
	 * succeeds.
	 */
	private void connect(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                LogUtil.d("LoginActivity", "--onTokenIncorrect");
            }
            @Override
            public void onSuccess(String userid) {
                LogUtil.d("LoginActivity", "--onSuccess" + userid);
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.d("LoginActivity", "--onError" + errorCode);
            }
        });
    }
}
