package cn.norlerio.duomidou.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.module_im.activity.MeetingSignActivity;
import cn.norlerio.stubserver.StubServer;

/** Push notices: the service App starts logs in to the push socket with the user's mobile and shows what comes. */
@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {
	@Test
	public void noticePushedForTheUsersMobileShowsNotificationOpeningMeetingSign() throws Exception {
		Host.startServer();
		LoggedIn.as("812", "吴九", "13800000812");
		Host.runServices();
		assertTrue(Host.awaitUntil(5000, () -> StubServer.pushNotice("13800000812", "请到三楼会议室签到")));
		NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(Host.awaitUntil(5000, () -> !shadowOf(manager).getAllNotifications().isEmpty()));
		Notification notice = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("请到三楼会议室签到", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MeetingSignActivity.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
