/*
 * Shows a question's processing flow. init posts the question ID and the stored login key to the
 * problem detail endpoint. OnChildResponse parses every GetProblemDetail reply into
 * questionDetailFlowInfo and sends message 0 to a Handler created on the main thread. The handler
 * fills the head image, name, title, remark, photo grid and check list. Tapping a photo opens
 * BigImageActivity with every file URL and the tapped position.
 */
package com.weltetec.server.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltetec.server.R;
import com.weltetec.server.adapter.FlowAdapter;
import com.weltetec.server.adapter.QuestionPhotoAdapter;
import com.weltetec.server.base.BaseActivity;
import com.weltetec.server.bean.QuestionDetailFlowInfo;
import com.weltetec.server.util.JsonUtil;
import com.weltetec.server.util.LogUtil;
import com.weltetec.server.util.ShareUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class FlowDetailActivity extends BaseActivity{
	TextView tv_name;
	TextView tv_title;
	TextView tv_content;

	GridView gv_photo;
	ListView lv_qc;
	ImageView iv_head;

	QuestionDetailFlowInfo questionDetailFlowInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flowdetail);
		init();

	}

	@Override
	protected void init() {
		context=this;
		LogUtil.i("GetProblemDetail",getIntent().getIntExtra("ID",0)+"");
		tv_name= (TextView) findViewById(R.id.tv_username);
		tv_title= (TextView) findViewById(R.id.tv_title);
		tv_content= (TextView) findViewById(R.id.tv_content);
		gv_photo= (GridView) findViewById(R.id.gv_photo);
		iv_head= (ImageView) findViewById(R.id.iv_head);
		lv_qc= (ListView) findViewById(R.id.lv_qc);
		ll_back= (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(l);


		//{'key':'login','ID':'编号'}; 问题ID
		HashMap<String,String> map = new HashMap<>();
		map.put("key", ShareUtils.getString(context,"login"));
		map.put("ID",getIntent().getIntExtra("ID",0)+"");
		postMap("/QuestionIosApi/GetProblemDetail", map, "GetProblemDetail");
	}

	@Override
	protected void OnChildResponse(final String tab, String json) {
		if (tab.equals("GetProblemDetail")) {

				// No State field is checked here. Every reply with this tab is parsed and shown.
				questionDetailFlowInfo= JsonUtil.getQuestionDetailFlowInfo(json);
				// The field is assigned before the message is sent, so handleMessage reads the
				// freshly parsed info.
				handler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void OnChildFailure(String tab) {
	}
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// The head image path is appended to a fixed host and resized to 150x150. The
					// default user head image is used if loading fails.
					Picasso.with(context).load("http://www.server-host.example//"+questionDetailFlowInfo.getHeadImg()).resize(150,150).error(R.mipmap.userhead).into(iv_head);
					tv_name.setText(questionDetailFlowInfo.getUserName());
					tv_title.setText(questionDetailFlowInfo.getProblem().getTitle());
					tv_content.setText(questionDetailFlowInfo.getProblem().getRemak());

					QuestionPhotoAdapter questionPhotoAdapter=new QuestionPhotoAdapter(context,questionDetailFlowInfo.getFiles(),1);
					gv_photo.setAdapter(questionPhotoAdapter);
					gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
							List<QuestionDetailFlowInfo.FilesEntity> imgEntities = questionDetailFlowInfo.getFiles();
							String[] strings = new String[imgEntities.size()];
							for (int i = 0; i < imgEntities.size(); i++) {
								// URLs are taken from each file's getFileUrl in list order, so
								// grid index p opens the same file in the viewer. For example,
								// tapping the second of three photos passes three URLs with
								// position 1.
								strings[i]=imgEntities.get(i).getFileUrl();
								LogUtil.i("neturl",strings[i]);
							}
							Intent i=new Intent(context,BigImageActivity.class);
							i.putExtra("neturl",strings);
							i.putExtra("position",p);
							context.startActivity(i);
						}
					});

					FlowAdapter flowAdapter=new FlowAdapter(context,questionDetailFlowInfo.getCheckList());
					lv_qc.setAdapter(flowAdapter);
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

				default:
					break;
			}

		}
	};
}
