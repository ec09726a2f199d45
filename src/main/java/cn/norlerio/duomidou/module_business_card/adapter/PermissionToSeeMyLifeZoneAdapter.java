/*
 * Backs a grid of the people allowed to see the user's life zone, followed by a delete tile and an
 * add tile. getCount adds the two tiles to the model count, or returns 1 when there are no models
 * so that only the add tile shows. getView decides what to draw by comparing the position with
 * that count. For a person cell it scans the model's permission entries and uses those whose
 * reserve1 is "1", taking reserve2 as the head image path and reserve3 as the name.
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

public class PermissionToSeeMyLifeZoneAdapter extends BaseAdapter {

	private Context context;

	private List<BusinessCardModel> businessCardModels;

	public PermissionToSeeMyLifeZoneAdapter(Context context, List<BusinessCardModel> businessCardModels) {
		super();
		this.context = context;
		this.businessCardModels = businessCardModels;
	}

	@Override
	public int getCount() {
		// With 3 models the count is 5: positions 0 to 2 are people, 3 is the delete tile and 4 is
		// the add tile.
		if (businessCardModels.size() == 0) {
			return 1;
		} else {
			return businessCardModels.size() + 2;// 跟上加号和减号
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
		// Reset first because the view may be recycled from another cell. A person with no
		// matching entry keeps this blank name and the default head.
		viewHolder.tvName.setText("");
		viewHolder.ivHead.setImageResource(R.drawable.default_headerimg);
		if (getCount() == 1) {
			viewHolder.ivHead.setImageResource(R.drawable.group_chat_add);
		} else if (i < getCount() - 2) {
			BusinessCardModel businessCardModel = businessCardModels.get(i);
			List<CustomEntity> lifeZonePermissionSets = businessCardModel.getLifeZonePermission();
			if (lifeZonePermissionSets.size() > 0) {
				// Each matching entry overwrites the previous one, so the last entry with reserve1
				// "1" decides what is shown. An empty reserve2 gives the default head, and a
				// failed load leaves the image as it was.
				for (CustomEntity lifeZonePermissionSet : lifeZonePermissionSets) {
					if (lifeZonePermissionSet.getReserve1().equals("1")) {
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

		return view;
	}

	class ViewHolder {
		TextView tvName;
		ImageView ivHead;
	}

}
