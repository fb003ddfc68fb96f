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
import com.weltetec.server.activity.CommitDetailActivity;
import com.weltetec.server.activity.FlowDetailActivity;
import com.weltetec.server.adapter.CommitAdapter;
import com.weltetec.server.base.BaseFragment;
import com.weltetec.server.bean.CommitInfo;
import com.weltetec.server.util.DialogUtil;
import com.weltetec.server.util.JsonUtil;
import com.weltetec.server.util.ShareUtils;
import com.weltetec.server.widget.pulltorefresh.PullToRefreshLayout;
import com.weltetec.server.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;

public class CommitFragment extends BaseFragment {

	PullableListView lv_commit;
	TextView tv_flow;
	CommitAdapter commitAdapter;
	ArrayList<CommitInfo> commitInfos;
	int type = 1;
	int index = 1;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				commitAdapter = new CommitAdapter(context, commitInfos, type);
				lv_commit.setAdapter(commitAdapter);
				break;
			case 1:
				Toast.makeText(context, "没有更多了", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				commitAdapter.notifyDataSetChanged();
				break;
			}
		};
	};
	AdapterView.OnItemClickListener icl = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (type == 1) {
				Intent i = new Intent(context, CommitDetailActivity.class);
				i.putExtra("ID", commitInfos.get(position).getID());
				i.putExtra("AnswerPeople", commitInfos.get(position)
						.getAnswerPeople() + "");
				startActivity(i);
			}
			else if(type==2){
				Intent i = new Intent(context, FlowDetailActivity.class);
				i.putExtra("ID", commitInfos.get(position).getID());
				startActivity(i);
			}
		}
	};

	@Override
	protected View initRootView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_commit, container, false);
	}

	@Override
	protected void init() {
		lv_commit = (PullableListView) view.findViewById(R.id.lv_commit);
		lv_commit.setOnItemClickListener(icl);

		tv_flow = (TextView) view.findViewById(R.id.tv_flow);
		tv_flow.setOnClickListener(l);
		PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.prl);
		pullToRefreshLayout.setOnRefreshListener(new CommitRefreshListener());
		getList();
	}

	public class CommitRefreshListener implements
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

	View.OnClickListener l = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_flow:
				DialogUtil.showUnCancleProgressDialog(context, "正在切换");
				if (type == 1) {
					type = 2;
					tv_flow.setText("有流程");
					index = 1;
					getList();
				} else if (type == 2) {
					type = 1;
					tv_flow.setText("没流程");
					index = 1;
					getList();
				}
				break;
			}
		}
	};

	void getList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", ShareUtils.getString(context, "login"));
		map.put("type", type + "");
		map.put("pageindex", index + "");
		map.put("pagesize", "10");
		postMap("/QuestionAndApi/GetMyTastQuestion", map,
				"GetMyTastQuestion");
	}

	@Override
	protected void OnChildResponse(String tab, String json) {
		DialogUtil.closeProgressDialog();
		if (index == 1) {
			try {
				commitInfos = JsonUtil.getCommitInfo(json);
				handler.sendEmptyMessage(0);
				lastjson=json;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (lastjson.equals(json)) {
				handler.sendEmptyMessage(1);
			} else {
				ArrayList<CommitInfo> temp = JsonUtil.getCommitInfo(json);
				commitInfos.addAll(temp);
				handler.sendEmptyMessage(2);
				lastjson=json;
			}
		}
	}

	@Override
	protected void OnChildFailure(String tab) {
		DialogUtil.closeProgressDialog();
	}

	String lastjson;
}
