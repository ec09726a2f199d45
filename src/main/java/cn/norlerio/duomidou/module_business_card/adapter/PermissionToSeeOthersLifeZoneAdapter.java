/*
 * Backs the grid of people whose life zones the user may see, laid out as person cells, then a
 * delete tile, then an add tile. It follows the same count and position rules as the adapter for
 * the user's own life zone. It reads the permission entries whose reserve1 is "2", taking reserve2
 * as the head image path and reserve3 as the name. With no models getCount is 1, and that single
 * cell is the add tile.
 */
package cn.norlerio.duomidou.module_business_card.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.utils.ImageLoaderUtils;

import java.io.IOException;
import java.util.List;

public class PermissionToSeeOthersLifeZoneAdapter extends BaseAdapter {

	private Context context;

	private List<BusinessCardModel> businessCardModels;

	public PermissionToSeeOthersLifeZoneAdapter(Context context, List<BusinessCardModel> businessCardModels) {
		super();
		this.context = context;
		this.businessCardModels = businessCardModels;
	}

	@Override
	public int getCount() {
		if (businessCardModels.size() == 0) {
			return 1;
		} else {
			// The two extra cells are the delete and add tiles. With 2 models the count is 4:
			// positions 0 and 1 are people, 2 is delete and 3 is add.
			return businessCardModels.size() + 2;
		}

	}

	@Override
	public Object getItem(int i) {
		return businessCardModels.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.permission_to_see_lifezone_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ivHead = (ImageView) view.findViewById(R.id.iv_photo);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Cleared on every bind because a recycled cell could still hold another person's name or
		// image.
		viewHolder.tvName.setText("");
		viewHolder.ivHead.setImageResource(R.drawable.default_headerimg);
		if (getCount() == 1) {
			viewHolder.ivHead.setImageResource(R.drawable.group_chat_add);
		} else {
			// Any position below the two trailing tiles maps directly to the model at that index.
			if (i < getCount() - 2) {
				BusinessCardModel businessCardModel = businessCardModels.get(i);
				List<CustomEntity> lifeZonePermissionSets = businessCardModel.getLifeZonePermission();
				if (lifeZonePermissionSets.size() > 0) {
					// Later matching entries overwrite earlier ones, so the last "2" entry wins. A
					// blank reserve2 falls back to the default head, and a load that throws keeps
					// the image already set.
					for (CustomEntity lifeZonePermissionSet : lifeZonePermissionSets) {
						if (lifeZonePermissionSet.getReserve1().equals("2")) {
							if (!lifeZonePermissionSet.getReserve2().equals("")) {
								try {
									Bitmap bitmap = ImageLoaderUtils.loadBitmap(lifeZonePermissionSet.getReserve2());
									viewHolder.ivHead.setImageBitmap(bitmap);
								} catch (IOException e) {
									e.printStackTrace();
								}
							} else {
								viewHolder.ivHead.setImageResource(R.drawable.default_headerimg);
							}
							viewHolder.tvName.setText(lifeZonePermissionSet.getReserve3());
						}
					}
				}
			} else if (i == getCount() - 1) {
				viewHolder.ivHead.setImageResource(R.drawable.group_chat_add);
			} else {
				viewHolder.ivHead.setImageResource(R.drawable.group_chat_delete);
			}
		}

		return view;
	}

	class ViewHolder {
		TextView tvName;
		ImageView ivHead;
	}

}
