/*
 * Shows the local schedule table as a pull-to-refresh list and lets the user open, add or delete
 * entries. initData reads every CUSTOM1008 row on a worker thread and hands the list to the
 * main-thread handler, which updates the views and attaches the click listeners. A long press
 * stores the chosen row's id and creation time in fields, then shows a confirm dialog. Confirming
 * deletes the row locally, cancels its alarm, reloads the list, and sends a delete request to the
 * server on another thread; a successful server reply comes back through the same handler.
 */
package cn.norlerio.duomidou.module_schedule.activity;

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
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_im.activity.MainActivity;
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
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleForMyActivity extends Activity implements View.OnClickListener{
	/**
	 * Copy of the last loaded list; the click handlers index into it, so it must be refreshed
	 * whenever the adapter is filled.
	 */
	private List<Schedule> data = new ArrayList<Schedule>();
	private Button addBtn;
	private ListView listView;
	private ScheduleAdapter adapter;
	/**
	 * List handed to the adapter at creation; initData replaces this field with a fresh list on
	 * each load.
	 */
	private List<Schedule> datas;
	/**
	 * Set by item clicks and long presses, then read by the delete dialog and by delete(), so a
	 * long press has to happen before the dialog can target the right row.
	 */
	private String scheduleId;
	private String friendId;
    private PullToRefreshListView plistView;
	private ZimiDao zimiDao;

    /**
     * Stays false until the first onResume, so the load already started in onCreate is not
     * repeated there.
     */
    private boolean isFirst = false;
    private CustomDao dao;
    private TextView title;
    /**
     * Creation time of the row picked by the last long press; cancelAlarm turns it into the
     * alarm's request code.
     */
    private String createTime;

    private AlertDialog dialog;
    /**
     * Created on the main thread, so messages sent from worker threads are handled on the UI
     * thread: 1 and 2 carry a loaded list, and 3 reports a server-side delete.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    data.clear();
                    data.addAll((List<Schedule>)msg.obj);
                    // An empty result shows the notice view in place of list content; this case
                    // keeps the title row hidden in both branches.
                    if (((List<Schedule>)msg.obj).size() == 0){
                        findViewById(R.id.notice).setVisibility(View.VISIBLE);
                        findViewById(R.id.v_title).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.notice).setVisibility(View.GONE);
                        findViewById(R.id.v_title).setVisibility(View.GONE);
                    }
                    adapter.addAll((List<Schedule>)msg.obj);
                        // The listeners are set again on every load, and each one looks up its row
                        // in data by list position.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								String  name = getIntent().getExtras().getString("name");
                                // The code subtracts one from the position, treating row 0 as the
                                // refresh list's header, so position 1 maps to data index 0. The
                                // id is then found again in the database from that row's reserve1,
                                // reserve3 and reserve4 values.
                                scheduleId = queryId(data.get(position-1).getReserve1(),data.get(position-1).getReserve3(),data.get(position-1).getReserve4());
                                Intent intent = new Intent(getApplicationContext(), UserScheduleDetailActivity.class);
                                intent.putExtra("id", friendId);
                                intent.putExtra("position", scheduleId);
                                intent.putExtra("name", name);
                                startActivity(intent);
                            }
                        });
						listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                            	// Both the id and the creation time are recorded before the dialog
                            	// is shown, because the dialog's confirm action reads these
                            	// fields.
                            	scheduleId = queryId(data.get(i-1).getReserve1(),data.get(i-1).getReserve3(),data.get(i-1).getReserve4());
								createTime = queryCreate(data.get(i-1).getReserve1(),data.get(i-1).getReserve3(),data.get(i-1).getReserve4());
								dialog.show();
                                return true;
                            }
                        });


                    break;
                case 2:
                    data.clear();
                    data.addAll((List<Schedule>)msg.obj);
                    if (((List<Schedule>)msg.obj).size() == 0){
                        findViewById(R.id.notice).setVisibility(View.VISIBLE);
                        findViewById(R.id.v_title).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.notice).setVisibility(View.GONE);
                        // Unlike case 1, this branch shows the title row when there is data.
                        findViewById(R.id.v_title).setVisibility(View.VISIBLE);
                    }
                    adapter.addAll((List<Schedule>)msg.obj);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							String  name = getIntent().getExtras().getString("name");
                            scheduleId = queryId(data.get(position-1).getReserve1(),data.get(position-1).getReserve3(),data.get(position-1).getReserve4());
                            Intent intent = new Intent(getApplicationContext(), UserScheduleDetailActivity.class);
                            intent.putExtra("id", friendId);
                            intent.putExtra("position", scheduleId+"");
                            intent.putExtra("name", name);
                            startActivity(intent);
                        }
                    });
                    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                            scheduleId = queryId(data.get(position-1).getReserve1(),data.get(position-1).getReserve3(),data.get(position-1).getReserve4());
                            createTime = queryCreate(data.get(position-1).getReserve1(),data.get(position-1).getReserve3(),data.get(position-1).getReserve4());
                            dialog.show();
                            return true;
                        }
                    });

                    break;

                case 3:

                    // Sent only after the server answers with code 200 and msg ok.
                    Toast.makeText(ScheduleForMyActivity.this,"删除成功",Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule);
		zimiDao = new ZimiDao(this);
        dao = CustomDao.getInstance(this);
        title = (TextView) findViewById(R.id.tv_title);
		friendId = getIntent().getStringExtra("id");
		getIntent().getExtras().getString("name");
		title.setText("我的日程表");
		addBtn = (Button) findViewById(R.id.btn_addschedule);
		addBtn.setOnClickListener(this);
		findViewById(R.id.img_contacts_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(ScheduleForMyActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});


        // setPullToRefresh looks up the same view again, then sets the refresh mode, the labels
        // and the context menu registration.
        plistView = (PullToRefreshListView) findViewById(R.id.schedule_listview);
        listView = plistView.getRefreshableView();
        setPullToRefresh();
		datas = new ArrayList<Schedule>();
		adapter = new ScheduleAdapter(this, datas);
		listView.setAdapter(adapter);
		initDialog();

		// The first load runs off the main thread; its result arrives through the handler as
		// message 1.
		new Thread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }).start();
	}

    private  void setPullToRefresh() {
        plistView = (PullToRefreshListView) findViewById(R.id.schedule_listview);
        // BOTH lets a pull in either direction trigger the same full reload; there is no paging.
        plistView.setMode(PullToRefreshBase.Mode.BOTH);
        plistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }).start();
                // The refresh is marked complete right away, without waiting for the worker
                // thread; the list updates later, when the handler receives the data.
                plistView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }).start();
                plistView.onRefreshComplete();
            }
        });

        listView = plistView.getRefreshableView();
        ILoadingLayout startLabels = plistView.getLoadingLayoutProxy(true, false);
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
	 * Sends a delete for scheduleId to the server. SyncHttpClient blocks the calling thread, so
	 * this runs off the UI thread, as the dialog arranges. Nothing is sent when no network is
	 * available.
	 */
	public void delete(){
		SyncHttpClient client = new SyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", App.getUser_id());
		params.put("token", App.getToken());
		params.put("e_token", App.getE_Token());
		params.put("app_action", "delete");
		params.put("app_table", "custom1008");
		// The where fields limit the delete to this row id, the fixed seller id and the current
		// friendId.
		params.put("app_where[id]", scheduleId);
		params.put("app_where[seller_id]", DBConstant.USER_SELLER_ID);
		params.put("app_where[custom_id]", friendId);
		if (NetWorkUtils.isNetWorkAvalible(this)) {
			client.post("http://crm.example/app_global_new/app_delete", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.d("lei",""+response);
					try {
						// Only code "200" together with datas.msg "ok" counts as success. Any
						// other reply is logged and ignored, and a missing key ends in the
						// JSONException branch.
						if(response.getString("code").equals("200")){
							JSONObject object = response.getJSONObject("datas");
							if (object.getString("msg").equals("ok")){
								Message message = Message.obtain();
								message.what =3;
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
					// the synchronous client calls back on the worker thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ScheduleForMyActivity.this,"网络异常",Toast.LENGTH_LONG).show();
						}
					});
				}
			});
		}
	}
	/**
	 * Runs the lookup and keeps the id of the last matching row. If no row matches, the scheduleId
	 * field is left unchanged and its previous value is returned.
	 */
	private String queryId(String title,String starttime,String endtime) {
		ZimiDao zimiDao = new ZimiDao(this);
		Cursor cursor = zimiDao.query("select * from CUSTOM1008 where reserve1=? and reserve3=? and reserve4=?",
				new String[]{String.valueOf(title), String.valueOf(starttime), String.valueOf(endtime)});
		while (cursor.moveToNext()) {
			scheduleId = cursor.getString(cursor.getColumnIndex("id"));
		}
		cursor.close();
		return scheduleId;
	}

    /**
     * Does the same lookup as queryId but returns created_at; with no match it returns the
     * previous createTime.
     */
    private  String queryCreate(String title,String starttime,String endtime) {
        ZimiDao zimiDao = new ZimiDao(this);
        Cursor cursor = zimiDao.query("select * from CUSTOM1008 where reserve1=? and reserve3=? and reserve4=?",
                new String[]{String.valueOf(title), String.valueOf(starttime), String.valueOf(endtime)});
        while (cursor.moveToNext()) {
			Log.i("c",""+cursor.getCount());
            createTime = cursor.getString(cursor.getColumnIndex("created_at"));
        }
		cursor.close();
        return createTime;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_addschedule:
				String name = getIntent().getExtras().getString("name");
				Intent intent = new Intent(this, UserAddScheduleActivity.class);
				// The add screen receives the same contact id and name that this screen was opened
				// with.
				intent.putExtra("id", friendId);
						Log.d("lei","friendId="+friendId);
                intent.putExtra("name", name);
				startActivity(intent);
				break;
		}
	}

    /**
     * Built once in onCreate and reused; each show acts on whatever scheduleId and createTime the
     * last long press stored.
     */
    private void initDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder .setTitle("删除提示")
                .setMessage("确定删除此日程？")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The row is deleted locally, and its alarm cancelled, before the reload
                        // so the reloaded list no longer contains it.
                        Boolean flag = zimiDao.delete("custom1008", "id='" +scheduleId+"'");
                        cancelAlarm(createTime);
                        if (flag) {
                            ToastUtils.showToast(getApplicationContext(),
                                    "删除成功");
                           new Thread(new Runnable() {
                               @Override
                               public void run() {
                                   initData();
                               }
                           }).start();
                        } else {
                            ToastUtils.showToast(getApplicationContext(),
                                    "删除失败");
                        }
						// The server delete runs whether or not the local delete succeeded, on a
						// new thread because delete() blocks.
						new Thread(){
							@Override
							public void run() {
								super.run();
								delete();
							}
						}.start();
                    }
                })
                .setNegativeButton("取消", null);

        dialog = builder.create();
    }

	/**
	 * Rebuilds the request code from the creation time. The time is parsed as yyyy-MM-dd hh:mm:ss
	 * and printed again as MMddhhmmss, giving a ten-digit number whose largest value, 1231125959,
	 * fits in an int. AlarmManager cancels only an alarm whose PendingIntent matches this intent
	 * and request code. A time that does not parse is only logged.
	 */
	private void cancelAlarm(String position){
		Intent intent = new Intent(ScheduleForMyActivity.this,ScheduleReceiver.class);
		SimpleDateFormat   dfs3  =   new  SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		SimpleDateFormat   dfs2  =   new  SimpleDateFormat("MMddhhmmss");
		try {
			int request = Integer.parseInt(dfs2.format(dfs3.parse(position)));
			PendingIntent sender = PendingIntent.getBroadcast(this,request, intent, 0);
			AlarmManager am;
			am = (AlarmManager)getSystemService(ALARM_SERVICE);
			am.cancel(sender);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads every row of CUSTOM1008, copying columns reserve1 to reserve4, reserve8 and reserve9
	 * into Schedule objects, then sends the new list as message 1. Views are touched only in the
	 * handler, so this can run on any thread.
	 */
	private void initData() {
        datas = new ArrayList<Schedule>();
        String sql = "select * from CUSTOM1008";
        ZimiDao dao = new ZimiDao(this);
        Schedule schedule = null;
        Cursor c = dao.query(sql, null);
        while(c.moveToNext()) {
            schedule = new Schedule();
            schedule.setReserve1(c.getString(c
                    .getColumnIndex("reserve1")));
            schedule.setReserve2(c.getString(c
                    .getColumnIndex("reserve2")));
            schedule.setReserve3(c.getString(c
                    .getColumnIndex("reserve3")));
            schedule.setReserve4(c.getString(c
                    .getColumnIndex("reserve4")));
            schedule.setReserve8(c.getString(c
                    .getColumnIndex("reserve8")));
            schedule.setReserve9(c.getString(c
                    .getColumnIndex("reserve9")));
            datas.add(schedule);
        }
        c.close();
        Message message = Message.obtain();
		message.what = 1;
        message.obj = datas;
        Log.i("lei",""+datas.size());
        handler.sendMessage(message);
    }

    @Override
    protected void onResume() {
        // Skips the first resume, which follows onCreate's own load. Later resumes, such as
        // returning from the add or detail screens, reload on the calling thread.
        if (isFirst){
            datas.clear();
            initData();
            adapter.notifyDataSetChanged();
        }
        isFirst = true;
        super.onResume();
    }
}
