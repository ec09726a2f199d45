/*
 * Puts a logged-in user in place without the login screen: it resets the DAO singletons, writes
 * the preferences and SysConstant.UserInfo values, and inserts the user's rows. Tokens are derived
 * from the id, e.g. id 812 gives token-812 and e-token-812. freshDaos runs first, so the rows go
 * through DAO instances made after the reset.
 */
package cn.norlerio.duomidou;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.data_sync.utils.ProxyUtils;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_bluetooth.activity.db.ActivityDao;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_credit_card.db.CreditDao;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.duomidou.module_memory.dao.MemoryDao;
import cn.norlerio.duomidou.module_reminder.db.dao.ReminderDao;
import cn.norlerio.duomidou.module_restaurant_record.db.FriendsRestaurantDao;
import cn.norlerio.duomidou.module_restaurant_record.db.RestaurantDao;
import cn.norlerio.duomidou.module_schedule.dao.ScheduleDao;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.duomidou.module_setting.db.PositionDao;
import cn.norlerio.duomidou.module_travel.db.TravelDao;
import cn.norlerio.duomidou.module_vehicle_record.db.FriendsVerhicleDao;
import cn.norlerio.duomidou.module_vehicle_record.db.VerhicleDao;
import cn.norlerio.duomidou.module_visit.db.VisitDao;

/** What LoginActivity leaves after a successful login: its prefs, SysConstant.UserInfo and the user's rows. */
public final class LoggedIn {
	private LoggedIn() {
	}

	public static void as(String id, String name, String mobile) {
		freshDaos();
		Context app = Host.app();
		// The mobile is stored under dbname in the config prefs.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("dbname", mobile).commit();
		// commit writes synchronously, so the values are stored before the app reads them; the
		// same derived tokens are also set in SysConstant.UserInfo below.
		app.getSharedPreferences("first_login", Context.MODE_PRIVATE).edit().putString("user_id", id)
				.putString("token", "token-" + id).putString("e_token", "e-token-" + id).putString("user_phone", mobile).commit();
		SysConstant.UserInfo.loginId = id;
		SysConstant.UserInfo.token = "token-" + id;
		SysConstant.UserInfo.e_token = "e-token-" + id;
		// The user's own row goes through PersonalDao into custom001 under the given id, with
		// seller 608, the name in reserve2 and the mobile in reserve12, reserve16 and reserve19.
		CustomEntity user = new CustomEntity();
		user.setId(id);
		user.setSeller_id(608);
		user.setReserve2(name);
		user.setReserve12(mobile);
		user.setReserve16(mobile);
		user.setReserve19(mobile);
		PersonalDao.getInstance(app).addCustomModelWithoutCustomId("custom001", user);
		// A custom1002 row linked to the user by custom_id, with the mobile in reserve2 and its
		// label in reserve1.
		CustomEntity phone = new CustomEntity();
		phone.setSeller_id(608);
		phone.setCustom_id(id);
		phone.setReserve1("手机号码");
		phone.setReserve2(mobile);
		CustomDao.getInstance(app).addCustomModel("custom1002", phone);
		// A custom1023 row for the user with an empty reserve2 and city values in reserve3 and
		// reserve4.
		CustomEntity position = new CustomEntity();
		position.setSeller_id(608);
		position.setCustom_id(id);
		position.setReserve2("");
		position.setReserve3("北京市");
		position.setReserve4("北京");
		CustomDao.getInstance(app).addCustomModel("custom1023", position);
	}

	/** A fresh app's DAOs: their static instances (and the database they hold) are made again on next use. */
	private static void freshDaos() {
		try {
			// Only static fields named dao or zdao are set to null; each class's other static
			// fields are left alone.
			for (Class<?> dao : new Class<?>[] { CustomDao.class, PersonalDao.class, ContactsDao.class, BusinessCardDao.class, ActivityDao.class, ScheduleDao.class, MemoryDao.class, VisitDao.class, ReminderDao.class, PositionDao.class, TravelDao.class, VerhicleDao.class, FriendsVerhicleDao.class, RestaurantDao.class, FriendsRestaurantDao.class, CreditDao.class }) {
				for (Field field : dao.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) && (field.getName().equals("dao") || field.getName().equals("zdao"))) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			}
		} catch (Exception e) {
			// Any reflection failure is rethrown unchecked and stops the test.
			throw new IllegalStateException(e);
		}
		// App.customDao is rebuilt around a CustomDao obtained after the reset, so it no longer
		// holds the instance cleared above.
		App.customDao = ProxyUtils.proxy(Host.app(), CustomDao.getInstance(Host.app()));
	}
}
