/*
 * Lets the user edit a title and a start and end time, then sends them back to the caller. Each
 * time label opens its own month-day-hour-minute picker, and the picked date is written into the
 * label as formatted text. The "完成" button in the top bar returns the title and both label texts
 * with TravelAddActivity.TitleResultCode. dispatchTouchEvent hides the soft keyboard when a press
 * lands outside the focused EditText.
 */
package cn.norlerio.duomidou.module_travel.activity;

import android.content.Context;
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

public class EditTopActivity extends BaseActivity {
    /**
     * pvTime1 fills the start label and pvTime2 fills the end label.
     */
    TimePickerView pvTime1,pvTime2;
    private EditText et_title;
    private TextView tv_time_1;
    private TextView tv_time_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_edit_top, null);
        setDetailView(v);
        // initViews must run before setListeners, because the listeners are attached to views that
        // initViews looks up.
        initViews();
        setListeners();
        // The pickers are built after the listeners are set; this works because a picker is used
        // only when a label is tapped.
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
     * Returns a two-digit month and day followed by a 24-hour hour and minute; the year is not
     * included. The format uses the default locale and time zone.
     */
    public static String getTime(Date date) {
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
                // The labels' current text is returned as it is, so a time the user never picked
                // comes back as whatever text the layout gave the label.
                Intent intent = new Intent();
                intent.putExtra("title", et_title.getText().toString());
                intent.putExtra("time1", tv_time_1.getText().toString());
                intent.putExtra("time2", tv_time_2.getText().toString());
                setResult(TravelAddActivity.TitleResultCode, intent);
                finish();
            }
        });
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press is checked. The keyboard is hidden first, and then the event is still
        // dispatched, so the touched view receives it.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev))
        {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside it. For
     * example, a field at window position (20,100) that is 200 wide and 50 high keeps x between 20
     * and 220 and y between 100 and 150, exclusive. A touch at (220,120) lands on the edge, counts
     * as outside, and returns true.
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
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
}
