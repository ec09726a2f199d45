/*
 * Renders each DbSmsModel as an item_db_sms row: the name comes from a query on CUSTOM001 for the
 * id equal to the model's reserve1, showing that row's reserve2 column, while date and content
 * come from created_at and reserve4. getView inflates a new row and runs one query each time it is
 * called.
 */
package cn.norlerio.duomidou.module_communication.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_communication.model.DbSmsModel;

import java.util.List;

/**
 * 当地短信列表适配器
 * 
 */
public class DbSmsAdapter extends BaseAdapter {
	private List<DbSmsModel> smsList;
	private LayoutInflater mInflater;
	Context context;
	ZimiDao zimiDao;
	ContentResolver contentResolver;

	public DbSmsAdapter(Context context, List<DbSmsModel> mlist) {
		this.mInflater = LayoutInflater.from(context);
		this.zimiDao = new ZimiDao(context);
		// Holds the caller's list itself, so getCount and getItem follow whatever that list
		// contains.
		this.smsList = mlist;
		this.context = context;
		this.contentResolver = context.getContentResolver();
	}

	public int getCount() {
		return smsList.size();
	}

	public Object getItem(int position) {
		return smsList.get(position);
	}

	/**
	 * Row id is just the position.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.item_db_sms, parent, false);
		TextView name = (TextView) view.findViewById(R.id.name);

		TextView count = (TextView) view.findViewById(R.id.count);
		TextView date = (TextView) view.findViewById(R.id.date);
		TextView content = (TextView) view.findViewById(R.id.content);
		String customId;
		customId = smsList.get(position).getReserve1();
		smsList.get(position).getReserve2();

		// The id is passed as a bound argument rather than joined into the SQL text.
		Cursor c = zimiDao.query("select * from CUSTOM001 where id=?",
				new String[] { customId });

		// If several rows match, the last one's name is shown; with none, the name view keeps its
		// layout text.
		while (c.moveToNext()) {
			String smsName = c.getString(c.getColumnIndex("reserve2"));
			name.setText(smsName);
		}
		c.close();
		date.setText(smsList.get(position).getCreated_at());
		content.setText(smsList.get(position).getReserve4());
		return view;
	}
}
