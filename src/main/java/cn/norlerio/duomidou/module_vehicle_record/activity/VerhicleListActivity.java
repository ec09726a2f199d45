/*
 * Shows the records of table custom1032 in a ListView filled page by page through VerhicleDao.
 * Each load appends one page to customEntities and notifies a single adapter built over that list;
 * reaching the list end asks for the next page until an empty page arrives. onResume resets to
 * page one, so returning from the add, detail or edit screens reloads from scratch. A tap opens
 * the detail screen and a long press offers delete or edit.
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
import cn.norlerio.duomidou.module_vehicle_record.db.VerhicleDao;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.widget.ListEndScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists vehicle records page by page, with tap-to-view and a long-press menu for delete or edit.
 */
public class VerhicleListActivity extends BaseActivity implements
		AdapterView.OnItemLongClickListener {

	private VerhicleDao dao;
	private List<CustomEntity> customEntities;
	private ListView listView;
	/**
	 * Next page to fetch, starting at 1; it advances only after a non-empty page.
	 */
	private int pageIndex = 1;
	/**
	 * Cleared by the first empty page so that scrolling stops querying; refreshList sets it back.
	 */
	private boolean hasMoreData = true;
	private TextView notice;
	private VerhicleAdapter verhicleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dao = VerhicleDao.getInstance(this);
		View inflate = LayoutInflater.from(this).inflate(
				R.layout.activity_verhicle_list, null);
		setDetailView(inflate);
		notice = (TextView) findViewById(R.id.notice);
		listView = (ListView) findViewById(R.id.lv_verhicle_list);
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
			public void onClick(View v) {

				Intent intent = new Intent(VerhicleListActivity.this,VerhicleAddActivity.class);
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
		// 注册一个contentmenu到listview上,长按之后就会出现相应操作的视图
		registerForContextMenu(listView);
		// 设置listView每个条目的监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 每一条条目被点击时调用
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(VerhicleListActivity.this,
						VerhicleDetailActivity.class);
				// position indexes customEntities directly, since the adapter shows that same
				// list.
				intent.putExtra("id", customEntities.get(arg2).getId());
				startActivity(intent);

			}
		});

	}

	private void initData() {
		customEntities = new ArrayList<>();
		getMoreReminderData();
	}

	private void getMoreReminderData() {

		// Page one means a fresh load, so the old rows are dropped before the first page is added.
		if (pageIndex == 1) {
			customEntities.clear();
		}
		// Example: with two non-empty pages, loads fetch page 1 then page 2, pageIndex ends at 3,
		// and the empty third page sets hasMoreData to false.
		List<CustomEntity> models = dao.getListByPage("custom1032",
				pageIndex);
		// An empty page ends paging; the notice shows only when no rows were loaded.
		if (models.size() > 0) {
			customEntities.addAll(models);
			pageIndex++;
			notice.setVisibility(View.GONE);
		} else {
			hasMoreData = false;
			notice.setVisibility(customEntities.isEmpty() ? View.VISIBLE : View.GONE);
		}
		setAdapter();
	}

	private void setAdapter() {
		// The adapter is made once; later loads change customEntities in place and only notify it.
		if (verhicleAdapter == null) {
			verhicleAdapter = new VerhicleAdapter(this.getBaseContext(),
					customEntities);
			listView.setAdapter(verhicleAdapter);
		}
		verhicleAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// creat show dialog view
		final CustomEntity entity = customEntities.get(position);
		AlertDialog dialog = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom))
				.setCancelable(true)
				.setItems(R.array.menu_travel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// which is the index of the chosen item in R.array.menu_travel, so
								// these cases depend on that array's order.
								switch (which) {
								// 删除
								case 0:
									if (dao.deleteVerhicleByModel(entity)) {
										// Reloads from page one so that the list matches the table
										// after the removal.
										refreshList();
										CommonUtils.showToast(R.string.del_success,
												getBaseContext());
									} else {
										CommonUtils.showToast(R.string.del_failure,
												getBaseContext());
									}
									break;
								// 编辑
								case 1:
									Intent intent = new Intent();
									intent.putExtra("id", entity.getId());
									intent.setClass(getBaseContext(),
											VerhicleEditActivity.class);
									startActivity(intent);
									break;
								}
							}
						}).show();
		dialog.setCanceledOnTouchOutside(true);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	public void refreshList() {
		pageIndex = 1;
		hasMoreData = true;
		getMoreReminderData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the first page is loaded twice when the screen first
		// appears.
		refreshList();
	}

}
