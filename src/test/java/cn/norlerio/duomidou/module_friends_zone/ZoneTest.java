/*
 * Tests the share-zone tab of MainActivity against the stub server. Rows written straight into the
 * local tables stand for friends and posts, zoneTab opens the tab and waits for any post title,
 * and the page text from Host.texts is searched. The first test checks that a new post with a
 * photo appears exactly once beside the old one and that a friend's card fields saved into
 * custom1028 are not shown as posts. The second checks that a friend's own zone lists only that
 * friend's posts.
 */
package cn.norlerio.duomidou.module_friends_zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.photoselector.model.PhotoModel;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_business_card.activity.EditFriendsBusinessCardActivity;
import cn.norlerio.duomidou.module_friends_zone.activity.FriendsZoneActivity;
import cn.norlerio.duomidou.module_friends_zone.activity.SendTrendsActivity;
import cn.norlerio.duomidou.module_im.activity.MainActivity;
import cn.norlerio.duomidou.module_schedule.Pick;
import cn.norlerio.stubserver.StubServer;

/** The share zone: posting from the 分享圈 tab, and one friend's zone opened from it. */
@RunWith(RobolectricTestRunner.class)
public class ZoneTest {
	/** A friend's card (custom001, seller 609), or with {@code customId} a post (custom1028, seller 608 as SendTrendsActivity writes). */
	static void row(String table, String id, String name, String customId) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		// Only posts get custom_id, a title built from the name and reserve5 0; a card row carries
		// just id, seller and name.
		values.put("seller_id", customId != null ? 608 : 609);
		values.put("reserve2", name);
		if (customId != null) {
			values.put("custom_id", customId);
			values.put("reserve1", name + "的标题");
			values.put("reserve5", "0");
		}
		// Inserted straight through ZimiDao rather than through any screen.
		new ZimiDao(Host.app()).insert(table, values);
	}

	static MainActivity zoneTab() {
		Host.runServices();
		MainActivity main = Host.launch(MainActivity.class);
		main.findViewById(R.id.rb_main_life_zone).performClick();
		// Every post written by row has a title ending in 的标题, so this waits for the first post to
		// be drawn; the result is ignored, and a timeout does not fail here.
		Host.awaitUntil(2000, () -> Host.texts(main).contains("的标题"));
		return main;
	}

	private static boolean synced(String table, String reserve2) {
		// True once the stub server holds a row of that table whose reserve2 equals the given
		// text.
		return StubServer.rows(table).stream().anyMatch(r -> reserve2.equals(r.get("reserve2")));
	}

	private static int count(String texts, String part) {
		// The -1 keeps trailing empty pieces, so the piece count minus one is the number of
		// occurrences: a text ending in the part still splits into two pieces, giving 1. The part
		// is read as a regular expression.
		return texts.split(part, -1).length - 1;
	}

	@Test
	public void postFromShareZoneTabAppearsOnce() throws Exception {
		Host.startServer();
		LoggedIn.as("701", "王五", "13800000701");
		row("custom1028", "p700", "旧动态", "701");
		// A friend's card saved from its screen keeps its fields in custom1028 too (seller 609): they are no posts.
		EditFriendsBusinessCardActivity card = Host.launch(EditFriendsBusinessCardActivity.class);
		((EditText) card.findViewById(R.id.et_name_detail)).setText("钱七");
		((EditText) card.findViewById(R.id.et_business_email_detail)).setText("qian@zone.example");
		((EditText) card.findViewById(R.id.et_company_website_detail)).setText("www.zone.example");
		Pick.click(card, "保存");
		// Waits until the card's name, email and website have reached their three server tables,
		// so the zone loads only after the save has completed.
		assertTrue(Host.awaitUntil(5000, () -> synced("custom001", "钱七") && synced("custom1002", "qian@zone.example")
				&& synced("custom1006", "www.zone.example")));
		MainActivity main = zoneTab();
		// Nothing from the saved card may show up as a post, so 姓名 must be absent.
		assertFalse(Host.texts(main), Host.texts(main).contains("姓名"));
		main.findViewById(R.id.fragment_main_life_zone).findViewById(R.id.tt_top_right_btn).performClick();
		SendTrendsActivity send = (SendTrendsActivity) Host.next(main);
		((EditText) send.findViewById(R.id.title)).setText("周末爬山");
		((EditText) send.findViewById(R.id.content)).setText("香山红叶");
		// Starts the photo picker; its result is then delivered by hand, with one PhotoModel for
		// an empty file.
		send.findViewById(R.id.add_photo_layout).performClick();
		File photo = new File(send.getFilesDir(), "hill.jpg");
		new FileOutputStream(photo).close();
		ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
		photos.add(new PhotoModel(photo.getPath()));
		Bundle extras = new Bundle();
		extras.putSerializable("photos", photos);
		shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtras(extras));
		send.findViewById(R.id.btn_send_trends).performClick();
		// Sending finishes the screen, and its result is handed back to main by hand because
		// Robolectric does not pass it on.
		assertTrue(send.isFinishing());
		shadowOf(main).receiveResult(send.getIntent(), shadowOf(send).getResultCode(),
				shadowOf(send).getResultIntent());

		assertTrue(Host.awaitUntil(3000, () -> Host.texts(main).contains("周末爬山")));
		String texts = Host.texts(main);
		// The new post and the old one each appear exactly once, so reloading after the result
		// does not duplicate entries.
		assertEquals(texts, 1, count(texts, "周末爬山\n香山红叶"));
		assertEquals(texts, 1, count(texts, "旧动态的标题"));
		// Joins the photo rows in custom1029 to the post by the post id held in reserve1.
		Cursor c = new ZimiDao(Host.app()).query("select p.reserve2 from custom1029 p join custom1028 t on p.reserve1=t.id"
				+ " where t.reserve1=?", new String[]{"周末爬山"});
		assertTrue(c.moveToFirst());
		// The stored value is the photo path followed by a space.
		assertEquals(photo.getPath() + " ", c.getString(0));
		c.close();
	}

	@Test
	public void friendsZoneOpensFromTheirPostAndListsOnlyTheirs() {
		Host.startServer();
		LoggedIn.as("702", "王五", "13800000702");
		row("custom001", "c702", "李四", null);
		row("custom001", "c703", "赵六", null);
		// Each friend has one post, whose custom_id points at that friend's card.
		row("custom1028", "p702", "李四", "c702");
		row("custom1028", "p703", "赵六", "c703");
		MainActivity main = zoneTab();
		ArrayList<View> names = new ArrayList<View>();
		main.findViewById(R.id.fragment_main_life_zone).findViewsWithText(names, "李四", View.FIND_VIEWS_WITH_TEXT);
		// The first view showing 李四 is clicked, which opens that friend's zone.
		names.get(0).performClick();
		FriendsZoneActivity zone = (FriendsZoneActivity) Host.next(main);
		String texts = Host.texts(zone);
		assertTrue(texts, texts.contains("李四的朋友圈"));
		assertTrue(texts, texts.contains("李四的标题"));
		// 赵六's post and name are absent, so only the clicked friend's posts are listed.
		assertFalse(texts, texts.contains("赵六"));
	}
}
