/*
 * Second registration step: collects a phone number and an SMS code, checks them with the server
 * and opens SetPwdActivity with both. Every network call runs on its own background Thread and
 * blocks there. Results come back only as Message codes posted to handler, which runs on the main
 * thread and shows toasts or starts the next screen. Leaving the phone field triggers the
 * already-registered check. btn_verify requests a code and starts a 60-second countdown, and
 * btn_next verifies the code. sendVerify reads the number from the phone field, which doClick sets
 * just before starting its thread.
 */
package cn.norlerio.duomidou.module_account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.NetWorkUtils;
import cn.norlerio.framework.utils.TimeCount;
import cn.norlerio.framework.utils.ToastUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册 2
 */
public class Reg2Activity extends Activity {

	/**
	 * These Message.what codes are shared by the worker threads and handler; each value must be
	 * distinct because handleMessage switches on it.
	 */
	private static final int HANDLER_SEND_SUCESS = 0;
	private static final int HANDLER_SEND_FAIL = 1;
	private static final int HANDLER_GET_SEND_FAIL = 2;
	private static final int HANDLER_SYSTEM_ERROR = 3;
	private static final int HANDLER_REGISTER_SUCESS = 4;

	private static final int HANDLER_PHONE_FAIL = 5;
	private static final int HANDLER_VERIFY_FAIL = 6;
	private static final int HANDLER_TO_NEXT = 7;
	private static final int HANDLER_REGISTER_FAIL = 8;

	private Button btn_verify;
	private Button btn_next, ib_back1;
	private CheckBox checkBox;
	private EditText et_phone;
	private EditText et_verify;
	private ImageView delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg2);
		setViews();
	}

	private void setViews() {
		// 点击清空手机号
		delete = (ImageView) findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_phone.setText("");
			}
		});

		btn_verify = (Button) findViewById(R.id.btn_verify);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		btn_next = (Button) findViewById(R.id.btn_next);
		ib_back1 = (Button) findViewById(R.id.ib_back1);

		et_phone = (EditText) findViewById(R.id.et_phone_number);
		et_verify = (EditText) findViewById(R.id.et_verify);

		// Only losing focus starts the check, so it runs once the user moves off the phone field
		// rather than on every keystroke.
		et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// A separate thread is needed because phoneIsreg uses SyncHttpClient, which
					// blocks the calling thread until the response arrives and would freeze the UI
					// on the main thread.
					new Thread() {
						@Override
						public void run() {
							super.run();
							phoneIsreg();
						}
					}.start();
				}
			}
		});

	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.ib_back1:
			finish();
			break;
		// 点击由网络获取
		case R.id.btn_verify:
			// Stored in the phone field because sendVerify, running on the worker thread, reads it
			// from there rather than from the EditText.
			phone = et_phone.getText().toString();
			if (phone.equals("")) {
				CommonUtils.showToast("手机号不能为空", this);
			} else if (phone.length() != 11) {
				CommonUtils.showToast("请输入正确的手机号", this);
			} else {
				// 验证码倒计时
				TimeCount timeCount = new TimeCount(60 * 1000, 1000, btn_verify);
				timeCount.start();

				new Thread() {
					public void run() {
						// IOException and JSONException both become HANDLER_SYSTEM_ERROR with the
						// same fixed text, so a malformed reply and a lost connection look the
						// same to the user.
						try {
							sendVerify();
						} catch (IOException e) {
							e.printStackTrace();
							handler.obtainMessage(HANDLER_SYSTEM_ERROR, "网络通讯异常").sendToTarget();
						} catch (JSONException e) {
							e.printStackTrace();
							handler.obtainMessage(HANDLER_SYSTEM_ERROR, "网络通讯异常").sendToTarget();
						}
					}
				}.start();

			}
			break;
		case R.id.btn_next:
			// Both fields must be non-empty and the agreement box ticked before the code is
			// checked; these checks run on the main thread, and only the server call moves to a
			// thread.
			if (et_phone.getText().toString().equals("")
					|| et_verify.getText().toString().equals("")) {
				ToastUtils.show(this, "请输入完整！", Toast.LENGTH_SHORT);
			} else {
				if (!checkBox.isChecked()) {
					ToastUtils.show(this, "请勾选协议！", Toast.LENGTH_SHORT);
				} else {
					// 校验验证码
					new Thread() {
						public void run() {
							super.run();
							verifyIsright();
						}
					}.start();
				}
			}
			break;
		default:
			break;
		}
	}

	// 校验手机号是否注册
	private void phoneIsreg() {
		// A new client is made per call. Its post runs synchronously, so the callbacks below fire
		// on this same worker thread before phoneIsreg returns and may reach the UI only through
		// handler.
		SyncHttpClient client1 = new SyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("userMobile", et_phone.getText().toString());
		// With no network available the check is skipped silently: no message is sent and no toast
		// shown.
		if (NetWorkUtils.isNetWorkAvalible(Reg2Activity.this)) {
			client1.post(
					"http://crm-host.example/app_user_new/ckUserRegister",
					params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.d("lei", "校验手机号是否注册" + response + "");
							try {
								String code = response.getString("code");
								String state = response.getString("status");
								// Only code "200" together with status "500" is examined further,
								// and of the error ids only "1002" posts HANDLER_PHONE_FAIL, the
								// already-registered toast; any other reply sends nothing.
								if (code.equals("200") && state.equals("500")) {
									JSONObject datas = response
											.getJSONObject("datas");
									String errorId = datas.getString("errorId");
									if (errorId.equals("1002")) {
										Message message = Message.obtain();
										message.what = HANDLER_PHONE_FAIL;
										handler.sendMessage(message);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// Transport failures are left to the superclass and post no message, so
						// the user sees nothing.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);

						}
					});
		}
	}

	private String phone;
	private String JSESSIONID;
	private String salt = "";// 拿到服务器发的验证码，存储到本地
	// 执行获取验证码
	private static final String url = "http://sms-host.example/api/identifying";

	// 获取验证码
	private void sendVerify() throws IOException, JSONException {
		// Posts a UTF-8 form with action and phone through the Apache client and parses the whole
		// body as one JSON object; any IOException or JSONException propagates to the thread in
		// doClick.
		HttpClient client = new DefaultHttpClient();
		String postUrl = url;
		HttpPost post = new HttpPost(postUrl);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "register"));
		params.add(new BasicNameValuePair("phone", phone));

		HttpEntity reqEntity = new UrlEncodedFormEntity(params, "utf-8");
		post.setEntity(reqEntity);
		post.setHeader("Content-Type", "application/x-www-form-urlencoded");
		post.setHeader("Cookie", JSESSIONID);
		HttpResponse resp = client.execute(post);

		String resJson = EntityUtils.toString(resp.getEntity());

		JSONObject obj = new JSONObject(resJson);
		// The code field picks the outcome. saltSuccess also stores the returned salt and puts it
		// in the message bundle. saltError and GetsaltError map to their own failure codes, and
		// any other value becomes HANDLER_SYSTEM_ERROR. In every case the server's msg text
		// travels in msg.obj for the toast.
		String res = obj.getString("code");
		if ("saltSuccess".equals(res)) {
			salt = obj.getString("salt");
			Bundle bundle = new Bundle();
			bundle.putString("salt", salt);// 验证码
			Message msg = new Message();
			msg.what = HANDLER_SEND_SUCESS;
			msg.setData(bundle);
			msg.obj = obj.getString("msg");
			handler.sendMessage(msg);
		} else if ("saltError".equals(res)) {
			Message msg = new Message();
			msg.what = HANDLER_SEND_FAIL;
			msg.obj = obj.getString("msg");
			handler.sendMessage(msg);
		} else if ("GetsaltError".equals(res)) {
			Message msg = new Message();
			msg.what = HANDLER_GET_SEND_FAIL;
			msg.obj = obj.getString("msg");// 验证码发送错误
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = HANDLER_SYSTEM_ERROR;
			msg.obj = obj.getString("msg");// 系统错误
			handler.sendMessage(msg);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there;
	 * it is the only place in this class where worker results touch views or start activities.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HANDLER_SEND_SUCESS:// 发送成功
				ToastUtils.show(Reg2Activity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT);
				break;
			case HANDLER_SEND_FAIL:// 发送失败
				ToastUtils.show(Reg2Activity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT);
				break;
			case HANDLER_GET_SEND_FAIL:
				// 获取SALT失败，已注册时另行提示
				ToastUtils.show(Reg2Activity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT);
				// msg.obj is a String here because sendVerify stores obj.getString("msg") in it;
				// when it equals the already-registered text, a second, longer toast follows the
				// first.
				String result = (String) msg.obj;
				if (result.equals("已经注册过")) {
					ToastUtils.show(Reg2Activity.this, "该手机号已注册！",
							Toast.LENGTH_LONG);
				}
				break;
			case HANDLER_SYSTEM_ERROR:
				ToastUtils.show(Reg2Activity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT);
				break;
			case HANDLER_PHONE_FAIL:
				ToastUtils.show(Reg2Activity.this, "该手机号已注册！",
						Toast.LENGTH_LONG);
				break;
			case HANDLER_VERIFY_FAIL:
				ToastUtils.show(Reg2Activity.this, "验证码错误！",
						Toast.LENGTH_LONG);
				break;
			// Both fields are read again at this moment, so edits made while verification was in
			// flight are what SetPwdActivity receives; this activity is not finished, so back
			// returns to it.
			case HANDLER_TO_NEXT:
				Intent intent = new Intent(Reg2Activity.this, SetPwdActivity.class);
				intent.putExtra("phone", et_phone.getText().toString());
				intent.putExtra("verify", et_verify.getText().toString());
				startActivity(intent);
				break;

			default:
				break;
			}
		};
	};

	// 校验验证码是否正确
	private void verifyIsright() {
		// Follows the same pattern as phoneIsreg: a blocking post on the caller's thread, with
		// results passed on only through handler.
		SyncHttpClient client1 = new SyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("userMobile", et_phone.getText().toString());
		params.put("salt", et_verify.getText().toString());

		if (NetWorkUtils.isNetWorkAvalible(Reg2Activity.this)) {
			client1.post("http://crm-host.example/app_user_new/CkUserStep2",
					params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							Log.d("lei", "判断验证码" + response + "");
							try {
								String code = response.getString("code");
								String status = response.getString("status");
								// There are three outcomes. Code 200 with status 500 and errorId
								// 1002 gives the already-registered toast, and errorId 1003 gives
								// the wrong-code toast. Code 200 with status 200 moves on to
								// SetPwdActivity. Anything else, including no network, leaves the
								// screen unchanged.
								if (code.equals("200") && status.equals("500")) {
									JSONObject datas = response
											.getJSONObject("datas");
									String errorId = datas.getString("errorId");
									if (errorId.equals("1002")) {
										Message message = Message.obtain();
										message.what = HANDLER_PHONE_FAIL;
										handler.sendMessage(message);
									} else if (errorId.equals("1003")) {
										Message message = Message.obtain();
										message.what = HANDLER_VERIFY_FAIL;
										handler.sendMessage(message);
									}
								} else if (code.equals("200")
										&& status.equals("200")) {
									Message message = Message.obtain();
									message.what = HANDLER_TO_NEXT;
									handler.sendMessage(message);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);

						}
					});
		}

	}

}
