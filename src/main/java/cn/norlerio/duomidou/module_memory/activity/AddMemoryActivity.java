/*
 * Creates a remembrance record from a form holding a title, a start time, an advance-days count, a
 * keyword, a repeat rate and a remind/no-remind toggle. The start time comes from a date-time
 * picker or from MemoryTitleActivity. On confirm, the form is checked and written as a custom1005
 * row through CustomDao, while a worker thread posts the same fields to a remote insert endpoint.
 * If the local insert worked and reminding is on, the row's created_at is read back to key an
 * AlarmManager alarm for MemoryReceiver. Then MemoryActivity opens and this screen finishes.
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
import cn.norlerio.duomidou.module_memory.receiver.MemoryReceiver;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;
import cn.norlerio.framework.utils.NetWorkUtils;
import cn.norlerio.framework.utils.ToastUtils;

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

//添加纪念日
public class AddMemoryActivity extends Activity implements View.OnClickListener {

    private EditText titleEt;
    /**
     * andvanceEditView holds the number of days before the start time at which the alarm fires;
     * setReciver parses it as an int.
     */
    private EditText keyword, andvanceEditView;
    private TextView participant, startTime, noticeRate;
    private Button chooseBtn;
    /**
     * Either "提醒" or "不提醒", flipped only by chose_button; only "提醒" schedules an alarm, and the
     * value is stored as reserve3.
     */
    private String state = "提醒";

    private ArrayAdapter<String> adapter;
    private AlertDialog optDialog;
    private TimePickerView timePickerView1;
    /**
     * friendId comes from the "id" extra and is sent as the remote custom_id; createdAt is
     * overwritten by queryCreate; id is the GUID shared by the local row and the remote sync.
     */
    private String friendId, createdAt, id;
    private CustomDao customDao;
    private int customId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmemory);
        // Read before initView so it is set before any click can trigger syncInsert.
        friendId = getIntent().getStringExtra("id");
        customDao = CustomDao.getInstance(this);
        initView();
        initDialog();
    }

    /**
     * 得到创建该事件时的时间
     *
     * @param title
     * @param startTime
     * @return
     */
    private String queryCreate(String title, String startTime) {
        //按标题和时间查询本地custom1005表
        ZimiDao zimiDao = new ZimiDao(this);
        // Matches on the same title and start-time pair just saved; the loop keeps the created_at
        // of the last matching row, and with no match createdAt keeps its earlier value (null on
        // first use).
        Cursor c = zimiDao.query("select * from CUSTOM1005 where reserve1=? and reserve2=?", new String[]{title, startTime});
        while (c.moveToNext()) {
            Log.i("c", c.getCount() + "");
            createdAt = c.getString(c.getColumnIndex("created_at"));
        }
        c.close();
        return createdAt;
    }

    private void initDialog() {
        // The item order must match the switch indices 0 to 3, and the chosen text is later
        // compared literally in setReciver to pick the repeat interval.
        adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dialog_item_rate);
        adapter.add("每天提醒");
        adapter.add("每半天提醒");
        adapter.add("每小时提醒");
        adapter.add("仅提醒一次");
        optDialog = new AlertDialog.Builder(this).setTitle("请选择提醒频率").setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Also replaces the activity title with the chosen rate text.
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
                }
            }
        }).create();
        // Type.ALL lets the user pick both date and time, starting at the current moment; the
        // picker cannot be dismissed by cancelling.
        timePickerView1 = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView1.setTime(new Date());
        timePickerView1.setCyclic(false);
        timePickerView1.setCancelable(false);
        //时间选择后回调
        timePickerView1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // getTime writes "yyyy-MM-dd HH:mm:ss", the same pattern setReciver uses to parse
                // the start time back.
                startTime.setText(getTime(date));
            }
        });
    }

    /**
     * 初始化控件和按钮
     */
    private void initView() {
        titleEt = (EditText) findViewById(R.id.titleEt);
        startTime = (TextView) findViewById(R.id.starttime);
        // The "name" extra is shown as the participant and forwarded to MemoryActivity after a
        // successful save.
        String name = getIntent().getStringExtra("name");
        participant = (TextView) findViewById(R.id.participant);
        participant.setText(name);
        keyword = (EditText) findViewById(R.id.keyword);
        noticeRate = (TextView) findViewById(R.id.notice_rate);
        andvanceEditView = (EditText) findViewById(R.id.content);
        chooseBtn = (Button) findViewById(R.id.chose_button);
        startTime.setOnClickListener(this);
        findViewById(R.id.notice_rate_layout).setOnClickListener(this);
        findViewById(R.id.btn_ensure).setOnClickListener(this);
        chooseBtn.setOnClickListener(this);
        // The title row is shown and opens MemoryTitleActivity to prefill the title and start
        // time.
        findViewById(R.id.title_row).setVisibility(View.VISIBLE);
        findViewById(R.id.title_row).setOnClickListener(this);
        findViewById(R.id.img_contacts_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure:
                /**
                 * 验证非空
                 */
                id = CommonUtils.getGUID();
                // Content (advance days) and title must be non-empty, and the start time must
                // differ from its placeholder text, meaning a time was picked; keyword and rate
                // are not checked.
                if (!andvanceEditView.getText().toString().equals("") && !startTime.getText().toString().equals("点击设置时间") && !titleEt.getText().toString().equals("")) {
                    CustomEntity model = new CustomEntity();
                    model.setId(id);
                    model.setCustom_id(SysConstant.UserInfo.loginId);
                    model.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
                    model.setReserve1(titleEt.getText().toString());
                    model.setReserve2(startTime.getText().toString());
                    model.setReserve3(state);
                    model.setReserve4(participant.getText().toString());
                    model.setReserve6(andvanceEditView.getText().toString());
                    model.setReserve7(noticeRate.getText().toString());
                    model.setReserve8(keyword.getText().toString());
                    model.setCreated_at(DateUtils.getYearTime2(new Date()));
                    model.setUpdated_at(DateUtils.getYearTime2(new Date()));
                    // The code treats -1 as a failed local insert.
                    long result = customDao.addCustomModel("custom1005", model);
                    // SyncHttpClient blocks its thread, so the upload runs on a new thread; it
                    // starts before the result check and runs whether or not the local insert
                    // worked.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            syncInsert();
                        }
                    }).start();
                    // On success, queryCreate reads back the row just inserted so its created_at
                    // can key the alarm.
                    if (result != -1) {
                        //如果选定的模式是:提醒
                        if (state.equals("提醒")) {
                            //取得刚加入数据的创建时间
                            String createdTime = queryCreate(titleEt.getText().toString(), startTime.getText().toString());
                            //设置闹铃
                            setReciver(createdTime, startTime.getText().toString(), titleEt.getText().toString(), andvanceEditView.getText().toString(), noticeRate.getText().toString());
                        }
                        //把名字传给下一个activity
                        String title = getIntent().getExtras().getString("name");
                        Intent intent = new Intent(this, MemoryActivity.class);
                        // CLEAR_TOP brings an existing MemoryActivity in the task forward and
                        // closes the activities above it.
                        intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("name", title);
                        intent.putExtra("CUSTOM_ID ", friendId);
                        startActivity(intent);
                        finish();
                    } else {
                        //If fails to add
                        ToastUtils.showToast(this, "添加失败");
                    }
                } else {
                    //Check non-blank
                    ToastUtils.showToast(this, "请填写完整");
                }
                break;
            //点击设置时间
            case R.id.starttime:
                timePickerView1.show();
                break;
            case R.id.chose_button:
                // Flips state and swaps the button image: "choose" when reminders are off,
                // "chosed" when they are on.
                if (state.equals("提醒")) {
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
            case R.id.title_row:
                // MemoryTitleActivity is started with request code 140; onActivityResult checks
                // for 140 as the result code.
                startActivityForResult(new Intent(this, MemoryTitleActivity.class), 140);
                break;
        }
    }

    /**
     * 提醒时间
     */
    private void setReciver(String createdTime, String startTime, String title, String andvanceDay, String rate) {
        //得到一个SimpleDateFormat的对象， 我们可以将当前时间想要的格式以字符串类型获取，例如获取字符串类型的时分秒
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // calendar receives the start time and calendar1 the current time, both at one-second
        // precision.
        Calendar calendar = Calendar.getInstance();
        Calendar calendar1 = Calendar.getInstance();
        //得到一个Calendar对象，我们可以将当前时间作为一个Calendar的事件实例传回来
        try {
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            SimpleDateFormat dfs2 = new SimpleDateFormat("MMddhhmmss");
            Log.i("schedule", dfs2.format(dfs.parse(createdTime)));

            //用创建时间设置requestCode
            int requestCode = Integer.parseInt(dfs2.format(dfs.parse(createdTime)));

            //创建一个intent实例，并手动设置传递额外数据
            Intent intent = new Intent(this, MemoryReceiver.class);
            intent.putExtra("title", title);
            PendingIntent sender = PendingIntent.getBroadcast(this, requestCode, intent, 0);
            calendar.setTimeZone(TimeZone.getTimeZone("GTM+8"));
            calendar1.setTimeZone(TimeZone.getTimeZone("GTM+8"));
            //开始时间
            calendar.setTime(simpleDate.parse(startTime));
            //当前时间
            calendar1.setTime(simpleDate.parse(simpleDate.format(new Date())));

            //开始时间--毫秒
            long thisTime = calendar.getTimeInMillis();
            //当前时间--毫秒
            long nowTime = calendar1.getTimeInMillis();

            //开机到当前时间--毫秒
            long time = SystemClock.elapsedRealtime();

            int days = Integer.parseInt(andvanceDay);
            // The 24L literal forces long arithmetic before multiplying by the day count.
            long andvanceDayMills = 24L * 3600 * 1000 * days;
            // Example: a start 10 days ahead with 3 advance days gives 10d − 0 − 3d = 7 days, or
            // 604,800,000 ms.
            long triggerAtTime = thisTime - nowTime - andvanceDayMills;
            // The offset is added to elapsedRealtime because ELAPSED_REALTIME_WAKEUP measures time
            // since boot, not wall-clock time.
            time = time + triggerAtTime;


            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            Log.i("info", time + "");

            // Rate text that matches none of the four options leaves the interval at 0, the same
            // as "仅提醒一次".
            long triggerTime = 0;
            if (rate.equals("仅提醒一次")) {
                triggerTime = 0;
            } else if (rate.equals("每天提醒")) {
                triggerTime = AlarmManager.INTERVAL_DAY;
            } else if (rate.equals("每半天提醒")) {
                triggerTime = AlarmManager.INTERVAL_HALF_DAY;
            } else if (rate.equals("每小时提醒")) {
                triggerTime = AlarmManager.INTERVAL_HOUR;
            }
            // The alarm wakes the device at time and repeats every triggerTime ms, broadcasting
            // the title to MemoryReceiver.
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, triggerTime, sender);
        } catch (ParseException | NumberFormatException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, "设置重复闹铃成功! ", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned "title" and "starttime" extras fill the form; starttime must use the
        // picker's pattern for setReciver to parse it.
        if (resultCode == 140) {
            titleEt.setText(data.getStringExtra("title"));
            startTime.setText(data.getStringExtra("starttime"));
        }
    }

    /**
     * 时间转换
     * @param date
     * @return
     */
    public static String getTime(Date date) {
        // A new formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Runs on the worker thread started in onClick and sends the same values as the local row as
     * app_data[...] form fields, plus the user id and tokens from App; created_at and updated_at
     * are generated again here.
     */
    private void syncInsert() {
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token",App.getToken());
        params.put("e_token",App.getE_Token());
        params.put("app_action", "insert");
        params.put("app_table", "custom1005");
        params.put("app_data[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params.put("app_data[custom_id]", friendId);
        Log.i("info", "插入纪念日friendId=" + friendId);
        params.put("app_data[id]", id);
        params.put("app_data[reserve1]", titleEt.getText().toString());
        params.put("app_data[reserve2]", startTime.getText().toString());
        params.put("app_data[reserve3]", state);
        params.put("app_data[reserve4]", participant.getText().toString());
        params.put("app_data[reserve6]", andvanceEditView.getText().toString());
        params.put("app_data[reserve7]", noticeRate.getText().toString());
        params.put("app_data[reserve8]", keyword.getText().toString());
        params.put("app_data[created_at]", DateUtils.getYearTime2(new Date()));
        params.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));
        Log.i("info", "纪念日1005插入params=" + params);
        // 判断是否有网络连接
        if (NetWorkUtils.isNetWorkAvalible(this)) {
            String url = "https://crm.example/app_global_new/app_insert";
            // SyncHttpClient runs the handler callbacks on the calling thread before post returns.
            client.post(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.i("info", "纪念日1005插入=" + response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A failure only goes to the parent handler; there is no retry and nothing is
                    // marked on the local row.
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        }
    }
}
