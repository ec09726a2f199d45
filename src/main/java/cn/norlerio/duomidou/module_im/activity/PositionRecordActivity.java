/*
 * Shows the user's position records held in the remote custom1023 table and lets a long press
 * delete one. getlist runs on a worker thread with a synchronous HTTP client, parses the reply
 * into CustomEntity objects and hands them to the main-thread handler in a Message. The handler
 * alone changes customEntities and refreshes the adapter. A long press stores the record in
 * entity, and choosing the first menu item makes delete send a request for that id on another
 * worker thread. Both requests are skipped when no network is available.
 */
package cn.norlerio.duomidou.module_im.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_im.adapter.PositionRecordAdapter;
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

public class PositionRecordActivity extends Activity {
    /**
     * Message code for a non-empty list; the handler matches it as the literal 101.
     */
    private static final int GET_RECORD_OK = 101;
    private ListView list;
    PositionRecordAdapter adapter;
    /**
     * Backing list for the adapter; only the handler changes it, clearing and refilling the same
     * instance.
     */
    List<CustomEntity> customEntities;
    /**
     * Record picked by the latest long press, read later by delete on a worker thread.
     */
    CustomEntity entity;
    CustomDao dao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = CustomDao.getInstance(this);
        setContentView(R.layout.activity_position_record);
        list = (ListView)findViewById(R.id.list);
        TextView back = (TextView)findViewById(R.id.ap_tv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        customEntities = new ArrayList<>();
        adapter = new PositionRecordAdapter(this, customEntities);
        list.setAdapter(adapter);
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes customEntities, the adapter's list.
                entity = customEntities.get(position);
                AlertDialog alertDialog = new AlertDialog.Builder(new
                        ContextThemeWrapper(PositionRecordActivity.this, R.style.AlertDialogCustom))
                        .setCancelable(true)
                        .setItems(R.array.menu_position, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only item 0 of the menu_position array has an action; other
                                // choices just close the menu.
                                switch (which){
                                    case 0:
                                        // SyncHttpClient blocks until the reply arrives, so the
                                        // request must run off the UI thread.
                                        new Thread(){
                                            @Override
                                            public void run() {
                                                super.run();
                                                delete();
                                            }
                                        }.start();
                                        break;
                                }
                            }
                        }).show();
                alertDialog.setCanceledOnTouchOutside(true);
                // Returning true consumes the long press so no normal click follows it.
                return true;
            }
        });
        // Loads the list once, on a worker thread, when the screen is created.
        new Thread(){
            @Override
            public void run() {
                super.run();
                getlist();
            }
        }.start();

    }

    private void delete() {
        // Sends a delete for the record whose id is in entity, limited by the seller id and the
        // current user id; the reply is only logged, and the shown list is not changed here.
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("app_table", "custom1023");
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());
        params.put("app_action", "delete");

        params.put("app_where[seller_id]", DBConstant.USER_SELLER_ID);
        params.put("app_where[custom_id]", App.getUser_id());
        params.put("app_where[id]", entity.getId());

        // Without a network nothing is sent and no feedback is given.
        if (NetWorkUtils.isNetWorkAvalible(PositionRecordActivity.this)) {
            client.post("https://api.server.example/app_global_new/app_delete", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("PositionRecord", response + "");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread, where the adapter may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    // Clearing before adding makes a reload replace the list rather than append to
                    // it.
                    customEntities.clear();
                    ToastUtils.show(PositionRecordActivity.this, "获取成功", Toast.LENGTH_SHORT);
                    customEntities.addAll((ArrayList<CustomEntity>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case 102:
                    ToastUtils.show(PositionRecordActivity.this, "数据为空", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Message code for an empty or failed read; the handler matches it as the literal 102.
     */
    private static final int GET_RECORD_NULL = 102;
    /**
     * Requests the reserve1, reserve2, reserve5, reserve6, reserve7 and id fields of the current
     * user's custom1023 rows for this seller. SyncHttpClient invokes the callbacks on this same
     * worker thread before post returns.
     */
    private void getlist() {
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("app_table", "custom1023");
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());
        params.put("app_action", "select");

        params.put("app_where[seller_id]", DBConstant.USER_SELLER_ID);
        params.put("app_where[custom_id]", App.getUser_id());

        params.put("app_field[field1]", "reserve1");
        params.put("app_field[field2]", "reserve2");
        params.put("app_field[field3]", "reserve5");
        params.put("app_field[field4]", "reserve6");
        params.put("app_field[field5]", "reserve7");
        params.put("app_field[field6]", "id");

        if (NetWorkUtils.isNetWorkAvalible(PositionRecordActivity.this)) {
            client.post("https://api.server.example/app_global_new/app_select", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("PositionRecord", response + "");
                    ArrayList<CustomEntity> plist = null;
                    JSONObject jsonObject2;
                    JSONArray array ;
                    try {
                        String code = response.getString("code");
                        // Only code "200" is parsed, with records read from datas.data; any other
                        // code leaves plist null.
                        if (code.equals("200")){
                            array  = response.getJSONObject("datas").getJSONArray("data");
                            plist = new ArrayList<>();
                            // Each array element becomes one CustomEntity; a missing key throws
                            // JSONException, which stops parsing but keeps the entries already
                            // added.
                            for (int i = 0; i < array.length(); i++) {
                                jsonObject2 = array.getJSONObject(i);
                                CustomEntity bean = new CustomEntity();
                                bean.setReserve1(jsonObject2.getString("reserve1"));
                                bean.setReserve2(jsonObject2.getString("reserve2"));
                                bean.setReserve5(jsonObject2.getString("reserve5"));
                                bean.setReserve6(jsonObject2.getString("reserve6"));
                                bean.setReserve7(jsonObject2.getString("reserve7"));
                                bean.setId(jsonObject2.getString("id"));
                                plist.add(bean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Message message = Message.obtain();
                    message.obj = plist;
                    // Null and empty both map to GET_RECORD_NULL; e.g. code "200" with an empty
                    // data array gives the "数据为空" toast, while three entries give GET_RECORD_OK
                    // and three rows.
                    if (plist == null || plist.size()==0){
                        message.what = GET_RECORD_NULL;
                    } else {
                        message.what = GET_RECORD_OK;
                    }
                    // The message crosses to the main thread, where the handler updates the list.
                    handler.sendMessage(message);
                }

                // A failed request sends no message, so the screen keeps its current list and
                // shows no toast.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        }
    }
}
