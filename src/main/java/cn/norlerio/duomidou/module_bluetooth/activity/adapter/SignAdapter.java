/*
 * Lists plain strings in rows of the item_sign layout, each shown after the compere_name label.
 * Unlike the other adapters in this package, each row's id is its position, so ids differ per row.
 */
package cn.norlerio.duomidou.module_bluetooth.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.framework.commom.ViewHolder;

import java.util.List;

/**
 * 签到 adapter
 *
 */
public class SignAdapter extends BaseAdapter {
	private Context context;
	private List<String> custModels;
	private CustomDao dao;

	public SignAdapter(Context context, List<String> custModels) {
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; a new one is inflated only when none is offered.
		if (convertView == null)
			convertView = View.inflate(context, R.layout.item_sign, null);

		TextView macth_name = ViewHolder.get(convertView, R.id.macth_name);
		// The button is fetched from the row but gets no text or listener in this method.
		Button macth_btn = ViewHolder.get(convertView, R.id.macth_btn);

		 String name=custModels.get(position);
		// The entry at position 2, for example, shows the label followed by custModels.get(2).
		macth_name.setText(context.getString(R.string.compere_name)+name);
		return convertView;
	}

}
