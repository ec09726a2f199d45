/*
 * Shows one anniversary record from local table CUSTOM1005, lets the user edit or delete it, and
 * keeps a device alarm and the server copy in step. onCreate builds the views and dialogs, then a
 * background thread reads the row and hands it to the UI-thread Handler, which fills the fields.
 * Saving writes the row locally, posts the same fields to the server on another thread, then
 * cancels or reschedules the alarm. Deleting cancels the alarm, removes the row and posts a
 * delete. The alarm's request code comes from the row's created_at, which queryCreate finds by
 * title and time.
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
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_memory.dao.MemoryDao;
import cn.norlerio.duomidou.module_memory.entity.Memory;
import cn.norlerio.duomidou.module_memory.receiver.MemoryReceiver;
import cn.norlerio.framework.utils.DateUtils;
import cn.norlerio.framework.utils.NetWorkUtils;
import cn.norlerio.framework.utils.ToastUtils;

import com.bigkoo.pickerview.TimePickerView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.Header;

public class MemoryDetailActivity extends Activity implements View.OnClickListener {
	private EditText keyword;
	private ZimiDao dao;
	private TextView startTime;
	private TimePickerView timePickerView1;
	private AlertDialog optDialog;
	private TextView noticeRate;
	private TextView title;
	private Button chooseBtn;
	/**
	 * Reminder switch text, either "提醒" or "不提醒"; it starts as reserve3 of the loaded row and is
	 * flipped by chooseBtn.
	 */
	private String state;
	private ArrayAdapter<String> adapter;
	private TextView participant;
	private EditText contentEditView;
	private EditText titleEt;
	/**
	 * Row id from the "position" extra, used for the local query, local update, local delete and
	 * the server update.
	 */
	private String position;
	private MemoryDao memoryDao;
	private List<Memory> datas;
	/**
	 * Holds the same "position" extra as the position field; only syncDelete reads it.
	 */
	private String id;
	private CustomDao customDao;
	private TextView delete;
	/**
	 * Taken from the "id" extra; sent as custom_id in both server requests and passed back to
	 * MemoryActivity.
	 */
	private String friendId;
	/**
	 * Last created_at found by queryCreate; it is kept between calls, so a lookup with no match
	 * returns the previous value, or null the first time.
	 */
	private String createdAt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memorydetail);
		Intent intent = getIntent();
		friendId = intent.getStringExtra("id");
		id = intent.getStringExtra("position");
		datas = new ArrayList<>();
		dao = new ZimiDao(this);
		memoryDao = MemoryDao.getInstance();
		customDao = CustomDao.getInstance(this);
		this.position = getIntent().getStringExtra("position");
		findViewById(R.id.img_contacts_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		Log.i("position", position + "");
		initView();
		initDialog();
		// The database read runs off the UI thread; the result only reaches the views through the
		// handler, so the fields stay empty until that message arrives.
		new Thread(new Runnable() {

			@Override
			public void run() {
				initData();
			}
		}).start();
	}

	/**
	 * Finds the created_at of the row whose reserve1 and reserve2 equal the given title and time;
	 * with several matches the last row read wins.
	 */
	private String queryCreate(String title, String time) {
		ZimiDao zimiDao = new ZimiDao(this);
		Cursor cursor = zimiDao
				.query("select * from CUSTOM1005 where reserve1=? and reserve2=?",
						new String[] { title, time });
		while (cursor.moveToNext()) {
			Log.i("c", cursor.getCount() + "");
			createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
		}
		cursor.close();

		return createdAt;

	}

	/**
	 * Copies the columns the screen shows from each row with the given id into a new Memory list
	 * and posts it as message 1. An id with no row yields an empty list.
	 */
	private void initData() {
		datas = new ArrayList<Memory>();
		Cursor c = dao.query("select * from CUSTOM1005 where id=?",
				new String[] { position });
		Log.i("info", c.getCount() + "");
		while (c.moveToNext()) {
			Memory memory = new Memory();
			memory.setReserve1(c.getString(c.getColumnIndex("reserve1")));
			memory.setReserve2(c.getString(c.getColumnIndex("reserve2")));
			memory.setReserve3(c.getString(c.getColumnIndex("reserve3")));
			memory.setReserve6(c.getString(c.getColumnIndex("reserve6")));
			memory.setReserve7(c.getString(c.getColumnIndex("reserve7")));
			memory.setReserve4(c.getString(c.getColumnIndex("reserve4")));
			memory.setReserve8(c.getString(c.getColumnIndex("reserve8")));
			datas.add(memory);
		}
		c.close();
		Message message = Message.obtain();
		message.what = 1;
		message.obj = datas;
		Log.i("leidetail", datas.size() + "");
		handler.sendMessage(message);

	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs on the UI
	 * thread and may touch the views that initData, running in the background, cannot.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				datas = (List<Memory>) msg.obj;
				// An empty list leaves every field blank and state null.
				if (datas.isEmpty()) break;
				titleEt.setText(datas.get(0).getReserve1());
				contentEditView.setText(datas.get(0).getReserve6());
				startTime.setText(datas.get(0).getReserve2());
				noticeRate.setText(datas.get(0).getReserve7());
				participant.setText(datas.get(0).getReserve4());
				keyword.setText(datas.get(0).getReserve8());
				state = datas.get(0).getReserve3();
				// Any reserve3 other than "提醒" shows the unchecked drawable.
				if ("提醒".equals(state)) {
					chooseBtn.setBackground(getResources().getDrawable(
							R.drawable.chosed));

				} else {
					chooseBtn.setBackground(getResources().getDrawable(
							R.drawable.choose));
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Builds the frequency picker and the date-time picker once; they are only shown later from
	 * onClick.
	 */
	private void initDialog() {
		adapter = new ArrayAdapter<String>(getApplicationContext(),
				R.layout.dialog_item_rate);
		adapter.add("每天提醒");
		adapter.add("每半天提醒");
		adapter.add("每小时提醒");
		adapter.add("仅提醒一次");

		optDialog = new AlertDialog.Builder(this).setTitle("请选择提醒频率")
				.setAdapter(adapter, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Besides filling noticeRate, this also sets the activity title to the
						// chosen item.
						setTitle(adapter.getItem(which));
						// The cases follow the order of the four adapter.add calls, so index 2
						// means hourly.
						switch (which) {
						case 0:
							noticeRate.setText("每天提醒");

							break;
						case 1:
							noticeRate.setText("每半天提醒");
							break;
						case 2:
							noticeRate.setText("每小时提醒");
							break;
						case 3:
							noticeRate.setText("仅提醒一次");
							break;

						default:
							break;
						}
					}
				}).create();
		// The picker starts at the current time, and setCancelable(false) keeps touches outside it
		// from closing it.
		timePickerView1 = new TimePickerView(this, TimePickerView.Type.ALL);
		timePickerView1.setTime(new Date());
		timePickerView1.setCyclic(false);
		timePickerView1.setCancelable(false);
		timePickerView1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				startTime.setText(getTime(date));

			}

		});
	}

	/**
	 * Uses a 24-hour pattern, the same one setReciver parses, so a picked time written here parses
	 * back there.
	 */
	public static String getTime(Date date) {// 可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	private void initView() {
		delete = (TextView) findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(MemoryDetailActivity.this).setTitle("选项")
						.setCancelable(true).setMessage("是否删除改日程表")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The alarm is cancelled before the row is deleted, because
								// queryCreate needs the row to find the created_at that forms the
								// request code.
								String created = queryCreate(titleEt.getText().toString(), startTime.getText().toString());
								if (created != null) {
									cancelAlarm(created);
								}
								memoryDao.delete(position);
								// syncDelete uses SyncHttpClient, which blocks its caller, so it
								// runs on its own thread.
								new Thread() {
									public void run() {
										super.run();
										syncDelete();
									};
								}.start();
								// MemoryActivity is started on top of this screen; this activity
								// is not finished here.
								Intent intent = new Intent();
								String name = getIntent().getStringExtra("name");
								intent.putExtra("name", name);
								intent.putExtra("CUSTOM_ID ", friendId);
								intent.setClass(MemoryDetailActivity.this,
										MemoryActivity.class);
								startActivity(intent);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						}).create().show();

			}
		});
		keyword = (EditText) findViewById(R.id.keyword);
		title = (TextView) findViewById(R.id.tv_title);
		// Assumes the intent carries extras; the same "name" is passed on to MemoryActivity after
		// save or delete.
		String name = getIntent().getExtras().getString("name");
		title.setText(name + "的纪念日");
		titleEt = (EditText) findViewById(R.id.titleEt);
		participant = (TextView) findViewById(R.id.participant);
		startTime = (TextView) findViewById(R.id.starttime);
		startTime.setOnClickListener(this);
		contentEditView = (EditText) findViewById(R.id.content);
		noticeRate = (TextView) findViewById(R.id.notice_rate);
		chooseBtn = (Button) findViewById(R.id.chose_button);
		findViewById(R.id.notice_rate_layout).setOnClickListener(this);
		findViewById(R.id.btn_ensure).setOnClickListener(this);
		chooseBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ensure:
			// Content, time and title must be non-empty; participant and keyword may be blank.
			if (!contentEditView.getText().toString().equals("")
					&& !startTime.getText().toString().equals("")
					&& !titleEt.getText().toString().equals("")) {// 所填内容都不为空
				// Loads the stored entity first so columns this screen does not edit keep their
				// values, then overwrites the edited ones.
				CustomEntity customEntity = customDao.getCustomModelById("custom1005", position);
				customEntity.setId(position);
				customEntity.setCustom_id(SysConstant.UserInfo.loginId);
				customEntity.setReserve1(titleEt.getText().toString());
				customEntity.setReserve2(startTime.getText().toString());
				customEntity.setReserve3(state);
				customEntity.setReserve4(participant.getText().toString());
				customEntity.setReserve6(contentEditView.getText().toString());
				customEntity.setReserve7(noticeRate.getText().toString());
				customEntity.setReserve8(keyword.getText().toString());
				customEntity.setUpdated_at(DateUtils.getYearTime2(new Date()));
				Boolean flag = customDao.updateCustomModelById("custom1005",
						customEntity);
				// The server update starts whether or not the local update succeeded.
				new Thread(new Runnable() {

					@Override
					public void run() {

						syncUpdate();
					}
				}).start();
				if (flag) {// 更新成功
					ToastUtils.showToast(this, "更新成功");
					// Runs after the update, so the lookup uses the saved title and time; a
					// changed title or time still matches the updated row.
					String create = queryCreate(titleEt.getText().toString(),
							startTime.getText().toString());
					// Only exactly "不提醒" cancels; any other state, null included, schedules the
					// alarm.
					if ("不提醒".equals(state)) {
						cancelAlarm(create);

					} else {
						setReciver(create,
								startTime.getText().toString(),
								titleEt.getText().toString(), contentEditView
										.getText().toString(), noticeRate
										.getText().toString());
					}

					String name = getIntent().getExtras().getString("name");
					Intent intent = new Intent(this, MemoryActivity.class);
					intent.putExtra("name", name);
					intent.putExtra("CUSTOM_ID ", friendId);
					// CLEAR_TOP brings back an existing MemoryActivity below this one instead of
					// stacking a new copy, and finish() then closes this screen.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {// 更新失败
					ToastUtils.showToast(this, "更新失败");
				}
			} else {// 所填内容不全
				ToastUtils.showToast(this, "请填写完整");
			}

			break;
		case R.id.starttime:
			timePickerView1.show();
			break;
		case R.id.chose_button:
			// Toggles between the two states; a null state, as when no row loaded, becomes "提醒".
			if ("提醒".equals(state)) {
				chooseBtn.setBackground(getResources()
						.getDrawable(R.drawable.choose));
				state = "不提醒";
			} else {
				chooseBtn.setBackground(getResources().getDrawable(
						R.drawable.chosed));
				state = "提醒";
			}
			break;
		case R.id.notice_rate_layout:
			optDialog.show();
			break;

		default:
			break;
		}
	}

	/**
	 * The parameter is a created_at string, not a row id. It is turned into the same request code
	 * setReciver uses, so the broadcast PendingIntent matches and can be cancelled.
	 */
	private void cancelAlarm(String position) {// 取消日程列表提醒
		Intent intent = new Intent(this, MemoryReceiver.class);
		SimpleDateFormat dfs3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		SimpleDateFormat dfs2 = new SimpleDateFormat("MMddhhmmss");
		try {
			Log.i("schedule", dfs2.format(dfs3.parse(position)));
			// The code is the created_at reformatted as MMddhhmmss and read as an int; month 12,
			// day 31, 11:59:59 gives 1231115959, which still fits in an int.
			int request = Integer.parseInt(dfs2
					.format(dfs3.parse(position)));
			PendingIntent sender = PendingIntent.getBroadcast(this, request,
					intent, 0);
			AlarmManager am;
			am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(sender);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Schedules a repeating MemoryReceiver broadcast carrying the title. requestCode is a
	 * created_at string, time is the start time text, andvance is a number of days to fire early,
	 * and notice is the frequency text.
	 */
	private void setReciver(String requestCode, String time, String title,
			String andvance, String notice) {

		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();// 设置装载闹钟的细节——闹钟各方面的信息

		Calendar calendar1 = Calendar.getInstance();// 系统日期
		try {
			SimpleDateFormat dfs3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			SimpleDateFormat dfs2 = new SimpleDateFormat("MMddhhmmss");
			Log.i("schedule", dfs2.format(dfs3.parse(requestCode)));
			// Same MMddhhmmss derivation as cancelAlarm, so both address the same PendingIntent;
			// FLAG_UPDATE_CURRENT replaces the title extra of an existing one.
			int request = Integer.parseInt(dfs2
					.format(dfs3.parse(requestCode)));
			Intent intent = new Intent(this, MemoryReceiver.class);
			intent.putExtra("title", title);// 闹钟设置的提醒框是用来提醒做什么?
			PendingIntent sender = PendingIntent.getBroadcast(this,
					request, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			calendar.setTimeZone(TimeZone.getTimeZone("GTM+8"));
			calendar1.setTimeZone(TimeZone.getTimeZone("GTM+8"));
			calendar.setTime(dfs.parse(time));
			// Now is formatted and reparsed, dropping its milliseconds, so both times have
			// whole-second precision before they are subtracted.
			calendar1.setTime(dfs.parse(dfs.format(new Date())));
			long ago = calendar.getTimeInMillis();
			long system = calendar1.getTimeInMillis();
			// SystemClock.elapsedRealtime()获得系统开机至今的毫秒数
			long firstTime = SystemClock.elapsedRealtime();
			// The caller passes the content text here; unless it parses as an integer it counts as
			// zero days early.
			int day = 0;
			try {
				day = Integer.parseInt(andvance.trim());
			} catch (NumberFormatException e) {
				day = 0;
			}
			long andvanceday = 24L * 3600 * 1000 * day;
			// Offset from now to the trigger, minus the advance: a start 2 hours ahead with
			// andvance "1" gives 2h - 24h = -22h, so firstTime falls before the current elapsed
			// time.
			long s = ago - system - andvanceday;
			// The wall-clock offset is added to elapsedRealtime because ELAPSED_REALTIME_WAKEUP
			// counts from boot, not from the epoch.
			firstTime += s;
			AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Log.i("info", firstTime + "");
			// Daily is 86400000 ms, half-day 43200000 ms and hourly 3600000 ms; "仅提醒一次" or any
			// unmatched text leaves the interval at 0.
			long rate = 0;
			if (notice.equals("仅提醒一次")) {
				rate = 0;

			} else if (notice.equals("每天提醒")) {
				rate = 24 * 3600 * 1000;
			} else if (notice.equals("每半天提醒")) {
				rate = 12 * 3600 * 1000;
			} else if (notice.equals("每小时提醒")) {
				rate = 3600 * 1000;
			}

			// 参数二：开始时间,(alarm所描述的定时器第一次触发的起始时间) 参数三：触发一次的时间间隔
			manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					firstTime, rate, sender);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Shown after the try block, so it appears even when a ParseException skipped the
		// scheduling.
		Toast.makeText(this,"设置重复闹钟成功! ",
				Toast.LENGTH_LONG).show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the edited fields to the server's edit endpoint, matched on id, custom_id and
	 * seller_id. It reads the current view text, so it reflects what was just saved.
	 */
	private void syncUpdate() {
		SyncHttpClient client = new SyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", App.getUser_id());
		params.put("token", App.getToken());
		params.put("e_token", App.getE_Token());
		params.put("app_action", "update");
		params.put("app_table", "custom1005");
		params.put("app_where[id]", position);
		params.put("app_where[custom_id]", friendId);
		params.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
		params.put("app_data[reserve1]", titleEt.getText().toString());
		params.put("app_data[reserve2]", startTime.getText().toString());
		params.put("app_data[reserve3]", state);
		params.put("app_data[reserve4]", participant.getText().toString());
		params.put("app_data[reserve6]", contentEditView.getText().toString());
		params.put("app_data[reserve7]", noticeRate.getText().toString());
		params.put("app_data[reserve8]", keyword.getText().toString());
		params.put("app_data[updated_at]",
				DateUtils.getYearTime2(new Date()));
		// With no network nothing is sent and nothing is queued, so the server copy keeps its old
		// values.
		if (NetWorkUtils.isNetWorkAvalible(this)) {
			client.post("https://crm.example/app_global_new/app_edit", params,
					new JsonHttpResponseHandler() {
						public void onSuccess(int statusCode,
								org.apache.http.Header[] headers,
								org.json.JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.i("info", "纪念日1005更新=" + response);
						};

						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
						};
					});
		}

	}

	/**
	 * Asks the server to delete the row matching seller_id, custom_id and id; like syncUpdate it
	 * blocks and only runs when the network is available.
	 */
	private void syncDelete() {
		SyncHttpClient client = new SyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", App.getUser_id());
		params.put("token", App.getToken());
		params.put("e_token", App.getE_Token());
		params.put("app_action", "delete");
		params.put("app_table", "custom1005");
		params.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
		params.put("app_where[custom_id]", friendId);
		// id holds the same "position" extra that the local delete used, so both deletes target
		// the same row.
		params.put("app_where[id]", id);
		if (NetWorkUtils.isNetWorkAvalible(this)) {
			client.post("https://crm.example/app_global_new/app_delete", params,
					new JsonHttpResponseHandler() {
						public void onSuccess(int statusCode,
								org.apache.http.Header[] headers,
								org.json.JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.i("info", "纪念日1005删除=" + response);
						};

						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
						};
					});
		}

	}

}
