package com.handmark.pulltorefresh.library;

/** Stand-in for Android-PullToRefresh's ILoadingLayout (not served): the labels of a refresh row. */
public interface ILoadingLayout {
	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
