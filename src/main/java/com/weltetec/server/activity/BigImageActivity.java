/*
 * Full-screen image viewer that turns one of three intent extras into a string array and hands it
 * to a PhotoViewAdapter on a MyViewPager. The adapter's mode number depends on which extra
 * arrived. The extras are checked in a fixed order, so "url" wins over "neturl", and "neturl" wins
 * over "urls". If none of them is present, no adapter is set and the pager stays empty. The back
 * area only closes the screen.
 */
package com.weltetec.server.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.weltetec.server.R;
import com.weltetec.server.adapter.PhotoViewAdapter;
import com.weltetec.server.base.BaseActivity;
import com.weltetec.server.widget.MyViewPager;

import io.rong.photoview.PhotoView;

public class BigImageActivity extends BaseActivity{
	MyViewPager viewPager;
	RelativeLayout rl_back;
	PhotoView iv_image;
	String[] strings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigimage);

		// FLAG_TRANSLUCENT_STATUS exists only from KitKat (API 19), so older devices keep the normal
		// status bar.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		init();
	}

	@Override
	protected void init() {
		context=this;
		viewPager= (MyViewPager) findViewById(R.id.viewpager);
		rl_back= (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(l);

		iv_image= (PhotoView) findViewById(R.id.iv_image);
		// adapter mode: url -> 2, neturl -> 0, urls -> 1
		if (getIntent().getStringExtra("url")!=null) {

			// A single url is wrapped in a one-element array so the adapter always receives an
			// array. No position is read because there is only one page.
			strings=new String[1];
			strings[0]= getIntent().getStringExtra("url");
			viewPager.setAdapter(new PhotoViewAdapter(context, strings,2));
		}else if (getIntent().getStringArrayExtra("neturl")!=null){
			strings =  getIntent().getStringArrayExtra("neturl");
			// position defaults to 0 when the extra is absent, so the pager opens on the first
			// image. setCurrentItem is called after setAdapter so the page exists when it is
			// selected.
			int position = getIntent().getIntExtra("position",0);
			viewPager.setAdapter(new PhotoViewAdapter(context, strings,0));
			viewPager.setCurrentItem(position);
		}else if (getIntent().getStringArrayExtra("urls")!=null){
			strings =  getIntent().getStringArrayExtra("urls");
			int position = getIntent().getIntExtra("position",0);
			viewPager.setAdapter(new PhotoViewAdapter(context, strings,1));
			viewPager.setCurrentItem(position);
		}

	}

	@Override
	protected void OnChildResponse(String tab, String json) {

	}
	View.OnClickListener l=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	@Override
	protected void OnChildFailure(String tab) {

	}

}
