/*
 * Shows one group name per row from a list of GroupContactInfo. The rows are inflated from
 * listview_group and the name view is fetched through the framework ViewHolder helper.
 * notifyDataSetChanged(List) swaps in a new list and refreshes the view.
 */
package cn.norlerio.duomidou.module_im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.model.GroupContactInfo;
import cn.norlerio.framework.commom.ViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list, but the constructor replaces it with the caller's list reference.
	 * That reference is used as is, not copied.
	 */
	private List<GroupContactInfo> GroupContactInfos = new ArrayList<GroupContactInfo>();
	private Context context;
	private DisplayImageOptions displayImageOptions;
	private ImageLoader imageLoader;

	public GroupAdapter(Context context, List<GroupContactInfo> GroupContactInfos) {
		this.context = context;
		this.GroupContactInfos = GroupContactInfos;
	}

	@Override
	public int getCount() {
		return GroupContactInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return GroupContactInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent and attachToRoot false keeps the row's layout params
			// without adding it to the parent. A recycled row skips this step.
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_group, parent, false);
		}
		GroupContactInfo groupContactInfo = GroupContactInfos.get(position);
		// The name view is looked up by id on the (possibly recycled) row through the framework
		// ViewHolder.get helper.
		TextView	tv_listview_group_name = (TextView) ViewHolder.get(convertView, R.id.tv_listview_group_name);
		tv_listview_group_name.setText(groupContactInfo.getName());
		return convertView;
	}
	/**
	 * Replaces the backing list with the given reference, then calls the base notify so the list
	 * view re-queries getCount and getView against the new data.
	 */
	public void notifyDataSetChanged(List<GroupContactInfo> GroupContactInfos) {
		this.GroupContactInfos = GroupContactInfos;
		super.notifyDataSetChanged();
	}
}
