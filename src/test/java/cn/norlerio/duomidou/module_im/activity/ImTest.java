/*
 * Runs the IM flows against the stub server. Each test registers fresh users, logs in through the
 * real login screen, then opens a chat, a card or the main screen and checks what shows or what
 * gets started. setUp starts the server and makes IMService bindable before any login, because
 * logIn waits for the IM contact data. phone gives every user a new number. logIn consumes the
 * main-screen intent, so that Host.next on the login screen returns the chat that openChat starts.
 */
package cn.norlerio.duomidou.module_im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_account.activity.LoginActivity;
import cn.norlerio.duomidou.module_business_card.Cards;
import cn.norlerio.duomidou.module_business_card.activity.FriendCardDetailActivity;
import cn.norlerio.duomidou.module_im.service.manager.IMContactManager;
import cn.norlerio.duomidou.module_im.service.manager.IMLoginManager;
import cn.norlerio.duomidou.module_im.service.service.IMService;
import cn.norlerio.duomidou.module_setting.activity.PersonalDataDetailActivity;
import cn.norlerio.duomidou.utils.IMUIHelper;
import cn.norlerio.stubserver.StubServer;

/** Chat between two registered users (also from a friend's card), group member selection and my profile, through the IM side of the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {
	/**
	 * Counter shared by every test of the class, so two numbers drawn in the same microsecond
	 * still differ.
	 */
	private static int next = 0;

	@Before
	public void setUp() {
		Host.startServer();
		Host.bindable(IMService.class);
	}

	@Test
	public void oneUserSendsATextTheOtherSeesIt() {
		String a = phone(), b = phone();
		String idA = StubServer.addUser(a, "pw", "甲"), idB = StubServer.addUser(b, "pw", "乙");
		Activity chat = openChat(logIn(a), idB);
		((EditText) chat.findViewById(R.id.et_chat_content)).setText("你好，乙");
		chat.findViewById(R.id.btn_chat_send).performClick();
		ListView list = (ListView) chat.findViewById(R.id.lv_chat_messages);
		// The sent text appears as the list's only message once the server round trip completes.
		assertTrue(Host.awaitUntil(5000, () -> list.getCount() == 1));

		// Logs the IM side out so that b's login starts its own session in the same process.
		IMLoginManager.instance().logOut();
		Activity chatOfB = openChat(logIn(b), idA);
		// b sees a's message prefixed by a's nickname, and the screen's first text is a's name as
		// the chat title.
		assertTrue(Host.awaitUntil(5000, () -> Host.texts(chatOfB).contains("甲：你好，乙")));
		assertTrue(Host.texts(chatOfB).startsWith("甲\n"));
	}

	@Test
	public void chatIconOfARegisteredFriendsCardOpensTheChatWithHim() {
		String a = phone(), b = phone();
		StubServer.addUser(a, "pw", "甲");
		String idB = StubServer.addUser(b, "pw", "乙");
		logIn(a);
		// The friend card carries b's phone number, and its id is built from b's server id.
		Intent open = new Intent(Host.app(), FriendCardDetailActivity.class).putExtra("id", Cards.friend("f" + idB, "乙", b));
		FriendCardDetailActivity detail = Host.launch(open, FriendCardDetailActivity.class);
		// The icon is clicked again on every poll until a click starts an activity. The test
		// therefore doesn't depend on when the card screen becomes ready.
		assertTrue(Host.awaitUntil(5000, () -> {
			detail.findViewById(R.id.iv_instant).performClick();
			return shadowOf(detail).peekNextStartedActivity() != null;
		}));
		Intent chat = shadowOf(detail).getNextStartedActivity();
		// The session key is 1_ followed by the peer id, the same form openChat uses.
		assertEquals(ChatActivity.class.getName() + "|1_" + idB,
				chat.getComponent().getClassName() + "|" + chat.getStringExtra(ChatActivity.KEY_SESSION_KEY));
	}

	@Test
	public void selectedMembersComeBackToGroupActivity() {
		String a = phone();
		StubServer.addUser(a, "pw", "丙");
		logIn(a);
		Activity group = Host.launch(GroupActivity.class);
		group.findViewById(R.id.btn_create_group).performClick();
		// The request is peeked, not consumed, so Host.next can still open the selection screen it
		// starts.
		ShadowActivity.IntentForResult request = shadowOf(group).peekNextStartedActivityForResult();
		Activity select = Host.next(group);
		ListView list = (ListView) select.findViewById(R.id.list);
		// Checking row 0 selects the logged-in user 丙, the only name expected back in datas.
		list.setItemChecked(0, true);
		select.findViewById(R.id.btn_ensure).performClick();
		Intent result = shadowOf(select).getResultIntent();
		// The selection screen must answer with result code 22 and the request code the group
		// screen used.
		assertEquals(22, shadowOf(select).getResultCode());
		assertEquals(Arrays.asList("丙"), result.getStringArrayListExtra("datas"));
		assertEquals(IMUIHelper.REQUEST_SELECT_GROUP_MEMBER, request.requestCode);
		// Delivers the result to GroupActivity; handling it must not throw.
		shadowOf(group).receiveResult(request.intent, 22, result);
	}

	@Test
	public void myTabOpensMyProfile() {
		String a = phone();
		StubServer.addUser(a, "pw", "丁");
		logIn(a);
		MainActivity main = Host.launch(MainActivity.class);
		main.findViewById(R.id.rb_main_my).performClick();
		Host.idle();
		// With the my tab shown, a click on the container must start the profile screen with an
		// imagePath extra.
		main.findViewById(R.id.fl_container).performClick();
		Intent profile = shadowOf(main).getNextStartedActivity();
		assertEquals(PersonalDataDetailActivity.class.getName(), profile.getComponent().getClassName());
		assertTrue(profile.hasExtra("imagePath"));
	}

	private static String phone() {
		// Takes microseconds plus the counter modulo 10^8, zero-padded to eight digits after 138.
		// For example, 123456789012 µs with next at 0 gives 13856789012.
		return String.format("138%08d", (System.nanoTime() / 1000 + next++) % 100000000L);
	}

	/** Logs in through the login screen, waits for the contacts of the IM side and stays on the login screen. */
	private static Activity logIn(String phone) {
		Activity login = Host.launch(new Intent(Host.app(), LoginActivity.class).putExtra("login_not_auto", true), LoginActivity.class);
		((EditText) login.findViewById(R.id.name)).setText(phone);
		((EditText) login.findViewById(R.id.password)).setText("pw");
		login.findViewById(R.id.sign_in_button).performClick();
		// The IM side has finished logging in only when the contact manager reports its user data
		// ready.
		assertTrue(Host.awaitUntil(5000, () -> IMContactManager.instance().isUserDataReady()));
		// Consuming this intent leaves the chat started by openChat as the login screen's next
		// started activity.
		shadowOf(login).getNextStartedActivity(); // the main screen
		return login;
	}

	private static Activity openChat(Activity from, String peerId) {
		// Starts the chat from the given screen with the single-peer key 1_ plus the peer id, then
		// returns the activity that was started.
		IMUIHelper.openChatActivity(from, "1_" + peerId);
		return Host.next(from);
	}
}
