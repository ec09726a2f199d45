/*
 * Shows the current user's activity records, each with a title, sign time and week. onCreate
 * builds an empty list bound to RecordListAdapter, then fetches the records on a worker thread
 * with a blocking HTTP client whose callbacks run on that same worker thread. Parsed entries, or
 * the server's error text, are posted to the main-thread handler, which alone changes the list and
 * the adapter. The header's check button opens MeetingSignActivity.
 */
package cn.norlerio.duomidou.module_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_im.activity.MeetingSignActivity;
import cn.norlerio.duomidou.module_setting.adapter.RecordListAdapter;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.framework.utils.NetWorkUtils;
import cn.norlerio.framework.utils.ToastUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckRecordListActivity extends Activity {
    /**
     * Message codes shared by the fetch callback and the handler.
     */
    public static final int GET_LIST_OK = 100;
    public static final int GET_LIST_FAILED = 99;

    RecordListAdapter adapter;
    private ListView list;
    PersonalDao dao;
    /**
     * Backing list passed to the adapter. Updates change its contents in place and then call
     * notifyDataSetChanged.
     */
    private List<CustomEntity> clist;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = PersonalDao.getInstance(this);
        setContentView(R.layout.activity_check_list);
        init();
        initTitle();
        // Started after init, so the list and adapter exist before any result arrives.
        // SyncHttpClient blocks, so the fetch must not run on the main thread.
        new Thread() {
            @Override public void run() {
                super.run();
                getlist();
            }
        }.start();
    }

    public void init() {
        clist = new ArrayList<CustomEntity>();
        list = (ListView) findViewById(R.id.list);
        adapter = new RecordListAdapter(this, clist);
        list.setAdapter(adapter);
    }

    public void initTitle() {
        TextView back = (TextView) this.findViewById(R.id.ap_tv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CheckRecordListActivity.this.finish();
            }
        });
        TextView check = (TextView) this.findViewById(R.id.ap_tv_check);
        check.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(CheckRecordListActivity.this, MeetingSignActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the user's mobile number, held in reserve12 of the local user record, and does nothing
     * when no network is available. When code and status are both "200", each datas item becomes
     * an entity with actTitle in reserve1, signAt in reserve2 and week in reserve3. When code is
     * "200" and status is "500", datas.errorMessage is sent as a failure. Any other combination, a
     * JSON error or an HTTP failure posts nothing, so the list keeps its current rows.
     */
    private void getlist() {
        final SyncHttpClient client = new SyncHttpClient();
        String url = "http://crm.app.example/app_terminal/ActListKq";
        RequestParams params = new RequestParams();
        //电话号码
        params.put("userMobile", dao.getUserInfo().getReserve12());
        Log.d("lei", dao.getUserInfo().getReserve12());
        if (NetWorkUtils.isNetWorkAvalible(CheckRecordListActivity.this)) {

            client.post(url, params, new JsonHttpResponseHandler() {
                @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("lei", "" + response);
                    try {
                        String code = response.getString("code");
                        String status = response.getString("status");
                        if (code.equals("200") && status.equals("200")) {
                            JSONArray array = response.getJSONArray("datas");
                            // Built as a new list on the worker thread and handed over through
                            // message.obj, so clist itself changes only on the main thread.
                            ArrayList<CustomEntity> plist = new ArrayList<CustomEntity>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject2 = array.getJSONObject(i);
                                CustomEntity bean = new CustomEntity();
                                bean.setReserve1(jsonObject2.getString("actTitle"));
                                bean.setReserve2(jsonObject2.getString("signAt"));
                                bean.setReserve3(jsonObject2.getString("week"));
                                plist.add(bean);
                            }
                            Message message = Message.obtain();
                            message.what = GET_LIST_OK;
                            message.obj = plist;
                            handler.sendMessage(message);
                        } else if (code.equals("200") && status.equals("500")) {
                            JSONObject obj = response.getJSONObject("datas");
                            String error = obj.getString("errorMessage");
                            Message message = Message.obtain();
                            message.what = GET_LIST_FAILED;
                            message.obj = error;
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        }
    }

    /**
     * Created during construction, before onCreate starts the thread, so it is bound to the main
     * looper. A successful result replaces all rows with clear then addAll, so a repeated fetch
     * never duplicates entries.
     */
    public Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_LIST_OK:
                    clist.clear();
                    clist.addAll((ArrayList<CustomEntity>) msg.obj);
                    adapter.notifyDataSetChanged();
                    ToastUtils.showLong(CheckRecordListActivity.this, "获取成功！");
                    break;
                case GET_LIST_FAILED:
                    ToastUtils.showLong(CheckRecordListActivity.this, (String) msg.obj);
                    break;
            }
        }
    };
}
