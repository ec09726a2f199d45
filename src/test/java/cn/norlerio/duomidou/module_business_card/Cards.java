/*
 * Helpers for the business-card tests. They write friend cards and custom10xx rows through
 * CustomDao and post rows straight to the stub server. They also reach into popups and dialogs,
 * and read local tables back as one sorted string. friend stores a card in custom001 and, through
 * row, its mobile in custom1002. rows yields the text the tests compare against, in the form
 * a|b;c|d.
 */
package cn.norlerio.duomidou.module_business_card;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import cn.norlerio.duomidou.Host;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.sp.SystemConfigSp;
import cn.norlerio.duomidou.module_im.service.service.IMService;
import cn.norlerio.duomidou.utils.pinyin.PinYin;

/** Friend cards as EditFriendsBusinessCardActivity stores them, and a look at the local tables. */
public final class Cards {
	private Cards() {
	}

	/**
	 * Lets bindService reach IMService, with the IM login server LoginActivity configures.
	 */
	public static void imService() {
		SystemConfigSp.instance().init(Host.app());
		SystemConfigSp.instance().setStrConfig(SystemConfigSp.SysCfgDimension.LOGINSERVER, "http://im.example:8080/msg_server");
		// Comes after the login server is stored, so that the bound service can find it.
		Host.bindable(IMService.class);
	}

	/** A friend card: custom001 (seller 609; company, job, pinyin), and a mobile in custom1002. */
	public static String friend(String id, String name, String mobile) {
		CustomEntity card = new CustomEntity();
		card.setId(id);
		card.setSeller_id(609);
		// reserve1 and reserve35 are stored as empty strings rather than left unset.
		card.setReserve1("");
		card.setReserve2(name);
		card.setReserve5("诺乐科技");
		card.setReserve6("经理");
		card.setReserve7(PinYin.getPinYin(name));
		card.setReserve35("");
		// Stored without a custom id, unlike the rows that row writes.
		CustomDao.getInstance(Host.app()).addCustomModelWithoutCustomId("custom001", card);
		// The phone row's id is the card id with the prefix p-, so g1 gives p-g1, and its
		// custom_id points back at the card.
		row("custom1002", "p-" + id, id, 609, "手机号码", mobile);
		return id;
	}

	/** A row kept by the server replacement for {@code user}, as another device's sync would leave it. */
	public static void serverRow(String user, String table, String... data) throws IOException {
		// user and table go into the form unencoded; only the data values are URL-encoded.
		StringBuilder form = new StringBuilder("app_action=insert&user_id=" + user + "&app_table=" + table);
		// data alternates column and value: the pair id, r903 adds &app_data[id]=r903.
		for (int i = 0; i < data.length; i += 2) {
			form.append("&app_data[").append(data[i]).append("]=").append(URLEncoder.encode(data[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://crm.example/app_global_new/app_insert").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		// Asking for the response sends the request, and an error status surfaces as an
		// IOException; closing the stream releases the connection.
		c.getInputStream().close();
	}

	/** Taps an item of the popup menu an activity keeps in its popupWindow field. */
	public static void popup(Activity activity, int item) throws ReflectiveOperationException {
		// getDeclaredField looks only at the activity's own class, so popupWindow must be declared
		// there and not in a superclass.
		Field field = activity.getClass().getDeclaredField("popupWindow");
		field.setAccessible(true);
		((PopupWindow) field.get(activity)).getContentView().findViewById(item).performClick();
		Host.idle();
	}

	/** Chooses row {@code which} of the list the latest dialog shows (its own ListView or the AlertDialog's). */
	public static void choose(int which) {
		ListView list = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// which serves as both position and id; getChildAt gives the laid-out row at that index,
		// or null if there is none.
		list.performItemClick(list.getChildAt(which), which, which);
		Host.idle();
	}

	/**
	 * Depth-first search that returns the first ListView found, or null if the tree holds none.
	 */
	private static ListView list(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = list(((ViewGroup) view).getChildAt(i));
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
		// At most ten values fit, and unset slots stay null; slot 5 fills created_at rather than a
		// reserve column and gets a fixed timestamp when absent.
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
		// columns, table and where are pasted into the SQL text; only args are bound.
		Cursor c = CustomDao.getInstance(Host.app()).getDB().rawQuery("select " + columns + " from " + table + " where " + where, args);
		List<String> out = new ArrayList<String>();
		while (c.moveToNext()) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// A null column is appended as the text null.
				b.append(i > 0 ? "|" : "").append(c.getString(i));
			}
			out.add(b.toString());
		}
		c.close();
		// Sorting makes the result independent of query order; no matching rows gives an empty
		// string.
		Collections.sort(out);
		return String.join(";", out);
	}
}
