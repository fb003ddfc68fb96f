/*
 * Shows one question's details to the answering side. init posts the question ID with the stored
 * login key. OnChildResponse either flags State "11" as not logged in or parses the JSON into
 * questionDetailInfo, then posts a message to a Handler that updates the views. The answer bar is
 * enabled only when the intent's AnswerPeople equals the current user's ID, and it is disabled
 * again once the loaded question has state "3". Tapping a photo opens BigImageActivity on the full
 * image list at the tapped position.
 */
package com.weltetec.server.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltetec.server.R;
import com.weltetec.server.adapter.QcAdapter;
import com.weltetec.server.adapter.QuestionPhotoAdapter;
import com.weltetec.server.base.BaseActivity;
import com.weltetec.server.base.MyApplication;
import com.weltetec.server.bean.QuestionDetailInfo;
import com.weltetec.server.util.JsonUtil;
import com.weltetec.server.util.LogUtil;
import com.weltetec.server.util.ShareUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class CommitDetailActivity extends BaseActivity{
	TextView tv_name;
	TextView tv_content;
	TextView tv_answer;
	GridView gv_photo;
	ListView lv_qc;
	ImageView iv_head;
	RelativeLayout rl_answer;
	QuestionDetailInfo questionDetailInfo;
	List<QuestionDetailInfo.QCEntity> qcEntities;

	/**
	 * Static handle to the live instance, reassigned in init, so it always points at the most
	 * recently created screen.
	 */
	public static CommitDetailActivity commitDetailActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commitdetail);
		init();

	}

	@Override
	protected void init() {
		context=this;
		commitDetailActivity=this;
		LogUtil.i("GetProblemDetail",getIntent().getIntExtra("ID",0)+"");
		tv_name= (TextView) findViewById(R.id.tv_username);
		tv_content= (TextView) findViewById(R.id.tv_content);
		tv_answer= (TextView) findViewById(R.id.tv_answer);
		gv_photo= (GridView) findViewById(R.id.gv_photo);
		iv_head= (ImageView) findViewById(R.id.iv_head);
		lv_qc= (ListView) findViewById(R.id.lv_qc);
		rl_answer= (RelativeLayout) findViewById(R.id.rl_answer);
		rl_answer.setOnClickListener(l);


		if (getIntent().getStringExtra("AnswerPeople").equals(MyApplication.myApplication.getUserInfo().getID())){
			rl_answer.setClickable(true);
			rl_answer.setBackgroundColor(Color.parseColor("#018109"));
		}else{
			rl_answer.setClickable(false);
			rl_answer.setBackgroundColor(Color.parseColor("#666666"));
		}
		ll_back= (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(l);


		//{'key':'login','ID':'编号'}; 问题ID
		HashMap<String,String> map = new HashMap<>();
		// The login key comes from shared preferences. The tag string passed to postMap below is
		// the same one OnChildResponse compares tab against.
		map.put("key", ShareUtils.getString(context,"login"));
		// The int ID (default 0) is sent as text, e.g. 42 becomes "42".
		map.put("ID",getIntent().getIntExtra("ID",0)+"");
		postMap("/QuestionIosApi/GetQuestionDetailedAdminById", map, "GetQuestionDetailedAdminById");
	}

	@Override
	protected void OnChildResponse(final String tab, String json) {
		if (tab.equals("GetQuestionDetailedAdminById")) {
			// State is compared only when present. A missing State, or any value other than "11",
			// is treated as a detail reply and parsed.
			if (JsonUtil.getString(json,"State")!=null&&JsonUtil.getString(json,"State").equals("11")
					) {
				// View work is routed through handler, which was created on the activity's main
				// thread, so it runs there whatever thread delivered the reply.
				handler.sendEmptyMessage(1);
			}else{
				questionDetailInfo= JsonUtil.getQuestionDetailInfo(json);
				handler.sendEmptyMessage(0);
			}

		}
	}

	@Override
	protected void OnChildFailure(String tab) {
	}
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Only in state "3" is the answer bar's text replaced by the user's mark.
					// Otherwise it keeps its layout text.
					if (questionDetailInfo.getState().equals("3")) {
						tv_answer.setText("该问题用户评分："+questionDetailInfo.getMark());
					}



					// The head image path is appended to a fixed host and scaled to 150x150. The
					// default user head is shown if loading fails.
					Picasso.with(context).load("http://www.server-host.example//"+questionDetailInfo.getUserHeadImage()).resize(150,150).error(R.mipmap.userhead).into(iv_head);
					tv_name.setText(questionDetailInfo.getUserName());
					tv_content.setText(questionDetailInfo.getQuestionCenten());
					QuestionPhotoAdapter questionPhotoAdapter=new QuestionPhotoAdapter(context,questionDetailInfo.getImg());
					gv_photo.setAdapter(questionPhotoAdapter);
					gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
							// The URL array is rebuilt from getImg on every tap, in list order, so
							// grid index p points at the same image in the viewer.
							List<QuestionDetailInfo.ImgEntity> imgEntities = questionDetailInfo.getImg();
							String[] strings = new String[imgEntities.size()];
							for (int i = 0; i < imgEntities.size(); i++) {
								strings[i]=imgEntities.get(i).getUrl();
								LogUtil.i("neturl",strings[i]);
							}
							Intent i=new Intent(context,BigImageActivity.class);
							i.putExtra("neturl",strings);
							i.putExtra("position",p);
							context.startActivity(i);
						}
					});


					qcEntities = questionDetailInfo.getQC();
					// Overrides the AnswerPeople check made in init, so even the assigned user
					// cannot answer a question in state "3".
					if (questionDetailInfo.getState().equals("3")) {
						rl_answer.setClickable(false);
						rl_answer.setBackgroundColor(Color.parseColor("#666666"));
					}
					QcAdapter qcAdapter=new QcAdapter(context,qcEntities);
					lv_qc.setAdapter(qcAdapter);
					break;
				case 1:
					Toast.makeText(context,"没登陆",Toast.LENGTH_SHORT).show();
				break;

			}

		}
	};

	View.OnClickListener l=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_back:
					finish();
					break;
				case R.id.rl_answer:
					Intent i=new Intent(context,AddAnswerActivity.class);
					// The ID is forwarded as a String extra, not as the int it arrived as, so the
					// next screen receives it as a string.
					i.putExtra("ID",getIntent().getIntExtra("ID",0)+"");
					startActivity(i);
					break;

				default:
					break;
			}

		}
	};
}
