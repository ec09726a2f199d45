/*
 * Displays the activity_radar_search layout on top of BaseActivity, with no logic of its own.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.os.Bundle;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;

public class RadarSearchActiviy extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar_search);
    }
}
