/*
 * Lets the user drag its first child vertically by half the finger distance, then on release past
 * 60dp calls onRefresh for a downward drag or onLoadMore for an upward one. A drag can only begin
 * where canPullDown or canPullUp allow; for an AbsListView that means resting at its top or
 * bottom, any other view may start either way. The busy flag then passes all touches through until
 * refreshFinish or loadmoreFinish snaps the child back.
 */
package com.weltetec.server.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

/**
 * 下拉刷新、上拉加载的容器。它的第一个子View是内容：列表到顶时向下拖动调用onRefresh，
 * 到底时向上拖动调用onLoadMore；不是列表的内容两个方向都可拖动。
 */
public class PullToRefreshLayout extends RelativeLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener listener;
	private float lastY;
	/** 拖动距离：正为下拉，负为上拉 */
	private float offset;
	/** 刷新或加载中，直到refreshFinish/loadmoreFinish */
	private boolean busy;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * The result code is not read; both finish methods do the same.
	 */
	public void refreshFinish(int refreshResult) {
		finish();
	}

	public void loadmoreFinish(int refreshResult) {
		finish();
	}

	private void finish() {
		busy = false;
		if (getChildCount() > 0) {
			getChildAt(0).setTranslationY(0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View content = getChildAt(0);
		// With no child or while busy the gesture is not tracked at all.
		if (content == null || busy) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				offset = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - lastY;
				lastY = ev.getY();
				// Whether a drag was already under way, so the cancel below goes out only on the
				// first move that leaves zero.
				boolean pulling = offset != 0;
				if (offset > 0 || (offset == 0 && dy > 0 && canPullDown(content))) {
					// A 100px finger move shifts the content 50px; clamping at zero ends a
					// reversed drag at rest instead of letting it cross into the other direction.
					offset = Math.max(0, offset + dy / 2);
				} else if (offset < 0 || (offset == 0 && dy < 0 && canPullUp(content))) {
					offset = Math.min(0, offset + dy / 2);
				} else {
					break;
				}
				content.setTranslationY(offset);
				if (!pulling && offset != 0) {
					// 开始拖动：取消子View上正在进行的触摸
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				// Consumed while dragged so the child does not also scroll.
				if (offset != 0) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (offset == 0) {
					break;
				}
				// 60dp in pixels: at density 2 the content must have moved 120px.
				float trigger = 60 * getResources().getDisplayMetrics().density;
				boolean down = offset > 0;
				offset = 0;
				// The translation is compared because offset was just cleared; on trigger the
				// content stays shifted until a finish call.
				if (listener != null && Math.abs(content.getTranslationY()) >= trigger) {
					busy = true;
					if (down) {
						listener.onRefresh(this);
					} else {
						listener.onLoadMore(this);
					}
				} else {
					content.setTranslationY(0);
				}
				return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private static boolean canPullDown(View content) {
		if (!(content instanceof AbsListView)) {
			return true;
		}
		AbsListView list = (AbsListView) content;
		// An empty list counts as at the top; otherwise item 0 must be visible with its top not
		// above the top padding.
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private static boolean canPullUp(View content) {
		if (!(content instanceof AbsListView)) {
			return true;
		}
		AbsListView list = (AbsListView) content;
		// The mirror check: the last item is visible and its bottom does not pass the bottom
		// padding.
		return list.getChildCount() == 0
				|| (list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
	}
}
