/*
 * Lets the user edit one existing reminder and save it both locally and to a remote server. On
 * creation it loads the reminder row and its attached content rows through ReminderDao, then fills
 * the title, location, situation, participant, text, image and file views. Picking a photo, a file
 * or a situation updates shared fields that the save path later reads. Pressing the right top-bar
 * button starts a background thread that first rewrites the local custom1010 and custom1011 rows,
 * then posts matching updates to the server, while the activity finishes at once.
 */
package cn.norlerio.duomidou.module_reminder.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import cn.norlerio.framework.utils.NetWorkUtils;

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
import org.json.JSONObject;

/**
 * Screen state lives in fields filled by setViews and the pickers; changeData and syncUpdate read
 * them back when saving.
 */
public class RemindersEditActivity extends BaseActivity {

	private EditText etTitle;
	private TextView tvTime;
	private LinearLayout ll_image;
	private EditText remindersContent;// 内容
	private ZimiDao zimiDao;
	private CustomDao dao;
	private Button btn_right;
	private ImageView ivTitleLeft;
	private RelativeLayout rl_file;
	private RelativeLayout rl_image;
	private RelativeLayout rl_file_path;
	private EditText et_location;
	private TextView tv_postion;
	private TextView tv_situation;
	private RelativeLayout rl_time;
	private RelativeLayout rl_position;
	private ReminderDao reminderDao;

	/**
	 * Each request code is paired with the result code checked in onActivityResult; a result is
	 * handled only when both match.
	 */
	public static final int situationResultCode = 20;
	public static final int situationRequestCode = 90;
	public static final int actorResultCode = 21;
	public static final int actorRequestCose = 91;
	TimePickerView pvTime;
	public static final int REQUEST_OK = 210;
	private TextView tv_file;
	private LinearLayout rl_actor;
	private TextView tv_actor;
	private List<String> list = new ArrayList<String>();
	/**
	 * Intent extra key holding the reminder id used for every local lookup and as the server's
	 * custom1010 row id.
	 */
	public static final String MODEL_ID = "model_id";
	private String id;
	/**
	 * Taken from the "id" extra and sent as app_where[custom_id] in every server update.
	 */
	private String friendId;
	private ImageView imageView1;
	/**
	 * Static, so one value is shared by all instances of this activity and outlives any single
	 * screen; it is written by getAllContent and the photo picker and read on save.
	 */
	private static String imagePath1;
	private CustomEntity reminderModel;
	private String content;
	private String position = null;
	private String situation;
	private String actor;
	private String filePath = null;

	/**
	 * Callback for the file chooser dialog; the chosen path goes both into filePath and into
	 * tv_file, whose text is what gets saved.
	 */
	ShareFileActivity.MyDialogListener dialogListener = new ShareFileActivity.MyDialogListener() {
		@Override
		public void getFilePath(String path) {
			filePath = path;
			tv_file.setText(filePath);
		}
	};
	/**
	 * Separate instance from dao; changeData uses this one to reload the custom1010 row before
	 * updating it.
	 */
	CustomDao customDao = new CustomDao();

	/**
	 * Order matters: setViews must assign the view fields before getAllContent writes into them
	 * and before setLinsteners attaches listeners to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		zimiDao = new ZimiDao(this);
		reminderDao = ReminderDao.getInstance(this);
		dao = CustomDao.getInstance(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.activity_detail_memo, null);
		setDetailView(v);

		Intent intent = getIntent();
		id = intent.getStringExtra(MODEL_ID);
		friendId = intent.getStringExtra("id");
		CustomEntity entity = getcustomEntity(id);
		setViews(entity);
		getAllContent(id);

		setLinsteners();
	}

	/**
	 * Looks up the content rows and keeps those whose reserve1 equals the reminder row id;
	 * reserve2 is the type tag and reserve3 the value. If two rows share a type, the later one
	 * wins.
	 */
	private void getAllContent(String id) {
		List<CustomEntity> customEntities = getContent(id);
		String custom1010Id = getReminderModel(id).getId();
		int size = customEntities.size();
		for (int i = 0; i < size; i++) {
			String Reserve2 = customEntities.get(i).getReserve2();
			String Reserve3 = customEntities.get(i).getReserve3();
			String Reserve1 = customEntities.get(i).getReserve1();
			// Rows that belong to another reminder are skipped; a row with a type other than the
			// three tags is ignored.
			if (Reserve1.equals(custom1010Id)) {
				if (Reserve2.equals("type_image")) {
					imagePath1 = Reserve3;
					Log.i("图片路径", imagePath1);
					ll_image.setVisibility(View.VISIBLE);
					Bitmap bitmap1 = BitmapFactory.decodeFile(imagePath1);
					imageView1.setImageBitmap(bitmap1);
					imageView1.setVisibility(View.VISIBLE);
				} else if (Reserve2.equals("type_text")) {
					content = Reserve3;
					Log.i("文本内容", content);
					remindersContent.setText(content);
				} else if (Reserve2.equals("type_file")) {
					filePath = Reserve3;
					tv_file.setText(filePath);
				}
			}
		}

	}

	/**
	 * On ACTION_DOWN the keyboard is hidden when the touch lands outside the focused EditText,
	 * then normal dispatch runs.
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
		// Other actions go straight to the window and then onTouchEvent, skipping
		// super.dispatchTouchEvent.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * on-screen bounds.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Strict bounds: with the field at left 40, top 200, 300 wide and 50 tall, a touch at
			// (100, 220) is inside and returns false, while (100, 250) sits on the bottom edge and
			// returns true.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets up the top bar as a text "back" button plus a "done" button, then binds the views and
	 * copies fields from the reminder row: reserve1 title, reserve2 location, reserve4 situation,
	 * reserve5 participants.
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

		btn_right = getTopBarRightBtn();
		getTopBarRightImgBtn().setVisibility(View.GONE);
		getTopBarRightBtn().setText("完成");
		getTopBarRightBtn().setVisibility(View.VISIBLE);
		getSearchView().setVisibility(View.GONE);
		// The title is the "name" extra followed by the memo suffix.
		String name = getIntent().getExtras().getString("name");
		getTopBarTitleView().setText(name + "的备忘录");
		tv_file = (TextView) findViewById(R.id.tv_file_path);
		tvTime = (TextView) findViewById(R.id.tv_time);
		etTitle = (EditText) findViewById(R.id.et_title);
		etTitle.setText(entity.getReserve1());
		et_location = (EditText) findViewById(R.id.et_add_location);
		et_location.setText(entity.getReserve2());
		remindersContent = (EditText) findViewById(R.id.et_content);
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		rl_image = (RelativeLayout) findViewById(R.id.rl_13);
		imageView1 = (ImageView) findViewById(R.id.iv_content_1);
		rl_file_path = (RelativeLayout) findViewById(R.id.rl_file_path);
		rl_file = (RelativeLayout) findViewById(R.id.rl_file);
		tv_situation = (TextView) findViewById(R.id.tv_situation);
		situation = entity.getReserve4();
		tv_situation.setText(situation);
		rl_actor = (LinearLayout) findViewById(R.id.inner_rl_8);
		tv_actor = (TextView) findViewById(R.id.tv_reminders_participant);
		tv_actor.setText(entity.getReserve5());
	}

	/**
	 * Dispatches on the request and result code pair; each branch copies one picked value into its
	 * field and view.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			if (data != null && data.getExtras() != null) {
				@SuppressWarnings("unchecked")
				List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
				if (photos != null && !photos.isEmpty()) {
					ll_image.setVisibility(View.VISIBLE);
					// Only the first selected photo is kept.
					imagePath1 = photos.get(0).getOriginalPath();
					Log.i("图片路径", imagePath1);
					Bitmap bitmap1 = BitmapFactory.decodeFile(imagePath1);
					// If the file cannot be decoded the image view is hidden, but imagePath1 still
					// holds the new path and will be saved.
					if (bitmap1 == null) {
						imageView1.setVisibility(View.GONE);
					} else {
						imageView1.setImageBitmap(bitmap1);
					}
				}
			}

		} else if (requestCode == 210 && resultCode == 501) {
			// Request 210 is REQUEST_OK; result 501 carries the picked address.
			position = data.getExtras().getString("address");
			Log.i("地址2", position);
			tv_postion.setText(position);
		} else if (requestCode == situationRequestCode && resultCode == situationResultCode) {
			// The situation stored here is what changeData and syncUpdate send.
			situation = data.getExtras().getString("situation");
			Log.i("场景2", situation);
			tv_situation.setText(situation);
		} else if (requestCode == actorRequestCose && resultCode == actorResultCode) {
			// The participant name arrives under the "player1" key.
			actor = data.getExtras().getString("player1");
			Log.i("参与者2", actor);
			tv_actor.setText(actor);
		}
	}

	/**
	 * Binds the done button, the image row, the file row and the situation label.
	 */
	private void setLinsteners() {
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The local database update runs before the server sync, so both use the same
				// values read from the views; the thread is not awaited.
				new Thread() {

					@Override
					public void run() {
						// 更新本地数据库
						changeData();
						// 同步服务器
						syncUpdate();

					}

				}.start();
				// The activity closes right away, so save results are never shown on this screen.
				finish();
			}
		});
		rl_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Request code 0 matches the photo branch in onActivityResult.
				CommonUtils.launchActivityForResult(RemindersEditActivity.this, PhotoSelectorActivity.class, 0);
			}
		});
		rl_file.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no root folder a toast is shown and no dialog is opened.
				if (null == FileOperateActivity.getRootFolder()) {
					Toast.makeText(RemindersEditActivity.this, "没有SD卡", Toast.LENGTH_SHORT).show();
				} else {
					FileChooseDialogActivity dialog = new FileChooseDialogActivity(RemindersEditActivity.this, dialogListener);
					dialog.setTitle(R.string.choose_file);
					dialog.show();
					System.out.println(filePath + "根目录");
				}
			}
		});
		tv_situation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(RemindersEditActivity.this, SituationActivity.class);
				startActivityForResult(intent, situationRequestCode);
			}
		});
	}

	/**
	 * Same lookup as getReminderModel, plus a log of the location field; onCreate triggers three
	 * separate getReminderById queries through these helpers.
	 */
	private CustomEntity getcustomEntity(String id) {
		CustomEntity customE = reminderDao.getReminderById(id).getReminderModel();
		Log.i("地点", customE.getReserve2());
		return customE;
	}

	private CustomEntity getReminderModel(String id) {
		CustomEntity customE = reminderDao.getReminderById(id).getReminderModel();
		return customE;
	}

	/**
	 * Returns the content rows bundled with the reminder; getAllContent filters them by owner id.
	 */
	private List<CustomEntity> getContent(String id) {
		List<CustomEntity> customE = reminderDao.getReminderById(id).getContent();
		return customE;
	}

	/**
	 * 更改本地数据库数据
	 */
	private void changeData() {
		// Reloads the custom1010 row so its id can key the updates; custom_id is then set to the
		// logged-in user.
		reminderModel = customDao.getCustomModelById("custom1010", id);
		ContentValues values = new ContentValues();
		values.put("custom_id", SysConstant.UserInfo.loginId);
		values.put("reserve1", etTitle.getText().toString());
		values.put("reserve2", et_location.getText().toString());
		values.put("reserve4", situation);
		values.put("updated_at", DateUtils.getYearTime2(new Date()));
		// The where clause matches only the row with this id.
		zimiDao.update("custom1010", values, "custom1010.id ='" + reminderModel.getId() + "'");

		// One ContentValues is reused for three updates: reserve1 and seller_id carry through,
		// reserve3 is replaced before each call.
		ContentValues values2 = new ContentValues();
		values2.put("reserve1", reminderModel.getId());
		values2.put("seller_id", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
		values2.put("reserve3", remindersContent.getText().toString());
		zimiDao.update("custom1011", values2, "custom1011.reserve1 ='" + reminderModel.getId() + "' and custom1011.reserve2 ='type_text'");
		// The image row receives imagePath1, which may still hold a path from an earlier screen
		// because the field is static.
		values2.put("reserve3", imagePath1);
		zimiDao.update("custom1011", values2, "custom1011.reserve1 ='" + reminderModel.getId() + "' and custom1011.reserve2 ='type_image'");
		values2.put("reserve3", tv_file.getText().toString());
		// updated_at is added only here, so of the three content updates only the file row gets a
		// new timestamp.
		values2.put("updated_at", DateUtils.getYearTime2(new Date()));
		zimiDao.update("custom1011", values2, "custom1011.reserve1 ='" + reminderModel.getId() + "' and custom1011.reserve2 ='type_file'");

	}

	/**
	 * 同步服务器
	 */
	private void syncUpdate() {
		// 1010
		SyncHttpClient client = new SyncHttpClient();
		// SyncHttpClient blocks the calling thread until each request ends, which is why this runs
		// on the thread started from the done button.
		RequestParams params = new RequestParams();
		params.put("user_id", App.getUser_id());
		params.put("token", App.getToken());
		params.put("e_token", App.getE_Token());
		params.put("app_action", "update");
		params.put("app_table", "custom1010");
		// The server row is matched by id, seller id and friendId, while the local row's custom_id
		// was set to the login id.
		params.put("app_where[id]", id);
		params.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
		params.put("app_where[custom_id]", friendId);
		params.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));
		params.put("app_data[reserve1]", etTitle.getText().toString());
		params.put("app_data[reserve2]", et_location.getText().toString());
		params.put("app_data[reserve4]", situation);
		// Without a network the custom1010 request is skipped; nothing is queued or retried.
		if (NetWorkUtils.isNetWorkAvalible(this)) {
			client.post("https://crm.example/app_global_new/app_edit", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.i("info", "更新1010response=" + response);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					// Failures only reach the base handler; no error is logged or shown.
					super.onFailure(statusCode, headers, responseString, throwable);
				}
			});
		}

		// 1011
		List<CustomEntity> lists = dao.getListByReserve1("custom1011", id);
		// Each content row sends its own request with its own client; rows with other type tags
		// send nothing.
		for (CustomEntity customEntity : lists) {
			if (customEntity.getReserve2().equals("type_text")) {
				SyncHttpClient client1 = new SyncHttpClient();
				RequestParams params1 = new RequestParams();
				params1.put("user_id", App.getUser_id());
				params1.put("token", App.getToken());
				params1.put("e_token", App.getE_Token());
				params1.put("app_action", "update");
				params1.put("app_table", "custom1011");
				// Each request targets the content row by its own id, sending the current editor
				// text as reserve3.
				params1.put("app_where[id]", customEntity.getId());
				params1.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
				params1.put("app_where[custom_id]", friendId);
				params1.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));
				params1.put("app_data[reserve2]", "type_text");
				params1.put("app_data[reserve3]", remindersContent.getText().toString());
				if (NetWorkUtils.isNetWorkAvalible(this)) {
					client1.post("https://crm.example/app_global_new/app_edit", params1, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.i("info", "更新1011response1=" + response);

						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
						}
					});

				}
			}
			// The image row sends imagePath1, the same value written locally.
			if (customEntity.getReserve2().equals("type_image")) {
				SyncHttpClient client2 = new SyncHttpClient();
				RequestParams params2 = new RequestParams();
				params2.put("user_id", App.getUser_id());
				params2.put("token", App.getToken());
				params2.put("e_token", App.getE_Token());
				params2.put("app_action", "update");
				params2.put("app_table", "custom1011");
				params2.put("app_where[id]", customEntity.getId());
				params2.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
				params2.put("app_where[custom_id]", friendId);
				params2.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));
				params2.put("app_data[reserve2]", "type_image");
				params2.put("app_data[reserve3]", imagePath1);
				if (NetWorkUtils.isNetWorkAvalible(this)) {
					client2.post("https://crm.example/app_global_new/app_edit", params2, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.i("info", "更新1011response2=" + response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
						}
					});
				}
			}
			// The file row sends the text of tv_file rather than filePath, matching what
			// changeData stored.
			if (customEntity.getReserve2().equals("type_file")) {
				SyncHttpClient client3 = new SyncHttpClient();
				RequestParams params3 = new RequestParams();
				params3.put("user_id", App.getUser_id());
				params3.put("token", App.getToken());
				params3.put("e_token", App.getE_Token());
				params3.put("app_action", "update");
				params3.put("app_table", "custom1011");
				params3.put("app_where[id]", customEntity.getId());
				params3.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
				params3.put("app_where[custom_id]", friendId);
				params3.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));
				params3.put("app_data[reserve2]", "type_file");
				params3.put("app_data[reserve3]", tv_file.getText().toString());
				if (NetWorkUtils.isNetWorkAvalible(this)) {
					client3.post("https://crm.example/app_global_new/app_edit", params3, new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.i("info", "更新1011response3=" + response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
						}

					});
				}
			}

		}

	}
}
