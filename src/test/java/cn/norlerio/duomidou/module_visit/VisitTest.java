/*
 * Covers visit records for a friend and for the logged-in user through their add, list, detail,
 * edit and delete screens. The stored result is checked directly in the local custom1016 table
 * through row and raw queries. Uploads are checked with Pick.server, polling the stub server.
 * Friend lists are opened with a name extra and the key "CUSTOM_ID " with a trailing space. Own
 * lists use "name" and "id ". Each test starts the server and logs in as a user of its own, so the
 * table holds only that test's rows.
 */
package cn.norlerio.duomidou.module_visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_schedule.Pick;
import cn.norlerio.duomidou.module_im.activity.MainActivity;
import cn.norlerio.duomidou.module_visit.activity.UserVisitAddActivity;
import cn.norlerio.duomidou.module_visit.activity.UserVisitEditActivity;
import cn.norlerio.duomidou.module_visit.activity.UserVisitListActivity;
import cn.norlerio.duomidou.module_visit.activity.VisitAddActivity;
import cn.norlerio.duomidou.module_visit.activity.VisitDetailActivity;
import cn.norlerio.duomidou.module_visit.activity.VisitEditActivity;
import cn.norlerio.duomidou.module_visit.activity.VisitListActivity;

/** A friend's visits: added, edited (remind type and count kept), deleted; an empty time is refused. */
@RunWith(RobolectricTestRunner.class)
public class VisitTest {
	@Test
	public void friendsVisitIsAddedEditedAndDeleted() throws Exception {
		Host.startServer();
		LoggedIn.as("801", "孙七", "13800000801");
		// The extra key is used exactly as written, trailing space included.
		Intent open = new Intent(Host.app(), VisitListActivity.class).putExtra("name", "李四").putExtra("CUSTOM_ID ", "f801");
		VisitListActivity list = Host.launch(open, VisitListActivity.class);
		Pick.click(list, "添加");
		VisitAddActivity add = (VisitAddActivity) Host.next(list);
		((EditText) add.findViewById(R.id.title)).setText("回访");
		Pick.time(add.findViewById(R.id.visit_time), Pick.daysAhead(1));
		add.findViewById(R.id.visit_remind_type_rl).performClick();
		// Item 1 of the remind-type menu is stored as SameDay and shown as 当天 on the edit screen.
		Pick.item(1);
		((EditText) add.findViewById(R.id.visit_is_remind_rate)).setText("2");
		Pick.click(add, "添加");
		// Fields in order: the person from the name extra, the title, the remind switch (Off), the
		// remind type, and the typed count.
		assertEquals("李四|回访|Off|SameDay|2", row());
		// The upload runs in the background, so poll up to ten seconds until the server holds
		// exactly one custom1016 row with this title.
		assertTrue(Host.awaitUntil(10000, () -> Pick.server("custom1016", "reserve9", "回访") == 1));

		// Edit from the list's long-press menu: saved unchanged, the remind type and count stay.
		list = Host.launch(open, VisitListActivity.class);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.visit_pull_refresh_list)).getRefreshableView();
		// One visit gives three adapter rows, the same two extra rows as in the paging test.
		// Position 1 is the visit.
		assertEquals(3, rows.getAdapter().getCount());
		rows.performItemClick(null, 1, 1);
		assertEquals("标题： 回访", ((TextView) Host.next(list).findViewById(R.id.visit_title)).getText().toString());
		// In the long-press menu, item 1 is edit and item 0 is delete.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		Pick.item(1);
		VisitEditActivity edit = (VisitEditActivity) Host.next(list);
		assertEquals("当天", ((TextView) edit.findViewById(R.id.visit_remind_type)).getText().toString());
		// Saving with nothing changed must keep the remind type and count as they were.
		Pick.click(edit, "保存");
		assertEquals("李四|回访|Off|SameDay|2", row());

		// Uses the rows of the list relaunched above. Deleting asks for a confirmation that
		// Pick.confirm accepts.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		Pick.item(0);
		Pick.confirm();
		assertEquals(null, row());
	}

	@Test
	public void friendsVisitsPastTheFirstPageComeWithAPullUp() throws Exception {
		Host.startServer();
		LoggedIn.as("805", "孙七", "13800000805");
		// Twenty-one local visits with the same person and time, titled 回访0 to 回访20.
		for (int i = 0; i < 21; i++) {
			CustomEntity visit = new CustomEntity();
			visit.setId("v805-" + (100 + i));
			visit.setSeller_id(609);
			visit.setReserve1("李四");
			visit.setReserve2("2030-01-01 10:00");
			visit.setReserve3("");
			visit.setReserve5("");
			visit.setReserve9("回访" + i);
			App.customDao.addCustomModel("custom1016", visit);
		}
		Intent open = new Intent(Host.app(), VisitListActivity.class).putExtra("name", "李四").putExtra("CUSTOM_ID ", "f805");
		VisitListActivity list = Host.launch(open, VisitListActivity.class);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.visit_pull_refresh_list)).getRefreshableView();
		// The first page holds 20 visits, plus the two extra rows, giving 22.
		assertEquals(22, rows.getAdapter().getCount());
		// The footer row is the pull-up row: the 21st visit is added below the first 20.
		rows.getAdapter().getView(21, null, rows).performClick();
		Host.idle();
		// The click on the footer loads the 21st visit, so the count becomes 21 + 2 = 23.
		assertEquals(23, rows.getAdapter().getCount());
	}

	@Test
	public void ownVisitIsAddedEditedDeletedAndLeftForTheMainScreen() throws Exception {
		Host.startServer();
		LoggedIn.as("803", "孙七", "13800000803");
		// This list is keyed by "id " with a trailing space, used as it stands.
		Intent open = new Intent(Host.app(), UserVisitListActivity.class).putExtra("name", "孙七").putExtra("id ", "803");
		UserVisitListActivity list = Host.launch(open, UserVisitListActivity.class);
		Pick.click(list, "添加");
		UserVisitAddActivity add = (UserVisitAddActivity) Host.next(list);
		((EditText) add.findViewById(R.id.title)).setText("拜访客户");
		((EditText) add.findViewById(R.id.etParticipant)).setText("李四");
		Pick.time(add.findViewById(R.id.visit_time), Pick.daysAhead(2));
		Pick.click(add, "添加");
		// No remind type was chosen and no count typed, so the stored row holds DayBefore and an
		// empty count.
		assertEquals("李四|拜访客户|Off|DayBefore|", row());
		assertTrue(Host.awaitUntil(10000, () -> Pick.server("custom1016", "reserve9", "拜访客户") == 1));

		list = Host.launch(open, UserVisitListActivity.class);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.visit_pull_refresh_list)).getRefreshableView();
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		Pick.item(1);
		UserVisitEditActivity edit = (UserVisitEditActivity) Host.next(list);
		((EditText) edit.findViewById(R.id.visit_is_remind_rate)).setText("3");
		Pick.click(edit, "保存");
		// Only the count changed, and the other fields stay as saved.
		assertEquals("李四|拜访客户|Off|DayBefore|3", row());
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		Pick.item(0);
		Pick.confirm();
		assertEquals(null, row());
		Pick.click(list, "返回");
		// 返回 on the own list must start MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ownVisitWithoutTimeIsRefused() throws Exception {
		Host.startServer();
		LoggedIn.as("802", "孙七", "13800000802");
		UserVisitAddActivity add = Host.launch(UserVisitAddActivity.class);
		((EditText) add.findViewById(R.id.etParticipant)).setText("李四");
		Pick.click(add, "添加");
		// Without a time the add is refused with this toast, and nothing is stored.
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
		assertEquals(null, row());
	}

	@Test
	public void ownVisitIsAddedFromTheMainScreensMoreList() throws Exception {
		Host.startServer();
		LoggedIn.as("804", "孙七", "13800000804");
		// A contact row in custom001 with id f804, which the contact list on the add screen later
		// offers.
		CustomEntity friend = new CustomEntity();
		friend.setId("f804");
		friend.setSeller_id(609);
		friend.setReserve2("李四");
		CustomDao.getInstance(Host.app()).addCustomModelWithoutCustomId("custom001", friend);
		Host.runServices();
		MainActivity main = Host.launch(MainActivity.class);
		main.findViewById(R.id.rb_main_internal).performClick();
		Host.idle();
		Pick.click(main, "添加拜访");
		Activity add = Host.next(main);
		add.findViewById(R.id.visit_person).performClick();
		Activity contacts = Host.next(add);
		((ListView) contacts.findViewById(R.id.lv_contact)).performItemClick(null, 0, 0);
		Pick.result(contacts, add);
		Pick.time(add.findViewById(R.id.visit_time), Pick.daysAhead(1));
		add.findViewById(R.id.visit_remind_type_rl).performClick();
		Pick.item(1);
		Pick.click(add, "添加");
		Cursor c = App.customDao.getDB().rawQuery("select reserve1, reserve7, seller_id from custom1016", null);
		assertTrue(c.moveToNext());
		// The saved row is expected to carry seller_id 608, not the 609 given to the contact.
		assertEquals("李四|SameDay|608", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
		c.close();
	}

	@Test
	public void ownVisitIsAddedWithoutPickingAContactOrRemindType() throws Exception {
		Host.startServer();
		LoggedIn.as("806", "孙七", "13800000806");
		// The add screen is launched with no extras and given only a time.
		VisitDetailActivity add = Host.launch(VisitDetailActivity.class);
		Pick.time(add.findViewById(R.id.visit_time), Pick.daysAhead(1));
		Pick.click(add, "添加");
		Cursor c = App.customDao.getDB().rawQuery("select reserve1, reserve7, seller_id from custom1016", null);
		assertTrue(c.moveToNext());
		// No contact and no remind type were picked, so reserve1 is empty and the remind type is
		// DayBefore.
		assertEquals("|DayBefore|608", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
		c.close();
	}

	/** person|title|remind|type|count of the only custom1016 row; null when none. */
	private static String row() {
		// Reads only the first row, so callers rely on the table holding at most one. The result
		// is null when the table is empty.
		Cursor c = App.customDao.getDB().rawQuery("select reserve1, reserve9, reserve6, reserve7, reserve8 from custom1016", null);
		try {
			return c.moveToNext() ? c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) : null;
		} finally {
			// The cursor is closed even when reading a column throws.
			c.close();
		}
	}
}
