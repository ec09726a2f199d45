/*
 * Lists industries for the user to pick from. The data comes from IndustryAdd.addIndustry and is
 * shown through IndustryAdapter inside BaseActivity's content area, under a white top bar. Both
 * exits finish this screen: the back arrow returns to SetPwdActivity, and the apply radio button
 * opens ApplyIndustryActivity.
 */
package cn.norlerio.duomidou.module_account.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.model.Industry;
import cn.norlerio.duomidou.module_account.adapter.IndustryAdapter;
import cn.norlerio.duomidou.utils.IndustryAdd;

import java.util.ArrayList;
import java.util.List;

public class ChooseIndustryActivity extends BaseActivity {

    private RadioButton rb_apply_industy;//申请行业
    private ListView listView;//行业列表
    private View v;//内容布局
    private TextView tv_title;//顶部标题
    private ImageView iv_yjt;//返回键

    /**
     * Starts as an empty list so the field is never null, but onCreate replaces it with the list
     * from IndustryAdd.
     */
    private List<Industry> industries = new ArrayList<Industry>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        v = LayoutInflater.from(this).inflate(R.layout.activity_choose_industry, null);
        setDetailView(v);
        getTopBarLayout().setBackgroundColor(Color.WHITE);
        // setViews has to come first, because it assigns listView and the adapter is set on that
        // view right after.
        setViews();
        //listView适配
        industries = IndustryAdd.addIndustry();
        listView.setAdapter(new IndustryAdapter(industries, this));
        setListeners();
    }

    private void setListeners() {
        iv_yjt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChooseIndustryActivity.this, SetPwdActivity.class));
                finish();
            }
        });
        rb_apply_industy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No "industry" extra is put on this Intent, so ApplyIndustryActivity receives
                // null for it.
                startActivity(new Intent(ChooseIndustryActivity.this, ApplyIndustryActivity.class));
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Only delegates, so the system back key just closes this screen and does not open
        // SetPwdActivity, unlike the top-bar arrow.
        super.onBackPressed();
    }


    private void setViews() {
        iv_yjt = getTopBarLeftImgBtn();
        iv_yjt.setImageResource(R.drawable.zjt);
        tv_title = getTopBarTitleView();
        tv_title.setText(R.string.choose);
        tv_title.setTextColor(Color.BLACK);
        rb_apply_industy = (RadioButton) v.findViewById(R.id.rb_apply_industry_one);
        listView = (ListView) v.findViewById(R.id.lv_industry);
    }

}
