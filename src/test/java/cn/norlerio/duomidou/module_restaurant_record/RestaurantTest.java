package cn.norlerio.duomidou.module_restaurant_record;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_restaurant_record.activity.FriendsRestaurantListActivity;
import cn.norlerio.duomidou.module_restaurant_record.activity.RestaurantAddActivity;
import cn.norlerio.duomidou.module_restaurant_record.activity.RestaurantListActivity;
import cn.norlerio.duomidou.module_schedule.Pick;
import cn.norlerio.duomidou.module_travel.RecordCycle;

/** Own and friends' restaurants: added, shown, edited, deleted; the place picked on the position screen. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantTest {
	@Test
	public void restaurantsAreAddedShownEditedAndDeleted() {
		Host.startServer();
		LoggedIn.as("1301", "赵六", "13800001301");
		RecordCycle.run(RestaurantListActivity.class, R.id.lv_restaurant_list, R.id.et_restaurant, "全聚德", "东来顺");
		RecordCycle.run(FriendsRestaurantListActivity.class, R.id.lv_restaurant_list, R.id.et_restaurant, "海底捞", "小南国");
	}

	@Test
	public void placeIsPickedOnThePositionScreen() {
		LoggedIn.as("1302", "赵六", "13800001302");
		Activity add = Host.launch(RestaurantAddActivity.class);
		assertEquals("王府井大街", place(add, "王府井大街"));
		// The edit screen, opened from the list's long-press menu, picks it the same way.
		Pick.click(add, "完成");
		Activity list = Host.launch(RestaurantListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_restaurant_list);
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		Pick.item(1);
		assertEquals("西单北大街", place(Host.next(list), "西单北大街"));
	}

	/** Taps the place icon, types the address on the position screen, confirms it and reads the place field. */
	private static String place(Activity screen, String address) {
		screen.findViewById(R.id.iv_restaurant_place).performClick();
		Activity position = Host.next(screen);
		((EditText) position.findViewById(R.id.et_address)).setText(address);
		position.findViewById(R.id.btn_ensure).performClick();
		Pick.result(position, screen);
		return ((EditText) screen.findViewById(R.id.et_restaurant_place)).getText().toString();
	}
}
