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

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.List;

import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.data_sync.utils.ProxyUtils;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.duomidou.module_memory.dao.MemoryDao;
import cn.norlerio.duomidou.module_reminder.db.dao.ReminderDao;
import cn.norlerio.duomidou.module_schedule.dao.ScheduleDao;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.duomidou.module_setting.db.PositionDao;
import cn.norlerio.duomidou.module_travel.db.TravelDao;
import cn.norlerio.duomidou.module_vehicle_record.db.FriendsVerhicleDao;
import cn.norlerio.duomidou.module_vehicle_record.db.VerhicleDao;
import cn.norlerio.duomidou.module_restaurant_record.db.FriendsRestaurantDao;
import cn.norlerio.duomidou.module_restaurant_record.db.RestaurantDao;
import cn.norlerio.duomidou.module_credit_card.db.CreditDao;
import cn.norlerio.duomidou.module_visit.db.VisitDao;
import cn.norlerio.stubserver.StubServer;

/** What the user does in the shared dialogs of the schedule, anniversary and visit screens. */
public final class Pick {
	private Pick() {
	}

	/**
	 * The DAO singletons keep the database of the test that made them: drop them so this test's
	 * database is used (as App.onCreate would on a fresh start).
	 */
	public static void freshDaos() throws Exception {
		for (Class<?> dao : new Class<?>[] { CustomDao.class, ScheduleDao.class, MemoryDao.class, VisitDao.class,
				ReminderDao.class, PersonalDao.class, ContactsDao.class, PositionDao.class, TravelDao.class,
				VerhicleDao.class, FriendsVerhicleDao.class, RestaurantDao.class, FriendsRestaurantDao.class, CreditDao.class }) {
			for (Field field : dao.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && (field.getName().equals("dao") || field.getName().equals("zdao"))) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		App.customDao = ProxyUtils.proxy(Host.app(), CustomDao.getInstance(Host.app()));
	}

	/** Opens a time picker by tapping {@code field}, sets the date/time and presses 确定. */
	public static void time(View field, Calendar at) {
		field.performClick();
		Host.idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		DatePicker date = find(dialog.getWindow().getDecorView(), DatePicker.class);
		date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
		TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class);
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
		dialog.getListView().performItemClick(null, which, which);
		Host.idle();
	}

	/** Taps the shown clickable view whose text is {@code text} (e.g. a top bar button). */
	public static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no " + text + " on " + activity);
		}
		view.performClick();
		Host.idle();
	}

	/** Hands the result {@code from} finished with to the activity that started it. */
	public static void result(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		Host.idle();
	}

	/** How many rows of {@code table} the server replacement keeps with {@code column} = {@code value}. */
	public static long server(String table, String column, String value) {
		return StubServer.rows(table).stream().filter(r -> value.equals(r.get(column))).count();
	}

	/** The alarms now set. */
	public static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** The intent an alarm would deliver. */
	public static Intent intent(ShadowAlarmManager.ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent();
	}

	/** A date and time some days from now, on the whole minute. */
	public static Calendar daysAhead(int days) {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.DAY_OF_MONTH, days);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		return at;
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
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
