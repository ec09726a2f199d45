/*
 * Robolectric tests drive the setting screens against a stub server. Every test except the QR one
 * starts the server through Host and logs a user in with LoggedIn. Each test then launches
 * activities, clicks views and checks shown text, toasts, started intents and database rows.
 * Asynchronous loads are polled with Host.awaitUntil under a 5000 ms limit. The post helper sends
 * raw form requests to seed sign-ins or check server state, and changePassword walks both password
 * screens and returns the toast the second one ends with.
 */
package cn.norlerio.duomidou.module_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_account.utils.MD5;
import cn.norlerio.duomidou.module_im.activity.MainActivity;
import cn.norlerio.duomidou.module_im.service.service.IMService;
import cn.norlerio.duomidou.module_schedule.Pick;
import cn.norlerio.duomidou.module_setting.activity.AmendPwdActivity;
import cn.norlerio.duomidou.module_setting.activity.CheckRecordListActivity;
import cn.norlerio.duomidou.module_setting.activity.MeetWebActivity;
import cn.norlerio.duomidou.module_setting.activity.MeetingRecordListActivity;
import cn.norlerio.duomidou.module_setting.activity.MyCodeActivity;
import cn.norlerio.duomidou.module_setting.activity.PersonalDataDetailActivity;
import cn.norlerio.duomidou.module_setting.activity.WeatherActivity;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.stubserver.StubServer;

/** The "我的" screens against the server replacement: weather, my QR code, profile, password, records. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	@Test
	public void myTabShowsNameCountsWeatherAndChangesTheAvatar() {
		Host.startServer();
		String id = StubServer.addUser("13800001505", "pw", "钱八");
		LoggedIn.as(id, "钱八", "13800001505");
		// Inserts one row into custom1010 and two into custom1008 for this user, which later shows
		// up as reminder_count 1 and scheldule_count 2.
		for (String table : new String[] { "custom1010", "custom1008", "custom1008" }) {
			CustomEntity row = new CustomEntity();
			row.setCustom_id(id);
			CustomDao.getInstance(Host.app()).addCustomModel(table, row);
		}
		// The fake position reports the city as 北京市, while the tab is expected to show 北京, so the
		// trailing 市 is dropped before display.
		LocationClient.setPosition(new BDLocation(39.9, 116.4, "北京市"));
		// Binding IMService returns the binder of a service created by Robolectric, so
		// MainActivity's bindService call gets a real connection.
		shadowOf(Host.app()).setComponentNameAndServiceForBindService(new ComponentName(Host.app(), IMService.class),
				Robolectric.setupService(IMService.class).onBind(null));
		MainActivity main = Host.launch(MainActivity.class);
		main.findViewById(R.id.rb_main_my).performClick();
		// Weather is loaded asynchronously from the stub server, so the test polls until 晴 appears
		// instead of asserting at once.
		assertTrue(Host.awaitUntil(5000, () -> "晴".equals(text(main, R.id.tv_weather))));
		assertEquals("钱八|北京|1|2", text(main, R.id.name) + "|" + text(main, R.id.tv_city) + "|"
				+ text(main, R.id.reminder_count) + "|" + text(main, R.id.scheldule_count));
		main.findViewById(R.id.title_weather).performClick();
		// The weather row passes the city on as the English name "Beijing" in the "city" extra.
		assertEquals("Beijing", shadowOf(main).getNextStartedActivity().getStringExtra("city"));
		main.sendBroadcast(new Intent("cn.norlerio.mynew").putExtra("mynew", "钱小八"));
		// Running the main looper delivers the "cn.norlerio.mynew" broadcast, so the receiver has
		// renamed the user before the check.
		Host.idle();
		assertEquals("钱小八", text(main, R.id.name));
		main.findViewById(R.id.rl_code).performClick();
		assertEquals(MyCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Each row of the tab opens its own screen (the own lists with the user's name and id).
		int[] rows = { R.id.reminder_layout, R.id.schedule_layout, R.id.memory_layout, R.id.my_visit, R.id.ll_travel,
				R.id.rl_my_car, R.id.rl_my_food, R.id.rl_credit_card, R.id.rl_check, R.id.rl_meeting };
		// Matched to rows by index; the loop strips the package with the regex so only the simple
		// class name is compared.
		String[] screens = { "UserRemindersListForMyActivity", "ScheduleForMyActivity", "MemoryForMyActivity", "UserVisitListActivity",
				"TravelListActivity", "VerhicleListActivity", "RestaurantListActivity", "CreditCardListActivity",
				"CheckRecordListActivity", "MeetingRecordListActivity" };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i], next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
			// Only the first four screens (i = 0..3) are required to receive the user's name as an
			// extra; later rows are not checked for it.
			assertTrue(i > 3 || "钱八".equals(next.getStringExtra("name")));
		}
		main.findViewById(R.id.rl_share).performClick();
		Host.idle();
		// With no WeChat installed, the share row ends in a failure toast rather than starting an
		// activity.
		assertEquals("分享失败,未安装微信，分享失败", ShadowToast.getTextOfLatestToast());

		LocationClient.setPosition(new BDLocation(1, 2, "亚特兰蒂斯市"));
		// Clearing toasts ensures the wait below can only be satisfied by the toast from this new
		// launch.
		ShadowToast.reset();
		Host.launch(MainActivity.class).findViewById(R.id.rb_main_my).performClick();
		assertTrue(Host.awaitUntil(5000, () -> "暂无该城市的天气信息".equals(ShadowToast.getTextOfLatestToast())));

		// A 60×60 bitmap in the "data" extra stands in for a crop result and is handed to the
		// my-tab fragment with request code 3.
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
		main.getSupportFragmentManager().findFragmentById(R.id.fragment_main_my).onActivityResult(3, Activity.RESULT_OK, cropped);
		// Both conditions must hold: the server lists an avatar url for the user, and the local
		// file path stored in reserve1 exists.
		assertTrue(Host.awaitUntil(5000, () -> post("http://service.example/app_user_avatar/app_user_avatar", "user_id=" + id).contains("url")
				&& new File(PersonalDao.getInstance(Host.app()).getUserInfo().getReserve1()).exists()));
	}

	/**
	 * Casts without a check, so a non-TextView id throws ClassCastException.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void weatherShowsNowAndForecastOrTheServersError() {
		Host.startServer();
		WeatherActivity weather = Host.launch(new Intent(Host.app(), WeatherActivity.class).putExtra("city", "beijing"), WeatherActivity.class);
		ListView days = (ListView) weather.findViewById(R.id.aw_lv_weatherlist);
		// The forecast list is expected to hold exactly 3 days once the response arrives.
		assertTrue(Host.awaitUntil(5000, () -> days.getAdapter().getCount() == 3));
		// The lowercase "beijing" extra is shown as 北京.
		assertEquals("北京", ((TextView) weather.findViewById(R.id.aw_tv_loc)).getText().toString());
		Host.launch(new Intent(Host.app(), WeatherActivity.class).putExtra("city", "atlantis"), WeatherActivity.class);
		assertTrue(Host.awaitUntil(5000, () -> "暂无该城市的天气信息".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void myQrCodeDecodesToTheCardsJson() throws Exception {
		// No server is started here because the QR image is built from local user data and the
		// "address" extra alone.
		LoggedIn.as("1501", "钱八", "13800001501");
		MyCodeActivity code = Host.launch(new Intent(Host.app(), MyCodeActivity.class).putExtra("address", "北京朝阳"), MyCodeActivity.class);
		Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.code_image)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		// Copies the ARGB pixels row by row (stride = width) so ZXing can binarize them and decode
		// the code.
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		JSONObject card = new JSONObject(text);
		// The decoded JSON carries the login name, the login phone as tel, and the address extra
		// as compAdr.
		assertEquals("钱八|13800001501|北京朝阳", card.getString("name") + "|" + card.getString("tel") + "|" + card.getString("compAdr"));
	}

	@Test
	public void profileIsSavedKeepingPasswordAndABadEmailIsRefused() {
		Host.startServer();
		LoggedIn.as("1502", "钱八", "13800001502");
		PersonalDao dao = PersonalDao.getInstance(Host.app());
		ContentValues login = new ContentValues();
		login.put("reserve13", "pw");
		login.put("created_at", "2026-01-02 03:04:05");
		// The stored avatar: the 我的 tab opens the profile with no path unless the avatar changed in this run.
		login.put("reserve1", "/sdcard/duomidou/images/1502.jpg");
		// Writes password, creation time and avatar path into the user's custom001 row, so the
		// test can check that saving the profile keeps these fields untouched.
		dao.getDB().update("custom001", login, "id=?", new String[] { "1502" });
		Activity detail = Host.launch(PersonalDataDetailActivity.class);
		Pick.click(detail, "编辑");
		Activity edit = Host.next(detail);
		((EditText) edit.findViewById(R.id.tv_name2)).setText("钱小八");
		((EditText) edit.findViewById(R.id.tv_email2)).setText("qian@");
		// "qian@" fails the email check, so only the toast appears and nothing is saved yet.
		Pick.click(edit, "完成");
		assertEquals("请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.tv_email2)).setText("qian@example.com");
		Pick.click(edit, "完成");
		CustomEntity saved = dao.getUserInfo();
		// reserve2 holds the new name and reserve15 the email, while reserve13, created_at and
		// reserve1 must keep their seeded values.
		assertEquals("钱小八|qian@example.com|pw|2026-01-02 03:04:05|/sdcard/duomidou/images/1502.jpg", saved.getReserve2() + "|"
				+ saved.getReserve15() + "|" + saved.getReserve13() + "|" + saved.getCreated_at() + "|" + saved.getReserve1());
		// Index 0 means the name-change broadcast is the first one this test sends.
		assertEquals("钱小八", shadowOf(Host.app()).getBroadcastIntents().get(0).getStringExtra("mynew"));
		// Saving starts another screen whose name field already shows the new name.
		assertEquals("钱小八", ((TextView) Host.next(edit).findViewById(R.id.tv_name2)).getText().toString());
	}

	@Test
	public void passwordChangeRefusesMismatchAndWrongOldPassword() {
		Host.startServer();
		LoggedIn.as(StubServer.addUser("13800001503", "old123", "钱八"), "钱八", "13800001503");
		// Order matters: the first two attempts must fail without changing anything, so the old
		// password is still valid for the third.
		assertEquals("修改失败", changePassword("wrong1", "new456", "new456"));
		assertEquals("两次密码不一致", changePassword("old123", "new456", "new789"));
		assertEquals("修改成功", changePassword("old123", "new456", "new456"));
		// The local copy of the password is stored as an MD5 hex digest, not as plain text.
		assertEquals(MD5.hexdigest("new456"), PersonalDao.getInstance(Host.app()).getUserInfo().getReserve13());
		// A successful login answers with a token, and a refused one with an errorId; the second
		// line shows old123 no longer works.
		assertTrue(post("http://crm.example/app_user_new/app_user_login", "app_user_mobile=13800001503&app_user_password=new456").contains("token"));
		assertTrue(post("http://crm.example/app_user_new/app_user_login", "app_user_mobile=13800001503&app_user_password=old123").contains("errorId"));
	}

	@Test
	public void checkAndMeetingRecordsComeFromTheSignIns() {
		Host.startServer();
		LoggedIn.as(StubServer.addUser("13800001504", "pw", "钱八"), "钱八", "13800001504");
		// The type field sorts the sign-ins: kq becomes a check record, and meeting becomes a
		// meeting record that keeps its signUrl.
		post("http://crm.app.example/app_terminal/ActSign", "userMobile=13800001504&type=kq&actTitle=早班");
		post("http://crm.app.example/app_terminal/ActSign", "userMobile=13800001504&type=meeting&actTitle=年会&signUrl=http://crm.host.example/wap/tmpl/activity_find.html");
		Activity check = Host.launch(CheckRecordListActivity.class);
		assertTrue(Host.awaitUntil(5000, () -> Host.texts(check).contains("早班")));
		Activity meeting = Host.launch(MeetingRecordListActivity.class);
		ListView rows = (ListView) meeting.findViewById(R.id.meeting_list);
		assertTrue(Host.awaitUntil(5000, () -> rows.getAdapter().getCount() == 1));
		assertTrue(Host.texts(meeting).contains("年会"));
		// Clicking row 0 opens MeetWebActivity with that meeting's signUrl as the "url" extra.
		rows.performItemClick(null, 0, 0);
		Intent web = shadowOf(meeting).getNextStartedActivity();
		assertEquals(MeetWebActivity.class.getName() + "|http://crm.host.example/wap/tmpl/activity_find.html",
				web.getComponent().getClassName() + "|" + web.getStringExtra("url"));
	}

	/** Goes through both password screens and returns the toast the second one ends with. */
	private static String changePassword(String old, String new1, String new2) {
		// The phone number is fixed to the password test's user, so this helper fits only that
		// account.
		Activity first = Host.launch(new Intent(Host.app(), AmendPwdActivity.class).putExtra("phoneNum", "13800001503"), AmendPwdActivity.class);
		((EditText) first.findViewById(R.id.et_password)).setText(old);
		first.findViewById(R.id.next).performClick();
		Activity second = Host.next(first);
		((EditText) second.findViewById(R.id.et_password1)).setText(new1);
		((EditText) second.findViewById(R.id.et_password2)).setText(new2);
		// Clearing toasts first makes the wait below react only to the toast this attempt
		// produces.
		ShadowToast.reset();
		second.findViewById(R.id.done).performClick();
		// The wait's result is ignored; if no toast appears within 5000 ms, null is returned and
		// the caller's assertion fails.
		Host.awaitUntil(5000, () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** A form POST to the server replacement (as a sign-in terminal or the login screen would send it); "" when it fails. */
	private static String post(String url, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// Enabling output turns the request into a POST whose body is the URL-encoded form.
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
				// The "\\A" delimiter makes the whole response a single token, so next() returns
				// the full body.
				return in.useDelimiter("\\A").next();
			}
		} catch (Exception e) {
			return "";
		}
	}
}
