/*
 * Collects a new visit record from a form, saves it to the local VisitDao and then mirrors it to
 * the server. initView binds the fields, sets default tags for the reminder switch and reminder
 * type, and wires a date-time picker and a position picker launched for result. initData builds
 * the reminder-type dialog. saveData requires a time and a person and stores the form values in
 * the reserve fields of a CustomEntity. Once the local insert succeeds, it starts a worker thread
 * that posts the same values under the same generated id, then finishes the screen.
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
import cn.norlerio.duomidou.module_visit.adapter.VisitReminderTypeAdapter;
import cn.norlerio.duomidou.module_visit.constants.VisitConstants;
import cn.norlerio.duomidou.module_visit.db.VisitDao;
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

public class VisitAddActivity extends BaseActivity implements View.OnClickListener {

    private VisitDao dao;
    private EditText title;
    private EditText address;
    private EditText notice;
    private TextView mapInfo;
    private TextView person;
    private TextView time;
    private EditText remindRate;
    /**
     * Shows the chosen type name, while its tag holds the type value saved as reserve7.
     */
    private TextView remindType;
    private LinearLayout mapLayout;
    /**
     * Its tag holds the reminder switch state from VisitConstants.Remindswitch, saved as reserve6;
     * the drawable only mirrors it.
     */
    private ImageView isRemind;
    private RelativeLayout isRemindRl;
    private RelativeLayout remindTypeRl;
    /**
     * Built once in setRemindType and shown again each time the reminder-type row is tapped.
     */
    private AlertDialog remindTypeDialog;

    private final int REQUEST_CODE_GET_CONTACT = 0;
    /**
     * Request code for PositionActivity; onActivityResult accepts its reply only with result code
     * 501.
     */
    private final int REQUEST_CODE_GET_MAP = 1;
    /**
     * Customer id from the launch "id" extra, sent to the server as custom_id.
     */
    private String friendId;
    /**
     * Generated in saveData and read again by syncInsert, so the local and server records share
     * one id.
     */
    private String id;

    private TimePickerView pvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendId = getIntent().getStringExtra("id");
        setDetailView(R.layout.visit_add);
        initView();
        // initData builds remindTypeDialog, which the reminder-type row's listener set in initView
        // shows.
        initData();

    }

    private void initView() {
        // top bar left btn setting;
        getTopBarLeftImgBtn().setVisibility(View.GONE);
        getTopBarLeftBtn().setVisibility(View.VISIBLE);
        getTopBarLeftBtn().setText("返回");
        getTopBarLeftBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VisitAddActivity.this.finish();
            }
        });

        // top bar center btn setting ;
        setTopBarTitle(R.string.add);

        // top bar right btn setting;
        getTopBarRightBtn().setText(R.string.action_add);
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        title = (EditText) findViewById(R.id.title);
        address = (EditText) findViewById(R.id.visit_address);
        notice = (EditText) findViewById(R.id.visit_notice);
        mapInfo = (TextView) findViewById(R.id.visit_map_info);
        person = (TextView) findViewById(R.id.visit_person);

        String sperson = getIntent().getStringExtra("name");
        person.setText(sperson);

        time = (TextView) findViewById(R.id.visit_time);
        remindType = (TextView) findViewById(R.id.visit_remind_type);
        remindRate = (EditText) findViewById(R.id.visit_is_remind_rate);

        isRemindRl = (RelativeLayout) findViewById(R.id.visit_is_remind_rl);
        mapLayout = (LinearLayout) findViewById(R.id.visit_map_layout);
        remindTypeRl = (RelativeLayout) findViewById(R.id.visit_remind_type_rl);
        remindTypeRl.setOnClickListener(this);

        isRemind = (ImageView) findViewById(R.id.visit_is_remind);
        // Default tags are reminders off and type DayBefore, so saveData has values to store even
        // if the user never touches these rows.
        isRemind.setTag(VisitConstants.Remindswitch.Off);
        remindType.setTag(VisitConstants.RemindType.DayBefore);

        // The picker covers both date and time, starts at the current moment and does not wrap
        // around. The chosen date goes into the time field, which saveData checks for emptiness.
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                time.setText(DateUtils.getYearTime2(date));
            }
        });
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 触发弹出时间picker
                pvTime.show();
            }
        });
        isRemindRl.setOnClickListener(this);
        person.setOnClickListener(this);
        mapLayout.setOnClickListener(this);

    }

    private void initData() {
        dao = VisitDao.getInstance();
        setRemindType();

    }

    public void saveData() {

        // A new id is made on each save attempt, including attempts rejected by the check below.
        id = CommonUtils.getGUID();
        // Only time and person are required; other fields may be empty and are saved as empty
        // strings.
        if (time.getText().toString().isEmpty()
                || person.getText().toString().isEmpty()) {
            CommonUtils.showToast("请填写完整", this);
        } else {
            CustomEntity entity = new CustomEntity();
            // The local copy's custom_id is the logged-in user's id from SysConstant.UserInfo.
            entity.setCustom_id(SysConstant.UserInfo.loginId);
            entity.setCreated_at(DateUtils.getYearTime2(new Date()));
            entity.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
            entity.setId(id);
            // Form values map to reserve1–9 as person, time, address, map info, notice, reminder
            // switch, reminder type, reminder rate and title; syncInsert sends the same mapping.
            entity.setReserve1(person.getText().toString());
            entity.setReserve2(time.getText().toString());
            entity.setReserve3(address.getText().toString());
            entity.setReserve4(mapInfo.getText().toString());
            entity.setReserve5(notice.getText().toString());
            entity.setReserve6(isRemind.getTag().toString());
            entity.setReserve7(remindType.getTag().toString());
            entity.setReserve8(remindRate.getText().toString());
            entity.setReserve9(title.getText().toString());

            // Server sync and finish happen only when the local insert succeeds; on failure the
            // screen stays open with no message.
            if (dao.add(entity)) {
                // The blocking HTTP call runs off the UI thread and is not awaited before
                // finish().
                new Thread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   syncInsert();
                                               }
                                           }
                ).start();
                finish();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visit_map_layout:
                Intent intent = new Intent();
                intent.setClass(this, PositionActivity.class); // 切换当前activity
                startActivityForResult(intent, REQUEST_CODE_GET_MAP);
                break;
            case R.id.visit_is_remind_rl:
                // Toggles on the tag, not the image: On becomes Off with the choose drawable, and
                // anything else becomes On with the chosed drawable.
                if (isRemind.getTag().equals(VisitConstants.Remindswitch.On)) {
                    // 关闭开关
                    isRemind.setTag(VisitConstants.Remindswitch.Off);
                    isRemind.setImageResource(R.drawable.choose);
                } else {
                    // 打开开关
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
     * 提醒类型选项
     */
    public void setRemindType() {
        // The same list backs the adapter and the click callback, so the which index selects the
        // same entry in both.
        final List<VisitRemindTypeModel> visitRemindTypeModels = VisitRemindTypeUtils
                .getVisitRemindTypes();
        VisitReminderTypeAdapter adapter = new VisitReminderTypeAdapter(this, visitRemindTypeModels);
        remindTypeDialog = new AlertDialog.Builder(this).setTitle("提醒类型")
                .setAdapter(adapter, new android.content.DialogInterface.OnClickListener() {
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
        // A map reply needs result code 501 for REQUEST_CODE_GET_MAP, and then sets the map info
        // text from its "address" extra.
        if (resultCode == 501
                && requestCode == REQUEST_CODE_GET_MAP) {
            mapInfo.setText(data.getExtras().getString("address"));
        } else
            if (resultCode == 21 && requestCode == 0) {

                // A contact reply (result 21, request 0) sets the displayed name and keeps the
                // contact id in the person tag.
                person.setText(data.getExtras().getString("player1"));
                person.setTag(data.getExtras().getString("id"));

            }
    }


    /**
     * Called on the worker thread started by saveData, where SyncHttpClient.post blocks until
     * done. It rebuilds the payload from the views rather than from the saved entity, using the
     * shared id. It stamps created_at and updated_at with the same send-time format.
     */
    private void syncInsert() {


        SyncHttpClient client = new SyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());
        params.put("app_action", "insert");
        params.put("app_table", "custom1016");
        params.put("app_data[id]", id);
        params.put("app_data[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params.put("app_data[custom_id]", friendId);
        params.put("app_data[reserve1]", person.getText().toString());
        params.put("app_data[reserve2]", time.getText().toString());
        params.put("app_data[reserve3]", address.getText().toString());
        params.put("app_data[reserve4]", mapInfo.getText().toString());
        params.put("app_data[reserve5]", notice.getText().toString());
        params.put("app_data[reserve6]", isRemind.getTag().toString());
        params.put("app_data[reserve7]", remindType.getTag().toString());
        params.put("app_data[reserve8]", remindRate.getText().toString());
        params.put("app_data[reserve9]", title.getText().toString());
        params.put("app_data[created_at]", DateUtils.getYearTime2(new Date()));
        params.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));

        // With no network the post is skipped and the record exists only locally; either way the
        // response is only logged.
        if (NetWorkUtils.isNetWorkAvalible(this)) {
            client.post("http://service.example/app_global_new/app_insert", params,
                    new JsonHttpResponseHandler() {
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.i("info", "拜访记录1016插入=" + response);
                        }

                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                        }
                    });
        }

    }
}
