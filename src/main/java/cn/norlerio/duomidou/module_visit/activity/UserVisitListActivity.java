/*
 * Shows a paged list of visit records from the local VisitDao, filtered by the customer id in the
 * launch extras when one is present, and lets the user add, edit, view or delete entries. onCreate
 * binds the views, sets up the pull-to-refresh list in both directions and loads page one.
 * Pull-down and every onResume reset to page one, while pull-up appends the next page. A long
 * press opens an action menu. Delete removes the row locally and also posts a delete request from
 * a background thread, whose success is reported back through the Handler.
 */
package cn.norlerio.duomidou.module_visit.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_im.activity.MainActivity;
import cn.norlerio.duomidou.module_visit.adapter.VisitAdapter;
import cn.norlerio.duomidou.module_visit.db.VisitDao;
import cn.norlerio.duomidou.module_visit.model.VisitInfoModel;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.NetWorkUtils;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserVisitListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemLongClickListener {
    /**
     * Customer filter read from the launch extras in initData; null means all visits are listed.
     * It is also forwarded to the add, edit, detail and main screens.
     */
    private String customId;
    private TextView notice;
    private VisitDao dao;
    private CustomDao customDao;
    private PullToRefreshListView pListView;
    private ListView listView;
    private RelativeLayout v_title;
    /**
     * Next page to load, starting at 1. It advances only when a page returns rows, so repeated
     * pull-ups past the end keep asking for the same page.
     */
    private int pageIndex = 1;
    /**
     * Backing list shared with visitAdapter; it is cleared and appended in place so the adapter
     * keeps seeing the same instance.
     */
    private List<VisitInfoModel> visitInfoModelList;
    private VisitAdapter visitAdapter;
    private int items;
    /**
     * Row chosen by the last long press; the delete, edit and detail actions and the server delete
     * request all read it.
     */
    private CustomEntity entity;

    /**
     * Extra key used by initData to read customId. The string includes a trailing space, so a
     * sender must use this exact constant for the id to be found.
     */
    public static final String CUSTOM_ID = "id ";

    public final int DELETE_OK = 1;
    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread.
     * delete() posts DELETE_OK here because its SyncHttpClient callback runs on the worker thread
     * that called it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case DELETE_OK:
                    Toast.makeText(UserVisitListActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                    break;
            }

        }

        ;
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dao = VisitDao.getInstance();
        customDao = CustomDao.getInstance(this);
        setDetailView(R.layout.user_visit_list, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        notice = (TextView) findViewById(R.id.notice);
        setViews();
        // setViews must run before initData because getMoreReminderData uses listView and
        // pListView, which setPullToRefresh assigns.
        initData();
    }

    private void setViews() {

        // Captured once here for the add button, which forwards it as the customer name.
        final String name = getIntent().getStringExtra("name");
        // top bar left btn setting;
        getTopBarLeftImgBtn().setVisibility(View.GONE);
        getTopBarLeftBtn().setVisibility(View.VISIBLE);
        getTopBarLeftBtn().setText("返回");
        getTopBarLeftBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back opens MainActivity carrying customId instead of finishing this screen.
                Intent intent = new Intent(UserVisitListActivity.this, MainActivity.class);
                intent.putExtra("id", customId);
                startActivity(intent);
            }
        });
        // top bar right btn setting ;
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText(R.string.add);
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("id", customId);
                intent.setClass(getBaseContext(), UserVisitAddActivity.class);
                startActivity(intent);
            }
        });
        setTopBarTitle("我的拜访记录");
        setPullToRefresh();
    }

    /**
     * Runs on the worker thread started from the delete confirmation, because SyncHttpClient.post
     * blocks until the response arrives. The server row is matched by the long-pressed entity's
     * id, the seller id and customId. When no network is available nothing is sent, while the
     * local row is still removed by the caller.
     */
    private void delete() {

        SyncHttpClient client = new SyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());
        params.put("app_action", "delete");
        params.put("app_table", "custom1016");
        params.put("app_where[id]", entity.getId());
        params.put("app_where[seller_id]", DBConstant.USER_SELLER_ID);
        params.put("app_where[custom_id]", customId);
        if (NetWorkUtils.isNetWorkAvalible(this)) {
            client.post("http://service.example/app_global_new/app_delete", params,
                    new JsonHttpResponseHandler() {
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.d("visit_list", "" + response);
                            try {
                                // Only a code of "200" with datas.msg equal to "ok" counts as
                                // success. Any other reply ends without a message, and a missing
                                // field throws JSONException, which is only printed.
                                if (response.getString("code").equals("200")) {
                                    if (response.getJSONObject("datas").getString("msg").equals("ok")) {
                                        Message message = Message.obtain();
                                        message.what = DELETE_OK;
                                        handler.sendMessage(message);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                        }
                    });
        }

    }

    private void setPullToRefresh() {
        pListView = (PullToRefreshListView) findViewById(R.id.visit_pull_refresh_list);
        // BOTH enables pull-down, which reloads page one, and pull-up, which appends the next
        // page.
        pListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(this);
        listView = pListView.getRefreshableView();
        // Called once per end: true sets the header labels and false the footer labels.
        loadEndLabel(true);
        loadEndLabel(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        registerForContextMenu(listView);
    }

    private void loadEndLabel(boolean flag) {
        ILoadingLayout endLabels = null;
        // The two flags select start and end layouts, so flag true yields only the header proxy
        // and false only the footer proxy.
        endLabels = pListView.getLoadingLayoutProxy(flag, !flag);
        if (flag) {
            // "下拉开始刷新"的文本提示
            endLabels.setPullLabel(getString(R.string.pull_down_to_refresh));
            // 正在刷新过程中的文本提示
            endLabels.setRefreshingLabel(getString(R.string.pull_loading));
            // 松开后刷新的文本提示
            endLabels.setReleaseLabel(getString(R.string.release_to_refresh));

        } else {
            // "上拉开始刷新"的文本提示
            endLabels.setPullLabel(getString(R.string.pull_up_to_refresh));
            endLabels.setRefreshingLabel(getString(R.string.loading));
            // 松开后刷新的文本提示
            endLabels.setReleaseLabel(getString(R.string.release_to_refresh));
        }
    }

    private void initData() {
        // 获得跳转时传进来的id
        if (getIntent().getExtras() != null) {
            // If there are no extras, customId stays null and all visits are shown.
            customId = getIntent().getExtras().getString(UserVisitListActivity.CUSTOM_ID);
            Log.d("visit_list", "customId=" + customId);
        }
        visitInfoModelList = new ArrayList<VisitInfoModel>();
        // This first load is repeated by onResume, which resets to page one right after onCreate.
        getMoreReminderData();
    }

    /**
     * Loads page pageIndex and appends it. Example: the first call with pageIndex 1 clears the
     * list, a page of 10 rows is added and pageIndex becomes 2. The next pull-up asks for page 2;
     * if it returns nothing, pageIndex stays 2 and the notice shows only when the list is still
     * empty.
     */
    private void getMoreReminderData() {
        if (pageIndex == 1) {
            visitInfoModelList.clear();
        }
        List<VisitInfoModel> visitInfoModels = new ArrayList<VisitInfoModel>();
        if (customId != null) {
            visitInfoModels = dao.getUserVisitInfoByPageList(pageIndex, customId);
        } else {
            visitInfoModels = dao.getUserVisitInfoByPageList(pageIndex);
        }
        if (visitInfoModels.size() > 0) {
            visitInfoModelList.addAll(visitInfoModels);
            pageIndex++;
            notice.setVisibility(View.GONE);
        } else {
            notice.setVisibility(visitInfoModelList.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Always called, even for an empty page, so the refresh indicator is stopped either way.
        setAdapter();
    }

    private void setAdapter() {
        // The adapter is built once around visitInfoModelList; later loads only notify it of
        // changes.
        if (visitAdapter == null) {
            visitAdapter = new VisitAdapter(getBaseContext(), visitInfoModelList);
            listView.setAdapter(visitAdapter);
        }
        visitAdapter.notifyDataSetChanged();
        pListView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from the refreshable list are one higher than indices in visitInfoModelList,
        // so the first row (position 1) maps to index 0.
        toDetailPage(visitInfoModelList.get(position - 1).getVisitModel());

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Stored in the field so the nested dialog callbacks and delete() all act on the same row.
        entity = visitInfoModelList.get(position - 1).getVisitModel();
        AlertDialog ad = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setCancelable(true).setItems(R.array.menu_renminder, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Menu indices from R.array.menu_renminder: 0 deletes after confirmation,
                        // 1 edits and 2 opens the detail page.
                        switch (which) {
                            case 0:
                                new AlertDialog.Builder(UserVisitListActivity.this).setTitle("选项").setCancelable(true).setMessage("是否确认删除该信息").setPositiveButton("确认", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {


                                        // The network delete starts on a worker thread and is not
                                        // awaited; the local delete and list refresh below proceed
                                        // regardless of its result.
                                        new Thread() {
                                            public void run() {
                                                super.run();
                                                delete();
                                            }

                                            ;
                                        }.start();
                                        // The local removal decides which toast is shown here; the
                                        // server result only produces the separate DELETE_OK
                                        // toast.
                                        if (dao.delete(entity.getId() + "")) {
                                            // Reloads from page one so the removed row disappears.
                                            refreshList();
                                            CommonUtils.showToast(R.string.del_success, getBaseContext());
                                        } else {
                                            CommonUtils.showToast(R.string.del_failure, getBaseContext());
                                        }
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                                break;

                            case 1:
                                // Requires extras on the launch intent; getExtras() returning null
                                // would throw here.
                                String name = getIntent().getExtras().getString("name");
                                Intent intent = new Intent();
                                intent.putExtra("name", name);
                                // The "MODEL_ID " key, with its trailing space, matches the one
                                // toDetailPage uses.
                                intent.putExtra("MODEL_ID ", entity.getId());
                                intent.putExtra("id", customId);
                                intent.setClass(getBaseContext(), UserVisitEditActivity.class);
                                startActivity(intent);
                                break;
                            case 2:
                                toDetailPage(entity);
                                break;

                            default:
                                break;
                        }
                    }
                }).show();

        ad.setCanceledOnTouchOutside(true);
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    /**
     * 详情
     *
     * @param customEntity
     */
    public void toDetailPage(CustomEntity customEntity) {
        // Sends Activity_Detail the customer name and id from the launch intent plus the selected
        // record's id. Like the edit option, it requires extras on the launch intent.
        String name = getIntent().getExtras().getString("name");
        Intent intent = new Intent();
        intent.putExtra("name", name);
        intent.putExtra("id", customId);
        intent.putExtra("MODEL_ID ", customEntity.getId());
        intent.setClass(getBaseContext(), Activity_Detail.class);
        startActivity(intent);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        refreshList();

    }


    public void refreshList() {
        // Resetting to 1 makes getMoreReminderData clear the list before loading.
        pageIndex = 1;
        getMoreReminderData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Asks for the page after the last one that returned rows.
        getMoreReminderData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows records added or edited in the screens this one
        // launches.
        refreshList();


    }

}
