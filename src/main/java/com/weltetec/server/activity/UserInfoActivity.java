/*
 * Shows and edits the current user's profile: nickname and unit code in text fields, plus a head
 * image. A new head image goes through ClipHeaderActivity, either directly or after a gallery
 * pick, and setPicToView copies the cropped result into a fixed HeadImage.png and sets photoPath.
 * Saving posts the fields, plus that file only when photoPath is set, to UpdateUser; onResponse
 * maps the reply State to a toast through handler. Logout posts OutSystem, clears the stored login
 * key and password, and reopens LoginActivity with modle 1 so auto-login is skipped.
 */
package com.weltetec.server.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltetec.server.R;
import com.weltetec.server.base.BaseActivity;
import com.weltetec.server.base.MyApplication;
import com.weltetec.server.bean.UserInfo;
import com.weltetec.server.util.DialogUtil;
import com.weltetec.server.util.IOUtil;
import com.weltetec.server.util.JsonUtil;
import com.weltetec.server.util.LogUtil;
import com.weltetec.server.util.OkhttpUtil;
import com.weltetec.server.util.ShareUtils;
import com.weltetec.server.widget.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class UserInfoActivity extends BaseActivity{
	RelativeLayout rl_password,rl_head;
	EditText et_nickname,et_username,et_company;
	TextView tv_save,tv_nickname,tv_username,tv_logout,tv_notify;
	UserInfo userInfo;
	RoundedImageView iv_headImage;
	/**
	 * Null until a crop result has been copied in setPicToView; it decides whether save uploads an
	 * image.
	 */
	String photoPath;
	/* 用来标识请求照相功能的activity */
	protected static final int RESULT_CAPTURE = 100;
	/* 用来标识请求gallery的activity */
	protected static final int RESULT_PICK = 101;
	/**
	 * Both ways of opening the crop screen return under this request code.
	 */
	protected static final int CROP_PHOTO = 102;
	/**
	 * Output target passed to the crop screen from the chooser's first item, and the fallback
	 * source when a gallery pick returns no uri.
	 */
	private File tempFile;
	private String tempPhotoName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		init();
	}

	@Override
	public void init() {
		context = this;
		ll_back = (LinearLayout)findViewById(R.id.ll_back);
		ll_back.setOnClickListener(l);
		tempPhotoName = "temp.png";
		tempFile = new File(IOUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath()+"/enews/temp/"), tempPhotoName);
		rl_password = (RelativeLayout)findViewById(R.id.rl_password);
		rl_password.setOnClickListener(l);
		rl_head = (RelativeLayout)findViewById(R.id.rl_head);
		rl_head.setOnClickListener(l);
		tv_nickname = (TextView)findViewById(R.id.tv_nickname);
		tv_username = (TextView)findViewById(R.id.tv_username);
		// The header texts come from the application-wide user set at login, while the edit fields
		// below come from the "userInfo" intent extra.
		if(MyApplication.myApplication.getUserInfo().getNickName()!=null){
			tv_nickname.setText(MyApplication.myApplication.getUserInfo().getNickName());
		}
		if(MyApplication.myApplication.getUserInfo().getUserName()!=null){
			tv_username.setText(MyApplication.myApplication.getUserInfo().getUserName());
		}
		et_nickname = (EditText)findViewById(R.id.et_nickname);
		et_username = (EditText)findViewById(R.id.et_username);
		et_company = (EditText)findViewById(R.id.et_company);
		et_company.setOnFocusChangeListener(fcl);
		tv_save = (TextView)findViewById(R.id.tv_save);
		tv_save.setOnClickListener(l);
		iv_headImage = (RoundedImageView)findViewById(R.id.iv_me);
		iv_headImage.setOnClickListener(l);
		if(MyApplication.myApplication.getUserInfo().getHeadImg() != null){
			Picasso.with(context)
            .load("http://www.images.example//"+MyApplication.myApplication.getUserInfo().getHeadImg())
            .resize(300, 300)
            .error(R.mipmap.userhead)
            .into(iv_headImage);
		}
		tv_notify = (TextView)findViewById(R.id.tv_notify);
		userInfo = (UserInfo)getIntent().getSerializableExtra("userInfo");
		// When the extra is present this second request targets the same view, so it replaces the
		// image loaded from the application's user.
		if(userInfo!=null){
			Picasso.with(context)
            .load("http://www.images.example/"+userInfo.getHeadImg())
            .resize(150, 150)
            .error(R.mipmap.userhead)
            .into(iv_headImage);
		}
		if(userInfo!=null){
			if(userInfo.getNickName()!=null){
				et_nickname.setText(userInfo.getNickName());
				// Placing the cursor at the end of the prefilled text lets the user append without
				// moving it.
				et_nickname.setSelection(userInfo.getNickName().length());
			}
			if(userInfo.getUnitCode()!=null){
				et_company.setText(userInfo.getUnitCode());
				et_company.setSelection(userInfo.getUnitCode().length());
			}
		}
		tv_logout = (TextView)findViewById(R.id.tv_logout);
		tv_logout.setOnClickListener(l);
	}

	View.OnFocusChangeListener fcl = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The hint is visible only while the company field holds focus.
			if(hasFocus){
				tv_notify.setVisibility(View.VISIBLE);
			}else{
				tv_notify.setVisibility(View.GONE);
			}
		}
	};
	View.OnClickListener l = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.tv_save:
				// The dialog is closed in onResponse.
				DialogUtil.showUnCancleProgressDialog(context, "正在更新资料");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("key", ShareUtils.getString(context, "login"));
				map.put("NickName", et_nickname.getText().toString());
				map.put("UnitCode", et_company.getText().toString());
				ArrayList<String> paths = new ArrayList<String>();
				// 只上传本次选择的头像，不上传之前留下的文件
				if (photoPath != null) {
					// This is the same file setPicToView copies the cropped image into.
					paths.add(Environment.getExternalStorageDirectory().getPath()+"/enews/image/HeadImage.png");
				}
				OkhttpUtil.postUserInfo("/LoginAndApi/UpdateUser",map,paths,UserInfoActivity.this);
				break;
			case R.id.rl_head:
			case R.id.iv_me:
				LogUtil.i("rl_head", "rl_head");
				showChooseDialog();
				// Read access to external storage is requested under code 123 at the moment the
				// chooser opens.
				ActivityCompat.requestPermissions(UserInfoActivity.this,new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},123);
				break;
			
				// The logout map captures the current key before the stored key is blanked, so
				// OutSystem still receives it.
				case R.id.tv_logout:
					HashMap<String, String> map1 = new HashMap<String, String>();
					map1.put("key", ShareUtils.getString(context, "login"));
					postMap("/AdminAndApi/OutSystem", map1, "OutSystem");
					ShareUtils.putString(context, "login", "");
					// A null password makes LoginActivity's auto-login check fail on later
					// launches as well.
					ShareUtils.putString(context, "password", null);
					Intent i = new Intent(context,LoginActivity.class);
					i.putExtra("modle",1);
					startActivity(i);
					finish();
					// ContentActivity is reached through its static instance so the screen
					// underneath is closed too.
					ContentActivity.contentActivity.finish();
					break;
			}
		}
	};

	/**
	 * State "1" maps to message 1 (saved), "11" to 2 (not logged in), and anything else to 3 (save
	 * failed).
	 */
	public void onResponse(String json) {
		LogUtil.i("UpdateUser", json);
		DialogUtil.closeProgressDialog();
		if(JsonUtil.getString(json, "State").equals("1")){
			handler.sendEmptyMessage(1);
		}else if(JsonUtil.getString(json, "State").equals("11")){
			handler.sendEmptyMessage(2);
		}else{
			handler.sendEmptyMessage(3);
		}
	}
	
	/**
	 * Created on the main thread, so its toasts run there even when a reply arrives on another
	 * thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "没登陆", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Replies to tab-based requests, such as OutSystem, are ignored here.
	 */
	@Override
	protected void OnChildResponse(String tab, String json) {
	}

	@Override
	protected void OnChildFailure(String tab) {

	}


	protected void showChooseDialog() {
		new AlertDialog.Builder(context)
				.setCancelable(true)
				.setItems(new String[] { "相机", "相册" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Item 0 opens the crop screen directly with tempFile as output;
								// item 1 picks from the gallery under RESULT_PICK, and its result
								// is then sent to the crop screen.
								if (which == 0) {
									Intent i = new Intent(context,ClipHeaderActivity.class);
									i.putExtra("state",1);
									i.putExtra("output",Uri.fromFile(tempFile));
									startActivityForResult(i,CROP_PHOTO);
								} else {
									Intent intentFromGallery = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									startActivityForResult(Intent.createChooser(intentFromGallery,"请选择图片"),RESULT_PICK);
									
								}
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 如果是直接从相机获取
		case RESULT_CAPTURE:
			if (resultCode == RESULT_OK) {
				startCropPhoto(Uri.fromFile(tempFile));
			}
			break;
		// 如果是从图库获取图片文件
		case RESULT_PICK:
			if (resultCode == RESULT_OK) {
				
				// 获取选择照片的数据视图
				Uri uri = data.getData();
				// When the gallery returns no uri, the crop screen is pointed at tempFile instead.
				if (null == uri) {
					// 没有返回数据时改用临时文件
					startCropPhoto(Uri.fromFile(tempFile));
				} else {
					startCropPhoto(uri);
				}
			}
			break;
		case CROP_PHOTO:
			if(resultCode == RESULT_OK){
				if(data != null){
					setPicToView(data);
				}
			}
			break;
		default:
			break;
		}
	}
	
	// 打开头像裁剪页面
	protected void startCropPhoto(Uri uri) {
		if (uri != null) {
			Intent intent = new Intent(context, ClipHeaderActivity.class);
			intent.putExtra("clip_type", 100);
			intent.setData(uri);
			intent.putExtra("side_length", 200);
			startActivityForResult(intent, CROP_PHOTO);
		}
	}
	
	/**
	 * The cropped file at the returned uri's path is copied to HeadImage.png, then the source is
	 * deleted and the view shows the copy; photoPath is set first, so save will upload that path.
	 */
	protected void setPicToView(Intent data) {
		Uri imageUri = data.getData();
		
		if(imageUri != null){
			String path = Environment.getExternalStorageDirectory().getPath()+"/enews/image/";
			photoPath = path+"HeadImage.png";

			LogUtil.i("photoPath", photoPath);
			IOUtil.checkDirPath(path);
			IOUtil.copyFile(imageUri.getPath(), photoPath);
			IOUtil.deleteFile(imageUri.getPath());
			iv_headImage.setImageURI(Uri.parse(photoPath));
		}
	}
}
