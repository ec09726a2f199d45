/*
 * Second step of password recovery: it receives the phone number as "name" and the verification
 * code as "salt" from FindPwd1Activity. It checks that the two new passwords match and posts them
 * to the server on a worker thread. The result comes back through a main-thread handler. On
 * success that handler returns to LoginActivity and saves the phone number and an MD5 hex digest
 * of the new password in the "nonetwork" preferences. The pass field carries the password from the
 * worker to the handler.
 */
package cn.norlerio.duomidou.module_account.activity;

import android.widget.Toast;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_account.utils.MD5;
import cn.norlerio.framework.utils.CommonUtils;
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
public class FindPwd2Activity extends Activity {
    /**
     * The values only need to agree between sucess, modify and handleMessage.
     */
    private static final int HANDLER_CHANGESUCCESS = 300;
    private static final int HANDLER_CHANGEERROR = 302;
    private EditText et_pwd1,et_pwd2;
    private Button btn_done1;
    private ImageButton ib_back4;
    private String name,salt,JSESSIONID,pass;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CHANGESUCCESS:
                    startActivity(new Intent(FindPwd2Activity.this, LoginActivity.class));
                    FindPwd2Activity.this.finish();
                    // finish only schedules the close, so the toast and the preference writes
                    // below still run.
                    CommonUtils.showToast(R.string.chang_sucess, FindPwd2Activity.this);
                    // 保存到本地文档
                    SharedPreferences no_sp = getSharedPreferences("nonetwork", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = no_sp.edit();
                    editor2.putString("phone", name);
                    editor2.putString("password", MD5.hexdigest(pass));
                    Log.i("FindPwd2Activity", "修改成功的手机号码" + name);
                    // commit writes synchronously on the main thread and returns whether it
                    // succeeded; that result is ignored.
                    editor2.commit();
                    break;
                case HANDLER_CHANGEERROR:
                    CommonUtils.showToast(R.string.chang_fail, FindPwd2Activity.this);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        // getStringExtra yields null for a missing extra, and these values are sent to the server
        // as they are.
        name=intent.getStringExtra("name");
        salt=intent.getStringExtra("salt");
        setContentView(R.layout.activity_find_pwd2);
        setViews();
    }
    private void setViews() {
        ib_back4 = (ImageButton) findViewById(R.id.ib_back4);
        btn_done1 = (Button) findViewById(R.id.btn_done1);
        et_pwd1=(EditText)findViewById(R.id.et_pwd1);
        et_pwd2=(EditText)findViewById(R.id.et_pwd2);
    }

    public void doClick(View view) {
        switch (view.getId()){
            case R.id.ib_back4:
                startActivity(new Intent(this,FindPwd1Activity.class));
                finish();
                break;
            case R.id.btn_done1:
                modify();
                break;
        }
    }
    private void modify(){
        final  String pass1=et_pwd1.getText().toString();
        String pass2=et_pwd2.getText().toString();
        // An empty field wins over a mismatch. For example, "abc" and "" show the enter-password
        // toast, while "abc" and "abd" show the mismatch toast.
        if (pass1.equals("")||pass2.equals("")){
            ToastUtils.show(this,"请输入新的密码",Toast.LENGTH_SHORT);
        }else if (pass1.equals(pass2)) {
            //http请求
            new Thread(){
                @Override
                public void run() {
                    try {
                        // pass is set before the request so the success handler hashes the same
                        // value. It stays set even if the request fails.
                        pass=pass1;
                        sucess(pass1);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // I/O and JSON failures both post HANDLER_CHANGEERROR, so the user sees
                        // the change-failed toast.
                        handler.sendEmptyMessage(HANDLER_CHANGEERROR);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(HANDLER_CHANGEERROR);
                    }
                }
            }.start();
        }else {
            ToastUtils.show(this,"两次密码输入不一致",Toast.LENGTH_SHORT);
        }

    }
    private void sucess(String password) throws IOException, JSONException {
        HttpClient client;
        client = new DefaultHttpClient();
        // 根据地址创建请求
        String uri= "http://crm.sample-host.example/app_user/app_user_pwd_forget";
        HttpPost post = new HttpPost(uri);
        // 设置请求的参数
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("app_user_mobile", name));
        // The password is sent as typed; only the copy saved locally is hashed.
        params.add(new BasicNameValuePair("app_user_pwd", password));
        params.add(new BasicNameValuePair("captcha", salt));
        HttpEntity reqEntity = new UrlEncodedFormEntity(params, "utf-8");
        post.setEntity(reqEntity);
        post.setHeader("Content-Type", "application/x-www-form-urlencoded");
        post.setHeader("Cookie", JSESSIONID);

        // 发送请求
        HttpResponse resp = client.execute(post);
        // 得到应答的字符串，这也是一个 JSON 格式保存的数据
        String resJson = EntityUtils.toString(resp.getEntity());
        Log.e("postUrl", resJson);
        JSONObject obj = new JSONObject(resJson);
        // A response code other than 200 sends no message, so neither toast appears.
        if (obj.getInt("code") == 200) {
            JSONObject obj1 = obj.getJSONObject("datas");
            // As in the code request, an errorId key inside datas marks a rejected change.
            boolean exist = obj1.has("errorId");
            if (!exist) {
                Message msg = new Message();
                msg.what = HANDLER_CHANGESUCCESS;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = HANDLER_CHANGEERROR;
                handler.sendMessage(msg);
            }
        }
    }

}
