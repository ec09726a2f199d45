package cn.norlerio.duomidou.module_im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.norlerio.duomidou.R;

/**
 * 会议签到：从“签到”格子、考勤/会议记录的签到按钮和会议推送通知进入，列出项目里的签到方式
 * （NFC/摇一摇签到 SignInActivity，蓝牙签到 Bluetooth_Sign）
 */
public class MeetingSignActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_sign);
        findViewById(R.id.meeting_sign_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * android:onClick of the sign-in rows; each row's android:tag names the screen it opens.
     */
    public void openScreen(View view) {
        startActivity(new Intent().setClassName(this, (String) view.getTag()));
    }
}
