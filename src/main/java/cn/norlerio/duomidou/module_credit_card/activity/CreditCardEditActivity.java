/*
 * Loads one row of the custom1007 table by the "id" intent extra, fills editable views from it,
 * and on the top-bar button writes the edited values back and rebuilds that card's daily reminder
 * alarm. onCreate has to fetch the entity before initViews, which reads it, and call setListeners
 * after initViews, whose views the listeners attach to. The notice field carries the reminder
 * state between the toggle button and updateDta. Alarms are keyed by a request code derived from a
 * row's updated_at, so the old alarm is cancelled with the pre-edit entity's value and the new one
 * is set with the value read back after the update.
 */
package cn.norlerio.duomidou.module_credit_card.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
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

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_credit_card.db.CreditDao;
import cn.norlerio.duomidou.module_credit_card.receiver.CreditCardReceiver;
import cn.norlerio.framework.utils.DateUtils;

import com.bigkoo.pickerview.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CreditCardEditActivity extends BaseActivity {

    private CreditDao dao;
    private CustomEntity entity1;
    private String id;
    private Button noticeBtn;
    /**
     * Switches between "正常" and "停用"; only "正常" leads updateDta to schedule an alarm.
     */
    private String notice = "正常";
    private EditText et_bank, et_card, notice_count, notice_now;
    private TextView tv_time;
    TimePickerView pvTime1;
    private String creditId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = CreditDao.getInstance(this);
        View mainView = LayoutInflater.from(CreditCardEditActivity.this).inflate(R.layout.activity_credit_card_edit, null);
        setDetailView(mainView);
        id = getIntent().getStringExtra("id");
        // Needs dao and id assigned above; the returned entity stays the pre-edit copy that
        // updateDta uses to find the old alarm.
        entity1 = getdata();
        initViews();
        setListeners();

        // The picker writes the chosen date and time into tv_time in getTime's pattern, which
        // setReciver later parses with that same pattern.
        pvTime1 = new TimePickerView(this, TimePickerView.Type.ALL);

        pvTime1.setTime(new Date());
        pvTime1.setCyclic(false);
        pvTime1.setCancelable(true);
        //时间选择后回调
        pvTime1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                tv_time.setText(getTime(date));
            }
        });


    }

    private CustomEntity getdata() {
        // The concatenation passes the string "null" rather than null when the "id" extra is
        // absent.
        CustomEntity customEntity = dao.getCustomModelById("custom1007", id + "");
        return customEntity;
    }

    private void initViews() {
        getTopBarLeftImgBtn().setImageResource(R.drawable.back);
        getTopBarTitleView().setText(R.string.credit_card);
        getTopBarRightBtn().setText("完成");
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        getTopBarRightImgBtn().setVisibility(View.GONE);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText(entity1.getReserve4());
        et_bank = (EditText) findViewById(R.id.et_credit_bank);
        et_bank.setText(entity1.getReserve1());
        et_card = (EditText) findViewById(R.id.et_card_number);
        et_card.setText(entity1.getReserve2());
        notice_count = (EditText) findViewById(R.id.notice_count);
        notice_count.setText(entity1.getReserve6());
        notice_now = (EditText) findViewById(R.id.total_count);
        notice_now.setText(entity1.getReserve7());
        noticeBtn = (Button) findViewById(R.id.chose_button);
        // The button background mirrors the stored state: chosed for "正常", choose for anything
        // else.
        notice = entity1.getReserve5();
        if (notice.equals("正常")) {
            noticeBtn.setBackgroundResource(R.drawable.chosed);
        } else {
            noticeBtn.setBackgroundResource(R.drawable.choose);
        }
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving before finish lets the list screen's onResume refresh read the updated
                // row.
                updateDta();
                finish();
            }
        });

    }

    private void updateDta() {
        // A fresh entity is filled from the views; reserve3 and updated_at both get the current
        // time, so the row's alarm key changes on every save.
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
        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
        // Any update count of zero or more passes this check, so the alarm steps run even when no
        // row matched the id.
        if (dao.getDB().update("custom1007", dao.getContentValues(entity), " id =?", new String[]{id + ""}) > -1) {
            // The old alarm was keyed on the updated_at from before this update, so it is
            // cancelled with entity1's value.
            cancelReciver(this, entity1.getUpdated_at());
            // Reads back the new updated_at of the row matching this bank name and time, to use as
            // the new alarm's request code.
            String create = queryCreate(et_bank.getText().toString(), tv_time.getText().toString());
            if (notice.equals("正常")) {
                Log.i("运行", "跑起来");
                setReciver(create, tv_time.getText().toString(), et_bank.getText().toString());
            }
        }
    }

    private String queryCreate(String title, String time) {
        ZimiDao zimiDao = new ZimiDao(this);
        Cursor cursor = zimiDao.query("select * from CUSTOM1007 where reserve1=? and reserve4=?", new String[]{title, time});
        // If several rows match, the last row's updated_at is kept; if none match, creditId keeps
        // its earlier value.
        while (cursor.moveToNext()) {
            Log.i("c", cursor.getCount() + "");
            creditId = cursor.getString(cursor.getColumnIndex("updated_at"));
        }
        return creditId;
    }


    private void setListeners() {
        noticeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips both the image and the state; the change is stored only when updateDta
                // runs.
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when the touch falls outside the focused EditText,
        // then the event is dispatched as usual; other actions go to the window first, then to
        // onTouchEvent.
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
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch lies strictly outside its
     * window bounds; for a field at left 0, top 200, 300 wide and 50 high, a touch at (150, 220)
     * gives false and one at (150, 300) gives true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//可根据需要自行截取数据显示
        return format.format(date);
    }

    /**
     * 取消旧闹钟：它的请求码来自修改前的 updated_at
     */
    static void cancelReciver(Context context, String requestCode) {
        try {
            // The updated_at text is reformatted as a ten-digit "MMddhhmmss" number; the largest,
            // month 12 day 31 at 12:59:59, is 1231125959, which fits in an int. The intent names
            // the same receiver as setReciver's, and intent matching ignores extras, so this
            // PendingIntent finds that alarm.
            int request = Integer.parseInt(new SimpleDateFormat("MMddhhmmss").format(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(requestCode)));
            ((AlarmManager) context.getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, request, new Intent(context, CreditCardReceiver.class), 0));
        } catch (ParseException e) {
            // On a parse failure nothing is cancelled.
            e.printStackTrace();
        }
    }

    /**
     * The first trigger is the current elapsed realtime plus the gap between the chosen time and
     * now, then it repeats every day; a time two hours ahead adds 7,200,000 ms, and a past time
     * gives a negative gap, which AlarmManager delivers at once.
     */
    private void setReciver(String requestCode, String time, String title) {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            SimpleDateFormat dfs3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            SimpleDateFormat dfs2 = new SimpleDateFormat("MMddhhmmss");
            // Same request-code derivation as cancelReciver, so a later edit or delete can cancel
            // this alarm.
            int request = Integer.parseInt(dfs2.format(dfs3.parse(requestCode)));
            Intent intent = new Intent(this, CreditCardReceiver.class);
            intent.putExtra("title", title);
            PendingIntent sender = PendingIntent.getBroadcast(this, request, intent, 0);
            c1.setTimeZone(TimeZone.getTimeZone("GTM+8"));
            c2.setTimeZone(TimeZone.getTimeZone("GTM+8"));
            c1.setTime(dfs.parse(time));
            // Formatting and reparsing "now" drops its milliseconds, so the gap counts whole
            // seconds.
            c2.setTime(dfs.parse(dfs.format(new Date())));
            long milliseconds1 = c1.getTimeInMillis();
            long milliseconds2 = c2.getTimeInMillis();
            long timer1 = SystemClock.elapsedRealtime();
            long difference = milliseconds1 - milliseconds2;
            long timer = timer1 + difference;
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            // 86,400,000 ms, one repeat per day.
            long day = 24 * 60 * 60 * 1000;
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    timer, day, sender);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
