/*
 * Caches child views per row in a SparseArray stored as the row's tag, so each id is searched only
 * once per row view.
 */
package cn.norlerio.framework.commom;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用ViewHolder：把子控件缓存在行视图的tag里，复用行时不再findViewById
 */
public class ViewHolder
{
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id)
	{
		// The row's tag must be empty or this SparseArray; any other tag makes this cast fail.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null)
		{
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null)
		{
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
