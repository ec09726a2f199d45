/*
 * On each broadcast, shows the "msg" extra as a toast, then sets up the player with the receiving
 * context and plays that text in a loop.
 */
package cn.norlerio.duomidou.module_sinvoice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.draroro.sinvoice.SinVoicePlayer;

public class SinVoicePlayReceiver extends BroadcastReceiver {
    private SinVoicePlayer sinVoicePlayer = new SinVoicePlayer();

    @Override
    public void onReceive(Context context, Intent intent) {
        //获取消息准备播报
        String msg = intent.getStringExtra("msg");
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        // init runs before every play, because the player is only set up here.
        sinVoicePlayer.init(context);
        sinVoicePlayer.play(msg, true, 1000);//true代表循环播放
    }
}
