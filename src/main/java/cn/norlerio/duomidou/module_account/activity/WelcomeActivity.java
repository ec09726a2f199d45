/*
 * Splash screen that shows its layout for one second and then opens GuideActivity on a first
 * launch or LoginActivity otherwise. The choice comes from the "isFirstIn" flag in the
 * "first_pref" preferences, which this class reads but never writes.
 */
package cn.norlerio.duomidou.module_account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import cn.norlerio.duomidou.R;

public class WelcomeActivity extends Activity {
    boolean isFirstIn = false;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        SharedPreferences preferences = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        // The default is true, so a flag that was never stored counts as a first launch.
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {


            public void run() {
                if (isFirstIn) {
                    intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                } else {
                    intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                }
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                WelcomeActivity.this.finish();
            }
        }, 1000);
    }

}
