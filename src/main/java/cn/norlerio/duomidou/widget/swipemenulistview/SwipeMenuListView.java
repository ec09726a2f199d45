/*
 * Wraps any adapter it is given in SwipeMenuAdapter, which puts each row inside a SwipeMenuLayout:
 * the adapter's own row view plus a right-aligned menu built by the SwipeMenuCreator. onTouchEvent
 * records the row under the finger on down and, on up, uses the horizontal distance to decide
 * whether to open that row's menu. Only one row is open at a time. Menus are shown or hidden by
 * visibility alone, without animation, and every rebind closes them.
 */
package cn.norlerio.duomidou.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * 可左滑显示菜单的ListView：每行右侧的菜单由 SwipeMenuCreator 创建，
 * 向左滑动打开，向右滑动或点击菜单项后关闭
 */
public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private float mDownX;
	private float mDownY;
	/**
	 * Row under the last ACTION_DOWN, or INVALID_POSITION when the touch landed outside any row.
	 */
	private int mTouchPosition = INVALID_POSITION;
	/**
	 * Minimum horizontal travel, in pixels, before a gesture counts as a swipe.
	 */
	private int mTouchSlop;

	public SwipeMenuListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.mOnMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The list holds the wrapper, not the adapter given. A null adapter is passed through
		// unwrapped.
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			// A swipe needs more horizontal than vertical travel and more than the slop. With a
			// slop of 16, dx -40 and dy 10 open the row, dx 12 does nothing, and dx 40 closes
			// every row.
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
					&& mTouchPosition != INVALID_POSITION) {
				// getChildAt counts only visible rows, so the adapter position is shifted by the
				// first visible one.
				View child = getChildAt(mTouchPosition - getFirstVisiblePosition());
				// Header or footer rows are not SwipeMenuLayout and are skipped.
				if (child instanceof SwipeMenuLayout) {
					closeAll();
					if (dx < 0) {
						((SwipeMenuLayout) child).open();
					}
					// Turning the up into a cancel stops ListView from treating the swipe as a row
					// click.
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void closeAll() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof SwipeMenuLayout) {
				((SwipeMenuLayout) getChildAt(i)).close();
			}
		}
	}

	/**
	 * Return true to keep the menu open after the click; false closes it.
	 */
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * 一行：原来的内容加上右侧的菜单（关闭时隐藏）
	 */
	class SwipeMenuLayout extends FrameLayout {
		private View mContentView;
		private LinearLayout mMenuView;
		private SwipeMenu mMenu;
		/**
		 * Adapter position of the current binding, passed to the click listener and updated on
		 * every bind.
		 */
		private int mPosition;

		SwipeMenuLayout(Context context) {
			super(context);
		}

		/**
		 * The menu is built only for a new content view, or when none exists yet, for example when
		 * the creator was set after an earlier bind.
		 */
		void bind(View contentView, int position) {
			mPosition = position;
			if (contentView != mContentView) {
				removeAllViews();
				mContentView = contentView;
				addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
				mMenuView = null;
			}
			// With no creator, rows get no menu, and open and close do nothing.
			if (mMenuView == null && mMenuCreator != null) {
				mMenu = new SwipeMenu(getContext());
				mMenuCreator.create(mMenu);
				mMenuView = new LinearLayout(getContext());
				for (int i = 0; i < mMenu.getMenuItems().size(); i++) {
					mMenuView.addView(createItemView(mMenu.getMenuItems().get(i), i));
				}
				addView(mMenuView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT, Gravity.RIGHT));
			}
			// Recycled rows come back closed, so an open menu never shows up on another item.
			close();
		}

		private View createItemView(SwipeMenuItem item, final int index) {
			LinearLayout itemView = new LinearLayout(getContext());
			itemView.setOrientation(LinearLayout.VERTICAL);
			itemView.setGravity(Gravity.CENTER);
			itemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(),
					LayoutParams.MATCH_PARENT));
			itemView.setBackgroundDrawable(item.getBackground());
			if (item.getIcon() != null) {
				ImageView icon = new ImageView(getContext());
				icon.setImageDrawable(item.getIcon());
				itemView.addView(icon);
			}
			if (item.getTitle() != null) {
				TextView title = new TextView(getContext());
				title.setText(item.getTitle());
				title.setGravity(Gravity.CENTER);
				itemView.addView(title);
			}
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A missing listener, or one returning false, closes the menu after the click.
					if (mOnMenuItemClickListener == null
							|| !mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index)) {
						close();
					}
				}
			});
			return itemView;
		}

		void open() {
			if (mMenuView != null) {
				mMenuView.setVisibility(View.VISIBLE);
			}
		}

		void close() {
			if (mMenuView != null) {
				mMenuView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 包装原来的adapter，把每行放进 SwipeMenuLayout
	 */
	class SwipeMenuAdapter implements WrapperListAdapter {
		private ListAdapter mAdapter;

		SwipeMenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled wrapper when ListView passes one back.
			SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout
					? (SwipeMenuLayout) convertView : new SwipeMenuLayout(getContext());
			// The row's previous content view goes to the wrapped adapter as convertView (null for
			// a new wrapper) so it can be recycled. A different returned view replaces the old one
			// in bind.
			layout.bind(mAdapter.getView(position, layout.mContentView, parent), position);
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Everything except getView is delegated unchanged, so counts, ids and view types are
			// the wrapped adapter's.
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
