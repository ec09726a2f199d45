/*
 * Collects a display name and a sex choice for a new account and posts them as a form to a
 * registration endpoint on a background thread. The form also carries the phone, password and
 * verify values taken from the launching Intent. setViews reads those extras and wires the
 * listeners, and the radio-group listener keeps the sex field in step with the checked button.
 * onClick validates the input and starts the thread that runs register, which parses the JSON
 * reply and passes the outcome to handler so that screen changes happen on the main thread. On
 * success the phone and a hashed password are stored in the "nonetwork" preferences, LoginActivity
 * is started and this screen finishes.
 */
package cn.norlerio.duomidou.module_account.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.module_account.utils.MD5;
import cn.norlerio.framework.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
 * 设置用户名和性别账户
 */
public class SetUserInfoActivity extends Activity implements OnClickListener {
    /**
     * Message codes that tell handler which outcome register produced; they only need to differ
     * from each other.
     */
    private static final int HANDLER_REGISTER_SUCESS = 4;
    private static final int HANDLER_REGISTER_FAIL = 8;
    private EditText nameET;
    private Button completeBN;
    private Button backBN;
    private String password;
    private String phone;
    private String verify;
    /**
     * Holds the label text of the checked radio button, so it stays null until the user picks one,
     * and onClick refuses to submit while it is empty.
     */
    private String sex;
    private RadioGroup rg_sex;
    private RadioButton man, woman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_info);
        setViews();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setViews() {
        Intent intent = getIntent();
        // These extras are null if the caller omitted them. They are sent unchanged in the form
        // and later forwarded to LoginActivity.
        password = intent.getStringExtra("password");
        phone = intent.getStringExtra("phone");
        verify = intent.getStringExtra("verify");
        nameET = (EditText) findViewById(R.id.et_name);
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        man = (RadioButton) findViewById(R.id.man);
        woman = (RadioButton) findViewById(R.id.woman);
        backBN = (Button) findViewById(R.id.ib_back2);
        backBN.setOnClickListener(this);
        completeBN = (Button) findViewById(R.id.complete);
        completeBN.setOnClickListener(this);
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the man button's selects the woman label, so the
                // stored value is always one of the two button texts.
                if (checkedId == man.getId()) {
                    SetUserInfoActivity.this.sex = man.getText().toString();
                } else {
                    SetUserInfoActivity.this.sex = woman.getText().toString();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back2:
                finish();
                break;
            case R.id.complete:
                // The name is checked here, but register reads the field again when it builds the
                // form, so it sends the field's contents at that moment.
                final String name = nameET.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(sex)) {
                    Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Network I/O is not allowed on the main thread on Android, so the request runs on
                // a new thread. Both checked exception types end in the same toast.
                new Thread() {
                    public void run() {
                        try {
                            register(password);
                        } catch (IOException e) {
                            e.printStackTrace();
                            showNetworkError();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showNetworkError();
                        }
                    }
                }.start();
                break;
        }
    }

    /**
     * The worker thread cannot touch views, so the toast is posted to the UI thread.
     */
    private void showNetworkError() {
        runOnUiThread(new Runnable() {
            public void run() {
                CommonUtils.showToast("网络通讯异常", SetUserInfoActivity.this);
            }
        });
    }

    /**
     * 注册请求，向服务器发送数据
     *
     * @param password 密码
     * @throws IOException
     */
    private void register(String password) throws IOException, JSONException {
        // 获取蓝牙的MAC地址
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth, in which case an empty
        // string is sent for the Bluetooth field.
        String addres = bluetoothAdapter != null ? bluetoothAdapter.getAddress() : "";
        HttpClient client = new DefaultHttpClient();
        String uri = "https://crm.shop.example/app_user_new/app_register";
        HttpPost post = new HttpPost(uri);
        // 把请求数据保存到nameValuePair里
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("app_client", "android"));
        nameValuePair.add(new BasicNameValuePair("app_sex", sex));
        nameValuePair.add(new BasicNameValuePair("app_user_mobile", phone));
        nameValuePair.add(new BasicNameValuePair("app_user_name", nameET
                .getText().toString()));
        nameValuePair.add(new BasicNameValuePair("app_user_password", password));
        nameValuePair.add(new BasicNameValuePair("app_user_style", ""));
        nameValuePair.add(new BasicNameValuePair("app_user_phonestyle", android.os.Build.MODEL));
        nameValuePair.add(new BasicNameValuePair("app_user_salt", verify));
        // 蓝牙的MAC地址
        nameValuePair.add(new BasicNameValuePair("app_bluetooth_no", addres));
        // 给每个设备分配的唯一设备号
        nameValuePair.add(new BasicNameValuePair("app_device_no", App.getUuid()));
        Log.e("===>>", sex + phone + nameET.getText().toString() + Build.MODEL + verify + addres + App.getUuid());
        // Encoding the form as UTF-8 keeps Chinese names and labels intact in the request body.
        HttpEntity reqEntity = new UrlEncodedFormEntity(nameValuePair,
                "utf-8");
        post.setEntity(reqEntity);
        post.setHeader("Content-Type",
                "application/x-www-form-urlencoded");
        // Blocks the worker thread until the server replies; connection failures throw IOException
        // up to the catch in onClick.
        HttpResponse httpResponse = client.execute(post);
        String resJson = EntityUtils.toString(httpResponse.getEntity());
        Log.e("postUrl", resJson);
        JSONObject obj = new JSONObject(resJson);
        // getInt throws JSONException when "code" is missing or not numeric, which also ends in
        // the network-error toast.
        int code = obj.getInt("code");
        // Only a 200 code leads to parsing "datas"; any other code shows the same generic toast as
        // a transport failure.
        if (code == 200) {
            //取出data
            JSONObject obj1 = obj.getJSONObject("datas");
            // A 200 reply can still report failure, and the presence of the errorId key is what
            // marks that case. For example, {"code":200,"datas":{"user_id":"15"}} takes the
            // success branch.
            if (!obj1.has("errorId")) {
                // The result travels in the message's Bundle because this thread must not start
                // activities or show toasts itself.
                Message msg = new Message();
                msg.what = HANDLER_REGISTER_SUCESS;
                Bundle data = new Bundle();
                String user_id = obj1.getString("user_id");
                data.putString("user_Id", user_id);
                msg.setData(data);
                handler.sendMessage(msg);
            } else {
                String errorMessage = obj1.getString("errorMessage");
                Message msg = new Message();
                msg.what = HANDLER_REGISTER_FAIL;
                Bundle data = new Bundle();
                // getInt throws if errorId is not numeric, in which case no failure message is
                // sent and the generic toast appears instead.
                int errorId = obj1.getInt("errorId");
                data.putInt("errorId", errorId);
                data.putString("errorMessage", errorMessage.toString());
                msg.setData(data);
                handler.sendMessage(msg);
            }

        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    CommonUtils.showToast("网络通讯异常", SetUserInfoActivity.this);
                }
            });
        }
    }


    /**
     * Handler处理消息
     */
    private Handler handler = new Handler() {
        // 接收消息并且去更新UI线程上的控件内容
        @Override
        public void handleMessage(Message msg) {
            // Handler created with the activity is bound to the main looper, so this runs on the
            // UI thread even though the messages come from the worker.
            SharedPreferences.Editor editor;
            switch (msg.what) {
                case HANDLER_REGISTER_SUCESS:
                    Bundle data = msg.getData();
                    // 获取注册成功后的用户ID
                    String user_id = data.getString("user_Id");
                    // LoginActivity receives the raw phone and password plus a register flag,
                    // which presumably lets it sign in right after registration.
                    Intent intent = new Intent(SetUserInfoActivity.this, LoginActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("password", password);
                    intent.putExtra("register", true);
                    startActivity(intent);
                    // 提示注册成功
                    CommonUtils.showToast(R.string.register_sucess, SetUserInfoActivity.this);
                    // 注册本地的缓存
                    SharedPreferences no_sp = SetUserInfoActivity.this.getSharedPreferences(
                            "nonetwork", Context.MODE_PRIVATE);
                    editor = no_sp.edit();
                    // 保存登录手机号码
                    editor.putString("phone", phone);
                    // 保存登录密码
                    editor.putString("password", MD5.hexdigest(password));
                    Log.i("SetUserInfoActivity", "注册成功记录的手机号码" + phone);
                    Log.i("SetUserInfoActivity", "注册成功记录的登录密码");
                    // commit writes synchronously, so the values are saved before finish tears the
                    // activity down.
                    editor.commit();
                    // 用户注册成功以后退出
                    finish();
                    break;
                case HANDLER_REGISTER_FAIL:
                    Bundle data2 = msg.getData();
                    // 获取设置的错误信息
                    String err = data2.getString("errorMessage");
                    // 获取设置的错误号码
                    int errorId = data2.getInt("errorId");
                    CommonUtils.showToast(err, SetUserInfoActivity.this);
                    break;
                default:
                    break;
            }
        }
    };
}
