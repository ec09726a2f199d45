/*
 * Collects a new visit record from a form, stores it locally through VisitDao, then pushes the
 * same fields to the server as an insert into custom1016. The time comes from a TimePickerView,
 * the map address and participants from activities started for a result, and the reminder type
 * from a list dialog built in setRemindType. saveData creates one GUID and uses it for both the
 * local row and the remote insert. The insert runs on a separate thread and reports success back
 * through the handler. Picked participant names build up in actors, which afterTextChanged keeps
 * in step with manual edits to the participant field.
 */
package cn.norlerio.duomidou.module_visit.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import org.json.JSONException;
import org.json.JSONObject;

public class UserVisitAddActivity extends BaseActivity implements View.OnClickListener,  TextWatcher {
    private EditText etParticipant;
    private EditText title, address, notice;
    private TextView mapInfo, person, time, remindType;
    private EditText remindRate;
    private LinearLayout mapLayout;
    private RelativeLayout isRemindRl, remindTypeRl,addParticipant;
    private ImageView  isRemind;
    private TimePickerView pvTime;
    private final int REQUEST_CODE_GET_CONTACT = 0;
    /**
     * This code is passed to PositionActivity; onActivityResult accepts its reply only together
     * with result code 501.
     */
    private final int REQUEST_CODE_GET_MAP = 1;
    /**
     * This code is passed to RemindersContactsActivity; onActivityResult accepts its reply only
     * together with result code 21.
     */
    public final int REQUET_CODE_FROM_VISIT_ADD = 3;
    /**
     * Its value 4 matches the message.what set in insert and the case handled by handler.
     */
    public final int ADD_OK = 4;
    private AlertDialog remindTypeDialog;
    private VisitDao dao;
    /**
     * Holds the comma-separated participant names, newest first, for example "B,A" after picking A
     * and then B.
     */
    private StringBuilder actors= new StringBuilder("");
    /**
     * id is set by saveData before the insert thread starts. friendId starts as the "id" extra and
     * is replaced by the id returned from each contact pick; insert sends it as custom_id.
     */
    private String id, actor,friendId;
/**
 * While true, the next picked name is added without a separator, so the first pick of "A" gives
 * "A" and not "A,".
 */
private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setDetailView(R.layout.user_visit_add);
        friendId = getIntent().getStringExtra("id");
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
        setTopBarTitle(R.string.add);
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
        etParticipant= (EditText)findViewById(R.id.etParticipant);
        mapInfo = (TextView) findViewById(R.id.visit_map_info);
        person = (TextView) findViewById(R.id.visit_person);
        time = (TextView) findViewById(R.id.visit_time);
        remindType = (TextView) findViewById(R.id.visit_remind_type);
        remindRate = (EditText) findViewById(R.id.visit_is_remind_rate);
        isRemindRl = (RelativeLayout) findViewById(R.id.visit_is_remind_rl);
        mapLayout = (LinearLayout) findViewById(R.id.visit_map_layout);
        remindTypeRl = (RelativeLayout) findViewById(R.id.visit_remind_type_rl);
        remindTypeRl.setOnClickListener(this);
        addParticipant = (RelativeLayout)findViewById(R.id.addParticipant);
        addParticipant.setOnClickListener(this);
        isRemind = (ImageView) findViewById(R.id.visit_is_remind);
        // These starting tags are the values saved as reserve6 and reserve7 when the user changes
        // neither the reminder switch nor the type.
        isRemind.setTag(VisitConstants.Remindswitch.Off);
        remindType.setTag(VisitConstants.RemindType.DayBefore);
        // The picker opens at the current time, and choosing a time only updates the time view's
        // text.
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // This uses the same formatter as created_at, and saveData requires this text to
                // be non-empty.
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
        // The activity is its own TextWatcher, so manual edits to the participant field go through
        // afterTextChanged.
        etParticipant.addTextChangedListener(this);
    }

    private void initData() {
        dao = VisitDao.getInstance();
        // The dialog must exist before the reminder-type row is tapped, because onClick calls
        // remindTypeDialog.show() directly; calling this from onCreate ensures that.
        setRemindType();
    }
    /**
     * Builds the insert request from the current view contents and posts it with the blocking
     * SyncHttpClient, so it must run off the main thread, as saveData does. The remote row gets
     * custom_id friendId, while the local copy from saveData gets SysConstant.UserInfo.loginId as
     * custom_id.
     */
    private void insert() {
        SyncHttpClient client = new SyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());
        params.put("app_table", "custom1016");
        params.put("app_data[id]", id);
        params.put("app_data[seller_id]",DBConstant.USER_SELLER_ID);
        params.put("app_data[custom_id]", friendId);

        params.put("app_action", "insert");
        // reserve1 is sent from etParticipant's text, the same as the local copy.
        params.put("app_data[reserve1]", etParticipant.getText().toString());
        params.put("app_data[reserve2]", time.getText().toString());
        params.put("app_data[reserve3]", address.getText().toString());
        params.put("app_data[reserve4]", mapInfo.getText().toString());
        params.put("app_data[reserve5]", notice.getText().toString());
        params.put("app_data[reserve6]", isRemind.getTag().toString());
        params.put("app_data[reserve7]", remindType.getTag().toString());
        params.put("app_data[reserve8]", remindRate.getText().toString());
        params.put("app_data[reserve9]", title.getText().toString());
        params.put("app_data[created_at]", DateUtils.getYearTime2(new Date()));

        // When no network is available, no request is made and no message is sent; only the local
        // row from saveData remains.
        if (NetWorkUtils.isNetWorkAvalible(this)) {

            client.post("https://crm.example/app_global_new/app_insert",
                    params, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode,
                                              Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.d("lei",response+"");
                            try {
                                // Success is reported only when code is "200" and datas.msg is
                                // "ok"; any other reply is just logged. A missing key makes
                                // getString throw a JSONException, which is caught and printed.
                                if (response.getString("code").equals("200")){
                                    if (response.getJSONObject("datas").getString("msg").equals("ok"))
                                    {
                                        // The handler is created with the activity on the main
                                        // thread, so the success toast it shows does not run on
                                        // this network thread.
                                        Message message = Message.obtain();
                                        message.what = 4;
                                        handler.sendMessage(message);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode,
                                              Header[] headers, String responseString,
                                              Throwable throwable) {
                            super.onFailure(statusCode, headers,
                                    responseString, throwable);
                            // 同步请求的回调运行在后台线程，提示需切回主线程
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UserVisitAddActivity.this,"网络异常",Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });
        }
    }
    public void saveData() {
        // Only the time and the participants are required; the other fields may be saved as empty
        // strings.
        if (!time.getText().toString().isEmpty() && !etParticipant.getText().toString().isEmpty()) {
            CustomEntity model;
            // A new GUID is created on each save, so tapping the add button twice stores two
            // separate records.
            id = CommonUtils.getGUID();
            model = new CustomEntity();
            model.setId(id);
            model.setCustom_id(SysConstant.UserInfo.loginId);
            model.setCreated_at(DateUtils.getYearTime2(new Date()));
            model.setSeller_id(DBConstant.USER_SELLER_ID);
            model.setReserve1(etParticipant.getText().toString());
            model.setReserve2(time.getText().toString());
            model.setReserve3(address.getText().toString());
            model.setReserve4(mapInfo.getText().toString());
            model.setReserve5(notice.getText().toString());
            model.setReserve6(isRemind.getTag().toString());
            model.setReserve7(remindType.getTag().toString());
            model.setReserve8(remindRate.getText().toString());
            model.setReserve9(title.getText().toString());
            // 如果成功
            if (dao.add(model)) {
                finish();
            }
            Thread th = new Thread() {
                @Override
                public void run() {
                    super.run();
                    insert();
                }
            };
            th.start();


        } else {
            CommonUtils.showToast("请填写完整",  this);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addParticipant:
                Intent intent1 = new Intent(this, RemindersContactsActivity.class);
                startActivityForResult(intent1, REQUET_CODE_FROM_VISIT_ADD);
                break;
            case R.id.visit_map_layout:
                Intent intent = new Intent();
                intent.setClass(this, PositionActivity.class);
                startActivityForResult(intent, REQUEST_CODE_GET_MAP);
                break;
            case R.id.visit_is_remind_rl:
                // The tag flips between On and Off and the icon changes with it; the tag, not the
                // image, is what reserve6 stores.
                if (isRemind.getTag().equals(VisitConstants.Remindswitch.On)) {
                    isRemind.setTag(VisitConstants.Remindswitch.Off);
                    isRemind.setImageResource(R.drawable.choose);
                } else {
                    isRemind.setTag(VisitConstants.Remindswitch.On);
                    isRemind.setImageResource(R.drawable.chosed);
                }
                break;
            case R.id.visit_remind_type_rl:
                remindTypeDialog.show();
                break;
        }
    }
    public void setRemindType() {
        final List<VisitRemindTypeModel> visitRemindTypeModels = VisitRemindTypeUtils.getVisitRemindTypes();
        VisitReminderTypeAdapter adapter = new VisitReminderTypeAdapter(this, visitRemindTypeModels);
        // The dialog is built once and reused. A pick puts the type's display name on the view's
        // text and its value on the tag, and the tag is what saveData stores as reserve7.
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
     // Only the map picker's reply with result code 501 is used; its "address" extra fills the map
     // info line.
     if (resultCode == 501 && requestCode == REQUEST_CODE_GET_MAP) {
            mapInfo.setText(data.getExtras().getString("address"));
        }
        else if (resultCode == 21 && requestCode == REQUET_CODE_FROM_VISIT_ADD) {
            friendId = data.getExtras().getString("id");
            actor = data.getExtras().getString("player1");


            // Each pick puts the new name in front: with actors "A", picking B gives "B,A".
            StringBuilder actors2 = new StringBuilder();
            if (isFirst) {
                actors = actors2.append(actor + actors);
                isFirst = false;
            } else {
                actors =  actors2.append(actor + "," + actors);
            }
            // A trailing comma is dropped for display. For example, if the field was edited to
            // "A,", actors is "A,", so picking B gives "B,A," and the field shows "B,A". That
            // setText then runs afterTextChanged, which sets actors to the shown text.
            if (actors.lastIndexOf(",")== actors.length()-1){
                String actors3 = actors.substring(0,actors.length()-1);
                etParticipant.setText(actors3);

            }else {
                etParticipant.setText(actors);
            }

        }
    }

   /**
    * Only message 4, sent by insert after a confirmed server insert, is handled; it shows the
    * success toast.
    */
   private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 4:

                    Toast.makeText(UserVisitAddActivity.this,"添加成功",Toast.LENGTH_LONG).show();
                    break;

            }
        }
    };


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Text longer than one character becomes the new actors. Text of 0 or 1 character clears
        // actors and resets isFirst, so a field holding just "B" is replaced by the next picked
        // name alone.
        if (s.toString().length()>1)
        {
            String newActors = s.toString().substring(0);
             actors = new StringBuilder(newActors);
        }
        else {
            String newActors = "";
            actors = new StringBuilder(newActors);
            isFirst = true;
        }

    }
}
