/*
 * Listens to the accelerometer while the screen is in front. On a strong enough shake it vibrates,
 * plays the user's number as sound tokens and posts a sign-in request, then reports the server's
 * answer in a toast. The sensor listener lives from onResume to onPause. The player is stopped on
 * pause and released on destroy. lastShake is the only state kept between readings, and it
 * throttles sign-ins.
 */
package cn.norlerio.duomidou.module_sinvoice.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.config.UrlConstant;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.duomidou.module_sinvoice.utils.EncrypteNum;
import cn.norlerio.framework.base.FrameWorkBaseActivity;
import cn.norlerio.framework.utils.CommonUtils;

import com.draroro.sinvoice.SinVoiceManager;
import com.draroro.sinvoice.SinVoicePlayer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇一签到: shaking the phone signs the user in to the activity: it plays the user's number as sound
 * ("0m" + encrypted, as the other sound screens send it) and submits the record
 * (UrlConstant.Activity.ACTIVITY_SHAKEANDSHAKE).
 */
public class SinvoiceShakeAndShakeActivity extends FrameWorkBaseActivity implements SensorEventListener
{
    /**
     * An acceleration above this (m/s², about twice gravity) on any axis counts as a shake.
     */
    private static final int SHAKE_VALUE = 19;

    private SensorManager sensorManager;
    private Vibrator vibrator;
    private SinVoiceManager sinVoiceManager;
    private SinVoicePlayer mSinVoicePlayer;
    private PersonalDao personalDao;
    private TextView titleTV;
    private TextView backTV;
    /**
     * Time of the last accepted shake in ms. It starts at 0, so the first shake always passes the
     * two-second gap.
     */
    private long lastShake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sinvoice_shake);
        personalDao = PersonalDao.getInstance(this);
        titleTV = (TextView) findViewById(R.id.ap_tv_title);
        titleTV.setText("摇一签到");
        backTV = (TextView) findViewById(R.id.ap_tv_back);
        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        sinVoiceManager = new SinVoiceManager(this);
        // The player comes from the manager made here, and the same player serves every sign-in
        // until onDestroy releases it.
        mSinVoicePlayer = sinVoiceManager.getmSinVoicePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so shakes are only counted while this
        // screen is shown.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        // Stops any sound still playing when the screen leaves the front.
        mSinVoicePlayer.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSinVoicePlayer.uninit();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values hold the x, y and z acceleration. One axis over the limit is enough: a reading of
        // (3, -20, 9) counts because |-20| > 19.
        float[] values = event.values;
        long now = System.currentTimeMillis();
        // One shake gives many readings: only the first of each two seconds signs in.
        if ((Math.abs(values[0]) > SHAKE_VALUE || Math.abs(values[1]) > SHAKE_VALUE
                || Math.abs(values[2]) > SHAKE_VALUE) && now - lastShake > 2000) {
            lastShake = now;
            vibrator.vibrate(200);
            sign();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void sign() {
        // The number comes from reserve12 of the stored user info and is used both for the sound
        // and as the request's app_user_id.
        String mobile = personalDao.getUserInfo().getReserve12();
        String sendNum = "0m" + EncrypteNum.encrypte(mobile);
        int[] tokens = new int[sendNum.length()];
        // Each character becomes its position in the token alphabet, so '0' gives 0 and 'a' gives
        // 10. A character not in it gives -1.
        for (int i = 0; i < tokens.length; i++) {
            tokens[i] = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@_~!#$%^&*,:;./\\[]{}<>|`+-=\"".indexOf(sendNum.charAt(i));
        }
        mSinVoicePlayer.play(tokens, tokens.length, false, 2000);

        // The request is sent right after play returns, whatever the sound's outcome, and each
        // accepted shake sends a new one.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("app_user_id", mobile);
        client.post(UrlConstant.Activity.ACTIVITY_SHAKEANDSHAKE, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject datas = response.getJSONObject("datas");
                    // A "datas" object with errorId means a refusal, shown with its errorMessage
                    // or "签到失败" when that is missing. No errorId means success. A reply without
                    // "datas" throws, is only printed, and shows no toast.
                    CommonUtils.showToast(datas.has("errorId") ? datas.optString("errorMessage", "签到失败") : "签到成功",
                            SinvoiceShakeAndShakeActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Failures that reach this overload all get the same network toast.
                CommonUtils.showToast("网络异常", SinvoiceShakeAndShakeActivity.this);
            }
        });
    }
}
