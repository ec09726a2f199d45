/*
 * Settings for one swipe menu button. The list view reads them once, when it builds a row's menu,
 * so later changes do not reach rows already built.
 */
package cn.norlerio.duomidou.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：背景、宽度、文字和图标
 */
public class SwipeMenuItem {
	private Context mContext;
	private Drawable background;
	/**
	 * Used as the button's pixel width. Left at 0, the button has no width.
	 */
	private int width;
	private String title;
	private Drawable icon;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(int resId) {
		// The drawable is loaded immediately, from the context given to the constructor.
		this.icon = mContext.getResources().getDrawable(resId);
	}

	public Drawable getIcon() {
		return icon;
	}
}
