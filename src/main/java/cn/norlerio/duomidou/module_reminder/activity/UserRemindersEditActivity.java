/*
 * Loads one reminder memo into an edit screen, lets the user change it through picker screens, and
 * saves it both locally and to a server. onCreate takes the memo id from the MODEL_ID extra, reads
 * the header entity and its content rows through ReminderDao, and fills the title, location,
 * situation, participant, text and image views. The photo selector, contacts, situation and
 * position screens, and the file dialog, hand their values back through onActivityResult or
 * dialogListener into fields such as imagePath1, situation and actors. The top-bar right button
 * starts a worker thread that runs changeData and then update, while the activity finishes at
 * once.
 */
package cn.norlerio.duomidou.module_reminder.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_file_manger.activity.FileChooseDialogActivity;
import cn.norlerio.duomidou.module_file_manger.activity.ShareFileActivity;
import cn.norlerio.duomidou.module_reminder.db.dao.ReminderDao;
import cn.norlerio.framework.utils.DateUtils;
import cn.norlerio.framework.utils.FileOperateActivity;

import com.bigkoo.pickerview.TimePickerView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher so it can track edits to the participant text, and View.OnClickListener
 * for the location row.
 */
public class UserRemindersEditActivity extends BaseActivity implements TextWatcher, View.OnClickListener {


    /**
     * Intent extra key for the memo id, which becomes the field id used in every local and remote
     * where clause.
     */
    public static final String MODEL_ID = "model_id";
    TimePickerView pvTime;
    private RelativeLayout rl_file_path;
    private RelativeLayout rl_file;
    private RelativeLayout rl_time;
    private RelativeLayout rl_image;
    private RelativeLayout rl_position;
    private TextView tvTime;
    private ImageView ivTitleLeft;
    private Button btn_right;
    private EditText etTitle;
    private EditText et_location;
    private EditText remindersContent;
    private TextView tv_situation;
    private TextView tv_actor;
    private List<String> list = new ArrayList<String>();
    /**
     * Address returned by the REQUEST_OK / 501 result.
     */
    private String position = null;
    /**
     * Set only by dialogListener when the file chooser returns a path.
     */
    private String filePath = null;
    private TextView tv_postion;
    private TextView tv_file;
    /**
     * Memo id from MODEL_ID. It matches custom1010.id in the header update, and custom_id or
     * reserve1 for content rows.
     */
    private String id;
    private ZimiDao zimiDao;
    private ReminderDao reminderDao;
    private String content;
    private ImageView imageView1;
    private LinearLayout ll_image;
    private LinearLayout rl_actor;
    /**
     * Request and result codes come in pairs, and onActivityResult acts only when both values of a
     * pair match.
     */
    public static final int actorRequestCose=91;
    public static final int actorResultCode=21;
    public static final int situationRequestCode=90;
    public static final int situationResultCode=20;
    private String situation;
    private String actor;
    /**
     * Participant text stored in reserve5 at load time. It is put in front of the first contact
     * picked.
     */
    private String initDatas;
    /**
     * Static, so the path outlives this activity instance and is shared by every instance. It
     * holds the loaded or chosen image path, which is saved as reserve3 of the type_image row.
     */
    private  static String imagePath1;
    /**
     * The text of tv_file, not filePath, is what changeData and update save as the type_file
     * content.
     */
    ShareFileActivity.MyDialogListener dialogListener=new ShareFileActivity.MyDialogListener() {
        @Override
        public void getFilePath(String path) {
            filePath=path;
            tv_file.setText(filePath);
        }
    };
    public static final int REQUEST_OK=210;
    /**
     * Comma-joined participant list built up by contact picks. afterTextChanged resets it to
     * whatever tv_actor shows.
     */
    private StringBuilder actors=new StringBuilder("");
    /**
     * True until the first contact pick, or until the participant text shrinks to at most one
     * character. While it is true, initDatas is prepended.
     */
    private boolean isFirst=true;
    private LinearLayout locationL;
    /**
     * Request code for PositionActivity. A 501 result carries the picked address.
     */
    private static final int REQUEST_CODE_GET_MAP = 2;
    /**
     * Created during construction on the main thread, so the toast runs on that thread even though
     * update posts message 1 from the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(UserRemindersEditActivity.this, "更新成功", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }


    };
    /**
     * Looks up the custom1010 entity by id. Its getId() is the reserve1 key that links content
     * rows to the memo.
     */
    CustomDao customDao = new CustomDao();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zimiDao = new ZimiDao(this);
        reminderDao=ReminderDao.getInstance(this);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_user_detail_memo, null);

        // setViews must run before getAllContent, because getAllContent writes into
        // remindersContent and imageView1, which setViews looks up. setLinsteners uses views that
        // setViews assigns, so it runs last.
        setDetailView(v);
        id = getIntent().getStringExtra(MODEL_ID);

        CustomEntity entity1 = getcustomEntity(id);
        setViews(entity1);
        getAllContent(id);
        setLinsteners();


    }

    /**
     * Scans the memo's content rows and keeps only those whose reserve1 equals the header entity's
     * id. A type_text row fills the content box and a type_image row loads the picture, and a
     * later matching row of the same type overwrites an earlier one. type_file rows are not shown,
     * and an empty list leaves the views as inflated.
     */
    private void getAllContent(String id) {
        List<CustomEntity> customEntities=getContent(id);
        CustomEntity entity=getReminderModel(id);
        String custom1010Id=entity.getId();
        for(int i=0;i<customEntities.size();i++){

            String Reserve2=customEntities.get(i).getReserve2();
            String Reserve3=customEntities.get(i).getReserve3();
            String Reserve1=customEntities.get(i).getReserve1();
            // For example, if custom1010Id is "12", a row with reserve1 "12" and reserve2
            // "type_text" sets the content box, while a row with reserve1 "13" is ignored.
            if(Reserve1.equals(custom1010Id)){
                if(Reserve2.equals("type_text")){
                    content=Reserve3;
                    Log.i("info",content);
                    Log.i("info","id="+customEntities.get(i).getReserve1());
                    remindersContent.setText(content);
                }else if(Reserve2.equals("type_image")){
                    imagePath1=Reserve3;
                    Log.i("234",imagePath1);
                    imageView1.setVisibility(View.VISIBLE);
                    // BitmapFactory.decodeFile returns null for an unreadable path, which leaves
                    // the image view empty but visible.
                    imageView1.setImageBitmap(BitmapFactory.decodeFile(imagePath1));
                }
            }

        }

    }

    //点击输入框以外的区域时收起软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN it hides the keyboard when the touch falls outside the focused EditText,
        // then dispatches normally. Other actions go to the window first and fall back to
        // onTouchEvent, as the standard Activity dispatch does.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * on-screen bounds, with the edges counted as outside. For example, a box at left 40, top 300,
     * width 600 and height 100 keeps the keyboard for a touch at (100, 350) but hides it for (100,
     * 450).
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Configures the top bar and fills the fields from the header entity: reserve1 is the title,
     * reserve2 the location, reserve4 the situation and reserve5 the participants. The launching
     * intent must carry extras with a "name" string for the title.
     */
    private void setViews(CustomEntity entity) {
        ivTitleLeft = getTopBarLeftImgBtn();
        ivTitleLeft.setVisibility(View.GONE);
        getTopBarLeftBtn().setVisibility(View.VISIBLE);
        getTopBarLeftBtn().setText("返回");
        getTopBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //完成按钮
        btn_right = getTopBarRightBtn();
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("完成");
        getTopBarRightBtn().setVisibility(View.VISIBLE);

        getSearchView().setVisibility(View.GONE);

        String name = getIntent().getExtras().getString("name");
        getTopBarTitleView().setText(name + "的备忘录");

        tv_file=(TextView)findViewById(R.id.tv_file_path);
        tvTime = (TextView)findViewById(R.id.tv_time);
        etTitle = (EditText)findViewById(R.id.et_title);
        etTitle.setText(entity.getReserve1());
        et_location = (EditText)findViewById(R.id.et_add_location);
        et_location.setText(entity.getReserve2());
        remindersContent=(EditText)findViewById(R.id.et_content);
        ll_image=(LinearLayout)findViewById(R.id.ll_image);
        rl_image=(RelativeLayout)findViewById(R.id.rl_13);
        imageView1=(ImageView)findViewById(R.id.iv_content_1);
        rl_file_path=(RelativeLayout)findViewById(R.id.rl_file_path);
        rl_file=(RelativeLayout)findViewById(R.id.rl_file);
        tv_situation = (TextView)findViewById(R.id.tv_situation);
        tv_situation.setText(entity.getReserve4());
        // Seeded here so that saving without opening the situation picker writes back the stored
        // value.
        situation = entity.getReserve4();
        rl_actor=(LinearLayout)findViewById(R.id.inner_rl_8);
        tv_actor=(TextView)findViewById(R.id.tv_reminders_participant);
        initDatas=entity.getReserve5();
        tv_actor.setText(initDatas);
        locationL = (LinearLayout) findViewById(R.id.inner_rl_4);
    }

    /**
     * Sends four update requests to the same endpoint, one after another. SyncHttpClient blocks,
     * so each request completes on the calling worker thread before the next starts. The first
     * updates the custom1010 header, and the other three update the custom1011 text, image and
     * file rows. Only the first response is inspected.
     */
    private void update() {
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        // The header's custom_id condition comes from a separate "customId" intent extra, not from
        // the logged-in user.
        String customId = getIntent().getStringExtra("customId");
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());
        params.put("app_action", "update");
        params.put("app_table", "custom1010");
        params.put("app_where[custom_id]", customId);
        params.put("app_where[seller_id]", DBConstant.USER_SELLER_ID);
        params.put("app_where[id]", id);


        Log.i("lei", "修改id=" + customDao.getCustomModelById("custom1010", id).getId());
        params.put("app_data[reserve1]", etTitle.getText().toString());
        params.put("app_data[reserve2]", et_location.getText().toString());
        params.put("app_data[reserve4]", situation);
        params.put("app_data[reserve5]", tv_actor.getText().toString());
        params.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));
        client.post("https://crm.example/app_global_new/app_edit", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("lei", "" + response);
                try {
                    // Counts as success only when code is "200" and datas.msg is "ok". Message 1
                    // then triggers the toast on the main thread.
                    if (response.getString("code").equals("200")) {
                        String daasString = response.getJSONObject("datas").getString("msg");
                        if (daasString.equals("ok")) {
                            Message message = Message.obtain();
                            message.what = 1;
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
        SyncHttpClient client1 = new SyncHttpClient();
        RequestParams params1 = new RequestParams();
        params1.put("user_id", App.getUser_id());
        params1.put("token", App.getToken());
        params1.put("e_token", App.getE_Token());
        params1.put("app_action", "update");
        params1.put("app_table", "custom1011");
        // contentId looks up local rows by reserve1 = id. changeData, run just before on the same
        // thread, has set reserve1 of the matching content rows to id.
        params1.put("app_where[id]", contentId("type_text"));
        params1.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params1.put("app_where[custom_id]", id);
        params1.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));
        // The remote reserve1 is the locally looked-up custom1010 entity id, the same key
        // getAllContent filters on.
        params1.put("app_data[reserve1]", customDao.getCustomModelById("custom1010", id).getId());
        params1.put("app_data[reserve2]", "type_text");
        params1.put("app_data[reserve3]", remindersContent.getText().toString());
        client1.post("https://crm.example/app_global_new/app_edit", params1, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }

            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });

        SyncHttpClient client2 = new SyncHttpClient();
        RequestParams params2 = new RequestParams();
        params2.put("user_id", App.getUser_id());
        params2.put("token", App.getToken());
        params2.put("e_token", App.getE_Token());
        params2.put("app_action", "update");
        params2.put("app_table", "custom1011");
        params2.put("app_where[id]", contentId("type_image"));
        params2.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params2.put("app_where[custom_id]", id);
        params2.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));
        params2.put("app_data[reserve1]", customDao.getCustomModelById("custom1010", id).getId());
        params2.put("app_data[reserve2]", "type_image");
        // Sends the current static path, whether it came from loading or from the photo picker.
        params2.put("app_data[reserve3]",imagePath1);
        client2.post("https://crm.example/app_global_new/app_edit", params2, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

            }

            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
        SyncHttpClient client3 = new SyncHttpClient();
        RequestParams params3 = new RequestParams();
        params3.put("user_id", App.getUser_id());
        params3.put("token", App.getToken());
        params3.put("e_token", App.getE_Token());
        params3.put("app_action", "update");
        params3.put("app_table", "custom1011");
        params3.put("app_where[id]", contentId("type_file"));
        params3.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params3.put("app_where[custom_id]", id);
        params3.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));
        params3.put("app_data[reserve1]", customDao.getCustomModelById("custom1010", id).getId());
        params3.put("app_data[reserve2]", "type_file");
        // Sends whatever tv_file displays, which is either the chosen path or the layout's initial
        // text.
        params3.put("app_data[reserve3]",tv_file.getText().toString());
        client3.post("https://crm.example/app_global_new/app_edit", params3, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

            }

            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the photo selector started from rl_image.
        if(requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if(data!=null){
                if(data.getExtras() !=null) {
                    // Only the first selected photo is used.
                    List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    if(photos == null || photos.isEmpty()){
                        return;
                    }
                    ll_image.setVisibility(View.VISIBLE);
                    imagePath1=photos.get(0).getOriginalPath();
                    Bitmap bitmap1=BitmapFactory.decodeFile(imagePath1);
                    // imagePath1 has already been set, so the path is saved even when decoding
                    // fails and the preview is hidden.
                    if(bitmap1==null){
                        imageView1.setVisibility(View.GONE);
                    }else{
                        imageView1.setImageBitmap(bitmap1);
                    }
                }
            }

        }else if(requestCode==REQUEST_OK&&resultCode==501){
            Bundle bundle = data.getExtras();
            position=bundle.getString("address");
            tv_postion.setText(position);
        }else if(requestCode==situationRequestCode&&resultCode==situationResultCode){
            Bundle bundle = data.getExtras();
            // Both save paths read this field, so the choice is kept even without further edits.
            situation=bundle.getString("situation");
            tv_situation.setText(situation);
        }else if (requestCode==actorRequestCose&&resultCode==actorResultCode){
            Bundle bundle=data.getExtras();
            // For example, with initDatas "A,B", the first pick "C" gives "" + "A,B" + "," + "C" =
            // "A,B,C". Setting the text fires afterTextChanged, which copies it back into actors,
            // so a second pick "D" gives "A,B,C,D".
            actor=bundle.getString("player1");
            StringBuilder stringBuilder=new StringBuilder();

            if(isFirst){
                actors=stringBuilder.append(actors+initDatas+","+actor);
                isFirst=false;
            }else{
                actors=stringBuilder.append(actors+","+actor);
            }
            // Only the displayed text loses a trailing comma. For example, picking an empty name
            // after "A,B" shows "A,B", and afterTextChanged then resets actors to that.
            if(actors.lastIndexOf(",")==actors.length()-1){
                String actorsWithoutCommon=actors.substring(0,actors.length()-1);
                tv_actor.setText(actorsWithoutCommon);
            }else{
                tv_actor.setText(actors);
            }
        }else if (resultCode==501&&requestCode==REQUEST_CODE_GET_MAP){
            // Address from PositionActivity, started by the location row with
            // REQUEST_CODE_GET_MAP.
            et_location.setText(data.getExtras().getString("address"));
        }
    }

    private void setLinsteners() {
        rl_actor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(UserRemindersEditActivity.this, RemindersContactsActivity.class);
                startActivityForResult(intent,actorRequestCose);
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // changeData must run before update on the same thread, because update's contentId
                // lookups depend on the reserve1 values that changeData writes. finish() does not
                // wait, so the outcome is visible only through the handler's toast.
                new Thread() {
                    public void run() {
                        changeData();
                        update();
                    }
                }.start();
                finish();

            }
        });
        //点击拍照按钮,返回图片路径
        rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 ties this launch to the first branch of onActivityResult.
                CommonUtils.launchActivityForResult(UserRemindersEditActivity.this, PhotoSelectorActivity.class, 0);
            }
        });
        //点击文件按钮,返回文件路径
        rl_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null root folder means no storage is available to browse.
                if (FileOperateActivity.getRootFolder() == null){
                    Toast.makeText(UserRemindersEditActivity.this, "没有SD卡", Toast.LENGTH_SHORT).show();
                }else{
                    FileChooseDialogActivity dialog=new FileChooseDialogActivity(UserRemindersEditActivity.this, dialogListener);
                    dialog.setTitle(R.string.choose_file);
                    dialog.show();
                    System.out.println(filePath+"根目录");
                }

            }
        });


        //情况选择,使用一个新的界面做为选项
        tv_situation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(UserRemindersEditActivity.this,SituationActivity.class);
                startActivityForResult(intent,situationRequestCode);
            }
        });
        // Registered after setViews has filled tv_actor, so the initial text does not reset actors
        // or isFirst.
        tv_actor.addTextChangedListener(this);
        // The location row is handled by this activity's own onClick(View).
        locationL.setOnClickListener(this);

    }
    /**
     * Fetches the header entity through ReminderDao. It does the same lookup as getReminderModel.
     */
    private CustomEntity getcustomEntity(String id){
        CustomEntity customEntity=reminderDao.getReminderById(id).getReminderModel();
        return customEntity;
    }
    private List<CustomEntity> getContent(String id){
        List<CustomEntity> customEntityList=reminderDao.getReminderById(id).getContent();
        return customEntityList;
    }

    /**
     * Writes the edits to the local database. The custom1010 row is matched by id and gets its
     * fields plus custom_id set to the logged-in user. The three custom1011 content rows are
     * matched by the entity id and their reserve2 type.
     */
    private void changeData(){
        CustomEntity cusEntity=customDao.getCustomModelById("custom1010",id);
        ContentValues values = new ContentValues();
        values.put("custom_id", SysConstant.UserInfo.loginId);
        values.put("reserve1", etTitle.getText().toString());
        values.put("reserve2", et_location.getText().toString());
        values.put("reserve4", situation);
        values.put("reserve5", tv_actor.getText().toString());
        values.put("updated_at", DateUtils.getYearTime2(new Date()));
        // sqlLiteral quotes the id, turning 5 into '5' and O'x into 'O''x'.
        zimiDao.update("custom1010",values,"custom1010.id ="+sqlLiteral(id));

        ContentValues values1 =new ContentValues();
        values1.put("reserve1",id);
        values1.put("seller_id", DBConstant.USER_SELLER_ID);
        values1.put("reserve3", remindersContent.getText().toString());
        zimiDao.update("custom1011", values1,"custom1011.reserve1 ="+sqlLiteral(cusEntity.getId())+" and custom1011.reserve2 ='type_text'");

        // values1 is reused, so reserve1 and seller_id from the text update are written again, and
        // only reserve3 changes per type.
        values1.put("reserve3",imagePath1);
        zimiDao.update("custom1011",values1,"custom1011.reserve1 ="+sqlLiteral(cusEntity.getId())+" and custom1011.reserve2 ='type_image'");


        values1.put("reserve3",tv_file.getText().toString());
        // updated_at is added only at this point, so of the three content rows only the type_file
        // row gets a new timestamp.
        values1.put("updated_at", DateUtils.getYearTime2(new Date()));

        zimiDao.update("custom1011",values1,"custom1011.reserve1 ="+sqlLiteral(cusEntity.getId())+" and custom1011.reserve2 ='type_file'");
    }

    /** Id of this memo's content row of the given type (custom1011). */
    private String contentId(String type) {
        // Parameterised lookup that takes the first matching row. It returns null when the memo
        // has no content row of that type.
        Cursor cursor = zimiDao.query("select id from custom1011 where reserve1=? and reserve2=?", new String[]{id, type});
        String contentId = cursor.moveToNext() ? cursor.getString(0) : null;
        cursor.close();
        return contentId;
    }

    /**
     * String.valueOf turns null into "null", so a null value becomes the text literal 'null'
     * rather than SQL NULL.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Text longer than one character replaces actors with the full text, since substring(0,
     * length) is the whole string. Shorter text clears actors and sets isFirst to false, so the
     * next pick no longer prepends initDatas. For example, clearing the box and then picking "C"
     * gives ",C", which is shown as ",C".
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(s.toString().length()>1){
            String newString=s.toString();
            String newActors=newString.substring(0,newString.length());
            Log.i("info","newActors="+newActors);
            actors=new StringBuilder(newActors);
        }else{
            String newActors="";
            actors=new StringBuilder(newActors);
            isFirst=false;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the location row (inner_rl_4) is handled. Any other view is ignored.
        switch (v.getId()) {
            case R.id.inner_rl_4:
                Intent intent = new Intent();
                intent.setClass(UserRemindersEditActivity.this, PositionActivity.class);
                startActivityForResult(intent, REQUEST_CODE_GET_MAP);
                break;
            default:
                break;
        }

    }

    /**
     * Looks up the reminder again on each call. getAllContent uses the result's id as the key for
     * content rows.
     */
    private CustomEntity getReminderModel(String id) {
        CustomEntity customEntity=reminderDao.getReminderById(id).getReminderModel();
        return customEntity;
    }


}
