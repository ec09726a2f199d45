/*
 * Shows the reminders stored locally for one friend as a paged pull-to-refresh list, and lets the
 * user add, open, edit or delete them. Pulling down (and every onResume) calls refreshList, which
 * resets pageIndex to 1 and reloads from the DAO; pulling up calls getMoreReminderData to append
 * the next page. Every load ends in setAdapter, which notifies the one adapter bound to the shared
 * customEntities list. A delete removes the row locally and, on a background thread, sends three
 * delete requests through syncDelete.
 */
package cn.norlerio.duomidou.module_reminder.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_reminder.adapter.ReminderAdapter;
import cn.norlerio.duomidou.module_reminder.db.dao.ReminderDao;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.NetWorkUtils;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 备忘录列表
 */
public class RemindersListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemLongClickListener {
	/**
	 * Next page to request from the DAO. It is reset to 1 by refreshList and advanced only when a
	 * page actually returned rows, so an empty page is asked for again on the next pull-up.
	 */
	private int pageIndex = 1;
	/**
	 * 下拉刷新列表，更多信息
	 */
	private PullToRefreshListView pListView;
	private ListView listView;
	private ReminderAdapter reminderAdapter;
	/**
	 * Backing list shared with the adapter; it is only cleared and appended to, never reassigned,
	 * because the adapter keeps the instance it was built with.
	 */
	private List<CustomEntity> customEntities;
	private String id;
	private String friendId;
	private TextView notice;
	private ReminderDao dao;
	private RelativeLayout v_title;
	private int items;
	/**
	 * Row chosen by the last long press, kept in a field so the dialog callback can reach it after
	 * onItemLongClick has returned.
	 */
	private CustomEntity entity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dao = ReminderDao.getInstance(this);
		// The friend key from "customId" is forwarded as the "id" extra to the add, edit and
		// detail screens and used as custom_id in the remote deletes.
		friendId=getIntent().getStringExtra("customId");
		setDetailView(R.layout.activity_reminder,
				0, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		notice = (TextView) findViewById(R.id.notice);
		v_title = (RelativeLayout) findViewById(R.id.v_title);
		setViews();
		initData();
	}

	private void setViews() {
		getTopBarLeftImgBtn().setImageResource(R.drawable.back);
		getTopBarLeftImgBtn().setVisibility(View.GONE);
		// The image back button is hidden and replaced by a text button that just finishes the
		// activity.
		getTopBarLeftBtn().setVisibility(View.VISIBLE);
		getTopBarLeftBtn().setText("返回");
		getTopBarLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getTopBarRightImgBtn().setVisibility(View.GONE);
		getTopBarRightBtn().setText(R.string.add);
		getTopBarRightBtn().setVisibility(View.VISIBLE);
		final String name = getIntent().getExtras().getString("name");
		setTopBarTitle(name+"的备忘录");
		getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "id" extra of this activity's intent is passed on as "model_id" to the add
				// screen.
				id = getIntent().getStringExtra("id");
				Intent intent = new Intent();
				intent.putExtra("model_id", id);
				intent.putExtra("id", friendId);
				intent.putExtra("name", name);
				intent.setClass(getBaseContext(), RemindersAddForFriendActivity.class);
				startActivity(intent);
			}
		});

		pListView = (PullToRefreshListView) findViewById(R.id.reminder_pull_refresh_list);

		// BOTH enables pull-down (refresh from page 1) and pull-up (load the next page), routed to
		// the OnRefreshListener2 callbacks below.
		pListView.setMode(PullToRefreshBase.Mode.BOTH);

		// 设置下拉刷新监听
		pListView.setOnRefreshListener(this);

		// listview适配
		listView = pListView.getRefreshableView();

		// The (true, false) proxy sets labels for the top pull-down indicator only; the (false,
		// true) proxy below sets those of the bottom pull-up indicator.
		ILoadingLayout startLabels = pListView.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel(getString(R.string.pull_down_to_refresh));
		startLabels.setRefreshingLabel(getString(R.string.pull_loading));
		startLabels.setReleaseLabel(getString(R.string.release_to_refresh));

		ILoadingLayout endLabels = pListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.pull_up_to_refresh));
		endLabels.setRefreshingLabel(getString(R.string.loading));
		endLabels.setReleaseLabel(getString(R.string.release_to_refresh));

		// 监听该listview的item
		listView.setOnItemClickListener(this);
		
		listView.setOnItemLongClickListener(this);
		registerForContextMenu(listView);
		
	}



	// 初始化listview中的数据(进入listview默认，没有下拉刷新时的数据)
	private void initData() {
		customEntities = new ArrayList<CustomEntity>();
		this.getMoreReminderData();
	}
	private void getMoreReminderData() {
		// On page 1 the old rows are dropped first, so a refresh replaces the list instead of
		// appending duplicates.
		if (pageIndex == 1) {
			customEntities.clear();
		}
		String friend=getIntent().getStringExtra("name");
		// Rows are queried from the custom1010 table and filtered by the friend's display name
		// taken from the "name" extra, not by friendId.
		List<CustomEntity> customEntities2 = dao.getReminderListByPage("custom1010", friend, pageIndex);
		// Example: page 1 returns 10 rows, so they are appended and pageIndex becomes 2; a later
		// pull-up that returns 0 rows leaves pageIndex at 2. The notice is then shown only if the
		// list is still empty.
		if (customEntities2.size() > 0) {
			customEntities.addAll(customEntities2);
			pageIndex++;
			notice.setVisibility(View.GONE);
			v_title.setVisibility(View.GONE);
		}else{
			notice.setVisibility(customEntities.isEmpty() ? View.VISIBLE : View.GONE);
            v_title.setVisibility(View.GONE);
		}
		// Runs on both branches so the pull indicator is always closed, even when nothing new
		// arrived.
		setAdapter();
	}

	// 设置适配器
	private void setAdapter() {
		// The adapter is built once around customEntities; later calls only notify it of changes
		// to that same list.
		if (reminderAdapter==null) {
			reminderAdapter=new ReminderAdapter(getBaseContext(), customEntities);
			listView.setAdapter(reminderAdapter);
		}
		reminderAdapter.notifyDataSetChanged();
		// Ends the pull animation started by either refresh callback.
		pListView.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Positions reported by the refreshable list are one higher than the index in
		// customEntities, so position 1 maps to the first reminder.
		toDetailPage(customEntities.get(i-1));
		
	}
	
	/**
	 * Opens the detail screen with the reminder's id as "model_id" plus the friend id and name,
	 * the same extras the edit screen receives.
	 */
	public void toDetailPage(CustomEntity item) {
		String name = getIntent().getExtras().getString("name");
		Intent intent = new Intent();
		intent.putExtra("model_id",  item.getId());
		intent.putExtra("id", friendId);
		intent.putExtra("name", name);
		intent.setClass(getBaseContext(),RemindersDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same one-position shift as in onItemClick.
		entity = customEntities.get(position-1);
		AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
				R.style.AlertDialogCustom))
		.setCancelable(true)
		.setItems(R.array.menu_renminder,  
                new DialogInterface.OnClickListener() {  
                    public void onClick(DialogInterface dialog, int which) {  
                        // Menu indexes follow the order of R.array.menu_renminder: 0 deletes, 1
                        // edits, 2 opens details.
                        switch (which) {
							case 0:
								// The entity is captured in a final local so the background thread
								// keeps the row chosen now, even if a later long press replaces
								// the field.
								final CustomEntity target = entity;
								// syncDelete uses blocking HTTP calls, so it runs on its own
								// thread; the local delete below does not wait for it.
								new Thread(new Runnable() {
									@Override
									public void run() {
										syncDelete(target);
									}
								}).start();
								// Only a successful local delete reloads the list from page 1; the
								// remote requests are sent whatever the local result.
								if (dao.deleteReminderByModel(entity)) {
									refreshList();
									CommonUtils.showToast(R.string.del_success, getBaseContext());
								}else{
									CommonUtils.showToast(R.string.del_failure, getBaseContext());
								}
								break;
							case 1:
								String name = getIntent().getExtras().getString("name");
								Intent intent = new Intent();
								intent.putExtra("name", name);
								intent.putExtra("model_id",  entity.getId());// RemindersEditActivity要用到
								intent.putExtra("id",friendId);
								
								intent.setClass(getBaseContext(),RemindersEditActivity.class);
								startActivity(intent);
								break;
							case 2:
								toDetailPage(entity);
								break;
							default:
								break;
						}  
                    }  
                }).show() ;
				alertDialog.setCanceledOnTouchOutside(true);
		// Returning true consumes the long press so onItemClick is not fired for the same touch.
		return true;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		refreshList();
	}
	
	public void refreshList() {
		pageIndex = 1;
		getMoreReminderData();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
      getMoreReminderData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whenever the activity comes back to the front, so reminders added or edited in
		// the screens started here appear without a manual pull.
		refreshList();
	}
	
	
	/**
	 * 同步-->云平台
	 */
	private void syncDelete(final CustomEntity entity) {
		/**
		 * 先删除粉末相关表数据
		 */
		SyncHttpClient clientCustom1010 = new SyncHttpClient();
		// Deletes the reminder row itself in custom1010, matched by its id and scoped by seller_id
		// and the friend's custom_id.
		RequestParams paramsCustom1010 = new RequestParams();
		paramsCustom1010.put("user_id", App.getUser_id());
		paramsCustom1010.put("token", App.getToken());
		paramsCustom1010.put("e_token", App.getE_Token());
		paramsCustom1010.put("app_action", "delete");
		paramsCustom1010.put("app_table", "custom1010");
		paramsCustom1010.put("app_where[id]", entity.getId());
		paramsCustom1010.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
		paramsCustom1010.put("app_where[custom_id]", friendId);

		// Each of the three requests checks connectivity on its own; when offline that request is
		// skipped and never retried.
		if (NetWorkUtils.isNetWorkAvalible(this)) {
			// SyncHttpClient runs the request and its handler on the calling thread, so the three
			// deletes run one after another; responses are only logged and failures change
			// nothing.
			clientCustom1010.post("https://crm.vendor.example/app_global_new/app_delete", paramsCustom1010,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.i("info","删除1010response="+response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
						}
					});
		}
		
		SyncHttpClient clientCustom1011 = new SyncHttpClient();
		RequestParams paramsCustom1011 = new RequestParams();
		paramsCustom1011.put("user_id", App.getUser_id());
		paramsCustom1011.put("token", App.getToken());
		paramsCustom1011.put("e_token", App.getE_Token());
		paramsCustom1011.put("app_action", "delete");
		paramsCustom1011.put("app_table", "custom1011");
		// Rows in custom1011 and custom1012 are linked to the reminder through reserve1 holding
		// its id, so they are deleted by that column rather than by their own id.
		paramsCustom1011.put("app_where[reserve1]", entity.getId());
		paramsCustom1011.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
		paramsCustom1011.put("app_where[custom_id]", friendId);

		if (NetWorkUtils.isNetWorkAvalible(this)) {
			clientCustom1011.post("https://crm.vendor.example/app_global_new/app_delete", paramsCustom1011,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.i("info","删除1011response="+response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
						}
					});
		}
		
		// Third and last delete, same shape as the custom1011 one, for the custom1012 table.
		SyncHttpClient clientCustom1012 = new SyncHttpClient();
		RequestParams paramsCustom1012 = new RequestParams();
		paramsCustom1012.put("user_id", App.getUser_id());
		paramsCustom1012.put("token", App.getToken());
		paramsCustom1012.put("e_token", App.getE_Token());
		paramsCustom1012.put("app_action", "delete");
		paramsCustom1012.put("app_table", "custom1012");
		paramsCustom1012.put("app_where[reserve1]", entity.getId());
		paramsCustom1012.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
		paramsCustom1012.put("app_where[custom_id]", friendId);

		if (NetWorkUtils.isNetWorkAvalible(this)) {
			clientCustom1012.post("https://crm.vendor.example/app_global_new/app_delete", paramsCustom1012,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.i("info","删除1012response="+response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
						}
					});
		}

	}
}
