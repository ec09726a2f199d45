/*
 * Shows the reminders stored in the local ReminderDao table "custom1010" as a paged
 * pull-to-refresh list, and lets the user add, edit, view or delete entries. The page counter and
 * the shared customEntities list feed one adapter: a pull-down or onResume resets to page 1 and
 * reloads, while a pull-up appends the next page. A long-click deletes the row locally first, then
 * a background thread sends the matching server delete requests. Those requests use
 * SyncHttpClient, so they block the calling thread, and results reach the UI through the
 * main-thread handler or runOnUiThread.
 */
package cn.norlerio.duomidou.module_reminder.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备忘录列表
 */
public class UserRemindersListForMyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2,
		AdapterView.OnItemLongClickListener {

	/**
	 * Values for Message.what, dispatched by the handler below; DELETE_OK is sent after the server
	 * confirms a delete.
	 */
	public static final int GETTYPE_OK = 1;
	public static final int DELETE_OK = 2;
	private List<CustomEntity> list;
	private ListView listView;
	private PullToRefreshListView pListView;
	private RelativeLayout v_title;
	/**
	 * Next page to ask the DAO for; it starts at 1 and only advances when a page comes back
	 * non-empty.
	 */
	private int pageIndex = 1;
	private ReminderDao dao;
	/**
	 * Backing list handed to ReminderAdapter, so it is only ever cleared or appended to, never
	 * replaced, once the adapter exists.
	 */
	private List<CustomEntity> customEntities;
	private ReminderAdapter reminderAdapter;
	private TextView notice;
	/**
	 * Row chosen by the last long-click; the dialog callbacks and the background syncDelete thread
	 * both read it after onItemLongClick returns.
	 */
	private CustomEntity entity;
	private int items;
	private String id;
	/**
	 * Created during field initialisation on the UI thread, so it runs messages on the main looper
	 * even when a network callback posts from a worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETTYPE_OK:
				list.clear();
				list.addAll((ArrayList<CustomEntity>) msg.obj);
				break;
			// Reached only from the delete_* success callbacks, after the server answered code
			// "200" with datas.msg "ok".
			case DELETE_OK:
				Toast.makeText(UserRemindersListForMyActivity.this, "删除成功", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The DAO must exist before initData, because getMoreReminderData queries it straight
		// away.
		dao = ReminderDao.getInstance(this);
		Intent intent = getIntent();
		// Custom id from the launching intent; it scopes DAO lookups and is sent as
		// app_where[custom_id] in every delete request.
		id = intent.getStringExtra("id");
		setDetailView(R.layout.activity_user_reminder, 0,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		notice = (TextView) findViewById(R.id.notice);
		// setViews has to run before initData, since setAdapter and getMoreReminderData use
		// listView and pListView, which are assigned there.
		setViews();
		initData();
	}

	private void setViews() {
		getTopBarLeftImgBtn().setImageResource(R.drawable.back);
		getTopBarLeftImgBtn().setVisibility(View.GONE);
		getTopBarLeftBtn().setVisibility(View.VISIBLE);
		getTopBarLeftBtn().setText("返回");
		getTopBarLeftBtn().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		getTopBarRightImgBtn().setVisibility(View.GONE);
		getTopBarRightBtn().setText(R.string.add);
		getTopBarRightBtn().setVisibility(View.VISIBLE);
		// The launching intent must carry extras, because getExtras() is dereferenced directly
		// here and again in toDetailPage and the edit branch.
		Bundle bundle = getIntent().getExtras();
		final String name = bundle.getString("name");
		setTopBarTitle("我的备忘录");
		getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Re-reads the id from the intent on each tap, then passes it to the add screen as
				// model_id together with the display name.
				id = UserRemindersListForMyActivity.this.getIntent()
						.getStringExtra("id");

				Intent intent = new Intent();
				intent.putExtra("model_id", id);
				intent.putExtra("name", name);
				intent.setClass(UserRemindersListForMyActivity.this
						.getBaseContext(), RemindersAddActivity.class);
				UserRemindersListForMyActivity.this.startActivity(intent);
			}
		});
		pListView = (PullToRefreshListView) findViewById(R.id.reminder_pull_refresh_list);
		// BOTH enables pull-down, which reaches onPullDownToRefresh, and pull-up, which reaches
		// onPullUpToRefresh.
		pListView.setMode(PullToRefreshBase.Mode.BOTH);
		pListView.setOnRefreshListener(this);
		listView = (ListView) pListView.getRefreshableView();
		// The proxy with (true, false) covers only the top loading layout; the one below with
		// (false, true) covers only the bottom, so each direction gets its own labels.
		ILoadingLayout startLabels = pListView.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel(getString(R.string.pull_down_to_refresh));
		startLabels.setRefreshingLabel(getString(R.string.pull_loading));
		startLabels.setReleaseLabel(getString(R.string.release_to_refresh));
		ILoadingLayout endLabels = pListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.pull_up_to_refresh));
		endLabels.setRefreshingLabel(getString(R.string.loading));
		endLabels.setReleaseLabel(getString(R.string.release_to_refresh));
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		registerForContextMenu(listView);
		pListView.onRefreshComplete();
	}

	/**
	 * Deletes one custom1010 row on the server, choosing it by its index in the DAO's list for
	 * this custom id; position must be within that list or get throws.
	 */
	private void delete_1010(int position) {
		SyncHttpClient client = new SyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", App.getUser_id());
		params.put("token", App.getToken());
		params.put("e_token", App.getE_Token());
		params.put("app_action", "delete");
		params.put("app_table", "custom1010");
		List<CustomEntity> list = dao.getListByCustomeId("custom1010", id);

		params.put("app_where[id]", list.get(position).getId());
		params.put("app_where[seller_id]", DBConstant.USER_SELLER_ID);
		params.put("app_where[custom_id]", id);

		// With no network nothing is sent and no message is shown.
		if (NetWorkUtils.isNetWorkAvalible(this)) {
			client.post("https://crm.reminders.example/app_global_new/app_delete",
					params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.d("reminder", "" + response);
							try {
								if (response.getString("code")
										.equals("200")
										&& response.getJSONObject("datas")
												.getString("msg").equals("ok")) {
									// Sending to the main-thread handler makes the success toast
									// show on the UI thread, whichever thread ran this callback.
									Message message = Message.obtain();
									message.what = DELETE_OK;
									handler.sendMessage(message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);

							// The failure callback is not assumed to be on the UI thread, so the
							// toast is posted with runOnUiThread.
							runOnUiThread(new Runnable() { public void run() { Toast.makeText(UserRemindersListForMyActivity.this, "网络异常", Toast.LENGTH_LONG).show(); } });
						}

					});
		}
	}

	/**
	 * Sends a custom1011 delete with two keys from the same position: reserve1 comes from the
	 * custom1010 list and id from the custom1011 list, so both lists need an entry at that index.
	 */
	private void delete_1011(int position) {
		SyncHttpClient client = new SyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", App.getUser_id());
		params.put("token", App.getToken());
		params.put("e_token", App.getE_Token());
		params.put("app_action", "delete");
		params.put("app_table", "custom1011");
		List<CustomEntity> list = dao.getListByCustomeId("custom1010", id);
		params.put("app_where[reserve1]", list.get(position).getId());
		List<CustomEntity> list1 = dao.getListByCustomeId("custom1011", id);
		params.put("app_where[id]", list1.get(position).getId());
		params.put("app_where[seller_id]", DBConstant.USER_SELLER_ID);
		params.put("app_where[custom_id]", id);

		if (NetWorkUtils.isNetWorkAvalible(this)) {
			client.post("https://crm.reminders.example/app_global_new/app_delete",
					params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.d("reminder", "" + response);
							try {
								if (response.getString("code")
										.equals("200")
										&& response.getJSONObject("datas")
												.getString("msg").equals("ok")) {
									Message message = Message.obtain();
									message.what = DELETE_OK;
									handler.sendMessage(message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
							runOnUiThread(new Runnable() { public void run() { Toast.makeText(UserRemindersListForMyActivity.this, "网络异常", Toast.LENGTH_LONG).show(); } });
						}

					});
		}
	}

	/**
	 * Same request shape as delete_1010, but the row and its id are taken from the local
	 * custom1012 list.
	 */
	private void delete_1012(int position) {
		SyncHttpClient client = new SyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", App.getUser_id());
		params.put("token", App.getToken());
		params.put("e_token", App.getE_Token());
		params.put("app_action", "delete");
		params.put("app_table", "custom1012");
		List<CustomEntity> list = dao.getListByCustomeId("custom1012", id);
		params.put("app_where[id]", list.get(position).getId());
		params.put("app_where[seller_id]", DBConstant.USER_SELLER_ID);
		params.put("app_where[custom_id]", id);

		if (NetWorkUtils.isNetWorkAvalible(this)) {
			client.post("https://crm.reminders.example/app_global_new/app_delete",
					params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.d("reminder", "" + response);
							try {
								if (response.getString("code")
										.equals("200")
										&& response.getJSONObject("datas")
												.getString("msg").equals("ok")) {
									Message message = Message.obtain();
									message.what = DELETE_OK;
									handler.sendMessage(message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
							runOnUiThread(new Runnable() { public void run() { Toast.makeText(UserRemindersListForMyActivity.this, "网络异常", Toast.LENGTH_LONG).show(); } });
						}

					});
		}
	}

	/**
	 * Creates the backing list before the first load; setAdapter wraps this same instance, so it
	 * must not be reassigned afterwards.
	 */
	private void initData() {
		customEntities = new ArrayList<CustomEntity>();
		getMoreReminderData();
	}

	/**
	 * 备忘录查询
	 */
	private void getMoreReminderData() {
		// On page 1 the old rows are dropped, so a refresh replaces the list instead of appending
		// to it.
		if (pageIndex == 1) {
			customEntities.clear();
		}
		// This local variable shadows the field and holds only the fetched page; the field is
		// reached through this.customEntities.
		List<CustomEntity> customEntities = dao.getListByPage("custom1010",
				pageIndex);
		Log.d("reminder", "customEntities.size()=" + customEntities.size());
		// Example: with 10 rows on page 1 the list holds 10 rows and pageIndex becomes 2; if a
		// later pull-up returns 0 rows, pageIndex stays 2 and the next pull-up asks for page 2
		// again.
		if (customEntities.size() > 0) {
			this.customEntities.addAll(customEntities);
			pageIndex++;
			notice.setVisibility(View.GONE);
			v_title = (RelativeLayout) findViewById(R.id.v_title);
			v_title.setVisibility(View.GONE);
		} else {
			// The empty notice appears only when no rows are loaded at all, not when a later page
			// is simply empty.
			notice.setVisibility(this.customEntities.isEmpty() ? View.VISIBLE : View.GONE);
			v_title = (RelativeLayout) findViewById(R.id.v_title);
			v_title.setVisibility(View.GONE);
		}
		// Runs in both branches, so the pull-to-refresh spinner is always stopped, even when
		// nothing new was loaded.
		setAdapter();
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// The adapter is built once around the shared list; later loads only notify it of changes.
		if (reminderAdapter == null) {
			reminderAdapter = new ReminderAdapter(getBaseContext(),
					customEntities);
			listView.setAdapter(reminderAdapter);
		}
		reminderAdapter.notifyDataSetChanged();
		pListView.onRefreshComplete();
	}

	/**
	 * The code reads position as one higher than the list index, so tapping position 1 opens
	 * customEntities.get(0).
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击跳转
		toDetailPage(customEntities.get(position - 1));
	}

	// 跳转备忘录明细
	public void toDetailPage(CustomEntity entity) {
		// Only the entity id (as model_id) and the display name are passed on; the detail screen
		// does its own loading.
		Bundle bundle = getIntent().getExtras();
		String name = bundle.getString("name");
		Intent detailIntent = new Intent();
		detailIntent.putExtra("model_id", entity.getId());
		detailIntent.putExtra("name", name);
		detailIntent.setClass(getBaseContext(), UserRemindersDetailActivity.class);
		startActivity(detailIntent);
	}

	/**
	 * Uses the same minus-one mapping as onItemClick, and returning true consumes the long press
	 * so no item click follows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		entity = customEntities.get(position - 1);
		AlertDialog alertDialog = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom))
				.setCancelable(true).setItems(R.array.menu_renminder,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:// 删除
									// The local delete and list refresh happen first; the server
									// sync below starts whether or not the local delete succeeded.
									if (dao.deleteReminderByModel(entity)) {
										refreshList();
										CommonUtils.showToast(
												R.string.del_success,
												getBaseContext());
									} else {
										CommonUtils.showToast(
												R.string.del_failure,
												getBaseContext());
									}
									// syncDelete blocks on synchronous HTTP posts, so it runs on a
									// new thread to keep the UI responsive.
									Thread thread = new Thread() {
										public void run() {
											super.run();
											syncDelete();
										}
									};
									thread.start();

									break;
								case 1:// 修改

									// Besides the name and model_id passed for details, the edit
									// screen also gets the entity's custom id under the key
									// customId.
									Bundle bundle = getIntent().getExtras();
									String name = bundle.getString("name");
									Intent editIntent = new Intent();
									editIntent.putExtra("name", name);
									editIntent.putExtra("model_id", entity.getId());
									editIntent.putExtra("customId",entity.getCustom_id());
									editIntent.setClass(getBaseContext(),UserRemindersEditActivity.class);
									startActivity(editIntent);
									break;
								case 2:// 详情
									toDetailPage(entity);
									break;
								default:
									break;
								}
							}
						}).show();
		// Called on the dialog returned by show(), so a touch outside also dismisses the menu.
		alertDialog.setCanceledOnTouchOutside(true);
		return true;
	}

	/**
	 * A pull-down always reloads from page 1.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		refreshList();
	}

	/**
	 * 刷新数据
	 */
	public void refreshList() {
		// Resetting to 1 makes getMoreReminderData clear the list before loading.
		pageIndex = 1;
		getMoreReminderData();
	}

	/**
	 * A pull-up appends the page that pageIndex currently points at.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		getMoreReminderData();
	}

	/**
	 * onResume also follows onCreate, so the first load is repeated from page 1; after returning
	 * from the add, edit or detail screens, the list reflects their changes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}

	/**
	 * Sends three delete requests one after another on the caller's thread, for custom1010,
	 * custom1011 and custom1012; each checks the network on its own, and outcomes are only logged.
	 */
	private void syncDelete() {
		SyncHttpClient client = new SyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", App.getUser_id());
		params.put("token", App.getToken());
		params.put("e_token", App.getE_Token());
		params.put("app_action", "delete");
		params.put("app_table", "custom1010");
		// The custom1010 row is matched by the entity's own id, while the two requests below match
		// on reserve1 holding that id.
		params.put("app_where[id]", entity.getId());
		Log.i("info", "entity.getId()=" + entity.getId());
		params.put("app_where[seller_id]", 0);
		params.put("app_where[custom_id]", id);

		if (NetWorkUtils.isNetWorkAvalible(this)) {
			client.post("https://crm.reminders.example/app_global_new/app_delete",
					params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.i("info", "删除1010response=" + response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
						}
					});
		}

		// A separate client and parameter set are used for each table, so no request's parameters
		// carry over into the next.
		SyncHttpClient client1 = new SyncHttpClient();
		RequestParams params1 = new RequestParams();
		params1.put("user_id", App.getUser_id());
		params1.put("token", App.getToken());
		params1.put("e_token", App.getE_Token());
		params1.put("app_action", "delete");
		params1.put("app_table", "custom1011");
		// Removes the custom1011 rows whose reserve1 points at the deleted reminder.
		params1.put("app_where[reserve1]", entity.getId());
		params1.put("app_where[seller_id]", 0);
		params1.put("app_where[custom_id]", id);

		if (NetWorkUtils.isNetWorkAvalible(this)) {
			client1.post("https://crm.reminders.example/app_global_new/app_delete",
					params1, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.i("info", "删除1011response=" + response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
						}
					});
		}

		// Same pattern for custom1012: rows with reserve1 equal to the deleted entity's id, under
		// this custom id.
		SyncHttpClient client2 = new SyncHttpClient();
		RequestParams params2 = new RequestParams();
		params2.put("user_id", App.getUser_id());
		params2.put("token", App.getToken());
		params2.put("e_token", App.getE_Token());
		params2.put("app_action", "delete");
		params2.put("app_table", "custom1012");
		params2.put("app_where[reserve1]", entity.getId());
		params2.put("app_where[seller_id]", 0);
		params2.put("app_where[custom_id]", id);

		if (NetWorkUtils.isNetWorkAvalible(this)) {
			client2.post("https://crm.reminders.example/app_global_new/app_delete",
					params2, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.i("info", "删除1012response=" + response);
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
