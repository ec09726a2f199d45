/*
 * Shows a paged list of visit records read from a local visit DAO for the name passed in the
 * launching intent, optionally narrowed to one customer id. Pull-down and every resume reset to
 * page 1 and reload, while pull-up fetches the next page and appends it, so pageIndex and
 * visitInfoModelList are the state all loads share. Tapping a row opens the detail screen. A long
 * press stores the row in entity, then offers delete, edit or detail. Delete removes the record
 * locally, reloads the list and posts a matching delete to the server on a background thread.
 */
package cn.norlerio.duomidou.module_visit.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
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
import org.json.JSONObject;

public class VisitListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemLongClickListener {
    /**
     * Extra key read in initData; callers must use this exact string, including its trailing
     * space, or customId stays null.
     */
    public static final String CUSTOM_ID = "CUSTOM_ID ";
    private PullToRefreshListView pListView;
    private ListView listView;
    private RelativeLayout v_title;
    private TextView notice;
    private CustomDao customDao;
    private VisitDao dao;
    private CustomEntity entity;
    private VisitAdapter visitAdapter;
    /**
     * Number of the next page to request; starts at 1 and only grows when a page comes back
     * non-empty.
     */
    private int pageIndex = 1;
    private List<VisitInfoModel> visitInfoModelList;
    private int items;
    /**
     * Null when the intent carries no customer id, which switches getMoreReminderData to the
     * name-only query.
     */
    private String customId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = VisitDao.getInstance();
        customDao = CustomDao.getInstance(this);
        setDetailView(R.layout.visit_list, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        notice = (TextView) findViewById(R.id.notice);
        v_title = (RelativeLayout) findViewById(R.id.v_title);
        setViews();
        // Must run after setViews, because getMoreReminderData and setAdapter use listView,
        // pListView, v_title and notice.
        initData();
    }
    private void setViews() {
        // Final so the add button's click listener can pass the same name on to VisitAddActivity.
        final String name = getIntent().getStringExtra("name");

        getTopBarLeftImgBtn().setVisibility(View.GONE);
        getTopBarLeftBtn().setVisibility(View.VISIBLE);
        getTopBarLeftBtn().setText("返回");
        getTopBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText(R.string.add);
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("id", customId);
                intent.setClass(getBaseContext(),VisitAddActivity.class);
                startActivity(intent);
            }
        });
        setTopBarTitle(name + "的拜访记录");
        setPullToRefresh();
    }
    private void setPullToRefresh() {
        pListView = (PullToRefreshListView) findViewById(R.id.visit_pull_refresh_list);
        // BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh).
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(this);
        listView = pListView.getRefreshableView();
        // The (true, false) proxy targets only the top loading layout; (false, true) further down
        // targets only the bottom one.
        final ILoadingLayout startLabels = pListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getString(R.string.pull_down_to_refresh));
        startLabels.setRefreshingLabel(getString(R.string.pull_loading));
        startLabels.setReleaseLabel(getString(R.string.release_to_refresh));

        final ILoadingLayout endLabels = pListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getString(R.string.pull_up_to_refresh));
        endLabels.setRefreshingLabel(getString(R.string.loading));
        endLabels.setReleaseLabel(getString(R.string.release_to_refresh));

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        registerForContextMenu(listView);
    }
    private void initData() {
        // getExtras() is null when the intent has no extras, so the null check avoids reading from
        // a missing bundle.
        if(getIntent().getExtras()!=null){
            customId = getIntent().getExtras().getString(CUSTOM_ID);
            Log.i("info","拜访记录customid="+customId);
        }
        visitInfoModelList = new ArrayList<>();
        getMoreReminderData();
    }
    private void getMoreReminderData() {
        // Page 1 means a full reload, so old rows are dropped before the new page is added.
        if(pageIndex==1){
            visitInfoModelList.clear();
        }
        List<VisitInfoModel> reminderPagingData = new ArrayList<>();
        //获取分页信息
        String visitor = getIntent().getStringExtra("name");
        // With a customer id the query filters by both customer and visitor name; without one, by
        // visitor name alone.
        if(customId!=null){

            reminderPagingData = dao.getVisitInfoByPageList(pageIndex,customId,visitor);
        }else{

            reminderPagingData = dao.getVisitInfoByPageList(pageIndex,visitor);
        }

        // Example: page 1 returns 10 rows, so the list holds 10 and pageIndex becomes 2. A later
        // pull-up that returns 0 rows leaves pageIndex at 2 and hides the notice because the list
        // is not empty.
        if(reminderPagingData.size()>0){
            visitInfoModelList.addAll(reminderPagingData);
            pageIndex++;
            v_title.setVisibility(View.GONE);
            notice.setVisibility(View.GONE);
        }else{
            // The empty notice shows only when nothing at all is loaded, not when a later page is
            // just empty.
            notice.setVisibility(visitInfoModelList.isEmpty() ? View.VISIBLE : View.GONE);
            v_title.setVisibility(View.GONE);
        }
        setAdapter();
    }
    private void setAdapter() {
        // The adapter is built once around visitInfoModelList and then reused; later loads change
        // that same list and only notify.
        if (visitAdapter==null) {
            visitAdapter = new VisitAdapter(getBaseContext(), visitInfoModelList);
            listView.setAdapter(visitAdapter);
        }
        visitAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh spinner, so every load path that reaches setAdapter stops the
        // refresh animation.
        pListView.onRefreshComplete();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list counts its loading header as row 0, so one is subtracted to
        // index the data list.
        toDetailPage(visitInfoModelList.get(position-1).getVisitModel());
    }
    public void toDetailPage(CustomEntity entity) {
        String name = getIntent().getExtras().getString("name");
        Intent intent = new Intent();
        intent.putExtra("name",name);
        intent.putExtra("id",customId);
        // The detail and edit screens receive the record id under this key, which includes a
        // trailing space.
        intent.putExtra("MODEL_ID ",entity.getId());
        intent.setClass(getBaseContext(), Activity_Detail.class);

        startActivity(intent);
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Kept in a field because the dialog callbacks and syncDelete, on its own thread, read it
        // after this method returns.
        entity = visitInfoModelList.get(position-1).getVisitModel();
        AlertDialog alert = new AlertDialog.Builder(new ContextThemeWrapper(VisitListActivity.this, R.style.AlertDialogCustom)).setCancelable(true).setItems(R.array.menu_renminder, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0://删除
                        //先弹出确认提示框
                        new AlertDialog.Builder(VisitListActivity.this).setTitle("选项").setCancelable(true).setMessage("是否确认删除该信息").setPositiveButton("确认",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The DAO takes the id as a string; the server delete is only
                                // attempted when the local delete returns true.
                                if(dao.delete(entity.getId()+"")){
                                    //开一个线程，到对应的服务器删除信息
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // syncDelete uses SyncHttpClient, which blocks the
                                            // calling thread until the response arrives, so it
                                            // runs off the UI thread.
                                            syncDelete();
                                        }
                                    }).start();

                                    // Resets to page 1, so the deleted row disappears and paging
                                    // starts over.
                                    refreshList();
                                    CommonUtils.showToast(R.string.del_success,getBaseContext());
                                }else{
                                 CommonUtils.showToast(R.string.del_failure,getBaseContext());
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();


                        break;
                    case 1://编辑
                        String name = getIntent().getExtras().getString("name");
                        Intent intent = new Intent();
                        intent.putExtra("name",name);
                        intent.putExtra("MODEL_ID ",entity.getId());
                        intent.putExtra("id",customId);
                        intent.setClass(getBaseContext(), VisitEditActivity.class);
                        startActivity(intent);
                        break;
                    case 2://查看详情
                        toDetailPage(entity);
                        break;

                }
            }
        }).show();
        alert.setCanceledOnTouchOutside(true);

        // Returning true consumes the long press, so it does not also fire onItemClick.
        return true;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        refreshList();
    }
    public void refreshList() {
        // Without the reset, pull-down would append the next page instead of reloading from the
        // start.
        pageIndex = 1;//重置数据项
        getMoreReminderData();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Uses the current pageIndex, which the last non-empty load already advanced.
        getMoreReminderData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, so records added or edited in screens started from
        // here appear in the list.
        refreshList();
    }
    private void syncDelete(){
        //同步删除1016信息
        SyncHttpClient client=new SyncHttpClient();
        //获取参数  主要为和服务器交互的 Token
        RequestParams params=new RequestParams();

        //封装请求对象
        params.put("user_id", App.getUser_id());
        // Session credentials come from App; the server identifies the user and session from
        // user_id, token and e_token.
        params.put("token",App.getToken());
        params.put("e_token",App.getE_Token());
        params.put("app_action","delete");
        params.put("app_table","custom1016");
        // app_where entries form the row filter: seller id, customer id and the id of the record
        // deleted locally.
        params.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params.put("app_where[custom_id]",customId);
        params.put("app_where[id]",entity.getId());

        // With no network no request is sent, so the record stays deleted locally only.
        if(NetWorkUtils.isNetWorkAvalible(this)==true){
            client.post("https://crm.example/app_global_new/app_delete",params,new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.i("info","拜访记录1016删除="+response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        }

    }
}
