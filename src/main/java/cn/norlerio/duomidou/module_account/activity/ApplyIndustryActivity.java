/*
 * Shows the industry received in the "industry" intent extra in an editable field and lets the
 * user type a direction. Tapping the done button writes the typed direction into SetPwdActivity's
 * static direction field, opens that screen and closes this one. onCreate inflates the layout and
 * hands it to the base class before setViews runs, because setViews looks up its widgets inside v
 * and in the top bar.
 */
package cn.norlerio.duomidou.module_account.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;

public class ApplyIndustryActivity extends BaseActivity {

    private Button btn_apply_done;
    private EditText tv_industry;//显示申请的行业
    private EditText et_direction;//请输入您的方向
    private View v;//内容布局
    private TextView tv_title;//顶部标题
    private ImageView iv_yjt;//返回键

    private String industry = "";//所选的行业
    private String direcation = "";//输入的方向

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        v = LayoutInflater.from(this).inflate(R.layout.activity_apply_industry, null);
        setDetailView(v);
        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // default.
        industry = getIntent().getStringExtra("industry");
        getTopBarLayout().setBackgroundColor(Color.WHITE);
        setViews();
        setListeners();
    }

    private void setViews() {
        iv_yjt = getTopBarLeftImgBtn();
        iv_yjt.setImageResource(R.drawable.zjt);
        tv_title = getTopBarTitleView();
        tv_title.setText(R.string.choose);
        tv_title.setTextColor(Color.BLACK);
        btn_apply_done = (Button) v.findViewById(R.id.btn_apply_done);
        tv_industry = (EditText) v.findViewById(R.id.tv_apply_industry);
        tv_industry.setText(industry);
        et_direction = (EditText) v.findViewById(R.id.et_apply);
        // Only the field's initial text is captured here; the click handler reads the field again
        // when tapped.
        direcation = et_direction.getText().toString();
    }

    private void setListeners() {
        btn_apply_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direction is handed over through a static field, so it must be set before
                // SetPwdActivity reads it.
                SetPwdActivity.direction = et_direction.getText().toString();
                Intent intent = new Intent(ApplyIndustryActivity.this, SetPwdActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so Back from SetPwdActivity skips it.
                finish();

            }
        });
    }

}
