/*
 * Screen for composing a reminder memo. It collects a title, location, body text, one photo, one
 * chosen file, a "situation" value and participants, and on the done button stores five linked
 * records locally and posts the same five to a remote insert endpoint. The main record (table
 * custom1010, key `id`) is referenced through reserve1 by three custom1011 child rows (text, image
 * and file, keys id1 to id3) and one custom1012 participant row (key id4). Picker screens hand
 * values back through onActivityResult into fields that saveData and the insert methods read
 * later. Focus listeners tint divider lines, and a touch override hides the keyboard when the user
 * taps outside the focused edit field.
 */
package cn.norlerio.duomidou.module_reminder.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.content.Context;
import android.content.Intent;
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
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_file_manger.activity.FileChooseDialogActivity;
import cn.norlerio.duomidou.module_file_manger.activity.ShareFileActivity;
import cn.norlerio.duomidou.module_reminder.db.dao.ReminderDao;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;
import cn.norlerio.framework.utils.FileOperateActivity;
import cn.norlerio.framework.utils.NetWorkUtils;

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

public class RemindersAddActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener {

	public static final String MODEL_ID = "model_id";
	private TextView tv_file;
	private EditText etTitle;
	private EditText et_location;
	private EditText remindersContent;

	private LinearLayout ll_image;
	private RelativeLayout rl_image;
	private RelativeLayout rl_position;
	private String imagePath1;
	private String imagePath2;
	private String imagePath3;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;

	private RelativeLayout rl_time;
	private ImageView ivTitleLeft;
	private Button btn_right;
	private ImageView ivLocation;
	private RelativeLayout rl_file_path;
	private RelativeLayout rl_file;
	private TextView tv_postion;
	private TextView tv_situation;
	private LinearLayout rl_actor;
	private EditText tv_actor;
	private List<String> list = new ArrayList<String>();
	private String position = null;
	/**
	 * Set only by dialogListener after the file dialog returns a choice; if no file was picked it
	 * stays null, and null is what the type_file row stores and posts as reserve3.
	 */
	private String filePath = null;// 当前文件夹地址路径

	private LinearLayout locatoinL;
	TimePickerView pvTime;
	/**
	 * Each picker is paired with its own result code, and onActivityResult requires both codes to
	 * match: the situation screen must answer request 90 with result 20, and the contacts screen
	 * must answer request 91 with result 21.
	 */
	public static final int situationRequestCode = 90;
	public static final int situationResultCode = 20;
	public static final int actorRequestCose = 91;
	public static final int actorResultCode = 21;

	/**
	 * The location screen is matched on this request code together with result code 501.
	 */
	private static final int REQUEST_CODE_GET_MAP = 1;
	public static final int REQUEST_OK = 210;

	/**
	 * Passed to the file-choose dialog; it stores the chosen path for saveData and the uploads and
	 * also shows that path in tv_file.
	 */
	ShareFileActivity.MyDialogListener dialogListener = new ShareFileActivity.MyDialogListener() {
		@Override
		public void getFilePath(String fileName) {
			filePath = fileName;
			tv_file.setText(filePath);
		}
	};
	/**
	 * Both hold values returned by pickers: situation becomes reserve4 of the main record, and
	 * actor is the latest contact name appended to actors.
	 */
	private String situation;
	private String actor;
	private String name = "";
	/**
	 * Joins participant names as they are picked; afterTextChanged also rebuilds it from the
	 * participant field, so the builder follows manual edits.
	 */
	private StringBuilder actors = new StringBuilder(name);
	/**
	 * True while actors is empty, so the next picked name is added without a leading comma.
	 */
	private boolean isFirst = true;

	private ReminderDao reminderDao;
	private ZimiDao zimiDao;
	/**
	 * Generated once per screen instance, and the same values are used for the local rows and the
	 * uploaded rows so the two copies share keys; `id` is the parent key that every child row puts
	 * in reserve1.
	 */
	private String id = CommonUtils.getGUID();
	private String id1 = CommonUtils.getGUID(), id2 = CommonUtils.getGUID(), id3 = CommonUtils.getGUID(), id4 = CommonUtils.getGUID();
	/**
	 * Comes from the contacts result; each pick overwrites it, so only the last picked contact is
	 * stored in the custom1012 row.
	 */
	private String friendId;
	private View lineTitle;
	private View lineContent;
	private View lineLoction;
	private View linePerson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		zimiDao = new ZimiDao(this);
		reminderDao = ReminderDao.getInstance(this);
		View rootView = LayoutInflater.from(this).inflate(R.layout.activity_user_detail_memo, null);
		// The layout must be attached before setViews, because findViewById searches it;
		// setLinsteners comes after setViews because it attaches listeners to the views found
		// there.
		setDetailView(rootView);

		setViews();
		setLinsteners();
	}

	/**
	 * On ACTION_DOWN it hides the soft keyboard when the focused view is an EditText and the touch
	 * falls outside it, then dispatches normally. Every other action goes to the window first and
	 * falls back to onTouchEvent when the window does not consume it.
	 */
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
		return getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
	};

	/**
	 * Tests the touch against the view's window-space rectangle. Example: a field at left 40, top
	 * 200, 600 wide and 100 high spans x 40..640 and y 200..300; a tap at (100, 350) is below it,
	 * so the method returns true. The comparisons are strict, so a tap exactly on an edge counts
	 * as outside. It returns false for null or for a view that is not an EditText.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Configures the shared top bar by hiding both image buttons and the search view, showing text
	 * buttons "back" (which finishes) and "done", and setting the title to "add memo". It then
	 * looks up the form views.
	 */
	private void setViews() {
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
		// Kept in a field because setLinsteners attaches the save action to it.
		btn_right = getTopBarRightBtn();
		getTopBarRightImgBtn().setVisibility(View.GONE);
		getTopBarRightBtn().setText("完成");
		getTopBarRightBtn().setVisibility(View.VISIBLE);
		getSearchView().setVisibility(View.GONE);
		getTopBarTitleView().setText("新增备忘录");

		tv_file = (TextView) findViewById(R.id.tv_file_path);
		etTitle = (EditText) findViewById(R.id.et_title);
		et_location = (EditText) findViewById(R.id.et_add_location);
		tv_postion = (TextView) findViewById(R.id.tv_position);
		remindersContent = (EditText) findViewById(R.id.et_content);
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		rl_image = (RelativeLayout) findViewById(R.id.rl_13);
		imageView1 = (ImageView) findViewById(R.id.iv_content_1);
		imageView2 = (ImageView) findViewById(R.id.iv_content_2);
		imageView3 = (ImageView) findViewById(R.id.iv_content_3);
		ivLocation = (ImageView) findViewById(R.id.iv_reminders_add_location);
		rl_file_path = (RelativeLayout) findViewById(R.id.rl_file_path);
		rl_file = (RelativeLayout) findViewById(R.id.rl_file);
		tv_situation = (TextView) findViewById(R.id.tv_situation);
		rl_actor = (LinearLayout) findViewById(R.id.inner_rl_8);
		tv_actor = (EditText) findViewById(R.id.tv_reminders_participant);
		locatoinL = (LinearLayout) findViewById(R.id.inner_rl_4);

		lineTitle = (View) findViewById(R.id.divide_line_title);
		lineContent = (View) findViewById(R.id.line1);
		lineLoction = findViewById(R.id.line2);
		linePerson = findViewById(R.id.line3);

	}

	/**
	 * Posts the main record with the same fields that saveData writes to custom1010.
	 * SyncHttpClient blocks the calling thread, so this runs on the worker thread started by the
	 * done button. Its callbacks run on that thread too, which is why failure goes through
	 * runOnUiThread and success goes through handler. When the network check fails, nothing is
	 * sent and no message is shown, so only the local copy exists.
	 */
	private void insert_1010() {
		SyncHttpClient client = new SyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("app_action", "insert");
		params.put("user_id", App.getUser_id());
		params.put("token", App.getToken());
		params.put("e_token", App.getE_Token());
		params.put("app_table", "custom1010");
		params.put("app_data[id]", id);
		Log.d("lei", "网络id=" + id);
		params.put("app_data[seller_id]", DBConstant.USER_SELLER_ID);
		params.put("app_data[custom_id]", SysConstant.UserInfo.loginId);
		params.put("app_data[reserve1]", etTitle.getText().toString());
		params.put("app_data[reserve2]", et_location.getText().toString());
		// Null when no situation was picked.
		params.put("app_data[reserve4]", situation);
		params.put("app_data[reserve5]", tv_actor.getText().toString());
		params.put("app_data[created_at]", DateUtils.getYearTime2(new Date()));
		params.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));
		if (NetWorkUtils.isNetWorkAvalible(RemindersAddActivity.this)) {
			client.post("https://crm.example/app_global_new/app_insert", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.d("lei", "" + response);
					try {
						String code = response.getString("code");
						if (code.equals("200")) {
							JSONObject jsonObject = response.getJSONObject("datas");
							String msg = jsonObject.getString("msg");
							if (msg.equals("ok")) {
								Message message = Message.obtain();
								message.what = 1;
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
					runOnUiThread(new Runnable() { public void run() { Toast.makeText(RemindersAddActivity.this, "网络异常", Toast.LENGTH_LONG).show(); } });
				}
			});
		}
	}

	/**
	 * Sends the three child rows one after another, text body, first image path and chosen file
	 * path, each with its own key and with the parent `id` in reserve1. Because the client is
	 * synchronous, each post finishes before the next starts. Each post checks the network
	 * separately.
	 */
	private void insert_1011() {
		SyncHttpClient client = new SyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("app_action", "insert");
		params.put("user_id", App.getUser_id());
		params.put("token", App.getToken());
		params.put("e_token", App.getE_Token());
		params.put("app_table", "custom1011");
		params.put("app_data[id]", id1);
		params.put("app_data[seller_id]", DBConstant.USER_SELLER_ID);
		params.put("app_data[custom_id]", SysConstant.UserInfo.loginId);
		params.put("app_data[reserve1]", id);
		params.put("app_data[reserve2]", "type_text");
		params.put("app_data[reserve3]", remindersContent.getText().toString());
		params.put("app_data[created_at]", DateUtils.getYearTime2(new Date()));
		params.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));
		if (NetWorkUtils.isNetWorkAvalible(RemindersAddActivity.this)) {
			client.post("https://crm.example/app_global_new/app_insert", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.d("lei", "" + response);
					try {
						String code = response.getString("code");
						if (code.equals("200")) {
							JSONObject jsonObject = response.getJSONObject("datas");
							String msg = jsonObject.getString("msg");
							if (msg.equals("ok")) {
								Message message = Message.obtain();
								message.what = 1;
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
					runOnUiThread(new Runnable() { public void run() { Toast.makeText(RemindersAddActivity.this, "网络异常", Toast.LENGTH_LONG).show(); } });
				}
			});
		}
		// Image row; reserve3 is the original path of the first selected photo, or null if no
		// photo was chosen.
		SyncHttpClient client1 = new SyncHttpClient();
		RequestParams params1 = new RequestParams();
		params1.put("user_id", App.getUser_id());
		params1.put("app_action", "insert");
		params1.put("token", App.getToken());
		params1.put("e_token", App.getE_Token());
		params1.put("app_table", "custom1011");
		params1.put("app_data[id]", id2);
		params1.put("app_data[seller_id]", DBConstant.USER_SELLER_ID);
		params1.put("app_data[custom_id]", SysConstant.UserInfo.loginId);
		params1.put("app_data[reserve1]", id);
		params1.put("app_data[reserve2]", "type_image");
		params1.put("app_data[reserve3]", imagePath1);
		params1.put("app_data[created_at]", DateUtils.getYearTime2(new Date()));
		params1.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));
		if (NetWorkUtils.isNetWorkAvalible(RemindersAddActivity.this)) {
			client1.post("https://crm.example/app_global_new/app_insert", params1, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.d("lei", "" + response);
					try {
						String code = response.getString("code");
						if (code.equals("200")) {
							JSONObject jsonObject = response.getJSONObject("datas");
							String msg = jsonObject.getString("msg");
							if (msg.equals("ok")) {
								Message message = Message.obtain();
								message.what = 1;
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
					runOnUiThread(new Runnable() { public void run() { Toast.makeText(RemindersAddActivity.this, "网络异常", Toast.LENGTH_LONG).show(); } });
				}
			});
		}
		// File row; reserve3 is filePath as set by the file dialog.
		SyncHttpClient client2 = new SyncHttpClient();
		RequestParams params2 = new RequestParams();
		params2.put("app_action", "insert");
		params2.put("user_id", App.getUser_id());
		params2.put("token", App.getToken());
		params2.put("e_token", App.getE_Token());
		params2.put("app_table", "custom1011");
		params2.put("app_data[id]", id3);
		params2.put("app_data[seller_id]", DBConstant.USER_SELLER_ID);
		params2.put("app_data[custom_id]", SysConstant.UserInfo.loginId);
		params2.put("app_data[reserve1]", id);
		params2.put("app_data[reserve2]", "type_file");
		params2.put("app_data[reserve3]", filePath);
		params2.put("app_data[created_at]", DateUtils.getYearTime2(new Date()));
		params2.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));
		if (NetWorkUtils.isNetWorkAvalible(RemindersAddActivity.this)) {
			client2.post("https://crm.example/app_global_new/app_insert", params2, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.d("lei", "" + response);
					try {
						String code = response.getString("code");
						if (code.equals("200")) {
							JSONObject jsonObject = response.getJSONObject("datas");
							String msg = jsonObject.getString("msg");
							if (msg.equals("ok")) {
								Message message = Message.obtain();
								message.what = 1;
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
					runOnUiThread(new Runnable() { public void run() { Toast.makeText(RemindersAddActivity.this, "网络异常", Toast.LENGTH_LONG).show(); } });
				}
			});
		}
	}

	/**
	 * Posts the participant link row: the parent `id` in reserve1, the last picked contact's
	 * friendId in reserve2 and an empty reserve3, matching the custom1012 row in saveData.
	 */
	private void insert_1012() {
		SyncHttpClient client = new SyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", App.getUser_id());
		params.put("token", App.getToken());
		params.put("app_action", "insert");
		params.put("e_token", App.getE_Token());
		params.put("app_table", "custom1012");
		params.put("app_data[id]", id4);
		params.put("app_data[seller_id]", DBConstant.USER_SELLER_ID);
		params.put("app_data[custom_id]", SysConstant.UserInfo.loginId);
		params.put("app_data[reserve1]", id);
		params.put("app_data[reserve2]", friendId);
		params.put("app_data[reserve3]", "");
		params.put("app_data[created_at]", DateUtils.getYearTime2(new Date()));
		params.put("app_data[updated_at]", DateUtils.getYearTime2(new Date()));
		if (NetWorkUtils.isNetWorkAvalible(RemindersAddActivity.this)) {
			client.post("https://crm.example/app_global_new/app_insert", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.d("lei", "" + response);
					try {
						String code = response.getString("code");
						if (code.equals("200")) {
							JSONObject jsonObject = response.getJSONObject("datas");
							String msg = jsonObject.getString("msg");
							if (msg.equals("ok")) {
								Message message = Message.obtain();
								message.what = 1;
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
					runOnUiThread(new Runnable() { public void run() { Toast.makeText(RemindersAddActivity.this, "网络异常", Toast.LENGTH_LONG).show(); } });
				}
			});
		}
	}

	/**
	 * Built as a field initializer during construction on the main thread, so messages sent from
	 * the upload thread are handled on the main thread. Each successful post sends what == 1, so a
	 * full upload can show up to five "upload succeeded" toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					Toast.makeText(RemindersAddActivity.this, "上传成功", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	/**
	 * Routes each picker result by its request and result code pair. Request 0 is the photo
	 * selector; only the first returned photo is used.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			if (data == null || data.getExtras() == null) {
				return;
			}
			List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
			if (photos == null || photos.isEmpty()) {
				return;
			}
			ll_image.setVisibility(View.VISIBLE);
			imagePath1 = photos.get(0).getOriginalPath();
			Log.i("图片路径", imagePath1);
			// decodeFile returns null for a path it cannot decode; the first preview is then
			// hidden rather than left blank.
			Bitmap bitmap1 = BitmapFactory.decodeFile(imagePath1);
			if (bitmap1 == null) {
				imageView1.setVisibility(View.GONE);
			} else {
				imageView1.setImageBitmap(bitmap1);
			}
		} else if (requestCode ==  RemindersAddActivity.situationRequestCode && resultCode == RemindersAddActivity.situationResultCode) {
			situation = data.getExtras().getString("situation");
			tv_situation.setText(situation);
		} else if (requestCode == RemindersAddActivity.actorRequestCose && resultCode == RemindersAddActivity.actorResultCode) {
			friendId = data.getExtras().getString("id");
			actor = data.getExtras().getString("player1");
			StringBuilder builder = new StringBuilder();
			if (isFirst == true) {
				actors = builder.append(actors + actor);
				isFirst = false;
			} else {
				actors = builder.append(actors + "," + actor);
			}
			if (actors.lastIndexOf(",") == (actors.length() - 1)) {
				String s = actors.substring(0, actors.length() - 1);
				tv_actor.setText(s);
			} else {
				tv_actor.setText(actors);
			}
		} else if (resultCode == 501 && requestCode == REQUEST_CODE_GET_MAP) {
			// 地点选择回调
			et_location.setText(data.getExtras().getString("address"));
		}

	}

	/**
	 * Wires the contacts, done, photo, file and situation actions, the participant text watcher,
	 * the location click and the four focus listeners that drive onFocusChange.
	 */
	private void setLinsteners() {
		rl_actor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent1 = new Intent(RemindersAddActivity.this, RemindersContactsActivity.class);
				startActivityForResult(intent1, actorRequestCose);
			}
		});
		// Saving requires a non-empty title. saveData writes the local rows on the main thread
		// first; the three upload groups then run in order on a new thread, and the screen
		// finishes at once without waiting for them.
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String etTitles = etTitle.getText().toString();
				if (!etTitles.equals("")) {
					saveData();
					new Thread() {
						@Override
						public void run() {
							insert_1010();
							insert_1011();
							insert_1012();
						}
					}.start();
		            finish();
				} else {
					CommonUtils.showToast("请填写基本信息", RemindersAddActivity.this);
				}
			}
		});
		rl_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0 here matches the first branch of onActivityResult.
				com.photoselector.util.CommonUtils.launchActivityForResult(RemindersAddActivity.this, PhotoSelectorActivity.class, 0);
			}
		});

		//选择文件
		rl_file.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null root folder means no external storage is available, so the dialog is not
				// opened and a "no SD card" toast is shown instead.
				if (FileOperateActivity.getRootFolder() == null) {
					Toast.makeText(RemindersAddActivity.this, "没有SD卡", Toast.LENGTH_SHORT).show();
				} else {
					FileChooseDialogActivity dialog = new FileChooseDialogActivity(
							RemindersAddActivity.this, dialogListener);
					dialog.setTitle(R.string.choose_file);
					dialog.show();

					System.out.println(filePath + "根目录");
				}
			}
		});

		// 选择形式
		tv_situation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(RemindersAddActivity.this, SituationActivity.class);
				startActivityForResult(intent, situationRequestCode);
			}
		});
		// Keeps actors in step with manual typing or deleting in the participant field.
		tv_actor.addTextChangedListener(this);

		// The location row routes through onClick, which starts PositionActivity.
		locatoinL.setOnClickListener(this);
		ivLocation.setOnClickListener(this);
		remindersContent.setOnFocusChangeListener(this);
		tv_actor.setOnFocusChangeListener(this);
		et_location.setOnFocusChangeListener(this);
		etTitle.setOnFocusChangeListener(this);
	}

	/**
	 * Returns a fresh empty entity on each call, so the five rows built in saveData share no
	 * object.
	 */
	private CustomEntity getCustomeEntity() {
		CustomEntity customEntity = new CustomEntity();
		return customEntity;
	}

	/**
	 * Writes the main record into custom1010 through App.customDao, then the text, image and file
	 * rows into custom1011 and the participant row into custom1012 through reminderDao. The keys
	 * and values match what the insert methods post, so a local row and its uploaded counterpart
	 * have the same id. It reads the form state at call time, so every picker result must arrive
	 * before the done button is pressed.
	 */
	private void saveData() {
		CustomEntity customEntity = getCustomeEntity();
		customEntity.setId(id);
		Log.d("lei", "本地id=" + id);
		customEntity.setSeller_id(DBConstant.USER_SELLER_ID);
		customEntity.setCustom_id(SysConstant.UserInfo.loginId);
		customEntity.setReserve1(etTitle.getText().toString());
		customEntity.setReserve2(et_location.getText().toString());
		customEntity.setReserve4(situation);
		customEntity.setReserve5(tv_actor.getText().toString());
		customEntity.setCreated_at(DateUtils.getYearTime2(new Date()));
		customEntity.setUpdated_at(DateUtils.getYearTime2(new Date()));
		App.customDao.addCustomModel("custom1010", customEntity);
		CustomEntity customModel = getCustomeEntity();
		customModel.setId(id1);
		customModel.setReserve1(id);
		customModel.setSeller_id(DBConstant.USER_SELLER_ID);
		customModel.setCustom_id(SysConstant.UserInfo.loginId);
		// Writes the same parent key again, taken from the entity just stored.
		customModel.setReserve1(customEntity.getId());
		Log.i("info", "entity.getId()=" + customEntity.getId());
		customModel.setReserve2("type_text");
		customModel.setReserve3(remindersContent.getText().toString());
		customModel.setCreated_at(DateUtils.getYearTime2(new Date()));
		customModel.setUpdated_at(DateUtils.getYearTime2(new Date()));
		reminderDao.addCustomModel("custom1011", customModel);
		CustomEntity entity = getCustomeEntity();
		entity.setId(id2);
		entity.setReserve1(id);
		entity.setSeller_id(DBConstant.USER_SELLER_ID);
		entity.setCustom_id(SysConstant.UserInfo.loginId);
		entity.setReserve2("type_image");
		entity.setReserve3(imagePath1);
		entity.setCreated_at(DateUtils.getYearTime2(new Date()));
		entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
		reminderDao.addCustomModel("custom1011", entity);
		CustomEntity entity1 = getCustomeEntity();
		entity1.setId(id3);
		entity1.setReserve1(id);
		entity1.setSeller_id(DBConstant.USER_SELLER_ID);
		entity1.setCustom_id(SysConstant.UserInfo.loginId);
		entity1.setReserve2("type_file");
		entity1.setReserve3(filePath);
		entity1.setCreated_at(DateUtils.getYearTime2(new Date()));
		entity1.setUpdated_at(DateUtils.getYearTime2(new Date()));
		reminderDao.addCustomModel("custom1011", entity1);
		CustomEntity enitity2 = getCustomeEntity();
		enitity2.setSeller_id(DBConstant.USER_SELLER_ID);
		enitity2.setCustom_id(SysConstant.UserInfo.loginId);
		enitity2.setId(id4);
		enitity2.setReserve1(id);
		enitity2.setReserve2(friendId);
		enitity2.setReserve3("");
		enitity2.setCreated_at(DateUtils.getYearTime2(new Date()));
		enitity2.setUpdated_at(DateUtils.getYearTime2(new Date()));
		reminderDao.addCustomModel("custom1012", enitity2);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * If the field holds more than one character, actors becomes that text. At 0 or 1 character
	 * the builder is cleared and isFirst reset, so the next contact pick starts without a leading
	 * comma. Example: deleting "A,B" down to "A" clears actors.
	 */
	@Override
	public void afterTextChanged(Editable s) { // 参与人拼接
		if (s.toString().length() > 1) {
			String newActors = s.toString().substring(0);
			Log.i("info", "newActors=" + newActors);
			actors = new StringBuilder(newActors);
		} else {
			String newActors = "";
			actors = new StringBuilder(newActors);
			isFirst = true;
		}
	}

	/**
	 * Only the location row's id is handled; it opens the position picker, whose address is
	 * expected back with result 501.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.inner_rl_4: // 选择位置
				Intent intent = new Intent();
				intent.setClass(this, PositionActivity.class);
				startActivityForResult(intent, REQUEST_CODE_GET_MAP);
				break;
		}
	}

	/**
	 * Each of the four edit fields has its own divider: title with lineTitle, location with
	 * lineLoction, participant with linePerson and content with lineContent. The divider turns
	 * pink while its field has focus and returns to the default color when focus leaves.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.et_title:
				if (hasFocus) {
					lineTitle.setBackgroundResource(R.color.pink_fragment_bk_color);
				} else {
					lineTitle.setBackgroundResource(R.color.default_fragment_bk_color);
				}
				break;
			case R.id.et_add_location:
				if (hasFocus) {
					lineLoction.setBackgroundResource(R.color.pink_fragment_bk_color);
				} else {
					lineLoction.setBackgroundResource(R.color.default_fragment_bk_color);
				}
				break;
			case R.id.tv_reminders_participant:
				if (hasFocus) {
					linePerson.setBackgroundResource(R.color.pink_fragment_bk_color);
				} else {
					linePerson.setBackgroundResource(R.color.default_fragment_bk_color);
				}
				break;
			case R.id.et_content:
				if (hasFocus) {
					lineContent.setBackgroundResource(R.color.pink_fragment_bk_color);
				} else {
					lineContent.setBackgroundResource(R.color.default_fragment_bk_color);
				}
				break;
		}
	}

}
