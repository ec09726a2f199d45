/*
 * Binds each visit record to a visit_list_item row. The row shows the visitor, the month, day and
 * time cut from a date string, and optional address, note and title rows, all taken from the
 * record's CustomEntity. The activity passes its own list, so notifyDataSetChanged picks up its
 * in-place changes.
 */
package cn.norlerio.duomidou.module_visit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.module_visit.model.VisitInfoModel;
import cn.norlerio.framework.commom.ViewHolder;

import java.util.List;

public class VisitAdapter extends BaseAdapter {
	private Context context;
	private List<VisitInfoModel> custModels;
	private CustomDao dao;
	public VisitAdapter(Context context, List<VisitInfoModel> custModels) {
		this.context = context;
		this.custModels = custModels;
		dao = CustomDao.getInstance(context);
		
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
		// Every row reports id 0, so callers find records by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when none is recycled; ViewHolder.get then fetches each child
			// view from the row.
			convertView = View.inflate(context, R.layout.visit_list_item, null);
		}
		LinearLayout layout_title = ViewHolder.get(convertView, R.id.layout_title);
		LinearLayout layout_address = ViewHolder.get(convertView, R.id.layout_address);
		LinearLayout layout_notice = ViewHolder.get(convertView, R.id.layout_notice);
		TextView person = ViewHolder.get(convertView,R.id.visit_person);
		TextView timeTV = ViewHolder.get(convertView, R.id.visit_time);
		TextView address = ViewHolder.get(convertView, R.id.visit_address);
		TextView notice = ViewHolder.get(convertView, R.id.visit_notice);
		TextView title = ViewHolder.get(convertView, R.id.visit_title);
		TextView time_month = ViewHolder.get(convertView, R.id.visit_time_month);
		TextView time_day = ViewHolder.get(convertView, R.id.visit_time_day);

		VisitInfoModel model = custModels.get(position);
		String time = model.getVisitModel().getReserve2();
		if (model.getVisitModel()!=null) {
			person.setText((model.getVisitModel().getReserve1()));
		}else{
			person.setText("");
		}
		// 按 yyyy-MM-dd 后接时间的格式截取月、日和时间
		time_month.setText(time.substring(5,7)+"月");
		time_day.setText(time.substring(8,10));
		timeTV.setText(time.substring(11));
		// Each optional row is hidden for an empty string and shown otherwise. Setting VISIBLE
		// explicitly matters, because a recycled row may have been hidden for an earlier record.
		// reserve3, reserve5 and reserve9 must be non-null, since equals is called on them.
		if (model.getVisitModel().getReserve3().equals("")) {
			layout_address.setVisibility(View.GONE);
		}else{
			layout_address.setVisibility(View.VISIBLE);
			address.setText(model.getVisitModel().getReserve3());
		}
		if (model.getVisitModel().getReserve5().equals("")) {
			layout_notice.setVisibility(View.GONE);
		}else
		{
			layout_notice.setVisibility(View.VISIBLE);
			notice.setText(model.getVisitModel().getReserve5());
		}
		if (model.getVisitModel().getReserve9().equals("")) {
			layout_title.setVisibility(View.GONE);
		}else
		{
			layout_title.setVisibility(View.VISIBLE);
			title.setText(model.getVisitModel().getReserve9());
		}
		return convertView;
	}
}
