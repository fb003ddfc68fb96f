package com.weltetec.server.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Sets a GridView's height so that all its rows show, for grids placed inside other scrolling
 * views or rows.
 */
public class DpUtil {

	/** Row height used when no child can be measured. */
	private static final int DEFAULT_ROW_DP = 80;

	/**
	 * Fits the grid to its adapter's items, measuring the first item for the row height.
	 */
	public static void setListViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Before its first layout the grid reports AUTO_FIT (-1); the app's grids have 4 columns.
		int numColumns = gridView.getNumColumns() > 0 ? gridView.getNumColumns() : 4;
		int rowHeight = 0;
		if (adapter.getCount() > 0) {
			View item = adapter.getView(0, null, gridView);
			item.measure(0, 0);
			rowHeight = item.getMeasuredHeight();
		}
		if (rowHeight <= 0) {
			rowHeight = dp2px(gridView, DEFAULT_ROW_DP);
		}
		setHeight(gridView, adapter.getCount(), numColumns, rowHeight);
	}

	public static void setListViewHeightBasedOnChildren(GridView gridView, int count, int numColumns) {
		setListViewHeightBasedOnChildren(gridView, count, numColumns, DEFAULT_ROW_DP);
	}

	public static void setListViewHeightBasedOnChildren(GridView gridView, int count, int numColumns, int rowHeightDp) {
		setHeight(gridView, count, numColumns, dp2px(gridView, rowHeightDp));
	}

	private static void setHeight(GridView gridView, int count, int numColumns, int rowHeight) {
		int rows = (count + numColumns - 1) / numColumns;
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = rows * rowHeight;
		gridView.setLayoutParams(params);
	}

	private static int dp2px(View view, int dp) {
		return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
	}
}
