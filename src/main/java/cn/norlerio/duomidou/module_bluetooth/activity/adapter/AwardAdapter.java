/*
 * Binds a list of CustomEntity records to rows of the item_award layout, one row per entry. Each
 * row shows reserve2, reserve3 and reserve4 of its record as they are, with no label prefixes.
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

/**
 * 中奖 adapter
 *
 */
public class AwardAdapter extends BaseAdapter {
	private Context context;
	private List<CustomEntity> custModels;
	private CustomDao dao;

	public AwardAdapter(Context context, List<CustomEntity> custModels) {
		super();
		this.context = context;
		this.custModels = custModels;
		this.dao = CustomDao.getInstance(this.context);
	}

	@Override
	public int getCount() {
		// The count follows the list passed to the constructor. Because that list is held by
		// reference, the caller's changes appear after notifyDataSetChanged.
		return custModels.size();
	}

	@Override
	public Object getItem(int position) {
		return custModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; a recycled row keeps its views and just gets new
		// text.
		if (convertView == null)
			convertView = View.inflate(context, R.layout.item_award, null);
		TextView award_name_item = ViewHolder.get(convertView, R.id.award_name_item);
		TextView award_info_item = ViewHolder.get(convertView, R.id.award_info_item);
		TextView tv_info = ViewHolder.get(convertView, R.id.tv_info);

		CustomEntity activity = custModels.get(position);

		// Name, info and the extra line map to reserve2, reserve3 and reserve4 in that order.
		award_name_item.setText(activity.getReserve2());
		award_info_item.setText(activity.getReserve3());
		tv_info.setText(activity.getReserve4());
		return convertView;
	}

}
