/*
 * Shows one stored visit record read through VisitDao and lets the user delete it. onCreate reads
 * the "id" and "MODEL_ID " extras, then initView wires the top bar and the delete dialog before
 * initData looks up the record and fills the text views. Confirming the deletion removes the local
 * row, posts a delete for the same record to the server on a background thread, and opens
 * VisitListActivity for the same customer.
 */
package cn.norlerio.duomidou.module_visit.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.module_visit.db.VisitDao;
import cn.norlerio.duomidou.module_visit.model.VisitInfoModel;
import cn.norlerio.framework.utils.NetWorkUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.Header;
import org.json.JSONObject;

public class Activity_Detail extends BaseActivity {
    private VisitDao dao;
    private TextView visit_title, address, notice,person,time,remindRate;
    /**
     * The key ends with a space, and the literals at 183 and 251 repeat it exactly, so a caller
     * must put the extra under this same spaced key.
     */
    public static final String MODEL_ID = "MODEL_ID ";
    /**
     * id and id1 both come from the "MODEL_ID " extra: id is read in initData and used for the
     * local delete, while id1 is read in onCreate and used in the remote where clause.
     */
    private String id,customId,id1;
private TextView delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDetailView(R.layout.visit_detail_one);
        Intent intent = getIntent();
        customId = intent.getStringExtra("id");
        id1 = intent.getStringExtra("MODEL_ID ");
        initView();
        initData();
    }

    private void initView() {
        getTopBarLeftImgBtn().setVisibility(View.GONE);
        getTopBarLeftBtn().setVisibility(View.VISIBLE);
        getTopBarLeftBtn().setText("返回");
        getTopBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the "name" extra is absent, getString returns null and string concatenation turns the
        // title into "null的拜访信息".
        String name = getIntent().getExtras().getString("name");
        setTopBarTitle(name+"的拜访信息");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setVisibility(View.GONE);
        delete = (TextView)findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(Activity_Detail.this)
                        .setTitle("选项")
                        .setCancelable(true)
                        .setMessage("是否确认删除该备忘录")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                               // id is already set here because initData runs in onCreate, before
                               // any click can reach this dialog.
                               dao.delete(id);
                                // syncDelete uses SyncHttpClient, which blocks the calling thread
                                // until the reply arrives, so it runs on its own thread to keep
                                // the UI responsive.
                                Thread th = new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        syncDelete();
                                    }
                                };
                                th.start();
                                // The list screen receives the same name and customer id so it can
                                // show the remaining visits of this customer.
                                Intent intent = new Intent();
                                String name = getIntent().getStringExtra("name");
                                intent.putExtra("name", name);
                                intent.putExtra(VisitListActivity.CUSTOM_ID, customId);
                                intent.setClass(Activity_Detail.this, VisitListActivity.class);
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
        visit_title = (TextView) findViewById(R.id.visit_title);
        address = (TextView) findViewById(R.id.visit_address);
        notice = (TextView) findViewById(R.id.visit_notice);
        person = (TextView)findViewById(R.id.visit_person);
        time =  (TextView)findViewById(R.id.visit_time);
        remindRate = (TextView)findViewById(R.id.visit_is_remind_rate);

    }

    private void initData() {
        id = getIntent().getExtras().getString("MODEL_ID ");
        dao =  VisitDao.getInstance();
        // The reserve fields hold what UserVisitAddActivity saves: reserve9 is the title, reserve1
        // the participants, reserve2 the time, reserve3 the address, reserve5 the notes and
        // reserve8 the reminder count.
        VisitInfoModel infoModel = dao.getVisitInfoById(id + "");
        visit_title.setText("标题： " + infoModel.getVisitModel().getReserve9());
        person.setText("拜访人： " + infoModel.getVisitModel().getReserve1());
        // The tag keeps the bare participant text, without the label prefix shown on screen.
        person.setTag(infoModel.getVisitModel().getReserve1());
        time.setText("时间： " + infoModel.getVisitModel().getReserve2());
        // When reserve3 is null, the address view keeps whatever text the layout gives it.
        if (infoModel.getVisitModel().getReserve3()!=null){
            address.setText("地址： " + infoModel.getVisitModel().getReserve3());
        }
        notice.setText("备忘： "+infoModel.getVisitModel().getReserve5());
        // For example, reserve8 "3" is shown as "提醒： 铃声提醒 提醒3次".
        remindRate.setText("提醒： "+"铃声提醒 " + "提醒" + infoModel.getVisitModel().getReserve8() + "次");
        Log.d("234","" + infoModel.getVisitModel().getReserve8());
    }

    /**
     * Asks the server to delete the custom1016 row matching the seller id, this customer id and
     * the record id, authenticated with the user id and tokens held by App. The request is sent
     * only when a network is available; otherwise nothing is sent and nothing is retried.
     */
    private void syncDelete() {
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());

        params.put("app_action", "delete");
        params.put("app_table", "custom1016");

        params.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params.put("app_where[custom_id]", customId);
        params.put("app_where[id]",id1);

        if (NetWorkUtils.isNetWorkAvalible(this)) {

            client.post("https://crm.example/app_global_new/app_delete",
                    params, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode,
                                              Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            // The reply is only logged, and the failure branch only calls super,
                            // so the user sees no outcome of the remote delete.
                            Log.i("info", "拜访记录1016删除=" + response);
                        }

                        @Override
                        public void onFailure(int statusCode,
                                              Header[] headers, String responseString,
                                              Throwable throwable) {
                            super.onFailure(statusCode, headers,
                                    responseString, throwable);
                        }
                    });
        }
    }




}
