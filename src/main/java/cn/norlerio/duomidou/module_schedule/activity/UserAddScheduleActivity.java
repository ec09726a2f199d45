/*
 * Screen for creating a schedule entry. The user enters a title and content, picks start and end
 * times from two time pickers, chooses a reminder frequency from a list dialog, enters counts,
 * toggles an enabled/disabled state and adds partner names from a contacts screen. On confirm,
 * onClick validates the fields and saves a row to the local custom1008 table. It then reads that
 * row's created_at back through queryCreate, schedules a repeating alarm through setReciver when
 * the entry is enabled, and writes a custom1009 row if partners are named. Finally it posts the
 * same data to the server on a background thread through insert() and finishes.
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
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_reminder.activity.RemindersContactsActivity;
import cn.norlerio.duomidou.module_schedule.receiver.ScheduleReceiver;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;

import com.bigkoo.pickerview.TimePickerView;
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

public class UserAddScheduleActivity extends Activity implements View.OnClickListener {
    private Button chooseBtn;
    private TextView startTime;
    private TextView endTime;
    private EditText titleEt;

    private EditText contentEditView;

    private EditText noticeCount;
    private EditText noticeTotal;
    private TextView noticeRate;
    private EditText partner;
    private TextView add;

    private ArrayAdapter<String> adapter;
    private AlertDialog optDialog;
    private TimePickerView timePickerView1;
    private TimePickerView timePickerView2;
    /**
     * Toggled by the chose_button between "正常" and "停用" and stored as reserve8; an alarm is
     * scheduled only while it equals "正常".
     */
    private String state = "正常";
    /**
     * Holds the created_at value that queryCreate last read; setReciver derives the alarm's
     * PendingIntent request code from it.
     */
    private String createTime;
    private String partnerNoticeRate;
    private String partnerNoticeCount;
    private String partnerNoticeTotal;
    private String noticeState;
    private String ntfState;
    private String groupState;
    /**
     * Generated once per activity instance, so the local custom1008 row, the server record and
     * reserve1 of the custom1009 row all carry the same id.
     */
    private String scheduleId = CommonUtils.getGUID();
    private CustomDao customDao;
    /**
     * Comma-separated partner names. The TextWatcher rebuilds it from the partner field, and
     * onActivityResult puts each newly picked contact in front.
     */
    private StringBuilder actors = new StringBuilder("");
    /**
     * Decides whether onActivityResult puts a comma between the picked contact and the existing
     * names; it is set back to true when the partner field shrinks to one character or fewer.
     */
    private boolean isFirst = true;
    /**
     * Contact id returned by the last pick in onActivityResult, written as reserve2 of the
     * custom1009 row.
     */
    private String id;
    private String group;
    private String friendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addschedule);
        customDao = CustomDao.getInstance(this);
        // Taken from the launching intent's "id" extra and sent to the server as custom_id; the
        // local row uses SysConstant.UserInfo.loginId instead.
        friendId = getIntent().getStringExtra("id");
        initView();
        initDialog();
    }

    /**
     * Builds form parameters from the App credentials and the current field texts, mapped to
     * reserve1 through reserve9 in the same order as the local CustomEntity. SyncHttpClient blocks
     * until the response arrives and runs the callbacks on the calling thread, so onClick calls
     * this only from a worker thread.
     */
    private void insert() {
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());
        params.put("app_action", "insert");
        params.put("app_table", "custom1008");
        params.put("app_data[id]", scheduleId );
        params.put("app_data[seller_id]", DBConstant.USER_SELLER_ID);
        params.put("app_data[custom_id]", friendId );
        params.put("app_data[reserve1]", titleEt.getText().toString());
        params.put("app_data[reserve2]",contentEditView.getText().toString());
        params.put("app_data[reserve3]",startTime.getText().toString() );
        params.put("app_data[reserve4]",endTime.getText().toString() );
        params.put("app_data[reserve5]", noticeRate.getText().toString());
        params.put("app_data[reserve6]",noticeCount.getText().toString());
        params.put("app_data[reserve7]",noticeTotal.getText().toString());
        params.put("app_data[reserve8]", state);
        params.put("app_data[reserve9]",partner.getText().toString() );
        // These timestamps are taken when the request is built, so they can differ from the local
        // row's created_at by the time between the two writes.
        params.put("app_data[created_at]",DateUtils.getYearTime2(new Date()));
        params.put("app_data[updated_at]",DateUtils.getYearTime2(new Date()));

        client.post("https://crm.example/app_global_new/app_insert", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i("lei", response + "");
                try {
                    // Success counts only when code is "200" and datas.msg is "ok"; any other
                    // reply is silently dropped, and a malformed reply is only logged.
                    if (response.getString("code").equals("200")) {
                        String msg = response.getJSONObject("datas").getString("msg");
                        if (msg.equals("ok")) {
                            Message message = Message.obtain();
                            // Message 504 is the only case the handler reacts to; it is sent
                            // through the handler because this callback runs off the UI thread.
                            message.what = 504;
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
                // Called on the worker thread; the toast has to be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UserAddScheduleActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread, where it can show the toast and finish.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case  504:
                    Toast.makeText(UserAddScheduleActivity.this,"添加成功",Toast.LENGTH_LONG).show();
                    finish();
                    break;
            }
        }
    };

    /**
     * The adapter's item order must match switch cases 0 to 3. setReciver later matches the label
     * written into noticeRate by exact string to choose the repeat interval, so the labels must
     * stay identical in both places.
     */
    private void initDialog() {
        adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dialog_item_rate);
        adapter.add("仅提醒一次");
        adapter.add("每天提醒");
        adapter.add("每小时提醒");
        adapter.add("每10分钟提醒");

        optDialog = new AlertDialog.Builder(this).setTitle("请选择提醒频率").
                setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Also replaces the activity's title with the chosen label.
                        setTitle(adapter.getItem(which));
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
                })
                .create();

        // Both pickers share the same setup and start at the current time. The first writes
        // startTime and the second writes endTime, each through getTime, whose pattern setReciver
        // parses back.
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

        timePickerView2 = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView2.setTime(new Date());
        timePickerView2.setCyclic(false);
        timePickerView2.setCancelable(false);
        timePickerView2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                endTime.setText(getTime(date));
            }
        });
    }

    /**
     * Formats with a 24-hour clock and seconds, so an afternoon time of 14:30 comes out as
     * "yyyy-MM-dd 14:30:00". A new formatter is made on each call.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    private void initView() {
        add = (TextView) findViewById(R.id.add);
        add.setOnClickListener(this);
        titleEt = (EditText) findViewById(R.id.titleEt);
        startTime = (TextView) findViewById(R.id.starttime);
        endTime = (TextView) findViewById(R.id.endtime);
        contentEditView = (EditText) findViewById(R.id.content);
        noticeCount = (EditText) findViewById(R.id.notice_count);
        noticeRate = (TextView) findViewById(R.id.notice_rate);
        noticeTotal = (EditText) findViewById(R.id.total_count);
        chooseBtn = (Button) findViewById(R.id.chose_button);
        partner = (EditText) findViewById(R.id.partner_name);
        // Mirrors edits of the partner field into actors, so names typed or deleted by hand are
        // kept when the next contact is picked.
        partner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than one character replaces actors with the whole field
                // (substring(0) returns the full string). One character or less clears actors and
                // resets isFirst, so the next picked contact gets no separator.
                if (s.toString().length() > 1) {

                    String newActors = s.toString().substring(0);
                    Log.i("info", "newActors=" + newActors);
                    actors = new StringBuilder(newActors);
                } else {
                    String newActors = "";
                    actors = new StringBuilder(newActors);
                    isFirst = true;
                }
            }

        });

        // These views are routed through onClick's switch on the view id; the back image closes
        // the screen on its own.
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        findViewById(R.id.notice_rate_layout).setOnClickListener(this);
        findViewById(R.id.schedule_partner).setOnClickListener(this);
        findViewById(R.id.btn_ensure).setOnClickListener(this);
        chooseBtn.setOnClickListener(this);
        findViewById(R.id.img_contacts_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Finds custom1008 rows with the same title, start and end, and walks them all so the last
     * row's created_at wins. If nothing matches, it returns whatever createTime already held,
     * which is null on first use. It must run after addCustomModel for the new row to be found.
     */
    private String queryCreate(String title, String starttime, String endtime) {
        ZimiDao zimiDao = new ZimiDao(this);
        Cursor cursor = zimiDao.query(
                "select * from CUSTOM1008 where reserve1=? and reserve3=? and reserve4=?",
                new String[]{title, starttime, endtime});
        while (cursor.moveToNext()) {
            Log.i("c", cursor.getCount() + "");
            createTime = cursor.getString(cursor.getColumnIndex("created_at"));
        }
        cursor.close();
        return createTime;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure:
                // Content, start time, end time and title are checked in that order, each failure
                // showing the same toast. The time checks compare against placeholder texts, so
                // they only work while those strings match the layout's initial texts.
                if (contentEditView.getText().toString().equals("")) {
                    CommonUtils.showToast(this, "请填写完整");
                } else if (startTime.getText().toString().equals("点击设置开始时间> > >")) {
                    CommonUtils.showToast(this, "请填写完整");
                } else if (endTime.getText().toString().equals("点击设置结束时间> > >")) {
                    CommonUtils.showToast(this, "请填写完整");
                } else if (titleEt.getText().toString().equals("")) {
                    CommonUtils.showToast(this, "请填写完整");
                } else {
                    // Field-for-field the same values insert() sends, so the local row and the
                    // server record agree.
                    CustomEntity customEntity = new CustomEntity();
                    customEntity.setId(scheduleId);
                    customEntity.setCustom_id(SysConstant.UserInfo.loginId);
                    customEntity.setSeller_id(DBConstant.USER_SELLER_ID);
                    customEntity.setReserve1(titleEt.getText().toString());
                    customEntity.setReserve2(contentEditView.getText().toString());
                    customEntity.setReserve3(startTime.getText().toString());
                    customEntity.setReserve4(endTime.getText().toString());
                    customEntity.setReserve5(noticeRate.getText().toString());
                    customEntity.setReserve6(noticeCount.getText().toString());
                    customEntity.setReserve7(noticeTotal.getText().toString());
                    customEntity.setReserve8(state);
                    customEntity.setReserve9(partner.getText().toString());
                    customEntity.setCreated_at(DateUtils.getYearTime2(new Date()));
                    customEntity.setUpdated_at(DateUtils.getYearTime2(new Date()));
                    // A result of -1 means the local insert failed; then nothing else is written,
                    // no alarm is set and the screen stays open.
                    long l = customDao.addCustomModel("custom1008",customEntity);
                    new ZimiDao(this);
                    if (l != -1) {

                        // The stored created_at is read back rather than rebuilt, and setReciver
                        // must be able to parse it with its "yyyy-MM-dd hh:mm:ss" pattern.
                        createTime = queryCreate(titleEt.getText().toString(), startTime.getText().toString(),
                                endTime.getText().toString());
                        if (state.equals("正常")) {
                            setReciver(createTime, startTime.getText().toString(), titleEt.getText().toString(),
                                    noticeRate.getText().toString());
                        }
                        // A partner row is written only when the partner field is not empty; its
                        // reserve1 links it back to the schedule through scheduleId.
                        if (!CommonUtils.isEmpty(partner.getText().toString())) {
                            ContentValues values = new ContentValues();
                            values.put("seller_id", DBConstant.USER_SELLER_ID);
                            values.put("custom_id", SysConstant.UserInfo.loginId);
                            values.put("reserve1",scheduleId);
                            values.put("reserve2", id);
                            values.put("reserve3",noticeState);
                            values.put("reserve4", ntfState);
                            values.put("reserve5",groupState);
                            values.put("reserve7",partnerNoticeRate);
                            values.put("reserve8", partnerNoticeCount);
                            values.put("reserve9",partnerNoticeTotal);
                            values.put("created_at",DateUtils.getYearTime2(new Date()));
                            values.put("updated_at",DateUtils.getYearTime2(new Date()));
                            new ZimiDao(this).insert("custom1009", values);
                        }
                        // The upload needs its own thread because SyncHttpClient blocks. The
                        // activity finishes right after starting it, without waiting for the
                        // response.
                        new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                insert();

                            }
                        }.start();

                        finish();
                    } else {
                        CommonUtils.showToast(this, "添加失败");
                    }

                }
                break;
            case R.id.starttime:
                timePickerView1.show();
                break;
            case R.id.chose_button:
                // Each tap flips state and swaps the button drawable to match.
                if (state.equals("正常")) {
                    chooseBtn.setBackground(getResources().getDrawable(R.drawable.choose));
                    state = "停用";
                } else {
                    chooseBtn.setBackground(getResources().getDrawable(R.drawable.chosed));
                    state = "正常";
                }
                break;
            case R.id.notice_rate_layout:
                optDialog.show();
                break;
            case  R.id.add:
                // Request code 201 is the one onActivityResult checks for.
                Intent intent = new Intent(this, RemindersContactsActivity.class);
                startActivityForResult(intent, 201);

                break;


            case R.id.endtime:
                timePickerView2.show();
                break;
        }
    }

    /**
     * The request code comes from reformatting requestCode as MMddhhmmss and parsing it as an int.
     * Since hh runs from 01 to 12, the largest possible value is 1231125959, which stays below
     * Integer.MAX_VALUE. Entries whose created_at gives different digits get different
     * PendingIntents, so their alarms do not replace each other.
     */
    private void setReciver(String requestCode, String time, String title, String notice) {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        Calendar calendar1 = Calendar.getInstance();
        try {
            SimpleDateFormat dfs3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

            SimpleDateFormat dfs2 = new SimpleDateFormat("MMddhhmmss");
            Log.i("schedule", dfs2.format(dfs3.parse(requestCode)));
            int request = Integer.parseInt(dfs2.format(dfs3.parse(requestCode)));
            Intent intent = new Intent(this, ScheduleReceiver.class);
            // ScheduleReceiver gets only the title as an extra.
            intent.putExtra("title", title);
            PendingIntent sender = PendingIntent.getBroadcast(this, request, intent, 0);
            calendar.setTimeZone(TimeZone.getTimeZone("GTM+8"));
            calendar1.setTimeZone(TimeZone.getTimeZone("GTM+8"));
            // The current time is formatted and parsed back so both calendars are truncated to
            // whole seconds before they are subtracted.
            calendar.setTime(dfs.parse(time));
            calendar1.setTime(dfs.parse(dfs.format(new Date())));
            // 返回该时刻所对应的时间距离1970年1月1日0:00相差的毫秒数
            long ago = calendar.getTimeInMillis();
            long system = calendar1.getTimeInMillis();
            // ELAPSED_REALTIME_WAKEUP counts from boot, so the wall-clock distance to the start is
            // added to elapsedRealtime. For a start 90 seconds ahead, s is 90000 and firstTime is
            // elapsedRealtime plus 90000.
            long firstTime = SystemClock.elapsedRealtime();// 获得系统从开机到现在的毫秒数
            long s = (ago - system);
            firstTime += s;
            // 使AlarmManager和PendingIntent生效
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            Log.i("info", firstTime + "");
            // A label not matched below leaves the interval at 0, the same as "仅提醒一次". The daily
            // value is 86400000 ms, and all the products fit in an int before widening.
            long rate = 0;
            if (notice.equals("仅提醒一次")) {
                rate = 0;
            } else if (notice.equals("每天提醒")) {
                rate = 24 * 60 * 60 * 1000;
            } else if (notice.equals("每10分钟提醒")) {
                rate = 10 * 60 * 1000;
            } else if (notice.equals("每小时提醒")) {
                rate = 60 * 60 * 1000;
            }
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, rate, sender);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, "设置重复闹铃成功! ", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contacts screen signals a pick with result code 21 and returns the contact's id
        // under "id" and its name under "player1".
        if (requestCode == 201 && resultCode == 21) {
            id = data.getExtras().getString("id");

            String act = data.getExtras().getString("player1");
            Log.i("123", "act=s" + act);
            StringBuilder stringBuilder = new StringBuilder();
            // The new name goes in front. Starting from an empty field, picking "A" gives "A";
            // picking "B" afterwards gives "B,A".
            if (isFirst) {
                actors = stringBuilder.append(act + actors);
                isFirst = false;
            } else {
                actors = stringBuilder.append(act + "," + actors);
            }

            // A trailing comma, left when actors was empty on a later pick, is cut before display.
            // Setting the text fires the TextWatcher, which rewrites actors from the field.
            if (actors.lastIndexOf(",") == actors.length() - 1) {
                String actorsWithoutCommon = actors.substring(0, actors.length() - 1);
                partner.setText(actorsWithoutCommon);
            } else {
                partner.setText(actors);
            }

        }
    }
}
