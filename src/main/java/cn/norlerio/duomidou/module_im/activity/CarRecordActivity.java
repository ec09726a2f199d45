/*
 * Shows the plate-record layout; its only behaviour is a back control that closes the screen.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;

/**
 * 车牌记录
 */
public class CarRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_record);
        // initTitle must follow setContentView so the back view can be found.
        initTitle();
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        TextView back = (TextView)findViewById(R.id.ap_tv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
