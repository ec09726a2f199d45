/*
 * Robolectric tests that drive the account screens by clicking views and typing into fields, while
 * StubServer answers the app's network requests and records the verification codes it hands out.
 * Before each test, setUp starts the server, registers IMService with Host and picks a fresh phone
 * number; after each test, drain waits before the next one starts. Each screen change is read from
 * the intent the current activity started, through the click, clickAndWait and started helpers.
 * logIn adds to this a wait for the IM contact data. State carries across tests through StubServer
 * users, the static SetPwdActivity.direction and the IM manager singletons, so each test works
 * with its own phone number.
 */
package cn.norlerio.duomidou.module_account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_account.utils.MD5;
import cn.norlerio.duomidou.module_business_card.activity.NewNoticeActivity;
import cn.norlerio.duomidou.module_im.activity.MainActivity;
import cn.norlerio.duomidou.module_im.service.manager.IMContactManager;
import cn.norlerio.duomidou.module_im.service.manager.IMLoginManager;
import cn.norlerio.duomidou.module_im.service.service.IMService;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.stubserver.StubServer;

/** Register, log in (online, automatic, offline), recover the password and log out against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Compared with the class name that started returns, to show that a login ended on the main
	 * screen.
	 */
	private static final String MAIN = MainActivity.class.getName();
	/**
	 * Static, so it keeps counting across tests in the same JVM; two setUp calls in the same
	 * microsecond still get different numbers.
	 */
	private static int next = 0;
	private String phone;

	@Before
	public void setUp() {
		Host.startServer();
		Host.bindable(IMService.class);
		// Microseconds plus the counter, reduced mod 10^8 and zero-padded to 8 digits after "139",
		// gives an 11-digit number; e.g. 123456789012 µs with next 0 gives 56789012, so the phone
		// is "13956789012".
		phone = String.format("139%08d", (System.nanoTime() / 1000 + next++) % 100000000L);
	}

	/** Lets the IM side's background login of this test answer here, not in the next test's app. */
	@After
	public void drain() {
		Host.await(500);
	}

	@Test
	public void registerThroughTheScreensThenLogIn() {
		// The register button on the login screen leads to the phone and code step; click returns
		// whichever activity that button started.
		Activity reg2 = click(loginScreen(), R.id.btn_register1);
		type(reg2, R.id.et_phone_number, phone);
		reg2.findViewById(R.id.btn_verify).performClick();
		// The code exists only after the app's request reaches the stub, so the test waits for it
		// before typing it in.
		assertTrue(Host.awaitUntil(5000, () -> StubServer.lastCode(phone) != null));
		type(reg2, R.id.et_verify, StubServer.lastCode(phone));
		((CheckBox) reg2.findViewById(R.id.checkbox)).setChecked(true);
		// Going past this step needs the server's answer, so this uses clickAndWait rather than
		// click.
		Activity setPwd = clickAndWait(reg2, R.id.btn_next);
		Activity industries = click(setPwd, R.id.tv_direction);
		ListView list = (ListView) industries.findViewById(R.id.lv_industry);
		// A row built straight from the adapter (no convertView) stands in for the first industry
		// shown; clicking its direction text picks it.
		TextView direction = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_direction_one);
		direction.performClick();
		// Picking a direction starts SetPwdActivity again and stores the chosen text in its static
		// field, which the next line compares with the row's label.
		assertEquals(SetPwdActivity.class.getName(), started(industries));
		assertEquals(direction.getText().toString(), SetPwdActivity.direction);
		type(setPwd, R.id.et_set_pwd1, "secret1");
		type(setPwd, R.id.et_set_pwd2, "secret1");
		Activity info = click(setPwd, R.id.btn_set_pwd_next);
		type(info, R.id.et_name, "张三");
		info.findViewById(R.id.man).performClick();
		// Completing the profile waits on the server; the screen it opens is the login screen,
		// prefilled with the registered phone.
		Activity login = clickAndWait(info, R.id.complete);
		assertEquals(phone, ((EditText) login.findViewById(R.id.name)).getText().toString());
		assertEquals(MAIN, logIn(login, "secret1"));
		// The name typed during registration must reach the IM login info, which shows the profile
		// was saved on the server.
		assertEquals("张三", IMLoginManager.instance().getLoginInfo().getMainName());
	}

	@Test
	public void aDirectionAppliedForIsTheOneTyped() {
		// ChooseIndustryActivity is launched on its own, so this test covers only the apply path,
		// without any registration.
		Activity apply = click(Host.launch(ChooseIndustryActivity.class), R.id.rb_apply_industry_one);
		type(apply, R.id.et_apply, "无人机");
		apply.findViewById(R.id.btn_apply_done).performClick();
		assertEquals(SetPwdActivity.class.getName(), started(apply));
		assertEquals("无人机", SetPwdActivity.direction);
	}

	@Test
	public void takenPhoneAndWrongCodeAreRefused() {
		// The phone is registered beforehand, so the first attempt fails on the taken number
		// before any code is checked.
		StubServer.addUser(phone, "secret1", "李四");
		Activity reg2 = click(loginScreen(), R.id.btn_register1);
		type(reg2, R.id.et_phone_number, phone);
		type(reg2, R.id.et_verify, "0000");
		((CheckBox) reg2.findViewById(R.id.checkbox)).setChecked(true);
		reg2.findViewById(R.id.btn_next).performClick();
		// The refusal comes from a background request, so the toast is polled for rather than read
		// at once.
		assertTrue(Host.awaitUntil(5000, () -> "该手机号已注册！".equals(ShadowToast.getTextOfLatestToast())));
		// The phone with an extra digit is free but never asked for a code, so "0000" must now
		// fail as a wrong code.
		type(reg2, R.id.et_phone_number, phone + "0");
		reg2.findViewById(R.id.btn_next).performClick();
		assertTrue(Host.awaitUntil(5000, () -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void logInThenStartAgainLogsInAutomatically() {
		StubServer.addUser(phone, "secret1", "王五");
		assertEquals(MAIN, logIn(loginScreen(), "secret1"));
		// A successful login stores the phone in the "first_login" preferences.
		assertEquals(phone, Host.app().getSharedPreferences("first_login", Context.MODE_PRIVATE).getString("user_phone", null));
		// The local profile keeps the MD5 hex digest of the password in reserve13, the value an
		// offline login is checked against.
		assertEquals(MD5.hexdigest("secret1"), PersonalDao.getInstance(Host.app()).getUserInfo().getReserve13());
		// Launched without the login_not_auto extra, the login screen takes the automatic path on
		// its own.
		Activity again = Host.launch(LoginActivity.class);
		// Advances the clock by 1.1 s so that the delayed automatic login starts the main screen.
		Host.idleFor(1100);
		assertEquals(MAIN, started(again));
		assertTrue(Host.awaitUntil(5000, () -> IMContactManager.instance().isUserDataReady()));
	}

	@Test
	public void offlineLoginChecksTheLastOnlinePassword() {
		StubServer.addUser(phone, "secret1", "吴九");
		assertEquals(MAIN, logIn(loginScreen(), "secret1"));
		// From here on, requests to the stub fail. The finally block turns it back on so that
		// later tests see a working server.
		StubServer.reachable(false);
		try {
			Activity login = loginScreen();
			type(login, R.id.name, phone);
			type(login, R.id.password, "wrong");
			login.findViewById(R.id.sign_in_button).performClick();
			// Offline, a wrong password gets a different message from the online "密码错误", which
			// shows the local check was the one that ran.
			assertTrue(Host.awaitUntil(5000, () -> "账号或者密码错误".equals(ShadowToast.getTextOfLatestToast())));
			type(login, R.id.password, "secret1");
			login.findViewById(R.id.sign_in_button).performClick();
			Host.await(500);
			// Advances the clock by 3.1 s so the delayed switch to the main screen after an
			// offline login happens.
			Host.idleFor(3100);
			assertEquals(MAIN, started(login));
		} finally {
			StubServer.reachable(true);
		}
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() {
		StubServer.addUser(phone, "secret1", "赵六");
		Activity login = loginScreen();
		// With both fields empty, the refusal comes before any request, so the toast can be
		// asserted without waiting.
		login.findViewById(R.id.sign_in_button).performClick();
		assertEquals("账号或密码为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.name, phone);
		type(login, R.id.password, "wrong");
		login.findViewById(R.id.sign_in_button).performClick();
		assertTrue(Host.awaitUntil(5000, () -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void recoverThePasswordThenLogInWithTheNewOne() {
		StubServer.addUser(phone, "secret1", "孙七");
		Activity find1 = click(loginScreen(), R.id.btn_findpwd);
		type(find1, R.id.et_pwd, phone);
		find1.findViewById(R.id.btn_verify1).performClick();
		assertTrue(Host.awaitUntil(5000, () -> StubServer.lastCode(phone) != null));
		Host.await(300);
		type(find1, R.id.et_verify, StubServer.lastCode(phone));
		Activity find2 = click(find1, R.id.btn_next1);
		type(find2, R.id.et_pwd1, "secret2");
		type(find2, R.id.et_pwd2, "secret2");
		Activity login = clickAndWait(find2, R.id.btn_done1);
		// The login screen reached after recovery does not carry the phone in this test's flow, so
		// it is typed again.
		type(login, R.id.name, phone);
		assertEquals(MAIN, logIn(login, "secret2"));
	}

	@Test
	public void logOutReturnsToTheLoginScreenWithoutAutoLogin() {
		StubServer.addUser(phone, "secret1", "周八");
		assertEquals(MAIN, logIn(loginScreen(), "secret1"));
		// Logout starts from the exit button of NewNoticeActivity and goes through two
		// confirmation dialogs in a row.
		Activity notice = Host.launch(NewNoticeActivity.class);
		notice.findViewById(R.id.btn_exit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after the first confirmation lets the second dialog appear, so
		// getLatestAlertDialog returns it and not the first one.
		Host.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(notice.isFinishing());
		// The intent that logout started is launched for real, so the login screen runs with
		// whatever extras logout gave it.
		Intent back = shadowOf(Host.app()).getNextStartedActivity();
		Activity login = Host.launch(back, LoginActivity.class);
		// Waits as long as the automatic login delay in the earlier test; with no intent started,
		// it shows that logout turned automatic login off.
		Host.idleFor(1100);
		assertEquals(null, shadowOf(login).peekNextStartedActivity());
	}

	private Activity loginScreen() {
		// The login_not_auto extra keeps the screen from logging in by itself, so tests can type
		// and click first.
		return Host.launch(new Intent(Host.app(), LoginActivity.class).putExtra("login_not_auto", true), LoginActivity.class);
	}

	/** Logs in, names the screen it leads to and lets the IM side's contacts arrive. */
	private String logIn(Activity login, String password) {
		type(login, R.id.name, phone);
		type(login, R.id.password, password);
		login.findViewById(R.id.sign_in_button).performClick();
		String screen = started(login);
		Host.awaitUntil(5000, () -> IMContactManager.instance().isUserDataReady());
		return screen;
	}

	private static String started(Activity activity) {
		// Polls for up to 5000 ms for any started intent. If none arrives, getNextStartedActivity
		// gives null and so does this method.
		Host.awaitUntil(5000, () -> shadowOf(activity).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the intent it returns, so each call reports the next
		// screen only once.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Reads the next activity straight away, so it suits only buttons that start a screen without
	 * waiting for the server.
	 */
	private static Activity click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return Host.next(activity);
	}

	/** Clicks and waits for the screen the answer of a background request opens. */
	private static Activity clickAndWait(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Fails the test if nothing is started within 5000 ms, before Host.next tries to open the
		// started screen.
		assertTrue(Host.awaitUntil(5000, () -> shadowOf(activity).peekNextStartedActivity() != null));
		return Host.next(activity);
	}
}
