/*
 * Creates a memo tied to a friend: the screen collects a title, location, situation, participant,
 * text content, one photo and one file, then stores them as linked rows. onCreate inflates the
 * layout, setViews binds the widgets and seeds the participant from the launching intent, and
 * setLinsteners wires the clicks. The picker screens report back through onActivityResult, which
 * fills the shared fields. Pressing "完成" runs saveData and then syncInsert on a worker thread.
 * saveData generates the row ids that syncInsert reuses, so the local and remote rows share ids
 * only when that order holds.
 */
package cn.norlerio.duomidou.module_reminder.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_file_manger.activity.FileChooseDialogActivity;
import cn.norlerio.duomidou.module_file_manger.activity.ShareFileActivity;
import cn.norlerio.duomidou.module_reminder.db.dao.ReminderDao;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;
import cn.norlerio.framework.utils.FileOperateActivity;
import cn.norlerio.framework.utils.NetWorkUtils;
import cn.norlerio.framework.utils.ToastUtils;

import com.bigkoo.pickerview.TimePickerView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友提醒的新增页面
 */
public class RemindersAddForFriendActivity extends BaseActivity {
    public static final String MODEL_ID = "model_id";

    /**
     * Captured from the top bar in setViews and given the save listener in setLinsteners, so
     * setViews must run first or that call would hit null.
     */
    private Button btn_right;

    /**
     * 备忘录id
     */
    private String id;

    /**
     * 情况
     */
    private String situation;

    public final static int REQUEST_OK = 210;

    /**
     * 传入的客户id
     */
    private String customId;

    private ZimiDao zimiDao;
    private RelativeLayout rl_image, rl_file;
    private List<String> list = new ArrayList<String>();
    private LinearLayout ll_image;
    private ImageView imageView1, imageView2, imageView3;
    private EditText etTitle, et_location, remindersContent;
    private TextView tv_actor, tv_postion, tv_file, tv_situation;
    private String position = null;
    private String filePath = null;
    /**
     * Only imagePath1 is ever assigned, from the first selected photo; it stays null when no photo
     * is picked and is then saved that way in the image row.
     */
    private String imagePath1, imagePath2, imagePath3;
    public static final int situationResultCode = 20;
    /**
     * The SituationActivity reply is accepted only when both codes match: request 90 and result
     * 20, not RESULT_OK.
     */
    public static final int situationRequestCode = 90;
    public static final int actorResultCode = 21;
    /**
     * The contact picker reply is accepted only with request 91 and result 21; it carries "id" and
     * "player1".
     */
    public static final int actorRequestCose = 91;
    private RelativeLayout rl_time, rl_position, rl_file_path;
    /**
     * GUIDs made in saveData for the text, image, file and link rows; syncInsert posts the same
     * values, so saveData must run first.
     */
    private String id1, id2, id3, id4;
    private LinearLayout rl_actor;
    TimePickerView pvTime;
    private ReminderDao reminderDao;
    private String actor;

    /**
     * Starts as the intent's "id" extra and is replaced when a contact is picked; it is written as
     * reserve2 of the link row, locally and remotely.
     */
    private String friendId;

    /**
     * Called by the file chooser dialog with the chosen path, which becomes the file row's
     * reserve3 and is shown in tv_file.
     */
    ShareFileActivity.MyDialogListener dialogListener = new ShareFileActivity.MyDialogListener() {

        @Override
        public void getFilePath(String file) {
            filePath = file;
            tv_file.setText(filePath);
        }
    };

    /**
     * Built as a field while the activity is created on the UI thread, so it uses the main looper
     * and the toast runs on the UI thread even though the worker thread sends the message; what 0
     * is sent only after the first upload answers "ok".
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtils.showLong(RemindersAddForFriendActivity.this, "数据上传成功");

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * customId comes from the same "id" extra that setViews copies into friendId; customId keeps
     * it for the remote custom_id even if another participant is picked later. setDetailView must
     * precede setViews because the findViewById calls need the inflated content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        customId = getIntent().getStringExtra("id");
        zimiDao = new ZimiDao(this);
        reminderDao = ReminderDao.getInstance(this);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_detail_memo, null);
        setDetailView(v);
        setViews();
        setLinsteners();

    }

    /**
     * On a press, closes the soft keyboard when the focused view is an EditText and the touch
     * falls outside it; the press is still dispatched normally, so the touched view gets it too.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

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

        // Non-press events go to the window first, falling back to onTouchEvent when nothing
        // consumed them, as the stock Activity dispatch does.
        return getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);

    }

    /**
     * Returns true only for a focused EditText touched outside its window rectangle; any other
     * view, or none, returns false. Example: an EditText at left 40, top 300, 600 wide and 100
     * high spans x 40 to 640 and y 300 to 400. A touch at (50, 350) is inside and returns false,
     * while (50, 450) returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {

        if (v != null && (v instanceof EditText)) {

            int[] l = {0, 0};
            v.getLocationInWindow(l);

            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();

            // The bounds are strict, so a touch exactly on an edge, such as x equal to 40 in the
            // example above, counts as outside and hides the keyboard.
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {

                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets up the top bar so "返回" closes the screen and "完成" becomes the save button, then looks
     * up every form widget that the listeners and saveData read.
     */
    private void setViews() {
        getTopBarLeftImgBtn().setImageResource(R.drawable.back); // 设置返回按钮图片
        getTopBarLeftImgBtn().setVisibility(View.GONE);

        getTopBarLeftBtn().setVisibility(View.VISIBLE); // 设置返回按钮文字
        getTopBarLeftBtn().setText("返回");

        getTopBarLeftBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RemindersAddForFriendActivity.this.finish();
            }
        });

        btn_right = getTopBarRightBtn();

        getTopBarRightImgBtn().setVisibility(View.GONE); // 设置右侧按钮
        getTopBarRightBtn().setText("完成");
        getTopBarRightBtn().setVisibility(View.VISIBLE); // 设置右侧按钮

        getSearchView().setVisibility(View.GONE); // 设置搜索框不可见
        getTopBarTitleView().setText("新增备忘录"); // 设置标题
        tv_file = (TextView) findViewById(R.id.tv_file_path);

        etTitle = (EditText) findViewById(R.id.et_title);
        et_location = (EditText) findViewById(R.id.et_add_location);
        tv_postion = (TextView) findViewById(R.id.tv_position);
        remindersContent = (EditText) findViewById(R.id.et_content);

        ll_image = (LinearLayout) findViewById(R.id.ll_image); // 添加图片的模块存放图片的线性布局
        rl_image = (RelativeLayout) findViewById(R.id.rl_13); // 添加图片模块
        imageView1 = (ImageView) findViewById(R.id.iv_content_1);
        imageView2 = (ImageView) findViewById(R.id.iv_content_2);
        imageView3 = (ImageView) findViewById(R.id.iv_content_3);

        rl_file_path = (RelativeLayout) findViewById(R.id.rl_file_path);
        rl_file = (RelativeLayout) findViewById(R.id.rl_file); // 添加文件模块
        tv_situation = (TextView) findViewById(R.id.tv_situation);// 提醒情况

        rl_actor = (LinearLayout) findViewById(R.id.inner_rl_8);// 参与人
        tv_actor = (TextView) findViewById(R.id.tv_reminders_participant);


        // The same "name" extra is stored as reserve5 by both saveData and syncInsert, whichever
        // participant is picked later.
        String name = getIntent().getStringExtra("name");
        tv_actor.setText(name);
        // The participant shown is the friend the screen was opened for, until another is picked.
        friendId = getIntent().getStringExtra("id");

    }

    /**
     * Routes each picker reply by its request and result codes: 0 is the photo selector, 90 the
     * situation, 91 the contact and 1 the position screen. Any other pair is ignored and the
     * fields keep their values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == RESULT_OK) {

            if (data != null && data.getExtras() != null) {
                // Only the first of the returned photos is used, even if more were selected.
                List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                if (photos != null && !photos.isEmpty()) {

                    ll_image.setVisibility(View.VISIBLE);
                    imagePath1 = photos.get(0).getOriginalPath();
                    Log.i("图片路径", imagePath1);
                    Bitmap bitmap1 = BitmapFactory.decodeFile(imagePath1);

                    // When the file cannot be decoded into a bitmap, the first preview is hidden,
                    // but imagePath1 is still kept and saved.
                    if (bitmap1 == null) {
                        imageView1.setVisibility(View.GONE);
                    } else {
                        imageView1.setImageBitmap(bitmap1);
                    }
                }
            }

        } else if (requestCode == situationRequestCode && resultCode == situationResultCode) {
            Bundle bundle = data.getExtras();
            // The situation is kept in the field because saveData and syncInsert read it later as
            // reserve4; it stays null if never chosen.
            situation = bundle.getString("situation");
            Log.i("场景2", situation);
            tv_situation.setText(situation);
        } else if (requestCode == actorRequestCose && resultCode == actorResultCode) {
            Bundle bundle = data.getExtras();
            // Only friendId changes here; customId keeps the value from the intent.
            friendId = bundle.getString("id");
            actor = bundle.getString("player1");
            Log.i("参与者2", actor);
            tv_actor.setText(actor);
        } else if (requestCode == 1 && resultCode == 501) {
            et_location.setText(data.getExtras().getString("address"));
        }
    }

    /**
     * Wires the save button and the pickers; every picker's request code here must match a branch
     * in onActivityResult.
     */
    private void setLinsteners() {

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty title or an empty participant text stops the save with a toast; nothing
                // is written.
                if (etTitle.getText().toString().equals("") || tv_actor.getText().toString().equals("")) {
                    CommonUtils.showToast("请填写基本信息", RemindersAddForFriendActivity.this);
                } else {
                    // Storage and uploads run off the UI thread. saveData runs before syncInsert
                    // so that id and id1 to id4 exist when the requests are built.
                    new Thread() {
                        @Override
                        public void run() {
                            // prepare gives this thread a Looper; quit is requested before loop,
                            // so loop returns at once and the thread ends after the uploads.
                            Looper.prepare();
                            saveData();
                            syncInsert();
                            Looper.myLooper().quit();
                            Looper.loop();
                        }
                    }.start();
                    // The screen closes right away without waiting for the worker thread, which
                    // keeps reading the widgets and fields of this instance.
                    finish();
                }
            }
        });

        // 添加图片点击事件
        rl_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 0 is the one onActivityResult treats as the photo reply.
                com.photoselector.util.CommonUtils.launchActivityForResult(RemindersAddForFriendActivity.this, PhotoSelectorActivity.class,
                        0);

            }
        });

        // 点击添加文件
        rl_file.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no root folder a "没有SD卡" toast is shown and no chooser opens; otherwise the
                // chosen path arrives later through dialogListener.
                if (FileOperateActivity.getRootFolder() == null) {
                    Toast.makeText(RemindersAddForFriendActivity.this, "没有SD卡", Toast.LENGTH_SHORT).show();
                } else {
                    FileChooseDialogActivity dialog = new FileChooseDialogActivity(RemindersAddForFriendActivity.this,
                            dialogListener);
                    dialog.setTitle(R.string.choose_file);
                    dialog.show();
                    System.out.println(filePath + "根目录");
                }
            }
        });

        tv_situation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RemindersAddForFriendActivity.this, SituationActivity.class);
                // The literal 90 equals situationRequestCode, which onActivityResult checks.
                startActivityForResult(intent, 90);
            }
        });
        rl_actor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(RemindersAddForFriendActivity.this, RemindersContactsActivity.class), actorRequestCose);
            }
        });
        tv_postion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(RemindersAddForFriendActivity.this, PositionActivity.class), 1);
            }
        });
    }

    /**
     * Returns a new empty entity on each call, so each row saved in saveData is its own object.
     */
    private CustomEntity getCustomeEntity() {
        CustomEntity entity = new CustomEntity();
        return entity;
    }

    /**
     * 数据库保存本条数据
     */
    private void saveData() {
        // Writes five linked rows locally: one memo row in custom1010, then text, image and file
        // rows in custom1011, and a participant row in custom1012. Each child row points back to
        // the memo through reserve1 set to id. Every row takes the login id as custom_id and
        // stamps both created and updated times from the current date.
        id = CommonUtils.getGUID();
        Log.i("info", "备忘录插入id=" + id);
        CustomEntity entity = getCustomeEntity();
        String friend = getIntent().getStringExtra("name");

        entity.setId(id);
        entity.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        entity.setCustom_id(SysConstant.UserInfo.loginId);
        entity.setReserve1(etTitle.getText().toString());
        entity.setReserve2(et_location.getText().toString());
        entity.setReserve4(situation);
        entity.setReserve5(friend);


        entity.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));


        // The memo row goes through App.customDao, while every child row goes through reminderDao.
        App.customDao.addCustomModel("custom1010", entity);


        // Text row: reserve2 "type_text" marks the kind, and reserve3 holds the content, which may
        // be empty.
        id1 = CommonUtils.getGUID();
        CustomEntity entity1 = getCustomeEntity();

        entity1.setReserve1(id);
        entity1.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        entity1.setCustom_id(SysConstant.UserInfo.loginId);
        entity1.setId(id1);
        entity1.setReserve2("type_text");
        entity1.setReserve3(remindersContent.getText().toString());
        entity1.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity1.setUpdated_at(DateUtils.getYearTime2(new Date()));


        reminderDao.addCustomModel("custom1011", entity1);

        // Image row: written even without a photo, when reserve3 is null.
        id2 = CommonUtils.getGUID();
        CustomEntity entity2 = getCustomeEntity();

        entity2.setReserve1(id);
        entity2.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        entity2.setCustom_id(SysConstant.UserInfo.loginId);
        entity2.setId(id2);
        entity2.setReserve2("type_image");
        entity2.setReserve3(imagePath1);
        entity2.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity2.setUpdated_at(DateUtils.getYearTime2(new Date()));


        reminderDao.addCustomModel("custom1011", entity2);

        // File row: likewise written with a null reserve3 when no file was chosen.
        id3 = CommonUtils.getGUID();
        CustomEntity entity3 = getCustomeEntity();

        entity3.setReserve1(id);
        entity3.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        entity3.setCustom_id(SysConstant.UserInfo.loginId);
        entity3.setId(id3);
        entity3.setReserve2("type_file");
        entity3.setReserve3(filePath);
        entity3.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity3.setUpdated_at(DateUtils.getYearTime2(new Date()));


        reminderDao.addCustomModel("custom1011", entity3);

        // Participant row: links the memo id in reserve1 to friendId in reserve2, with an empty
        // reserve3.
        id4 = CommonUtils.getGUID();
        CustomEntity entity4 = getCustomeEntity();

        entity4.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        entity4.setCustom_id(SysConstant.UserInfo.loginId);
        entity4.setId(id4);
        entity4.setReserve1(id);
        entity4.setReserve2(friendId);
        entity4.setReserve3("");
        entity4.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity4.setUpdated_at(DateUtils.getYearTime2(new Date()));


        reminderDao.addCustomModel("custom1012", entity4);

    }

    /**
     * 接口保存本条数据
     */
    private void syncInsert() {
        // Posts the same five rows to the insert endpoint, one request each, with the user id and
        // both tokens. SyncHttpClient blocks until each reply, so the posts run one after another
        // on the worker thread. Each post checks connectivity on its own; any post skipped for
        // lack of network is not retried in this method, though the local rows stay.
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());
        params.put("app_table", "custom1010");
        params.put("app_action", "insert");
        params.put("app_data[id]", id);

        params.put("app_data[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        // Remote rows use customId from the intent, while saveData stored the login id as
        // custom_id for the same rows.
        params.put("app_data[custom_id]", customId);
        Log.i("info", "插入备忘录1010 customId=" + customId);
        params.put("app_data[reserve1]", etTitle.getText().toString());
        params.put("app_data[reserve2]", et_location.getText().toString());
        params.put("app_data[reserve4]", situation);
        params.put("app_data[reserve5]", getIntent().getStringExtra("name"));

        params.put("app_data[created_at]", DateUtils.getYearTime2(new Date()));
        params.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));


        if (NetWorkUtils.isNetWorkAvalible(this)) {
            client.post("https://crm.example/app_global_new/app_insert", params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode,
                                              Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.i("info", "插入1010response=" + response);
                            // If the reply lacks "datas" or "msg", the JSONException leaves msg
                            // empty, so no success toast is shown.
                            String msg = "";
                            try {
                                msg = response.getJSONObject("datas").getString("msg");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (msg.equals("ok")) {
                                handler.sendEmptyMessage(0);
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString,
                                    throwable);
                            Log.i("info", "失败header=" + headers);
                            Log.i("info", "失败response=" + responseString);
                        }

                    });
        }

        // Text row upload, sent with id1 and the memo id as reserve1; its reply is only logged.
        SyncHttpClient client1 = new SyncHttpClient();
        RequestParams params1 = new RequestParams();
        params1.put("user_id", App.getUser_id());
        params1.put("token", App.getToken());
        params1.put("e_token", App.getE_Token());
        params1.put("app_action", "insert");
        params1.put("app_table", "custom1011");
        params1.put("app_data[id]", id1);
        params1.put("app_data[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params1.put("app_data[custom_id]", customId);
        params1.put("app_data[reserve1]", id);
        params1.put("app_data[reserve2]", "type_text");
        params1.put("app_data[reserve3]", remindersContent.getText().toString());
        params1.put("app_data[created_at]", DateUtils.getYearTime2(new Date()));
        params1.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));

        if (NetWorkUtils.isNetWorkAvalible(this)) {
            client1.post("https://crm.example/app_global_new/app_insert", params1,
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode,
                                              Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.i("info", "插入1011response1=" + response);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString,
                                    throwable);
                        }

                    });
        }

        // Image row upload, sent with id2 and imagePath1 as reserve3.
        SyncHttpClient client2 = new SyncHttpClient();
        RequestParams params2 = new RequestParams();
        params2.put("user_id", App.getUser_id());
        params2.put("token", App.getToken());
        params2.put("e_token", App.getE_Token());
        params2.put("app_action", "insert");
        params2.put("app_table", "custom1011");
        params2.put("app_data[id]", id2);
        params2.put("app_data[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params2.put("app_data[custom_id]", customId);
        params2.put("app_data[reserve1]", id);
        params2.put("app_data[reserve2]", "type_image");
        params2.put("app_data[reserve3]", imagePath1);
        params2.put("app_data[created_at]", DateUtils.getYearTime2(new Date()));
        params2.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));

        if (NetWorkUtils.isNetWorkAvalible(this)) {
            client2.post("https://crm.example/app_global_new/app_insert", params2,
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode,
                                              Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.i("info", "插入1011response2=" + response);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString,
                                    throwable);
                        }

                    });
        }

        // File row upload, sent with id3 and filePath as reserve3.
        SyncHttpClient client3 = new SyncHttpClient();
        RequestParams params3 = new RequestParams();
        params3.put("user_id", App.getUser_id());
        params3.put("token", App.getToken());
        params3.put("e_token", App.getE_Token());
        params3.put("app_action", "insert");
        params3.put("app_table", "custom1011");
        params3.put("app_data[id]", id3);
        params3.put("app_data[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params3.put("app_data[custom_id]", customId);
        params3.put("app_data[reserve1]", id);
        params3.put("app_data[reserve2]", "type_file");
        params3.put("app_data[reserve3]", filePath);
        params3.put("app_data[created_at]", DateUtils.getYearTime2(new Date()));
        params3.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));

        if (NetWorkUtils.isNetWorkAvalible(this)) {
            client3.post("https://crm.example/app_global_new/app_insert", params3,
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode,
                                              Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.i("info", "插入1011response3=" + response);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString,
                                    throwable);
                        }

                    });
        }
        // Participant row upload to custom1012, sent with id4 and friendId as reserve2, matching
        // the local link row.
        SyncHttpClient client4 = new SyncHttpClient();
        RequestParams params4 = new RequestParams();
        params4.put("user_id", App.getUser_id());
        params4.put("token", App.getToken());
        params4.put("e_token", App.getE_Token());
        params4.put("app_action", "insert");
        params4.put("app_table", "custom1012");
        params4.put("app_data[id]", id4);
        params4.put("app_data[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params4.put("app_data[custom_id]", customId);
        params4.put("app_data[reserve1]", id);
        params4.put("app_data[reserve2]", friendId);
        params4.put("app_data[reserve3]", "");
        params4.put("app_data[created_at]", DateUtils.getYearTime2(new Date()));
        params4.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));

        if (NetWorkUtils.isNetWorkAvalible(this)) {
            client4.post("https://crm.example/app_global_new/app_insert", params4,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode,
                                              Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.i("info", "插入1012response=" + response);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString,
                                    throwable);
                        }
                    });
        }
    }
}
