/*
 * Two scenarios end with the stub server pushing a notice to a mobile and the app posting a
 * notification. In the first, LoggedIn sets up the login state and the services are run by hand;
 * in the second, the user logs in through LoginActivity. Each wait lasts up to five seconds, after
 * which the test checks the notification text and, in the first scenario, the activity it opens.
 */
package cn.norlerio.duomidou.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_account.activity.LoginActivity;
import cn.norlerio.duomidou.module_im.activity.MainActivity;
import cn.norlerio.duomidou.module_im.activity.MeetingSignActivity;
import cn.norlerio.duomidou.module_im.service.manager.IMContactManager;
import cn.norlerio.duomidou.module_im.service.service.IMService;
import cn.norlerio.stubserver.StubServer;

/**
 * Push notices: the service App starts logs in to the push socket with the user's mobile and shows what comes;
 * on a fresh app it does so again once the user has logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {
	@Test
	public void noticePushedForTheUsersMobileShowsNotificationOpeningMeetingSign() throws Exception {
		Host.startServer();
		LoggedIn.as("812", "吴九", "13800000812");
		// Runs the services started so far, so each one gets its onStartCommand.
		Host.runServices();
		// pushNotice is retried until it returns true for this mobile.
		assertTrue(Host.awaitUntil(5000, () -> StubServer.pushNotice("13800000812", "请到三楼会议室签到")));
		Notification notice = shown();
		assertEquals("请到三楼会议室签到", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's PendingIntent must target MeetingSignActivity.
		assertEquals(MeetingSignActivity.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noticePushedRightAfterTheFirstLoginArrives() throws Exception {
		Host.startServer();
		// The account must exist on the stub server for the login below to succeed.
		StubServer.addUser("13800000813", "secret1", "郑十");
		// Creates IMService in advance so the app's bindService reaches it.
		Host.bindable(IMService.class);
		Activity login = Host.launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.name)).setText("13800000813");
		((EditText) login.findViewById(R.id.password)).setText("secret1");
		login.findViewById(R.id.sign_in_button).performClick();
		// The login answer comes back in the background, so the test waits until login records an
		// activity start; peek leaves that start for Host.next.
		assertTrue(Host.awaitUntil(5000, () -> shadowOf(login).peekNextStartedActivity() != null));
		assertTrue(Host.next(login) instanceof MainActivity);
		// The push is attempted only after the contact manager reports its user data ready.
		assertTrue(Host.awaitUntil(5000, () -> IMContactManager.instance().isUserDataReady()));
		assertTrue(Host.awaitUntil(5000, () -> StubServer.pushNotice("13800000813", "会议改到下午三点")));
		assertEquals("会议改到下午三点", shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	/** The notification the push notice made. */
	private static Notification shown() {
		NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// A test that sees no notification within five seconds fails here; otherwise the first one
		// in the list is returned.
		assertTrue(Host.awaitUntil(5000, () -> !shadowOf(manager).getAllNotifications().isEmpty()));
		return shadowOf(manager).getAllNotifications().get(0);
	}
}
