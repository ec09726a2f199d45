/*
 * Runs one add, view, edit and delete round on a record list screen. The caller passes the list
 * class, the list view id, the id of the field under test and the two values. Every step
 * relaunches the list with Host.launch, so it reads what was stored rather than an adapter left in
 * memory. open requires exactly one row, so the list must start empty. The long-press menu is
 * expected to hold delete at position 0 and edit at position 1.
 */
package cn.norlerio.duomidou.module_travel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_schedule.Pick;

/**
 * What a user does with a record list (travel, vehicles, restaurants): 新增 and 完成, see the row, open it,
 * edit it from the long-press menu (the own lists' edit screens set a title there), see the change, delete it.
 */
public final class RecordCycle {
	private RecordCycle() {
	}

	public static void run(Class<? extends Activity> listType, int listId, int fieldId, String added, String edited) {
		Activity list = Host.launch(listType);
		Pick.click(list, "新增");
		Activity add = Host.next(list);
		((EditText) add.findViewById(fieldId)).setText(added);
		Pick.click(add, "完成");
		// The new record must be the only row, and opening it must show the added value in the
		// same field id.
		assertEquals(added, open(listType, listId, fieldId));

		ListView rows = (ListView) (list = Host.launch(listType)).findViewById(listId);
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		Pick.item(1);
		Activity edit = Host.next(list);
		// Only some edit screens have rl_title_1. When it is there, the title is set on its own
		// screen, handed back with Pick.result, and must show in tv_travel_title.
		View title = edit.findViewById(R.id.rl_title_1);
		if (title != null) {
			title.performClick();
			Activity top = Host.next(edit);
			((EditText) top.findViewById(R.id.et_title_1)).setText(edited);
			Pick.click(top, "完成");
			Pick.result(top, edit);
			assertEquals(edited, ((TextView) edit.findViewById(R.id.tv_travel_title)).getText().toString());
		}
		((EditText) edit.findViewById(fieldId)).setText(edited);
		Pick.click(edit, "完成");
		assertEquals(edited, open(listType, listId, fieldId));

		rows = (ListView) (list = Host.launch(listType)).findViewById(listId);
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		Pick.item(0);
		// Checked on the list launched for this step, without relaunching, so the list must drop
		// the row from its own adapter.
		assertEquals(0, rows.getAdapter().getCount());
	}

	/** Taps the only row of a fresh list and reads the field on the screen it opens. */
	private static String open(Class<? extends Activity> listType, int listId, int fieldId) {
		Activity list = Host.launch(listType);
		ListView rows = (ListView) list.findViewById(listId);
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		return ((TextView) Host.next(list).findViewById(fieldId)).getText().toString();
	}
}
