/*
 * Robolectric tests, in native graphics mode, for events and sign-in: a host adds an event and
 * sees the signers and awards, and other users sign in by button, NFC intent or accelerometer
 * shake. Each test starts StubServer; user() then creates the account on the stub and sets the
 * local login, so the screens and the server agree on who is signed in. The event list is checked
 * through its adapter's CustomEntity rows, both when the server answers and while the stub is
 * unreachable. The rest of the checks read screen texts, toasts and started intents.
 */
package cn.norlerio.duomidou.module_bluetooth.activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.nfc.NfcAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_app.activity.SignInActivity;
import cn.norlerio.duomidou.module_bluetooth.activity.WebService;
import cn.norlerio.duomidou.module_nfc.activity.NfcToSignActivity;
import cn.norlerio.duomidou.module_sinvoice.activity.SinvoiceShakeAndShakeActivity;
import cn.norlerio.duomidou.module_sinvoice.activity.WaitAndWaitActivity;
import cn.norlerio.stubserver.StubServer;

/** Activities, sign-in (by button, NFC tag and shake) and awards against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {
	@Before
	public void setUp() {
		Host.startServer();
	}

	private static void user(String mobile, String name) {
		// Every user gets the password "secret" and the local account id "7"; only the mobile and
		// name differ between tests.
		StubServer.addUser(mobile, "secret", name);
		LoggedIn.as("7", name, mobile);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void hostAddsAnActivityThenSeesSignersAndAwards() {
		user("13800138001", "赵一");
		ActivtiyListActivity list = Host.launch(ActivtiyListActivity.class);
		// The list's right-hand title button comes from the framework module's R, not the app's.
		list.findViewById(cn.norlerio.framework.R.id.btn_right).performClick();
		Activity apply = Host.next(list);
		((EditText) apply.findViewById(R.id.activity_name)).setText("年会");
		((EditText) apply.findViewById(R.id.activity_award)).setText("电饭煲");
		((EditText) apply.findViewById(R.id.activity_award_number)).setText("1");
		apply.findViewById(R.id.add_btn).performClick();
		// Saving the event waits on the server, so the test waits until the apply screen starts
		// the host screen.
		assertTrue(Host.awaitUntil(3000, () -> shadowOf(apply).peekNextStartedActivity() != null));
		Activity host = Host.next(apply);
		assertEquals("年会", text(host, R.id.sign_see));

		Activity sign = Host.launch(Bluetooth_Sign.class);
		sign.findViewById(R.id.bt_sign).performClick();
		assertTrue(Host.awaitUntil(3000, () -> shadowOf(sign).peekNextStartedActivity() != null));
		// Signing in by button opens WebService. The null on the next line shows that nothing else
		// was started.
		assertEquals(WebService.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, shadowOf(sign).getNextStartedActivity());

		host.findViewById(R.id.tv_refresh).performClick();
		// After a refresh, the signer count must reach "1", for the single sign-in made above.
		assertTrue(Host.awaitUntil(3000, () -> "1".equals(text(host, R.id.sign_ok__number))));
		host.findViewById(R.id.tv_award).performClick();
		Activity awards = Host.next(host);
		assertTrue(Host.awaitUntil(3000, () -> Host.texts(awards).contains("电饭煲")));

		// The activity list shows it once.
		ActivtiyListActivity again = Host.launch(ActivtiyListActivity.class);
		ListView rows = (ListView) again.findViewById(R.id.lv_activity_list);
		// The first wait proves the event is listed. The second fails if a duplicate row appears
		// within 500 ms, which is how "once" is checked.
		assertTrue(Host.awaitUntil(3000, () -> listed(rows, "年会") > 0));
		assertFalse(Host.awaitUntil(500, () -> listed(rows, "年会") > 1));
	}

	@Test
	public void rowTappedWhileTheListReloadsOpensTheHostScreen() throws Exception {
		user("13800138004", "李四");
		// Another host's activity: on the server only, not in this phone's database.
		HttpURLConnection post = (HttpURLConnection) new URL("http://crm.host.example/wap_activity/activity_add").openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write("activity_name=%E6%98%A5%E6%B8%B8".getBytes("UTF-8"));
		assertEquals(200, post.getResponseCode());
		// Built with an ActivityController instead of Host.launch, so that the test can later
		// drive pause and resume itself.
		ActivityController<ActivtiyListActivity> controller = Robolectric.buildActivity(ActivtiyListActivity.class).setup();
		ActivtiyListActivity list = controller.get();
		ListView rows = (ListView) list.findViewById(R.id.lv_activity_list);
		assertTrue(Host.awaitUntil(3000, () -> listed(rows, "春游") > 0));
		// Back on the list: its rows are tapped before the server's answer is in.
		controller.pause().resume();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Each row shown must open Bluetooth_Sign_host, even with the reload unfinished.
			rows.performItemClick(null, i, 0);
			assertEquals(Bluetooth_Sign_host.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void activityTappedOfflineOpensItsHostScreen() {
		user("13800138005", "周五");
		ActivtiyListActivity list = Host.launch(ActivtiyListActivity.class);
		list.findViewById(cn.norlerio.framework.R.id.btn_right).performClick();
		Activity apply = Host.next(list);
		((EditText) apply.findViewById(R.id.activity_name)).setText("年会");
		apply.findViewById(R.id.add_btn).performClick();
		// Uses getNextStartedActivity rather than peek, so the intent is taken off the queue and
		// the host screen is never launched.
		assertTrue(Host.awaitUntil(3000, () -> shadowOf(apply).getNextStartedActivity() != null));
		// Offline, the list shows the activities stored on this phone.
		StubServer.reachable(false);
		try {
			ActivtiyListActivity offline = Host.launch(ActivtiyListActivity.class);
			ListView rows = (ListView) offline.findViewById(R.id.lv_activity_list);
			// Row 0 is the event just added, read from the local database since the server cannot
			// be reached.
			rows.performItemClick(null, 0, 0);
			Activity host = Host.next(offline);
			assertEquals("年会", text(host, R.id.sign_see));
		} finally {
			StubServer.reachable(true);
		}
	}

	/** How many rows of the activity list are named {@code name}. */
	private static int listed(ListView rows, String name) {
		int n = 0;
		// A list with no adapter yet counts as zero matches, so this can be polled before the
		// first load finishes.
		for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
			// Each row's CustomEntity holds the event name in reserve2.
			n += name.equals(((CustomEntity) rows.getAdapter().getItem(i)).getReserve2()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void nfcTagSignsIn() {
		user("13800138002", "钱二");
		SignInActivity signIn = Host.launch(SignInActivity.class);
		signIn.findViewById(R.id.sign_by_nfc).performClick();
		assertEquals(NfcToSignActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
		// Launching with ACTION_NDEF_DISCOVERED delivers the intent that NFC tag discovery would
		// send.
		Activity nfc = Host.launch(new Intent(Host.app(), NfcToSignActivity.class).setAction(NfcAdapter.ACTION_NDEF_DISCOVERED), NfcToSignActivity.class);
		assertTrue(Host.awaitUntil(3000, () -> "签到成功".equals(text(nfc, R.id.tv_nfc_sign))));
	}

	@Test
	public void shakeSignsInAndPlaysTheNumber() {
		user("13800138003", "孙三");
		SensorManager sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
		// The shadow SensorManager starts with no accelerometer, so one is added before the shake
		// screen looks for it.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// WaitAndWaitActivity is started first, so it is running when the shake arrives; the test
		// then expects a "收到消息：" toast carrying this user's mobile.
		Host.launch(WaitAndWaitActivity.class);
		SignInActivity signIn = Host.launch(SignInActivity.class);
		signIn.findViewById(R.id.sign_by_shake).performClick();
		Host.next(signIn);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 25, 0, 9 }).build());
		assertTrue(Host.awaitUntil(3000, () -> ShadowToast.showedToast("收到消息：13800138003")));
		assertTrue(Host.awaitUntil(3000, () -> ShadowToast.showedToast("签到成功")));
	}
}
