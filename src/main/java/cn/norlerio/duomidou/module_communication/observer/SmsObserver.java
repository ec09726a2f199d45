/*
 * Turns any change under the observed SMS content into a broadcast with action "heihei" and extra
 * id=1, which MainActivity's receiver answers by reloading both card fragments.
 */
package cn.norlerio.duomidou.module_communication.observer;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * 短信数据库(content://sms)的观察者：短信有变化时发"heihei"广播，通知界面刷新联系人的短信数
 */
public class SmsObserver extends ContentObserver {
    private Context mContext;

    public SmsObserver(Handler handler, Context context) {
        super(handler);
        this.mContext = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        // onChange runs on the Handler passed to the constructor; no detail of what changed is
        // forwarded, only the fixed action and extra.
        super.onChange(selfChange);
        Intent intent = new Intent("heihei");
        intent.putExtra("id", 1);
        mContext.sendBroadcast(intent);
    }
}
