/*
 * Backs a list of business cards in which each row shows a name, a head image and a checkbox, and
 * it records which rows are checked in a static map from position to boolean. The constructor
 * fills that map with false for every index of the list. getView binds each recycled row from the
 * card at its position and from the map, and a checkbox click flips the map entry. Because the map
 * is static, all instances share it and each new adapter replaces it, so callers read the
 * selection through getIsSelected.
 */
package cn.norlerio.duomidou.module_business_card.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardInfo;
import cn.norlerio.duomidou.utils.ImageLoaderUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class DeliverCardsAdapter extends BaseAdapter {

	private Context context;
	private List<BusinessCardInfo> businessCardInfos;
	/**
	 * Keyed by list position. getView unboxes get(position), so every position must already be in
	 * the map and the list should not grow after construction.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public DeliverCardsAdapter(Context context, List<BusinessCardInfo> businessCardInfos) {
		super();
		this.context = context;
		this.businessCardInfos = businessCardInfos;
		isSelected = new HashMap<Integer, Boolean>();
		initDatas();
	}

	// 初始化isSelected
	private void initDatas() {
		for (int i = 0; i < businessCardInfos.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	@Override
	public int getCount() {
		return businessCardInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return businessCardInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler = null;
		// A row is inflated only when no recycled view is offered. The holder kept as its tag lets
		// later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.deliver_business_card_list_item, parent, false);
			viewHoler = new ViewHoler();
			viewHoler.checkBox = (CheckBox) convertView.findViewById(R.id.undeliver_iv);
			viewHoler.ivHead = (ImageView) convertView.findViewById(R.id.delever_head_iv);
			viewHoler.tvName = (TextView) convertView.findViewById(R.id.nickName_tv);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		try {
			BusinessCardInfo businessCardInfo = businessCardInfos.get(position);
			ImageLoaderUtils imageLoaderUtils = new ImageLoaderUtils();
			viewHoler.tvName.setText(businessCardInfo.getName());
			viewHoler.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the stored state for this row's position. With three cards and row 1
					// clicked once, the map holds {0:false, 1:true, 2:false}.
					if (getIsSelected().get(position)) {
						getIsSelected().put(position, false);
						setIsSelected(isSelected);
					} else {
						getIsSelected().put(position, true);
						setIsSelected(isSelected);
					}
				}
			});
			// Set from the map on every bind so that a recycled checkbox shows the state of its
			// new position, not its old one.
			viewHoler.checkBox.setChecked(getIsSelected().get(position));
			Bitmap bitmap = imageLoaderUtils.loadBitmap(businessCardInfo.getImgPath());
			viewHoler.ivHead.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			// On a failed image load the row keeps its name and checkbox but shows no head image.
			viewHoler.ivHead.setImageBitmap(null);
		}
		return convertView;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		DeliverCardsAdapter.isSelected = isSelected;
	}

	/**
	 * Holds the three views of one row and is stored as that row view's tag.
	 */
	public class ViewHoler {
		public TextView tvName;
		public ImageView ivHead;
		public CheckBox checkBox;
	}
}
