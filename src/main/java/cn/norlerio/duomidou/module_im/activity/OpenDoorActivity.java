/*
 * Each tap of the open button reads the logged-in user's record through PersonalDao, encrypts its
 * reserve12 with EncrypteNum and plays "0m" plus that text as sound. The SinVoicePlayer lives as
 * long as the activity: it is created and initialised in onCreate and stopped and released in
 * onDestroy.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.duomidou.module_sinvoice.utils.EncrypteNum;

import com.draroro.sinvoice.SinVoicePlayer;

/**
 * 抖抖门：按“开门”后，用声波发出本人的加密号码（与声波传名片相同的 "0m" 格式），由门禁识别
 */
public class OpenDoorActivity extends Activity {
    private SinVoicePlayer mSinVoicePlayer;
    private PersonalDao personalDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_door);
        personalDao = PersonalDao.getInstance(this);
        mSinVoicePlayer = new SinVoicePlayer();
        mSinVoicePlayer.init(this);
        findViewById(R.id.open_door_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_open_door).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomEntity user = personalDao.getUserInfo();
                // A missing user row or a null reserve12 counts as not logged in, so nothing is
                // played.
                if (user == null || user.getReserve12() == null) {
                    Toast.makeText(OpenDoorActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                mSinVoicePlayer.play("0m" + EncrypteNum.encrypte(user.getReserve12()), false, 2000);
                // The toast appears as soon as play is called and doesn't wait for any answer from
                // the door.
                Toast.makeText(OpenDoorActivity.this, "正在开门，请稍后。。。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop comes before uninit so that playback ends before the player is released.
        mSinVoicePlayer.stop();
        mSinVoicePlayer.uninit();
    }
}
