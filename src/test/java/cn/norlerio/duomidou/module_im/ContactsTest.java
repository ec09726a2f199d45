/*
 * Drives the contacts screens of a logged-in user through Robolectric and checks their effect on
 * the local tables and on the intents they start. Each test seeds rows with the Cards helpers or
 * the stub server, launches a screen with Host, and acts on its views, dialogs or menus. It then
 * reads the tables back with Cards.rows or inspects the next started activity. Screens that load
 * in the background are polled with Host.awaitUntil rather than read once. The @Before login as
 * user 911 must run first: the seeded rows carry 911 and the group lookup filters on
 * custom_id='911'.
 */
package cn.norlerio.duomidou.module_im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_business_card.Cards;
import cn.norlerio.duomidou.module_business_card.activity.FriendCardDetailActivity;
import cn.norlerio.duomidou.module_communication.activity.DbSmsListActivity;
import cn.norlerio.duomidou.module_im.activity.BlackListActivity;
import cn.norlerio.duomidou.module_im.activity.CallCodeActivity;
import cn.norlerio.duomidou.module_im.activity.ContactMoreActivity;
import cn.norlerio.duomidou.module_im.activity.EveryGroupActivity;
import cn.norlerio.duomidou.module_im.activity.GroupActivity;
import cn.norlerio.duomidou.module_im.activity.GroupManagerActivity;
import cn.norlerio.duomidou.module_im.activity.PositionRecordActivity;
import cn.norlerio.duomidou.module_im.activity.SearchActivity;
import cn.norlerio.duomidou.module_im.activity.SmsActivity;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.duomidou.module_reminder.activity.SituationActivity;
import cn.norlerio.duomidou.module_schedule.Pick;
import cn.norlerio.stubserver.StubServer;

/** Groups with member counts, the blacklist, call records (all / missed), SMS, position records, recent contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	@Before
	public void loggedIn() throws Exception {
		// Every test runs as the same user, and the id 911 reappears in the seeded rows and in the
		// group query below.
		LoggedIn.as("911", "张三", "13800000911");
	}

	@Test
	public void groupIsAddedCountsItsMembersAndIsRenamedAndDeleted() throws Exception {
		Cards.friend("m1", "李四", "13900000051");
		Cards.friend("m2", "王五", "13900000052");
		GroupManagerActivity groups = Host.launch(GroupManagerActivity.class);
		groups.findViewById(R.id.tv_group_manager_insert).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_group_name)).setText("客户");
		dialog.findViewById(R.id.btn_edit_confirm).performClick();
		Host.idle();
		// The new group's id is read back by its name, so an empty result means the dialog saved
		// nothing. The id is reused below to check member links, the rename and the count column.
		String group = Cards.rows("id", "custom1013", "reserve1='客户' and seller_id=608 and custom_id='911'");
		assertTrue(group.length() > 0);
		// Members are attached through the DAO, not the UI, so only the relaunch below makes the
		// screen show them.
		ContactsDao.getInstance(Host.app()).upDateGroup("客户", "m1");
		ContactsDao.getInstance(Host.app()).upDateGroup("客户", "m2");

		groups = Host.launch(GroupManagerActivity.class);
		// A row shows the group name, then the member count in parentheses on the next line, so
		// two assigned cards give 客户\n(2).
		assertTrue(Host.texts(groups).contains("客户\n(2)"));
		ListView list = (ListView) groups.findViewById(R.id.lv_gruop_manager);
		// The only group is the first row, so position 0 opens its member list.
		list.performItemClick(list.getChildAt(0), 0, 0);
		EveryGroupActivity members = (EveryGroupActivity) Host.next(groups);
		ListView people = (ListView) members.findViewById(R.id.list_group_member);
		assertEquals(2, people.getAdapter().getCount());
		// Removed from the group (long-press menu): the card stays, the group counts one.
		people.getOnItemLongClickListener().onItemLongClick(people, null, 0, 0);
		// Item 4 of the long-press menu takes the member out of the group, as the assertions after
		// confirming show.
		Pick.item(4);
		Pick.confirm();
		assertEquals(1, people.getAdapter().getCount());
		// Both friend cards are still in custom001 and only 王五 keeps the group id in reserve38, so
		// the member removed at position 0 was 李四.
		assertEquals("李四|;王五|" + group, Cards.rows("reserve2,reserve38", "custom001", "seller_id=609"));
		// The group row's reserve2 holds its member count, now down from 2 to 1.
		assertEquals("1", Cards.rows("reserve2", "custom1013", "id=?", group));
		// The card view's 提醒 button opens the member's reminders.
		members.findViewById(R.id.tb_tab_change).performClick();
		// The row view is built straight from the adapter, so the click doesn't depend on the list
		// having laid out children. The only member left at position 0 is 王五.
		people.getAdapter().getView(0, null, people).findViewById(R.id.iv_reminder).performClick();
		Intent reminders = shadowOf(members).getNextStartedActivity();
		assertEquals("王五|m2", reminders.getStringExtra("name") + "|" + reminders.getStringExtra("customId"));
		// Relaunched so the group counts are read from the table again.
		groups = Host.launch(GroupManagerActivity.class);
		assertTrue(Host.texts(groups).contains("客户\n(1)"));

		// The swipe menu renames (编辑) and deletes (删除) the group.
		ViewGroup menu = (ViewGroup) ((ViewGroup) ((ListView) groups.findViewById(R.id.lv_gruop_manager)).getChildAt(0)).getChildAt(1);
		menu.getChildAt(0).performClick();
		Host.idle();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_group_name)).setText("重要客户");
		dialog.findViewById(R.id.btn_edit_confirm).performClick();
		Host.idle();
		assertEquals("重要客户", Cards.rows("reserve1", "custom1013", "id=?", group));
		menu = (ViewGroup) ((ViewGroup) ((ListView) groups.findViewById(R.id.lv_gruop_manager)).getChildAt(0)).getChildAt(1);
		menu.getChildAt(1).performClick();
		Pick.confirm();
		// The where clause "1" matches every row, so an empty result means the group table holds
		// no rows at all.
		assertEquals("", Cards.rows("id", "custom1013", "1"));
	}

	@Test
	public void blacklistOpensTheCardAndRemovesARow() throws Exception {
		Cards.friend("b1", "李四", "13900000061");
		// One blacklist row whose last column points at card b1, the id the row click is expected
		// to pass on.
		Cards.row("custom1042", "bl1", "911", 608, "李四", null, null, "b1");
		BlackListActivity black = Host.launch(BlackListActivity.class);
		ListView list = (ListView) black.findViewById(R.id.contact_list);
		assertEquals(1, list.getAdapter().getCount());
		// No view is passed with the click, so the screen must act on the position alone.
		list.performItemClick(null, 0, 0);
		Intent card = shadowOf(black).getNextStartedActivity();
		assertEquals(FriendCardDetailActivity.class.getName() + "|b1", card.getComponent().getClassName() + "|" + card.getStringExtra("id"));
		// A long press followed by confirming must remove the entry from both the adapter and
		// custom1042.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		Pick.confirm();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("", Cards.rows("id", "custom1042", "1"));
	}

	@Test
	public void callRecordsShowAllOrMissedCallsOfAFriend() throws Exception {
		Cards.friend("c1", "李四", "13900000071");
		// Two call records belong to friend c1 and one to c2. The friend view should therefore
		// list two and the unfiltered view three.
		Cards.row("custom1014", "k1", "911", 608, "c1", null, "1", "13900000071", null, "2026-01-02 10:00:00");
		Cards.row("custom1014", "k2", "911", 608, "c1", null, "3", "13900000071", null, "2026-01-03 10:00:00");
		Cards.row("custom1014", "k3", "911", 608, "c2", null, "2", "13900000072", null, "2026-01-04 10:00:00");
		// The id extra limits the records to friend c1.
		CallCodeActivity calls = Host.launch(new Intent(Host.app(), CallCodeActivity.class).putExtra("id", "c1"), CallCodeActivity.class);
		// Records load in the background. count returns -1 until the list and its adapter exist,
		// so the poll keeps waiting instead of failing.
		assertTrue(Host.awaitUntil(3000, () -> count(calls) == 2));
		assertTrue(Host.texts(calls).contains("李四"));
		// rb_card_group switches to missed calls, which leaves one of c1's two records.
		calls.findViewById(R.id.rb_card_group).performClick();
		assertTrue(Host.awaitUntil(3000, () -> count(calls) == 1));
		ListView missed = (ListView) calls.findViewById(R.id.lv_call_code);
		// The SMS icon of that row must open the system composer addressed to c1's number.
		missed.getChildAt(0).findViewById(R.id.iv_sms).performClick();
		assertEquals("smsto:13900000071", shadowOf(calls).getNextStartedActivity().getData().toString());

		// The user's own card opens it without a friend: every record.
		CallCodeActivity all = Host.launch(CallCodeActivity.class);
		assertTrue(Host.awaitUntil(3000, () -> count(all) == 3));
	}

	@Test
	public void smsConversationsListAndMessagesOpenThePreviewAndTheComposer() throws Exception {
		Cards.friend("s1", "李四", "13900000081");
		// One received message from friend s1 gives the conversation list a row headed by the
		// friend's name.
		Cards.row("custom1015", "x1", "911", 608, "s1", null, "接收", "明天见");
		DbSmsListActivity conversations = Host.launch(DbSmsListActivity.class);
		assertTrue(Host.texts(conversations).contains("李四\n"));
		((ListView) conversations.findViewById(R.id.sms_list)).performItemClick(null, 0, 0);
		SmsActivity sms = (SmsActivity) Host.next(conversations);
		assertTrue(Host.texts(sms).contains("李四的短信记录\n"));
		assertTrue(Host.texts(sms).contains("明天见"));
		// Tapping the title opens a further screen with the same heading.
		sms.findViewById(R.id.tv_title).performClick();
		assertTrue(Host.texts(Host.next(sms)).contains("李四的短信记录\n"));
		((EditText) sms.findViewById(R.id.msg_body)).setText("好的");
		sms.findViewById(R.id.send_msg).performClick();
		// Sending goes through a chooser, and option 0 leads to the system composer with the typed
		// text as sms_body.
		Cards.choose(0);
		Intent composer = shadowOf(sms).getNextStartedActivity();
		assertEquals("smsto:13900000081|好的", composer.getData() + "|" + composer.getStringExtra("sms_body"));
	}

	@Test
	public void positionRecordsComeFromTheServerAndOneIsDeleted() throws Exception {
		Host.startServer();
		// These rows exist only on the stub server, so the screen has to fetch them. Both belong
		// to user 911.
		Cards.serverRow("911", "custom1023", "id", "q1", "seller_id", "608", "custom_id", "911", "reserve3", "北京");
		Cards.serverRow("911", "custom1023", "id", "q2", "seller_id", "608", "custom_id", "911", "reserve3", "上海");
		PositionRecordActivity records = Host.launch(PositionRecordActivity.class);
		ListView list = (ListView) records.findViewById(R.id.list);
		assertTrue(Host.awaitUntil(5000, () -> list.getAdapter().getCount() == 2));
		// Long-presses the second record, and menu item 0 deletes it on the server. The check
		// below shows the deleted one was q2.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		Pick.item(0);
		// Server rows are filtered on custom_id so that rows of other users can't change the
		// count.
		assertTrue(Host.awaitUntil(5000, () -> StubServer.rows("custom1023").stream().filter(r -> "911".equals(r.get("custom_id"))).count() == 1));
		assertEquals("q1", StubServer.rows("custom1023").stream().filter(r -> "911".equals(r.get("custom_id"))).findFirst().get().get("id"));
	}

	@Test
	public void recentContactsSwipeMenuAndGroupSearchOpen() throws Exception {
		ContactMoreActivity recent = Host.launch(ContactMoreActivity.class);
		ListView list = (ListView) recent.findViewById(R.id.lv_recent_contact);
		((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(1).performClick();
		assertEquals("smsto:123456789", shadowOf(recent).getNextStartedActivity().getData().toString());
		GroupActivity groups = Host.launch(GroupActivity.class);
		// Five groups are expected even though this test seeds none.
		assertEquals(5, ((ListView) groups.findViewById(R.id.lv_my_create_group)).getAdapter().getCount());
		groups.findViewById(R.id.title_search).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(groups).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void groupNameScreenReturnsTheNameTyped() {
		SituationActivity situations = Host.launch(SituationActivity.class);
		situations.findViewById(R.id.add_situation).performClick();
		// add_situation opens a screen for typing a name.
		Activity name = Host.next(situations);
		((EditText) name.findViewById(R.id.group_name_edit)).setText("茶馆");
		name.findViewById(R.id.btn_contacts_menu).performClick();
		// Hands the name screen's result back to the situations screen, whose list must then start
		// with the typed name.
		Pick.result(name, situations);
		assertEquals("茶馆", ((ListView) situations.findViewById(R.id.listview_choose)).getAdapter().getItem(0));
	}

	/**
	 * Gives the adapter count of the call list, or -1 while the list or its adapter doesn't exist
	 * yet. Pollers can therefore call it before the screen has loaded.
	 */
	private static int count(CallCodeActivity calls) {
		ListView list = (ListView) calls.findViewById(R.id.lv_call_code);
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}
}
