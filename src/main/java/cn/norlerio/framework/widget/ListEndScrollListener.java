/*
 * Scroll listener that calls onListEnd whenever the last row is on screen; this can happen on
 * every scroll event while that row stays visible.
 */
package cn.norlerio.framework.widget;

import android.widget.AbsListView;

/**
 * 列表滚动到最后一行时回调，用于加载下一页
 */
public abstract class ListEndScrollListener implements AbsListView.OnScrollListener
{
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// e.g. first visible 15 with 5 visible rows and 20 in all: 15 + 5 >= 20, so it fires; an
		// empty list never fires.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount)
		{
			onListEnd();
		}
	}

	protected abstract void onListEnd();
}
