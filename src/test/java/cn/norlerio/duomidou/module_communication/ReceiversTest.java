/*
 * Drives the app's SMS and call handling through Robolectric by sending the broadcasts and
 * call-state changes the system would send. It then checks the stored rows, the cards-changed
 * broadcast and the call popup. Before each test, the @Before method logs in user 921 and adds
 * friend r1, whose number is 13900000091. The call tests install a stub call-log provider whose
 * one row carries a duration. The call helper sends each state first as a PHONE_STATE broadcast
 * and then as the telephony manager's call state. The T9 test installs a one-contact stub contacts
 * provider and waits for the app's contact list to fill.
 */
package cn.norlerio.duomidou.module_communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.module_business_card.Cards;
import cn.norlerio.duomidou.module_business_card.activity.EditFriendsBusinessCardActivity;
import cn.norlerio.duomidou.module_communication.activity.DbSmsListActivity;
import cn.norlerio.duomidou.module_im.activity.MainActivity;
import cn.norlerio.duomidou.module_number.service.T9Service;

/**
 * The SMS and call receivers, fed the system broadcasts (and call states) as Android would send
 * them; the contact list T9Service builds; the SMS observer.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	/**
	 * Runs before each test. The SMS and call tests send from or dial 13900000091 so that the app
	 * matches them to friend r1.
	 */
	@Before
	public void loggedIn() throws Exception {
		LoggedIn.as("921", "张三", "13800000921");
		Cards.friend("r1", "李四", "13900000091");
	}

	@Test
	public void receivedSmsIsStoredCountedAndAnnounced() throws Exception {
		// The extras follow a real SMS_RECEIVED broadcast: a pdus array of byte arrays plus the
		// format name. Here a single PDU carries the whole text.
		Host.app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] {pdu("13900000091", "明天见")}).putExtra("format", "3gpp"));
		Host.idle();
		// The stored message joins the friend id, a second field, the direction 接收, the text and
		// the logged-in user 921. The sender's number is what ties it to r1.
		assertEquals("r1|p-r1|接收|明天见|921", Cards.rows("reserve1,reserve2,reserve3,reserve4,custom_id", "custom1015", "seller_id=608"));
		// reserve31 on the friend's card reads 1 after one message. The two-part test expects the
		// same 1.
		assertEquals("1", Cards.rows("reserve31", "custom001", "id='r1'"));
		// Passes only if a broadcast with action ACTION_CARDS_CHANGED and an id extra of 1 was
		// sent.
		assertTrue(cardsChangedBroadcastSent());
		// The conversation's preview (its title tapped) lists the friend's number and the message.
		DbSmsListActivity conversations = Host.launch(DbSmsListActivity.class);
		((ListView) conversations.findViewById(R.id.sms_list)).performItemClick(null, 0, 0);
		// Tapping the first conversation row opens the SMS screen. Its title then opens the
		// preview whose texts are read.
		Activity sms = Host.next(conversations);
		sms.findViewById(R.id.tv_title).performClick();
		String preview = Host.texts(Host.next(sms));
		// The number and the text each end a line, so the check needs both newlines.
		assertTrue(preview, preview.contains("13900000091\n明天见\n"));
		// The SMS store changing is announced the same way.
		shadowOf(Host.app()).clearBroadcastIntents();
		Host.app().getContentResolver().notifyChange(Uri.parse("content://sms"), null);
		Host.idle();
		assertTrue(cardsChangedBroadcastSent());
	}

	@Test
	public void longSmsInTwoPartsIsStoredAsOneMessage() throws Exception {
		// Two PDUs from the same sender, each with part of the text, arrive in one broadcast.
		Host.app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] {pdu("13900000091", "明天"), pdu("13900000091", "见")}).putExtra("format", "3gpp"));
		Host.idle();
		// The body is the parts joined in PDU order: 明天 followed by 见 gives 明天见.
		assertEquals("明天见", Cards.rows("reserve4", "custom1015", "seller_id=608"));
		assertEquals("1", Cards.rows("reserve31", "custom001", "id='r1'"));
	}

	@Test
	public void outgoingCallIsRecordedWithItsDurationAndPopsUp() throws Exception {
		// Registers the stub under the call-log authority so the app's duration queries reach it.
		// The returned handle lets the test change the duration between calls.
		CallLogProvider log = Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
		Host.app().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13900000092"));
		// Each try idles the main looper for 500 ms and then looks for the popup, giving up after
		// 3 s.
		assertTrue(Host.awaitUntil(3000, () -> { Host.idleFor(500); return popup() != null; }));
		View popup = popup();
		popup.findViewById(R.id.btn_contacts).performClick();
		assertEquals(EditFriendsBusinessCardActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());

		// The friend's last call lasted 30 s; this one, logged when it ends, 75 s.
		log.seconds = 30;
		// The later state changes carry an empty number, so only this dialled number can tie the
		// call to r1.
		Host.app().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13900000091"));
		call(TelephonyManager.CALL_STATE_OFFHOOK, "");
		// The duration changes between off-hook and idle. The stored 01:15 therefore shows the log
		// is read when the call ends: 75 s is 1 min 15 s.
		log.seconds = 75;
		call(TelephonyManager.CALL_STATE_IDLE, "");
		assertTrue(Host.awaitUntil(3000, () -> Cards.rows("reserve27", "custom001", "id='r1'").equals("000001")));
		// Call row: friend r1, type 2 for this outgoing call, the dialled number and the duration
		// as minutes:seconds. The other tests expect 3 for a missed call and 1 for an answered
		// one.
		assertEquals("r1|2|13900000091|01:15", Cards.rows("reserve1,reserve3,reserve4,reserve8", "custom1014", "1"));
	}

	@Test
	public void blacklistedCallIsHungUpAndMissedAndAnsweredCallsAreTold() throws Exception {
		Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
		// This custom1042 row naming r1 is what puts the friend on the blacklist here.
		Cards.row("custom1042", "bl1", "921", 608, "李四", null, null, "r1");
		// A blacklisted number (shown with its country code) is hung up; it rang and ended: missed.
		call(TelephonyManager.CALL_STATE_RINGING, "+8613900000091");
		// The hang-up is seen only through the PhoneUtils log line 挂断电话.
		assertTrue(Host.awaitUntil(3000, () -> ShadowLog.getLogsForTag("PhoneUtils").stream().anyMatch(l -> l.msg.equals("挂断电话"))));
		call(TelephonyManager.CALL_STATE_IDLE, "+8613900000091");
		// Ringing then idle, with no off-hook, is stored as type 3 with 00:00, even though the
		// stub log reports 75 s.
		assertTrue(Host.awaitUntil(3000, () -> Cards.rows("reserve3,reserve8", "custom1014", "1").equals("3|00:00")));

		// Another friend rings, is shown in the popup (by name and number), is answered: an answered call.
		Cards.friend("r2", "王五", "13900000093");
		// Clearing the log lets the final check see only what this answered call logged.
		ShadowLog.clear();
		call(TelephonyManager.CALL_STATE_RINGING, "13900000093");
		assertTrue(Host.awaitUntil(5000, () -> { Host.idleFor(500); return popup() != null; }));
		// The popup shows the name in tv_gender and the number in tv_city.
		assertEquals("王五|13900000093", ((TextView) popup().findViewById(R.id.tv_gender)).getText() + "|"
				+ ((TextView) popup().findViewById(R.id.tv_city)).getText());
		call(TelephonyManager.CALL_STATE_OFFHOOK, "13900000093");
		call(TelephonyManager.CALL_STATE_IDLE, "13900000093");
		// Ringing, off-hook, then idle is stored as type 1 with the stub's 75 s, shown as 01:15.
		assertTrue(Host.awaitUntil(3000, () -> Cards.rows("reserve3,reserve8", "custom1014", "reserve1='r2'").equals("1|01:15")));
		// No hang-up line is logged because r2 has no blacklist row.
		assertTrue(ShadowLog.getLogsForTag("PhoneUtils").isEmpty());
	}

	@Test
	public void callMissedAfterAnOutgoingCallIsRecordedAsMissed() throws Exception {
		Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
		Host.app().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13900000091"));
		call(TelephonyManager.CALL_STATE_OFFHOOK, "13900000091");
		call(TelephonyManager.CALL_STATE_IDLE, "13900000091");
		assertTrue(Host.awaitUntil(3000, () -> Cards.rows("reserve3", "custom1014", "reserve1='r1'").equals("2")));
		// Another friend rings and nobody answers.
		Cards.friend("r2", "王五", "13900000093");
		// The earlier outgoing call must not make this ring-then-idle count as outgoing; it has to
		// come out as type 3.
		call(TelephonyManager.CALL_STATE_RINGING, "13900000093");
		call(TelephonyManager.CALL_STATE_IDLE, "13900000093");
		assertTrue(Host.awaitUntil(3000, () -> Cards.rows("reserve3,reserve8", "custom1014", "reserve1='r2'").equals("3|00:00")));
	}

	@Test
	public void t9ServiceKeepsThePhonesContactsInApp() throws Exception {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		// The contact list is null until the service has loaded it, so the test polls for it.
		Robolectric.buildService(T9Service.class).create();
		assertTrue(Host.awaitUntil(3000, () -> App.getApplication().getContactBeanList() != null));
		// The single contact comes from the stub provider's one row.
		assertEquals("李四|13900000091", App.getApplication().getContactBeanList().get(0).getDesplayName() + "|"
				+ App.getApplication().getContactBeanList().get(0).getPhoneNum());
	}

	/** A change of call state: the PHONE_STATE broadcast and the state the phone's listeners are told. */
	private static void call(int state, String number) {
		// Indexed by the CALL_STATE_* value (IDLE 0, RINGING 1, OFFHOOK 2) to get the matching
		// EXTRA_STATE_* name, so state must be one of these three.
		String[] names = {TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK};
		Host.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, names[state]).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		Host.idle();
		// The shadow then reports the same state and number to the phone's call-state listeners,
		// after the broadcast has been handled.
		shadowOf((TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
		Host.idle();
	}

	private static boolean cardsChangedBroadcastSent() {
		// A broadcast with no id extra reads as 0 and does not match.
		return shadowOf(Host.app()).getBroadcastIntents().stream().anyMatch(i -> MainActivity.ACTION_CARDS_CHANGED.equals(i.getAction()) && i.getIntExtra("id", 0) == 1);
	}

	/** The call popup the receiver added to the window manager, or null. */
	private static View popup() {
		// The popup sits on the window manager, not inside an activity. It is found as the root
		// view that contains btn_contacts.
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			View root = WindowManagerGlobal.getInstance().getRootView(name);
			if (root.findViewById(R.id.btn_contacts) != null) {
				return root;
			}
		}
		return null;
	}

	/** An SMS-DELIVER PDU (no SMSC, national number, UCS-2 body) as the radio hands it over. */
	private static byte[] pdu(String from, String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00);
		out.write(0x04);
		// The address length is the digit count before padding: 11 for 13900000091.
		out.write(from.length());
		out.write(0x81);
		// An odd digit count gets an F filler: 13900000091 becomes 13900000091F.
		String digits = from.length() % 2 == 1 ? from + "F" : from;
		for (int i = 0; i < digits.length(); i += 2) {
			// Each pair is written second digit first: 13 becomes byte 0x31, 09 becomes 0x90, 1F
			// becomes 0xF1.
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		out.write(0x00);
		out.write(0x08);
		out.write(new byte[] {0x62, 0x10, 0x41, 0x21, 0x43, 0x65, 0x00}, 0, 7);
		// UTF-16BE takes two bytes per character, so 明天见 is 6 bytes.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		// The length is one byte and write keeps only its low 8 bits, so bodies must stay under
		// 256 bytes.
		out.write(text.length);
		out.write(text, 0, text.length);
		return out.toByteArray();
	}

	/** The phone's call log: the newest call lasted {@code seconds}, 75 unless a test says otherwise. */
	public static class CallLogProvider extends Stub {
		/**
		 * Read on every query, so a test can change it between calls, as the outgoing-call test
		 * does.
		 */
		int seconds = 75;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Returns one duration row whatever uri, projection or selection is asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] {CallLog.Calls.DURATION});
			cursor.addRow(new Object[] {seconds});
			return cursor;
		}
	}

	/** The phone's contacts: one. */
	public static class ContactsProvider extends Stub {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Column names follow the caller's projection while the six values are fixed. addRow
			// throws unless the projection has exactly six columns.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {7, "李四", "13900000091", "li si", 0L, "lookup7"});
			return cursor;
		}
	}

	/**
	 * Base for both stub providers: onCreate reports success, getType gives null, and the write
	 * methods change nothing.
	 */
	abstract static class Stub extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
