/*
 * Renders the sign-in rows built by Bluetooth_Sign_host in the item_award_sign layout, one row per
 * entry, showing a name field and a number field.
 */
package cn.norlerio.duomidou.module_bluetooth.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.framework.commom.ViewHolder;

import java.util.List;

public class SignListAdapter extends BaseAdapter {
	private Context context;
	private List<CustomEntity> custModels;

	public SignListAdapter(Context context, List<CustomEntity> custModels) {
		super();
		this.context = context;
		// The list is held by reference, so when the activity clears it on refresh and calls
		// notifyDataSetChanged, these rows empty.
		this.custModels = custModels;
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
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.item_award_sign, null);
		TextView sign_name_item = ViewHolder.get(convertView, R.id.sign_name_item);
		TextView award_number_item = ViewHolder.get(convertView, R.id.award_number_item);

		CustomEntity entity = custModels.get(position);
		// reserve3 holds the server's reserve16 value and reserve2 its reserve2 value, as filled
		// in by Bluetooth_Sign_host.getData.
		award_number_item.setText(entity.getReserve3());
		sign_name_item.setText(entity.getReserve2());
		return convertView;
	}

}
