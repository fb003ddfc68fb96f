package com.weltetec.server.fragment;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetec.server.R;
import com.weltetec.server.adapter.CustomerAdapter;
import com.weltetec.server.base.BaseFragment;
import com.weltetec.server.base.CustomerInfo;
import com.weltetec.server.base.MyApplication;
import com.weltetec.server.listener.MyReceiveMessageListener;
import com.weltetec.server.util.Constants;
import com.weltetec.server.util.JsonUtil;
import com.weltetec.server.util.LogUtil;
import com.weltetec.server.util.ShareUtils;
import com.weltetec.server.widget.pulltorefresh.PullToRefreshLayout;
import com.weltetec.server.widget.pulltorefresh.PullableListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class AskFragment extends BaseFragment {

	public static AskFragment askFragment;
	PullableListView lv_customer;
	ArrayList<CustomerInfo> customerInfo;
	CustomerAdapter customerAdapter;
	TextView tv_replace;
	PullToRefreshLayout pullToRefreshLayout, pullToRefreshLayout2;
	ImageView iv_image;
	int totalUnread;
	int index = 1;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (customerInfo.size() == 0) {
					pullToRefreshLayout.setVisibility(View.GONE);
					pullToRefreshLayout2.setVisibility(View.VISIBLE);
				} else {
					pullToRefreshLayout.setVisibility(View.VISIBLE);
					pullToRefreshLayout2.setVisibility(View.GONE);
				}
				customerAdapter = new CustomerAdapter(context, customerInfo);
				lv_customer.setAdapter(customerAdapter);
				break;
			case 4:
				customerAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	protected View initRootView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_ask, container, false);
	}

	@Override
	protected void init() {
		askFragment = this;
		pullToRefreshLayout=(PullToRefreshLayout)view.findViewById(R.id.prl);
		pullToRefreshLayout.setOnRefreshListener(new AskRefreshListener());
		pullToRefreshLayout2=(PullToRefreshLayout)view.findViewById(R.id.prl2);
		pullToRefreshLayout2.setOnRefreshListener(new AskRefreshListener());
		lv_customer = (PullableListView) view.findViewById(R.id.lv_customer);
		lv_customer.setOnItemClickListener(icl);
		iv_image = (ImageView) view.findViewById(R.id.iv_image);
		getList();
		tv_replace = (TextView) view.findViewById(R.id.tv_replace);
		tv_replace.setOnClickListener(l);
		RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
	}

	public class AskRefreshListener implements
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

	public void setCount(String id) {
		for (int i = 0; i < customerInfo.size(); i++) {
			if (("dbu" + customerInfo.get(i).getUserID()).equals(id)) {
				customerInfo.get(i).setCount(customerInfo.get(i).getCount() + 1);
				handler.sendEmptyMessage(4);
			}
		}
	}

	View.OnClickListener l = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			}
		}
	};

	int chatposition = -2;
	AdapterView.OnItemClickListener icl = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			if (RongIM.getInstance() != null) {
				Constants.customerName = customerInfo.get(position)
						.getUserName();
			}
			Constants.customerId = customerInfo.get(position).getUserID();

			RongIM.getInstance()
					.setCurrentUserInfo(
							new UserInfo("dba"
									+ MyApplication.myApplication.getUserInfo()
											.getID(),
									MyApplication.myApplication.getUserInfo()
											.getUserName(),
									Uri.parse("http://www.server.example/"
											+ MyApplication.myApplication
													.getUserInfo().getHeadImg())));
			RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

				@Override
				public UserInfo getUserInfo(String userId) {
					for (int i = 0; i < customerInfo.size(); i++) {
						if (("dbu" + customerInfo.get(i).getUserID()).equals(userId)) {
							return new UserInfo("dbu"
									+ customerInfo.get(i).getUserID(),
									customerInfo.get(i).getUserName(), Uri
											.parse("http://www.server.example/"
													+ customerInfo.get(i)
															.getHeadImg()));
						}
					}
					return null;
			}
			}, true);
			RongIM.getInstance().startPrivateChat(
					context,
					"dbu" + customerInfo.get(position).getUserID(),
					"");
			customerInfo.get(position).setCount(0);
			chatposition = position;
			handler.sendEmptyMessage(4);
		}
	};

	void getList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", ShareUtils.getString(context, "login"));
		postMap("/AdvisoryAndApi/AdminOnLine", map, "AdminOnLine");
		LogUtil.i("AdminOnLine",map.toString());
	}

	@Override
	protected void OnChildResponse(String tab, String json) {
		if (tab.equals("AdminOnLine")) {
			if (JsonUtil.getString(json, "State").equals("1")) {
				customerInfo = JsonUtil.getCustomerInfo(json);
				for (int i = 0; i < customerInfo.size(); i++) {
					int unreadCount = RongIM.getInstance().getUnreadCount(
							Conversation.ConversationType.PRIVATE,
							"dbu" + customerInfo.get(i).getUserID());
					if (unreadCount < 1) {
						unreadCount = 0;
					}
					customerInfo.get(i).setCount(unreadCount);
					totalUnread = totalUnread + unreadCount;
					LogUtil.i("unreadCount", unreadCount + "");
				}

				handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	protected void OnChildFailure(String tab) {
	}

	@Override
	public void onResume() {
		super.onResume();
		getList();
		if (chatposition != -2) {
			if (customerInfo != null) {
				customerInfo.get(chatposition).setCount(0);
				handler.sendEmptyMessage(4);
			}
			chatposition = -2;
		}
	}
}
