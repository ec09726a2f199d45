/*
 * First step of a password change. It asks for the current login password and, when the field is
 * not empty, forwards it with the phone number to AmendPwd2Activity. It then finishes itself, so
 * the back stack skips this step.
 */
package cn.norlerio.duomidou.module_setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.framework.utils.CommonUtils;

public class AmendPwdActivity extends BaseActivity {
  private Button nextBtn;
  private EditText et_password;
  private String phoneNum;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    View v = LayoutInflater.from(this).inflate(R.layout.activity_amend_pwd, null);
    setDetailView(v);

    Intent intent = getIntent();
    // Read from the "phoneNum" extra but forwarded under the key "number", which is the key
    // AmendPwd2Activity reads.
    phoneNum = intent.getStringExtra("phoneNum");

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

    et_password = (EditText) findViewById(R.id.et_password);

    nextBtn = (Button) findViewById(R.id.next);
  }

  private void setListeners() {
    nextBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Only emptiness is checked here. The password itself is sent as the old password in the
        // next step's request.
        if (et_password.getText().toString().equals("")) {
          CommonUtils.showToast("请输入登录密码", AmendPwdActivity.this);
        } else {
          Intent intent = new Intent(AmendPwdActivity.this, AmendPwd2Activity.class);
          intent.putExtra("number", phoneNum);
          intent.putExtra("password", et_password.getText().toString());

          startActivity(intent);
          // Finishing here means the next screen's back button, which also calls finish, returns
          // past both password steps.
          finish();
        }
      }
    });
  }
}
