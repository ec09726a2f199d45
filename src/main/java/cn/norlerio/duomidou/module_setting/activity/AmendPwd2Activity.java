/*
 * Second step of a password change: the user types the new password twice, and when both entries
 * are non-empty and equal, a background thread posts the mobile number, the old password (both
 * taken from the launching intent) and the new password to a server as a form. The JSON reply
 * decides the outcome: a 200 code with no errorId inside "datas" stores the new digest in the
 * local user row and signals success, and an errorId signals failure. Results reach the UI through
 * the handler, which shows a toast and, on success, opens the personal data screen and closes this
 * one.
 */
package cn.norlerio.duomidou.module_setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_account.utils.MD5;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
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

public class AmendPwd2Activity extends BaseActivity {
  private Button doneBtn;
  private EditText et_password1;
  private EditText et_password2;
  private String phoneNum;
  private String password;

  /**
   * Message codes that the worker thread sends to the handler.
   */
  private static final int HANDLER_AMEND_SUCESS = 0x01;
  private static final int HANDLER_AMEND_FAIL = 0x02;

  /**
   * The handler is bound to the thread that created the activity, so the toasts and the activity
   * start run on the UI thread even though amendPwd runs on a worker thread.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case HANDLER_AMEND_SUCESS:
          CommonUtils.showToast("修改成功", AmendPwd2Activity.this);
          Intent intent = new Intent(AmendPwd2Activity.this, PersonalDataActivity.class);
          startActivity(intent);
          AmendPwd2Activity.this.finish();
          break;
        case HANDLER_AMEND_FAIL:
          CommonUtils.showToast("修改失败", AmendPwd2Activity.this);
          break;
      }
    }
  };
  private PersonalDao dao;

  /**
   * Loads the current user entity, sets two reserve fields to the same hexdigest of the first
   * entry, and writes the row back to custom001 where id equals the logged-in id. It runs on the
   * worker thread, and only after the server has accepted the change.
   */
  private void savedata() {
    CustomEntity customEntity=dao.getUserInfo();
    customEntity.setReserve13(MD5.hexdigest(et_password1.getText().toString()));
    customEntity.setReserve20(MD5.hexdigest(et_password1.getText().toString()));
    dao.getDB().update("custom001",
        dao.getBaseContentValues(customEntity)," id =?",
        new String[]{SysConstant.UserInfo.loginId+""});
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
          // The dao is created here, before any click can reach savedata.
          dao=PersonalDao.getInstance(this);
      View v = LayoutInflater.from(this).inflate(R.layout.activity_amend_pwd2, null);
    setDetailView(v);

    Intent intent = getIntent();
    // amendPwd sends these two extras from the previous screen unchanged, as the account number
    // and the old password.
    phoneNum = intent.getStringExtra("number");
    password = intent.getStringExtra("password");

    initViews();
    setListeners();
  }

  private void initViews() {
    getTopBarLeftImgBtn().setVisibility(View.GONE);
    getTopBarLeftBtn().setVisibility(View.VISIBLE);
    getTopBarLeftBtn().setText("返回");
    getTopBarLeftBtn().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    getTopBarTitleView().setText("修改密码");

    et_password1 = (EditText) findViewById(R.id.et_password1);
    et_password2 = (EditText) findViewById(R.id.et_password2);

    doneBtn = (Button) findViewById(R.id.done);
  }

  private void setListeners() {
    doneBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The empty check comes first, so two empty fields get the "empty" toast instead of
        // passing as a match.
        if (et_password1.getText().toString().equals("") || et_password2.getText()
            .toString()
            .equals("")) {
          CommonUtils.showToast("新密码不能为空", AmendPwd2Activity.this);
        } else if (et_password1.getText()
            .toString()
            .equals(et_password2.getText()
                .toString())) {
          // The network call runs off the UI thread. IOException and JSONException both end in the
          // same plain failure message.
          new Thread() {

            @Override public void run() {
              try {
                amendPwd();
              } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(HANDLER_AMEND_FAIL);
              } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(HANDLER_AMEND_FAIL);
              }
            }
          }.start();
        } else {
          CommonUtils.showToast("两次密码不一致", AmendPwd2Activity.this);
        }
      }
    });
  }

  private void amendPwd() throws IOException, JSONException {
    HttpClient httpClient = new DefaultHttpClient();
    String postUrl = "https://crm.app.example/app_user/app_user_pwd_chg";
    HttpPost httpPost = new HttpPost(postUrl);
    List<NameValuePair> params = new ArrayList<NameValuePair>();

    params.add(new BasicNameValuePair("app_user_mobile", phoneNum));
    params.add(new BasicNameValuePair("app_user_pwd_old", password));

    // The request sends the second field and savedata hashes the first. The equality check above
    // makes them the same text.
    params.add(new BasicNameValuePair("app_user_pwd", et_password2.getText()
        .toString()));

    HttpEntity httpEntity = new UrlEncodedFormEntity(params, "utf-8");

    httpPost.setEntity(httpEntity);
    httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");

    HttpResponse httpResponse = httpClient.execute(httpPost);
    String response = EntityUtils.toString(httpResponse.getEntity());
    Log.e("postUrl", response);
    JSONObject all = new JSONObject(response);
    // getInt throws JSONException if "code" is missing or not numeric, and the thread turns that
    // into a failure message.
    int code = all.getInt("code");

    if(code==200){
      JSONObject data = all.getJSONObject("datas");

      // Success is read from the absence of an errorId key, not from a flag. For example,
      // {"code":200,"datas":{}} counts as success.
      boolean success = data.has("errorId");
      if(!success){
        savedata();
        Message msg = new Message();
        msg.what = HANDLER_AMEND_SUCESS;
        handler.sendMessage(msg);
      }else {
        // The bundle carries the server's errorId and errorMessage alongside the failure code.
        String errorMessage = data.getString("errorMessage");
        Message msg = new Message();
        msg.what = HANDLER_AMEND_FAIL;
        Bundle bundle = new Bundle();
        int errorId = data.getInt("errorId");
        bundle.putInt("errorId", errorId);
        bundle.putString("errorMessage", errorMessage);
        msg.setData(bundle);
        handler.sendMessage(msg);
      }
    }
  }
}
