/*
 * Collects a memory entry from a form, saves it to the local CUSTOM1005 table through CustomDao,
 * uploads the same fields on a background thread, and can schedule a repeating AlarmManager
 * broadcast to MemoryReceiver. The confirm button drives the flow. It validates the form, builds a
 * CustomEntity with a fresh GUID and inserts it locally, then starts the upload thread. If the
 * local insert succeeded and reminding is on, it reads back the stored row's created_at to derive
 * the alarm's request code and computes the first trigger time. The frequency dialog and time
 * picker only write text into views, and those view texts are what gets saved, uploaded and
 * scheduled. Participants picked in another activity are gathered in actors and shown in the
 * participant field.
 */
package cn.norlerio.duomidou.module_memory.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.annotation.SuppressLint;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_memory.receiver.MemoryReceiver;
import cn.norlerio.duomidou.module_reminder.activity.RemindersContactsActivity;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;
import cn.norlerio.framework.utils.NetWorkUtils;
import cn.norlerio.framework.utils.ToastUtils;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener;
import com.bigkoo.pickerview.TimePickerView.Type;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class UserAddMemoryActivity extends Activity implements OnClickListener {
	private TextView add, startTime, noticeRate;
	private EditText participant, andvanceEditView, keyword, titleEt;
	private Button chooseBtn;
	private String state = "\u63d0\u9192";// 是否提醒
	private RelativeLayout participant_ly;
	private TimePickerView timePickerView1;
	private CustomDao customDao;
	private int customId;
	private String friendId;
	private AlertDialog optDialog;
	private ArrayAdapter<String> adapter;
	private String name = "";
	private StringBuilder actors = new StringBuilder(name);// 添加的主演
	/**
	 * Whether the next picked participant is the first, so no comma is added; reset to true
	 * whenever the participant text shrinks to one character or less.
	 */
	private boolean isFirst = true;
	/**
	 * Last created_at read by queryCreate; kept between calls, so a query with no matching row
	 * returns whatever was found before, null on first use.
	 */
	private String createdAt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addmemory);
		customDao = CustomDao.getInstance(this);
		friendId = getIntent().getStringExtra("id");
		initView();
		initDialog();
	}

	/**
	 * GUID of the entry being saved; assigned in onClick before the upload thread starts, so
	 * insert sends the same id as the local row.
	 */
	String id;
	public final int ADD_OK = 1;
	/**
	 * Created on the main thread, so ADD_OK messages posted from the upload callback are handled,
	 * and the success toast shown, on the main looper.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ADD_OK:
				Toast.makeText(UserAddMemoryActivity.this, "\u6dfb\u52a0\u6210\u529f", Toast.LENGTH_LONG).show();
				break;
			}
		}

	};

	/**
	 * Posts the entry's fields with a blocking SyncHttpClient, so it has to run off the main
	 * thread, as onClick does. It reads the form views directly and sends whatever they hold when
	 * it runs. Nothing is sent without a network connection, and a failed request is ignored.
	 */
	private void insert() {
		SyncHttpClient client = new SyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", App.getUser_id());
		params.put("token", App.getToken());
		params.put("e_token", App.getE_Token());
		params.put("app_table", "custom1005");
		params.put("app_data[id]", this.id);
		params.put("app_action", "insert");
		// The upload sends the intent's friendId as custom_id, while the local row built in
		// onClick stores the login id there.
		params.put("app_data[custom_id]", friendId);
		params.put("app_data[seller_id]", DBConstant.USER_SELLER_ID);
		params.put("app_data[reserve1]", titleEt.getText().toString());
		params.put("app_data[reserve2]", startTime.getText().toString());
		params.put("app_data[reserve3]", state);
		params.put("app_data[reserve4]", participant.getText().toString());
		params.put("app_data[reserve6]", andvanceEditView.getText().toString());
		params.put("app_data[reserve7]", noticeRate.getText().toString());
		params.put("app_data[reserve8]", keyword.getText().toString());
		params.put("app_data[created_at]", DateUtils.getYearTime2(new Date()));
		params.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));
		if (NetWorkUtils.isNetWorkAvalible(this)) {
			client.post("http://crm-server.example/app_global_new/app_insert", params, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.d("lei", response + "");

					try {
						// Only a response whose code is the string 200 and whose datas.msg is ok
						// posts ADD_OK; a missing key ends in the caught JSONException.
						if (response.getString("code").equals("200")) {
							if (response.getJSONObject("datas").getString("msg").equals("ok")) {
								Message message = Message.obtain();
								message.what = ADD_OK;
								handler.sendMessage(message);

							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
				}
			});
		}
	}

	/**
	 * 根据内容确定记录
	 */
	private String queryCreate(String title, String time) {
		// Finds rows whose title and time equal the given strings and keeps the created_at of the
		// last row returned, so several identical entries yield the last one's value.
		ZimiDao zimiDao = new ZimiDao(this);
		Cursor cursor = zimiDao.query(
				"select * from CUSTOM1005 where reserve1=? and reserve2=?",
				new String[] { title, time });
		while (cursor.moveToNext()) {
			Log.i("c", cursor.getCount() + "");
			createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
		}
		cursor.close();
		return createdAt;
	}

	/**
	 * 提醒频率的dialog
	 */
	private void initDialog() {
		// Item order must match the switch cases below and the labels setReciver compares, since
		// the chosen label is copied into noticeRate and later matched as text.
		adapter = new ArrayAdapter<String>(this.getApplicationContext(), R.layout.dialog_item_rate);
		adapter.add("\u6bcf\u5929\u63d0\u9192");
		adapter.add("\u6bcf\u534a\u5929\u63d0\u9192");
		adapter.add("\u6bcf\u5c0f\u65f6\u63d0\u9192");
		adapter.add("\u4ec5\u63d0\u9192\u4e00\u6b21");
		optDialog = new AlertDialog.Builder(this).setTitle("\u8bf7\u9009\u62e9\u63d0\u9192\u9891\u7387")
				.setAdapter(adapter, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Also replaces the activity title with the chosen label.
						setTitle(adapter.getItem(which));
						switch (which) {
						case 0:
							noticeRate.setText("\u6bcf\u5929\u63d0\u9192");
							break;

						case 1:
							noticeRate.setText("\u6bcf\u534a\u5929\u63d0\u9192");
							break;
						case 2:
							noticeRate.setText("\u6bcf\u5c0f\u65f6\u63d0\u9192");
							break;
						case 3:
							noticeRate.setText("\u4ec5\u63d0\u9192\u4e00\u6b21");
							break;

						}
					}
				}).create();
		// Shows date and time, starts at now, does not wrap and cannot be dismissed by touching
		// outside; the choice goes into startTime in getTime's pattern, which setReciver parses
		// with the same pattern.
		timePickerView1 = new TimePickerView(this, Type.ALL);
		timePickerView1.setTime(new Date());
		timePickerView1.setCyclic(false);
		timePickerView1.setCancelable(false);

		timePickerView1.setOnTimeSelectListener(new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				startTime.setText(getTime(date));
			}

		});
	}

	private void initView() {
		this.add = (TextView) findViewById(R.id.add);
		this.keyword = (EditText) findViewById(R.id.keyword);
		this.participant_ly = (RelativeLayout) findViewById(R.id.participant_ly);
		this.titleEt = (EditText) findViewById(R.id.titleEt);
		this.startTime = (TextView) findViewById(R.id.starttime);
		this.participant = (EditText) findViewById(R.id.participant);
		participant.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text longer than one character becomes the new actors buffer, so manual edits
				// and setText calls from onActivityResult keep actors in step with the field;
				// shorter text clears it and restarts the no-comma rule.
				if (s.toString().length() > 1) {
					String newActors = s.toString().substring(0);
					Log.i("info", "newActors=" + newActors);
					actors = new StringBuilder(newActors);
				}

				else {
					String newActors = "";
					actors = new StringBuilder(newActors);
					isFirst = true;
				}
			}
		});
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserAddMemoryActivity.this, RemindersContactsActivity.class);
				// Request code 1 is the one onActivityResult checks for.
				startActivityForResult(intent, 1);
			}
		});

		this.noticeRate = (TextView) findViewById(R.id.notice_rate);
		this.andvanceEditView = (EditText) findViewById(R.id.content);
		this.chooseBtn = (Button) findViewById(R.id.chose_button);
		
		startTime.setOnClickListener(this);
		chooseBtn.setOnClickListener(this);
		// 提醒频率
		findViewById(R.id.notice_rate_layout).setOnClickListener(this);
		// 确定
		findViewById(R.id.btn_ensure).setOnClickListener(this);
		// 返回
		findViewById(R.id.img_contacts_back).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ensure:

			// Title, advance days and a picked time are required; startTime still showing its
			// initial prompt text counts as unpicked.
			if (andvanceEditView.getText().toString().equals("")
					|| startTime.getText().toString().equals("\u70b9\u51fb\u8bbe\u7f6e\u65f6\u95f4")
					|| titleEt.getText().toString().equals("")) {
				ToastUtils.showToast(UserAddMemoryActivity.this, "\u8bf7\u586b\u5199\u5b8c\u6574");
			} else {

				id = CommonUtils.getGUID();
				CustomEntity customEntity = new CustomEntity();
				customEntity.setId(id);
				customEntity.setCustom_id(SysConstant.UserInfo.loginId);
				customEntity.setSeller_id(DBConstant.USER_SELLER_ID);
				customEntity.setReserve1(titleEt.getText().toString());
				customEntity.setReserve2(startTime.getText().toString());
				customEntity.setReserve3(state);
				customEntity.setReserve4(participant.getText().toString());
				customEntity.setReserve6(andvanceEditView.getText().toString());
				customEntity.setReserve7(noticeRate.getText().toString());
				customEntity.setReserve8(keyword.getText().toString());
				customEntity.setCreated_at(DateUtils.getYearTime2(new Date()));
				customEntity.setUpdated_at(DateUtils.getYearTime2(new Date()));
				// A result of -1 is treated as a failed insert; the upload thread below starts
				// whatever the result.
				long i = customDao.addCustomModel("custom1005", customEntity);
				new Thread() {

					@Override
					public void run() {
						super.run();
						insert();
					}
				}.start();
				// The alarm is set only after a successful local insert, because queryCreate reads
				// the created_at of the row just stored to build the request code.
				if (i != -1) {
					if (state.equals("\u63d0\u9192")) {
						String create = queryCreate(titleEt.getText().toString(), startTime.getText().toString());
						setReciver(create, startTime.getText().toString(), titleEt.getText().toString(),
								andvanceEditView.getText().toString(), noticeRate.getText().toString());
					}
					finish();
				} else {
					ToastUtils.showToast(UserAddMemoryActivity.this, "\u6dfb\u52a0\u5931\u8d25");
				}
			}
			break;

		case R.id.starttime:
			timePickerView1.show();
			break;
		case R.id.chose_button:
			/**
			 * 判断是否添加到提醒
			 */
			if (state.equals("\u63d0\u9192")) {
				// The button image and state switch together; only the initial state value makes
				// the confirm handler schedule an alarm.
				chooseBtn.setBackground(getResources().getDrawable(R.drawable.choose));
				state = "\u4e0d\u63d0\u9192";
			} else {
				chooseBtn.setBackground(getResources().getDrawable(R.drawable.chosed));

				state = "\u63d0\u9192";
			}
			break;
		case R.id.notice_rate_layout:
			optDialog.show();
			break;
		}

	}

	/**
	 * 调用广播
	 */
	private void setReciver(String requestCode, String time, String title, String andvance, String notice) {
		// requestCode carries the created_at string, time the event time, andvance the number of
		// days before it, and notice the frequency label.
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		Calendar calendar = Calendar.getInstance();
		try {
			SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			SimpleDateFormat dfs2 = new SimpleDateFormat("MMddhhmmss");
			Log.i("schedule", dfs2.format(s1.parse(requestCode)));
			// created_at is reformatted to MMddhhmmss, at most ten digits, and parsed as the
			// PendingIntent request code; the largest possible value, 1231125959, fits in an int.
			int request = Integer.parseInt(dfs2.format(s1.parse(requestCode)));
			Intent intent = new Intent(this, MemoryReceiver.class);
			intent.putExtra("title", title);
			// PendingIntents match by request code and intent, not extras, so two entries with the
			// same request code share one and the later alarm replaces the earlier.
			PendingIntent sender = PendingIntent.getBroadcast(this, request, intent, 0);
			c.setTimeZone(TimeZone.getTimeZone("GTM+8"));
			calendar.setTimeZone(TimeZone.getTimeZone("GTM+8"));
			Date date = dfs.parse(time);
			c.setTime(date);

			// Formatting and reparsing now drops its milliseconds, matching the whole-second
			// precision of the picked time; getTimeInMillis gives the same instant whatever zone a
			// calendar carries.
			calendar.setTime(dfs.parse(dfs.format(new Date())));
			long select = c.getTimeInMillis();
			long now = calendar.getTimeInMillis();
			long firstTime = SystemClock.elapsedRealtime();
			// A non-numeric advance throws NumberFormatException, caught below, and no alarm is
			// set.
			int day = Integer.parseInt(andvance);
			long andvanceday = (long) day * 24 * 60 * 60 * 1000;
			// The wall-clock gap to the event, minus the advance days, is added to elapsedRealtime
			// because ELAPSED_REALTIME_WAKEUP counts from boot. Example: an event 3 days away with
			// advance 1 gives s = 2 × 86,400,000 = 172,800,000 ms past the current elapsed time; a
			// past trigger time fires as soon as the alarm is set.
			long s = select - now - andvanceday;
			firstTime = s + firstTime;
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			Log.i("info", firstTime + "");
			long rate = 0;
			// The once-only label and any unmatched label give interval 0; the other three labels
			// give 86,400,000, 43,200,000 and 3,600,000 ms.
			if (notice.equals("\u4ec5\u63d0\u9192\u4e00\u6b21")) {
				rate = 0;

			} else if (notice.equals("\u6bcf\u5929\u63d0\u9192")) {
				rate = 24 * 60 * 60 * 1000;

			} else if (notice.equals("\u6bcf\u534a\u5929\u63d0\u9192")) {
				rate = 12 * 60 * 60 * 1000;

			} else if (notice.equals("\u6bcf\u5c0f\u65f6\u63d0\u9192")) {
				rate = 60 * 60 * 1000;

			}
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, rate, sender);
		} catch (ParseException | NumberFormatException e) {
			e.printStackTrace();

		}

		Toast.makeText(this, "\u8bbe\u7f6e\u91cd\u590d\u95f9\u94c3\u6210\u529f! ", Toast.LENGTH_LONG).show();

	}

	/**
	 * Uses the same pattern setReciver parses, so picked times round-trip.
	 */
	public static String getTime(Date date) {// 可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the participant picker with result code 21 are used; the name arrives
		// in the player1 extra.
		if (requestCode == 1) {
			if (resultCode == 21) {
				String act = data.getExtras().getString("player1");
				StringBuilder stringBuilder = new StringBuilder();
				// 非首次添加时加上逗号

				if (isFirst == true) {
					// New names are prepended: starting empty, picking A gives A, then picking B
					// gives B,A.
					this.actors = stringBuilder.append(act + this.actors);
					isFirst = false;
				} else {
					this.actors = stringBuilder.append(act + "," + this.actors);
				}

				// A trailing comma, left when the field text ended with one, is cut before
				// display; setting the text also fires the watcher, which copies it back into
				// actors.
				if (actors.lastIndexOf(",") == actors.length() - 1) {

					String actorsWithoutCommon = actors.substring(0, actors.length() - 1);
					participant.setText(actorsWithoutCommon);

				} else {
					participant.setText(actors);
				}

			}

		}
	}
}
