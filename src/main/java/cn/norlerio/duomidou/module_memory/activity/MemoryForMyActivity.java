/*
 * Lists the logged-in user's memorial days from the local CUSTOM1005 table and lets the user open,
 * add or delete them. initData reads the rows on whatever thread calls it and posts the list to
 * the main-thread handler, which refills the adapter and wires the item click and long-click
 * listeners. A long click stores the row's id and creation time in fields that the delete dialog
 * then uses to remove the local row, cancel the matching alarm, reload, and send a delete request
 * to the server on a background thread. The list loads once from onCreate and again on each later
 * onResume and on every pull-to-refresh.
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
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_im.activity.MainActivity;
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
import org.json.JSONException;
import org.json.JSONObject;

public class MemoryForMyActivity extends Activity implements View.OnClickListener { //我的纪念日
    private Button addBtn;
    private TextView title;
    private CustomDao customDao;
    private ZimiDao zimiDao;
    /**
     * The list most recently built by initData; onCreate hands its first instance to the adapter,
     * and each initData run replaces it with a new list.
     */
    private List<Memory> datas;
    private MemoryAdapter adapter;
    private PullToRefreshListView plistview;
    private ListView listView;
    /**
     * Copy of the last list delivered to the handler; the click and long-click listeners index
     * into it to find the tapped row.
     */
    private List<Memory> data = new ArrayList<>();
    private String customId;
    private String friendId;
    /**
     * Set by queryId on click or long click, then read by the delete dialog and by delete();
     * queryId leaves the old value in place when no row matches.
     */
    private String memoryId;
    private AlertDialog dialog;
    private String name;
    /**
     * Set by queryCreate on long click and passed to cancelAlarm when deletion is confirmed.
     */
    private String createdAt;
    /**
     * Stays false until the first onResume, so the load already started by onCreate is not
     * repeated there.
     */
    private boolean isFirst =false;
    /**
     * Message code for a confirmed server delete, matched by case 2 in the handler.
     */
    public final int DELETE_OK = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory);
        // Forwarded to the add and detail screens and sent as custom_id in the server delete
        // request.
        friendId = getIntent().getStringExtra("id");

        zimiDao = new ZimiDao(this);
        customDao = CustomDao.getInstance(this);
        title = (TextView) findViewById(R.id.tv_title);
        getIntent().getExtras().getString("name");
        title.setText("我的纪念日");
        addBtn = (Button) findViewById(R.id.btn_addschedule);
        addBtn.setOnClickListener(this);
        setPullToRefresh();
        findViewById(R.id.img_contacts_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemoryForMyActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        // setPullToRefresh has already assigned listView, and the adapter is attached before the
        // loading thread starts, so the handler finds both ready.
        datas = new ArrayList<>();
        adapter = new MemoryAdapter(this, datas);
        listView.setAdapter(adapter);
        initDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }).start();
    }

    private void setPullToRefresh() {
        plistview = (PullToRefreshListView) findViewById(R.id.schedule_listview);
        // Pulling from either end reloads the whole table; neither direction pages.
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
                // Called right after the thread starts, so the indicator closes without waiting
                // for the load to finish.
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
        listView = plistview.getRefreshableView();
        // The (true, false) proxy sets the header labels; the (false, true) proxy below sets the
        // footer labels.
        ILoadingLayout startLabels = plistview.getLoadingLayoutProxy(
                true, false);
        startLabels.setPullLabel(getString(R.string.pull_down_to_refresh));
        startLabels.setRefreshingLabel(getString(R.string.pull_loading));
        startLabels.setReleaseLabel(getString(R.string.release_to_refresh));
        ILoadingLayout endLabels = plistview.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel(getString(R.string.pull_up_to_refresh));
        endLabels.setRefreshingLabel(getString(R.string.loading));
        endLabels.setReleaseLabel(getString(R.string.release_to_refresh));
        // Registers the list for a context menu.
        this.registerForContextMenu(listView);

    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs there; what 1 carries a loaded list, what 2 a confirmed server delete.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    data.clear();
                    // msg.obj is the List<Memory> built by initData; data is replaced entirely by
                    // it.
                    data.addAll((Collection<? extends Memory>) msg.obj);
                    if (((List) msg.obj).size() == 0) {
                        findViewById(R.id.notice).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.notice).setVisibility(View.GONE);
                    }
                    adapter.addAll((List) msg.obj);
                    // Listeners are reinstalled on every load, each replacing the previous one.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getApplicationContext(), UserMemoryDetailActivity.class);
                            // position includes the pull-to-refresh header row above the items, so
                            // subtracting one gives the index into data.
                            String reserve1 = data.get(position - 1).getReserve1();
                            String reserve2 = data.get(position - 1).getReserve2();
                            String memoryName = getIntent().getExtras().getString("name");
                            // initData does not copy the row id into Memory, so the id is looked
                            // up again using reserve1 and reserve2 as the key.
                            memoryId = queryId(reserve1, reserve2);
                            intent.putExtra("id", friendId);
                            intent.putExtra("position", memoryId);
                            intent.putExtra("name", memoryName);
                            startActivity(intent);
                        }
                    });

                    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                            // Stores the row's id and creation time for the dialog; returning true
                            // consumes the long click so no ordinary click follows it.
                            memoryId = queryId(data.get(position - 1).getReserve1(), data.get(position - 1).getReserve2());
                            createdAt = queryCreate(data.get(position - 1).getReserve1(), data.get(position - 1).getReserve2());
                            dialog.show();
                            return true;
                        }
                    });
                    break;
                case 2:
                    Toast.makeText(MemoryForMyActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                    break;

            }
        }
    };


    /**
     * Scans every row matching both columns and keeps the last id, so with duplicate rows the last
     * one wins; with no match it returns the field's previous value.
     */
    private String queryId(String title, String createTime) {
        Cursor cursor = zimiDao.query("select * from CUSTOM1005 where reserve1=? and reserve2=?", new String[]{title, createTime});
        while (cursor.moveToNext()) {
            Log.i("c", cursor.getCount() + "");
            memoryId = cursor.getString(cursor.getColumnIndex("id"));
        }

        cursor.close();
        return memoryId;
    }

    /**
     * Same lookup as queryId but reads created_at through a fresh ZimiDao; with no match the
     * previous createdAt is returned.
     */
    private String queryCreate(String reserve1, String reserve2) {
        ZimiDao dao = new ZimiDao(this);
        Cursor cursor = dao.query("select * from CUSTOM1005 where reserve1=? and reserve2=?", new String[]{reserve1, reserve2});
        while (cursor.moveToNext()) {
            Log.i("c", cursor.getCount() + "");
            createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
        }

        cursor.close();
        return createdAt;
    }

    /**
     * Built once and reused for every delete; setCancelable(false) means the user must choose one
     * of the two buttons.
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除提示").setMessage("确定删除此纪念日？").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Returns the number of local rows removed, so m > 0 means the row existed.
                int m = customDao.deleteCustomModelById("custom1005", memoryId);
                // The alarm is cancelled before the delete result is checked.
                cancelAlarm(createdAt);
                if (m > 0) {
                    ToastUtils.showToast(getApplicationContext(), "删除成功");
                    // This initData call runs on the main thread; its result message is handled
                    // after this click handler returns.
                    initData();
                } else {
                    ToastUtils.showToast(getApplicationContext(), "删除失败");
                }
                // Runs on its own thread because SyncHttpClient blocks the thread that calls it.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        delete();
                    }
                }.start();
            }
        }).setNegativeButton("取消", null);
        dialog = builder.create();
    }

    private void cancelAlarm(String time) {
        Intent intent = new Intent(this, MemoryReceiver.class);
        // Both patterns use hh, the 12-hour hour field; if time cannot be parsed, the stack trace
        // is printed and no alarm is cancelled.
        SimpleDateFormat dfs3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat dfs2 = new SimpleDateFormat("MMddhhmmss");
        try {
            // The request code is ten digits: month, day, hour, minute and second; the largest
            // possible value, 1231125959, is below Integer.MAX_VALUE (2147483647), so parseInt
            // cannot overflow.
            Log.i("schedule", dfs2.format(dfs3.parse(time)));
            // the alarm's request code is built from the creation time
            int requestCode = Integer.parseInt(dfs2.format(dfs3.parse(time)));
            // AlarmManager.cancel removes alarms whose PendingIntent matches this receiver intent
            // and request code.
            PendingIntent sender = PendingIntent.getBroadcast(this, requestCode, intent, 0);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.cancel(sender);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        datas = new ArrayList<>();
        ZimiDao dao = new ZimiDao(this);
        // Only rows owned by the logged-in user are read, and only six reserve columns are copied
        // into each Memory.
        Cursor c = dao.query("select * from CUSTOM1005 where custom_id=?", new String[]{String.valueOf(SysConstant.UserInfo.loginId)});
        while (c.moveToNext()) {
            Memory memory = new Memory();
            memory.setReserve1(c.getString(c.getColumnIndex("reserve1")));
            memory.setReserve3(c.getString(c.getColumnIndex("reserve3")));
            memory.setReserve2(c.getString(c.getColumnIndex("reserve2")));
            memory.setReserve6(c.getString(c.getColumnIndex("reserve6")));
            memory.setReserve4(c.getString(c.getColumnIndex("reserve4")));
            memory.setReserve8(c.getString(c.getColumnIndex("reserve8")));
            datas.add(memory);
        }
        c.close();
        // The list goes to the handler as what 1, so adapter and view updates happen on the main
        // thread.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = datas;
        Log.i("lei", datas.size() + "");
        handler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addschedule:
                // Passes the same id and name extras to the add screen; returning from it triggers
                // the onResume reload.
                String memoryName = getIntent().getExtras().getString("name");
                Intent intent = new Intent(this, UserAddMemoryActivity.class);
                intent.putExtra("id", friendId);
                intent.putExtra("name", memoryName);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        // On later resumes, datas is cleared and reloaded synchronously on the main thread.
        if(isFirst){
            datas.clear();
            initData();
            adapter.notifyDataSetChanged();
        }
        isFirst = true;
        super.onResume();
    }

    /**
     * Posts a blocking delete request for the current memoryId; with no network nothing is sent,
     * and the local deletion already made stays.
     */
    private void delete() {
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());
        params.put("app_action", "delete");
        params.put("app_table", "custom1005");
        // The app_where keys tell the server which row to delete: this seller, custom_id set to
        // friendId, and the stored memoryId.
        params.put("app_where[seller_id]", DBConstant.USER_SELLER_ID);
        params.put("app_where[custom_id]", friendId);
        params.put("app_where[id]", memoryId);
        if (NetWorkUtils.isNetWorkAvalible(this)) {
            client.post("https://api.example/app_global_new/app_delete", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("lei", response + "");
                    try {
                        if (response.getString("code").equals("200")) {
                            JSONObject jsonObject = response.getJSONObject("datas");
                            if (jsonObject.getString("msg").equals("ok")) {
                                Message message = Message.obtain();
                                message.what = DELETE_OK;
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
}
