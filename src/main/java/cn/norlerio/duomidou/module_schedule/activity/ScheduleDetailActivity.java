/*
 * Shows one schedule row from the local table CUSTOM1008, chosen by the "position" intent extra,
 * and lets the user edit, save or delete it. onCreate wires the views and dialogs and reads the
 * partner settings from CUSTOM1009 on the main thread. It then loads the schedule row on a worker
 * thread and hands it to the handler, which fills the views. Saving writes CUSTOM1008, and
 * CUSTOM1009 when a partner is shown. It then sets or cancels an AlarmManager broadcast to
 * ScheduleReceiver keyed by the row's created_at, posts the same data to the server on a worker
 * thread, and opens ScheduleActivity; deleting takes a similar path.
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
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_im.widget.CustomEditView;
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
import org.json.JSONObject;

/**
 * Acts as the click listener for the time fields, the rate row, the partner row, the title row,
 * the state button and the save button registered in initView; the back and delete views have
 * their own listeners.
 */
public class ScheduleDetailActivity extends Activity implements View.OnClickListener {

    private TextView startTime;
    private TextView endTime, title;
    private TextView partner;
    private CustomEditView contentEditView, titleEt;
    private CustomEditView noticeCount, noticeTotal;
    private TextView noticeRate;
    /**
     * Replaced by the list the handler receives; only its first element is shown.
     */
    private List<ScheduleDetail> datas;
    private ZimiDao dao;
    /**
     * Partner id read from reserve2 of CUSTOM1009; it keys the partner name lookup in
     * initPartnerData, while partnerId follows later picks from the partner screen.
     */
    private String id;
    private TextView delete;
    /**
     * Partner settings from reserve3 to reserve9 of CUSTOM1009, replaced by the partner screen's
     * result and written back as they stand on save.
     */
    private String partnerNoticeCount, noticeState, ntfState, groupState, group, partnerNoticeRate, partnerNoticeTotal;
    /**
     * Built once in initDialog and only shown from onClick.
     */
    private TimePickerView timePickerView1, timePickerView2;
    private AlertDialog optDialog;
    private ArrayAdapter<String> adapter;
    private ScheduleDao scheduleDao;
    /**
     * position is the schedule row id taken from the intent; state holds "正常" (normal) or "停用"
     * (disabled), loaded from reserve8, flipped by the state button and written back on save.
     */
    private String position, state;
    private String partnerId;
    /**
     * Created on the thread that builds the activity, so the list posted by initData's worker
     * thread is applied to the views on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    datas = (List<ScheduleDetail>) msg.obj;
                    // With no matching row every view keeps its layout default and state stays
                    // unset.
                    if (datas.isEmpty()) break;
                    titleEt.setText(datas.get(0).getReserve1());
                    contentEditView.setText(datas.get(0).getReserve2());
                    startTime.setText(datas.get(0).getReserve3());
                    endTime.setText(datas.get(0).getReserve4());
                    noticeRate.setText(datas.get(0).getReserve5());
                    noticeCount.setText(datas.get(0).getReserve6());
                    noticeTotal.setText(datas.get(0).getReserve7());
                    // state sets the button image here and later decides on save whether the alarm
                    // is set or cancelled.
                    state = datas.get(0).getReserve8();
                    if (state.equals("正常")) {
                        chooseBtn.setBackground(getResources().getDrawable(R.drawable.chosed));
                    } else {
                        chooseBtn.setBackground(getResources().getDrawable(R.drawable.choose));
                    }
                    // This runs after initPartnerData, so the name stored in the schedule row
                    // replaces the one found through the partner join.
                    partner.setText(datas.get(0).getReserve9());

                    Log.d("123", "friend=" + datas.get(0).getReserve9());
                    break;
            }
        }
    };
    /**
     * Its background shows the state: the chosed drawable for normal, choose for disabled.
     */
    private Button chooseBtn;
    /**
     * From the "id" extra; it is passed back as "customId" to ScheduleActivity and used as
     * custom_id in the server where clauses.
     */
    private String friendId;
    /**
     * Last created_at found by queryCreate; its text is the source of the alarm request code.
     */
    private String createTime;
    /**
     * Read from the same "position" extra as position; only syncDelete uses it.
     */
    private String scheduleId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);
        Intent intent=getIntent();
        friendId=intent.getStringExtra("id");
        scheduleId=intent.getStringExtra("position");
        datas = new ArrayList<>();
        dao =new ZimiDao(this);
        scheduleDao = ScheduleDao.getInstance();
        position = getIntent().getStringExtra("position");
        findViewById(R.id.img_contacts_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Log.i("position", position + "");
        // initView must run before initPartnerData, which writes into the partner view it looks
        // up.
        initView();
        initDialog();
        initPartnerData();
        // The schedule query runs off the main thread; its result reaches the views only through
        // the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }).start();
    }

    /**
     * Reads the partner link for this schedule from CUSTOM1009, where reserve1 equals position,
     * keeping the last row if several match. It then looks up the partner's display name by
     * joining CUSTOM001 with CUSTOM1002 on that id.
     */
    private void initPartnerData() {
        Cursor cursor1 = dao.query("select * from CUSTOM1009 where reserve1=?", new String[]{position});
        while (cursor1.moveToNext()) {
            id = cursor1.getString(cursor1.getColumnIndex("reserve2"));
            // The stored partner settings, kept when the partner screen is not opened before saving.
            partnerId = id;
            noticeState = cursor1.getString(cursor1.getColumnIndex("reserve3"));
            ntfState = cursor1.getString(cursor1.getColumnIndex("reserve4"));
            groupState = cursor1.getString(cursor1.getColumnIndex("reserve5"));
            group = cursor1.getString(cursor1.getColumnIndex("reserve6"));
            partnerNoticeRate = cursor1.getString(cursor1.getColumnIndex("reserve7"));
            partnerNoticeCount = cursor1.getString(cursor1.getColumnIndex("reserve8"));
            partnerNoticeTotal = cursor1.getString(cursor1.getColumnIndex("reserve9"));
        }
        cursor1.close();

        // With no partner row id is still null, and String.valueOf turns it into the text "null"
        // for the query argument.
        Cursor cursor = dao.query("select * from CUSTOM001,CUSTOM1002 where custom001.id = custom1002.custom_id and custom001.id=?", new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) {
            // Index 3 is the fourth column of the joined row; when several rows match, the last
            // one wins.
            partner.setText(cursor.getString(3));
        }
        cursor.close();

    }


    /**
     * Loads the CUSTOM1008 row whose id equals the "position" extra into ScheduleDetail objects
     * and posts them with what = 1. It runs on the worker thread started in onCreate, so it
     * touches no views directly.
     */
    private void initData() {
        datas = new ArrayList<>();
        String position = getIntent().getStringExtra("position");
        Cursor c = dao.query("select * from CUSTOM1008 where id=?", new String[]{position});
        while (c.moveToNext()) {
            ScheduleDetail scheduleDetail = new ScheduleDetail();
            scheduleDetail.setReserve1(c.getString(c.getColumnIndex("reserve1")));
            scheduleDetail.setReserve2(c.getString(c.getColumnIndex("reserve2")));
            scheduleDetail.setReserve5(c.getString(c.getColumnIndex("reserve5")));
            scheduleDetail.setReserve6(c.getString(c.getColumnIndex("reserve6")));
            scheduleDetail.setReserve7(c.getString(c.getColumnIndex("reserve7")));
            scheduleDetail.setCreated_at(c.getString(c.getColumnIndex("created_at")));
            scheduleDetail.setReserve3(c.getString(c.getColumnIndex("reserve3")));
            scheduleDetail.setReserve4(c.getString(c.getColumnIndex("reserve4")));
            scheduleDetail.setReserve8(c.getString(c.getColumnIndex("reserve8")));
            scheduleDetail.setReserve9(c.getString(c.getColumnIndex("reserve9")));
            datas.add(scheduleDetail);
        }
        c.close();
        // Message.obtain reuses a pooled message; sendMessage queues it on the handler's
        // main-thread looper.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = datas;
        Log.i("leidetail", datas.size() + "");
        handler.sendMessage(message);
    }

    /**
     * Builds the reminder-rate dialog and the two date-time pickers once, before any click can
     * show them.
     */
    private void initDialog() {

        adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.dialog_item_rate);
        // These four labels are the exact texts setReciver compares to pick the repeat interval,
        // so changing a label means changing it in both places.
        adapter.add("仅提醒一次");
        adapter.add("每天提醒");
        adapter.add("每小时提醒");
        adapter.add("每10分钟提醒");
        optDialog = new AlertDialog.Builder(this)
                .setTitle("请选择提醒频率")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Also sets the activity's own window title to the chosen label.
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

        // Both pickers start at the current time and cannot be dismissed by touching outside. They
        // write their result through getTime, whose pattern is the one setReciver parses.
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
     * Formats on a 24-hour clock (HH) with a new formatter per call; setReciver parses with the
     * same pattern, so a picked 14:05:00 reads back as the same instant.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }


    /**
     * Looks up the views, sets the screen title from the "name" extra and registers this activity
     * as the click listener; the delete view gets its own confirm dialog.
     */
    private void initView() {
        delete = (TextView) findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ScheduleDetailActivity.this)
                        .setTitle("选项")
                        .setCancelable(true)
                        .setMessage("是否删除改日程表")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // created_at is recovered by matching title, start and end against
                                // CUSTOM1008; the alarm cancel is skipped only when that lookup
                                // yields null.
                                String created = queryCreate(titleEt.getText().toString(), startTime.getText().toString(), endTime.getText().toString());
                                if (created != null) {
                                    cancelAlarm(created);
                                }
                                // The local delete happens at once; the server delete runs on a
                                // worker thread because syncDelete blocks until its request ends.
                                scheduleDao.delete(position);
                                new Thread(){
                                    @Override
                                    public void run() {
                                        super.run();
                                        syncDelete();
                                    }
                                }.start();
                                // Returns to the schedule list with the same name and customId
                                // this screen was opened with.
                                Intent intent = new Intent();
                                String name1=getIntent().getStringExtra("name");
                                intent.putExtra("name",name1);
                                intent.putExtra("customId", friendId);
                                intent.setClass(ScheduleDetailActivity.this, ScheduleActivity.class);
                                startActivity(intent);

                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();


            }
        });
        title = (TextView) findViewById(R.id.tv_title);
        Bundle bundle = getIntent().getExtras();
        // getExtras is read directly, so the opening intent is expected to carry extras, among
        // them "name".
        String name = bundle.getString("name");
        title.setText(name+"的日程表");

        titleEt = (CustomEditView) findViewById(R.id.titleEt);
        startTime = (TextView) findViewById(R.id.starttime);
        endTime = (TextView) findViewById(R.id.endtime);
        partner = (TextView) findViewById(R.id.partner_name);
        contentEditView = (CustomEditView) findViewById(R.id.content);
        noticeCount = (CustomEditView) findViewById(R.id.notice_count);
        noticeRate = (TextView) findViewById(R.id.notice_rate);
        noticeTotal = (CustomEditView) findViewById(R.id.total_count);
        chooseBtn = (Button) findViewById(R.id.chose_button);

        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        findViewById(R.id.notice_rate_layout).setOnClickListener(this);
        findViewById(R.id.schedule_partner).setOnClickListener(this);
        findViewById(R.id.title_row).setVisibility(View.VISIBLE);
        findViewById(R.id.title_row).setOnClickListener(this);
        findViewById(R.id.btn_ensure).setOnClickListener(this);
        chooseBtn.setOnClickListener(this);
    }

    /**
     * Returns created_at of the last CUSTOM1008 row whose title, start and end match. With no
     * match it returns whatever createTime already held, which is null only if no earlier lookup
     * found a row. It builds its own ZimiDao rather than using the field.
     */
    private String queryCreate(String title, String starttime, String endtime) {
        ZimiDao dao = new ZimiDao(this);
        Cursor c = dao.query("select * from CUSTOM1008 where reserve1=? and reserve3=? and reserve4=?", new String[]{title, starttime, endtime});
        while (c.moveToNext()) {
            Log.i("c", c.getCount() + "");
            createTime = c.getString(c.getColumnIndex("created_at"));

        }
        c.close();
        return createTime;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure:
                // Start and end still showing their placeholder texts "开始时间" (start time) and
                // "结束时间" (end time) means no time was picked; any empty required field stops the
                // save.
                if (contentEditView.getText().toString().equals("") || noticeCount.getText().toString().equals("") || noticeTotal.getText().toString().equals("") || startTime.getText().toString().equals("开始时间") || endTime.getText().toString().equals("结束时间") || titleEt.getText().toString().equals("")) {
                    ToastUtils.showToast(this, "请填写完整");
                } else {
                    ZimiDao dao = new ZimiDao(this);
                    ContentValues values = new ContentValues();
                    // seller_id and custom_id are rewritten on every save.
                    values.put("seller_id", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
                    values.put("custom_id", SysConstant.UserInfo.loginId);


                    values.put("reserve1", titleEt.getText().toString());
                    values.put("reserve2", contentEditView.getText().toString());
                    values.put("reserve3", startTime.getText().toString());
                    values.put("reserve4", endTime.getText().toString());
                    values.put("reserve5", noticeRate.getText().toString());
                    values.put("reserve6", noticeCount.getText().toString());
                    values.put("reserve7", noticeTotal.getText().toString());
                    values.put("reserve8", state);
                    values.put("reserve9", partner.getText().toString());
                    values.put("updated_at", DateUtils.getYearTime2(new Date()));


                    // sqlEscapeString quotes position as an SQL string literal, e.g. 12 becomes
                    // '12', so the id enters the where clause as text.
                    boolean flag = dao.update("custom1008", values, "id=" + DatabaseUtils.sqlEscapeString(position));
                    Log.i("lei", flag + "");

                    if (flag) {

                        // created_at is looked up from the values just saved. It keys the alarm,
                        // so that setting and cancelling use the same request code.
                        createTime = queryCreate(titleEt.getText().toString(), startTime.getText().toString(), endTime.getText().toString());
                        // Only the exact text "停用" cancels; any other state schedules from the
                        // start time and rate.
                        if (state.equals("停用")) {

                            cancelAlarm(createTime);
                        } else {

                            setReciver(createTime, startTime.getText().toString(), titleEt.getText().toString(), noticeRate.getText().toString());
                        }

                        // The partner table is written only when a partner name is shown. The
                        // values are those loaded in initPartnerData or replaced by
                        // onActivityResult.
                        if (!TextUtils.isEmpty(partner.getText().toString())) {
                            ContentValues values1 = new ContentValues();
                            values1.put("reserve1", position);
                            values1.put("reserve2", partnerId);
                            values1.put("reserve3", noticeState);
                            values1.put("reserve4", ntfState);
                            values1.put("reserve5", groupState);
                            values1.put("reserve6", group);

                            values1.put("reserve7", partnerNoticeRate);
                            values1.put("reserve8", partnerNoticeCount);
                            values1.put("reserve9", partnerNoticeTotal);
                            values1.put("updated_at", DateUtils.getYearTime2(new Date()));
                            dao.update("custom1009", values1, "reserve1=" + DatabaseUtils.sqlEscapeString(position));

                            // The success toast shows only on this branch, so a save with no
                            // partner name gives no toast.
                            if (flag) {
                                ToastUtils.showToast(this, "更新成功");
                            }
                        }
                        // syncUpdate uses a blocking client, so it gets its own thread; it reads
                        // the current view values, not the ContentValues above.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                syncUpdate();
                            }
                        }).start();
                        Intent intent = new Intent();
                        String name=getIntent().getStringExtra("name");
                        intent.putExtra("name",name);
                        intent.putExtra("customId", friendId);
                        intent.setClass(this, ScheduleActivity.class);
                        startActivity(intent);

                    } else {
                        ToastUtils.showToast(this, "更新失败");
                    }
                }
                break;
            case R.id.notice_rate_layout:
                optDialog.show();
                break;
            case R.id.starttime:
                timePickerView1.show();
                break;
            case R.id.chose_button:
                // Toggles between the two state texts; any value other than "正常" becomes "正常".
                if (state.equals("正常")) {
                    chooseBtn.setBackground(getResources().getDrawable(R.drawable.choose));
                    state = "停用";
                } else {
                    chooseBtn.setBackground(getResources().getDrawable(R.drawable.chosed));
                    state = "正常";
                }

                break;
            case R.id.endtime:
                timePickerView2.show();
                break;
            case R.id.schedule_partner:
                // Request code 140 pairs with result code 160 in onActivityResult.
                startActivityForResult(new Intent(this, PartnerDetailActivity.class).putExtra("position", position)
                        .putExtra("partnerName", partner.getText().toString()), 140);
                break;
            case R.id.title_row:
                // Request 150; onActivityResult acts on result code 150 whatever the request code.
                startActivityForResult(new Intent(this, UpdateTitleActivity.class), 150);
                break;
        }
    }

    /**
     * Cancels the alarm set by setReciver: the intent names the same receiver and the request code
     * is derived the same way. PendingIntent matching ignores extras, so the title extra is not
     * needed here. The argument holds a created_at text, and a parse failure is only logged,
     * leaving any alarm in place.
     */
    private void cancelAlarm(String position) {
        Intent intent = new Intent(this, ScheduleReceiver.class);
        SimpleDateFormat dfs3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat dfs2 = new SimpleDateFormat("MMddhhmmss");
        try {
            Log.i("schedule", dfs2.format(dfs3.parse(position)) + "");
            // MMddhhmmss yields a ten-digit number of month, day, 12-hour hour, minute and second;
            // the largest, 1231125959, still fits in an int.
            int request = Integer.parseInt(dfs2.format(dfs3.parse(position)));
            PendingIntent sender = PendingIntent.getBroadcast(this, request, intent, 0);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.cancel(sender);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules a repeating ELAPSED_REALTIME_WAKEUP broadcast to ScheduleReceiver carrying the
     * title, first due at the start time and repeating at the chosen rate. FLAG_UPDATE_CURRENT
     * with the same created_at request code makes a later call replace the earlier alarm for that
     * row.
     */
    private void setReciver(String createTime, String time, String title, String notice) {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar cldNow = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        try {
            SimpleDateFormat dfs3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            SimpleDateFormat dfs2 = new SimpleDateFormat("MMddhhmmss");
            Log.i("schedule", dfs2.format(dfs3.parse(createTime)) + "");
            int request = Integer.parseInt(dfs2.format(dfs3.parse(createTime)));
            Intent intent = new Intent(this, ScheduleReceiver.class);
            intent.putExtra("title", title);

            PendingIntent sender = PendingIntent.getBroadcast(this, request, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            cal.setTimeZone(TimeZone.getTimeZone("GTM+8"));
            cldNow.setTimeZone(TimeZone.getTimeZone("GTM+8"));
            cal.setTime(dfs.parse(time));
            // Now is formatted and reparsed so it loses its milliseconds, matching the
            // whole-second start time.
            cldNow.setTime(dfs.parse(dfs.format(new Date())));
            long selectedMillis = cal.getTimeInMillis();
            long nowMillis = cldNow.getTimeInMillis();

            // first trigger: now (elapsed realtime) plus the distance to the chosen start time
            long triggerTime = SystemClock.elapsedRealtime();
            // Example: a start time 90 minutes ahead gives tis = 5,400,000 ms added to
            // elapsedRealtime; a start already past gives a negative offset and a trigger time
            // behind the clock.
            long tis = selectedMillis - nowMillis;
            triggerTime = triggerTime + tis;
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            Log.i("info", triggerTime + "");
            // Intervals are 86,400,000 ms for daily, 3,600,000 for hourly and 600,000 for every 10
            // minutes; "仅提醒一次" (once only) and any other label leave 0.
            long interval = 0;
            if (notice.equals("仅提醒一次")) {

                interval = 0;

            } else if (notice.equals("每天提醒")) {
                interval = 1000 * 60 * 60 * 24;
            } else if (notice.equals("每10分钟提醒")) {

                interval = 1000 * 60 * 10;
            } else if (notice.equals("每小时提醒")) {

                interval = 1000 * 60 * 60;
            }
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, interval, sender);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Toast.makeText(this, "设置重复闹钟成功! ",
                1).show();

    }


    /**
     * Takes the partner screen's settings (request 140, result 160) into the fields onClick saves,
     * or the title screen's title, start and end (result 150).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 140 && resultCode == 160) {
            partner.setText(data.getStringExtra("partner"));
            // A missing "id" extra keeps the current partnerId.
            partnerId = data.getExtras().getString("id", partnerId);
            Log.i("info", id + "");
            partnerNoticeCount = data.getExtras().getString("noticeCount");
            noticeState = data.getExtras().getString("noticeState");
            ntfState = data.getExtras().getString("ntfState");
            groupState = data.getExtras().getString("groupState");
            // group is replaced only when the group flag is "是" (yes); otherwise the previous
            // group stays and is saved with the rest.
            if (groupState.equals("是")) {
                group = data.getExtras().getString("group");
            }
            partnerNoticeRate = data.getExtras().getString("noticeRate");
            partnerNoticeTotal = data.getExtras().getString("noticeTotal");
        } else if (resultCode == 150) {
            titleEt.setText(data.getStringExtra("title"));
            startTime.setText(data.getStringExtra("starttime"));
            endTime.setText(data.getStringExtra("endtime"));
        }
    }

    /**
     * Posts the screen's current values as an update of custom1008, matched on id, custom_id and
     * seller_id, with the user id and tokens from App. SyncHttpClient runs the request on the
     * calling thread, so callers start a thread for it. With no network nothing is sent and the
     * change stays local only; a failure response is ignored.
     */
    private void syncUpdate() {
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());
        params.put("app_action", "update");
        params.put("app_table", "custom1008");
        params.put("app_where[id]", position);
        params.put("app_where[custom_id]", friendId);
        params.put("app_where[seller_id]",DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);

        params.put("app_data[reserve1]", titleEt.getText().toString());
        params.put("app_data[reserve2]", contentEditView.getText().toString());
        params.put("app_data[reserve3]", startTime.getText().toString());
        params.put("app_data[reserve4]", endTime.getText().toString());
        params.put("app_data[reserve5]", noticeRate.getText().toString());
        params.put("app_data[reserve6]", noticeCount.getText().toString());
        params.put("app_data[reserve7]", noticeTotal.getText().toString());
        params.put("app_data[reserve8]", state);
        params.put("app_data[reserve9]", partner.getText().toString());
        params.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));
        if (NetWorkUtils.isNetWorkAvalible(this)) {
            client.post("http://crm.example/app_global_new/app_edit", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.i("info", "日程更新1008=" + response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);

                }
            });
        }

    }
    /**
     * Posts a delete of the custom1008 row matched by seller_id, custom_id and scheduleId, under
     * the same network check and response handling as syncUpdate.
     */
    private void syncDelete() {
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());
        params.put("app_action", "delete");
        params.put("app_table", "custom1008");
        params.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params.put("app_where[custom_id]", friendId);

        params.put("app_where[id]",scheduleId);
        if (NetWorkUtils.isNetWorkAvalible(this)) {
            client.post("http://crm.example/app_global_new/app_delete", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.i("info", "日程删除1008=" + response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);

                }
            });
        }

    }
}
