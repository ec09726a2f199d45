/*
 * Lists local group-send records from table custom1015, one row per distinct non-empty reserve1
 * value, and opens SmsActivity for the tapped row with that reserve1 passed as the "id" extra.
 * Query runs once from onCreate, copies each cursor row into a DbSmsModel in list, and then hands
 * the same list to a new DbSmsAdapter set on the ListView.
 */
package cn.norlerio.duomidou.module_communication.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_communication.adapter.DbSmsAdapter;
import cn.norlerio.duomidou.module_communication.model.DbSmsModel;
import cn.norlerio.duomidou.module_im.activity.SmsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 当地短信消息群发页面
 */
public class DbSmsListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	List<DbSmsModel> list;
	DbSmsAdapter adapter;
	ListView smsListView;
	CustomDao customDao;
	Button back;
	String customId;
	ZimiDao zimiDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_db_sms);
		customDao = customDao.getInstance(DbSmsListActivity.this);
		zimiDao = new ZimiDao(DbSmsListActivity.this);
		list = new ArrayList<DbSmsModel>();
		back = (Button) findViewById(R.id.img_contacts_back);
		smsListView = (ListView) findViewById(R.id.sms_list);
		smsListView.setOnItemClickListener(this);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DbSmsListActivity.this.finish();
			}
		});
		// Called last so the ListView and its click listener exist before the adapter is set.
		Query();
	}

	/**
	 * 查询并显示群发短信记录
	 */
	public void Query() {
		// Clearing first keeps repeated calls from adding duplicate rows.
		list.clear();
		customId = App.getUser_id();

		// In SQL, both NULL and empty reserve1 fail the != '' test and are left out; GROUP BY
		// gives one row per value, and SQLite fills the other columns from one row of each group.
		Cursor c = zimiDao
				.query("select *,count(distinct reserve1) from custom1015 where reserve1 != '' group by reserve1",
						null);
		while (c.moveToNext()) {
			DbSmsModel model = new DbSmsModel();
			// getColumnIndex looks columns up by name, so each of these columns must exist in the
			// table.
			model.setId(c.getString(c.getColumnIndex("id")));
			model.setCustom_id(c.getString(c.getColumnIndex("custom_id")));
			model.setReserve1(c.getString(c.getColumnIndex("reserve1")));
			model.setReserve2(c.getString(c.getColumnIndex("reserve2")));
			model.setReserve3(c.getString(c.getColumnIndex("reserve3")));
			model.setReserve4(c.getString(c.getColumnIndex("reserve4")));
			model.setCreated_at(c.getString(c.getColumnIndex("created_at")));
			list.add(model);
		}
		c.close();
		// The adapter keeps this same list, so list positions and row positions match in
		// onItemClick.
		adapter = new DbSmsAdapter(DbSmsListActivity.this, list);
		adapter.notifyDataSetChanged();
		smsListView.setAdapter(adapter);
	}

	/**
	 * 打开选中记录的短信页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's reserve1 is sent under the key "id".
		String customId = list.get(position).getReserve1();
		Intent intent = new Intent(DbSmsListActivity.this, SmsActivity.class);
		intent.putExtra("id", customId);
		startActivity(intent);
	}
}
