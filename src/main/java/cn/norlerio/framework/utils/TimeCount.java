/*
 * Counts down on a button: each tick disables it and shows the seconds left, and finishing resets
 * its text and makes it clickable again.
 */
package cn.norlerio.framework.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class TimeCount extends CountDownTimer {
	private Button checking;

	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public TimeCount(long millisInFuture, long countDownInterval, Button checking) {
		super(millisInFuture, countDownInterval);
		this.checking = checking;
	}

	@Override
	public void onFinish() {
		checking.setText("点击验证");
		checking.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		checking.setClickable(false);
		// Integer division truncates, so 59500 ms remaining shows 59.
		checking.setText(millisUntilFinished / 1000 + "秒重新验证");
	}
}
