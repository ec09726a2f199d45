/*
 * Shows one saved schedule entry for a contact, lets the user edit it, and writes the changes to
 * the local CUSTOM1008 table, the partner table CUSTOM1009, the server and the alarm service.
 * onCreate reads the row id ("position") and the contact id from the launching Intent, builds the
 * views and pickers, and fills the partner name synchronously. It then loads the row on a worker
 * thread and hands it to the handler, which fills the form on the main thread. The form fields,
 * the state toggle and the picker results are the shared state that the save branch of onClick
 * reads. Alarms are keyed by a request code derived from the row's created_at, so setReciver and
 * cancelAlarm must derive it the same way.
 */
package cn.norlerio.duomidou.module_schedule.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_im.widget.CustomEditView;
import cn.norlerio.duomidou.module_reminder.activity.RemindersContactsActivity;
import cn.norlerio.duomidou.module_schedule.dao.ScheduleDao;
import cn.norlerio.duomidou.module_schedule.entity.ScheduleDetail;
import cn.norlerio.duomidou.module_schedule.receiver.ScheduleReceiver;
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
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick switch serves the save, time, toggle, rate and
 * add-partner views registered in initView.
 */
public class UserScheduleDetailActivity extends Activity implements View.OnClickListener{

	private TimePickerView timePickerView1;
	private TimePickerView timePickerView2;
	private TextView add;
	private List<ScheduleDetail> datas;
	private CustomEditView titleEt;
	private TextView startTime;
	private TextView endTime;
	private EditText partner;
	private CustomEditView contentEditView;
	private CustomEditView noticeCount;
	private TextView noticeRate;
	private CustomEditView noticeTotal;
	/**
	 * Contact id from the Intent extra "id"; sent as custom_id in the server update and passed on
	 * to ScheduleForMyActivity.
	 */
	private String friendId;
	private CustomDao customDao;
	private ZimiDao dao;
	/**
	 * CUSTOM1008 row id as a string from the Intent extra "position"; it is the where key for the
	 * local and server updates and the reserve1 key of the matching CUSTOM1009 row.
	 */
	private String position;
    /**
     * Comma-joined partner names built from picker results; the text watcher on partner resets it
     * when the text is one character or shorter.
     */
    private StringBuilder actors = new StringBuilder("");
    private boolean isFirst = true;
	private boolean isFirstInit=false;
	private TextView title;
	private ArrayAdapter<String> adapter;
	private AlertDialog optDialog;
	private Button chooseBtn;
	/**
	 * Handler message codes; the load result from initData uses what = 1.
	 */
	public final int UPDATA_OK = 2;
	public final int DELETE_OK = 3;
	/**
	 * Either "正常" or "停用". It is set from reserve8 when the load message arrives and flipped by
	 * chose_button, and on save it decides whether the alarm is set or cancelled.
	 */
	private String state;
	/**
	 * created_at of the current row, the value the alarm request code is derived from.
	 */
	private String createTime;
	/**
	 * Partner settings from the 140/160 picker result; written to CUSTOM1009 on save and null
	 * until that result arrives.
	 */
	private String noticeState;
	private String ntfState;
	private String groupState;
	private String group;
	private String partnerNoticeRate;
	private String partnerNoticeCount;
	private String partnerNoticeTotal;
	/**
	 * Partner customer id read from CUSTOM1009 reserve2 in initPartnerData; stays 0 when no row
	 * matches.
	 */
	private int id;
	private ScheduleDao scheduleDao;
	private TextView delete;
	/**
	 * Partner id from the picker result, written to CUSTOM1009 reserve2.
	 */
	private int partnerId;
	/**
	 * Created during construction on the main thread, so the no-arg Handler binds to the main
	 * looper and handleMessage may touch views even when worker threads send the messages.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA_OK:
				Toast.makeText(UserScheduleDetailActivity.this, "更新成功", Toast.LENGTH_LONG).show();
				break;
			case DELETE_OK:
				Toast.makeText(UserScheduleDetailActivity.this, "删除成功", Toast.LENGTH_LONG).show();
				break;
			// Load result: only the first row is shown, with reserve1 to reserve9 mapped to title,
			// content, start, end, rate, count, total, state and partner.
			case 1:
				datas = (List<ScheduleDetail>)msg.obj;
				// With no matching row the form keeps its layout defaults and state stays null.
				if (datas.isEmpty()) break;
					titleEt.setText(datas.get(0).getReserve1());
					contentEditView.setText(datas.get(0).getReserve2());
					startTime.setText(datas.get(0).getReserve3());
					endTime.setText(datas.get(0).getReserve4());
					noticeRate.setText(datas.get(0).getReserve5());
					noticeCount.setText(datas.get(0).getReserve6());
					noticeTotal.setText(datas.get(0).getReserve7());
					state=datas.get(0).getReserve8();
					// The drawable marks the toggle: chosed for "正常", choose for anything else.
					if(state.equals("正常")){
						chooseBtn.setBackground(getResources().getDrawable(R.drawable.chosed));
					}else{
						chooseBtn.setBackground(getResources().getDrawable(R.drawable.choose));
					}
					// Overwrites the name initPartnerData set, because this message is handled
					// only after onCreate has returned.
					partner.setText(datas.get(0).getReserve9());
					Log.d("123", "friend="+datas.get(0).getReserve9());
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_detail);
        datas = new ArrayList<>();
		dao = new ZimiDao(this);
		customDao = CustomDao.getInstance(this);
		friendId = getIntent().getStringExtra("id");
		scheduleDao=ScheduleDao.getInstance();
		position = getIntent().getStringExtra("position");

		findViewById(R.id.img_contacts_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Log.i("position", position+"");
		// initView must run first, because initPartnerData writes into partner and the handler
		// later writes into every field.
		initView();
		// 初始化提醒的频率选择Dialog
		initDialog();
		initPartnerData();
		// The query runs off the main thread; its result returns through the handler with what =
		// 1.
		new Thread(new Runnable() {

			@Override
			public void run() {
				initData();
			}
		}).start();
	}
    
	/**
	 * Mirrors the saved form to the server row matched by seller id, row id and contact id.
	 * SyncHttpClient blocks the calling thread and runs its callbacks there, so this is called
	 * from the worker thread started in onClick, and success is reported through the handler.
	 */
	private void updata() {
		SyncHttpClient client = new SyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", App.getUser_id());
		params.put("token", App.getToken());
		params.put("e_token", App.getE_Token());
		params.put("app_table", "custom1008");
		params.put("app_action", "update");
		params.put("app_where[seller_id]", DBConstant.USER_SELLER_ID);
		params.put("app_where[id]", position);
		params.put("app_where[custom_id]", friendId);
		params.put("app_data[reserve1]", titleEt.getText().toString());
		params.put("app_data[reserve2]", contentEditView.getText().toString());
		params.put("app_data[reserve3]", startTime.getText().toString());
		params.put("app_data[reserve4]", endTime.getText().toString());
		params.put("app_data[reserve5]", noticeRate.getText().toString());
		params.put("app_data[reserve6]", noticeCount.getText().toString());
		params.put("app_data[reserve7]", noticeTotal.getText().toString());
		params.put("app_data[reserve8]", state);
		params.put("app_data[reserve9]", partner.getText().toString());
		params.put("app_data[updated_at]",DateUtils.getYearTime2(new Date()));
		// Without a network the request is skipped silently and only the local row has changed.
		if (NetWorkUtils.isNetWorkAvalible(this)) {
			client.post("http://crm.example/app_global_new/app_edit", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.d("lei", response + "");
					Log.d("lei", params + "");
					try {
						// Success needs both code "200" and datas.msg "ok"; any other reply is
						// ignored, and a missing key throws a JSONException that is only logged.
						if (response.getString("code").equals("200")) {
							if (response.getJSONObject("datas").getString("msg").equals("ok")) {
								Message msg = Message.obtain();
								msg.what = UPDATA_OK;
								handler.sendMessage(msg);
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
	 * The parameter shadows the field and is sent as app_where[id]; custom_id is looked up through
	 * CustomDao from friendId rather than sent as friendId directly.
	 */
	public void delete(final int position) {
		SyncHttpClient client = new SyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", App.getUser_id());
		params.put("token", App.getToken());
		params.put("e_token", App.getE_Token());
		params.put("app_action", "delete");
		params.put("app_table", "custom1008");
		params.put("app_where[id]", position);
		params.put("app_where[seller_id]", DBConstant.USER_SELLER_ID);
		params.put("app_where[custom_id]", customDao.getCustomModelById("custom1008", friendId).getId());
		if (NetWorkUtils.isNetWorkAvalible(this)) {
			client.post("http://crm.example/app_global_new/app_delete", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						if (response.getString("code").equals("200")) {
							if (response.getJSONObject("datas").getString("msg").equals("ok")) {
								Message msg = Message.obtain();
								msg.what = DELETE_OK;
								handler.sendMessage(msg);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					// The toast is posted with runOnUiThread because this callback runs on
					// whichever thread made the blocking request.
					runOnUiThread(new Runnable() { public void run() { Toast.makeText(UserScheduleDetailActivity.this, "网络异常", Toast.LENGTH_LONG).show(); } });
				}
			});
		}
	}

	/**
	 * Two steps: the CUSTOM1009 row keyed by position gives the partner id (the last matching row
	 * wins), then the CUSTOM001/CUSTOM1002 join on that id puts its fourth column (index 3) into
	 * partner.
	 */
	private void initPartnerData() {
		Cursor cursor1 = dao.query(
		"select * from CUSTOM1009 where reserve1=?", new String[] { String.valueOf(position) });
		while (cursor1.moveToNext()) {
			id = cursor1.getInt(cursor1.getColumnIndex("reserve2"));
		}
		cursor1.close();
		Cursor cursor = dao.query(
		"select * from CUSTOM001,CUSTOM1002 where custom001.id = custom1002.custom_id and custom001.id="+id, null);
		while (cursor.moveToNext()){
			 partner.setText(cursor.getString(3));
		}
		cursor.close();
	}

	/**
	 * Runs on the worker thread started in onCreate; the local position reads the same extra as
	 * the field.
	 */
	private void initData() {
		datas = new ArrayList<ScheduleDetail>();
		 String position = getIntent().getStringExtra("position");
		Cursor cursor = dao.query("select * from CUSTOM1008 where id=?", new String[] { String.valueOf(position) });
		while (cursor.moveToNext()) {
			ScheduleDetail scheduleDetail = new ScheduleDetail();
			scheduleDetail.setReserve1(cursor.getString(cursor.getColumnIndex("reserve1")));
			scheduleDetail.setReserve2(cursor.getString(cursor.getColumnIndex("reserve2")));
			scheduleDetail.setReserve5(cursor.getString(cursor.getColumnIndex("reserve5")));
			scheduleDetail.setReserve6(cursor.getString(cursor.getColumnIndex("reserve6")));
			scheduleDetail.setReserve7(cursor.getString(cursor.getColumnIndex("reserve7")));
			scheduleDetail.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
			scheduleDetail.setReserve3(cursor.getString(cursor.getColumnIndex("reserve3")));
			scheduleDetail.setReserve4(cursor.getString(cursor.getColumnIndex("reserve4")));
			scheduleDetail.setReserve8(cursor.getString(cursor.getColumnIndex("reserve8")));
			scheduleDetail.setReserve9(cursor.getString(cursor.getColumnIndex("reserve9")));
			datas.add(scheduleDetail);
		}
         cursor.close();
			// The message is sent even when no row matched, carrying an empty list.
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = datas;
			Log.i("leidetail", datas.size()+"");
			handler.sendMessage(msg);
	}

	/**
	 * Builds the rate dialog and the two time pickers once; onClick only shows them.
	 */
	private void initDialog() {
		adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dialog_item_rate);
		adapter.add("仅提醒一次");
		adapter.add("每天提醒");
		adapter.add("每小时提醒");
		adapter.add("每10分钟提醒");
		optDialog = new AlertDialog.Builder(UserScheduleDetailActivity.this).setTitle("请选择提醒频率").setAdapter(adapter,
		    new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
				    // Besides filling noticeRate, the chosen text also becomes the activity's
				    // window title.
				    UserScheduleDetailActivity.this.setTitle(adapter.getItem(which));
				    // These four strings must match exactly the ones setReciver compares to pick
				    // the repeat period.
				    switch (which) {
					case 0:
						noticeRate.setText("仅提醒一次");
						break;
					case 1:
						noticeRate.setText("每天提醒");
						break;
					case 2:
						noticeRate.setText("每小时提醒");
						break;
					case 3:
						noticeRate.setText("每10分钟提醒");
						break;
				    }
			    }
		    }).create();
		// 时间选择器
		timePickerView1 = new TimePickerView(UserScheduleDetailActivity.this, TimePickerView.Type.ALL);
		// Both pickers open on the current time, do not wrap around, and cannot be dismissed by
		// touching outside.
		timePickerView1.setTime(new Date());
		timePickerView1.setCyclic(false);
		timePickerView1.setCancelable(false);
		// 时间选择后回调
		timePickerView1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				
				// getTime writes the same pattern that setReciver parses with dfs1, so the start
				// time shown here can be scheduled.
				startTime.setText(getTime(date));
				
			}
		});
		// 时间选择器
		timePickerView2 = new TimePickerView(UserScheduleDetailActivity.this, TimePickerView.Type.ALL);
		timePickerView2.setTime(new Date());
		timePickerView2.setCyclic(false);
		timePickerView2.setCancelable(false);
		// 时间选择后回调
		timePickerView2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				endTime.setText(getTime(date));
			}
		});
	}

	/**
	 * Uses a 24-hour pattern; a new formatter is made per call, with the default locale and time
	 * zone.
	 */
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	private void initView() {
		add = (TextView) findViewById(R.id.add);
		add.setOnClickListener(this);
		delete = (TextView) findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(UserScheduleDetailActivity.this).setTitle("选项").setCancelable(true)
						.setMessage("是否删除改日程表")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The row's created_at is found by the title, start and end shown
								// on the form, and the alarm keyed by it is cancelled before the
								// local row is deleted by position.
								String created = queryCreate(titleEt.getText().toString(), startTime.getText().toString(), endTime.getText().toString());
								if (created != null) {
									cancelAlarm(created);
								}
								scheduleDao.delete(position);
								finish();

							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create()
						.show();	}
		});
		title = (TextView) findViewById(R.id.tv_title);
		// getExtras() needs the Intent to carry extras; "name" feeds the header text.
		String name = getIntent().getExtras().getString("name");
		title.setText(name + "的日程表");
		titleEt = (CustomEditView) findViewById(R.id.titleEt);
		startTime = (TextView) findViewById(R.id.starttime);
		endTime = (TextView) findViewById(R.id.endtime);
		partner = (EditText) findViewById(R.id.partner_name);
		partner.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Longer than one character copies the whole text into actors; one or zero
				// characters clears actors and sets isFirst again, so the next picked partner
				// starts a new list.
				if(s.toString().length()>1){
					
					String newActors = s.toString().substring(0);
					Log.i("info", "newActors=" +newActors);
					actors = new StringBuilder(newActors);
				}else{
					String newActors = "";
					actors = new StringBuilder(newActors);
					isFirst =true;
				}
			}
		});
		contentEditView = (CustomEditView) findViewById(R.id.content);
		noticeCount = (CustomEditView) findViewById(R.id.notice_count);
		noticeRate = (TextView) findViewById(R.id.notice_rate);
		noticeTotal = (CustomEditView) findViewById(R.id.total_count);
		chooseBtn = (Button) findViewById(R.id.chose_button);

		// 设置监听
		startTime.setOnClickListener(this);
		endTime.setOnClickListener(this);
		findViewById(R.id.notice_rate_layout).setOnClickListener(this);
		findViewById(R.id.schedule_partner).setOnClickListener(this);
		findViewById(R.id.btn_ensure).setOnClickListener(this);
		chooseBtn.setOnClickListener(this);
	}
	
	/**
	 * Returns created_at of the last row matching title, start and end. With no match it returns
	 * whatever createTime already held, which is null before any successful lookup.
	 */
	private String queryCreate(String title, String startTime, String endTime){
		ZimiDao zimiDao = new ZimiDao(UserScheduleDetailActivity.this);

		Cursor c = zimiDao.query("select * from CUSTOM1008 where reserve1=? and reserve3=? and reserve4=?",
				new String[] { String.valueOf(title), String.valueOf(startTime), String.valueOf(endTime) });
		while (c.moveToNext()) {
			Log.i("c", c.getCount()+"");
			createTime = c.getString(c.getColumnIndex("created_at"));
		}
		c.close();
		return createTime;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ensure:
			// The placeholder texts "开始时间" and "结束时间" mean no time was picked; partner and rate
			// are not checked.
			if(contentEditView.getText().toString().equals("")||noticeCount.getText().toString().equals("")
					||noticeTotal.getText().toString().equals("")||startTime.getText().toString().equals("开始时间")||endTime.getText().toString().equals("结束时间")||titleEt.getText().toString().equals("")){
				ToastUtils.showToast(UserScheduleDetailActivity.this, "请填写完整");
			}else{
			ZimiDao zimiDao = new ZimiDao(UserScheduleDetailActivity.this);
			ContentValues value = new ContentValues();
			value.put("seller_id", DBConstant.USER_SELLER_ID);
			value.put("custom_id", SysConstant.UserInfo.loginId);
			value.put("reserve1", titleEt.getText().toString());
			value.put("reserve2", contentEditView.getText().toString());
			value.put("reserve3", startTime.getText().toString());
			value.put("reserve4", endTime.getText().toString());
			value.put("reserve5", noticeRate.getText().toString());
			value.put("reserve6", noticeCount.getText().toString());
			value.put("reserve7", noticeTotal.getText().toString());
			value.put("reserve8", state);
			value.put("reserve9", partner.getText().toString());
			value.put("updated_at",DateUtils.getYearTime2(new Date()));
			// The local row is updated by id, and the rest of the save runs only when
			// ZimiDao.update reports true.
			boolean flag = zimiDao.update("custom1008", value, "id='" + position+"'");
			Log.i("lei", flag+"");
			if (flag) {
				// created_at is read back after the update so the alarm is keyed like the one set
				// when the row was first saved.
				createTime = queryCreate(titleEt.getText().toString(), startTime.getText().toString(),
						endTime.getText().toString());
				// "停用" cancels the alarm; any other state sets it again from the start time with
				// the chosen rate.
				if (state.equals("停用")) {
					cancelAlarm(createTime);
				} else {
					setReciver(createTime ,startTime.getText().toString(), titleEt.getText().toString(),
									noticeRate.getText().toString());
				}
				
				// The partner row is updated only when partner text is present. It is matched by
				// reserve1 = position, reserve6 is not written, and partner fields that are still
				// null are stored as NULL.
				if(!TextUtils.isEmpty(partner.getText().toString())){
				ContentValues values1 = new ContentValues();
               values1.put("reserve1", position);
               values1.put("reserve2", partnerId);
               values1.put("reserve3", noticeState);
               values1.put("reserve4", ntfState);
               values1.put("reserve5", groupState);      
               values1.put("reserve7", partnerNoticeRate);
               values1.put("reserve8", partnerNoticeCount);
               values1.put("reserve9",partnerNoticeTotal);
               values1.put("updated_at",DateUtils.getYearTime2(new Date()));
               flag = zimiDao.getSQLiteDatabase().update("custom1009", values1, "reserve1=?", new String[]{position}) > 0;
               if(flag){
            	   ToastUtils.showToast(UserScheduleDetailActivity.this, "更新成功");
               }
				}
				// The server copy is synced on a worker thread because updata blocks on the
				// network.
				new Thread(){
					@Override
					public void run() {
						super.run();
						updata();
					}
				}.start();
				
				// Opens ScheduleForMyActivity with the same name and contact id; this activity is
				// not finished here.
				Intent data = new Intent();
				String name = getIntent().getStringExtra("name");
				data.putExtra("name", name);
				data.putExtra("id", friendId);
				data.setClass(this, ScheduleForMyActivity.class);
				startActivity(data);
			} else {
				ToastUtils.showToast(UserScheduleDetailActivity.this, "更新失败");
			}
			}
			break;
		case R.id.starttime:
			timePickerView1.show();
			break;
		case R.id.chose_button:
			
			// Flips both the state string and its drawable, so the drawable keeps matching what
			// save will store in reserve8.
			if(state.equals("正常")){
				chooseBtn.setBackground(getResources().getDrawable(R.drawable.choose));
				state ="停用";
				
			}else{
				chooseBtn.setBackground(getResources().getDrawable(R.drawable.chosed));
				state ="正常";
			}
			break;
		case R.id.notice_rate_layout:
			optDialog.show();
			break;
		case R.id.add:
			Intent i = new Intent(UserScheduleDetailActivity.this, RemindersContactsActivity.class);
			// Request code 3 is matched in onActivityResult together with result code 21.
			startActivityForResult(i, 3);
			break;
		case R.id.endtime:
			timePickerView2.show();
			break;
		default:
			break;
		}

	}
	/**
	 * The parameter holds a created_at string. Rebuilding a PendingIntent with the same request
	 * code and receiver makes cancel match the one from setReciver; Intent matching ignores
	 * extras, so the title is not needed. A parse failure is only logged and nothing is cancelled.
	 */
	private void cancelAlarm(String position){
		Intent intent = new Intent(UserScheduleDetailActivity.this, ScheduleReceiver.class);
		SimpleDateFormat dfs3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		SimpleDateFormat dfs2 = new SimpleDateFormat("MMddhhmmss");
		try {
			Log.i("schedule", dfs2.format(dfs3.parse(position)));
		// The code is month, day, 12-hour hour, minute and second as ten digits; the largest
		// possible value, 1231125959, stays below Integer.MAX_VALUE, 2147483647.
		int requestCode = Integer.parseInt(dfs2.format(dfs3.parse(position)));
		PendingIntent sender = PendingIntent.getBroadcast(UserScheduleDetailActivity.this, requestCode, intent, 0);
		AlarmManager am;
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(sender);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The position parameter is the row's created_at and only feeds the request code; schedultTime
	 * is the start text and notice the rate text.
	 */
	private void setReciver(String position, String schedultTime, String title, String notice) {
		SimpleDateFormat dfs1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Calendar startTime = Calendar.getInstance();
		Calendar endTime = Calendar.getInstance();
		try {
			SimpleDateFormat dfs3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			SimpleDateFormat dfs2 = new SimpleDateFormat("MMddhhmmss");
			Log.i("schedule", dfs2.format(dfs3.parse(position)));
		int requestCode = Integer.parseInt(dfs2.format(dfs3.parse(position)));

		// 执行PendingIntent这个Intent，在意定时的时间发送广播
		Intent intent = new Intent(UserScheduleDetailActivity.this, ScheduleReceiver.class);
		intent.putExtra("title", title);
		// 区分一个组件发送的不同的广播
		PendingIntent sender = PendingIntent.getBroadcast(UserScheduleDetailActivity.this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		startTime.setTimeZone(TimeZone.getTimeZone("GTM+8"));
		endTime.setTimeZone(TimeZone.getTimeZone("GTM+8"));
		startTime.setTime(dfs1.parse(schedultTime));
		// The current time is formatted and parsed back, dropping milliseconds, so the difference
		// to the start is whole seconds.
		endTime.setTime(dfs1.parse(dfs1.format(new Date())));
		long selectTime = startTime.getTimeInMillis();
		long nowTime = endTime.getTimeInMillis();

		// 把距离日程开始的时间换算到开机时间上
		long triggerAtTime = SystemClock.elapsedRealtime();
		long triggers = (selectTime - nowTime);
		triggerAtTime += triggers;

		long period = 0;
		AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Log.i("info", triggerAtTime + "");
			// Periods: 86,400,000 ms is 24 h, 600,000 ms is 10 min and 3,600,000 ms is 1 h.
			// "仅提醒一次" and any unmatched text keep 0.
			if (notice.equals("仅提醒一次")) {
				period = 0;
			} else if (notice.equals("每天提醒")) {
				period = 86400000;
			} else if (notice.equals("每10分钟提醒")) {
				period = 60000 * 10;
			} else if (notice.equals("每小时提醒")) {
				period = 60000 * 60;
			}

			// ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the
			// device to deliver the broadcast.
			manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, period, sender);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Toast.makeText(UserScheduleDetailActivity.this, "设置重复闹铃成功! ", Toast.LENGTH_LONG).show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==140&&resultCode==160){
			partner.setText(data.getStringExtra("partner"));
			partnerId=data.getExtras().getInt("id");
			Log.i("info", id+"");
			 partnerNoticeCount=data.getExtras().getString("noticeCount");
			 noticeState=data.getExtras().getString("noticeState");
			 ntfState=data.getExtras().getString("ntfState");
			 groupState=data.getExtras().getString("groupState");
			 // group is read only when groupState is "是".
			 if(groupState.equals("是")){
				 group=data.getExtras().getString("group");
			 }
			 partnerNoticeRate=data.getExtras().getString("noticeRate");
		     partnerNoticeTotal=data.getExtras().getString("noticeTotal");
		}else if (requestCode == 3) {
			if (resultCode == 21) {
           
				data.getExtras().getString("id");
				String act = data.getExtras().getString("player1");
			if(isFirst){
			// Both branches prepend the picked name: an empty actors with "A" gives "A,", and "B"
			// with "A" gives "A,B". Only the first branch clears isFirst.
			actors = new StringBuilder().append(act+","+this.actors);
			isFirst=false;
			
			} else{
				actors = new StringBuilder().append(act+","+this.actors);
			}
			// The trailing comma left when actors was empty is cut off before display. Setting
			// partner fires the text watcher, which copies the displayed text back into actors.
			if(actors.lastIndexOf(",")==actors.length()-1){
				
				String actorsWithoutCommon = actors.substring(0,actors.length()-1);
				
	    		partner.setText(actorsWithoutCommon);

			}else{
				
				partner.setText(actors);
				
			}
				
				}
		}
	}
	
}
