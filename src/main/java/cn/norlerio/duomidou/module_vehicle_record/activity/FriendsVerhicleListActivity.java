/*
 * Loads vehicle records from FriendsVerhicleDao one page at a time into customEntities, which
 * backs a single VerhicleAdapter on the ListView. Scrolling to the list end pulls the next page
 * while hasMoreData is true, and an empty page stops paging. onResume calls refreshList, which
 * resets the page counter and flag so the list reloads from page 1 each time the screen returns.
 * Tapping a row starts FriendsVerhicleDetailActivity with the row's id, long-pressing offers
 * delete or edit, and the top-bar button starts FriendsVerhicleAddActivity.
 */
package cn.norlerio.duomidou.module_vehicle_record.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_vehicle_record.adapter.VerhicleAdapter;
import cn.norlerio.duomidou.module_vehicle_record.db.FriendsVerhicleDao;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.widget.ListEndScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows friends' vehicle records page by page and opens add, edit or delete from the list.
 */
public class FriendsVerhicleListActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

	private FriendsVerhicleDao dao;

	/**
	 * Rows shown in the list, in load order; the adapter is built over this same list object, so
	 * ListView positions index straight into it.
	 */
	private List<CustomEntity> customEntities;
	/**
	 * 列表显示类
	 */
	private ListView listView;

	private TextView notice;
	/**
	 * One-based number of the next page to request; refreshList puts it back to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Cleared once a page comes back empty, so later scrolls to the end stop querying; refreshList
	 * sets it again.
	 */
	private boolean hasMoreData = true;

	private VerhicleAdapter verhicleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dao = FriendsVerhicleDao.getInstance(this);
		View v = LayoutInflater.from(this).inflate(R.layout.activity_verhicle_list, null);
		this.setDetailView(v);

		notice = (TextView) findViewById(R.id.notice);
		listView = (ListView) findViewById(R.id.lv_verhicle_list);

		// initData already uses notice and listView, so the two lookups above must run before it.
		initData();

		initViews();
	}

	private void initViews() {
		getTopBarLeftImgBtn().setImageResource(R.drawable.back);
		getTopBarTitleView().setText("车辆记录表");
		getTopBarRightImgBtn().setVisibility(View.GONE);
		getTopBarRightBtn().setText("新增");
		getTopBarRightBtn().setVisibility(View.VISIBLE);

		getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                Intent intent = new Intent(FriendsVerhicleListActivity.this, FriendsVerhicleAddActivity.class);
                startActivity(intent);
			}
		});
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(new ListEndScrollListener() {
			@Override
			protected void onListEnd() {
				if (hasMoreData) {
					getMoreReminderData();
				}
			}
		});
		registerForContextMenu(listView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent(FriendsVerhicleListActivity.this, FriendsVerhicleDetailActivity.class);
				intent.putExtra("id",customEntities.get(position).getId());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		customEntities = new ArrayList<>();
		getMoreReminderData();
	}

	private void getMoreReminderData() {
		// Page 1 means a fresh load, so old rows are dropped rather than appended to, and a
		// refresh replaces the list.
		if(pageIndex==1){
			customEntities.clear();
		}

		List<CustomEntity> list = dao.getListByPage("custom1026",pageIndex);
		// The page counter moves on only when rows came back. An empty page ends paging, and the
		// notice shows only when no rows were loaded.
		if(list.size()>0){
			customEntities.addAll(list);
			pageIndex++;
			notice.setVisibility(View.GONE);
		}else {
			hasMoreData = false;
			notice.setVisibility(customEntities.isEmpty() ? View.VISIBLE : View.GONE);
		}
		setAdapter();
	}

	private void setAdapter() {
		// The adapter is created once over customEntities; later loads only change that list and
		// notify.
		if(verhicleAdapter==null){
			verhicleAdapter = new VerhicleAdapter(getBaseContext(),customEntities);
			listView.setAdapter(verhicleAdapter);
		}
		verhicleAdapter.notifyDataSetChanged();
	}

	/**
	 * 长按操作
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		final CustomEntity entity = customEntities.get(position);
		AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(FriendsVerhicleListActivity.this, R.style.AlertDialogCustom))
				.setCancelable(true)
				.setItems(R.array.menu_travel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which follows the order of the R.array.menu_travel items: 0 deletes, 1
						// edits, and any other index does nothing.
						switch (which) {
							case 0://DELETE
								if (dao.deleteVerhicleByModel(entity)) {
									// Reloading from page 1 keeps list positions in step with the
									// stored rows after one is removed.
									refreshList();
									CommonUtils.showToast(R.string.del_success, getBaseContext());
								} else {
									CommonUtils.showToast(R.string.del_failure, getBaseContext());
								}
								break;
							case 1://EDIT
								Intent intent = new Intent();
								intent.putExtra("id", entity.getId());
								intent.setClass(getBaseContext(), FriendsVerhicleEditActivity.class);
								startActivity(intent);
								break;
						}
					}
				})
				.show();
		alertDialog.setCanceledOnTouchOutside(true);
		// Returning true consumes the long press, so the row's click listener does not also fire.
		return true;
	}

	/**
	 * 刷新列表
	 */
	public void refreshList() {
		this.pageIndex = 1;
		hasMoreData = true;
		getMoreReminderData();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch this runs after onCreate's load, so page 1 is fetched twice: initData
        // loads it and moves pageIndex to 2, then refreshList resets it to 1, clears and loads it
        // again.
        refreshList();
    }
}
