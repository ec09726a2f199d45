/*
 * Lists activities in a ListView from two sources. One is a page of local records read through
 * ActivityDao. The other is the list returned by a POST to the server, which replaces the local
 * one when it arrives and parses. Every onResume calls refreshList, which resets pageIndex to 1
 * and reruns both loads. The network callback hands its parsed list to the UI-thread Handler as
 * message 1, which swaps in a new adapter. Tapping a row opens Bluetooth_Sign_host with that row's
 * id; long-pressing offers deletion through the DAO, followed by a refresh.
 */
package cn.norlerio.duomidou.module_bluetooth.activity.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_bluetooth.activity.adapter.ActivityAdapter;
import cn.norlerio.duomidou.module_bluetooth.activity.db.ActivityDao;
import cn.norlerio.framework.utils.CommonUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示大会主持人设置的活动界面
 */
public class ActivtiyListActivity extends BaseActivity implements ListView.OnItemLongClickListener {

    private ListView activity_list;
    private ActivityAdapter activityAdapter;
    /**
     * Next page to read from the DAO. It starts at 1, refreshList resets it to 1, and it advances
     * only when a page returns rows.
     */
    private int pageIndex = 1;
    private ActivityDao dao;

    /**
     * Backing list for the click and long-click lookups. The local load appends into it; the
     * server result replaces the reference.
     */
    private List<CustomEntity> customEntities = new ArrayList<>();
    /**
     * Empty-state text, shown whenever a load yields no rows and hidden otherwise.
     */
    private TextView notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = ActivityDao.getInstance(this);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_activtiy_list, null);
        setDetailView(v);
        activity_list = (ListView) findViewById(R.id.lv_activity_list);
        notice = (TextView) findViewById(R.id.activity_notice);
        // initViews must run after activity_list and notice are assigned, since it attaches
        // listeners to the list.
        initViews();
        // onResume loads the list (refreshList).
    }

    /**
     * Posts with no parameters. Each element of the datas array becomes a CustomEntity: reserve2
     * and reserve3 are copied across, and created_at is stored as Reserve1.
     */
    private void getData() {
        final List<CustomEntity> serverEntities = new ArrayList<>();
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://crm.host.example/wap_activity/activity_list", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONArray dataArray = response.getJSONArray("datas");
                    for (int i = 0; i < dataArray.length(); i++) {
                        CustomEntity entity = new CustomEntity();
                        entity.setReserve2(dataArray.getJSONObject(i).getString("reserve2"));
                        entity.setReserve3(dataArray.getJSONObject(i).getString("reserve3"));
                        entity.setReserve1(dataArray.getJSONObject(i).getString("created_at"));
                        serverEntities.add(entity);
                    }
                    // The list reaches the handler only after the whole array parses. A
                    // JSONException drops the result and leaves the local rows showing.
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = serverEntities;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * The local page is shown at once. The asynchronous server reply then, if it parses, replaces
     * both the list and the adapter.
     */
    private void initData() {
        getMoreReminderData();
        getData();
    }

    /**
     * The Handler is created as a field while the activity is built on the UI thread, so
     * handleMessage runs there and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only what == 1 is handled, and its obj is the ArrayList built in getData.
                    ArrayList<CustomEntity> list = (ArrayList) msg.obj;
                    if (list.size() > 0) {
                        notice.setVisibility(View.GONE);
                    } else {
                        notice.setVisibility(View.VISIBLE);
                    }
                    Log.i("lei", "" + list.size());
                    // The list and the adapter are replaced together, so position lookups in the
                    // click handlers match the rows now shown.
                    customEntities = list;
                    activityAdapter = new ActivityAdapter(getBaseContext(), list);
                    activity_list.setAdapter(activityAdapter);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Reads page pageIndex for "custom1036" from the DAO. On page 1 the shared list is cleared
     * first. For example, after refreshList with 3 stored rows, the list becomes those 3,
     * pageIndex goes to 2 and the notice hides. An empty page shows the notice and leaves
     * pageIndex unchanged.
     */
    private void getMoreReminderData() {
        if (pageIndex == 1) {
            customEntities.clear();
        }
        // This local list shadows the field, so the field is reached below through this.
        List<CustomEntity> customEntities = dao.getListByPage("custom1036", pageIndex);
        if (customEntities.size() > 0) {
            this.customEntities.addAll(customEntities);
            pageIndex++;
            notice.setVisibility(View.GONE);
        } else {
            notice.setVisibility(View.VISIBLE);
        }
        // setAdapter runs on both branches, so a list emptied by the clear is also redrawn.
        setAdapter();
    }

    private void initViews() {

        // The right image button is hidden, and the text button in its place opens
        // ApplyHostActivity to add an activity.
        getTopBarLeftImgBtn().setImageResource(R.drawable.back);
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText(R.string.add);
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        getTopBarTitleView().setText(R.string.activity_list);
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), ApplyHostActivity.class);
                startActivity(intent);
            }
        });

        activity_list.setOnItemLongClickListener(this);
        registerForContextMenu(activity_list);
        activity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The id is read from customEntities at the tapped position, so that list must
                // stay in step with the adapter's rows.
                Intent intent = new Intent(ActivtiyListActivity.this, Bluetooth_Sign_host.class);
                intent.putExtra("id", customEntities.get(position).getId());
                startActivity(intent);
            }
        });

    }

    /**
     * Creates the adapter over customEntities only when none exists. Later calls just notify the
     * existing adapter of changes.
     */
    private void setAdapter() {
        if (activityAdapter == null) {
            Log.i("heiheihie", "customEntities" + customEntities.size());
            activityAdapter = new ActivityAdapter(getBaseContext(), customEntities);
            activity_list.setAdapter(activityAdapter);
        }
        activityAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        final CustomEntity entity = customEntities.get(position);
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
                R.style.AlertDialogCustom)).setCancelable(true)
                .setItems(R.array.menu_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                if (dao.deleteActivity(entity)) {
                                    refreshList();
                                    CommonUtils.showToast(R.string.del_success, getBaseContext());
                                } else {
                                    CommonUtils.showToast(R.string.del_failure, getBaseContext());
                                }
                                break;
                        }
                    }
                }).show();
        alertDialog.setCanceledOnTouchOutside(true);


        return true;
    }

    public void refreshList() {
        pageIndex = 1;
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }
}
