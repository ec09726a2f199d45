/*
 * Shows contacts from a join of two local tables in a multi-select list and returns the chosen
 * display names to the caller. query fills contacts before the adapter is built from it.
 * ModeCallback keeps datas in step with each item's checked state while the selection mode is
 * active. The confirm button returns datas under the extra "datas" with result code 22, and ending
 * the selection mode clears datas.
 */
package cn.norlerio.duomidou.module_schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.model.ContactBean;
import cn.norlerio.duomidou.module_schedule.adapter.MyListAdapter;

import java.util.ArrayList;

public class ScheduleGroupActivity extends Activity {
	
	ListView mListView = null;
	MyListAdapter mAdapter;
	ModeCallback mCallback;
	/**
	 * Names currently checked, in check order; a name that appears twice in contacts can be stored
	 * twice.
	 */
	private ArrayList<String> datas = new ArrayList<String>();
	private ArrayList<String> contacts = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		// Has to run before the adapter is created, since the adapter is given the contacts list.
		query();
		mListView = (ListView) findViewById(R.id.list);
		mAdapter = new MyListAdapter(this, mListView,contacts);
		mListView.setAdapter(mAdapter);
		mCallback = new ModeCallback();
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		mListView.setMultiChoiceModeListener(mCallback);
		findViewById(R.id.img_contacts_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		findViewById(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("datas",datas);
				setResult(22,intent);
				finish();

			}
		});
   }


	/**
	 * Each item checked here goes through onItemCheckedStateChanged, which adds its name to datas.
	 */
	public void selectedAll() {
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (!mListView.isItemChecked(i)) {
				mListView.setItemChecked(i, true);
			}
		}
	}

	/**
	 * clearChoices raises no per-item callback, so datas is emptied by hand. The uncheck of item 0
	 * that follows then passes through the list's modal choice handling with nothing checked.
	 */
	public void unSelectedAll() {
		datas.clear();
		mListView.clearChoices();
		mListView.setItemChecked(0, false);
	}


	private class ModeCallback implements AbsListView.MultiChoiceModeListener {

		private View mMultiSelectActionBarView;
		private TextView mSelectedCount;

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			getMenuInflater().inflate(R.menu.multi_select_menu, menu);
			if (mMultiSelectActionBarView == null) {
				mMultiSelectActionBarView = LayoutInflater.from(ScheduleGroupActivity.this)
						.inflate(R.layout.list_multi_select_actionbar, null);
				mSelectedCount = (TextView) mMultiSelectActionBarView
						.findViewById(R.id.selected_conv_count);
			}
			mode.setCustomView(mMultiSelectActionBarView);
			((TextView) mMultiSelectActionBarView.findViewById(R.id.title))
					.setText(R.string.select_item);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			if (mMultiSelectActionBarView == null) {
				ViewGroup v = (ViewGroup) LayoutInflater.from(ScheduleGroupActivity.this)
						.inflate(R.layout.list_multi_select_actionbar, null);

				mode.setCustomView(v);
				mSelectedCount = (TextView) v.findViewById(R.id.selected_conv_count);
			}
			// The item reads deselect all when every row is checked and select all otherwise;
			// mode.invalidate in onItemCheckedStateChanged makes this run again after each check.
			MenuItem mItem = menu.findItem(R.id.action_slelect);
			if (mListView.getCheckedItemCount() == mAdapter.getCount()) {
				mItem.setTitle(R.string.action_deselect_all);
			} else
				mItem.setTitle(R.string.action_select_all);
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
				case R.id.action_slelect:
					if (mListView.getCheckedItemCount() == mAdapter.getCount()) {
						unSelectedAll();
					} else {
						selectedAll();
					}
					mAdapter.notifyDataSetChanged();
					break;
			}
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			datas.clear();
			mListView.clearChoices();
		}


		@Override
		public void onItemCheckedStateChanged(ActionMode mode, int position,
				long id, boolean checked) {

			if (checked) {
				datas.add(contacts.get(position));
				Log.i("lei",""+datas.size());
			} else {
				// Removes one matching name; with duplicate names the first equal entry is
				// removed.
				datas.remove(contacts.get(position));
			}
			mode.invalidate();
			mAdapter.notifyDataSetChanged();

		}

	}

	/**
	 * Joins CUSTOM001 with CUSTOM1002 on id = custom_id. Fields are read by fixed positions in the
	 * combined row, such as 3 for the name and 71 for the number, so they depend on both tables'
	 * column order. Only the display name is kept in contacts.
	 */
	private void query(){
		ZimiDao dao = new ZimiDao(this);
		Cursor c = dao.query("select * from CUSTOM001,CUSTOM1002 where custom001.id = custom1002.custom_id", null);
		Log.i("info", "两表查询的总共条数" + c.getCount());
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			int  id = c.getInt(c.getColumnIndex("id"));
			String name = c.getString(3);
			String number = c.getString(71);
			String sortKey = c.getString(17);
			c.getInt(4);
			Long photoId = c.getLong(5);
			String lookUpKey = c.getString(6);
			ContactBean contact = new ContactBean();
			contact.setContactId(id);
			contact.setPhoneNum(number);
			contact.setSortKey(sortKey);
			contact.setPhotoId(photoId);
			contact.setDesplayName(name);
			contact.setLookUpKey(lookUpKey);
			contact.setSelected(0);
			contact.setFormattedNumber("");
			contact.setPinyin("");

			contacts.add(contact.getDesplayName());
			Log.i("info","number"+contact.getPhoneNum());
        }
		Log.i("info", "查询数据库信息成功");
		c.close();

	}

}
