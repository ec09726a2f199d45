/*
 * Edits one row of the local CUSTOM1005 table, chosen by the "position" extra, and mirrors the
 * change to a server and to an alarm. onCreate wires the views, the frequency dialog and the time
 * picker. A worker thread then reads the row and hands it to a main-thread Handler that fills the
 * form. Saving writes the row through CustomDao, then looks up the row's created_at by the new
 * title and start time and uses it to set or cancel a MemoryReceiver alarm. It then posts the same
 * fields to the server on another thread and returns to MemoryForMyActivity. Deleting cancels the
 * alarm the same way before removing the row.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import cn.norlerio.duomidou.module_memory.dao.MemoryDao;
import cn.norlerio.duomidou.module_memory.entity.Memory;
import cn.norlerio.duomidou.module_memory.receiver.MemoryReceiver;
import cn.norlerio.duomidou.module_reminder.activity.RemindersContactsActivity;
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

public class UserMemoryDetailActivity extends Activity implements View.OnClickListener {

    private TextView delete;
    private TextView startTime;
    private TextView noticeRate;
    private TextView title;
    private TextView add;
    private EditText contentEditView;
    private EditText participant;
    private EditText keyword;

    private EditText titleEt;
    /**
     * Row id from the "position" extra; it keys the local query, the local update and delete, and
     * the server's app_where[id].
     */
    private String memoryId;
    private CustomDao customDao;
    private Handler handler;
    private TimePickerView timePickerView1;
    private ZimiDao dao;
    private MemoryDao memoryDao;
    private List<Memory> datas;
    /**
     * Holds the last created_at found by queryCreate and is kept between calls, so a later lookup
     * that matches nothing returns the earlier value.
     */
    private String createdAt;
    private ArrayAdapter<String> adapter;

    private AlertDialog optDialog;
    private Button chooseBtn;
    /**
     * Reminder switch text: "提醒" when on, "不提醒" when off, loaded from reserve3 and flipped by
     * chose_button. It stays null until one of those happens, and saving passes it on unchanged.
     */
    private String state;
    private RelativeLayout participant_ly;
    /**
     * Participant list, built newest first by onActivityResult and reset by the participant
     * watcher whenever the field's text changes.
     */
    private StringBuilder actors = new StringBuilder("");
    /**
     * True while no contact has been appended since the field was last emptied; it decides whether
     * a comma goes before the names already listed.
     */
    private boolean isFirst = true;
    /**
     * From the "id" extra; sent as the server filter app_where[custom_id] and passed back to
     * MemoryForMyActivity.
     */
    private String friendId;
    /**
     * Code the server callback sends so the handler shows the success toast; the handler's case 2
     * matches it by value.
     */
    public final int UPDATA_OK = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memorydetail);
        datas = new ArrayList<Memory>();
        dao = new ZimiDao(this);
        friendId = getIntent().getStringExtra("id");
        memoryDao = MemoryDao.getInstance();
        customDao = CustomDao.getInstance(this);
        memoryId = getIntent().getStringExtra("position");
        findViewById(R.id.img_contacts_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Log.i("position", "" + memoryId);
        initView();
        initDialog();
        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so messages from the worker threads touch views on the UI thread. It must exist
        // before the thread below starts, because initData sends to it.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // The message with what 1 fills the form from the row for this id (none: left
                // blank). state may be null, so the toggle button and saving compare it null-safely.
                switch (msg.what) {
                    case 1:
                        datas = (List<Memory>) msg.obj;
                        if (datas.isEmpty()) break;
                        titleEt.setText(datas.get(0).getReserve1());
                        contentEditView.setText(datas.get(0).getReserve6());
                        startTime.setText(datas.get(0).getReserve2());
                        noticeRate.setText(datas.get(0).getReserve7());
                        participant.setText(datas.get(0).getReserve4());
                        keyword.setText(datas.get(0).getReserve8());
                        state = datas.get(0).getReserve3();
                        if ("提醒".equals(state)) {
                            chooseBtn.setBackground(getResources().getDrawable(R.drawable.chosed));
                        } else {
                            chooseBtn.setBackground(getResources().getDrawable(R.drawable.choose));
                        }

                        break;

                    case 2:
                        Toast.makeText(UserMemoryDetailActivity.this, "更新成功", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
        };
        // The database read runs off the UI thread, and its result comes back as message 1.
        new Thread(new Runnable() {

            @Override
            public void run() {
                initData();
            }
        }).start();
    }


    /**
     * Sends the form's current values to the app_edit endpoint as an update of the row matched by
     * id, custom_id and seller_id. SyncHttpClient blocks the calling thread and runs the response
     * handler on it, so success reaches the UI only through the UPDATA_OK message. Without network
     * nothing is sent and nothing is shown.
     */
    private void update() {
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());		// 用户id
        params.put("token", App.getToken()); 			// token
        params.put("e_token", App.getE_Token()); 		// e_token
        params.put("app_action", "update");				// 动作
        params.put("app_table", "custom1005");					// 模板名称
        // 筛选条件...
        params.put("app_where[id]", memoryId);
        params.put("app_where[custom_id]", friendId);
        params.put("app_where[seller_id]", DBConstant.USER_SELLER_ID);

        params.put("app_data[reserve1]", titleEt.getText().toString());
        params.put("app_data[reserve2]", startTime.getText().toString());
        params.put("app_data[reserve3]", state);
        params.put("app_data[reserve4]", participant.getText().toString());
        params.put("app_data[reserve6]", contentEditView.getText().toString());
        params.put("app_data[reserve7]", noticeRate.getText().toString());
        params.put("app_data[reserve8]", keyword.getText().toString());

        // This timestamp is taken when the request is built, apart from the one written locally,
        // so the two can differ by the delay before this thread runs.
        params.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));

        if (NetWorkUtils.isNetWorkAvalible(this)) {
            client.post("https://crm.example/app_global_new/app_edit", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("lei", "" + response);
                    try {
                        // Success needs both code "200" and datas.msg "ok". Any other reply, a
                        // missing key (JSONException) or the failure callback shows nothing to the
                        // user.
                        if (response.getString("code").equals("200")) {
                            if (response.getJSONObject("datas").getString("msg").equals("ok")) {
                                Message message = Message.obtain();
                                message.what = UPDATA_OK;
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
     * Looks up the created_at of the row with this title and start time, which is the key behind
     * the alarm's request code. With several matches the last one wins. With no match the method
     * returns whatever createdAt held before, which is null on first use.
     */
    private String queryCreate(String title, String time) {
        ZimiDao zimiDao = new ZimiDao(this);
        Cursor cursor = zimiDao.query("select * from CUSTOM1005 where reserve1=? and reserve2=?", new String[]{title, time});
        while (cursor.moveToNext()) {
            Log.i("c", "" + cursor.getCount());
            createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
        }
        cursor.close();
        return createdAt;
    }

    /**
     * Runs on the worker thread from onCreate. It copies reserve1–4 and reserve6–8 of the row
     * whose id equals memoryId into Memory objects and posts the list as message 1, even when it
     * is empty.
     */
    private void initData() {
        datas = new ArrayList<Memory>();
        // String.valueOf turns a null memoryId into the text "null", so the bind argument is never
        // null.
        Cursor cursor = dao.query("select * from CUSTOM1005 where id=?", new String[]{String.valueOf(memoryId)});
        Log.i("info", "" + cursor.getCount());
        while (cursor.moveToNext()) {
            Memory memory = new Memory();
            memory.setReserve1(cursor.getString(cursor.getColumnIndex("reserve1")));
            memory.setReserve2(cursor.getString(cursor.getColumnIndex("reserve2")));
            memory.setReserve3(cursor.getString(cursor.getColumnIndex("reserve3")));
            memory.setReserve6(cursor.getString(cursor.getColumnIndex("reserve6")));
            memory.setReserve7(cursor.getString(cursor.getColumnIndex("reserve7")));
            memory.setReserve4(cursor.getString(cursor.getColumnIndex("reserve4")));
            memory.setReserve8(cursor.getString(cursor.getColumnIndex("reserve8")));
            datas.add(memory);
        }
        cursor.close();
        Message message = Message.obtain();
        message.what = 1;
        message.obj = datas;
        Log.i("leidetail", "" + datas.size());
        handler.sendMessage(message);
    }

    /**
     * Builds the frequency dialog and the date-time picker once, so later clicks only show them.
     * The four labels here are the exact strings setReciver maps to repeat intervals, so both
     * lists have to change together.
     */
    private void initDialog() {
        adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dialog_item_rate);
        adapter.add("每天提醒");
        adapter.add("每半天提醒");
        adapter.add("每小时提醒");
        adapter.add("仅提醒一次");

        optDialog = new AlertDialog.Builder(this).setTitle("请选择提醒频率").setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This is Activity.setTitle, which changes the window title, not the tv_title
                // view.
                setTitle(adapter.getItem(which));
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
        // The picker starts at the current time. Its chosen Date is written through getTime in the
        // same yyyy-MM-dd HH:mm:ss pattern that setReciver parses.
        timePickerView1 = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView1.setTime(new Date());
        timePickerView1.setCyclic(false);
        timePickerView1.setCancelable(false);
        // 监听选择点击事件及返回结果
        timePickerView1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                startTime.setText(getTime(date));
            }
        });
    }

    /**
     * Uses a 24-hour clock; for example, half past two in the afternoon becomes 14:30:00.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }


    // 初始化界面控件
    private void initView() {
        delete = (TextView) findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(UserMemoryDetailActivity.this).setTitle("选项").setCancelable(true).setMessage("是否删除改日程表").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The alarm key is looked up from the title and start time now on screen,
                        // so unsaved edits change which row is found. The row itself is then
                        // deleted by memoryId.
                        String created = queryCreate(titleEt.getText().toString(), startTime.getText().toString());
                        // Null means no row matched and no earlier lookup ran, so there is no
                        // request code to rebuild and the cancel is skipped.
                        if (created != null) {
                            cancelAlarm(created);
                        }
                        memoryDao.delete(memoryId);
                        finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
        keyword = (EditText) findViewById(R.id.keyword);
        title = (TextView) findViewById(R.id.tv_title);
        // getExtras is not null-checked, so this screen has to be started with extras. The name
        // fills the heading as "<name>的纪念日".
        String name = getIntent().getExtras().getString("name");
        add = (TextView) findViewById(R.id.add);
        title.setText(name + "的纪念日");
        // 设置日程标题
        titleEt = (EditText) findViewById(R.id.titleEt);
        participant_ly = (RelativeLayout) findViewById(R.id.participant_ly);
        participant = (EditText) findViewById(R.id.participant);
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserMemoryDetailActivity.this, RemindersContactsActivity.class);
                // onActivityResult acts only on this request code 2 together with result code 21.
                startActivityForResult(intent, 2);
            }
        });
        participant.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps actors equal to the field text once the text has two or more characters.
                // Shorter text, including a single-character picked name, empties actors and sets
                // isFirst again. The setText calls in onActivityResult and in the load message
                // also pass through here.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ensure:
                // Content, start time and title must be non-empty; keyword, participants and
                // frequency may be left empty.
                if (contentEditView.getText().toString().equals("") || startTime.getText().toString().equals("") || titleEt.getText().toString().equals("")) {
                    ToastUtils.showToast(this, "请填写完整");
                } else {
                    // The stored entity is fetched first so that fields this form does not edit
                    // keep their values when it is written back. custom_id is overwritten with the
                    // login id.
                    CustomEntity entity = customDao.getCustomModelById("custom1005", memoryId);
                    entity.setId(memoryId);
                    entity.setCustom_id(SysConstant.UserInfo.loginId);
                    entity.setReserve1(titleEt.getText().toString());
                    entity.setReserve2(startTime.getText().toString());
                    entity.setReserve3(state);
                    entity.setReserve4(participant.getText().toString());
                    entity.setReserve6(contentEditView.getText().toString());
                    entity.setReserve7(noticeRate.getText().toString());
                    entity.setReserve8(keyword.getText().toString());
                    entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
                    Boolean flag = customDao.updateCustomModelById("custom1005", entity);
                    if (flag) {
                        ToastUtils.showToast(this, "更新成功");
                        // The lookup runs after the update so that it matches the new title and
                        // start time; its created_at becomes the alarm request code.
                        String create = queryCreate(titleEt.getText().toString(), startTime.getText().toString());
                        // Only the exact text "不提醒" cancels; any other state, null included, goes
                        // to setReciver.
                        if ("不提醒".equals(state)) {
                            cancelAlarm(create);
                        } else {
                            setReciver(create, startTime.getText().toString(), titleEt.getText().toString(), contentEditView.getText().toString(), noticeRate.getText().toString());
                        }
                        // 开线程 存入服务器
                        new Thread() {

                            @Override
                            public void run() {
                                // update blocks while it waits for the reply, so it runs on this
                                // thread instead of the UI thread.
                                update();
                                super.run();
                            }
                        }.start();

                        String name = getIntent().getExtras().getString("name");
                        Intent intent = new Intent(this, MemoryForMyActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("id", friendId);
                        // CLEAR_TOP finishes the activities above an existing MemoryForMyActivity
                        // in the task. Without SINGLE_TOP, that activity is itself recreated so it
                        // receives these extras.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        this.finish();
                    } else {
                        ToastUtils.showToast(this, "更新失败");
                    }
                }
                break;
            case R.id.starttime:
                timePickerView1.show();
                break;
            case R.id.chose_button:
                // A null or unknown state counts as off, so the first tap turns the reminder on.
                if ("提醒".equals(state)) {
                    chooseBtn.setBackground(getResources().getDrawable(R.drawable.choose));
                    state = "不提醒";
                } else {
                    chooseBtn.setBackground(getResources().getDrawable(R.drawable.chosed));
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
     * Rebuilds the PendingIntent that setReciver registered and cancels it. Both methods derive
     * the code the same way: created_at is parsed with the 12-hour pattern and reformatted as
     * MMddhhmmss. That gives at most ten digits with a month no higher than 12, so it stays below
     * 2147483647. PendingIntent matching ignores extras, so this intent without the title still
     * matches. A created_at that does not parse is only logged.
     */
    private void cancelAlarm(String requestCode) {
        Intent intent = new Intent(this, MemoryReceiver.class);
        SimpleDateFormat dfs3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat dfs2 = new SimpleDateFormat("MMddhhmmss");
        try {
            Log.i("schedule", dfs2.format(dfs3.parse(requestCode)));
            int code = Integer.parseInt(dfs2.format(dfs3.parse(requestCode)));
            PendingIntent sender = PendingIntent.getBroadcast(this, code, intent, 0);
            AlarmManager am;
            am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.cancel(sender);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Schedules a MemoryReceiver broadcast carrying the title. FLAG_UPDATE_CURRENT with the same
     * request code replaces the extras of an earlier alarm for this row. The first trigger is the
     * current elapsed time plus the gap from now to the start time, minus the advance days. For
     * example, a start time 3 days ahead with content "1" fires 2 days from now. Content "5" gives
     * a time already past, which AlarmManager fires at once.
     */
    private void setReciver(String requestCode, String time, String title, String andvance, String notice) {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        Calendar calendar1 = Calendar.getInstance();
        try {
            SimpleDateFormat dfs3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            SimpleDateFormat dfs2 = new SimpleDateFormat("MMddhhmmss");
            Log.i("schedule", dfs2.format(dfs3.parse(requestCode)));
            int code = Integer.parseInt(dfs2.format(dfs3.parse(requestCode)));
            Intent intent = new Intent(this, MemoryReceiver.class);
            intent.putExtra("title", title);
            PendingIntent sender = PendingIntent.getBroadcast(this, code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            calendar.setTimeZone(TimeZone.getTimeZone("GTM+8"));
            calendar1.setTimeZone(TimeZone.getTimeZone("GTM+8"));
            calendar.setTime(dfs.parse(time));
            // Now is formatted and parsed back through the same pattern, which drops milliseconds
            // to match the start time's one-second precision.
            calendar1.setTime(dfs.parse(dfs.format(new Date())));
            long timet = calendar.getTimeInMillis();
            long now = calendar1.getTimeInMillis();
            long firstTime = SystemClock.elapsedRealtime();
            long firststartTime = timet - now;
            // The content field's text is used as the number of days in advance, so it must parse
            // as an integer. Text that does not parse leaves the alarm unset.
            int day = Integer.parseInt(andvance);
            // One day is 86,400,000 ms. The L suffix makes this long, so day * s is computed in
            // long and large day counts do not overflow int.
            long s = 1000 * 60 * 60 * 24L;
            long andvancedays = (day * s);
            firstTime += firststartTime - andvancedays;
            AlarmManager am;
            am = (AlarmManager) getSystemService(ALARM_SERVICE);
            Log.i("info", firstTime + "");
            // Frequency text maps to the repeat interval; "仅提醒一次" and any text not listed here
            // leave it at 0.
            long repeattime = 0;
            if (notice.equals("仅提醒一次")) {
                repeattime = 0;
            } else if (notice.equals("每天提醒")) {
                repeattime = AlarmManager.INTERVAL_DAY;
            } else if (notice.equals("每半天提醒")) {
                repeattime = AlarmManager.INTERVAL_HALF_DAY;
            } else if (notice.equals("每小时提醒")) {
                repeattime = (1000 * 60 * 60);
            }
            // ELAPSED_REALTIME_WAKEUP counts from boot, matching firstTime built from
            // elapsedRealtime, and wakes the device when the alarm is due.
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, repeattime, sender);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // This sits outside the try, so the toast also appears when parsing failed and no alarm
        // was set.
        Toast.makeText(this, "设置重复闹铃成功! ", Toast.LENGTH_LONG).show();
    }

    /**
     * Handles a contact picked in RemindersContactsActivity by putting its "player1" name in front
     * of actors. For example, picking "ab" then "cd" first gives "ab", which the watcher keeps
     * after setText, and then gives "cd,ab".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 21) {
            data.getExtras().getString("id");
            String act = data.getExtras().getString("player1");
            StringBuilder stringBuilder = new StringBuilder();
            if (isFirst == true) {
                actors = stringBuilder.append(act + actors);
                isFirst = false;
            } else {
                actors = stringBuilder.append(act + "," + actors);
            }
            // A trailing comma, left when actors was empty on a non-first pick, is cut off before
            // display; "cd," becomes "cd".
            if (actors.lastIndexOf(",")==actors.length()-1) {
                String actorsWithoutCommon = actors.substring(0,actors.length()-1);//去掉最后一个逗号
                participant.setText(actorsWithoutCommon);
            }else{
                participant.setText(actors);
            }

        }
    }
}
