/*
 * Third registration step. It reads phone and verify from the launching intent, shows the chosen
 * direction, checks that the two password entries match, and forwards password, phone and verify
 * to SetUserInfoActivity. The direction is a static field written by another screen and re-read in
 * onResume, so the label refreshes whenever this screen returns to the foreground.
 */
package cn.norlerio.duomidou.module_account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.framework.utils.ToastUtils;

/**
 * 注册 3：设置密码，选择从事方向
 * 选择行业的界面设置direction后重新打开本界面（singleTask），手机号和验证码仍是Reg2Activity传来的
 */
public class SetPwdActivity extends Activity {
	/** 所选的从事方向 */
	public static String direction;

	private EditText et_pwd1;
	private EditText et_pwd2;
	private TextView tv_direction;
	private String phone;
	private String verify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pwd);
		phone = getIntent().getStringExtra("phone");
		verify = getIntent().getStringExtra("verify");
		et_pwd1 = (EditText) findViewById(R.id.et_set_pwd1);
		et_pwd2 = (EditText) findViewById(R.id.et_set_pwd2);
		tv_direction = (TextView) findViewById(R.id.tv_direction);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just creation, so a value set while ChooseIndustryActivity was
		// on top appears on return.
		tv_direction.setText(direction);
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.ib_back_pwd:
			finish();
			break;
		case R.id.tv_direction:
			startActivity(new Intent(this, ChooseIndustryActivity.class));
			break;
		case R.id.btn_set_pwd_next:
			String pwd1 = et_pwd1.getText().toString();
			String pwd2 = et_pwd2.getText().toString();
			// The empty check comes first because two empty strings are equal and would otherwise
			// pass the match test.
			if (pwd1.equals("") || pwd2.equals("")) {
				ToastUtils.show(this, "请输入密码", Toast.LENGTH_SHORT);
			} else if (!pwd1.equals(pwd2)) {
				ToastUtils.show(this, "两次密码输入不一致", Toast.LENGTH_SHORT);
			} else {
				// direction is not put into this intent; it stays in the static field.
				Intent intent = new Intent(this, SetUserInfoActivity.class);
				intent.putExtra("password", pwd1);
				intent.putExtra("phone", phone);
				intent.putExtra("verify", verify);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
