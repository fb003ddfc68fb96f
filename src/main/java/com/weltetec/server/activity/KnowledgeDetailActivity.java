/*
 * Shows one knowledge article. The id from the "knowledgeInfo" extra, or -1 if absent, is posted
 * to the UpFlowApi endpoint and also appended to the mobile advisory page that the WebView loads.
 * Replies and failures are ignored, and the back bar closes the screen.
 */
package com.weltetec.server.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetec.server.R;
import com.weltetec.server.base.BaseActivity;

import java.util.HashMap;

public class KnowledgeDetailActivity extends BaseActivity{
	WebView webView;
	TextView tv_title;
	TextView tv_time;
	TextView tv_user;
	TextView tv_content;
	int Id;
	@Override
	protected void OnChildResponse(String tab, String json) {

	}

	@Override
	protected void OnChildFailure(String tab) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledgedetail);
		init();
	}

	@Override
	protected void init() {
		Id=getIntent().getIntExtra("knowledgeInfo",-1);

		HashMap<String,String> map = new HashMap<>();
		// The id is sent as text, e.g. 8 becomes "8". The request goes out before any view is
		// bound, so the page load does not wait for it.
		map.put("id",Id+"");
		postMap("/AdvisoryAndApi/UpFlowApi",map,"UpFlowApi");

		webView= (WebView) findViewById(R.id.webView);
		webView.loadUrl("http://www.server-host.example//Advisory/MoblieAdvisory?id="+Id);
		ll_back= (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(l);


		tv_title= (TextView) findViewById(R.id.tv_title);
		tv_time= (TextView) findViewById(R.id.tv_time);
		tv_user= (TextView) findViewById(R.id.tv_user);


		tv_content= (TextView) findViewById(R.id.tv_content);

	}

	View.OnClickListener l=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_back:
					finish();
					break;

				default:
					break;
			}

		}
	};
}
