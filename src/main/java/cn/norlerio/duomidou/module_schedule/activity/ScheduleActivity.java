/*
 * Shows the schedule rows stored in the local CUSTOM1008 table for one contact, whose name and
 * customId arrive as intent extras. initData reads the rows on a worker thread and posts them to
 * the handler, which updates the views on the main thread and installs the tap and long-press
 * listeners. A tap opens the detail screen. A long press stores the row's id and created_at in the
 * shared scheduleId and createTime fields and shows the delete dialog, which deletes the row
 * locally, cancels its alarm, deletes it on the server and reloads. Pulling the list in either
 * direction reloads everything.
 */
package cn.norlerio.duomidou.module_schedule.activity;

import cn.norlerio.duomidou.config.DBConstant;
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
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_schedule.adapter.ScheduleAdapter;
import cn.norlerio.duomidou.module_schedule.entity.Schedule;
import cn.norlerio.duomidou.module_schedule.receiver.ScheduleReceiver;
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
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ScheduleActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private CustomDao dao;
    private ZimiDao zimiDao;
    private ScheduleAdapter adapter;
    private List<Schedule> datas;
    private Button addBtn;
    private TextView title;
    private PullToRefreshListView plistView;
    private ListView listView;
    /**
     * Written by queryId on every tap or long press, then read by the delete dialog and
     * syncDelete, so it normally refers to the row touched most recently.
     */
    private String scheduleId;
    /**
     * Creation time of the long-pressed row; cancelAlarm turns it into the alarm's request code.
     */
    private String createTime;
    /**
     * Taken from the customId extra; sent as custom_id to the server and passed on as the "id"
     * extra.
     */
    private String friendId;
    /**
     * Built once by initDialog and shown again on every long press.
     */
    private AlertDialog dialog;

    /**
     * Main-thread copy of the last loaded list; the click listeners index into it, so it has to
     * stay in step with what the adapter shows.
     */
    private List<Schedule> data = new ArrayList<>();
    /**
     * Built with the default constructor while the activity is created, so handleMessage runs on
     * the main thread and may touch views, even though initData posts from worker threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only by initData, with obj holding the freshly read list.
                case 1:
                    data.clear();
                    data.addAll((List<Schedule>) msg.obj);
                    // An empty result shows the notice view; v_title is hidden in both branches.
                    if (((List<Schedule>) msg.obj).size() == 0) {
                        findViewById(R.id.notice).setVisibility(View.VISIBLE);
                        findViewById(R.id.v_title).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.notice).setVisibility(View.GONE);
                        findViewById(R.id.v_title).setVisibility(View.GONE);
                    }
                    adapter.addAll((List<Schedule>) msg.obj);
                    // The listeners are set again on each load; each call replaces the earlier
                    // one, so only one of each is active.
                    plistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            String name = getIntent().getExtras().getString("name");
                            // Rows are looked up at position - 1, so the list's first position is
                            // not treated as an entry of data; the detail screen gets friendId as
                            // "id" and the row's id as "position".
                            scheduleId = queryId(data.get(position - 1).getReserve1(), data.get(position - 1).getReserve3(), data.get(position - 1).getReserve4());
                            Intent intent = new Intent(getApplicationContext(), ScheduleDetailActivity.class);
                            intent.putExtra("id", friendId);
                            intent.putExtra("position", scheduleId + "");
                            intent.putExtra("name", name);
                            startActivity(intent);
                        }
                    });
                    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                            // The row is identified by its reserve1, reserve3 and reserve4 values;
                            // returning true consumes the press, so no tap follows it.
                            scheduleId = queryId(data.get(position - 1).getReserve1(), data.get(position - 1).getReserve3(), data.get(position - 1).getReserve4());
                            createTime = queryCreate(data.get(position - 1).getReserve1(), data.get(position - 1).getReserve3(), data.get(position - 1).getReserve4());
                            dialog.show();
                            return true;
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        zimiDao = new ZimiDao(this);
        dao = CustomDao.getInstance(this);
        // 获取控件
        title = (TextView) findViewById(R.id.tv_title);
        friendId = getIntent().getStringExtra("customId");
        Log.i("info", "日程customid=" + friendId);
        String name = getIntent().getExtras().getString("name");
        title.setText(name + "的日程表");
        addBtn = (Button) findViewById(R.id.btn_addschedule);
        addBtn.setOnClickListener(this);
        this.findViewById(R.id.img_contacts_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        datas = new ArrayList<Schedule>();
        adapter = new ScheduleAdapter(this, datas);
        // setPullToRefresh has to run before setAdapter because it assigns listView; initDialog
        // has to finish before any long press calls dialog.show.
        setPullToRefresh();
        listView.setAdapter(adapter);
        initDialog();
        listView = plistView.getRefreshableView();
        // The database is read off the main thread; the result reaches the views only through
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }).start();
    }

    private void setPullToRefresh() {
        plistView = (PullToRefreshListView) findViewById(R.id.schedule_listview);
        // BOTH enables pulling down from the top and pulling up from the bottom, and each
        // direction calls its own callback below.
        plistView.setMode(PullToRefreshBase.Mode.BOTH);
        plistView.setOnRefreshListener(this);
        listView = plistView.getRefreshableView();
        // The start proxy sets the labels for the top layout, the end proxy those for the bottom
        // one.
        ILoadingLayout startLabels = plistView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getString(R.string.pull_down_to_refresh));
        startLabels.setRefreshingLabel(getString(R.string.pull_loading));
        startLabels.setReleaseLabel(getString(R.string.release_to_refresh));
        ILoadingLayout endLabels = plistView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getString(R.string.pull_up_to_refresh));
        endLabels.setRefreshingLabel(getString(R.string.loading));
        endLabels.setReleaseLabel(getString(R.string.release_to_refresh));
        registerForContextMenu(listView);
    }

    /**
     * Returns the id of the last row matching all three values; if nothing matches, the loop never
     * assigns, so the previous scheduleId is returned unchanged, which is null before the first
     * lookup.
     */
    private String queryId(String position, String startlearn_date, String endlearn_date) {
        ZimiDao zimiDao = new ZimiDao(this);
        String sql = "select * from CUSTOM1008 where reserve1=? and reserve3=? and reserve4=?";
        Cursor c = zimiDao.query(sql, new String[]{String.valueOf(position), String.valueOf(startlearn_date), String.valueOf(endlearn_date)});
        while (c.moveToNext()) {
            scheduleId = c.getString(c.getColumnIndex("id"));
        }
        c.close();
        return scheduleId;
    }

    /**
     * Same lookup as queryId but yields created_at; with no match it returns the previous
     * createTime.
     */
    private String queryCreate(String position, String startlearn_date, String endlearn_date) {
        ZimiDao zimiDao = new ZimiDao(this);
        String sql = "select * from CUSTOM1008 where reserve1=? and reserve3=? and reserve4=?";
        Cursor c = zimiDao.query(sql, new String[]{String.valueOf(position), String.valueOf(startlearn_date), String.valueOf(endlearn_date)});
        while (c.moveToNext()) {
            Log.i("c", "" + c.getCount());
            createTime = c.getString(c.getColumnIndex("created_at"));
        }
        c.close();
        return createTime;
    }

    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除提示").setMessage("确定删除此日程？").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The local row is removed by its id; flag reports whether the delete succeeded.
                Boolean flag = zimiDao.delete("custom1008", "id='" + scheduleId + "'");
                // The alarm is cancelled whether or not the local delete succeeded.
                cancelAlarm(createTime);
                if (flag) {
                    ToastUtils.showToast(getApplicationContext(), "删除成功");
                    // Runs on a worker thread because SyncHttpClient blocks; initData starts only
                    // after syncDelete returns.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            syncDelete();
                            initData();
                        }
                    }).start();
                } else {
                    ToastUtils.showToast(getApplicationContext(), "删除失败");
                }
            }
        }).setNegativeButton("取消", null);
        dialog = builder.create();
    }

    /**
     * Rebuilds the alarm's request code from the creation time, then cancels the broadcast alarm
     * that was registered with that code.
     */
    private void cancelAlarm(String position) {
        Intent intent = new Intent(this, ScheduleReceiver.class);
        SimpleDateFormat dfs3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat dfs2 = new SimpleDateFormat("MMddhhmmss");
        try {
            // The time is reformatted as month, day, 12-hour hour, minute and second digits and
            // parsed as an int; for example month 12, day 31, 11:59:59 gives 1231115959, which is
            // below the int limit of 2147483647, and a month such as 01 loses its leading zero.
            int request = Integer.parseInt(dfs2.format(dfs3.parse(position)));
            // With flags 0, getBroadcast returns a PendingIntent equal to one registered with the
            // same request code and an equal intent, which AlarmManager.cancel then matches.
            PendingIntent sender = PendingIntent.getBroadcast(this, request, intent, 0);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.cancel(sender);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // A new list is built on each call and handed to the handler as the message object.
        datas = new ArrayList<>();
        ZimiDao dao = new ZimiDao(this);
        String name = getIntent().getStringExtra("name");
        // Rows are chosen by reserve9 equal to the "name" extra, not by customId.
        String sql = "select * from CUSTOM1008 where reserve9=?";
        Cursor c = dao.query(sql, new String[]{String.valueOf(name)});
        while (c.moveToNext()) {
            Schedule schedule = new Schedule();
            schedule.setReserve1(c.getString(c.getColumnIndex("reserve1")));
            schedule.setReserve2(c.getString(c.getColumnIndex("reserve2")));
            schedule.setReserve3(c.getString(c.getColumnIndex("reserve3")));
            schedule.setReserve4(c.getString(c.getColumnIndex("reserve4")));
            schedule.setReserve8(c.getString(c.getColumnIndex("reserve8")));
            schedule.setReserve9(c.getString(c.getColumnIndex("reserve9")));
            datas.add(schedule);
        }
        c.close();
        // 使用消息机制向Handler发送处理消息
        Message message = Message.obtain();
        message.what = 1;
        message.obj = datas;
        Log.i("lei", "" + datas.size());
        handler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        // The add screen receives the contact's name and friendId as "id".
        switch (v.getId()) {
            case R.id.btn_addschedule:
                // 跳到添加日程页面
                String name = getIntent().getExtras().getString("name");
                Intent intent = new Intent(this, AddScheduleActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("id",friendId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to delete the same schedule, matched by seller id, friendId and scheduleId,
     * and sends the credentials held in App.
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
        params.put("app_where[id]", scheduleId);
        // When no network is available, no request is sent: the local row stays deleted while the
        // server copy remains.
        if (NetWorkUtils.isNetWorkAvalible(this)) {
            // The response is only logged, and a failure is ignored, so the local delete is never
            // undone.
            client.post("http://crm.example/app_global_new/app_delete", params, new JsonHttpResponseHandler() {
                @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.i("info", "日程删除=" + response);
                }

                @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        new Thread() {
            public void run() {
                super.run();
                initData();
            }
        }.start();
        plistView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        new Thread() {
            public void run() {
                super.run();
                initData();
            }
        }.start();
        plistView.onRefreshComplete();
    }
}
