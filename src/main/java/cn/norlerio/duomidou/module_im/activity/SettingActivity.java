/*
 * Shows the settings screen by inflating its fragment layout on top of the shared base activity,
 * which supplies everything else.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.os.Bundle;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_im.base.TTBaseFragmentActivity;

public class SettingActivity extends TTBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_fragment_activity_setting);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
