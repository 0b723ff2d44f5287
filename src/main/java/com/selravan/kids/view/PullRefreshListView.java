/*
 * Turns a downward touch overscroll of a ListView into a refresh callback, guarded by two flags.
 * Refresh must be enabled with setCanRefresh and a listener set, and onRefreshComplete must be
 * called before another pull can trigger.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 下拉刷新listView
 */
public class PullRefreshListView extends ListView{
	private PullRefreshListener listener;
	/**
	 * canRefresh defaults to false, so pulling does nothing until setCanRefresh(true); refreshing
	 * blocks repeated callbacks while the list keeps overscrolling.
	 */
	private boolean canRefresh, refreshing;

	public PullRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
        // 不允许显示快速滚动的样式
        setFastScrollEnabled(false);
        // 不显示竖直滚动条
        setVerticalScrollBarEnabled(false);
        // 滚动条不自动淡出
        setScrollbarFadingEnabled(false);
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}
	
	public void setPullRefreshListener(PullRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * A drag pulling the list down past its top starts one refresh, until onRefreshComplete.
	 */
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Only touch-driven overscroll counts, so a fling that reaches the top does not refresh.
		if (isTouchEvent && deltaY < 0 && canRefresh && !refreshing) {
			onRefresh();
		}
		// The call still goes to ListView so the normal edge handling is unchanged.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScrollY, isTouchEvent);
	}
		

	public void setRefreshTime(String time) {
	}
	
	/**
	 *下拉刷新
	 */
	private void onRefresh() {
		if (listener != null) {
			// The flag is set only when a listener exists, so without one each pull re-checks and
			// calls nothing.
			refreshing = true;
			listener.onRefresh();
		}
	}

	/**
	 * 刷新完成
	 */
	public void onRefreshComplete(String updateTime) {
		// Clearing the flag re-arms the pull; the listener's owner must call this or no further
		// refresh fires.
		refreshing = false;
	}

	/**
	 * 是否能上拉加载
	 */
	public void setCanLoadMore(boolean canLoadMore) {
	}

	/**
	 * 加载完成
	 */
	public void onLoadMoreComplete() {
	}

	/**
	 *下拉刷新监听器
	 */
	public interface PullRefreshListener {
		void onRefresh();
		void onLoadMore();
	}
}
