/*
 * Lists reminder type names, one visit_remind_list_item row per VisitRemindTypeModel, reading
 * straight from the list passed in, so changes to that list show after a notify.
 */
package cn.norlerio.duomidou.module_visit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.module_visit.model.VisitRemindTypeModel;
import cn.norlerio.framework.commom.ViewHolder;

import java.util.List;

public class VisitReminderTypeAdapter extends BaseAdapter {
	private Context context;
	private List<VisitRemindTypeModel> visitRemindTypeModels;
	private CustomDao dao;
	public VisitReminderTypeAdapter(Context context, List<VisitRemindTypeModel> visitRemindTypeModels) {
		this.context = context;
		this.visitRemindTypeModels = visitRemindTypeModels;
		dao = CustomDao.getInstance(context);
		
	}

	@Override
	public int getCount() {
		return visitRemindTypeModels.size();
	}

	@Override
	public Object getItem(int position) {
		return visitRemindTypeModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0, so a selection must be resolved by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a missing row is inflated; a recycled row just gets the new name, the only view
			// this adapter sets.
			convertView = View.inflate(context, R.layout.visit_remind_list_item, null);
		}
		
		TextView title = ViewHolder.get(convertView, R.id.visit_type_name);
		VisitRemindTypeModel model = visitRemindTypeModels.get(position);
		title.setText(model.getRemindTypeName());
		return convertView;
	}
}
