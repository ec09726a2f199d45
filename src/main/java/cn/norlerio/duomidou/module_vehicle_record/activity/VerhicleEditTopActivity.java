/*
 * Collects a title and a start and end time, then hands them back to the screen that started it.
 * Tapping either time view opens a month-day-hour-minute picker that writes into that view, and
 * the done button packs the title box and both time texts into a result intent under the keys
 * "title", "time1" and "time2" with result code 72, the value VerhicleEditActivity.TitleResultCode
 * expects. Leaving any other way sets no result, so the caller receives RESULT_CANCELED and
 * changes nothing.
 */
package cn.norlerio.duomidou.module_vehicle_record.activity;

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

public class VerhicleEditTopActivity extends BaseActivity {

	private TextView tv_time_1, tv_time_2;
	private EditText et_title;
	
	/**
	 * Created in onCreate after setListeners runs; the click handlers reach them only when tapped,
	 * by which point both exist.
	 */
	TimePickerView pvTime1, pvTime2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_edit_top, null);
		setDetailView(view);

		initViews();
		setListeners();

		// 时间选择器
		pvTime1 = new TimePickerView(this,
				TimePickerView.Type.MONTH_DAY_HOUR_MIN);
		pvTime1.setTime(new Date());
		pvTime1.setCyclic(false);
		pvTime1.setCancelable(true);

		// 时间选择后回调
		pvTime1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				tv_time_1.setText(getTime(date));
			}
		});

		// 时间选择器
		pvTime2 = new TimePickerView(this,
				TimePickerView.Type.MONTH_DAY_HOUR_MIN);
		pvTime2.setTime(new Date());
		pvTime2.setCyclic(false);
		pvTime2.setCancelable(true);

		// 时间选择后回调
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
			public void onClick(View arg0) {
				pvTime1.show();
			}
		});
		tv_time_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pvTime2.show();
			}
		});

	}

	public static String getTime(Date date) {
		// Month and day with their unit characters, then 24-hour time; there is no year, so the
		// returned time texts do not carry one.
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
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// A time the user never picked is sent as whatever text the view already holds.
				intent.putExtra("title", et_title.getText().toString());
				intent.putExtra("time1", tv_time_1.getText().toString());
				intent.putExtra("time2", tv_time_2.getText().toString());
				// 72 must stay equal to VerhicleEditActivity.TitleResultCode, or the caller
				// ignores this result.
				VerhicleEditTopActivity.this.setResult(72, intent);
				VerhicleEditTopActivity.this.finish();
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Same keyboard rule as VerhicleEditActivity: a finger-down outside the focused EditText
		// hides the soft keyboard, and the event is still delivered.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(
						INPUT_METHOD_SERVICE);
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
	 * Strict bounds: a touch on the box's exact edge counts as outside and hides the keyboard.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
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
