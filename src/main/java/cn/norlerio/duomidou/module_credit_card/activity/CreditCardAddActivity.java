/*
 * Collects a credit card's bank, number, reminder time and two counts, saves them as a custom1007
 * row, and schedules a daily alarm for that reminder. Tapping the top-bar button checks that bank,
 * number and time are filled in. saveDta then inserts the row, queryCreate reads back its
 * updated_at value, and setReciver turns that value into a request code for a repeating
 * AlarmManager broadcast to CreditCardReceiver. The notice field toggles between "正常" and "停用" and
 * decides whether the alarm is set at all. Touches outside the focused text field hide the soft
 * keyboard.
 */
package cn.norlerio.duomidou.module_credit_card.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_credit_card.db.CreditDao;
import cn.norlerio.duomidou.module_credit_card.receiver.CreditCardReceiver;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;

import com.bigkoo.pickerview.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CreditCardAddActivity extends BaseActivity {
    private TextView tv_time;
    private EditText et_bank;
    private EditText et_card;
    private EditText notice_count;
    private EditText notice_now;
    private Button noticeBtn;
    /**
     * "正常" means reminders are on. saveDta stores this value in reserve5 and schedules the alarm
     * only when it holds this value.
     */
    private String notice = "正常";
    TimePickerView pvTime1;
    private CreditDao dao;
    /**
     * Holds the updated_at text of the last row queryCreate matched; it keeps its old value when a
     * query matches nothing.
     */
    private String creditId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dao = CreditDao.getInstance(this);

        View v = LayoutInflater.from(this).inflate(R.layout.activity_credit_card_add, null);
        setDetailView(v);
        initViews();

        setListeners();

        // The picker offers both date and time, and its choice fills tv_time in the same pattern
        // that setReciver later parses.
        pvTime1 = new TimePickerView(this, TimePickerView.Type.ALL);
        pvTime1.setTime(new Date());
        pvTime1.setCyclic(false);
        pvTime1.setCancelable(true);
        pvTime1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                tv_time.setText(getTime(date));
            }
        });

    }

    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    private void setListeners() {
        noticeBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Each tap flips the state and swaps the button image; the new state only takes
                // effect when the card is saved.
                if (notice.equals("正常")) {
                    noticeBtn.setBackground(getResources().getDrawable(R.drawable.choose));
                    notice = "停用";
                } else {
                    noticeBtn.setBackground(getResources().getDrawable(R.drawable.chosed));
                    notice = "正常";
                }
            }
        });

        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime1.show();
            }
        });
    }

    private void initViews() {

        getTopBarLeftImgBtn().setImageResource(R.drawable.back);
        getTopBarTitleView().setText(R.string.credit_card);
        getTopBarRightBtn().setText("完成");

        getTopBarRightBtn().setVisibility(View.VISIBLE);
        getTopBarRightImgBtn().setVisibility(View.GONE);


        tv_time = (TextView) findViewById(R.id.tv_time);
        et_bank = (EditText) findViewById(R.id.et_credit_bank);
        et_card = (EditText) findViewById(R.id.et_card_number);
        notice_count = (EditText) findViewById(R.id.notice_count);
        notice_now = (EditText) findViewById(R.id.total_count);
        noticeBtn = (Button) findViewById(R.id.chose_button);

        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only bank, card number and reminder time are required; the two count fields may
                // be empty. finish runs right after saveDta, so the screen closes once the insert
                // and scheduling return.
                if ((!et_bank.getText().toString().equals("")) && (!et_card.getText().toString().equals("")) && (!tv_time.getText().toString().equals(""))) {
                    saveDta();
                    finish();
                } else {
                    CommonUtils.showToast("请填写基本信息", CreditCardAddActivity.this);
                }


            }
        });
    }

    /**
     * A custom1007 row is laid out as reserve1 bank, reserve2 card number, reserve3 creation time,
     * reserve4 reminder time, reserve5 notice state, and reserve6 and reserve7 the two counts.
     * CreditCardDetailActivity reads the same slots.
     */
    private void saveDta() {
        CustomEntity entity = new CustomEntity();

        entity.setCustom_id(SysConstant.UserInfo.loginId);
        entity.setSeller_id(DBConstant.USER_SELLER_ID);
        entity.setReserve1(et_bank.getText().toString());
        entity.setReserve2(et_card.getText().toString());
        entity.setReserve3(DateUtils.getYearTime2(new Date()));
        entity.setReserve4(tv_time.getText().toString());
        entity.setReserve5(notice);
        entity.setReserve6(notice_count.getText().toString());
        entity.setReserve7(notice_now.getText().toString());
        entity.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));

        // Scheduling follows only a positive insert result, after which the new row is found again
        // by bank name and reminder time.
        if (dao.addCustomModel("custom1007", entity) > 0) {
            String create = queryCreate(et_bank.getText().toString(), tv_time.getText().toString());
            Log.i("creditcard", create);
            if (notice.equals("正常")) {
                setReciver(create, tv_time.getText().toString(), et_bank.getText().toString());
            }
        }
    }

    /**
     * Returns updated_at from the last of all rows matching title and time, so with two cards of
     * the same bank and time, the later row read wins.
     */
    private String queryCreate(String title, String time) {
        ZimiDao zimiDao = new ZimiDao(this);
        // escape single quotes so user input cannot break out of the SQL literals
        String sql = "select * from CUSTOM1007 where reserve1='" + title.replace("'", "''") + "' and reserve4='" + time.replace("'", "''") + "'";
        Cursor cursor = zimiDao.query(sql, null);

        while (cursor.moveToNext()) {

            Log.i("c", cursor.getCount() + "");
            creditId = cursor.getString(cursor.getColumnIndex("updated_at"));

        }
        return creditId;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down event can hide the keyboard, and the event is still dispatched
        // normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when an EditText has focus and the touch lies strictly outside its
     * rectangle, which runs from its window location to that location plus its width and height.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void setReciver(String requestCode, String time, String title) {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        Calendar calendar1 = Calendar.getInstance();
        try {
            SimpleDateFormat dfs3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            SimpleDateFormat dfs2 = new SimpleDateFormat("MMddhhmmss");
            // The creation time is reformatted as month, day, hour, minute and second in at most
            // ten digits. The largest value, 1231125959, stays below Integer.MAX_VALUE and fits in
            // an int request code, and distinct codes keep one card's PendingIntent from replacing
            // another's.
            int request = Integer.parseInt(dfs2.format(dfs3.parse(requestCode)));
            Intent intent = new Intent(this, CreditCardReceiver.class);
            intent.putExtra("title", title);
            PendingIntent sender = PendingIntent.getBroadcast(this, request, intent, 0);

            calendar.setTimeZone(TimeZone.getTimeZone("GTM+8"));
            calendar1.setTimeZone(TimeZone.getTimeZone("GTM+8"));

            // Both calendars get the same time zone, and formatting then parsing cuts the current
            // time to whole seconds, so s is the gap between the reminder and now in milliseconds.
            calendar.setTime(dfs.parse(time));
            calendar1.setTime(dfs.parse(dfs.format(new Date())));
            long ago = calendar.getTimeInMillis();
            long system = calendar1.getTimeInMillis();
            long firstTime = SystemClock.elapsedRealtime();
            long s = ago - system;
            // The gap is moved onto the elapsed-realtime clock the alarm uses; for example, a
            // reminder two hours ahead adds 7,200,000 ms to the current uptime.
            firstTime += s;
            AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // 86,400,000 ms, so the alarm repeats once a day from the first trigger.
            long rate = 24 * 60 * 60 * 1000;


            manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, rate, sender);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Shown whether or not the parse succeeded, since it sits outside the try block.
        Toast.makeText(this, "设置重复闹铃成功! ", Toast.LENGTH_LONG).show();
    }
}
