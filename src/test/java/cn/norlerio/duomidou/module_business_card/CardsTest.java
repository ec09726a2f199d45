/*
 * Robolectric tests for business cards. They cover a friend's card being created, edited, grouped
 * A to Z, opened in detail and deleted, the user's own cards, and the privacy settings. Data is
 * seeded through Cards, LoggedIn and BusinessCardDao and checked in local tables such as custom001
 * (cards), custom1002 (phones and email), custom1003 (addresses) and custom1006 (websites).
 * Cards.rows is read, as the assertions use it, with columns joined by "|" and rows by ";". The
 * stub copy is read through server(). Tests that call Host.startServer also check that changes
 * reach the stub, while the grouping and privacy tests work on the local database only.
 */
package cn.norlerio.duomidou.module_business_card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.activity.EditFriendsBusinessCardActivity;
import cn.norlerio.duomidou.module_business_card.activity.EditUserBusinessCardActivity;
import cn.norlerio.duomidou.module_business_card.activity.FAllBusinessCardsActivity;
import cn.norlerio.duomidou.module_business_card.activity.FriendCardDetailActivity;
import cn.norlerio.duomidou.module_business_card.activity.NotAllowSeeMyLifeZoneActivity;
import cn.norlerio.duomidou.module_business_card.activity.PrivacyActivity;
import cn.norlerio.duomidou.module_business_card.activity.UAllBusinessCardsActivity;
import cn.norlerio.duomidou.module_business_card.activity.UserCardDetailActivity;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.module_pass_card.activity.PassCardActivity;
import cn.norlerio.duomidou.module_reminder.activity.RemindersListActivity;
import cn.norlerio.duomidou.module_restaurant_record.activity.FriendsRestaurantListActivity;
import cn.norlerio.duomidou.module_schedule.Pick;
import cn.norlerio.duomidou.module_travel.activity.TravelListActivity;
import cn.norlerio.duomidou.module_vehicle_record.activity.FriendsVerhicleListActivity;
import cn.norlerio.stubserver.StubServer;

/** Friends' cards: create/edit, A-Z lists, detail and delete, first-run download; the user's own cards; privacy. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
	@Test
	public void friendCardIsCreatedListedAndEditedKeepingItsFields() throws Exception {
		Host.startServer();
		LoggedIn.as("901", "张三", "13800000901");
		// 应用 → 全部名片, its "+" opens the edit screen for a new card.
		FAllBusinessCardsActivity all = Host.launch(FAllBusinessCardsActivity.class);
		ListView list = (ListView) all.findViewById(R.id.lvBusinesscardByLists);
		ListView byCard = (ListView) all.findViewById(R.id.lvBusinesscardByCards);
		// Both views (list and card) fill in on a background load, so the test waits for both
		// adapters before counting rows.
		assertTrue(Host.awaitUntil(3000, () -> list.getAdapter() != null && byCard.getAdapter() != null));
		assertEquals(0, list.getAdapter().getCount());
		all.findViewById(R.id.img_right).performClick();
		EditFriendsBusinessCardActivity edit = (EditFriendsBusinessCardActivity) Host.next(all);
		text(edit, R.id.et_name_detail, "李四");
		text(edit, R.id.et_company_detail, "诺乐科技");
		text(edit, R.id.et_job_title_detail, "经理");
		text(edit, R.id.et_business_email_detail, "li@norlerio.example");
		text(edit, R.id.et_company_website_detail, "www.norlerio.example");
		edit.findViewById(R.id.iv_add_contact).performClick();
		// The add-contact menu's first choice adds a phone row. Its field is then filled through
		// the list's first child view.
		Cards.choose(0);
		ListView phones = (ListView) edit.findViewById(R.id.listviewAddContact);
		((EditText) phones.getChildAt(0).findViewById(R.id.et_home_phone_detail)).setText("13900000001");
		Pick.click(edit, "保存");
		// Saving returns a result to the list screen, which is what refreshes it.
		Pick.result(edit, all);

		// The new card's id is found by its seller_id. The following checks are keyed on that id.
		String id = Cards.rows("id", "custom001", "seller_id=609");
		// Besides name, company and job, the card stores "Lisi" in reserve7 for the name 李四.
		assertEquals("李四|Lisi|诺乐科技|经理", Cards.rows("reserve2,reserve7,reserve5,reserve6", "custom001", "id=?", id));
		// Phone and email share custom1002, with reserve1 naming the kind; the website goes to
		// custom1006.
		assertEquals("手机号码|13900000001;邮箱|li@norlerio.example", Cards.rows("reserve1,reserve2", "custom1002", "custom_id=?", id));
		assertEquals("公司网址|www.norlerio.example", Cards.rows("reserve1,reserve2", "custom1006", "custom_id=?", id));
		// The upload runs in the background, so the server copy is polled until it shows the job
		// title.
		assertTrue(Host.awaitUntil(5000, () -> server("custom001", id, "reserve6").equals("经理")));

		// Listed in both views; the long-press menu's 修改 edits it: the job changes, every other field stays.
		assertTrue(Host.awaitUntil(3000, () -> list.getAdapter().getCount() == 1 && byCard.getAdapter().getCount() == 1));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// Menu item 1 is 修改. It opens the same edit screen, filled from the stored card.
		Pick.item(1);
		edit = (EditFriendsBusinessCardActivity) Host.next(all);
		assertEquals("诺乐科技", ((TextView) edit.findViewById(R.id.et_company_detail)).getText().toString());
		text(edit, R.id.et_job_title_detail, "总监");
		Pick.click(edit, "保存");
		// reserve7 is left out here. Only the job differs from before, and the phone, email and
		// website rows must come back unchanged.
		assertEquals("李四|诺乐科技|总监", Cards.rows("reserve2,reserve5,reserve6", "custom001", "id=?", id));
		assertEquals("手机号码|13900000001;邮箱|li@norlerio.example", Cards.rows("reserve1,reserve2", "custom1002", "custom_id=?", id));
		assertEquals("公司网址|www.norlerio.example", Cards.rows("reserve1,reserve2", "custom1006", "custom_id=?", id));
		assertTrue(Host.awaitUntil(5000, () -> server("custom001", id, "reserve6").equals("总监")));
	}

	@Test
	public void aCardsOnlyEmailIsRewrittenWhenEdited() throws Exception {
		Host.startServer();
		LoggedIn.as("906", "张三", "13800000906");
		FAllBusinessCardsActivity all = Host.launch(FAllBusinessCardsActivity.class);
		ListView list = (ListView) all.findViewById(R.id.lvBusinesscardByLists);
		assertTrue(Host.awaitUntil(3000, () -> list.getAdapter() != null));
		all.findViewById(R.id.img_right).performClick();
		EditFriendsBusinessCardActivity edit = (EditFriendsBusinessCardActivity) Host.next(all);
		text(edit, R.id.et_name_detail, "李四");
		text(edit, R.id.et_business_email_detail, "li@norlerio.example");
		Pick.click(edit, "保存");
		Pick.result(edit, all);
		String id = Cards.rows("id", "custom001", "seller_id=609");
		assertTrue(Host.awaitUntil(3000, () -> list.getAdapter().getCount() == 1));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		Pick.item(1);
		edit = (EditFriendsBusinessCardActivity) Host.next(all);
		text(edit, R.id.et_business_email_detail, "si@norlerio.example");
		Pick.click(edit, "保存");
		// With the email as the card's only custom1002 row, editing must replace it rather than
		// add a second row.
		assertEquals("邮箱|si@norlerio.example", Cards.rows("reserve1,reserve2", "custom1002", "custom_id=?", id));
	}

	@Test
	public void scrolledPhoneAndAddressListsSaveEachEntryToItsOwnRow() throws Exception {
		Host.startServer();
		LoggedIn.as("907", "张三", "13800000907");
		String id = Cards.friend("s1", "李四", "13900000040");
		// Six phones and six addresses make the lists long enough to scroll, so the last entries
		// use recycled row views.
		for (int i = 1; i < 7; i++) {
			Cards.row("custom1002", "s1p" + i, id, 609, "手机号码", "1390000004" + i);
			Cards.row("custom1003", "s1a" + i, id, 609, "工作地址", null, null, "北京" + i);
		}
		String phones = Cards.rows("reserve2", "custom1002", "custom_id=? and reserve1='手机号码'", id);
		String addresses = Cards.rows("reserve4", "custom1003", "custom_id=?", id);
		EditFriendsBusinessCardActivity edit = Host.launch(new Intent(Host.app(), EditFriendsBusinessCardActivity.class)
				.putExtra("type", FriendCardDetailActivity.MODIFY_FROM_DETAIL).putExtra("id", id), EditFriendsBusinessCardActivity.class);
		String number = editLast(edit, R.id.listviewAddContact, R.id.et_home_phone_detail);
		String address = editLast(edit, R.id.addressListview, R.id.et_address);
		Pick.click(edit, "保存");
		// Only the entry edited on the last visible row may change; e.g. "13900000046" becomes
		// "139000000469", and every other row stays as it was.
		assertEquals(phones.replace(number, number + "9"), Cards.rows("reserve2", "custom1002", "custom_id=? and reserve1='手机号码'", id));
		assertEquals(addresses.replace(address, address + "9"), Cards.rows("reserve4", "custom1003", "custom_id=?", id));
	}

	@Test
	public void cardsAreGroupedAToZWithOthersLast() throws Exception {
		// No server is started. Grouping and delete run on the local database only.
		LoggedIn.as("902", "张三", "13800000902");
		Cards.friend("g1", "王五", "13900000011");
		Cards.friend("g2", "1号", "13900000012");
		Cards.friend("g3", "李四", "13900000013");
		Cards.friend("g4", "刘备", "13900000014");
		Cards.friend("g5", "阿明", "13900000015");
		FAllBusinessCardsActivity all = Host.launch(FAllBusinessCardsActivity.class);
		ListView list = (ListView) all.findViewById(R.id.lvBusinesscardByLists);
		Host.awaitUntil(3000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		assertEquals(5, list.getAdapter().getCount());
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView group = (TextView) row.findViewById(R.id.groupTv01);
			shown.append(group.getVisibility() == View.VISIBLE ? group.getText() + ":" : "")
					.append(((TextView) row.findViewById(R.id.tv_item_name)).getText()).append(' ');
		}
		// Group headers show only on a group's first row: 李四 and 刘备 share L, and 1号, which starts
		// with a digit, falls under # after the letters.
		assertEquals("A:阿明 L:李四 刘备 W:王五 #:1号 ", shown.toString());
		// The long-press menu's 删除 removes the card by its (quoted) GUID.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// Menu item 0 is 删除. Row 0 is 阿明, seeded as g5, whose card row must then be gone.
		Pick.item(0);
		Pick.confirm();
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("", Cards.rows("id", "custom001", "id='g5'"));
	}

	@Test
	public void friendDetailDownloadsOnFirstRunCountsAndDeletesWithItsRows() throws Exception {
		Host.startServer();
		LoggedIn.as("903", "张三", "13800000903");
		String id = Cards.friend("d1", "李四", "13900000021");
		Cards.row("custom1003", null, id, 609, "工作地址", null, null, "北京");
		Cards.row("custom1014", null, "903", 608, id, null, "1", "13900000021");
		// The reminder and the card exist only on the server, so their arrival locally proves the
		// download on first run.
		Cards.serverRow("903", "custom1010", "id", "r903", "seller_id", "609", "custom_id", id, "reserve1", "回电话", "reserve5", "李四");
		Cards.serverRow("903", "custom001", "id", id, "seller_id", "609", "reserve2", "李四");
		Cards.row("custom1042", "bl903", "903", 608, "李四", null, null, id);
		Cards.row("custom1043", null, id, 608, "1", "", "李四");

		Cards.imService();
		Intent open = new Intent(Host.app(), FriendCardDetailActivity.class).putExtra("id", id);
		FriendCardDetailActivity detail = Host.launch(open, FriendCardDetailActivity.class);
		assertTrue(Host.awaitUntil(5000, () -> Cards.rows("reserve1", "custom1010", "custom_id=?", id).equals("回电话")));
		// Launched a second time so that the counts come from the rows the first launch
		// downloaded.
		detail = Host.launch(open, FriendCardDetailActivity.class);
		assertEquals("1", ((TextView) detail.findViewById(R.id.btn_reminder)).getText().toString());
		assertEquals("(1)", ((TextView) detail.findViewById(R.id.tv_count3)).getText().toString());
		// The friend has no account: the chat icon says so.
		FriendCardDetailActivity shown = detail;
		// The click is repeated inside the poll until some toast shows, since the chat check may
		// not be ready at the first click.
		Host.awaitUntil(3000, () -> { shown.findViewById(R.id.iv_instant).performClick(); return ShadowToast.getTextOfLatestToast() != null; });
		assertEquals("不是您的抖抖好友！", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.iv_reminder).performClick();
		Intent reminders = shadowOf(detail).getNextStartedActivity();
		assertEquals(RemindersListActivity.class.getName() + "|李四|" + id, reminders.getComponent().getClassName() + "|"
				+ reminders.getStringExtra("name") + "|" + reminders.getStringExtra("customId"));
		// The friend's vehicles and restaurants, not the user's own, and the trips.
		int[] rows = { R.id.carRL, R.id.resturantRL, R.id.scheduleRL };
		Class<?>[] lists = { FriendsVerhicleListActivity.class, FriendsRestaurantListActivity.class, TravelListActivity.class };
		// Each of the three rows must open its own list screen, and the intents are taken off the
		// queue in order.
		for (int i = 0; i < rows.length; i++) {
			detail.findViewById(rows[i]).performClick();
			assertEquals(lists[i].getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		}

		detail.findViewById(R.id.add_iv).performClick();
		Cards.popup(detail, R.id.delete);
		Pick.confirm();
		assertTrue(detail.isFinishing());
		// Deleting the card must also clear its phone, address and reminder rows; all four reads
		// are concatenated, so any leftover makes the string non-empty.
		assertEquals("", Cards.rows("id", "custom001", "id=?", id) + Cards.rows("reserve1", "custom1002", "custom_id=?", id)
				+ Cards.rows("reserve1", "custom1003", "custom_id=?", id) + Cards.rows("reserve1", "custom1010", "custom_id=?", id));
		// Its blacklist row (reserve4) and life-zone permission (custom_id) go with it.
		assertEquals("", Cards.rows("id", "custom1042", "reserve4=?", id) + Cards.rows("reserve1", "custom1043", "custom_id=?", id));
		// server() returns "" when no row has the id, so this passes once the stub has deleted the
		// card.
		assertTrue(Host.awaitUntil(5000, () -> server("custom001", id, "id").equals("")));
	}

	@Test
	public void friendDetailOpensWhileTheChatIdLookupWaits() throws Exception {
		Host.startServer();
		LoggedIn.as("907", "张三", "13800000907");
		String id = Cards.friend("w1", "李四", "13900000071");
		Cards.imService();
		// https takes the id lookup's connection and does not answer, as on a slow network.
		StubServer.reachable(false);
		// A socket on port 443 of the card host accepts connections but never answers, so the id
		// lookup hangs.
		ServerSocket slow = new ServerSocket(443, 50, InetAddress.getByName("crm.example"));
		try {
			long start = System.currentTimeMillis();
			Intent open = new Intent(Host.app(), FriendCardDetailActivity.class).putExtra("id", id);
			FriendCardDetailActivity detail = Host.launch(open, FriendCardDetailActivity.class);
			// The lookup (SyncHttpClient) waits 10 s for an answer; the screen must not wait with it.
			assertTrue(System.currentTimeMillis() - start < 10000);
			assertTrue(Host.texts(detail).contains("李四"));
		} finally {
			slow.close();
			StubServer.reachable(true);
		}
	}

	@Test
	public void ownCardsAreListedAddedEditedAndDeleted() throws Exception {
		Host.startServer();
		LoggedIn.as("904", "张三", "13800000904");
		BusinessCardDao dao = BusinessCardDao.getInstance(Host.app());
		dao.saveUserInfoToCustom1033("k904", "904");
		dao.saveUserInfoToCardTable("姓名", "张三", "custom001", "904", "k904");
		dao.saveUserInfoToCardTable("公司", "诺乐科技", "custom001", "904", "k904");
		dao.saveUserInfoToCardTable("手机号码", "13800000904", "custom1002", "904", "k904");
		// A "type_from_scan_code" extra is passed under "Type" to open the user's card list.
		UAllBusinessCardsActivity cards = Host.launch(new Intent(Host.app(), UAllBusinessCardsActivity.class)
				.putExtra("Type", "type_from_scan_code"), UAllBusinessCardsActivity.class);
		assertTrue(Host.texts(cards).contains("张三"));
		ListView list = (ListView) cards.findViewById(R.id.lv_user_cards);
		// A new card is stored and sent to the server.
		cards.findViewById(R.id.btn_add_card).performClick();
		EditUserBusinessCardActivity add = (EditUserBusinessCardActivity) Host.next(cards);
		((EditText) ((ViewGroup) add.findViewById(R.id.ll_user_card_fields)).getChildAt(1)).setText("张小三");
		Pick.click(add, "保存");
		Pick.result(add, cards);
		assertEquals(2, list.getAdapter().getCount());
		// The new card is whichever custom1033 row is not k904.
		String added = Cards.rows("id", "custom1033", "id!='k904'");
		assertEquals("姓名|张小三", Cards.rows("reserve1,reserve2", "custom1034", "reserve4=? and reserve2!=''", added));
		assertTrue(Host.awaitUntil(5000, () -> server("custom1033", added, "custom_id").equals("904")));

		// The adapter order is not relied on, so the index of k904 is looked up before tapping.
		int own = ((CustomEntity) list.getAdapter().getItem(0)).getId().equals("k904") ? 0 : 1;
		list.performItemClick(null, own, own);
		UserCardDetailActivity detail = (UserCardDetailActivity) Host.next(cards);
		assertTrue(Host.texts(detail).contains("诺乐科技"));

		detail.findViewById(R.id.img_right).performClick();
		Cards.popup(detail, R.id.edit);
		EditUserBusinessCardActivity edit = (EditUserBusinessCardActivity) Host.next(detail);
		ViewGroup fields = (ViewGroup) edit.findViewById(R.id.ll_user_card_fields);
		((EditText) fields.getChildAt(15)).setText("诺乐集团");
		Pick.click(edit, "保存");
		// The edit must leave the card's other fields in custom1034, each still tagged with k904
		// in reserve4.
		assertEquals("公司|诺乐集团|k904;姓名|张三|k904;手机号码|13800000904|k904", Cards.rows("reserve1,reserve2,reserve4", "custom1034",
				"reserve4='k904' and reserve2!=''"));
		Pick.result(edit, detail);
		assertTrue(Host.texts(detail).contains("诺乐集团"));
		// 递名片 passes the card's own fields (custom1034).
		detail.findViewById(R.id.business_card_deliver).performClick();
		Intent pass = shadowOf(detail).getNextStartedActivity();
		assertEquals(PassCardActivity.class.getName() + "|张三|诺乐集团|13800000904", pass.getComponent().getClassName() + "|"
				+ pass.getStringExtra("name") + "|" + pass.getStringExtra("companyName") + "|" + pass.getStringExtra("telephone"));

		detail.findViewById(R.id.business_card_del).performClick();
		Pick.confirm();
		// Deleting the card removes both its custom1033 entry and all its custom1034 fields.
		assertEquals("", Cards.rows("id", "custom1033", "id='k904'") + Cards.rows("id", "custom1034", "reserve4='k904'"));
	}

	@Test
	public void privacyRowsShowInTheLifeZoneGrid() throws Exception {
		LoggedIn.as("905", "张三", "13800000905");
		Cards.friend("p1", "李四", "13900000031");
		PrivacyActivity privacy = Host.launch(PrivacyActivity.class);
		((ListView) privacy.findViewById(R.id.lv_privacy_friends)).performItemClick(null, 0, 0);
		Pick.item(0);
		// Choosing menu item 0 for the friend stores "1" in custom1043 for that friend with
		// seller_id 608.
		assertEquals("1", Cards.rows("reserve1", "custom1043", "custom_id='p1' and seller_id=608"));
		privacy.findViewById(R.id.tv_not_allow_see_my).performClick();
		Activity grid = Host.next(privacy);
		GridView friends = (GridView) grid.findViewById(R.id.gv_friends);
		assertTrue(Host.awaitUntil(3000, () -> friends.getAdapter() != null));
		// The friend's tile, then the delete and add tiles.
		assertEquals(3, friends.getAdapter().getCount());
		assertEquals("李四", ((BusinessCardModel) friends.getAdapter().getItem(0)).getBusinessCardModel().getReserve2());
	}

	private static String server(String table, String id, String column) {
		// Returns the column of the first stub row with this id, or "" when there is none, so
		// callers can poll both for a value and for deletion.
		return StubServer.rows(table).stream().filter(r -> id.equals(r.get("id"))).map(r -> r.get(column)).findFirst().orElse("");
	}

	/** Scrolls a list to its last row and adds a 9 to the text of the last row shown; returns the old text. */
	private static String editLast(Activity activity, int list, int field) {
		ListView rows = (ListView) activity.findViewById(list);
		// Selecting the last position scrolls the list, and idling lets the layout run, so
		// getChildAt covers only the rows now visible.
		rows.setSelection(rows.getCount() - 1);
		Host.idle();
		// The last child is the last visible row, which after the scroll is the list's last entry.
		EditText last = (EditText) rows.getChildAt(rows.getChildCount() - 1).findViewById(field);
		String old = last.getText().toString();
		last.setText(old + "9");
		return old;
	}

	private static void text(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}
}
