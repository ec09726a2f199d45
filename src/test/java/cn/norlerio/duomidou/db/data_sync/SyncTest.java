/*
 * Robolectric tests that watch the local synchronize table while custom1016 rows are written, once
 * through the visit screen and once straight through App.customDao. Each write must leave a queue
 * entry, and that entry must vanish only after the stub server holds the row. While StubServer is
 * unreachable the entry stays put. Both tests read the queue through queued, which finds entries
 * by the table name inside the JSON params column.
 */
package cn.norlerio.duomidou.db.data_sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_schedule.Pick;
import cn.norlerio.duomidou.module_visit.activity.VisitAddActivity;
import cn.norlerio.stubserver.StubServer;

/**
 * Background sync: a row the app's DAO writes is queued in synchronize, sent, and dequeued by the answered id;
 * while the server is down the rows wait.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	@Test
	public void recordAddedOnScreenReachesServerThroughTheQueue() throws Exception {
		Host.startServer();
		LoggedIn.as("811", "周八", "13800000811");
		Intent open = new Intent(Host.app(), VisitAddActivity.class).putExtra("name", "李四").putExtra("id", "f811");
		VisitAddActivity add = Host.launch(open, VisitAddActivity.class);
		((EditText) add.findViewById(R.id.title)).setText("季度回访");
		Pick.time(add.findViewById(R.id.visit_time), Pick.daysAhead(2));
		Pick.click(add, "添加");
		// Read right after the click, while the entry is still queued; the guid found here is then
		// expected as the id of the row the server received, so this must run before the
		// background send removes the entry.
		String id = queued("custom1016");
		// Waits up to 15 seconds; queued returns the first matching entry, so null means no
		// custom1016 entry is left at all.
		assertTrue(Host.awaitUntil(15000, () -> queued("custom1016") == null));
		assertTrue(StubServer.rows("custom1016").stream()
				.anyMatch(r -> id.equals(r.get("id")) && "季度回访".equals(r.get("reserve9"))));
	}

	@Test
	public void rowsWaitWhileTheServerIsDownAndGoWithTheNextChange() {
		Host.startServer();
		LoggedIn.as("812", "吴九", "13800000812");
		StubServer.reachable(false);
		try {
			App.customDao.addCustomModel("custom1016", visit("v812a"));
			// Gives the background sender time to try; with the server unreachable the entry must
			// still be there afterwards.
			Host.await(1500);
			assertEquals("v812a", queued("custom1016"));
		} finally {
			StubServer.reachable(true);
		}
		// A second write prompts the next send; the assertion below expects the row that waited,
		// v812a, to reach the server as well, not only v812b.
		App.customDao.addCustomModel("custom1016", visit("v812b"));
		assertTrue(Host.awaitUntil(15000, () -> queued("custom1016") == null));
		assertTrue(StubServer.rows("custom1016").stream().anyMatch(r -> "v812a".equals(r.get("id"))));
	}

	/**
	 * Builds a minimal visit row: only id, seller id and reserve9 are set.
	 */
	private static CustomEntity visit(String id) {
		CustomEntity visit = new CustomEntity();
		visit.setId(id);
		visit.setSeller_id(608);
		visit.setReserve9("回访");
		return visit;
	}

	/** The guid of the first row queued for this table, null when the queue holds none. */
	private static String queued(String table) {
		// The LIKE pattern includes the quotes around the table name, so custom1016 does not also
		// match an entry for a longer name such as custom10160.
		Cursor c = App.customDao.getDB().rawQuery("select guid from synchronize where params like ?",
				new String[] {"%\"app_table\":\"" + table + "\"%"});
		// moveToFirst is false on an empty result, which gives null.
		String guid = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return guid;
	}
}
