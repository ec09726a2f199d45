/*
 * Lets the user pick one of three do-not-disturb modes: open, night-only or closed. Tapping a row
 * shows that row's check image and hides the other two, so after any tap exactly one mark is
 * visible. The choice is only visual; nothing here stores it or reports it. The top bar's left
 * image button shows a back icon and finishes the activity.
 */
package cn.norlerio.duomidou.module_business_card.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;

public class NoDisturbActivity extends BaseActivity {
    private LinearLayout ll_open;
    private LinearLayout ll_night;
    private LinearLayout ll_close;
    private ImageView open_iv;
    private ImageView night_iv;
    private ImageView close_iv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDetailView(R.layout.activity_no_disturb);
        initViews();
        setListeners();
    }

    /*
    *初始化控件
     */
    private void initViews() {
        // The left image button gets the back drawable here, and setListeners makes it finish the
        // activity.
        getTopBarLeftImgBtn().setImageResource(R.drawable.back);
        getTopBarTitleView().setText(R.string.no_disturb_function);
        ll_open = (LinearLayout) findViewById(R.id.ll_open);
        ll_night = (LinearLayout) findViewById(R.id.ll_night);
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        open_iv = (ImageView) findViewById(R.id.open_iv);
        night_iv = (ImageView) findViewById(R.id.night_iv);
        close_iv = (ImageView) findViewById(R.id.close_iv);

    }
    /*
    *为控件添加监听器
     */
    private void setListeners() {
        getTopBarLeftImgBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });
        // Each row's listener sets all three marks rather than only its own, so the previous
        // choice is cleared whatever it was. Before the first tap, visibility is whatever the
        // layout declares.
        ll_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_iv.setVisibility(View.VISIBLE);
                night_iv.setVisibility(View.GONE);
                close_iv.setVisibility(View.GONE);

            }
        });
        ll_night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_iv.setVisibility(View.GONE);
                night_iv.setVisibility(View.VISIBLE);
                close_iv.setVisibility(View.GONE);
            }
        });
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_iv.setVisibility(View.GONE);
                night_iv.setVisibility(View.GONE);
                close_iv.setVisibility(View.VISIBLE);
            }
        });
    }
}
