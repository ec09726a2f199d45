/*
 * Binds a list of editable contact rows: each CustomEntity fills one inflated row, with reserve1
 * as the label and reserve2 in the phone edit field. Views are reused through a ViewHolder stored
 * as the row's tag. A shared click listener, given through setOnClickListner, goes on every row's
 * remove icon. Each icon is tagged with its current position, so one listener can serve all rows
 * and still know which entry to act on.
 */
package cn.norlerio.duomidou.module_business_card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;

import java.util.List;

/**
 * 添加联系方式适配器
 */

public class AddContactAdapter extends BaseAdapter {

	private List<CustomEntity> textes;
	private Context context;
	/**
	 * Attached when rows are bound, so it should be set before the list is first shown, or the
	 * visible rows will not pick it up until rebound.
	 */
	private View.OnClickListener onClickListener;

	public AddContactAdapter(Context context, List<CustomEntity> textes) {
		this.context = context;
		this.textes = textes;
	}
	
	public void setOnClickListner(View.OnClickListener onClickListner) {
		this.onClickListener = onClickListner;
	}
	
	@Override
	public int getCount() {
		return textes.size();
	}

	@Override
	public Object getItem(int position) {
		return textes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions and change as entries before them are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflation and findViewById happen only for new rows; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.add_contact_list_item, null);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.tv_phone);
			viewHolder.editText = (EditText) convertView
					.findViewById(R.id.et_home_phone_detail);
			viewHolder.ivDelete = (ImageView) convertView
					.findViewById(R.id.iv_remove_phone);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CustomEntity text = textes.get(position);
		viewHolder.textView.setText(text.getReserve1());
		viewHolder.editText.setText(text.getReserve2());
		// Refreshed on every bind, because a recycled icon may still hold the position of the row
		// it showed before.
		viewHolder.ivDelete.setTag(position);
		viewHolder.ivDelete.setOnClickListener(onClickListener);
		return convertView;
	}

	class ViewHolder {
		private TextView textView;
		private EditText editText;
		private ImageView ivDelete;
	}
}
