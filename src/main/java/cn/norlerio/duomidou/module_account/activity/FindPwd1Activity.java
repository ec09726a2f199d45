/*
 * First step of password recovery: the user enters a phone number, asks the server for a
 * verification code, then types the code to move on. sendVerify makes the request on a worker
 * thread, stores the server's captcha in salt directly, and also posts it to the main-thread
 * handler. The Next button compares the typed code with salt on the device. On a match it passes
 * the phone number and the code to FindPwd2Activity.
 */
package cn.norlerio.duomidou.module_account.activity;

import android.widget.Toast;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.norlerio.duomidou.R;
import cn.norlerio.framework.utils.TimeCount;
import cn.norlerio.framework.utils.ToastUtils;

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
 * 类描述：忘记密码
 */
public class FindPwd1Activity extends Activity{
    /**
     * Message codes for the handler. Only HANDLER_SEND_SUCESS is acted on; a fail message falls
     * into the default branch and does nothing.
     */
    private static final int HANDLER_SEND_SUCESS = 0;
    private static final int HANDLER_SEND_FAIL = 1;
    /**
     * etPwd is the field the phone number is read from, and etVerify holds the typed code.
     */
    private EditText etPwd,etVerify;
    private Button btn_verify1, btn_next1;
    private ImageButton ib_back3;
    private String phone,JSESSIONID;
    /**
     * Starts empty so the equals call in doClick never meets null before a code arrives.
     */
    private String salt = "";

    /**
     * Created on the main thread with the no-argument constructor, so handleMessage runs on the
     * main looper, where salt is set again from the bundle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 请求成功获取数
                case HANDLER_SEND_SUCESS:
                    Bundle bundle = msg.getData();
                    salt = bundle.getString("salt");
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd1);
        setViews();
    }
    private void setViews() {
        ib_back3 = (ImageButton) findViewById(R.id.ib_back3);
        btn_verify1 = (Button) findViewById(R.id.btn_verify1);
        btn_next1 = (Button) findViewById(R.id.btn_next1);
        etVerify=(EditText)findViewById(R.id.et_verify);
        etPwd=(EditText)findViewById(R.id.et_pwd);
    }

    /**
     * Has the public void method(View) form that android:onClick needs, and dispatches on the id
     * of the clicked view.
     */
    public void doClick(View view) {
        switch (view.getId()){
            case R.id.ib_back3:
                startActivity(new Intent(this,LoginActivity.class));
                finish();
                break;
            case R.id.btn_verify1:// 验证码(获取验证码)
                // The countdown and the request start only when a phone number has been typed;
                // otherwise a toast asks for one.
                if (!TextUtils.isEmpty(etPwd.getText().toString())) {
                    // TimeCount gets a total of 60000 ms and a step of 1000 ms on btn_verify1. It
                    // starts before the request, so it runs whether or not a code arrives.
                    TimeCount timeCount = new TimeCount(60000, 1000, btn_verify1);
                    timeCount.start();
                    // The request runs off the main thread because Android forbids network calls
                    // there. Exceptions are only printed, so the user sees no error.
                    new Thread(){
                        @Override
                        public void run() {
                            try {
                                phone= etPwd.getText().toString();
                                sendVerify(phone);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    ToastUtils.showToast(this, getString(R.string.no_phone_toast));
                }
                break;
            case R.id.btn_next1:
                phone= etPwd.getText().toString();
                String verify=etVerify.getText().toString();
                // There are three outcomes. A non-empty code equal to salt moves on. A non-empty
                // code that does not match, with a non-empty phone number, shows the wrong-code
                // toast. Anything else shows the empty-input toast. For example, with salt "5678",
                // a typed code "1234" and a phone number entered, the second branch runs.
                if (!verify.equals("") && salt.equals(verify)){
                    ToastUtils.show(this,"验证成功",Toast.LENGTH_SHORT);
                    Intent intent=new Intent(this,FindPwd2Activity.class);
                    // FindPwd2Activity reads these as "name" and "salt" and sends the code back to
                    // the server together with the new password.
                    intent.putExtra("name",phone);
                    intent.putExtra("salt",salt);
                    startActivity(intent);
                    finish();
                }else if (!verify.equals("")&&!phone.equals("")){
                    ToastUtils.show(this,"验证码输入错误",Toast.LENGTH_SHORT);
                }else {
                    ToastUtils.show(this,"内容不能为空,请输入内容",Toast.LENGTH_SHORT);
                }
                break;
        }
    }
    /**
     * 获取验证码
     * */
    private void sendVerify(String number) throws IOException, JSONException {
        HttpClient client;
        // A new client is built on every call. The form body is URL-encoded in UTF-8 and has the
        // single field app_user_mobile.
        client = new DefaultHttpClient();
        // 根据地址创建请求
        String uri= "http://crm.sample-host.example/app_user/app_send_catpcha";
        HttpPost post = new HttpPost(uri);
        // 设置请求的参数
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("app_user_mobile", number));
        HttpEntity reqEntity = new UrlEncodedFormEntity(params, "utf-8");
        post.setEntity(reqEntity);
        post.setHeader("Content-Type", "application/x-www-form-urlencoded");
        post.setHeader("Cookie", JSESSIONID);

        // 发送请求
        HttpResponse resp = client.execute(post);
        // 得到应答的字符串，这也是一个 JSON 格式保存的数据
        String resJson = EntityUtils.toString(resp.getEntity());
        JSONObject obj=new JSONObject(resJson);
        // Only a response code of 200 is handled; any other code sends no message. A missing code
        // or datas key throws JSONException, which reaches the thread's catch block.
        if(obj.getInt("code")==200){
            JSONObject obj1=obj.getJSONObject("datas");
            // An errorId inside datas marks failure. Otherwise captcha is read and stored in salt
            // at once on this worker thread, before the handler copies it again.
            boolean exist = obj1.has("errorId");
            if(!exist) {
                salt = obj1.getString("captcha");
                Bundle bundle = new Bundle();
                bundle.putString("salt", salt);
                Log.i("发送成功", "验证码已获取");
                // 发送消息
                Message msg = new Message();
                msg.what = HANDLER_SEND_SUCESS;
                msg.setData(bundle);
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = HANDLER_SEND_FAIL;
                handler.sendMessage(msg);
            }
        }
    }
}
