/*
 * Walks the memo screens through Robolectric, with each test starting Host's server, and checks
 * three tables both in the app database and on that server. custom1010 holds memos, custom1011
 * their content rows and custom1012 their participants. A friend's memo is built through the
 * position, situation, contacts, photo and file pickers; the user's own memo goes through its own
 * list. Edits use item 1 of a list row's long-press menu and deletion uses item 0, after which the
 * three tables must be empty. The rows and count helpers read the database directly with rawQuery.
 */
package cn.norlerio.duomidou.module_reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.Cards;
import cn.norlerio.duomidou.module_business_card.activity.FriendCardDetailActivity;
import cn.norlerio.duomidou.module_reminder.activity.RemindersAddForFriendActivity;
import cn.norlerio.duomidou.module_reminder.activity.RemindersDetailActivity;
import cn.norlerio.duomidou.module_reminder.activity.RemindersListActivity;
import cn.norlerio.duomidou.module_reminder.activity.UserRemindersDetailActivity;
import cn.norlerio.duomidou.module_reminder.activity.UserRemindersListForMyActivity;
import cn.norlerio.duomidou.module_schedule.Pick;

/** Memos, a friend's (with place, situation, participant, text, photo, file) and the user's own: added, edited, deleted with their parts. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	@Test
	public void friendsMemoIsAddedWithItsPartsAndDeletedWithThem() throws Exception {
		Host.startServer();
		LoggedIn.as("901", "周八", "13800000901");
		// The friend is written straight to custom001 with id f901, the same id the list is then
		// opened for.
		CustomEntity friend = new CustomEntity();
		friend.setId("f901");
		friend.setSeller_id(609);
		friend.setReserve2("李四");
		CustomDao.getInstance(Host.app()).addCustomModelWithoutCustomId("custom001", friend);
		// customId is what the participant row must later hold, as the custom1012 check shows with
		// f901.
		Intent open = new Intent(Host.app(), RemindersListActivity.class).putExtra("name", "李四").putExtra("customId", "f901");
		Activity list = Host.launch(open, RemindersListActivity.class);
		Pick.click(list, "添加");
		Activity add = Host.next(list);
		((EditText) add.findViewById(R.id.et_title)).setText("合同");
		((EditText) add.findViewById(R.id.et_content)).setText("带上合同");

		// The position screen lists the location given here, and its first entry, 北京市, is picked.
		// It is cleared right after so later code does not see it.
		LocationClient.setPosition(new BDLocation(39.9, 116.4, "北京市"));
		add.findViewById(R.id.tv_position).performClick();
		Activity position = Host.next(add);
		((ListView) position.findViewById(R.id.position_list)).performItemClick(null, 0, 0);
		LocationClient.setPosition(null);
		Pick.result(position, add);

		pickSituation(add, R.id.hospital);

		// inner_rl_8 opens the contacts picker. Its first row, 李四, becomes the participant.
		add.findViewById(R.id.inner_rl_8).performClick();
		Activity contacts = Host.next(add);
		ListView people = (ListView) contacts.findViewById(R.id.lv_contact);
		people.performItemClick(null, 0, 0);
		Pick.result(contacts, add);

		add.findViewById(R.id.rl_13).performClick();
		// The photo chooser never runs. Its start intent is answered with a one-photo list in the
		// photos extra.
		Intent choose = shadowOf(add).getNextStartedActivity();
		String photo = "/sdcard/DCIM/memo.png";
		ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
		photos.add(new PhotoModel(photo));
		shadowOf(add).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("photos", photos));

		// Storage is marked mounted and 合同.doc created in it so the file dialog's grid can list
		// it. The item is then found by name, whatever else the grid holds.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "合同.doc").createNewFile();
		add.findViewById(R.id.rl_file).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_view);
		for (int i = 0; i < grid.getCount(); i++) {
			if ("合同.doc".equals(grid.getAdapter().getItem(i))) {
				grid.performItemClick(null, i, i);
			}
		}
		String file = ((TextView) add.findViewById(R.id.tv_file_path)).getText().toString();
		assertTrue(file, file.endsWith("/合同.doc"));

		Pick.click(add, "完成");
		// Saving finishes on a worker thread, so the test waits up to 10 s for the participant row
		// before reading the tables.
		assertTrue(Host.awaitUntil(10000, () -> count("custom1012") == 1));
		// SQLite's || joins title, place, situation and participant name with bars.
		assertEquals("合同|北京市|医院|李四", rows("select reserve1||'|'||reserve2||'|'||reserve4||'|'||reserve5 from custom1010"));
		String memo = rows("select id from custom1010");
		// Image, text and file rows each point at the memo id. The order by puts type_file last
		// (the comparison is 1 only for it), then sorts by name, so type_image comes before
		// type_text.
		assertEquals(memo + "|type_image|" + photo + "\n" + memo + "|type_text|带上合同\n" + memo + "|type_file|" + file,
				rows("select reserve1||'|'||reserve2||'|'||reserve3 from custom1011 order by reserve2='type_file', reserve2"));
		assertEquals(memo + "|f901", rows("select reserve1||'|'||reserve2 from custom1012"));
		// The server must hold the same three content rows and one participant row for this memo.
		assertTrue(Host.awaitUntil(10000, () -> Pick.server("custom1011", "reserve1", memo) == 3 && Pick.server("custom1012", "reserve1", memo) == 1));
		// The save's worker thread ends once the upload is done.
		assertTrue(Host.awaitUntil(5000, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(RemindersAddForFriendActivity.class.getName()))));

		// A tap opens the friend's memo detail; the long-press edit changes its text.
		list = Host.launch(open, RemindersListActivity.class);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.reminder_pull_refresh_list)).getRefreshableView();
		// Position 1 is the first memo, because the pull-to-refresh header takes position 0.
		rows.performItemClick(null, 1, 1);
		Activity detail = Host.next(list);
		assertEquals(RemindersDetailActivity.class.getName() + "|合同", detail.getClass().getName() + "|" + ((EditText) detail.findViewById(R.id.et_title)).getText());
		// The long-press listener is called directly. Item 1 of the menu it opens starts the edit
		// screen.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		Pick.item(1);
		Activity edit = Host.next(list);
		((EditText) edit.findViewById(R.id.et_content)).setText("带上新合同");
		Pick.click(edit, "完成");
		assertTrue(Host.awaitUntil(5000, () -> "带上新合同".equals(rows("select reserve3 from custom1011 where reserve2='type_text'"))));
		// The situation picked when adding stays when the edit does not pick it again.
		assertEquals("医院", rows("select reserve4 from custom1010"));

		// Deleted from the list's long-press menu, the memo takes its content and participant rows along.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		// The check is a sum, so a row left in any of the three tables fails it.
		Pick.item(0);
		assertEquals(0, count("custom1010") + count("custom1011") + count("custom1012"));
	}

	@Test
	public void friendsMemoSavedWithoutPickingAgainLinksTheFriendItWasOpenedFor() throws Exception {
		Host.startServer();
		LoggedIn.as("905", "周八", "13800000905");
		String friend = Cards.friend("f905", "李四", "13900000905");
		Activity list = Host.launch(new Intent(Host.app(), RemindersListActivity.class).putExtra("name", "李四").putExtra("customId", friend), RemindersListActivity.class);
		Pick.click(list, "添加");
		Activity add = Host.next(list);
		((EditText) add.findViewById(R.id.et_title)).setText("回电话");
		// Nothing is picked on the add screen. The friend the list was opened for must still
		// become the participant.
		Pick.click(add, "完成");
		// The participant shown, the friend, is the one linked, here as on the server.
		assertTrue(Host.awaitUntil(10000, () -> Pick.server("custom1012", "reserve2", friend) == 1));
		assertEquals(friend, rows("select reserve2 from custom1012"));
	}

	@Test
	public void ownMemoIsAddedEditedAndDeleted() throws Exception {
		Host.startServer();
		LoggedIn.as("902", "周八", "13800000902");
		Intent open = new Intent(Host.app(), UserRemindersListForMyActivity.class).putExtra("name", "周八").putExtra("id", "902");
		Activity list = Host.launch(open, UserRemindersListForMyActivity.class);
		Pick.click(list, "添加");
		Activity add = Host.next(list);
		((EditText) add.findViewById(R.id.et_title)).setText("周报");
		((EditText) add.findViewById(R.id.et_content)).setText("写周报");
		// The situation is 公司 here, and inner_rl_4 opens the position screen where the place, also
		// 公司, is typed.
		pickSituation(add, R.id.company);
		add.findViewById(R.id.inner_rl_4).performClick();
		Activity position = Host.next(add);
		((EditText) position.findViewById(R.id.et_address)).setText("公司");
		position.findViewById(R.id.btn_ensure).performClick();
		Pick.result(position, add);
		Pick.click(add, "完成");
		assertEquals("周报|公司", rows("select reserve1||'|'||reserve2 from custom1010"));
		// Each content row has an id of its own, here and on the server.
		assertEquals("3", rows("select count(distinct id) from custom1011"));
		String[] ids = rows("select id from custom1011").split("\n");
		// Each of the three ids must be found on the server, so the sum must reach 3.
		assertTrue(Host.awaitUntil(10000, () -> Pick.server("custom1011", "id", ids[0]) + Pick.server("custom1011", "id", ids[1]) + Pick.server("custom1011", "id", ids[2]) == 3));

		list = Host.launch(open, UserRemindersListForMyActivity.class);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.reminder_pull_refresh_list)).getRefreshableView();
		// A tap opens the user's own detail screen.
		rows.performItemClick(null, 1, 1);
		Activity detail = Host.next(list);
		assertEquals(UserRemindersDetailActivity.class, detail.getClass());
		assertEquals("周报", ((EditText) detail.findViewById(R.id.et_title)).getText().toString());
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		Pick.item(1);
		Activity edit = Host.next(list);
		assertEquals("写周报", ((EditText) edit.findViewById(R.id.et_content)).getText().toString());
		((EditText) edit.findViewById(R.id.et_content)).setText("改周报");
		Pick.click(edit, "完成");
		assertTrue(Host.awaitUntil(5000, () -> "改周报".equals(rows("select reserve3 from custom1011 where reserve2='type_text'"))));
		// The edit did not pick a situation, so the one from adding, 公司, stays.
		assertEquals("公司", rows("select reserve4 from custom1010"));

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		Pick.item(0);
		assertEquals(0, count("custom1010") + count("custom1011") + count("custom1012"));
	}

	@Test
	public void downloadedMemoKeepsItsContentAfterAnEdit() throws Exception {
		Host.startServer();
		LoggedIn.as("904", "周八", "13800000904");
		// Another device's memo for the friend; this phone's first visit to the card downloads it.
		String friend = Cards.friend("f904", "李四", "13900000904");
		// Server rows for memo m904 and its text row t904 stand for a memo made elsewhere. The
		// text row points at the memo through reserve1.
		Cards.serverRow("904", "custom1010", "id", "m904", "seller_id", "609", "custom_id", friend, "reserve1", "合同", "reserve5", "李四");
		Cards.serverRow("904", "custom1011", "id", "t904", "seller_id", "609", "custom_id", friend, "reserve1", "m904", "reserve2", "type_text", "reserve3", "带上合同");
		Cards.imService();
		// Opening the friend's card is what downloads the memo; the wait ends once its one content
		// row is stored.
		Host.launch(new Intent(Host.app(), FriendCardDetailActivity.class).putExtra("id", friend), FriendCardDetailActivity.class);
		assertTrue(Host.awaitUntil(5000, () -> count("custom1011") == 1));

		Intent open = new Intent(Host.app(), RemindersListActivity.class).putExtra("name", "李四").putExtra("customId", friend);
		Activity list = Host.launch(open, RemindersListActivity.class);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.reminder_pull_refresh_list)).getRefreshableView();
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		Pick.item(1);
		Activity edit = Host.next(list);
		((EditText) edit.findViewById(R.id.et_title)).setText("新合同");
		Pick.click(edit, "完成");
		assertTrue(Host.awaitUntil(5000, () -> "新合同".equals(rows("select reserve1 from custom1010"))));
		// The edited memo still shows its text.
		rows.performItemClick(null, 1, 1);
		Activity detail = Host.next(list);
		// The downloaded text row must survive an edit that changed only the title.
		assertEquals("带上合同", ((EditText) detail.findViewById(R.id.et_content)).getText().toString());
	}

	/** Picks a situation on the reminder's add or edit screen and hands it back to that screen. */
	private static void pickSituation(Activity add, int situationId) {
		add.findViewById(R.id.tv_situation).performClick();
		Activity situation = Host.next(add);
		situation.findViewById(situationId).performClick();
		// Gives the list time to fill after the category tap, before its first child is read.
		Host.idleFor(100);
		((ListView) situation.findViewById(R.id.listview_choose)).getChildAt(0).findViewById(R.id.btn_card_group).performClick();
		// Confirms the situation screen before its result is handed back.
		situation.findViewById(R.id.btn_contacts_menu).performClick();
		Pick.result(situation, add);
	}

	private static int count(String table) {
		return Integer.parseInt(rows("select count(*) from " + table));
	}

	/** The first column of each row, one per line. */
	private static String rows(String sql) {
		Cursor c = App.customDao.getDB().rawQuery(sql, null);
		StringBuilder out = new StringBuilder();
		while (c.moveToNext()) {
			// A newline goes before every value but the first. One row gives no newline, and no
			// rows give an empty string.
			out.append(out.length() > 0 ? "\n" : "").append(c.getString(0));
		}
		c.close();
		return out.toString();
	}
}
