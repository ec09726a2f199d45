/*
 * Shows one saved reminder read-only and lets the user delete it locally and on the server.
 * onCreate reads the reminder id and friend id from the intent and loads the reminder's main
 * record. setViews fills the fixed fields from that record's reserve slots and wires the top bar
 * and the delete dialog, then getAllContent fills the text and image from its content rows.
 * Confirming delete starts a worker thread that removes the local reminder, sends blocking delete
 * requests for tables custom1010, custom1011 and custom1012, then finishes the screen.
 * onActivityResult handles results from other screens and shows the returned photo, address,
 * situation or actor.
 */
package cn.norlerio.duomidou.module_reminder.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_reminder.db.dao.ReminderDao;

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
import org.json.JSONObject;

public class RemindersDetailActivity extends BaseActivity {
    /**
     * Intent extra key that carries the id of the reminder to show.
     */
    public static final String MODEL_ID = "model_id";
    private TextView tv_situation;
    /**
     * Request and result codes are checked in pairs in onActivityResult: 90/20 is the situation
     * result, and 91/21 is the actor result.
     */
    public static final int situationRequestCode = 90;
    public static final int situationResultCode = 20;
    public static final int actorRequestCose = 91;
    public static final int actorResultCode = 21;
    private String situation;
    private String actor;
    private RelativeLayout rl_file;
    private TextView tv_file;
    private RelativeLayout rl_position;
    private RelativeLayout rl_image;
    private LinearLayout ll_image;
    private RelativeLayout rl_time;
    private TextView tv_postion;
    private Button btn_left;
    private Button btn_right;
    private List<String> list = new ArrayList<String>();
    private EditText et_location;
    private EditText etTitle;
    private String position = null;
    private RelativeLayout rl_file_path;
    private RelativeLayout rl_actor;
    private TextView tv_actor;
    private EditText remindersContent;
    private ReminderDao reminderDao;
    private String id;
    private String friendId;
    private String content;
    private ZimiDao zimiDao;
    TimePickerView pvTime;

    /**
     * Static, so one image path is shared by every instance of this activity.
     */
    private static String imagePath1;
    private ImageView imageView1;
    private TextView delete;
    CustomDao dao = new CustomDao();
    /**
     * Request code for the address result, which must come back with result code 501.
     */
    public static final int REQUEST_OK = 210;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zimiDao = new ZimiDao(this);
        reminderDao = ReminderDao.getInstance(this);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_detail_demo, null);
        setDetailView(v);
        // 接受 id 和 friendId
        Intent intent = getIntent();
        // id selects the reminder in ReminderDao and in the remote deletes, while friendId only
        // fills the custom_id condition of those deletes.
        id = intent.getStringExtra(MODEL_ID);
        friendId = intent.getStringExtra("id");
        CustomEntity customEntity = new CustomEntity();
        customEntity = getcustomEntity(id);
        setViews(customEntity);
        // Must run after setViews, because it writes into remindersContent and imageView1, which
        // setViews looks up.
        getAllContent(id);
        Log.d("234", id);
        setLinsteners();
    }


    /**
     * Each content row has reserve1 set to the id of the reminder it belongs to, reserve2 set to a
     * type tag, and reserve3 set to the value. Only rows whose reserve1 matches the main record's
     * id are applied. Each matching row overwrites the previous one of its type, so the last text
     * row and the last image row are the ones shown.
     */
    private void getAllContent(String id) {
        List<CustomEntity> customEntities = getContent(id);// 获取数据库中的内容集合
        // Looks up the reminder again to get its main record, whose id is the value that the
        // content rows' reserve1 must match.
        String custom1010Id = getReminderModel(id).getId();
        for (int i = 0; i < customEntities.size(); i++) {
            String Reserve2 = customEntities.get(i).getReserve2();
            String Reserve3 = customEntities.get(i).getReserve3();
            String Reserve1 = customEntities.get(i).getReserve1();
            if (Reserve1.equals(custom1010Id)) {
                // Text row: reserve3 is the body, shown in a disabled field so it cannot be
                // edited.
                if (Reserve2.equals("type_text")) {
                    content = Reserve3;
                    Log.i("234", "内容=" + content);
                    Log.i("234", "ID=" + customEntities.get(i).getReserve1());
                    remindersContent.setText(content);
                    remindersContent.setEnabled(false);
                } else if (Reserve2.equals("type_image")) {
                    imagePath1 = Reserve3;
                    imageView1.setVisibility(View.VISIBLE);
                    imageView1.setImageBitmap(BitmapFactory.decodeFile(imagePath1));
                }
            }

        }

    }

    /**
     * Builds a new formatter on each call; a date of March 5 at 14:07 gives "03月05日 14:07".
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(date);
    }

    /**
     * Fills the read-only fields from the main record: reserve1 is the title, reserve2 the
     * location, reserve4 the situation and reserve5 the participant.
     */
    private void setViews(final CustomEntity entity) {

        delete = (TextView) findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(RemindersDetailActivity.this).setTitle("选项")
                        .setCancelable(true).setMessage("是否确认删除该备忘录")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // syncDelete uses SyncHttpClient, which blocks until each request
                                // completes, so the delete work runs off the UI thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The local row is removed before any request is sent, so
                                        // the reminder is already gone locally even if the server
                                        // calls fail.
                                        reminderDao.deleteReminderByModel(entity);
                                        syncDelete();
                                        finish();
                                    }
                                }).start();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
        // 左上角监听
        getTopBarLeftImgBtn().setVisibility(View.GONE);
        btn_left = getTopBarLeftBtn();
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setText("返回");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 右上角完成按钮
        btn_right = getTopBarRightBtn();
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("完成");
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        getSearchView().setVisibility(View.GONE);
        // The caller must supply a "name" extra; it becomes the title prefix, so "Li" shows as
        // "Li的备忘录".
        Bundle bundle = getIntent().getExtras();
        String name = bundle.getString("name");
        getTopBarTitleView().setText(name + "的备忘录");
        etTitle = (EditText) findViewById(R.id.et_title);
        etTitle.setText(entity.getReserve1());
        etTitle.setEnabled(false);
        et_location = (EditText) findViewById(R.id.et_add_location);
        et_location.setText(entity.getReserve2());
        et_location.setEnabled(false);
        remindersContent = (EditText) findViewById(R.id.et_content);
        imageView1 = (ImageView) findViewById(R.id.imageView1);

        tv_situation = (TextView) findViewById(R.id.tv_situation);
        tv_situation.setText(entity.getReserve4());

        // 参与者
        rl_actor = (RelativeLayout) findViewById(R.id.inner_rl_8);
        tv_actor = (TextView) findViewById(R.id.tv_reminders_participant);
        tv_actor.setText(entity.getReserve5());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 照片选择的回调
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data == null || data.getExtras() == null)
                return;
            Bundle extras = data.getExtras();
            List<PhotoModel> photos = (List<PhotoModel>) extras.getSerializable("photos");

            if (photos != null && !photos.isEmpty()) {
                // Only the first selected photo is used.
                imagePath1 = photos.get(0).getOriginalPath();

                Log.i("图片路径", imagePath1);
                Bitmap image1 = BitmapFactory.decodeFile(imagePath1);
                // If the file cannot be decoded, the image view is hidden instead of showing an
                // empty image.
                if (image1 == null) {
                    imageView1.setVisibility(View.GONE);
                } else {
                    imageView1.setImageBitmap(image1);
                }
            }
        } else if (requestCode == REQUEST_OK && resultCode == 501) {
            position = data.getExtras().getString("address");
            Log.i("地址2", position);
            tv_postion.setText(position);
        } else if (requestCode == situationRequestCode && resultCode == situationResultCode) {
            situation = data.getExtras().getString("situation");
            Log.i("场景2", situation);
            tv_situation.setText(situation);

        } else if (requestCode == actorRequestCose && resultCode == actorResultCode) {
            actor = data.getExtras().getString("player1");
            Log.i("参与者2", actor);
            tv_actor.setText(actor);

        }
    }

    // 完成
    private void setLinsteners() {
        // 完成按钮
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Returns the reminder's main record; its reserve slots feed setViews.
     */
    private CustomEntity getcustomEntity(String id) {
        CustomEntity customEntity = reminderDao.getReminderById(id).getReminderModel();
        Log.i("地点", customEntity.getReserve2());
        return customEntity;
    }

    /**
     * Returns the reminder's content rows, each tagged by type in reserve2.
     */
    private List<CustomEntity> getContent(String id) {
        List<CustomEntity> customEntityList = reminderDao.getReminderById(id).getContent();
        return customEntityList;
    }

    private CustomEntity getReminderModel(String id) {
        CustomEntity customEntity = reminderDao.getReminderById(id).getReminderModel();
        return customEntity;
    }

    /**
     * @Description: 同步 删除
     */
    private void syncDelete() {
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());
        params.put("app_action", "delete");
        params.put("app_table", "custom1010");
        // The main reminder row in custom1010 is matched by its own id.
        params.put("app_where[id]", id);
        params.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params.put("app_where[custom_id]", friendId);
        client.post("https://crm.example/app_global_new/app_delete", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i("info", "删除1010response=" + response);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request is only passed to the base handler; the local delete is not
                // undone and nothing is retried.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
        // CUSTOM1011 和 CUSTOM1012
        SyncHttpClient client1 = new SyncHttpClient();
        RequestParams params1 = new RequestParams();
        params1.put("user_id", App.getUser_id());
        params1.put("token", App.getToken());
        params1.put("e_token", App.getE_Token());
        params1.put("app_action", "delete");
        params1.put("app_table", "custom1011");
        params1.put("app_where[reserve1]", id);
        params1.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params1.put("app_where[custom_id]", friendId);
        client1.post("https://crm.example/app_global_new/app_delete", params1, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i("info", "删除1011response=" + response);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
        SyncHttpClient client2 = new SyncHttpClient();
        RequestParams params2 = new RequestParams();
        params2.put("user_id", App.getUser_id());
        params2.put("token", App.getToken());
        params2.put("e_token", App.getE_Token());
        params2.put("app_action", "delete");
        params2.put("app_table", "custom1012");
        params2.put("app_where[reserve1]", id);
        params2.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params2.put("app_where[custom_id]", friendId);
        // Sent only after the custom1011 request has completed, because each SyncHttpClient post
        // blocks.
        client2.post("https://crm.example/app_global_new/app_delete", params2, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i("info", "删除1012response=" + response);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });

    }

}
