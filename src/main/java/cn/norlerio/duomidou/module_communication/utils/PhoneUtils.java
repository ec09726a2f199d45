/*
 * Ends the ongoing call by reaching through reflection into TelephonyManager's non-public
 * getITelephony and then calling endCall on the object it returns.
 */
package cn.norlerio.duomidou.module_communication.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 电话相关操作
 */
public class PhoneUtils {
    private static final String TAG = "PhoneUtils";

    /**
     * 挂断当前电话（黑名单来电），通过隐藏的ITelephony接口
     */
    public static void endCall(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Log.i(TAG, "挂断电话");
        try {
            // Any failure in looking up or invoking either method is caught and only logged, so
            // the caller never learns whether the call actually ended.
            Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);
            Object iTelephony = getITelephony.invoke(tm);
            iTelephony.getClass().getMethod("endCall").invoke(iTelephony);
        } catch (Exception e) {
            Log.e(TAG, "挂断电话失败", e);
        }
    }
}
