/*
 * Collects a title and two month-day-hour-minute times and hands them back to
 * RestaurantEditActivity. initViews must run before setListeners, because the listeners attach to
 * the time views that initViews looks up. The pickers are created last and are read only when a
 * time view is tapped. The finish button returns the three texts under the keys "title", "time1"
 * and "time2" with RestaurantEditActivity.TitleResultCode. This activity sets no result on any
 * other path.
 */
package cn.norlerio.duomidou.module_restaurant_record.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RestaurantEditTopActivity extends BaseActivity {
    TimePickerView pvTime1;
    TimePickerView pvTime2;
    private EditText et_title;
    private TextView tv_time_1;
    private TextView tv_time_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = LayoutInflater.from(this).inflate(R.layout.activity_edit_top, null);
        setDetailView(mView);
        initViews();
        setListeners();
        // Month, day, hour and minute picker that opens at the current time, with non-cyclic
        // wheels, and can be cancelled. The chosen time is shown in tv_time_1 through getTime.
        pvTime1 = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        pvTime1.setTime(new Date());
        pvTime1.setCyclic(false);
        pvTime1.setCancelable(true);
        pvTime1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                tv_time_1.setText(getTime(date));

            }
        });

        // Same as pvTime1, but writes to tv_time_2.
        pvTime2 = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        pvTime2.setTime(new Date());
        pvTime2.setCyclic(false);
        pvTime2.setCancelable(true);
        pvTime2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                tv_time_2.setText(getTime(date));

            }
        });
    }

    private void setListeners() {
        tv_time_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime1.show();
            }
        });
        tv_time_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime2.show();
            }
        });
    }
    /**
     * No year is included. HH gives a 24-hour clock, so an afternoon time prints its hour between
     * 12 and 23, for example 14:30 rather than 2:30.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(date);
    }

    private void initViews() {
        et_title = (EditText) findViewById(R.id.et_title_1);
        tv_time_1 = (TextView) findViewById(R.id.tv_start_time_1);
        tv_time_2 = (TextView) findViewById(R.id.tv_end_time_1);
        getTopBarLeftImgBtn().setImageResource(R.drawable.back);
        getTopBarTitleView().setText("详情");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("完成");
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A time that was never picked is sent as whatever text the view already held from
                // the layout.
                Intent intent = new Intent();
                intent.putExtra("title",et_title.getText().toString());
                intent.putExtra("time1",tv_time_1.getText().toString());
                intent.putExtra("time2",tv_time_2.getText().toString());
                // 72 is the value RestaurantEditActivity checks, together with request code 32,
                // before it reads these extras.
                setResult(RestaurantEditActivity.TitleResultCode,intent);
                finish();
            }
        });
    }


    //点击EditText外部时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard on a down tap outside the focused EditText, as in the other
        // restaurant screens; other actions use the default window dispatch.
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
     * Strict bounds test in window coordinates; returns false when nothing has focus or the
     * focused view is not an EditText.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
