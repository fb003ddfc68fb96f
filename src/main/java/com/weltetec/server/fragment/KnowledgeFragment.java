package com.weltetec.server.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltetec.server.R;
import com.weltetec.server.activity.AddProblemActivity;
import com.weltetec.server.activity.KnowledgeDetailActivity;
import com.weltetec.server.adapter.KnowledgeAdapter;
import com.weltetec.server.base.BaseFragment;
import com.weltetec.server.bean.KnowledgeInfo;
import com.weltetec.server.util.JsonUtil;
import com.weltetec.server.util.LogUtil;
import com.weltetec.server.util.ShareUtils;
import com.weltetec.server.widget.pulltorefresh.PullToRefreshLayout;
import com.weltetec.server.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;

public class KnowledgeFragment extends BaseFragment {

	public static KnowledgeFragment knowledgeFragment;
	PullableListView lv_knowledge;
	KnowledgeAdapter knowledgeAdapter;
	ArrayList<KnowledgeInfo> knowledgeInfos;
	TextView tv_add;
	int type = 1;
	int index = 1;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				knowledgeAdapter = new KnowledgeAdapter(context, knowledgeInfos);
				lv_knowledge.setAdapter(knowledgeAdapter);
				break;
			case 1:
				Toast.makeText(context, "没有更多了", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				knowledgeAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	protected View initRootView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_knowledge, container, false);
	}

	@Override
	protected void init() {
		knowledgeFragment = this;
		PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.prl);
		pullToRefreshLayout.setOnRefreshListener(new KnowledgeRefreshListener());
		lv_knowledge = (PullableListView) view.findViewById(R.id.lv_knowledge);
		lv_knowledge.setOnItemClickListener(listener);
		tv_add = (TextView) view.findViewById(R.id.tv_add);
		tv_add.setOnClickListener(l);
		getList();
	}

	public class KnowledgeRefreshListener implements
			PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					index = 1;
					getList();
					pullToRefreshLayout
							.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件加载完毕了哦！
					index++;
					getList();
					pullToRefreshLayout
							.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(context, KnowledgeDetailActivity.class);
			intent.putExtra("knowledgeInfo", knowledgeInfos.get(position)
					.getID());
			startActivity(intent);
		}
	};

	View.OnClickListener l = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_add:
				startActivity(new Intent(context, AddProblemActivity.class));
				break;
			}
		}
	};

	public void getList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", ShareUtils.getString(context, "login"));
		map.put("type", "1");
		map.put("pageindex", "" + index);
		map.put("pagesize", "20");
		LogUtil.i("MyAdvisory", map.toString());
		postMap("/AdvisoryAndApi/MyAdvisory", map, "MyAdvisory");
	}

	@Override
	protected void OnChildResponse(String tab, String json) {
		if (tab.equals("MyAdvisory")) {
			if (JsonUtil.getString(json, "State").equals("1")) {
				if (index == 1) {
					knowledgeInfos = JsonUtil.getKnowledgeInfo(json);
					handler.sendEmptyMessage(0);
					lastjson = json;
				} else {
					if (lastjson.equals(json)) {
						handler.sendEmptyMessage(1);
					} else {
						ArrayList<KnowledgeInfo> temp = JsonUtil
								.getKnowledgeInfo(json);
						knowledgeInfos.addAll(temp);
						handler.sendEmptyMessage(2);
						lastjson = json;
					}
				}
			}
		}
	}

	String lastjson;

	@Override
	protected void OnChildFailure(String tab) {
	}
}
