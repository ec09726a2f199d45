/*
 * Takes a trip through its whole life in TravelListActivity. The title and the way are chosen on
 * their own screens and handed back with Pick.result. The start city is typed in directly. After
 * saving, the list is relaunched and the detail screen checked. The record is then edited twice
 * through the long-press menu (item 1) and finally deleted (item 0), with each save read back from
 * a freshly launched list.
 */
package cn.norlerio.duomidou.module_travel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_schedule.Pick;
import cn.norlerio.duomidou.module_travel.activity.TravelListActivity;

/** A trip: added with its title and way, seen in the list and in the detail, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class TravelTest {
	@Test
	public void tripIsAddedShownEditedAndDeleted() {
		Host.startServer();
		LoggedIn.as("1101", "赵六", "13800001101");
		TravelListActivity list = Host.launch(TravelListActivity.class);
		Pick.click(list, "新增");
		Activity add = Host.next(list);
		// The title is entered on a screen of its own. Pick.result returns what that screen set as
		// its result to the add form.
		add.findViewById(R.id.rl_title_1).performClick();
		Activity top = Host.next(add);
		((EditText) top.findViewById(R.id.et_title_1)).setText("上海出差");
		Pick.click(top, "完成");
		Pick.result(top, add);
		way(add, "火车");
		((EditText) add.findViewById(R.id.et_start_city)).setText("北京");
		Pick.click(add, "完成");

		list = Host.launch(TravelListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_travel_list);
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		Activity detail = Host.next(list);
		assertEquals("上海出差|火车", ((TextView) detail.findViewById(R.id.tv_travel_title)).getText() + "|"
				+ ((TextView) detail.findViewById(R.id.tv_way)).getText());

		// TravelListActivity handles long presses itself, so its onItemLongClick is called
		// directly with row 0.
		list.onItemLongClick(rows, null, 0, 0);
		Pick.item(1);
		Activity edit = Host.next(list);
		// The edit screen must open prefilled with the saved start city.
		assertEquals("北京", ((EditText) edit.findViewById(R.id.et_start_city)).getText().toString());
		((EditText) edit.findViewById(R.id.et_start_city)).setText("天津");
		Pick.click(edit, "完成");
		list = Host.launch(TravelListActivity.class);
		rows = (ListView) list.findViewById(R.id.lv_travel_list);
		rows.performItemClick(null, 0, 0);
		// The way not chosen again is kept; one chosen on the edit screen shows there.
		detail = Host.next(list);
		assertEquals("天津|火车", ((TextView) detail.findViewById(R.id.et_start_city)).getText() + "|"
				+ ((TextView) detail.findViewById(R.id.tv_way)).getText());
		// The list and rows used here are the ones launched just above, since the edit is made on
		// the list that was read.
		list.onItemLongClick(rows, null, 0, 0);
		Pick.item(1);
		edit = Host.next(list);
		way(edit, "飞机");
		assertEquals("飞机", ((TextView) edit.findViewById(R.id.tv_way)).getText().toString());
		Pick.click(edit, "完成");

		// The delete runs on the same list and rows after the last edit. The adapter must be empty
		// at once.
		list.onItemLongClick(rows, null, 0, 0);
		Pick.item(0);
		assertEquals(0, rows.getAdapter().getCount());
	}

	/** Chooses {@code mode} on the way screen {@code form} opens, and hands it back. */
	private static void way(Activity form, String mode) {
		form.findViewById(R.id.rl_way).performClick();
		Activity way = Host.next(form);
		Pick.click(way, mode);
		ListView ways = (ListView) way.findViewById(R.id.listview_choose);
		ways.getAdapter().getView(0, null, ways).findViewById(R.id.btn_card_group).performClick();
		Pick.click(way, "确定");
		Pick.result(way, form);
	}
}
