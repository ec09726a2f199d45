/*
 * Checks the start sequence through Host and that the database behind App.customDao contains the
 * expected tables. The launch steps match AppLauncher's, with the screen classes asserted instead
 * of printed.
 */
package cn.norlerio.duomidou.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_account.activity.GuideActivity;
import cn.norlerio.duomidou.module_account.activity.LoginActivity;
import cn.norlerio.duomidou.module_account.activity.WelcomeActivity;

/** The app starts: welcome -> guide on a first run -> login, and straight to login after. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstRunShowsGuideThenLoginAndLaterRunsGoToLogin() {
		Host.startServer();
		Activity welcome = Host.launch(WelcomeActivity.class);
		// Runs looper work due within 1100 ms, so the welcome screen has started its next
		// activity.
		Host.idleFor(1100);
		// On a device only a declared activity starts: the guide resolves through the manifest.
		assertNotNull(Host.app().getPackageManager().resolveActivity(shadowOf(welcome).peekNextStartedActivity(), 0));
		Activity guide = Host.next(welcome);
		assertEquals(GuideActivity.class, guide.getClass());
		// Clicking the guide's jump button starts login.
		guide.findViewById(R.id.btn_jump).performClick();
		assertEquals(LoginActivity.class, Host.next(guide).getClass());
		// A second launch within the same test must go straight to login.
		assertEquals(LoginActivity.class, afterSplash(Host.launch(WelcomeActivity.class)).getClass());
	}

	@Test
	public void customDaoDatabaseOpensWithSQLiteHelpTables() {
		// Lists table names from sqlite_master, SQLite's catalog of schema objects.
		Cursor cursor = App.customDao.getDB().rawQuery("select name from sqlite_master where type='table'", null);
		Set<String> tables = new HashSet<String>();
		while (cursor.moveToNext()) {
			tables.add(cursor.getString(0));
		}
		cursor.close();
		for (String name : new String[] {"custom001", "custom1001", "custom1023", "custom1050", "tableVersion", "synchronize"}) {
			// A missing table fails with its name as the message.
			assertTrue(name, tables.contains(name));
		}
	}

	private static Activity afterSplash(Activity welcome) {
		Host.idleFor(1100);
		return Host.next(welcome);
	}
}
