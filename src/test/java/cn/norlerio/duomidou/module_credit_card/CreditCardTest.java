/*
 * Walks one credit card through the list screen and its add, detail and edit screens, checking
 * after each save the alarms that Pick.alarms reports. reminder asserts there is exactly one
 * alarm, repeating daily and aimed at CreditCardReceiver, and returns its title, which carries the
 * bank name. Switching the reminder off or deleting the card must leave no alarm. The sleeps keep
 * consecutive saves in different seconds.
 */
package cn.norlerio.duomidou.module_credit_card;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_credit_card.activity.CreditCardListActivity;
import cn.norlerio.duomidou.module_credit_card.receiver.CreditCardReceiver;
import cn.norlerio.duomidou.module_schedule.Pick;

/**
 * A credit card: added with a daily reminder to CreditCardReceiver, shown, edited (the old alarm is replaced,
 * switched off it is cancelled), deleted (its alarm too); the receiver reminds with the bank's name.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardTest {
	@Test
	public void cardIsAddedEditedAndDeletedWithItsDailyReminder() throws Exception {
		Host.startServer();
		LoggedIn.as("1401", "赵六", "13800001401");
		CreditCardListActivity list = Host.launch(CreditCardListActivity.class);
		Pick.click(list, "新增");
		Activity add = Host.next(list);
		((EditText) add.findViewById(R.id.et_credit_bank)).setText("工商银行");
		((EditText) add.findViewById(R.id.et_card_number)).setText("6222000011112222");
		// Sets the reminder time one day ahead.
		Pick.time(add.findViewById(R.id.tv_time), Pick.daysAhead(1));
		Pick.click(add, "完成");
		// The first save leaves exactly one daily alarm, titled with the bank.
		assertEquals("工商银行", reminder());

		// Edited a second later (another request code): the old alarm gives way to the new one.
		Thread.sleep(1100);
		list = Host.launch(CreditCardListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_credit_list);
		rows.performItemClick(null, 0, 0);
		Activity detail = Host.next(list);
		assertEquals("6222000011112222", ((TextView) detail.findViewById(R.id.et_card_number)).getText().toString());
		Pick.click(detail, "编辑");
		Activity edit = Host.next(detail);
		((EditText) edit.findViewById(R.id.et_credit_bank)).setText("招商银行");
		Pick.click(edit, "完成");
		// Still one alarm after the edit, now with the new bank, so the old alarm was cancelled
		// rather than kept.
		assertEquals("招商银行", reminder());

		// The receiver is called directly with the alarm's own intent; the toast it shows is a
		// fixed text, not the bank name.
		new CreditCardReceiver().onReceive(Host.app(), Pick.intent(Pick.alarms().get(0)));
		assertEquals("该还款了，不要拖了~~", ShadowToast.getTextOfLatestToast());

		// Waits past the second again before the reminder is switched off.
		Thread.sleep(1100);
		list = Host.launch(CreditCardListActivity.class);
		rows = (ListView) list.findViewById(R.id.lv_credit_list);
		// Long-pressing the first row opens a menu, and its entry 1 leads to the edit screen.
		list.onItemLongClick(rows, null, 0, 0);
		Pick.item(1);
		edit = Host.next(list);
		// chose_button switches the reminder off, so saving must cancel the alarm.
		edit.findViewById(R.id.chose_button).performClick();
		Pick.click(edit, "完成");
		assertEquals(0, Pick.alarms().size());

		// Switched on again a second later (another request code), then deleted from the list: its alarm goes with it.
		Thread.sleep(1100);
		list = Host.launch(CreditCardListActivity.class);
		rows = (ListView) list.findViewById(R.id.lv_credit_list);
		list.onItemLongClick(rows, null, 0, 0);
		Pick.item(1);
		edit = Host.next(list);
		// The same button switches the reminder back on.
		edit.findViewById(R.id.chose_button).performClick();
		Pick.click(edit, "完成");
		assertEquals("招商银行", reminder());

		list = Host.launch(CreditCardListActivity.class);
		rows = (ListView) list.findViewById(R.id.lv_credit_list);
		list.onItemLongClick(rows, null, 0, 0);
		// Entry 0 of the same menu deletes the card, which empties the list and cancels its alarm.
		Pick.item(0);
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals(0, Pick.alarms().size());
	}

	/** The title of the only alarm, after checking it repeats daily and goes to CreditCardReceiver. */
	private static String reminder() {
		List<ShadowAlarmManager.ScheduledAlarm> alarms = Pick.alarms();
		assertEquals(1, alarms.size());
		// interval is the repeat period the alarm was set with, so a one-off alarm fails here.
		assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).interval);
		Intent intent = Pick.intent(alarms.get(0));
		assertEquals(CreditCardReceiver.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("title");
	}
}
