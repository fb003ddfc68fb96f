/*
 * GridView with the three standard constructors; PullToRefreshLayout treats it as an AbsListView,
 * so a drag starts only at its top or bottom edge.
 */
package com.weltetec.server.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * PullToRefreshLayout里的网格：到顶可下拉刷新，到底可上拉加载
 */
public class PullableGridView extends GridView {

	public PullableGridView(Context context) {
		super(context);
	}

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
