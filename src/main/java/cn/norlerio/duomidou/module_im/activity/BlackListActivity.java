/*
 * Lists the logged-in user's "custom1042" rows, sorted by a name looked up in CUSTOM001, with an
 * alphabet bar for fast scrolling. A tap opens the card detail for that row, and a long press asks
 * before removing the row. onCreate wires the listeners, builds the one confirmation dialog and
 * then loads the list. The long-press handler and the dialog share the row id through the id
 * field. A successful delete reloads the list through initDate, which sorts again and builds a new
 * adapter.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_business_card.activity.FriendCardDetailActivity;
import cn.norlerio.duomidou.module_im.adapter.BackListAdapter;
import cn.norlerio.duomidou.widget.swipemenulistview.QuickAlphabeticBar;
import cn.norlerio.duomidou.widget.swipemenulistview.SwipeMenuListView;
import cn.norlerio.framework.utils.ToastUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BlackListActivity extends Activity implements View.OnClickListener {
	private CustomDao customDao;
	private SwipeMenuListView listView;
	private TextView backBtn;
	private BackListAdapter adapter;
	private QuickAlphabeticBar alphabeticBar;
	private List<CustomEntity> data = new ArrayList<CustomEntity>();

	private AlertDialog dialog;
	private String id;
	private Boolean flag = true;
	private ZimiDao zimiDao;
	/**
	 * Holds the name found by the latest queryName call, and is empty when the id has no
	 * CUSTOM001 row.
	 */
	private String queriedName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blacklist);
		backBtn = (TextView) findViewById(R.id.img_contacts_back);
		alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		backBtn.setOnClickListener(this);
		zimiDao = new ZimiDao(BlackListActivity.this);
		listView = (SwipeMenuListView) findViewById(R.id.contact_list);
		customDao = CustomDao.getInstance(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				Intent intent = new Intent(getApplicationContext(),
						FriendCardDetailActivity.class);
				Bundle bundle = new Bundle();
				// The card detail screen gets reserve4 as its "id" and reserve1 as its "name";
				// position indexes data directly, so data must match what the adapter shows.
				bundle.putString("id", data.get(position).getReserve4());
				bundle.putString("name", data.get(position).getReserve1());

				intent.putExtras(bundle);
				startActivityForResult(intent, 4);

			}

		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// The dialog's button listener is created once in initDialog, so the id to remove
				// is kept in this field until the user confirms.
				id = data.get(position).getId();

				// dialog is built in initDialog during onCreate, before any long press can be
				// delivered.
				dialog.show();
				return true;
			}

		});
		initDialog();

		initDate();
	}

	private void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("移除提示").setMessage("确定移除黑名单？").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteDate(id);
					}
				}).setNegativeButton("取消", null);

		dialog = builder.create();
	}

	private void initDate() {
		data.clear();
		// The DAO's list is sorted in place and then copied into data; each comparison runs two
		// CUSTOM001 queries, so sort cost grows with list size times query cost.
		data.addAll(comparatContact(customDao.getListByCustomeId(
				"custom1042", SysConstant.UserInfo.loginId)));

		// A new adapter is built on each reload, so the alphabet bar is set up again against the
		// current data.
		adapter = new BackListAdapter(this, data, alphabeticBar);
		listView.setAdapter(adapter);
		alphabeticBar.init(this);
		alphabeticBar.setListView(listView);
		alphabeticBar.setHight(alphabeticBar.getHeight());
		alphabeticBar.setVisibility(View.VISIBLE);

	}

	private void deleteDate(String id) {
		// The DAO's return value is taken as the number of rows removed; only a count above zero
		// shows success and refreshes the list.
		int i = customDao.deleteCustomModelById("custom1042", id);
		if (i > 0) {
			ToastUtils.showToast(getApplicationContext(), "移除成功");
			initDate();
		} else {
			ToastUtils.showToast(getApplicationContext(), "删除失败");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_contacts_back:
			finish();
			break;

		default:
			break;
		}

	}

	
	/**
	 * 排序方法
	 */
	public List<CustomEntity> comparatContact(List<CustomEntity> mList) {

		List<CustomEntity> listCard = new ArrayList<>();
		// The Collator for Locale.CHINA orders names by that locale's collation rules instead of
		// by raw char values.
		final Collator collator = Collator.getInstance(Locale.CHINA);
		// 进行排序
		Collections.sort(mList, new Comparator<CustomEntity>() {
			@Override
			public int compare(CustomEntity customEntity1, CustomEntity customEntity2) {
				
				String name0 = queryName(customEntity1.getReserve4());
				String name1 = queryName(customEntity2.getReserve4());

				return collator.compare(name0, name1);
			}
		});

		// The sorted list is the same object that was passed in, not a copy.
		return mList;
	}

	private String queryName(String id){
		queriedName = "";
		// String.valueOf turns a null id into the text "null", so the query simply finds no row
		// instead of binding null.
		Cursor c = zimiDao.query("select * from CUSTOM001 where id=?",
				new String[] { String.valueOf(id) });
		// If several rows match, the reserve7 of the last row wins; with no rows the name stays
		// "".
		while (c.moveToNext()) {
			queriedName = c.getString(c
					.getColumnIndex("reserve7"));
		}
		// The cursor is closed on every call because queryName runs many times during one sort.
		c.close();
		return queriedName;
	}
	
}
