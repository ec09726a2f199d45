package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (not served): wraps the refreshable view with a
 * start and an end refresh row; tapping a row (in place of pulling) starts that refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T refreshableView;
	protected final Row startRow;
	protected final Row endRow;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		startRow = new Row(context, true);
		endRow = new Row(context, false);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		updateRows();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
		updateRows();
	}

	private void updateRows() {
		startRow.setVisibility(mode == Mode.PULL_FROM_START || mode == Mode.BOTH ? VISIBLE : GONE);
		endRow.setVisibility(mode == Mode.PULL_FROM_END || mode == Mode.BOTH ? VISIBLE : GONE);
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				if (includeStart) startRow.pull = label;
				if (includeEnd) endRow.pull = label;
				startRow.show();
				endRow.show();
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) startRow.refreshing = label;
				if (includeEnd) endRow.refreshing = label;
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				// Stored but never shown, since there is no pull gesture to release; the library
				// shows this label once a pull goes far enough.
				if (includeStart) startRow.release = label;
				if (includeEnd) endRow.release = label;
			}
		};
	}

	public final void onRefreshComplete() {
		startRow.refreshingNow = false;
		endRow.refreshingNow = false;
		startRow.show();
		endRow.show();
	}

	/** A refresh row: shows its pull label, and its refreshing label while the refresh runs. */
	protected class Row extends TextView implements View.OnClickListener {
		CharSequence pull = "", refreshing = "", release = "";
		boolean refreshingNow;
		private final boolean start;

		Row(Context context, boolean start) {
			super(context);
			this.start = start;
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);
			setGravity(android.view.Gravity.CENTER);
			setOnClickListener(this);
		}

		void show() {
			setText(refreshingNow ? refreshing : pull);
		}

		@Override
		public void onClick(View v) {
			refreshingNow = true;
			show();
			if (listener != null) {
				if (start) {
					listener.onPullDownToRefresh(PullToRefreshBase.this);
				} else {
					listener.onPullUpToRefresh(PullToRefreshBase.this);
				}
			}
		}
	}
}
