package cn.norlerio.duomidou.module_business_card;

import android.database.Cursor;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;

/** Friend cards as EditFriendsBusinessCardActivity stores them, and a look at the local tables. */
public final class Cards {
	private Cards() {
	}

	/**
	 * Robolectric gives each test a new app and database, but the DAO singletons (static) still hold
	 * the previous test's database: they are dropped here, and App's proxy is taken again.
	 */
	public static void fresh() throws ReflectiveOperationException {
		for (Class<?> dao : new Class<?>[] {CustomDao.class, cn.norlerio.duomidou.module_business_card.db.BusinessCardDao.class,
				cn.norlerio.duomidou.module_im.db.dao.ContactsDao.class, cn.norlerio.duomidou.module_setting.db.PersonalDao.class}) {
			for (java.lang.reflect.Field field : dao.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && (field.getName().equals("dao") || field.getName().equals("zdao"))) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		cn.norlerio.duomidou.base.App.customDao = CustomDao.getInstance(Host.app());
	}

	/** A friend card: custom001 (seller 609; company, job, pinyin), and a mobile in custom1002. */
	public static String friend(String id, String name, String mobile) {
		CustomEntity card = new CustomEntity();
		card.setId(id);
		card.setSeller_id(609);
		card.setReserve2(name);
		card.setReserve5("诺乐科技");
		card.setReserve6("经理");
		card.setReserve7(cn.norlerio.duomidou.utils.pinyin.PinYin.getPinYin(name));
		card.setReserve35("");
		CustomDao.getInstance(Host.app()).addCustomModelWithoutCustomId("custom001", card);
		row("custom1002", null, id, 609, "手机号码", mobile);
		return id;
	}

	/** A row kept by the server replacement for {@code user}, as another device's sync would leave it. */
	public static void serverRow(String user, String table, String... data) throws java.io.IOException {
		StringBuilder form = new StringBuilder("app_action=insert&user_id=" + user + "&app_table=" + table);
		for (int i = 0; i < data.length; i += 2) {
			form.append("&app_data[").append(data[i]).append("]=").append(java.net.URLEncoder.encode(data[i + 1], "UTF-8"));
		}
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://crm.example/app_global_new/app_insert").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		c.getInputStream().close();
	}

	/** Taps an item of the popup menu an activity keeps in its popupWindow field. */
	public static void popup(android.app.Activity activity, int item) throws ReflectiveOperationException {
		java.lang.reflect.Field field = activity.getClass().getDeclaredField("popupWindow");
		field.setAccessible(true);
		((android.widget.PopupWindow) field.get(activity)).getContentView().findViewById(item).performClick();
		Host.idle();
	}

	/** Chooses row {@code which} of the list the latest dialog shows (its own ListView or the AlertDialog's). */
	public static void choose(int which) {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.ListView list = list(dialog.getWindow().getDecorView());
		list.performItemClick(list.getChildAt(which), which, which);
		Host.idle();
	}

	private static android.widget.ListView list(android.view.View view) {
		if (view instanceof android.widget.ListView) {
			return (android.widget.ListView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				android.widget.ListView found = list(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A row of a custom10xx table: reserve1, reserve2... from {@code values}. */
	public static void row(String table, String id, String customId, int seller, String... values) {
		CustomEntity row = new CustomEntity();
		row.setId(id);
		row.setCustom_id(customId);
		row.setSeller_id(seller);
		String[] r = new String[10];
		System.arraycopy(values, 0, r, 0, values.length);
		row.setReserve1(r[0]);
		row.setReserve2(r[1]);
		row.setReserve3(r[2]);
		row.setReserve4(r[3]);
		row.setReserve5(r[4]);
		row.setCreated_at(r[5] == null ? "2026-01-01 10:00:00" : r[5]);
		CustomDao.getInstance(Host.app()).addCustomModel(table, row);
	}

	/** The given columns of the rows matching {@code where}, "|"-joined, rows sorted and ";"-joined. */
	public static String rows(String columns, String table, String where, String... args) {
		Cursor c = CustomDao.getInstance(Host.app()).getDB().rawQuery("select " + columns + " from " + table + " where " + where, args);
		java.util.List<String> out = new java.util.ArrayList<String>();
		while (c.moveToNext()) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) {
				b.append(i > 0 ? "|" : "").append(c.getString(i));
			}
			out.add(b.toString());
		}
		c.close();
		java.util.Collections.sort(out);
		return String.join(";", out);
	}
}
