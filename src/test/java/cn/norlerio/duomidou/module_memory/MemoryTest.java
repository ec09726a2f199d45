/*
 * Tests anniversaries end to end: adding one for a friend or for oneself, editing it, switching
 * its reminder off and deleting it. Each step is checked in the local custom1005 table, in the
 * alarms scheduled through AlarmManager and on the stub server. Pick sets dates and answers menus
 * and dialogs, Host moves between the screens each click starts, and row reads the single local
 * row back. The content field holds the days ahead. A number there schedules the alarm that many
 * days before the date, while words are saved as typed with no alarm.
 */
package cn.norlerio.duomidou.module_memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.module_im.activity.MainActivity;
import cn.norlerio.duomidou.module_memory.activity.AddMemoryActivity;
import cn.norlerio.duomidou.module_memory.activity.MemoryActivity;
import cn.norlerio.duomidou.module_memory.activity.MemoryDetailActivity;
import cn.norlerio.duomidou.module_memory.activity.MemoryForMyActivity;
import cn.norlerio.duomidou.module_memory.activity.UserAddMemoryActivity;
import cn.norlerio.duomidou.module_memory.activity.UserMemoryDetailActivity;
import cn.norlerio.duomidou.module_memory.receiver.MemoryReceiver;
import cn.norlerio.duomidou.module_schedule.Pick;

/** A friend's anniversaries: add with an alarm the days ahead before the date, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class MemoryTest {
	@Test
	public void friendsAnniversaryIsAddedWithAlarmEditedAndDeleted() throws Exception {
		Host.startServer();
		LoggedIn.as("601", "王五", "13800000601");
		// The screen gets the friend's name and id as extras, and the new row must carry that name
		// as its participant.
		Activity list = Host.launch(new Intent(Host.app(), MemoryActivity.class).putExtra("name", "李四")
				.putExtra("CUSTOM_ID ", "f601"), MemoryActivity.class);
		list.findViewById(R.id.btn_addschedule).performClick();
		AddMemoryActivity add = (AddMemoryActivity) Host.next(list);
		((EditText) add.findViewById(R.id.titleEt)).setText("结婚纪念日");
		// A date three days ahead with one day ahead in content puts the alarm about two days from
		// now.
		Calendar date = Pick.daysAhead(3);
		Pick.time(add.findViewById(R.id.starttime), date);
		((EditText) add.findViewById(R.id.content)).setText("1");
		add.findViewById(R.id.btn_ensure).performClick();
		Host.idle();

		String[] row = row();
		// row()[1] reads title|state|participant|days ahead|seller: reminder on, participant 李四,
		// and seller 609 for a friend's anniversary.
		assertEquals("结婚纪念日|提醒|李四|1|609", row[1]);
		ShadowAlarmManager.ScheduledAlarm alarm = Pick.alarms().get(0);
		assertEquals(MemoryReceiver.class.getName(), Pick.intent(alarm).getComponent().getClassName());
		assertEquals("结婚纪念日", Pick.intent(alarm).getStringExtra("title"));
		// The expected delay is the date minus now minus one day; three days ahead gives about
		// 172800000 ms.
		long dueIn = date.getTimeInMillis() - System.currentTimeMillis() - 24L * 3600 * 1000;
		// The trigger is compared against elapsed realtime, so trigger minus the current elapsed
		// time must match the delay within two minutes.
		assertTrue(Math.abs(alarm.triggerAtTime - SystemClock.elapsedRealtime() - dueIn) < 120000);
		// The upload is asynchronous, so the server row with the title is polled for.
		assertTrue(Host.awaitUntil(10000, () -> Pick.server("custom1005", "reserve1", "结婚纪念日") == 1));

		// The list it returns to is the friend's, with the new anniversary; tapping it opens the detail.
		MemoryActivity back = (MemoryActivity) Host.next(add);
		ListView rows = ((PullToRefreshListView) back.findViewById(R.id.schedule_listview)).getRefreshableView();
		// The adapter counts three entries once the row is loaded, and position 1 is the one
		// clicked to open it.
		assertTrue(Host.awaitUntil(3000, () -> rows.getAdapter().getCount() == 3));
		rows.performItemClick(null, 1, 0);
		MemoryDetailActivity detail = (MemoryDetailActivity) Host.next(back);
		assertTrue(Host.awaitUntil(3000, () -> "结婚纪念日".equals(((EditText) detail.findViewById(R.id.titleEt)).getText().toString())));
		// A later date and a new title replace the alarm; then turning the reminder off cancels it. The row keeps created_at and seller_id.
		Pick.time(detail.findViewById(R.id.starttime), Pick.daysAhead(5));
		((EditText) detail.findViewById(R.id.titleEt)).setText("结婚周年");
		detail.findViewById(R.id.btn_ensure).performClick();
		assertEquals(1, Pick.alarms().size());
		// Moving the date from 3 to 5 days ahead shifts the trigger by 48 hours, and the 47-hour
		// bound leaves an hour of slack. With only one alarm left, the old one was replaced.
		assertTrue(Pick.alarms().get(0).triggerAtTime - alarm.triggerAtTime > 47 * 3600 * 1000L);
		assertEquals("结婚周年", Pick.intent(Pick.alarms().get(0)).getStringExtra("title"));
		assertTrue(Host.awaitUntil(10000, () -> Pick.server("custom1005", "reserve1", "结婚周年") == 1));
		// A fresh detail screen built from the same intent reloads the saved row.
		MemoryDetailActivity off = (MemoryDetailActivity) Host.launch(detail.getIntent(), MemoryDetailActivity.class);
		assertTrue(Host.awaitUntil(3000, () -> "结婚周年".equals(((EditText) off.findViewById(R.id.titleEt)).getText().toString())));
		// chose_button turns the reminder off, and saving then cancels the alarm.
		off.findViewById(R.id.chose_button).performClick();
		off.findViewById(R.id.btn_ensure).performClick();
		Host.idle();
		assertEquals(0, Pick.alarms().size());
		// created_at must equal the value from the insert, so the edits updated the row rather
		// than replacing it.
		assertEquals(row[0] + "|结婚周年|不提醒|李四|1|609", row()[0] + "|" + row()[1]);

		MemoryDetailActivity again = (MemoryDetailActivity) Host.launch(detail.getIntent(), MemoryDetailActivity.class);
		again.findViewById(R.id.delete).performClick();
		Pick.confirm();
		// Deleting removes the local row, so row() finds nothing and returns null.
		assertEquals(null, row());
		assertTrue(Host.awaitUntil(10000, () -> Pick.server("custom1005", "reserve1", "结婚周年") == 0));
	}

	@Test
	public void ownAnniversaryIsAddedSwitchedOffAndLeftForTheMainScreen() throws Exception {
		Host.startServer();
		LoggedIn.as("602", "王五", "13800000602");
		Intent open = new Intent(Host.app(), MemoryForMyActivity.class).putExtra("name", "王五").putExtra("id", "602");
		MemoryForMyActivity list = Host.launch(open, MemoryForMyActivity.class);
		list.findViewById(R.id.btn_addschedule).performClick();
		UserAddMemoryActivity add = (UserAddMemoryActivity) Host.next(list);
		((EditText) add.findViewById(R.id.titleEt)).setText("生日");
		Pick.time(add.findViewById(R.id.starttime), Pick.daysAhead(5));
		((EditText) add.findViewById(R.id.content)).setText("2");
		add.findViewById(R.id.btn_ensure).performClick();
		Host.idle();
		String[] row = row();
		// An anniversary of one's own has an empty participant, 2 days ahead and seller 608.
		assertEquals("生日|提醒||2|608", row[1]);
		assertEquals(1, Pick.alarms().size());
		assertTrue(Host.awaitUntil(10000, () -> Pick.server("custom1005", "reserve1", "生日") == 1));

		// Relaunched from the same intent so that the list loads the new row.
		list = Host.launch(open, MemoryForMyActivity.class);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.schedule_listview)).getRefreshableView();
		assertTrue(Host.awaitUntil(3000, () -> rows.getAdapter().getCount() == 3));
		rows.performItemClick(null, 1, 0);
		UserMemoryDetailActivity detail = (UserMemoryDetailActivity) Host.next(list);
		assertTrue(Host.awaitUntil(3000, () -> "生日".equals(((EditText) detail.findViewById(R.id.titleEt)).getText().toString())));
		// Renamed, its alarm is set again with the new title; then switched off.
		((EditText) detail.findViewById(R.id.titleEt)).setText("生日会");
		detail.findViewById(R.id.btn_ensure).performClick();
		Host.idle();
		assertEquals("生日会", Pick.intent(Pick.alarms().get(0)).getStringExtra("title"));
		assertTrue(Host.awaitUntil(10000, () -> Pick.server("custom1005", "reserve1", "生日会") == 1));
		UserMemoryDetailActivity off = Host.launch(detail.getIntent(), UserMemoryDetailActivity.class);
		assertTrue(Host.awaitUntil(3000, () -> "生日会".equals(((EditText) off.findViewById(R.id.titleEt)).getText().toString())));
		off.findViewById(R.id.chose_button).performClick();
		off.findViewById(R.id.btn_ensure).performClick();
		Host.idle();
		assertEquals(0, Pick.alarms().size());
		assertEquals(row[0] + "|生日会|不提醒||2|608", row()[0] + "|" + row()[1]);
		// The back button of one's own list must start the main screen.
		list.findViewById(R.id.img_contacts_back).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void titleAndDateArePickedForANewAnniversary() throws Exception {
		LoggedIn.as("603", "王五", "13800000603");
		AddMemoryActivity add = Host.launch(new Intent(Host.app(), AddMemoryActivity.class).putExtra("name", "李四")
				.putExtra("id", "f603"), AddMemoryActivity.class);
		// title_row opens a screen for choosing the title and date, whose result fills both fields
		// of the add screen.
		add.findViewById(R.id.title_row).performClick();
		Activity title = Host.next(add);
		((TextView) title.findViewById(R.id.titleEt)).setText("相识纪念日");
		Pick.time(title.findViewById(R.id.starttime), Pick.daysAhead(4));
		title.findViewById(R.id.btn_ensure).performClick();
		// Hands the chosen values back as the title screen's result.
		Pick.result(title, add);
		assertEquals("相识纪念日", ((EditText) add.findViewById(R.id.titleEt)).getText().toString());
		// The date text must arrive exactly as shown on the title screen.
		assertEquals(((TextView) title.findViewById(R.id.starttime)).getText().toString(),
				((TextView) add.findViewById(R.id.starttime)).getText().toString());
	}

	@Test
	public void wordsForTheDaysAheadSaveTheAnniversaryWithoutAnAlarm() throws Exception {
		Host.startServer();
		LoggedIn.as("604", "王五", "13800000604");
		AddMemoryActivity add = Host.launch(new Intent(Host.app(), AddMemoryActivity.class).putExtra("name", "李四")
				.putExtra("id", "f604"), AddMemoryActivity.class);
		((EditText) add.findViewById(R.id.titleEt)).setText("生日");
		Pick.time(add.findViewById(R.id.starttime), Pick.daysAhead(3));
		((EditText) add.findViewById(R.id.content)).setText("提前一天");
		add.findViewById(R.id.btn_ensure).performClick();
		assertEquals("生日|提醒|李四|提前一天|609", row()[1]);
		assertEquals(0, Pick.alarms().size());
	}

	@Test
	public void deliveredAlarmShowsTheReminder() {
		// Calls the receiver directly with a title, the way a fired alarm would.
		new MemoryReceiver().onReceive(Host.app(), new Intent(Host.app(), MemoryReceiver.class).putExtra("title", "生日"));
		assertTrue(ShadowToast.showedToast("闹铃响了, 可以做点事情了~~"));
		// The alert must show the alarm's title as its message.
		assertEquals("生日", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** created_at, then title|state|participant|days ahead|seller of the only custom1005 row; null when none. */
	private static String[] row() {
		// Reads the columns in a fixed order. Only the first row is used, which holds because each
		// test keeps at most one.
		Cursor c = App.customDao.getDB().rawQuery("select created_at, reserve1, reserve3, reserve4, reserve6, seller_id from custom1005", null);
		try {
			// An empty table gives null. Otherwise element 0 is created_at alone, and element 1
			// joins the other five with |.
			return c.moveToNext() ? new String[] { c.getString(0),
					c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5) } : null;
		} finally {
			// Closed in finally so that a failing read still releases the cursor.
			c.close();
		}
	}
}
