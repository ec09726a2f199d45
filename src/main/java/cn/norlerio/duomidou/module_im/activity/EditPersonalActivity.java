/*
 * Shows the personal-card edit layout with no title bar, and the cancel control closes the screen.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.norlerio.duomidou.R;

public class EditPersonalActivity extends Activity {
	TextView tvCancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before setContentView for the window feature to take
		// effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edite_personal_card);
		initview();
		super.onCreate(savedInstanceState);
	}
	private void initview(){
		tvCancel=(TextView) findViewById(R.id.tv_edite_card_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
