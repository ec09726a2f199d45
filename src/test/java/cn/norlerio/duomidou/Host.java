/*
 * Static test helpers that make Robolectric behave like a device: launching activities, following
 * the ones they start, running started services and draining the main looper. Services are kept in
 * a map keyed by class name and tied to the current Application, so a new test application drops
 * them. Most helpers end in idle, which runs the looper, then started services, then the looper
 * again, so work a service posts is done as well. The await methods mix real sleeps with looper
 * runs to let background threads and network answers arrive.
 */
package cn.norlerio.duomidou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.norlerio.stubserver.StubServer;

/**
 * The host's part under Robolectric: what Android would do and Robolectric does not. The launcher and
 * the tests drive the app through these helpers.
 */
public final class Host {
	/**
	 * One Service per component class name, cleared whenever the application changes.
	 */
	private static final Map<String, Service> services = new HashMap<String, Service>();
	/**
	 * The Application the map was filled under, compared by identity in service.
	 */
	private static Application servicesOf;

	private Host() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the server replacement once per JVM. */
	public static void startServer() {
		StubServer.start();
	}

	/**
	 * Creates the services the app started and hands each bound service's binder to its connections;
	 * each start reaches its service's onStartCommand, a running service's again, as on Android.
	 */
	public static void runServices() {
		Intent intent;
		// getNextStartedService removes each intent it returns, so every start is handled once,
		// and a service started from onStartCommand is picked up in the same loop.
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			Service service = service(intent);
			if (service != null) {
				// Every start uses flags 0 and startId 1.
				service.onStartCommand(intent, 0, 1);
			}
		}
	}

	/** The one instance of a service for this intent's component, created (and bound, not started) on first use. */
	public static Service service(Intent intent) {
		ComponentName component = intent.getComponent();
		// An implicit intent cannot be matched to a class here and yields no service.
		if (component == null) {
			return null;
		}
		// Robolectric makes a new Application for each test, so services from a previous test are
		// dropped, not reused.
		if (servicesOf != app()) {
			services.clear();
			servicesOf = app();
		}
		Service service = services.get(component.getClassName());
		if (service != null) {
			return service;
		}
		try {
			Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
			// create() runs onCreate but not onStartCommand; runServices makes that call for
			// started services.
			service = Robolectric.buildService(type, intent).create().get();
		} catch (ClassNotFoundException e) {
			// A class name missing from the classpath gives null, and runServices then skips that
			// start.
			return null;
		}
		services.put(component.getClassName(), service);
		// onBind runs once, at creation; registering its binder makes later bindService calls for
		// this component receive it.
		IBinder binder = service.onBind(intent);
		if (binder != null) {
			shadowOf(app()).setComponentNameAndServiceForBindService(component, binder);
		}
		return service;
	}

	/** Makes bindService reach this service before an activity binds it. */
	public static Service bindable(Class<? extends Service> type) {
		// An explicit intent built from the class, so service creates the instance now.
		return service(new Intent(app(), type));
	}

	public static <T extends Activity> T launch(Class<T> type) {
		return launch(new Intent(app(), type), type);
	}

	public static <T extends Activity> T launch(Intent intent, Class<T> type) {
		// setup() takes the activity through create, start, postCreate, resume and visible, and
		// idle then handles anything those steps posted.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller.get();
	}

	/**
	 * Follows the activity that {@code from} started last, as Android would, and returns it running;
	 * null when it started none.
	 */
	public static Activity next(Activity from) {
		// A start made through the activity is recorded on it, and one made through the
		// application context is recorded on the application, hence the second look.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(app()).getNextStartedActivity();
		}
		// An implicit intent is treated as no start at all.
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return launch(intent, type);
		} catch (ClassNotFoundException e) {
			// Rethrown unchecked so that callers need not declare ClassNotFoundException.
			throw new IllegalStateException(e);
		}
	}

	/** Runs what is due on the main looper, and the services started meanwhile. */
	public static void idle() {
		// The first looper run lets posted code start services, and the second handles what those
		// services posted.
		shadowOf(Looper.getMainLooper()).idle();
		runServices();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass on the main looper (e.g. for postDelayed). */
	public static void idleFor(long millis) {
		// Advances the looper clock by millis, running tasks due up to then, then services started
		// by them; unlike idle, it does not drain the looper afterwards.
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
		runServices();
	}

	/** Waits up to {@code millis} of real time for background threads and network answers, running the looper. */
	public static void await(long millis) {
		// Always waits the full time; awaitUntil is the variant that stops early.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			try {
				// 20 ms pauses give other threads time to work between looper runs.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early without rethrowing.
				return;
			}
		}
	}

	/** Waits until {@code done} holds (running the looper), at most {@code millis}. */
	public static boolean awaitUntil(long millis, java.util.function.BooleanSupplier done) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		// One last check after the deadline, so a condition met during the final sleep still
		// counts.
		return done.getAsBoolean();
	}

	/** The visible texts (and hints) of the activity's window, one per line. */
	public static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A hidden or gone view hides its whole subtree, so its children are skipped too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// The hint stands in for an empty field, so an empty input still prints its hint.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				out.append(shown).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static File png(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		// A window that has not been laid out yet falls back to 480 x 800.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		// Measured and laid out at exactly that size before drawing, so the draw has definite
		// bounds.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Creates the folder, e.g. target/screens, when it is missing.
		file.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		} finally {
			stream.close();
		}
		return file;
	}
}
