/*
 * Static helpers, shared by the screen tests, that each perform one user action on Robolectric's
 * shadowed views, dialogs or activities. Each action is followed by Host.idle, so posted work runs
 * before the caller asserts. The dialog helpers act on ShadowDialog.getLatestDialog, so they must
 * be called right after the action that opens their dialog. The lookups read alarms from
 * ShadowAlarmManager and rows from StubServer. Two private depth-first searches find a view by its
 * text or by its type.
 */
package cn.norlerio.duomidou.module_schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.List;

import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import cn.norlerio.duomidou.Host;
import cn.norlerio.stubserver.StubServer;

/** What the user does in the shared dialogs of the schedule, anniversary and visit screens. */
public final class Pick {
	private Pick() {
	}

	/** Opens a time picker by tapping {@code field}, sets the date/time and presses 确定. */
	public static void time(View field, Calendar at) {
		field.performClick();
		// Idling after the click lets the picker dialog appear before it is fetched as the latest
		// dialog.
		Host.idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		DatePicker date = find(dialog.getWindow().getDecorView(), DatePicker.class);
		// Calendar.MONTH and DatePicker.updateDate both count months from 0, so the value passes
		// through unchanged.
		date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
		TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class);
		// Some dialogs hold only a DatePicker; find returns null then, and only the date is set.
		if (time != null) {
			time.setCurrentHour(at.get(Calendar.HOUR_OF_DAY));
			time.setCurrentMinute(at.get(Calendar.MINUTE));
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	/** Presses the button of the latest dialog (e.g. 确定 of a confirmation). */
	public static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	/** Chooses row {@code which} of the latest list dialog. */
	public static void item(int which) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The view argument is null; both position and id are set to which.
		dialog.getListView().performItemClick(null, which, which);
		Host.idle();
	}

	/** Taps the shown clickable view whose text is {@code text} (e.g. a top bar button). */
	public static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		if (view == null) {
			// The error names the text and the activity, so a failing test shows which button was
			// missing.
			throw new AssertionError("no " + text + " on " + activity);
		}
		view.performClick();
		Host.idle();
	}

	/** Hands the result {@code from} finished with to the activity that started it. */
	public static void result(Activity from, Activity to) {
		// receiveResult matches the request by the intent that `to` started, which is from's own
		// intent. `from` must therefore have been started by `to` and have already set its result.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		Host.idle();
	}

	/** How many rows of {@code table} the server replacement keeps with {@code column} = {@code value}. */
	public static long server(String table, String column, String value) {
		// value.equals means a row without the column never counts; value must not be null.
		return StubServer.rows(table).stream().filter(r -> value.equals(r.get(column))).count();
	}

	/** The alarms now set. */
	public static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** The intent an alarm would deliver. */
	public static Intent intent(ShadowAlarmManager.ScheduledAlarm alarm) {
		// The alarm's PendingIntent is read back through its shadow to get the intent it wraps.
		return shadowOf(alarm.operation).getSavedIntent();
	}

	/** A date and time some days from now, on the whole minute. */
	public static Calendar daysAhead(int days) {
		// Example: called at 10:15:42.500 with days 1, this returns tomorrow at 10:15:00.000.
		// Zeroing the seconds matches the pickers, which set only hour and minute, so picked and
		// computed times agree.
		Calendar at = Calendar.getInstance();
		at.add(Calendar.DAY_OF_MONTH, days);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		return at;
	}

	private static View find(View view, String text) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// contentEquals compares characters, so styled or spanned text still matches a plain
		// string.
		if (view instanceof TextView && view.isClickable() && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		// Visibility is not checked here. The first match in depth-first child order wins, and
		// null means none was found.
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
