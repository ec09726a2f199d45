package cn.norlerio.duomidou.module_restaurant_record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_restaurant_record.activity.FriendsRestaurantListActivity;
import cn.norlerio.duomidou.module_restaurant_record.activity.RestaurantListActivity;
import cn.norlerio.duomidou.module_travel.RecordCycle;

/** Own and friends' restaurants: added, shown, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantTest {
	@Test
	public void restaurantsAreAddedShownEditedAndDeleted() {
		Host.startServer();
		LoggedIn.as("1301", "赵六", "13800001301");
		RecordCycle.run(RestaurantListActivity.class, R.id.lv_restaurant_list, R.id.et_restaurant, "全聚德", "东来顺");
		RecordCycle.run(FriendsRestaurantListActivity.class, R.id.lv_restaurant_list, R.id.et_restaurant, "海底捞", "小南国");
	}
}
