/*
 * ListView with the three standard constructors; PullToRefreshLayout treats it as an AbsListView,
 * so a drag starts only at its top or bottom edge.
 */
package com.weltetec.server.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * PullToRefreshLayout里的列表：到顶可下拉刷新，到底可上拉加载
 */
public class PullableListView extends ListView {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
