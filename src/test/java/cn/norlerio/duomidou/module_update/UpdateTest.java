/*
 * Checks the notice toggles and the update check. The stub server's update description is switched
 * with StubServer.release and put back afterwards. UpdateDetection.checkUpdateInfo is called
 * directly to compare the app against the server. The update row is then clicked, and the dialog
 * it raises is read through ShadowAlertDialog.
 */
package cn.norlerio.duomidou.module_update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_business_card.activity.NewNoticeActivity;
import cn.norlerio.duomidou.module_business_card.activity.NoDisturbActivity;
import cn.norlerio.duomidou.module_update.utils.UpdateDetection;
import cn.norlerio.stubserver.StubServer;

/** Notices and no-disturb toggles; the update check against the server's update description. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Test
	public void noticesToggleAndUpdateCheckTellsUpToDateOrNewVersion() throws Exception {
		Host.startServer();
		NewNoticeActivity notice = Host.launch(NewNoticeActivity.class);
		// Clicking opened must hide close_notice.
		notice.findViewById(R.id.opened).performClick();
		assertEquals(View.GONE, notice.findViewById(R.id.close_notice).getVisibility());
		notice.findViewById(R.id.function_notice).performClick();
		Activity quiet = Host.next(notice);
		assertTrue(quiet instanceof NoDisturbActivity);
		// The night row on the no-disturb screen must show night_iv.
		quiet.findViewById(R.id.ll_night).performClick();
		assertEquals(View.VISIBLE, quiet.findViewById(R.id.night_iv).getVisibility());

		// Up to date: the screen shows no_update from its worker thread, which Robolectric cannot display.
		assertTrue(new UpdateDetection(notice).checkUpdateInfo());
		// The dialog title is expected to carry the second argument, and its message the third.
		StubServer.release(2, "1.1", "修复若干问题");
		try {
			assertFalse(new UpdateDetection(notice).checkUpdateInfo());
			notice.findViewById(R.id.update).performClick();
			// The dialog comes from the update check after the click, so poll until one exists.
			assertTrue(Host.awaitUntil(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("发现新版本 1.1|修复若干问题", dialog.getTitle() + "|" + dialog.getMessage());
		} finally {
			// Puts the first description back even when an assertion fails, so later checks
			// against the same server start from it.
			StubServer.release(1, "1.0", "当前版本");
		}
	}
}
