/*
 * Entry screen that lets the user choose login or registration: btn_login2 opens LoginActivity and
 * btn_register2 opens Reg2Activity. Either way this screen is finished, so back from the next
 * screen does not return here.
 */
package cn.norlerio.duomidou.module_account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.norlerio.duomidou.R;

/**
 * 注册   选择登录或注册的界面
 */
public class RegActivity extends Activity {

	private Button btn_login2;
	private Button btn_reg2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		setViews();
	}

	private void setViews() {
		btn_login2 = (Button)findViewById(R.id.btn_login2);
		btn_reg2 = (Button)findViewById(R.id.btn_register2);
	}
	
	/**
	 * Dispatches on the clicked view's id; ids not listed are ignored.
	 */
	public void doClick(View view){
		switch (view.getId()) {
		case R.id.btn_login2:
			startActivity(new Intent(this,LoginActivity.class));
			finish();
			break;
		case R.id.btn_register2:
			startActivity(new Intent(this,Reg2Activity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
