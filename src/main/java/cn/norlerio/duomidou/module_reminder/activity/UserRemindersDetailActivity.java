/*
 * Shows one stored reminder read-only and lets the user delete it. onCreate inflates the layout
 * and looks up the reminder and its content rows through ReminderDao, using the id passed in the
 * intent. It fills the title, location, situation, participant, text and image views, then wires
 * the buttons. Deleting removes the local record, then posts three blocking delete requests on a
 * background thread for the custom1010, custom1011 and custom1012 rows, and closes the screen
 * without waiting for them. Server success reaches the main thread as a DELETE_OK message on the
 * handler, and request failures as a runOnUiThread toast.
 */
package cn.norlerio.duomidou.module_reminder.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_reminder.db.dao.ReminderDao;
import cn.norlerio.framework.utils.NetWorkUtils;

import com.bigkoo.pickerview.TimePickerView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.photoselector.model.PhotoModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRemindersDetailActivity extends BaseActivity{

    private ZimiDao zimiDao;
    private TextView delete;
    private RelativeLayout rl_time, rl_file, rl_position, rl_file_path, rl_image, rl_actor;
    /**
     * Intent extra key for the id used in every ReminderDao lookup here and sent as custom_id in
     * all three delete requests.
     */
    public static final String MODEL_ID = "model_id";
    private LinearLayout ll_image;
    TimePickerView pvTime;
    private TextView tv_situation, tv_actor;
    private EditText remindersContent;
    private TextView tvTime, tv_file;
    private EditText etTitle;
    private Button btn_left, btn_right;
    /**
     * Static, so the last image path set by any instance of this screen is still held when a later
     * instance starts.
     */
    private static String imagePath1;
    private ImageView imageView1;
    private List<String> list = new ArrayList<>();
    private ReminderDao reminderDao;
    private EditText et_location;
    private String position = null;
    private String id;
    /////////////////传值/////////////////////
    public static final int situationRequestCode = 90;
    /**
     * Request and result codes are checked in pairs in onActivityResult: 90 with 20 brings back a
     * situation, 91 with 21 a participant, and 210 with result 501 an address.
     */
    public static final int situationResultCode = 20;
    public static final int actorRequestCose = 91;
    public static final int actorResultCode = 21;
    public static final int REQUEST_OK = 210;
    private TextView tv_postion;
    private String situation;
    private String actor;
    private String content;
    /**
     * The what value the delete callbacks send to the handler when the server reports a row
     * deleted.
     */
    private final int DELETE_OK = 1;

    /**
     * Created during activity construction on the main thread, so it is bound to the main looper
     * and its toast can be shown from messages sent by the worker thread that runs the deletes.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELETE_OK:
                    Toast.makeText(UserRemindersDetailActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Used only by the delete methods, to find the id of the local custom1010, custom1011 or
     * custom1012 row for the where clause.
     */
    CustomDao dao = new CustomDao();

    /**
     * The call order matters: the layout must be set before setViews looks up views, setViews must
     * run before getAllContent because it assigns remindersContent and imageView1, and it must run
     * before setLinsteners because it assigns btn_right.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zimiDao = new ZimiDao(this);
        reminderDao = ReminderDao.getInstance(this);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_user_detail_demo, null);
        setDetailView(v);
        id = getIntent().getStringExtra(MODEL_ID);//获得进入此Activity传值
        CustomEntity customModel = new CustomEntity();
        CustomEntity entity = getcustomEntity(id);//获得custom1010
        setViews(entity);
        getAllContent(id);
        setLinsteners();
    }

    /**
     * Walks the content rows of the reminder and keeps those whose reserve1 equals the reminder's
     * own id; reserve2 gives the row type and reserve3 its value. For rows (R, type_text, hello)
     * and (R, type_image, a file path), where R is the reminder id, the text box shows hello and
     * the image view shows the decoded file. Rows of any other type are ignored, and a later row
     * of the same type overwrites an earlier one.
     */
    private void getAllContent(String id) {
        List<CustomEntity> customEntities = getContent(id);
        CustomEntity model = getReminderModel(id);
        String custom1010Id = model.getId();
        for (int i = 0; i < customEntities.size(); i++) {
            String Reserve2 = customEntities.get(i).getReserve2();
            String Reserve3 = customEntities.get(i).getReserve3();
            String Reserve1 = customEntities.get(i).getReserve1();
            if (Reserve1.equals(custom1010Id)) {
                if (Reserve2.equals("type_text")) {
                    content = Reserve3;
                    Log.i("info", content);
                    Log.i("info", "id=" + customEntities.get(i).getReserve1());
                    remindersContent.setText(content);
                    // Disabled so the loaded text can be viewed but not edited on this screen.
                    remindersContent.setEnabled(false);
                } else if (Reserve2.equals("type_image")) {
                    imagePath1 = Reserve3;
                    Log.i("234", imagePath1);
                    imageView1.setVisibility(View.VISIBLE);
                    // BitmapFactory.decodeFile returns null when the file cannot be decoded, in
                    // which case the view is made visible with no bitmap.
                    imageView1.setImageBitmap(BitmapFactory.decodeFile(imagePath1));//设置图片
                }
            }
        }
    }


    /**
     * Formats as two-digit month, 月, two-digit day, 日, then 24-hour hour and minute, using the
     * default locale. A new SimpleDateFormat is built on every call, so no formatter instance is
     * shared between threads.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(date);
    }

    /**
     * @desc: 删除custom1010
     */
    private void delete_1010() {
        // SyncHttpClient blocks until the response arrives and runs its callbacks on the calling
        // thread, so this method is only called from the worker thread started in the delete
        // dialog.
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("app_action", "delete");
        params.put("e_token", App.getE_Token());
        params.put("app_table", "custom1010");
        // The row is matched on the server by the id of the local custom1010 row, together with
        // the seller id and the reminder id.
        params.put("app_where[id]", dao.getCustomModelById("custom1010", id).getId());
        params.put("app_where[seller_id]", DBConstant.USER_SELLER_ID);
        params.put("app_where[custom_id]", id);
        Log.d("dev", "31232131");
        // When no network is available nothing is sent and no message or toast follows, so the
        // server rows stay while the local record is already gone.
        if (NetWorkUtils.isNetWorkAvalible(this)) {
            client.post("https://crm.vendor.example/app_global_new/app_delete", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("dev", "" + response);
                    try {
                        // Both checks must pass: the top-level code must be the string 200 and
                        // datas.msg must be ok. Any other reply is logged and dropped silently,
                        // and a missing key throws JSONException, which is only printed.
                        if (response.getString("code").equals("200")) {
                            if (response.getJSONObject("datas").getString("msg").equals("ok")) {
                                Message message = Message.obtain();
                                message.what = DELETE_OK;
                                // Each of the three deletes that succeeds sends its own message,
                                // so the success toast can appear up to three times.
                                handler.sendMessage(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // This callback runs on the worker thread, so the toast is posted to the main
                    // thread.
                    runOnUiThread(new Runnable() { public void run() { Toast.makeText(UserRemindersDetailActivity.this, "网络异常", Toast.LENGTH_LONG).show(); } });
                }
            });
        }
    }
    /**
     * @desc: 删除custom1011
     */
    private void delete_1011() {
        // Same request shape as delete_1010, but for custom1011. Its where clause also requires
        // reserve1 to equal the parent custom1010 row id, the same link getAllContent uses to pick
        // content rows.
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());
        params.put("app_action", "delete");
        params.put("app_table", "custom1011");
        params.put("app_where[reserve1]", dao.getCustomModelById("custom1010", id).getId());
        params.put("app_where[id]", dao.getCustomModelById("custom1011", id).getId());
        params.put("app_where[seller_id]", DBConstant.USER_SELLER_ID);
        params.put("app_where[custom_id]", id);
        if (NetWorkUtils.isNetWorkAvalible(this)) {
            client.post("https://crm.vendor.example/app_global_new/app_delete", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("dev", "" + response);
                    try {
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

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    runOnUiThread(new Runnable() { public void run() { Toast.makeText(UserRemindersDetailActivity.this, "网络异常", Toast.LENGTH_LONG).show(); } });
                }
            });
        }
    }

    /**
     * @desc: 删除custom1012
     */
    private void delete_1012() {
        // Same request shape as delete_1010 for custom1012, matched by that table's local row id,
        // the seller id and the reminder id.
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("app_action", "delete");
        params.put("e_token", App.getE_Token());
        params.put("app_table", "custom1012");
        params.put("app_where[id]", dao.getCustomModelById("custom1012", id).getId());
        params.put("app_where[seller_id]", DBConstant.USER_SELLER_ID);
        params.put("app_where[custom_id]", id);
        if (NetWorkUtils.isNetWorkAvalible(this)) {
            client.post("https://crm.vendor.example/app_global_new/app_delete", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("dev", "" + response);
                    try {
                        if (response.getString("code").equals("200") ) {
                            if(response.getJSONObject("datas").getString("msg").equals("ok")){
                                Message message = Message.obtain();
                                message.what = DELETE_OK;
                                handler.sendMessage(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    runOnUiThread(new Runnable() { public void run() { Toast.makeText(UserRemindersDetailActivity.this, "网络异常", Toast.LENGTH_LONG).show(); } });
                }
            });
        }


    }


    /**
     * Finds the views, fills them from the reminder entity and sets up the delete dialog and the
     * top bar. The entity fields map as reserve1 to title, reserve2 to location, reserve4 to
     * situation and reserve5 to participants.
     */
    private void setViews(final CustomEntity entity) {
        remindersContent = (EditText) findViewById(R.id.et_content);
        //删除
        delete = (TextView) findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(UserRemindersDetailActivity.this).setTitle("选项").setCancelable(true).setMessage("是否确认删除该备忘录").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    // On confirm, the local record is deleted first, then the three network
                    // deletes run one after another on a new thread, because each blocks until its
                    // reply. The screen closes immediately after starting that thread, without
                    // waiting for any reply.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //删除本地
                       reminderDao.deleteReminderByModel(entity);
                        //删除网络1010,1011,1012
                        new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                delete_1010();
                                delete_1011();
                                delete_1012();
                            }
                        }.start();

                        UserRemindersDetailActivity.this.finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
        // Replaces the image buttons of the shared top bar with text buttons, so back and done are
        // shown as words, and hides the search view.
        getTopBarLeftImgBtn().setVisibility(View.GONE);
        btn_left = getTopBarLeftBtn();
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setText("返回");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserRemindersDetailActivity.this.finish();
            }
        });
        btn_right = getTopBarRightBtn();
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("完成");
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        getSearchView().setVisibility(View.GONE);
        // The title text comes from the name extra passed in by the caller, followed by 的备忘录.
        String name = getIntent().getExtras().getString("name");
        getTopBarTitleView().setText(name + "的备忘录");
        etTitle = (EditText) findViewById(R.id.et_title);
        etTitle.setText(entity.getReserve1());
        // Title and location are disabled like the content box, so the whole screen is read-only.
        etTitle.setEnabled(false);
        et_location = (EditText) findViewById(R.id.et_add_location);
        et_location.setText(entity.getReserve2());
        et_location.setEnabled(false);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        tv_situation = (TextView) findViewById(R.id.tv_situation);
        tv_situation.setText(entity.getReserve4());

        rl_actor = (RelativeLayout) findViewById(R.id.inner_rl_8);
        tv_actor = (TextView) findViewById(R.id.tv_reminders_participant);
        tv_actor.setText(entity.getReserve5());

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 expects a serializable list of PhotoModel under the photos key; only the
        // first photo is used.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable(
                        "photos");
                if (photos != null && !photos.isEmpty()) {
                    imagePath1 = photos.get(0).getOriginalPath();
                    Log.i("图片路径", imagePath1);
                    Bitmap bt = BitmapFactory.decodeFile(imagePath1);// 从路径中获取的图片转换成bitmap
                    // A path that cannot be decoded hides the image view instead of showing an
                    // empty one.
                    if (bt == null) {
                        imageView1.setVisibility(View.GONE);
                    } else {
                        imageView1.setImageBitmap(bt);
                    }
                }
            }
        } else if (requestCode == REQUEST_OK && resultCode == 501) {
            // The address result is read from the address extra and shown in the position label.
            position = data.getExtras().getString("address");
            Log.i("地址2", position);
            tv_postion.setText(position);
        } else if (requestCode == situationRequestCode && resultCode == situationResultCode) {
            situation = data.getExtras().getString("situation");
            Log.i("场景2", situation);
            tv_situation.setText(situation);
        } else if (requestCode == actorRequestCose && resultCode == actorResultCode) {
            // The participant result is read from the player1 extra and replaces the participant
            // text.
            actor = data.getExtras().getString("player1");
            Log.i("参与者2", actor);
            tv_actor.setText(actor);
        }
    }


    private void setLinsteners() {
        // The done button only closes the screen, since nothing on it can be edited.
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UserRemindersDetailActivity.this.finish();
            }
        });
    }

    /**
     * Loads the reminder by the intent id and returns its main model; getReminderModel performs
     * the same lookup and returns the same kind of entity.
     */
    private CustomEntity getcustomEntity(String id) {
        //根据custom1010的ID得到custom1010这个实体
        CustomEntity customModel = reminderDao.getReminderById(id).getReminderModel();
        Log.i("地点", customModel.getReserve2());
        return customModel;
    }

    /**
     * Returns the content rows stored with the reminder; getAllContent further filters them by
     * reserve1 against the reminder's id.
     */
    private List<CustomEntity> getContent(String id) {
        //根据custom1010的ID得到custom1011实体
        List<CustomEntity> customEntities = reminderDao.getReminderById(id).getContent();
        return customEntities;
    }

    /**
     * Repeats the lookup in getcustomEntity; getAllContent uses the returned model's id to select
     * the content rows belonging to this reminder.
     */
    private CustomEntity getReminderModel(String id) {
        //根据custom1010的ID找到1010model
        CustomEntity reminderModel = reminderDao.getReminderById(id).getReminderModel();
        return reminderModel;
    }

}
