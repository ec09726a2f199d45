/*
 * Edits one stored visit record, and the record id comes from the MODEL_ID extra. initView wires
 * the form and initData then fills it from VisitDao, so that order matters because initData writes
 * into views initView looks up. The contact, map position and participants come back through
 * onActivityResult, keyed by request code. Two view tags carry the values that get saved:
 * isRemind's tag holds the reminder switch enum and remindType's tag holds the reminder type
 * value. Saving writes the fields reserve1 to reserve9 to the local DAO on the UI thread, then
 * posts the same fields to the server on a new thread, and a Handler shows the result.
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
import org.json.JSONException;
import org.json.JSONObject;

/** 编辑信息 */
public class UserVisitEditActivity extends BaseActivity implements View.OnClickListener ,TextWatcher{
    /**
     * Obtained in initData and used by saveData to look up and overwrite the local record.
     */
    private VisitDao dao;
    /**
     * Record id, used both for the local lookup and as app_where[id] in the server update, so both
     * writes target the same row.
     */
    private String id;

    /**
     * The key string ends with a space, so senders must use this constant rather than retype the
     * key.
     */
    public static final String MODEL_ID = "MODEL_ID ";

    private TimePickerView pvTime;
    //提醒类型对话框
    private AlertDialog remindTypeDialog;

    /**
     * Both the text and the tag hold the contact name; saveData and update send the text as
     * reserve1.
     */
    private TextView person;
    private TextView time;
    private EditText address;
    private EditText notice;
    private TextView mapInfo;
    /**
     * Text is the display name and the tag is the type value sent as reserve7; the tag is set only
     * by a match in initData or a pick in the dialog, and saving calls toString on it.
     */
    private TextView remindType;
    private EditText remindRate;
    private EditText etParticipant;
    /**
     * The record's original reserve1 contact, put ahead of the participants added by the first
     * pick.
     */
    private String initDatas;

    //是否设置了提醒开关
    private ImageView isRemind;
    private RelativeLayout isRemindRl;
    private LinearLayout mapLayout;
    private EditText visit_title;
    private RelativeLayout remindTypeRl;
    private RelativeLayout addParticipant;


    //REQUEST_CODE_GET_CONTACT标识联系人查询
    private final int REQUEST_CODE_GET_CONTACT = 0;
    //REQUEST_CODE_GET_MAP标识地图查询
    private final int REQUEST_CODE_GET_MAP     = 1;
    // REQUEST_FROM_VISIT_EDIT标识参与人联系人查询
    public final  int REQUEST_FROM_VISIT_EDIT  = 2;

    //接收参与人
    private String friendId;
    private String actor;
    /**
     * Comma-joined participant list, rebuilt both by onActivityResult and by afterTextChanged.
     */
    private StringBuilder actors = new StringBuilder("");

    //判断逗号拼接
    private boolean isFirst = true;

    /**
     * initView must run before initData, which writes the stored values into the views initView
     * finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDetailView(R.layout.user_visit_edit);

        initView();
        initData();
    }

    private void initView() {
        // getExtras must be non-null here, and the "name" extra only feeds the title.
        String friendName = getIntent().getExtras().getString("name");
        //左边按钮
        getTopBarLeftImgBtn().setVisibility(View.GONE);
        getTopBarLeftBtn().setVisibility(View.VISIBLE);
        //设置文字和点击事件
        getTopBarLeftBtn().setText("返回");
        getTopBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置标题
        setTopBarTitle(friendName+"的拜访信息");

        //右边按钮
        getTopBarRightBtn().setText(R.string.action_save);
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        // saveData runs on the UI thread and may call finish on a local success. update then runs
        // on a new thread because SyncHttpClient blocks the calling thread.
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //网络请求不放主线程
                saveData();
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        update();
                    }
                }.start();

            }
        });

        //初始化界面组件
        visit_title = (EditText)findViewById(R.id.visit_title);
        address = (EditText) findViewById(R.id.visit_address);
        notice = (EditText) findViewById(R.id.visit_notice);
        mapInfo = (TextView) findViewById(R.id.visit_map_info);
        person = (TextView) findViewById(R.id.visit_person);
        time = (TextView) findViewById(R.id.visit_time);
        remindType = (TextView) findViewById(R.id.visit_remind_type);
        remindRate = (EditText) findViewById(R.id.visit_is_remind_rate);
        etParticipant = (EditText)findViewById(R.id.etParticipant);
        isRemindRl = (RelativeLayout) findViewById(R.id.visit_is_remind_rl);
        mapLayout = (LinearLayout) findViewById(R.id.visit_map_layout);//地图
        remindTypeRl = (RelativeLayout) findViewById(R.id.visit_remind_type_rl);
        remindTypeRl.setOnClickListener(this);
        addParticipant = (RelativeLayout)findViewById(R.id.addParticipant);
        addParticipant.setOnClickListener(this);

        //提醒开关
        isRemind = (ImageView) findViewById(R.id.visit_is_remind);
        // 用于保存提醒开关打开、关闭的状态
        isRemind.setTag(VisitConstants.Remindswitch.Off);
        // 初始化时间 选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        //控制事件开始时间
        pvTime.setTime(new Date());
        //是否循环
        pvTime.setCyclic(false);
        //是否可  取消
        pvTime.setCancelable(true);

        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // The same formatter stamps created_at, so the chosen time and the save stamp
                // share one text format.
                time.setText(DateUtils.getYearTime2(date));
            }
        });

        // 事件选择 控件显示事件
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
        /**提醒开关事件监听*/
        isRemindRl.setOnClickListener(this);
        /**联系人*/
        person.setOnClickListener(this);
        /**拜访地点*/
        mapLayout.setOnClickListener(this);
        // Keeps actors in step with typing in the participant field.
        etParticipant.addTextChangedListener(this);
    }
    private void initData() {
        id = getIntent().getExtras().getString(MODEL_ID);
        // friendId, from the "id" extra, is sent only as app_where[custom_id] in update.
        friendId = getIntent().getStringExtra("id");
        dao = VisitDao.getInstance();
        //查询提醒类型列表
        setRemindType();
//        根据id获取 具体记录
        VisitInfoModel infoModel  = dao.getVisitInfoById("" + id);
        initDatas= infoModel.getVisitModel().getReserve1();
        person.setText(initDatas);
        person.setTag(infoModel.getVisitModel().getReserve1());

        time.setText(infoModel.getVisitModel().getReserve2());
        address.setText(infoModel.getVisitModel().getReserve3());
        notice.setText(infoModel.getVisitModel().getReserve5());
        mapInfo.setText(infoModel.getVisitModel().getReserve4());
        remindType.setText(infoModel.getVisitModel().getReserve7());
        visit_title.setText(infoModel.getVisitModel().getReserve9());

        // Maps the stored reserve7 value to its display name by comparing string forms. If several
        // types match, the last one wins; if none match, the raw value stays shown and the tag
        // stays unset.
        List<VisitRemindTypeModel> list = VisitRemindTypeUtils.getVisitRemindTypes();
        for(VisitRemindTypeModel model :list){

            if(infoModel.getVisitModel().getReserve7().equals(model.getRemindTypeVaule().toString())){
                //            提醒类型
                remindType.setText(model.getRemindTypeName());
                remindType.setTag(model.getRemindTypeVaule());
            }

        }

        remindRate.setText(infoModel.getVisitModel().getReserve8());
        /**判断点击提醒开关 ，切换图片*/
        if(infoModel.getVisitModel().getReserve6().equals(VisitConstants.Remindswitch.Off.toString())){
            isRemind.setTag(VisitConstants.Remindswitch.Off);
            isRemind.setImageResource(R.drawable.choose);
        }else {
            isRemind.setTag(VisitConstants.Remindswitch.On);
            isRemind.setImageResource(R.drawable.chosed);
        }

    }
    /**
     * The message code update posts when the server accepts the change.
     */
    public final int UPDATA_OK = 3;
    public void update(){
        // SyncHttpClient runs the request and its callbacks on this worker thread, so UI work has
        // to go through handler.
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("user_id", App.getUser_id());
        params.put("token",App.getToken());
        params.put("e_token",App.getE_Token());
        params.put("app_table","custom1016");
        params.put("app_action","update");
        // The where keys limit the update to this record id, the fixed seller id and friendId; the
        // data keys match what saveData writes locally.
        params.put("app_where[id]",id);
        params.put("app_where[seller_id]",DBConstant.USER_SELLER_ID);
        params.put("app_where[custom_id]",friendId);
        params.put("app_data[reserve1]",person.getText().toString());
        params.put("app_data[reserve2]",time.getText().toString());
        params.put("app_data[reserve3]",address.getText().toString());
        params.put("app_data[reserve4]",mapInfo.getText().toString());
        params.put("app_data[reserve5]",notice.getText().toString());
        params.put("app_data[reserve6]",isRemind.getTag().toString());
        params.put("app_data[reserve7]",remindType.getTag().toString());
        params.put("app_data[reserve8]",remindRate.getText().toString());
        params.put("app_data[reserve9]",visit_title.getText().toString());
        // created_at is overwritten with the time of this save, not kept from the original record.
        params.put("app_data[created_at]",DateUtils.getYearTime2(new Date()));
        // With no network nothing is sent and no message is posted, so the user sees only
        // saveData's local toast.
        if(NetWorkUtils.isNetWorkAvalible(UserVisitEditActivity.this)){
            client.post("https://crm.visitapp.example/app_global_new/app_edit", params, new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("lei", response + "");
                    try {
                        Log.d("lei", response + "");
                        // A toast needs both code "200" and datas.msg "ok". Any other reply is
                        // silent, and a missing key only prints the JSONException.
                        if (response.getString("code").equals("200")) {
                            JSONObject datas = response.getJSONObject("datas");
                            String msg = datas.getString("msg");
                            if (msg.equals("ok")) {
                                // The callback is on the worker thread, so the result goes through
                                // the main-thread handler before any Toast.
                                Message message = Message.obtain();
                                message.what = UPDATA_OK;
                                handler.sendMessage(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /**
     * Created while the activity is built on the main thread, so handleMessage runs on the main
     * looper.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case UPDATA_OK:
                    Toast.makeText(UserVisitEditActivity.this,"修改成功",Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    //    保存信息
    public void saveData() {
        //保存数据
        CustomEntity entity = new CustomEntity();
        // Locally custom_id is the login id, while the server update filters custom_id by
        // friendId.
        entity.setCustom_id(SysConstant.UserInfo.loginId);
        entity.setCreated_at(DateUtils.getYearTime2(new Date()));
        // 商家id，目前写死
        entity.setSeller_id(DBConstant.USER_SELLER_ID);
        //联系id
        entity.setReserve1(person.getTag().toString());
        entity.setReserve1(person.getText().toString());
        entity.setReserve2(time.getText().toString());
        entity.setReserve3(address.getText().toString());
        entity.setReserve4(mapInfo.getText().toString());
        entity.setReserve5(notice.getText().toString());
        entity.setReserve6(isRemind.getTag().toString());
        entity.setReserve7(remindType.getTag().toString());
        entity.setReserve8(remindRate.getText().toString());
        entity.setReserve9(visit_title.getText().toString());
        // Setting the id makes dao.update overwrite the loaded record rather than add a new one.
        entity.setId(id);
        Log.d("234",entity.getReserve1());

        // 更新成功或失败  提示信息
        boolean res = dao.update(entity);
        if (res) {
            CommonUtils.showToast(R.string.update_success, this);
            finish();
        } else {
            CommonUtils.showToast(R.string.update_failure, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both addParticipant and visit_person open RemindersContactsActivity, and only the
        // request code tells onActivityResult which field the result fills.
        switch (v.getId()) {
            case R.id.addParticipant:
                Intent intent1 = new Intent(this , RemindersContactsActivity.class);
                startActivityForResult(intent1,REQUEST_FROM_VISIT_EDIT);
                break;
            case R.id.visit_person:
                //联系人
                Intent intent = new Intent();
                intent.setClass(this, RemindersContactsActivity.class);
                startActivityForResult(intent, REQUEST_CODE_GET_CONTACT);
                break;
            case R.id.visit_map_layout:
                //                跳转到地图选择界面
                Intent intent2 = new Intent();
                intent2.setClass(this, PositionActivity.class);
                startActivityForResult(intent2, REQUEST_CODE_GET_MAP);
                break;
            case R.id.visit_is_remind_rl:
                //           提醒开关点击事件
                if (isRemind.getTag().equals(VisitConstants.Remindswitch.On)) {
                    isRemind.setTag(VisitConstants.Remindswitch.Off);
                    isRemind.setImageResource(R.drawable.choose);
                } else {
                    isRemind.setTag(VisitConstants.Remindswitch.On);
                    isRemind.setImageResource(R.drawable.chosed);
                }
                break;
            case R.id.visit_remind_type_rl:
                //                设置 显示  提醒类型  列表
                remindTypeDialog.show();
                break;
        }
    }

    /**
     * The index which points into the same list the adapter shows, so the name and value set on
     * pick always belong to the same entry.
     */
    public void setRemindType() {
        final List<VisitRemindTypeModel> visitRemindTypeModels = VisitRemindTypeUtils.getVisitRemindTypes();
        final VisitReminderTypeAdapter adapter = new VisitReminderTypeAdapter(this, visitRemindTypeModels);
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
        // The map screen answers with result 501 and the contacts screen with 21. Other codes,
        // such as a back press, leave the fields unchanged, and data must carry extras when the
        // codes match.
        if(resultCode == 501 && requestCode == REQUEST_CODE_GET_MAP){
            //获取地图信息
            mapInfo.setText(data.getExtras().getString("address"));
        }else if(requestCode == REQUEST_CODE_GET_CONTACT && resultCode==21){
            //获取联系人
            String contact = data.getExtras().getString("player1");
            person.setText(contact);
            person.setTag(contact);
        }else if(requestCode ==REQUEST_FROM_VISIT_EDIT &&resultCode==21){
            // On the first pick, with initDatas "A" and pick "B", actors becomes "" + "A" + "," +
            // "B" = "A,B". A later pick "C" gives "A,B,C", and isFirst stops "A" from being added
            // again.
            actor = data.getExtras().getString("player1");
            StringBuilder stringBuilder = new StringBuilder();
            if(isFirst){
                actors = stringBuilder.append(actors+initDatas+","+actor);
                isFirst = false;
            }else {
                actors = stringBuilder.append(actors+","+actor);
            }
            // A trailing comma, as from an empty pick giving "A,B,", is cut off before display, so
            // the field shows "A,B".
            if(actors.lastIndexOf(",")==actors.length()-1){
                String actorsWithoutCommon = actors.substring(0,actors.length()-1);
                etParticipant.setText(actorsWithoutCommon);
            }else {
                // setText fires afterTextChanged, which rebuilds actors from this same text, so
                // the field and the list agree.
                etParticipant.setText(actors);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String newActors;
        if(s.toString().length()>1) {
            newActors = s.toString().substring(0);
            Log.i("info", "newActors=" + newActors);
            actors = new StringBuilder(newActors);
        }else {
            newActors = "";
            actors = new StringBuilder(newActors);
            isFirst = false;
        }
    }
}
