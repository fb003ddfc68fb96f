/*
 * Adapter base that holds the context and reports each item and its id as its position.
 */
package com.weltetec.server.base;

import android.content.Context;
import android.widget.BaseAdapter;

public abstract class MyBaseAdapter extends BaseAdapter {

	protected Context context;

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
