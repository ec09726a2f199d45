package cn.norlerio.duomidou;

import android.content.Context;

import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;

/** What LoginActivity leaves after a successful login: its prefs, SysConstant.UserInfo and the user's rows. */
public final class LoggedIn {
	private LoggedIn() {
	}

	public static void as(String id, String name, String mobile) {
		Context app = Host.app();
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("dbname", mobile).commit();
		app.getSharedPreferences("first_login", Context.MODE_PRIVATE).edit().putString("user_id", id)
				.putString("token", "token-" + id).putString("e_token", "e-token-" + id).putString("user_phone", mobile).commit();
		SysConstant.UserInfo.loginId = id;
		SysConstant.UserInfo.token = "token-" + id;
		SysConstant.UserInfo.e_token = "e-token-" + id;
		CustomEntity user = new CustomEntity();
		user.setId(id);
		user.setSeller_id(608);
		user.setReserve2(name);
		user.setReserve12(mobile);
		user.setReserve16(mobile);
		user.setReserve19(mobile);
		PersonalDao.getInstance(app).addCustomModelWithoutCustomId("custom001", user);
		CustomEntity phone = new CustomEntity();
		phone.setSeller_id(608);
		phone.setCustom_id(id);
		phone.setReserve1("手机号码");
		phone.setReserve2(mobile);
		CustomDao.getInstance(app).addCustomModel("custom1002", phone);
	}
}
