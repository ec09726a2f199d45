package com.bigkoo.pickerview;

import java.util.Calendar;
import java.util.Date;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

/**
 * Stand-in for Android-PickerView's TimePickerView (not served): a dialog with the platform's date and
 * time pickers; "确定" hands the chosen time to the OnTimeSelectListener.
 */
public class TimePickerView {
	public enum Type {
		ALL, YEAR_MONTH_DAY, MONTH_DAY_HOUR_MIN
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final DatePicker datePicker;
	private final TimePicker timePicker;
	private final AlertDialog dialog;
	private OnTimeSelectListener listener;

	public TimePickerView(Context context, Type type) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(context);
		datePicker.setCalendarViewShown(false);
		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		layout.addView(datePicker);
		// Only YEAR_MONTH_DAY leaves out the time picker, so MONTH_DAY_HOUR_MIN still shows the
		// year here, where the library's wheels hide the year for that type.
		if (type != Type.YEAR_MONTH_DAY) {
			layout.addView(timePicker);
		}
		dialog = new AlertDialog.Builder(context).setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (listener != null) {
							listener.onTimeSelect(getTime());
						}
					}
				}).setNegativeButton("取消", null).create();
	}

	private Date getTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		boolean withTime = timePicker.getParent() != null;
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				withTime ? timePicker.getCurrentHour() : 0, withTime ? timePicker.getCurrentMinute() : 0);
		return calendar.getTime();
	}

	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}

	/** The platform pickers have no wheels to cycle; kept for the callers. */
	public void setCyclic(boolean cyclic) {
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		dialog.show();
	}
}
