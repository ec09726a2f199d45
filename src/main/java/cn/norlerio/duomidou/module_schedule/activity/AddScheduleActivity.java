/*
 * Lets the user compose a schedule entry and saves it locally, on the server and as an alarm.
 * Widgets collect a title, content, start and end times from two pickers, a reminder frequency
 * from a dialog, an on/off state and an optional partner returned by PartnerActivity. On confirm,
 * onClick inserts a custom1008 row, starts syncInsert on a background thread, reads the row's
 * created_at back through queryCreate, and hands it to setReciver to schedule a ScheduleReceiver
 * alarm. It may then write a custom1009 partner link before returning to ScheduleActivity. Partner
 * values filled in by onActivityResult wait in fields until that confirm.
 */
package cn.norlerio.duomidou.module_schedule.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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
import cn.norlerio.duomidou.module_schedule.receiver.ScheduleReceiver;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;
import cn.norlerio.framework.utils.NetWorkUtils;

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
import org.json.JSONObject;

public class AddScheduleActivity extends Activity implements View.OnClickListener {

    private TextView startTime, endTime;
    private TextView noticeRate;

    private ArrayAdapter<String> adapter;
    private Button chooseBtn;
    /**
     * Toggled by chose_button between "正常" and "停用"; it is saved as reserve8, sent to the server,
     * and only "正常" leads to setReciver scheduling an alarm.
     */
    private String state = "正常";

    private TimePickerView timePickerView1;
    private TimePickerView timePickerView2;
    private CustomDao customDao;
    private EditText titleEt;
    private EditText contentEditView;
    private EditText noticeCount, noticeTotal;

    private AlertDialog optDialog;
    /**
     * Holds the last created_at found by queryCreate, and is reused as it is if a later query
     * matches nothing.
     */
    private String createTime;

    private TextView partner;
    /**
     * Partner reminder settings copied from PartnerActivity's result and written into the
     * custom1009 link row; they stay null until a partner is picked, and group is assigned only
     * when groupState is "是".
     */
    private String partnerNoticeCount, partnerNoticeTotal, partnerNoticeRate, noticeState, groupState,
            group, ntfState;
    /**
     * Partner id from PartnerActivity, stored as reserve2 of the custom1009 link row.
     */
    private String id;
    /**
     * A fresh GUID on each confirm; the background sync and the custom1009 row both read it after
     * onClick sets it.
     */
    private String scheduleId;
    /**
     * The intent's id extra, sent to the server as custom_id and passed back to ScheduleActivity
     * as customId, while the local row uses the login id instead.
     */
    private String friendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addschedule);
        friendId = getIntent().getStringExtra("id");
        customDao = CustomDao.getInstance(this);
        initView();
        initDialog();

    }

    private void initDialog() {


        // Item order must match the switch below, and the label strings must match the ones
        // setReciver compares, or the chosen frequency maps to no repeat interval.
        adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.dialog_item_rate);
        adapter.add("仅提醒一次");
        adapter.add("每天提醒");
        adapter.add("每小时提醒");
        adapter.add("每10分钟提醒");

        //提醒频率
        optDialog = new AlertDialog.Builder(this).setTitle("请选择提醒频率")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        AddScheduleActivity.this.setTitle(adapter.getItem(which));

                        // which is the adapter position, 0 to 3 in the order the labels were
                        // added.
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

        // Both pickers start at the current time and write the choice through getTime as
        // yyyy-MM-dd HH:mm:ss.
        timePickerView1 = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView1.setTime(new Date());
        //循环滚动
        timePickerView1.setCyclic(false);

        //点击外部不消失
        timePickerView1.setCancelable(false);

        //时间选择后回调
        timePickerView1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                startTime.setText(getTime(date));


            }

        });


        timePickerView2 = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView2.setTime(new Date());
        //循环滚动
        timePickerView2.setCyclic(false);
        //点击外部不消失
        timePickerView2.setCancelable(false);
        //时间选择后回调
        timePickerView2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                endTime.setText(getTime(date));
            }
        });
    }


    /**
     * setReciver parses the start label with this same 24-hour pattern, so changing it here breaks
     * alarm scheduling.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }


    private void initView() {
        titleEt = (EditText) findViewById(R.id.titleEt);

        startTime = (TextView) findViewById(R.id.starttime);
        endTime = (TextView) findViewById(R.id.endtime);

        contentEditView = (EditText) findViewById(R.id.content);
        noticeCount = (EditText) findViewById(R.id.notice_count);

        noticeRate = (TextView) findViewById(R.id.notice_rate);
        noticeTotal = (EditText) findViewById(R.id.total_count);
        chooseBtn = (Button) findViewById(R.id.chose_button);
        partner = (TextView) findViewById(R.id.partner_name);
        // The partner label starts with the intent's name extra, so it is already non-empty before
        // any partner is picked.
        String friend = getIntent().getStringExtra("name");
        partner.setText(friend);

        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        findViewById(R.id.notice_rate_layout).setOnClickListener(this);
        findViewById(R.id.schedule_partner).setOnClickListener(this);
        // Makes the title row visible and clickable; tapping it opens TitleActivity, whose result
        // fills the title and both times.
        findViewById(R.id.title_row).setVisibility(View.VISIBLE);
        findViewById(R.id.title_row).setOnClickListener(this);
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
     * Looks up custom1008 rows with the same title, start and end. The loop leaves createTime at
     * the last matching row's created_at, and if nothing matches, the field keeps its earlier
     * value (null on first use). Example: when two saved entries share a title and times, both
     * match, and the one the cursor yields last wins.
     */
    private String queryCreate(String title, String starttime, String endtime) {
        ZimiDao zimiDao = new ZimiDao(this);
        Cursor cursor = zimiDao.query("select * from CUSTOM1008 where reserve1=? and " +
                "reserve3=? and reserve4=?", new String[]{title, starttime, endtime});
        while (cursor.moveToNext()) {
            Log.i("c", cursor.getCount() + "");
            createTime = cursor.getString(cursor.getColumnIndex("created_at"));
        }
        cursor.close();
        return createTime;
    }

    /**
     * Handles every click wired in initView except the back arrow, which has its own listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure:

                // Confirm requires non-empty content and title, and both time labels must differ
                // from their exact placeholder strings; any other label text passes, even text
                // that cannot be parsed.
                if (!contentEditView.getText().toString().equals("") &&
                        !startTime.getText().toString().equals("点击设置开始时间> > >")&&
                        !endTime.getText().toString().equals("点击设置结束时间> > >")&&
                        !titleEt.getText().toString().equals("")) {

                    CustomEntity customEntity = new CustomEntity();

                    scheduleId = CommonUtils.getGUID();

                    customEntity.setId(scheduleId);
                    // The local row's custom_id is the logged-in user, while the server copy in
                    // syncInsert uses friendId.
                    customEntity.setCustom_id(SysConstant.UserInfo.loginId);
                    customEntity.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
                    customEntity.setReserve1(titleEt.getText().toString());
                    customEntity.setReserve2(contentEditView.getText().toString());
                    customEntity.setReserve3(startTime.getText().toString());
                    customEntity.setReserve4(endTime.getText().toString());
                    customEntity.setReserve5(noticeRate.getText().toString());
                    customEntity.setReserve6(noticeCount.getText().toString());
                    customEntity.setReserve7(noticeTotal.getText().toString());
                    customEntity.setReserve8(state);

                    String friend = getIntent().getStringExtra("name");

                    customEntity.setReserve9(friend);

                    // setReciver later parses these stamps with yyyy-MM-dd hh:mm:ss; output in
                    // another shape makes parse throw, and no alarm is set.
                    customEntity.setCreated_at(DateUtils.getYearTime2(new Date()));
                    customEntity.setUpdated_at(DateUtils.getYearTime2(new Date()));
                    long i = customDao.addCustomModel("custom1008", customEntity);
                    // The server post runs on its own thread because SyncHttpClient blocks the
                    // calling thread. It starts whatever the local insert returned, and it reads
                    // the widgets at the moment it runs.
                    final Thread sync = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            syncInsert();
                        }
                    });
                    sync.start();

                    new ZimiDao(this);

                    if (i != -1) {

                        //闹铃广播
                        createTime = queryCreate(titleEt.getText().toString(), startTime.getText().toString(), endTime.getText().toString());

                        /*设置闹铃成功后在跳转页面*/
                        if (state.equals("正常")) {

                            setReciver(createTime, startTime.getText().toString(),
                                    titleEt.getText().toString(), noticeRate.getText().toString());
                        }


                        // Because the partner label is preset, this branch runs whenever the name
                        // extra is non-empty, and the partner fields are null unless
                        // PartnerActivity returned. The link row ties scheduleId (reserve1) to the
                        // partner id (reserve2).
                        if (!CommonUtils.isEmpty(partner.getText().toString())) {

                            ContentValues values = new ContentValues();
                            values.put("seller_id", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
                            values.put("custom_id", SysConstant.UserInfo.loginId);
                            values.put("reserve1", scheduleId);
                            values.put("reserve2", id);
                            values.put("reserve3", noticeState);
                            values.put("reserve4", ntfState);
                            values.put("reserve5", groupState);
                            values.put("reserve6", group);
                            values.put("reserve7", partnerNoticeRate);
                            values.put("reserve8", partnerNoticeCount);
                            values.put("reserve9", partnerNoticeTotal);
                            values.put("created_at", DateUtils.getYearTime2(new Date()));
                            values.put("updated_at", DateUtils.getYearTime2(new Date()));
                            new ZimiDao(this).insert("custom1009", values);

                            String name = getIntent().getExtras().getString("name");

                            Intent intent = new Intent(AddScheduleActivity.this, ScheduleActivity.class);
                            intent.putExtra("name", name);
                            intent.putExtra("customId", friendId);
                            // CLEAR_TOP brings back an existing ScheduleActivity in the task and
                            // removes the activities above it, this one included.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {

                            String name = getIntent().getExtras().getString("name");
                            Intent intent = new Intent(AddScheduleActivity.this, ScheduleActivity.class);
                            intent.putExtra("name", name);
                            intent.putExtra("customId", friendId);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } else {
                        CommonUtils.showToast(this, "添加失败");
                    }
                } else {
                    CommonUtils.showToast(this, "请填写完整");
                }
                break;
            case R.id.starttime:
                timePickerView1.show();
                break;
            case R.id.chose_button:
                // Each tap flips state and swaps the button drawable; the flag is read only on
                // confirm.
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
            case R.id.endtime:
                timePickerView2.show();
                break;
            case R.id.schedule_partner:
                // Request code 200; onActivityResult accepts the answer only with result code 201.
                startActivityForResult(new Intent(this, PartnerActivity.class), 200);
                break;
            case R.id.title_row:
                // Request code 140; onActivityResult matches this answer by result code 140
                // instead.
                startActivityForResult(new Intent(this, TitleActivity.class), 140);
                break;
            default:
                break;
        }
    }

    /**
     * 设置闹铃
     */
    private void setReciver(String createTime, String time, String title, String notice) {
        // f reads the start label with a 24-hour pattern, while sf and sf2 below turn createTime
        // into the request code.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar c = Calendar.getInstance();
        Calendar cd = Calendar.getInstance();

        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            SimpleDateFormat sf2 = new SimpleDateFormat("MMddhhmmss");
            Log.i("schedule", sf2.format(sf.parse(createTime)));
            /*将创建时间作为识别码*/
            int requestCode = Integer.parseInt(sf2.format(sf.parse(createTime)));
            Intent intent = new Intent(this, ScheduleReceiver.class);
            intent.putExtra("title", title);
            // With flags 0, an existing matching PendingIntent is returned unchanged, so its title
            // extra stays the one first stored.
            PendingIntent sender = PendingIntent.getBroadcast(this, requestCode,
                    intent, 0);

            c.setTimeZone(TimeZone.getTimeZone("GTM+8"));
            cd.setTimeZone(TimeZone.getTimeZone("GTM+8"));

            c.setTime(f.parse(time));

            // Now is formatted and parsed back to drop milliseconds, so both instants have
            // whole-second precision.
            cd.setTime(f.parse(f.format(new Date())));

            long timeDate = c.getTimeInMillis();

            long currentDate = cd.getTimeInMillis();

            // Converts the wall-clock gap into the elapsed-realtime base the alarm uses. Example:
            // a start 90 seconds ahead gives elapsedRealtime() + 90000, and a start already past
            // gives a trigger in the past, which fires at once.
            long timeF = SystemClock.elapsedRealtime() + (timeDate - currentDate);

            long cycle = 0;
            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            Log.i("info", timeF + "");
            // A label that is none of the four, such as an untouched noticeRate, leaves cycle at
            // 0.
            if (notice.equals("仅提醒一次")) {

                cycle = 0;
            } else if (notice.equals("每天提醒")) {

                cycle = AlarmManager.INTERVAL_DAY;
            } else if (notice.equals("每10分钟提醒")) {

                cycle = 10 * 60 * 1000L;
            } else if (notice.equals("每小时提醒")) {

                cycle = AlarmManager.INTERVAL_HOUR;
            }

            //闹铃重复
            alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    timeF, cycle, sender);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, "设置重复闹铃成功! ", Toast.LENGTH_LONG).show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Partner result: each extra is read from the returned intent. group is updated only when
        // groupState equals "是", so otherwise a previous partner's group remains.
        if (requestCode == 200 && resultCode == 201) {

            partner.setText(data.getExtras().getString("partner"));
            id = data.getExtras().getString("id");
            Log.i("info", id + "");
            partnerNoticeCount = data.getExtras().getString("noticeCount");
            noticeState = data.getExtras().getString("noticeState");

            ntfState = data.getExtras().getString("ntfState");

            groupState = data.getExtras().getString("groupState");

            if (groupState.equals("是")) {

                group = data.getExtras().getString("group");
            }
            partnerNoticeRate = data.getExtras().getString("noticeRate");
            partnerNoticeTotal = data.getExtras().getString("noticeTotal");
        } else if (resultCode == 140) {
            titleEt.setText(data.getStringExtra("title"));
            startTime.setText(data.getStringExtra("starttime"));
            endTime.setText(data.getStringExtra("endtime"));
        }
    }

    /**
     * Sends the fields of the local row, without reserve9 and with friendId as custom_id, plus the
     * session credentials from App, and posts them once. With no network nothing is sent and
     * nothing retries. created_at is taken anew, so it can differ from the local stamp, and the
     * response is only logged.
     */
    private void syncInsert() {
        SyncHttpClient client = new SyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());

        params.put("app_action", "insert");
        params.put("app_table", "custom1008");
        params.put("app_data[id]", scheduleId);
        params.put("app_data[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params.put("app_data[custom_id]", friendId);
        params.put("app_data[reserve1]", titleEt.getText().toString());
        params.put("app_data[reserve2]", contentEditView.getText().toString());
        params.put("app_data[reserve3]", startTime.getText().toString());
        params.put("app_data[reserve4]", endTime.getText().toString());
        params.put("app_data[reserve5]", noticeRate.getText().toString());
        params.put("app_data[reserve6]", noticeCount.getText().toString());
        params.put("app_data[reserve7]", noticeTotal.getText().toString());
        params.put("app_data[reserve8]", state);
        params.put("app_data[created_at]", DateUtils.getYearTime2(new Date()));
        params.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));

        if (NetWorkUtils.isNetWorkAvalible(this)) {
            client.post("https://crm.app.example/app_global_new/app_insert", params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.i("info", "日程插入1008=" + response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        }
    }
}
