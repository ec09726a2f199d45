/*
 * Lists the memorial-day records of one contact from the local CUSTOM1005 table, and lets the user
 * open, add or delete them. initData runs on a worker thread, queries the table and posts the rows
 * as a what=1 message. The handler then refreshes the list and re-binds the click listeners on the
 * main thread. A long click looks up the row's id and created_at into fields. The confirmation
 * dialog later reads those fields to delete the row locally, cancel its alarm and send the delete
 * to the server.
 */
package cn.norlerio.duomidou.module_memory.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_memory.adapter.MemoryAdapter;
import cn.norlerio.duomidou.module_memory.entity.Memory;
import cn.norlerio.duomidou.module_memory.receiver.MemoryReceiver;
import cn.norlerio.framework.utils.NetWorkUtils;
import cn.norlerio.framework.utils.ToastUtils;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MemoryActivity extends Activity implements View.OnClickListener {

	private Button addBtn;
	private TextView title;
	/**
	 * Fresh list built by each initData run and handed to the handler. The adapter is first
	 * constructed with an earlier instance of it.
	 */
	private List<Memory> datas;
	private MemoryAdapter adapter;
	/**
	 * Main-thread copy of the last loaded rows. The click handlers index into it, so it must match
	 * what the adapter shows.
	 */
	private List<Memory> data = new ArrayList<Memory>();
	private PullToRefreshListView plistview;
	private ListView listView;
	private ZimiDao zimiDao;
	private AlertDialog dialog;
	private String customId;
	private String memoryId;
	private String name;
	private String createdAt;
	private String friendId;
	private CustomDao customDao;
	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity. That
	 * lets worker threads hand query results to the UI safely through sendMessage.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Clearing before addAll makes data mirror exactly the latest query rather than
				// accumulating duplicates across refreshes.
				data.clear();
				data.addAll((Collection<? extends Memory>) msg.obj);
				// An empty result shows the notice view and a non-empty one hides it, so the
				// notice tracks every reload.
				if(((List<Memory>) msg.obj).size()==0){
					findViewById(R.id.notice).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.notice).setVisibility(View.GONE);
				}
				adapter.addAll((List<Memory>) msg.obj);

				// Positions are shifted by one for the pull-to-refresh header row.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(getApplicationContext(), MemoryDetailActivity.class);
						String title = data.get(position - 1).getReserve1();
						String time = data.get(position - 1).getReserve2();
						// The extras are read on each click, so a missing "name" extra fails here
						// at click time rather than at startup.
						String name = getIntent().getExtras().getString("name");
						// The row is identified by its reserve1/reserve2 pair. If several rows
						// share that pair, the id of the last one returned is used.
						memoryId = queryId(title, time);
						intent.putExtra("id", friendId);
						intent.putExtra("position", "" + memoryId);
						intent.putExtra("name", name);
						startActivity(intent);

					}
				});
				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						// memoryId and createdAt are kept in fields so the delete dialog can use
						// them after it closes.
						memoryId = queryId(data.get(position - 1).getReserve1(), data.get(position - 1).getReserve2());
						createdAt = queryCreate(data.get(position - 1).getReserve1(), data.get(position - 1).getReserve2());
						dialog.show();
						return true;
					}
				});
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memory);
		// friendId is passed on to detail, add and server-delete calls as the contact's id.
		friendId = getIntent().getStringExtra("CUSTOM_ID ");
		Log.i("info", "纪念日customid="+friendId);
		zimiDao = new ZimiDao(this);
		customDao = CustomDao.getInstance(this);
		title = (TextView) findViewById(R.id.tv_title);
		String name = getIntent().getExtras().getString("name");
		title.setText(name + "的纪念日");
		addBtn = (Button) findViewById(R.id.btn_addschedule);
		addBtn.setOnClickListener(this);
		findViewById(R.id.img_contacts_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		setPullToRefresh();
		// The adapter must exist before the first background load, because the handler calls
		// adapter.addAll when results arrive.
		datas = new ArrayList<Memory>();
		adapter = new MemoryAdapter(this, datas);
		listView.setAdapter(adapter);
		initDialog();
		// The first query runs off the main thread; its result reaches the UI only through the
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				initData();
			}
		}).start();
	}

	private void setPullToRefresh() {
		plistview = (PullToRefreshListView) findViewById(R.id.schedule_listview);
		// BOTH enables pull-down and pull-up. Both directions just reload the full list, since
		// initData has no paging.
		plistview.setMode(PullToRefreshBase.Mode.BOTH);
		plistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						initData();
					}
				}).start();
				plistview.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						initData();
					}
				}).start();
				plistview.onRefreshComplete();
			}
		});
		// listView is assigned here, so setPullToRefresh must run before onCreate calls
		// listView.setAdapter.
		listView = plistview.getRefreshableView();
		// (true, false) selects only the header labels; the (false, true) call below selects the
		// footer labels.
		ILoadingLayout startLabels = plistview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel(getString(R.string.pull_down_to_refresh));
		startLabels.setRefreshingLabel(getString(R.string.pull_loading));
		startLabels.setReleaseLabel(getString(R.string.release_to_refresh));

		ILoadingLayout endLabels = plistview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.pull_up_to_refresh));
		endLabels.setRefreshingLabel(getString(R.string.loading));
		endLabels.setReleaseLabel(getString(R.string.release_to_refresh));
		registerForContextMenu(listView);
	}

	/**
	 * Walks every matching row and keeps the last id. With no match, the previous memoryId field
	 * value is returned unchanged.
	 */
	private String queryId(String scid, String date) {
		Cursor cursor = zimiDao.query("select * from CUSTOM1005 where reserve1=? and reserve2=?",
				new String[] { String.valueOf(scid), String.valueOf(date) });
		while (cursor.moveToNext()) {
			Log.i("c", "" + cursor.getCount());
			memoryId = cursor.getString(cursor.getColumnIndex("id"));
		}
		cursor.close();
		return memoryId;
	}

	private String queryCreate(String scid, String date) {
		ZimiDao zimiDao = new ZimiDao(this);
		Cursor cursor = zimiDao.query("select * from CUSTOM1005 where reserve1=? and reserve2=?",
				new String[] { String.valueOf(scid), String.valueOf(date) });
		// The created_at text of the last matching row is returned. With no match, the earlier
		// createdAt is kept.
		while (cursor.moveToNext()) {
			Log.i("c", "" + cursor.getCount());
			createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
		}
		cursor.close();
		return createdAt;
	}

	/**
	 * Built once and reused by every long click. The positive button acts on whatever memoryId and
	 * createdAt the most recent long click stored.
	 */
	private void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("删除提示").setMessage("确定删除此纪念日？").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Returns the number of rows deleted. Zero is reported to the user as a failed
				// delete and skips the reload.
				int deleted=customDao.deleteCustomModelById("custom1005",memoryId);
				// The alarm is cancelled regardless of whether the local delete succeeded.
				cancelAlarm(createdAt);
				// syncDelete uses a blocking HTTP client, so it runs on its own thread. It reads
				// memoryId when it runs, not when the thread was created.
				new Thread(new Runnable() {
					@Override
					public void run() {
						syncDelete();
					}
				}).start();
				if(deleted>0){
					ToastUtils.showToast(getApplicationContext(), "删除成功");
					// Called on the main thread here. The query still reaches the list through the
					// handler, so the list refresh goes through the same path as a background
					// load.
					initData();
				}else{
					ToastUtils.showToast(getApplicationContext(), "删除失败");
				}
			}
		}).setNegativeButton("取消", null);
		dialog = builder.create();
	}

	/**
	 * Rebuilds the request code of the alarm's PendingIntent from created_at. AlarmManager.cancel
	 * only matches a PendingIntent with the same request code and an equal intent.
	 */
	private void cancelAlarm(String createdAt) {
		Intent intent = new Intent(this, MemoryReceiver.class);
		// hh is the 1–12 hour field, so both patterns drop the AM/PM distinction.
		SimpleDateFormat dfs3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		SimpleDateFormat dfs2 = new SimpleDateFormat("MMddhhmmss");
		try {
			Log.i("schedule", "" + dfs2.format(dfs3.parse(createdAt)));
			// The MMddhhmmss digits fit in an int. For example, month 12, day 31, 11:59:59 becomes
			// "1231115959", which parses to 1231115959, below Integer.MAX_VALUE. A leading zero in
			// the month is simply lost.
			int time = Integer.parseInt(dfs2.format(dfs3.parse(createdAt)));
			// Flags 0 returns the existing matching PendingIntent or creates one, and either can
			// be passed to cancel.
			PendingIntent sender = PendingIntent.getBroadcast(this, time, intent, 0);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(sender);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on worker threads and also directly from the dialog. It always replaces datas with a
	 * new list rather than mutating the one the handler may still be reading.
	 */
	private void initData() {
		datas = new ArrayList<Memory>();
		ZimiDao dao = new ZimiDao(this);
		String name = getIntent().getStringExtra("name");
		// Rows are filtered by the logged-in user's id and by the contact name from the intent,
		// not by friendId.
		Cursor cursor = dao.query("select * from CUSTOM1005 where custom_id=? and Reserve4=?",
				new String[] { String.valueOf(SysConstant.UserInfo.loginId), String.valueOf(name) });
		while (cursor.moveToNext()) {
			Memory memory = new Memory();
			memory.setReserve1(cursor.getString(cursor.getColumnIndex("reserve1")));
			memory.setReserve3(cursor.getString(cursor.getColumnIndex("reserve3")));
			memory.setReserve2(cursor.getString(cursor.getColumnIndex("reserve2")));
			memory.setReserve6(cursor.getString(cursor.getColumnIndex("reserve6")));
			memory.setReserve4(cursor.getString(cursor.getColumnIndex("reserve4")));
			memory.setReserve8(cursor.getString(cursor.getColumnIndex("reserve8")));
			Log.e("info", "纪念日数据" + cursor.getString(cursor.getColumnIndex("reserve1")));
			datas.add(memory);
		}
		cursor.close();
		// Message.obtain reuses pooled messages. what=1 is the only case the handler acts on.
		Message message = Message.obtain();
		message.what = 1;
		message.obj = datas;
		Log.i("lei", "" + datas.size());
		handler.sendMessage(message);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_addschedule:
			// The add screen receives the same contact id and name, so records it creates can
			// match this screen's name filter.
			String name = getIntent().getExtras().getString("name");
			Intent intent = new Intent(MemoryActivity.this, AddMemoryActivity.class);
			intent.putExtra("id", friendId);
			intent.putExtra("name", name);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Sends the delete as a form POST of app_where conditions keyed by seller, contact and record
	 * id. A failed response is only passed to the superclass handler, so the local delete stays in
	 * place.
	 */
	private void syncDelete(){
		SyncHttpClient client=new SyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("user_id", App.getUser_id());
		params.put("token", App.getToken());
		params.put("e_token", App.getE_Token());
		params.put("app_action", "delete");
		params.put("app_table", "custom1005");

		params.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
		params.put("app_where[custom_id]", friendId);
		params.put("app_where[id]", memoryId);
		// Without a network connection no request is sent at all, and nothing retries it later.
		if (NetWorkUtils.isNetWorkAvalible(this)){
			client.post("https://crm.example/app_global_new/app_delete", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.i("info", "纪念日1005删除="+response);
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
				}
			});
		}
	}
}
