/*
 * Sign-in hub screen: the back button closes it, and the other two buttons open the NFC/shake
 * sign-in screen and the Bluetooth sign-in screen, with no extras passed and no result awaited.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_app.activity.SignInActivity;
import cn.norlerio.duomidou.module_bluetooth.activity.activity.Bluetooth_Sign;

/**
 * 会议签到：从“签到”格子、考勤/会议记录的签到按钮和会议推送通知进入，列出项目里的签到方式
 */
public class MeetingSignActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_sign);
        findViewById(R.id.meeting_sign_back).setOnClickListener(this);
        findViewById(R.id.meeting_sign_nfc_shake).setOnClickListener(this);
        findViewById(R.id.meeting_sign_bluetooth).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three views and tells them apart by id; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.meeting_sign_back:
                finish();
                break;
            case R.id.meeting_sign_nfc_shake:// NFC签到、摇一摇签到
                startActivity(new Intent(this, SignInActivity.class));
                break;
            case R.id.meeting_sign_bluetooth:// 蓝牙签到
                startActivity(new Intent(this, Bluetooth_Sign.class));
                break;
        }
    }
}
