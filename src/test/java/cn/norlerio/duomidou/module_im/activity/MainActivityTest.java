/*
 * Checks the main screen of a user logged in with one friend card. It covers the tab contents, the
 * reload of the cards on a heihei broadcast, and the search reached from the title bar. It also
 * checks that every entry of the apps and my tabs starts an activity class the manifest declares.
 * loggedInMain sets up the server, the login, the card and the services in that order, then
 * launches the main screen and waits for the card to show. friendCard writes straight into the
 * local table, so a card added after launch stays hidden until the list is reloaded.
 */
package cn.norlerio.duomidou.module_im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_business_card.activity.FriendCardDetailActivity;

/** The main screen: its four tabs, the cards' reload on "heihei", and the entries of the screens nothing else opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Inserts a friend card row into custom001 with seller_id 609, the name in reserve2 and the
	 * pinyin in reserve7.
	 */
	static void friendCard(String id, String name, String pinyin) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("seller_id", 609);
		values.put("reserve2", name);
		values.put("reserve7", pinyin);
		new ZimiDao(Host.app()).insert("custom001", values);
	}

	static MainActivity loggedInMain() {
		Host.startServer();
		LoggedIn.as("801", "王五", "13800000801");
		friendCard("c801", "李四", "lisi");
		Host.runServices();
		MainActivity main = Host.launch(MainActivity.class);
		// The wait's result isn't asserted here; tests that rely on the card check for it
		// themselves.
		Host.awaitUntil(3000, () -> Host.texts(main).contains("李四"));
		return main;
	}

	@Test
	public void mainScreenShowsEachTabWithItsData() {
		MainActivity main = loggedInMain();
		String texts = Host.texts(main);
		// Host.texts puts each visible text on its own line, so the four tab labels show as
		// consecutive lines.
		assertTrue(texts, texts.contains("名片\n应用\n分享圈\n我的"));
		assertTrue(texts, texts.contains("李四"));

		main.findViewById(R.id.rb_main_internal).performClick();
		Host.idle();
		texts = Host.texts(main);
		assertTrue(texts, texts.contains("签到\n抖抖付"));
		// Once the apps tab is shown, the cards tab's content is no longer visible.
		assertFalse(texts, texts.contains("李四"));

		main.findViewById(R.id.rb_main_life_zone).performClick();
		Host.idle();
		assertTrue(Host.texts(main).contains("分享圈"));

		main.findViewById(R.id.rb_main_my).performClick();
		Host.idle();
		texts = Host.texts(main);
		assertTrue(texts, texts.contains("王五"));
		// The my tab shows the user's name and hides the apps tab's entries.
		assertFalse(texts, texts.contains("签到\n抖抖付"));
	}

	@Test
	public void cardsChangedBroadcastReloadsTheCards() {
		MainActivity main = loggedInMain();
		friendCard("c802", "赵六", "zhaoliu");
		// The second card was inserted after launch, so it must not show until the broadcast
		// arrives.
		assertFalse(Host.texts(main).contains("赵六"));
		main.sendBroadcast(new Intent("heihei").putExtra("id", 1));
		assertTrue(Host.texts(main), Host.awaitUntil(3000, () -> Host.texts(main).contains("赵六")));
	}

	@Test
	public void eachEntryOfAppsAndMeTabsOpensADeclaredScreen() throws Exception {
		MainActivity main = loggedInMain();
		List<View> entries = new ArrayList<View>();
		// Every clickable view tagged with a String in the apps tab counts as an entry, and more
		// than 20 are expected.
		collectEntries(main.findViewById(R.id.fragment_main_internal), entries);
		assertTrue(entries.size() > 20);
		View my = main.findViewById(R.id.fragment_main_my);
		// The my tab adds these fixed entries by id. Their tags are compared only where one is
		// set.
		for (int id : new int[]{R.id.rl_check, R.id.ll_travel, R.id.rl_my_car, R.id.rl_my_food, R.id.rl_credit_card,
				R.id.rl_my_file, R.id.rl_work_world, R.id.rl_distribution}) {
			entries.add(my.findViewById(id));
		}
		GridView grid = (GridView) main.findViewById(R.id.gview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Every grid item must start a declared screen. Each started intent is consumed, so
			// the next check sees only its own.
			grid.performItemClick(null, i, i);
			startedDeclaredScreen(main);
		}
		for (View entry : entries) {
			entry.performClick();
			String name = startedDeclaredScreen(main);
			// Where an entry carries a tag, the tag must equal the class name of the screen it
			// opens.
			if (entry.getTag() != null) {
				assertEquals(entry.getTag(), name);
			}
		}
	}

	/** The screen the main screen started last: a class of the app, declared in the manifest. */
	private static String startedDeclaredScreen(MainActivity main) throws Exception {
		// Consumes the next started intent. If the click started nothing, this intent is null and
		// the test fails here.
		ComponentName started = shadowOf(main).getNextStartedActivity().getComponent();
		// Throws ClassNotFoundException unless the started class exists in the app.
		Class.forName(started.getClassName());
		// getActivityInfo throws NameNotFoundException for a component the manifest doesn't
		// declare.
		assertEquals(started.getClassName(), main.getPackageManager().getActivityInfo(started, 0).name);
		return started.getClassName();
	}

	@Test
	public void titleBarSearchFindsAFriendsCard() {
		MainActivity main = loggedInMain();
		// The title bar's my_visit opens a screen whose own title search leads to SearchActivity.
		main.findViewById(R.id.my_visit).performClick();
		Activity visits = Host.next(main);
		visits.findViewById(R.id.title_search).performClick();
		SearchActivity search = (SearchActivity) Host.next(visits);
		((EditText) search.findViewById(R.id.search_input)).setText("李");
		// Idling lets the search run on the typed text before the results are read.
		Host.idle();
		ListView results = (ListView) search.findViewById(R.id.search_list);
		// Among the local cards only 李四 matches 李, and its result must open that card's detail
		// with id c801.
		assertEquals(1, results.getAdapter().getCount());
		results.performItemClick(null, 0, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(FriendCardDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("c801", detail.getStringExtra("id"));
	}

	private static void collectEntries(View view, List<View> out) {
		// Walks the tree depth-first. A view is added when it is clickable and tagged with a
		// String, and its children are searched either way.
		if (view.getTag() instanceof String && view.isClickable()) {
			out.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectEntries(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
