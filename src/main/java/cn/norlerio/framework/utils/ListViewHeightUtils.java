/*
 * Sets a ListView's height to the sum of every row's measured height plus its dividers, so that
 * all rows show inside a scrolling parent.
 */
package cn.norlerio.framework.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌在ScrollView中的ListView按全部行撑开高度
 */
public class ListViewHeightUtils
{
	public static void getTotalHeightofListView(ListView listView)
	{
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
		{
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++)
		{
			View item = adapter.getView(i, null, listView);
			// UNSPECIFIED in both directions lets each row take its natural height with no limit.
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n-1 dividers; e.g. three rows of 50 px with a 2 px divider give 150 + 4 =
		// 154.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
