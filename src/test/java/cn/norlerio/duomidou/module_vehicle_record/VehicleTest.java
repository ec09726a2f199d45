/*
 * Runs the RecordCycle round on the own vehicle list, then on the friends' vehicle list, for one
 * logged-in user. The two lists share a list view id but each uses its own field id and plate
 * values. Each round ends with its record deleted, and the second round depends on its list
 * starting empty.
 */
package cn.norlerio.duomidou.module_vehicle_record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.LoggedIn;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_travel.RecordCycle;
import cn.norlerio.duomidou.module_vehicle_record.activity.FriendsVerhicleListActivity;
import cn.norlerio.duomidou.module_vehicle_record.activity.VerhicleListActivity;

/** Own and friends' vehicles: added, shown, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTest {
	@Test
	public void vehiclesAreAddedShownEditedAndDeleted() {
		Host.startServer();
		LoggedIn.as("1201", "赵六", "13800001201");
		RecordCycle.run(VerhicleListActivity.class, R.id.lv_verhicle_list, R.id.et_verhicle, "京A12345", "京B54321");
		RecordCycle.run(FriendsVerhicleListActivity.class, R.id.lv_verhicle_list, R.id.et_plate_number, "沪C11111", "沪D22222");
	}
}
