/*
 * Collects a reminder's title, address, place and content from four text fields and inserts them
 * as one row of table CUSTOM1010 through ZimiDao when the save view is tapped. onCreate builds the
 * DAO and the layout, and setViews binds the fields and routes both header taps to onClick.
 * onClick either closes the screen or calls saveData. A toast appears only when the insert reports
 * success, and the screen stays open afterwards.
 */
package cn.norlerio.duomidou.module_im.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.framework.utils.DateUtils;
import cn.norlerio.framework.utils.ToastUtils;

import java.util.Date;

/**
 * 新增备忘录
 */

@SuppressWarnings("all")
public class RemindersEditActivity extends Activity implements View.OnClickListener{


    private TextView tvCancle; //取消
    private TextView tvSave; //保存(SQL)
    private EditText remindersTitle; //备忘录标题
    private EditText remindersAddress; //日程地址
    private EditText remindersSituation; //日程地点
    private EditText remindersContent; //备忘录内容

    ZimiDao zimiDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per screen and used only by saveData.
        zimiDao = new ZimiDao(this);

        setContentView(R.layout.activity_reminders_edit);

        //初始化各View控件
        setViews();

    }

    /**
     * Must run after setContentView, because every findViewById here searches the inflated layout.
     */
    private void setViews() {
        tvCancle = (TextView) findViewById(R.id.tv_cancel);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvCancle.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        remindersTitle = (EditText) findViewById(R.id.reminders_title);
        remindersAddress = (EditText) findViewById(R.id.reminders_address);
        remindersSituation = (EditText) findViewById(R.id.reminders_situation);
        remindersContent = (EditText) findViewById(R.id.reminders_content);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:

                //关闭当前页面
                finish();

                break;

            case R.id.tv_save:
                //保存备忘录内容至数据库
                saveData();
                break;

            default:
                break;
        }

    }

    private void saveData() {
        ContentValues values = new ContentValues();
        // The row is tagged with the seller constant and the logged-in id. reserve1 to reserve5
        // take the field text as typed, so empty fields are stored as empty strings rather than
        // rejected. The three time columns each get a separately formatted current time.
        values.put("seller_id", DBConstant.USER_SELLER_ID);
        values.put("custom_id", SysConstant.UserInfo.loginId);
        values.put("reserve1", remindersTitle.getText().toString()); //备忘录标题
        values.put("reserve2", remindersAddress.getText().toString()); //日程地址
        values.put("reserve3", remindersAddress.getText().toString()); //日程地址
        values.put("reserve4", remindersSituation.getText().toString()); //日程地点
        values.put("reserve5", remindersContent.getText().toString()); //备忘录内容
        values.put("created_at", DateUtils.getYearTime2(new Date())); //创建时间
        values.put("updated_at", DateUtils.getYearTime2(new Date())); // 更新时间
        values.put("modifydate", DateUtils.getYearTime2(new Date())); //修改时间


        // The fields are not cleared and the screen is not closed, so each further tap on save
        // inserts another row. A failed insert shows nothing.
        boolean isFlag = zimiDao.insert("CUSTOM1010",values);
        if (isFlag == true ){
            ToastUtils.showToast(RemindersEditActivity.this, "添加成功！");
        }

    }


}
