/*
 * Backs the contact list on a card detail screen, one row per entry, with reserve1 as the label
 * and reserve2 as the detail text. Both row icons get the row position as their tag and the
 * listener passed to setOnClickListner. A single listener therefore serves every row and reads the
 * position from the clicked view.
 */
package cn.norlerio.duomidou.module_business_card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;

import java.util.List;

public class UserCardDetailContactAdapter extends BaseAdapter {
	private Context context;
	private List<CustomEntity> textes;
	/**
	 * Read at bind time, so a row bound before setOnClickListner is called gets a null listener
	 * until it is bound again.
	 */
	private View.OnClickListener onClickListener;

	public UserCardDetailContactAdapter(Context context, List<CustomEntity> textes) {
		super();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.card_detail_phone_list_item, null);
			viewholder.textView1 = (TextView) convertView.findViewById(R.id.tv_phone_tel);
			viewholder.textView2 = (TextView) convertView.findViewById(R.id.tv_tel_detail);
			viewholder.ivMessage = (ImageView) convertView.findViewById(R.id.iv_card_fixedtel);
			viewholder.ivDial = (ImageView) convertView.findViewById(R.id.iv_card_tel);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		CustomEntity text = textes.get(position);
		viewholder.textView1.setText(text.getReserve1());
		viewholder.textView2.setText(text.getReserve2());
		// Both icons are hidden on every bind, so their tag and listener only take effect if
		// something else makes them visible.
		viewholder.ivDial.setVisibility(View.GONE);
		viewholder.ivDial.setTag(position);
		viewholder.ivDial.setOnClickListener(onClickListener);
		viewholder.ivMessage.setVisibility(View.GONE);
		viewholder.ivMessage.setTag(position);
		viewholder.ivMessage.setOnClickListener(onClickListener);
		return convertView;
	}

	/**
	 * Cached as the row tag so that recycled rows skip the findViewById lookups. textView1 shows
	 * the label and textView2 the detail.
	 */
	class ViewHolder {
		TextView textView1;
		TextView textView2;
		ImageView ivMessage;
		ImageView ivDial;
	}
}
