/*
 * Drives the app through Host as a device would and records three screens: a first run from
 * welcome to guide to login, then a second launch of the welcome screen. Each screen's visible
 * texts are printed to standard output, and the screen is drawn to a PNG under target/screens.
 */
package cn.norlerio.duomidou;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.norlerio.duomidou.module_account.activity.WelcomeActivity;

/**
 * Starts the app under Robolectric as a device would: `mvn -q test -Dtest=AppLauncher`.
 * Prints each screen's texts and saves it as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		Host.startServer();
		// First run: the welcome screen leads to the guide, the guide to the login screen.
		Activity guide = follow(Host.launch(WelcomeActivity.class));
		show("1-first-run-guide", guide);
		// The click is what makes the guide start login, which Host.next then follows.
		guide.findViewById(R.id.btn_jump).performClick();
		show("2-first-run-login", Host.next(guide));
		// A later run: the welcome screen leads straight to the login screen.
		show("3-next-run-login", follow(Host.launch(WelcomeActivity.class)));
	}

	private static Activity follow(Activity welcome) {
		// Runs looper work due within the next 1100 ms, so whatever the welcome screen posted has
		// run before the activity it started is followed.
		Host.idleFor(1100);
		return Host.next(welcome);
	}

	private static void show(String name, Activity activity) throws Exception {
		// The file name is the step label, e.g. target/screens/2-first-run-login.png.
		File png = Host.png(activity, new File("target/screens/" + name + ".png"));
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")");
		System.out.println(Host.texts(activity));
	}
}
