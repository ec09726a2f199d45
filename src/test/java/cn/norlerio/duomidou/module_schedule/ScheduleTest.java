/*
 * Drives the schedule screens through Robolectric and checks four things: the custom1008 schedule
 * row, the custom1009 partner row, the server copy and the alarms the alarm manager holds. A
 * friend's schedule goes through ScheduleActivity, AddScheduleActivity and ScheduleDetailActivity,
 * and the user's own through their User counterparts. Saving sets one alarm aimed at
 * ScheduleReceiver. A changed time or title replaces that alarm, and switching off or deleting
 * removes it. The row, partnerRow and schedule helpers read the first matching row straight from
 * the database, while group and title drive the pickers the forms open.
 */
package cn.norlerio.duomidou.module_schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;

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
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.Cards;
import cn.norlerio.duomidou.module_schedule.activity.AddScheduleActivity;
import cn.norlerio.duomidou.module_schedule.activity.PartnerActivity;
import cn.norlerio.duomidou.module_schedule.activity.PartnerDetailActivity;
import cn.norlerio.duomidou.module_schedule.activity.ScheduleActivity;
import cn.norlerio.duomidou.module_schedule.activity.ScheduleDetailActivity;
import cn.norlerio.duomidou.module_schedule.activity.ScheduleForMyActivity;
import cn.norlerio.duomidou.module_schedule.activity.UserAddScheduleActivity;
import cn.norlerio.duomidou.module_schedule.activity.UserScheduleDetailActivity;
import cn.norlerio.duomidou.module_schedule.receiver.ScheduleReceiver;

/** Schedules, a friend's and the user's own, with their repeating alarms, partner picking and the reminder the alarm shows. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
	@Test
	public void friendsScheduleSetsReplacesAndCancelsItsAlarm() throws Exception {
		Host.startServer();
		LoggedIn.as("701", "赵六", "13800000701");
		ScheduleActivity list = Host.launch(new Intent(Host.app(), ScheduleActivity.class).putExtra("name", "李四")
				.putExtra("customId", "f701"), ScheduleActivity.class);
		list.findViewById(R.id.btn_addschedule).performClick();
		AddScheduleActivity add = (AddScheduleActivity) Host.next(list);
		((EditText) add.findViewById(R.id.titleEt)).setText("周会");
		((EditText) add.findViewById(R.id.content)).setText("进度");
		// start is kept to compare with the alarm's trigger time.
		Calendar start = Pick.daysAhead(1);
		Pick.time(add.findViewById(R.id.starttime), start);
		Pick.time(add.findViewById(R.id.endtime), Pick.daysAhead(2));
		((EditText) add.findViewById(R.id.notice_count)).setText("3");
		((EditText) add.findViewById(R.id.total_count)).setText("5");
		// Item 1 of the rate list is 每天提醒. row() reads it back, and it gives the alarm a one-day
		// interval.
		add.findViewById(R.id.notice_rate_layout).performClick();
		Pick.item(1);
		add.findViewById(R.id.btn_ensure).performClick();
		Host.idle();

		// Fields are title, rate, state, friend name and seller. The friend's schedule carries
		// 609, and the user's own schedule carries 608.
		assertEquals("周会|每天提醒|正常|李四|609", row());
		ShadowAlarmManager.ScheduledAlarm alarm = Pick.alarms().get(0);
		assertEquals(ScheduleReceiver.class.getName(), Pick.intent(alarm).getComponent().getClassName());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// The trigger is in elapsed-realtime time, so trigger minus elapsed now must equal start
		// minus wall-clock now. Two minutes of slack absorbs the time between picking and saving.
		assertTrue(Math.abs(alarm.triggerAtTime - SystemClock.elapsedRealtime() - (start.getTimeInMillis() - System.currentTimeMillis())) < 120000);
		assertTrue(Host.awaitUntil(10000, () -> Pick.server("custom1008", "reserve1", "周会") == 1));

		// Back on the friend's list: the detail moves the start a day on and renames it, which replaces the alarm.
		ScheduleActivity back = (ScheduleActivity) Host.next(add);
		ListView rows = ((PullToRefreshListView) back.findViewById(R.id.schedule_listview)).getRefreshableView();
		// A count of 3 is the one schedule between the pull-to-refresh header and footer rows, so
		// position 1 is that schedule.
		assertTrue(Host.awaitUntil(3000, () -> rows.getAdapter().getCount() == 3));
		rows.performItemClick(null, 1, 0);
		ScheduleDetailActivity detail = (ScheduleDetailActivity) Host.next(back);
		assertTrue(Host.awaitUntil(3000, () -> "周会".equals(((EditText) detail.findViewById(R.id.titleEt)).getText().toString())));
		// Moves the start from one day ahead to two.
		Pick.time(detail.findViewById(R.id.starttime), Pick.daysAhead(2));
		((EditText) detail.findViewById(R.id.titleEt)).setText("周例会");
		detail.findViewById(R.id.btn_ensure).performClick();
		Host.idle();
		// Still one alarm: the old one was replaced, not joined by a second.
		assertEquals(1, Pick.alarms().size());
		// The start moved by a day, so the trigger must move by more than 23 h.
		assertTrue(Pick.alarms().get(0).triggerAtTime - alarm.triggerAtTime > 23 * 3600 * 1000L);
		assertEquals("周例会", Pick.intent(Pick.alarms().get(0)).getStringExtra("title"));

		// Deleted from the friend's list (long press): row, alarm and server row go.
		ScheduleActivity last = (ScheduleActivity) Host.next(detail);
		ListView lastRows = ((PullToRefreshListView) last.findViewById(R.id.schedule_listview)).getRefreshableView();
		assertTrue(Host.awaitUntil(3000, () -> lastRows.getAdapter().getCount() == 3));
		lastRows.getOnItemLongClickListener().onItemLongClick(lastRows, null, 1, 0);
		// Accepts the delete dialog; row() then finds no row and the alarm is gone.
		Pick.confirm();
		assertEquals(null, row());
		assertEquals(0, Pick.alarms().size());
	}

	@Test
	public void ownScheduleIsAddedSwitchedOffAndLeftForTheMainScreen() throws Exception {
		Host.startServer();
		LoggedIn.as("702", "赵六", "13800000702");
		Intent open = new Intent(Host.app(), ScheduleForMyActivity.class).putExtra("name", "赵六").putExtra("id", "702");
		ScheduleForMyActivity list = Host.launch(open, ScheduleForMyActivity.class);
		list.findViewById(R.id.btn_addschedule).performClick();
		UserAddScheduleActivity add = (UserAddScheduleActivity) Host.next(list);
		((EditText) add.findViewById(R.id.titleEt)).setText("例会");
		((EditText) add.findViewById(R.id.content)).setText("汇报");
		((EditText) add.findViewById(R.id.notice_count)).setText("1");
		((EditText) add.findViewById(R.id.total_count)).setText("1");
		Pick.time(add.findViewById(R.id.starttime), Pick.daysAhead(1));
		Pick.time(add.findViewById(R.id.endtime), Pick.daysAhead(1));
		add.findViewById(R.id.btn_ensure).performClick();
		Host.idle();
		// Counts of 1 and 1 with no rate picked give 仅提醒一次. The friend field is an empty string
		// because no friend was picked.
		assertEquals("例会|仅提醒一次|正常||608", row());
		assertEquals(1, Pick.alarms().size());
		assertTrue(Host.awaitUntil(10000, () -> Pick.server("custom1008", "reserve1", "例会") == 1));

		list = Host.launch(open, ScheduleForMyActivity.class);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.schedule_listview)).getRefreshableView();
		assertTrue(Host.awaitUntil(3000, () -> rows.getAdapter().getCount() == 3));
		rows.performItemClick(null, 1, 0);
		UserScheduleDetailActivity detail = (UserScheduleDetailActivity) Host.next(list);
		assertTrue(Host.awaitUntil(3000, () -> "例会".equals(((EditText) detail.findViewById(R.id.titleEt)).getText().toString())));
		// Renamed, its alarm is set again with the new title; then switched off.
		((EditText) detail.findViewById(R.id.titleEt)).setText("周例会");
		detail.findViewById(R.id.btn_ensure).performClick();
		Host.idle();
		assertEquals("周例会", Pick.intent(Pick.alarms().get(0)).getStringExtra("title"));
		assertTrue(Host.awaitUntil(10000, () -> Pick.server("custom1008", "reserve1", "周例会") == 1));
		// chose_button switches the schedule off, and btn_ensure saves that.
		detail.findViewById(R.id.chose_button).performClick();
		detail.findViewById(R.id.btn_ensure).performClick();
		Host.idle();
		// The server's answer comes back to this detail screen before the test ends.
		assertTrue(Host.awaitUntil(10000, () -> cn.norlerio.stubserver.StubServer.rows("custom1008").stream()
				.anyMatch(r -> "周例会".equals(r.get("reserve1")) && "停用".equals(r.get("reserve8")))));
		// A short extra wait after the server row changes lets the reply reach the detail screen
		// before the alarm count is read.
		Host.await(300);
		assertEquals(0, Pick.alarms().size());
		assertEquals("周例会|仅提醒一次|停用||608", row());
		// The back button on the user's own list starts MainActivity.
		list.findViewById(R.id.img_contacts_back).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void partnerAndGroupArePickedForANewSchedule() throws Exception {
		Host.startServer();
		LoggedIn.as("703", "赵六", "13800000703");
		// The friend goes into custom001, and its phone goes into custom1002 linked by custom_id
		// f703, so the contacts picker lists the friend with a number.
		CustomEntity friend = new CustomEntity();
		friend.setId("f703");
		friend.setSeller_id(609);
		friend.setReserve2("李四");
		CustomDao.getInstance(Host.app()).addCustomModelWithoutCustomId("custom001", friend);
		CustomEntity phone = new CustomEntity();
		phone.setCustom_id("f703");
		phone.setReserve2("13900000703");
		CustomDao.getInstance(Host.app()).addCustomModel("custom1002", phone);
		AddScheduleActivity add = Host.launch(new Intent(Host.app(), AddScheduleActivity.class).putExtra("name", "李四")
				.putExtra("id", "f703"), AddScheduleActivity.class);
		add.findViewById(R.id.schedule_partner).performClick();
		PartnerActivity partner = (PartnerActivity) Host.next(add);
		partner.findViewById(R.id.partner).performClick();
		Activity contacts = Host.next(partner);
		((ListView) contacts.findViewById(R.id.lv_contact)).performItemClick(null, 0, 0);
		Pick.result(contacts, partner);
		partner.findViewById(R.id.chose_group).performClick();
		group(partner, "李四");
		// The group text puts a space after each name.
		assertEquals("李四 ", ((TextView) partner.findViewById(R.id.groupTv)).getText().toString());
		((EditText) partner.findViewById(R.id.notice_count)).setText("1");
		((EditText) partner.findViewById(R.id.total_count)).setText("2");
		partner.findViewById(R.id.btn_ensure).performClick();
		Pick.result(partner, add);

		((EditText) add.findViewById(R.id.titleEt)).setText("签约");
		((EditText) add.findViewById(R.id.content)).setText("带合同");
		Pick.time(add.findViewById(R.id.starttime), Pick.daysAhead(1));
		Pick.time(add.findViewById(R.id.endtime), Pick.daysAhead(1));
		add.findViewById(R.id.btn_ensure).performClick();
		// Contact f703, then three fields the test never set, then group, count 1 and total 2 as
		// typed on the partner screen.
		assertEquals("f703|提醒|通知|是|李四 |1|2", partnerRow());

		// On the detail, the partner screen shows the stored settings; the changed count and group are saved, the contact kept.
		Cards.friend("f704", "王五", "13900000704");
		ScheduleDetailActivity detail = Host.launch(new Intent(Host.app(), ScheduleDetailActivity.class).putExtra("name", "李四")
				.putExtra("id", "f703").putExtra("position", schedule()), ScheduleDetailActivity.class);
		assertTrue(Host.awaitUntil(3000, () -> "签约".equals(((TextView) detail.findViewById(R.id.titleEt)).getText().toString())));
		detail.findViewById(R.id.schedule_partner).performClick();
		PartnerDetailActivity partnerDetail = (PartnerDetailActivity) Host.next(detail);
		assertEquals("1", ((TextView) partnerDetail.findViewById(R.id.notice_count)).getText().toString());
		assertEquals("李四 ", ((TextView) partnerDetail.findViewById(R.id.groupTv)).getText().toString());
		((TextView) partnerDetail.findViewById(R.id.notice_count)).setText("4");
		group(partnerDetail, "王五");
		partnerDetail.findViewById(R.id.btn_ensure).performClick();
		Pick.result(partnerDetail, detail);
		((TextView) detail.findViewById(R.id.notice_count)).setText("1");
		((TextView) detail.findViewById(R.id.total_count)).setText("1");
		detail.findViewById(R.id.btn_ensure).performClick();
		// Count 4 and group 王五 come from the partner detail. Total 2 and contact f703 are kept,
		// and the 1s typed on the detail do not reach the partner row.
		assertEquals("f703|提醒|通知|是|王五 |4|2", partnerRow());
	}

	/** Opens the group picker from a partner screen, checks only {@code member} and confirms. */
	private static void group(Activity partner, String member) {
		partner.findViewById(R.id.group).performClick();
		Activity group = Host.next(partner);
		ListView members = (ListView) group.findViewById(R.id.list);
		for (int i = 0; i < members.getCount(); i++) {
			// Every row is set, true only for member, so names checked before are unchecked.
			members.setItemChecked(i, member.equals(members.getAdapter().getItem(i)));
		}
		group.findViewById(R.id.btn_ensure).performClick();
		Pick.result(group, partner);
	}

	@Test
	public void partnerPickedForAnOwnScheduleIsLinkedToIt() throws Exception {
		Host.startServer();
		LoggedIn.as("705", "赵六", "13800000705");
		Cards.friend("f705", "李四", "13900000705");
		UserAddScheduleActivity add = Host.launch(new Intent(Host.app(), UserAddScheduleActivity.class).putExtra("id", "705"), UserAddScheduleActivity.class);
		add.findViewById(R.id.add).performClick();
		Activity contacts = Host.next(add);
		((ListView) contacts.findViewById(R.id.lv_contact)).performItemClick(null, 0, 0);
		Pick.result(contacts, add);
		assertEquals("李四", ((EditText) add.findViewById(R.id.partner_name)).getText().toString());
		((EditText) add.findViewById(R.id.titleEt)).setText("拜访");
		((EditText) add.findViewById(R.id.content)).setText("送样品");
		Pick.time(add.findViewById(R.id.starttime), Pick.daysAhead(1));
		Pick.time(add.findViewById(R.id.endtime), Pick.daysAhead(1));
		add.findViewById(R.id.btn_ensure).performClick();
		// The picked contact's id f705 begins the partner row.
		assertTrue(partnerRow().startsWith("f705|"));
	}

	@Test
	public void titleAndTimesArePickedForANewScheduleAndOnItsDetail() throws Exception {
		Host.startServer();
		LoggedIn.as("704", "赵六", "13800000704");
		Intent open = new Intent(Host.app(), AddScheduleActivity.class).putExtra("name", "李四").putExtra("id", "f704");
		AddScheduleActivity add = Host.launch(open, AddScheduleActivity.class);
		String start = title(add, "面谈", 1);
		// The start shown on the title screen is copied to the form's starttime.
		assertEquals(start, ((TextView) add.findViewById(R.id.starttime)).getText().toString());
		((EditText) add.findViewById(R.id.content)).setText("报价");
		((EditText) add.findViewById(R.id.notice_count)).setText("1");
		((EditText) add.findViewById(R.id.total_count)).setText("1");
		add.findViewById(R.id.btn_ensure).performClick();
		assertEquals("面谈|仅提醒一次|正常|李四|609", row());
		long first = Pick.alarms().get(0).triggerAtTime;

		// Copying open keeps the name and id extras; position adds the schedule id.
		ScheduleDetailActivity detail = Host.launch(new Intent(open).setClass(Host.app(), ScheduleDetailActivity.class)
				.putExtra("position", schedule()), ScheduleDetailActivity.class);
		assertTrue(Host.awaitUntil(3000, () -> "面谈".equals(((TextView) detail.findViewById(R.id.titleEt)).getText().toString())));
		title(detail, "复谈", 3);
		detail.findViewById(R.id.btn_ensure).performClick();
		assertEquals("复谈|仅提醒一次|正常|李四|609", row());
		// The start moved from one day ahead to three, so the trigger must move by more than 47 h.
		assertTrue(Pick.alarms().get(0).triggerAtTime - first > 47 * 3600 * 1000L);

		// Deleted from the detail screen: the alarm goes with the row.
		ScheduleDetailActivity again = Host.launch(detail.getIntent(), ScheduleDetailActivity.class);
		again.findViewById(R.id.delete).performClick();
		Pick.confirm();
		assertEquals(0, Pick.alarms().size());
	}

	/** Sets a title and times (days ahead) on the title screen {@code form} opens; returns the start as shown. */
	private static String title(Activity form, String title, int days) {
		form.findViewById(R.id.title_row).performClick();
		Activity screen = Host.next(form);
		((TextView) screen.findViewById(R.id.titleEt)).setText(title);
		Pick.time(screen.findViewById(R.id.starttime), Pick.daysAhead(days));
		Pick.time(screen.findViewById(R.id.endtime), Pick.daysAhead(days + 1));
		screen.findViewById(R.id.btn_ensure).performClick();
		Pick.result(screen, form);
		assertEquals(title, ((TextView) form.findViewById(R.id.titleEt)).getText().toString());
		// The start is read from the title screen after it finished; its view still holds the
		// text.
		return ((TextView) screen.findViewById(R.id.starttime)).getText().toString();
	}

	private static String schedule() {
		Cursor c = App.customDao.getDB().rawQuery("select id from custom1008", null);
		try {
			// Only the first schedule id is returned, or null when custom1008 is empty.
			return c.moveToNext() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** contact|notice|notification|group state|group|count|total of the partner row of the schedule. */
	private static String partnerRow() {
		// Picks custom1009 rows whose reserve1 is a schedule id. Only the first is read, and
		// assertTrue fails the test when there is none.
		Cursor c = App.customDao.getDB().rawQuery("select reserve2, reserve3, reserve4, reserve5, reserve6, reserve8, reserve9 from custom1009 where reserve1 in (select id from custom1008)", null);
		try {
			assertTrue(c.moveToNext());
			return c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5) + "|" + c.getString(6);
		} finally {
			c.close();
		}
	}

	@Test
	public void deliveredAlarmShowsTheReminder() {
		// onReceive is called directly with the title extra an alarm intent carries.
		new ScheduleReceiver().onReceive(Host.app(), new Intent(Host.app(), ScheduleReceiver.class).putExtra("title", "周会"));
		Host.idle();
		assertTrue(ShadowToast.showedToast("闹铃响了, 可以做点事情了~~"));
		// The alert dialog shows the title passed in.
		assertEquals("周会", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** title|rate|state|friend|seller of the only custom1008 row; null when none. */
	private static String row() {
		// Only the first row is read, so this fits tests that store at most one schedule.
		Cursor c = App.customDao.getDB().rawQuery("select reserve1, reserve5, reserve8, reserve9, seller_id from custom1008", null);
		try {
			return c.moveToNext() ? c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) : null;
		} finally {
			c.close();
		}
	}
}
