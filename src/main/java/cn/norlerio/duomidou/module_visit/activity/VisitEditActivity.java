/*
 * Loads one stored visit record, using the id from the launch Intent, into an edit form. On save
 * it updates the local row, then sends the same field values to a remote edit endpoint. initView
 * wires widgets and listeners. initData reads the Intent extras, gets the dao, builds the
 * remind-type dialog and copies the record's reserve slots into view text and tags. saveData
 * writes the views back into a CustomEntity with the same id; only when the local update succeeds
 * does it start a thread that runs syncUpdate, and it closes the screen without waiting for that
 * thread.
 */
package cn.norlerio.duomidou.module_visit.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_reminder.activity.PositionActivity;
import cn.norlerio.duomidou.module_reminder.activity.RemindersContactsActivity;
import cn.norlerio.duomidou.module_visit.adapter.VisitReminderTypeAdapter;
import cn.norlerio.duomidou.module_visit.constants.VisitConstants;
import cn.norlerio.duomidou.module_visit.db.VisitDao;
import cn.norlerio.duomidou.module_visit.model.VisitInfoModel;
import cn.norlerio.duomidou.module_visit.model.VisitRemindTypeModel;
import cn.norlerio.duomidou.module_visit.utils.VisitRemindTypeUtils;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;
import cn.norlerio.framework.utils.NetWorkUtils;

import com.bigkoo.pickerview.TimePickerView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class VisitEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read in initData as the key of the Intent extra that holds the record id.
     */
    public static final String MODEL_ID = "MODEL_ID ";

    /**
     * Local record id; it identifies the row for dao.update and for the remote where clause.
     */
    private String id;
    /**
     * Taken from the "id" extra and used only as the remote custom_id filter in syncUpdate.
     */
    private String friendId;
    private EditText visit_title;
    private EditText address;
    private TextView person;
    private TextView time;
    private EditText notice;
    private TextView mapInfo;
    private TextView remindType;
    private EditText remindRate;
    /**
     * Here the map row is a LinearLayout, so this cast must match the visit_edit layout.
     */
    private LinearLayout mapLayout;
    private RelativeLayout isRemindRl;
    private ImageView isRemind;
    private RelativeLayout remindTypeRl;
    private AlertDialog remindTypeDialog;
    private VisitDao dao;
    private TimePickerView pvTime;

    private final int REQUEST_CODE_GET_CONTACT = 0;
    private final int REQUEST_CODE_GET_MAP     = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDetailView(R.layout.visit_edit);
        initView();
        initData();
    }

    private void initView(){
        // The launch Intent must carry extras; a missing "name" concatenates as the text "null" in
        // the title.
        String name = getIntent().getExtras().getString("name");
        getTopBarLeftImgBtn().setVisibility(View.GONE);
        getTopBarLeftBtn().setVisibility(View.VISIBLE);
        getTopBarLeftBtn().setText("返回");
        getTopBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTopBarTitle(name + "的拜访信息");
        getTopBarRightBtn().setText(R.string.action_save);
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData(); // 点击保存后更新当前数据

            }
        });
        visit_title = (EditText) findViewById(R.id.visit_title);
        address = (EditText) findViewById(R.id.visit_address);
        notice = (EditText) findViewById(R.id.visit_notice);
        mapInfo = (TextView) findViewById(R.id.visit_map_info);
        person = (TextView) findViewById(R.id.visit_person);
        time = (TextView) findViewById(R.id.visit_time);
        remindType = (TextView) findViewById(R.id.visit_remind_type);
        remindRate = (EditText) findViewById(R.id.visit_is_remind_rate);
        isRemindRl = (RelativeLayout) findViewById(R.id.visit_is_remind_rl);
        mapLayout = (LinearLayout) findViewById(R.id.visit_map_layout);
        remindTypeRl = (RelativeLayout) findViewById(R.id.visit_remind_type_rl);
        remindTypeRl.setOnClickListener(this);

        isRemind = (ImageView) findViewById(R.id.visit_is_remind);
        // This starting value is replaced in initData by the switch state stored in slot 6.
        isRemind.setTag(VisitConstants.Remindswitch.Off);

        // 时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                time.setText(DateUtils.getYearTime2(date));
            }
        });

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
        isRemindRl.setOnClickListener(this);
        person.setOnClickListener(this);
        mapLayout.setOnClickListener(this);


    }

    private void initData(){

        // The key is the exact MODEL_ID string, trailing space included, so the launching screen
        // must use this constant.
        id = getIntent().getExtras().getString(MODEL_ID);
        friendId = getIntent().getStringExtra("id");
        dao = VisitDao.getInstance();
        setRemindType();

        // String concatenation turns a null id into the lookup key "null".
        VisitInfoModel visitInfoModel = dao.getVisitInfoById("" + id);
        //  内容详情
        person.setText(visitInfoModel.getVisitModel().getReserve1());    // 联系人
        // On load the tag holds the contact name from slot 1; after a pick, onActivityResult
        // replaces it with the contact id.
        person.setTag(visitInfoModel.getVisitModel().getReserve1());
        time.setText(visitInfoModel.getVisitModel().getReserve2());      // 时间
        address.setText(visitInfoModel.getVisitModel().getReserve3());   // 地址
        notice.setText(visitInfoModel.getVisitModel().getReserve5());    // 备注
        mapInfo.setText(visitInfoModel.getVisitModel().getReserve4());   // 地图
        // The raw slot 7 value is shown first; the loop below replaces it with a type name when a
        // value matches, and if none matches the text stays raw and the remindType tag stays
        // unset.
        remindType.setText(visitInfoModel.getVisitModel().getReserve7());// 提醒类型
        visit_title.setText(visitInfoModel.getVisitModel().getReserve9());
        //  设置提醒类型
        List<VisitRemindTypeModel> visitRemindTypeModels = VisitRemindTypeUtils.getVisitRemindTypes();
        // The type whose value slot 7 holds is shown; a null slot 7 throws here.
        for (VisitRemindTypeModel visitRemindTypeModel : visitRemindTypeModels){
            // A type is chosen when the toString of its value equals the stored string; for
            // example, a value saved by VisitDetailActivity through getTag().toString() matches
            // its own type here.
            if(visitInfoModel.getVisitModel().getReserve7().equals(visitRemindTypeModel.getRemindTypeVaule().toString())){
                remindType.setText(visitRemindTypeModel.getRemindTypeName()); // 提醒类型名称
                remindType.setTag(visitRemindTypeModel.getRemindTypeVaule());  // 提醒类型值
            }
        }
        //  提前时间
        remindRate.setText(visitInfoModel.getVisitModel().getReserve8());
        Log.d("234","" + visitInfoModel.getVisitModel().getReserve8());

        // Only a stored value equal to Off's toString shows the switch as off; any other value, an
        // empty string included, shows it as on.
        if(visitInfoModel.getVisitModel().getReserve6().equals(VisitConstants.Remindswitch.Off.toString())){
            isRemind.setTag(VisitConstants.Remindswitch.Off);
            isRemind.setImageResource(R.drawable.choose);
        }else{
            isRemind.setTag(VisitConstants.Remindswitch.On);
            isRemind.setImageResource(R.drawable.chosed);
        }

    }

    /**
     * 保存数据
     */
    public void saveData(){
        CustomEntity baseEntity = new CustomEntity();
        baseEntity.setCustom_id(SysConstant.UserInfo.loginId);
        baseEntity.setCreated_at(DateUtils.getYearTime2(new Date()));
        // This seller id matches the seller_id that syncUpdate puts in the remote where clause.
        baseEntity.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        baseEntity.setReserve1(person.getText().toString()); // 联系人
        baseEntity.setReserve2(time.getText().toString());  // 时间
        baseEntity.setReserve3(address.getText().toString());   // 地址
        baseEntity.setReserve4(mapInfo.getText().toString());   // 地图
        baseEntity.setReserve5(notice.getText().toString());    // 备注
        baseEntity.setReserve6(isRemind.getTag().toString());  //  提醒开关
        baseEntity.setReserve7(remindType.getTag().toString());  //   提醒类型

        baseEntity.setReserve8(remindRate.getText().toString());
        baseEntity.setReserve9(visit_title.getText().toString());
        // Setting the loaded id makes dao.update target the same row that initData read.
        baseEntity.setId(id);
        Log.d("234",baseEntity.getReserve1());

        // The remote sync runs only after the local update succeeds, and on its own thread because
        // SyncHttpClient blocks the thread that calls it.
        if(dao.update(baseEntity)){
            //更新拜访云数据
            new Thread(new Runnable() {
                @Override
                public void run() {
                    syncUpdate();
                }
            }).start();

            finish();

        }else{
            CommonUtils.showToast(R.string.update_failure, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.visit_person:
                Intent intent = new Intent();
                intent.setClass(this, RemindersContactsActivity.class);
                startActivityForResult(intent, REQUEST_CODE_GET_CONTACT);
                break;
            case R.id.visit_map_layout:
                Intent intent2 = new Intent();
                intent2.setClass(this, PositionActivity.class);
                startActivityForResult(intent2, REQUEST_CODE_GET_MAP);
                break;
            case R.id.visit_is_remind_rl:
                // Same toggle as VisitDetailActivity: a tag equal to On turns the switch off, and
                // any other tag turns it on.
                if(isRemind.getTag().equals(VisitConstants.Remindswitch.On)){
                    isRemind.setTag(VisitConstants.Remindswitch.Off);
                    isRemind.setImageResource(R.drawable.choose);
                }else {
                    isRemind.setTag(VisitConstants.Remindswitch.On);
                    isRemind.setImageResource(R.drawable.chosed);
                }
                break;
            case R.id.visit_remind_type_rl:
                remindTypeDialog.show();
                break;
        }

    }

    /**
     * 设置提醒类型
     */
    public void setRemindType(){
        final List<VisitRemindTypeModel> visitRemindTypeModels = VisitRemindTypeUtils.getVisitRemindTypes();
        VisitReminderTypeAdapter adapter = new VisitReminderTypeAdapter(this, visitRemindTypeModels);
        remindTypeDialog = new AlertDialog.Builder(this).setTitle("提醒类型").setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                remindType.setText(visitRemindTypeModels.get(which).getRemindTypeName());
                remindType.setTag(visitRemindTypeModels.get(which).getRemindTypeVaule());
            }
        }).create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes are paired with request codes as in VisitDetailActivity; any other result
        // leaves the form unchanged.
        if(resultCode == 501 && requestCode == REQUEST_CODE_GET_MAP){ // 地址单向选择
            mapInfo.setText(data.getExtras().getString("address"));
        }else if(resultCode == 21 && requestCode == REQUEST_CODE_GET_CONTACT){ // 联系人单项选择器
            person.setText(data.getExtras().getString("player1")); // 联系人
            // saveData writes only the contact text, so this id tag reaches neither the local row
            // nor the remote data.
            person.setTag(data.getExtras().getString("id")); // 联系人编号

        }
    }
    /**
     * 拜访记录更新数据
     */
    private void syncUpdate() {
        // Runs on the thread started by saveData; the post below returns only after the response
        // handler has run.
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        // The credentials come from App's static getters and go with every update.
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());
        params.put("app_action", "update");
        params.put("app_table", "custom1016");
        // The remote row is selected by the record id, friendId and the seller id together.
        params.put("app_where[id]", id);
        params.put("app_where[custom_id]", friendId);
        params.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        // The data values are read from the views again at sync time, with the same expressions
        // saveData used, so the remote row gets the same fields as the local one.
        params.put("app_data[reserve1]", person.getText().toString());
        params.put("app_data[reserve2]", time.getText().toString());
        params.put("app_data[reserve3]", address.getText().toString());
        params.put("app_data[reserve4]", mapInfo.getText().toString());
        params.put("app_data[reserve5]", notice.getText().toString());
        params.put("app_data[reserve6]", isRemind.getTag().toString());
        params.put("app_data[reserve7]", remindType.getTag().toString());
        params.put("app_data[reserve8]", remindRate.getText().toString());
        params.put("app_data[reserve9]",visit_title.getText().toString());
        // updated_at is a fresh timestamp taken when the sync runs, not the created_at value set
        // in saveData.
        params.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));

        // Without a network connection nothing is sent, and this code does not retry later.
        if(NetWorkUtils.isNetWorkAvalible(this)){

            client.post("https://crm.vendor.example/app_global_new/app_edit", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // The response is only logged; the failure handler only calls super, so the
                    // user sees no result of the sync.
                    Log.i("info", "拜访记录1016更新=" + response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });

        }
    }

}
