/*
 * Binds a list of CustomEntity records to rows of the item_activity layout, one row per entry and
 * in list order. Each row shows three fields of its record, each after a label from string
 * resources. The adapter keeps the caller's list by reference, so later changes show after
 * notifyDataSetChanged.
 */
package cn.norlerio.duomidou.module_bluetooth.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.framework.commom.ViewHolder;

import java.util.List;

public class ActivityAdapter extends BaseAdapter {
	private Context context;
	private List<CustomEntity> custModels;
	private CustomDao dao;

	public ActivityAdapter(Context context, List<CustomEntity> custModels) {
		super();
		this.context = context;
		this.custModels = custModels;
		this.dao = CustomDao.getInstance(this.context);
	}

	@Override
	public int getCount() {
		return custModels.size();
	}

	@Override
	public Object getItem(int position) {
		return custModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only a null one is inflated. Its text views are then
		// fetched through ViewHolder.get on that row.
		if (convertView == null)
			convertView = View.inflate(context, R.layout.item_activity, null);
		TextView activity_name_item = ViewHolder.get(convertView, R.id.activity_name_item);
		TextView activity_award_item = ViewHolder.get(convertView, R.id.activity_award_item);
		TextView activity_time_item = ViewHolder.get(convertView, R.id.activity_time_item);

		CustomEntity activity = custModels.get(position);
		// Award text comes from reserve3, time from reserve1 and name from reserve2. A null field
		// is appended by string concatenation as the word null.
		activity_award_item.setText(context.getString(R.string.activity_award_item) + activity.getReserve3());
		activity_time_item.setText(context.getString(R.string.activity_time_item) + activity.getReserve1());
		activity_name_item.setText(context.getString(R.string.activity_name_item) + activity.getReserve2());
		return convertView;
	}

}
