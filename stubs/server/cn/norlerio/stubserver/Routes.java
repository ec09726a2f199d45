/*
 * Keeps every server's state in memory behind one shared instance: users keyed by mobile, codes,
 * table rows, activities and sign-ins, records, IM messages and the update description. handle
 * routes by path to a handler that returns a map for JSON, a Raw body, or null for an unknown
 * path. The synchronized entry points serialize all access, and a restart starts empty.
 */
package cn.norlerio.stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The servers' work, by path (host ignored). Answers are the shapes the app reads: {code, status, datas}
 * with datas.errorId / errorMessage for refusals (errorId 1001 missing parameter, 1002 mobile already
 * registered, 1003 wrong code, 1004 no such user, 1005 signed in already, 1006 unknown city, 1007 no avatar,
 * 1008 wrong password); the IM side (8080) answers {code: 0 | n, msg, ...}.
 */
final class Routes {
	private static final Routes INSTANCE = new Routes();
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** A non-JSON answer (html page, picture, apk). */
	static final class Raw {
		final String type;
		final byte[] body;

		Raw(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	final Map<String, String> codes = new LinkedHashMap<String, String>();
	/** users by mobile: mobile, password, name, sex, id, token, e_token, ... (+ avatar bytes apart) */
	private final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, byte[]> avatars = new LinkedHashMap<String, byte[]>();
	/** rows per table; each row keeps its owner (the user_id that sent it) under "_owner" */
	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();
	private final List<Map<String, String>> activities = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> signs = new ArrayList<Map<String, String>>();
	/** check (kq) and meeting records: mobile, type, actTitle, signAt, week, signUrl */
	private final List<Map<String, String>> records = new ArrayList<Map<String, String>>();
	private final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
	private final Map<String, Object> version = Json.obj("versionCode", 1, "versionName", "1.0",
			"url", "http://crm.example/app_update/duomidou.apk", "desc", "当前版本");
	private final SecureRandom random = new SecureRandom();
	private int nextUserId = 1001;

	static Routes get() {
		return INSTANCE;
	}

	synchronized Object handle(String path, Map<String, String> p) {
		String action = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/upload/avatar/")) {
			byte[] img = avatars.get(path.split("/")[3]);
			return img == null ? null : new Raw(path.endsWith(".png") ? "image/png" : "image/jpeg", img);
		}
		if (path.startsWith("/app_global_new/")) {
			return table(action, p);
		}
		switch (path) {
		case "/api/identifying": return identifying(p);
		case "/app_user_new/ckUserRegister": return ckUserRegister(p);
		case "/app_user_new/CkUserStep2": return ckUserStep2(p);
		case "/app_user_new/app_register": return register(p);
		case "/app_user_new/app_user_login": return login(p);
		case "/app_user/app_send_catpcha": return sendCaptcha(p);
		case "/app_user/app_user_pwd_forget": return pwdForget(p);
		case "/app_user/app_user_pwd_chg": return pwdChange(p);
		case "/app_user_new/get_info_by_mobile": return infoByMobile(p);
		case "/app_user_new/getExpTableInfo": return select(p, false);
		case "/app_user_new/GetFriendInfo": return ok(users.containsKey(p.get("app_friend_num")) ? "true" : "false");
		case "/app_user_team_talk/get_imuser_id": return imUserId(p);
		case "/app_user_avatar/app_user_avatar_upd": return avatarUpload(p);
		case "/app_user_avatar/app_user_avatar": return avatar(p);
		case "/app_common/getWeather": return weather(p);
		case "/wap_activity/activity_add": return activityAdd(p);
		case "/wap_activity/activity_list": return ok(activities);
		case "/wap_activity/activity_detail_list": return awards(p);
		case "/app_user_record/sign_ios": return sign(p);
		case "/app_server_sign_in/activity_record_add": return sign(p);
		case "/app_user_record/search_all": return signers();
		case "/wap/tmpl/activity_find.html": return activityPage(p);
		case "/app_terminal/ActListKq": return recordList(p, "kq");
		case "/app_terminal/ActListMeeting": return recordList(p, "meeting");
		case "/app_terminal/ActSign": return recordAdd(p);
		case "/msg_server": return imLogin(p);
		case "/users": return imUsers(p);
		case "/send": return imSend(p);
		case "/messages": return imMessages(p);
		case "/app_update/version.json": return version;
		case "/app_update/duomidou.apk": return new Raw("application/vnd.android.package-archive", new byte[0]);
		default: return null;
		}
	}

	// ---- answers

	private static Map<String, Object> ok(Object datas) {
		return Json.obj("code", 200, "status", 200, "datas", datas);
	}

	private static Map<String, Object> refuse(int errorId, String errorMessage) {
		return Json.obj("code", 200, "status", 500, "datas", Json.obj("errorId", errorId, "errorMessage", errorMessage));
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/**
	 * Draws a zero-padded four-digit code (0000 to 9999) and stores it per phone, replacing any
	 * earlier one. The code is only written to the stub server's log, not sent anywhere. register,
	 * ckUserStep2 and pwdForget compare against the stored value.
	 */
	private String newCode(String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(phone, code);
		StubServer.log("code for " + phone + ": " + code);
		return code;
	}

	private Map<String, String> userById(String id) {
		for (Map<String, String> u : users.values()) {
			if (u.get("id").equals(id)) {
				return u;
			}
		}
		return null;
	}

	// ---- users and codes

	synchronized String addUser(String mobile, String password, String name, String sex) {
		Map<String, String> u = new LinkedHashMap<String, String>();
		u.put("id", String.valueOf(nextUserId++));
		u.put("mobile", mobile);
		u.put("password", password);
		u.put("name", name == null ? "" : name);
		u.put("sex", sex == null ? "" : sex);
		u.put("created_at", now("yyyy-MM-dd HH:mm:ss"));
		users.put(mobile, u);
		StubServer.log("registered " + mobile + " as user " + u.get("id"));
		return u.get("id");
	}

	private Object identifying(Map<String, String> p) {
		String phone = p.get("phone");
		if (empty(phone) || !phone.matches("1\\d{10}")) {
			return Json.obj("code", "saltError", "msg", "手机号码格式不正确");
		}
		if ("register".equals(p.get("action")) && users.containsKey(phone)) {
			return Json.obj("code", "GetsaltError", "msg", "已经注册过");
		}
		return Json.obj("code", "saltSuccess", "salt", newCode(phone), "msg", "验证码已发送");
	}

	private Object ckUserRegister(Map<String, String> p) {
		if (empty(p.get("userMobile"))) {
			return refuse(1001, "缺少手机号");
		}
		return users.containsKey(p.get("userMobile")) ? refuse(1002, "该手机号已注册") : ok(Json.obj("msg", "ok"));
	}

	private Object ckUserStep2(Map<String, String> p) {
		String phone = p.get("userMobile");
		if (users.containsKey(phone)) {
			return refuse(1002, "该手机号已注册");
		}
		if (empty(p.get("salt")) || !p.get("salt").equals(codes.get(phone))) {
			return refuse(1003, "验证码错误");
		}
		return ok(Json.obj("msg", "ok"));
	}

	private Object register(Map<String, String> p) {
		String phone = p.get("app_user_mobile");
		if (empty(phone) || empty(p.get("app_user_password"))) {
			return refuse(1001, "手机号和密码不能为空");
		}
		if (users.containsKey(phone)) {
			return refuse(1002, "该手机号已注册");
		}
		if (empty(p.get("app_user_salt")) || !p.get("app_user_salt").equals(codes.get(phone))) {
			return refuse(1003, "验证码错误");
		}
		String id = addUser(phone, p.get("app_user_password"), p.get("app_user_name"), p.get("app_sex"));
		Map<String, String> u = users.get(phone);
		for (String k : new String[] { "app_client", "app_user_style", "app_user_phonestyle", "app_bluetooth_no", "app_device_no" }) {
			u.put(k, p.get(k) == null ? "" : p.get(k));
		}
		return ok(Json.obj("user_id", id, "msg", "注册成功"));
	}

	private Object login(Map<String, String> p) {
		Map<String, String> u = users.get(p.get("app_user_mobile"));
		if (u == null) {
			return refuse(1004, "该手机号未注册");
		}
		if (!u.get("password").equals(p.get("app_user_password"))) {
			return refuse(1008, "密码错误");
		}
		u.put("token", UUID.randomUUID().toString().replace("-", ""));
		u.put("e_token", UUID.randomUUID().toString().replace("-", ""));
		u.put("app_device_no", String.valueOf(p.get("app_device_no")));
		return ok(Json.obj("app_user_id", u.get("id"), "app_user_name", u.get("name"), "app_user_mobile", u.get("mobile"),
				"app_user_sex", u.get("sex"), "token", u.get("token"), "e_token", u.get("e_token"), "region", "", "city", ""));
	}

	private Object sendCaptcha(Map<String, String> p) {
		String phone = p.get("app_user_mobile");
		if (!users.containsKey(phone)) {
			return refuse(1004, "该手机号未注册");
		}
		return ok(Json.obj("captcha", newCode(phone)));
	}

	private Object pwdForget(Map<String, String> p) {
		Map<String, String> u = users.get(p.get("app_user_mobile"));
		if (u == null) {
			return refuse(1004, "该手机号未注册");
		}
		if (empty(p.get("captcha")) || !p.get("captcha").equals(codes.get(u.get("mobile")))) {
			return refuse(1003, "验证码错误");
		}
		if (empty(p.get("app_user_pwd"))) {
			return refuse(1001, "密码不能为空");
		}
		u.put("password", p.get("app_user_pwd"));
		codes.remove(u.get("mobile"));
		return ok(Json.obj("msg", "密码已重置"));
	}

	private Object pwdChange(Map<String, String> p) {
		Map<String, String> u = users.get(p.get("app_user_mobile"));
		if (u == null) {
			return refuse(1004, "该手机号未注册");
		}
		if (!u.get("password").equals(p.get("app_user_pwd_old"))) {
			return refuse(1008, "原密码错误");
		}
		if (empty(p.get("app_user_pwd"))) {
			return refuse(1001, "密码不能为空");
		}
		u.put("password", p.get("app_user_pwd"));
		return ok(Json.obj("msg", "密码已修改"));
	}

	/** A user's card fields, from the own-card rows (seller 608) that user sent. */
	private String ownField(String userId, String table, String type, String field) {
		for (Map<String, String> r : table(table)) {
			if (userId.equals(r.get("_owner")) && "608".equals(r.get("seller_id"))
					&& (type == null || type.equals(r.get("reserve1"))) && !empty(r.get(field))) {
				return r.get(field);
			}
		}
		return "";
	}

	private Object infoByMobile(Map<String, String> p) {
		Map<String, String> u = users.get(p.get("app_user_mobile"));
		if (u == null) {
			return Json.obj("code", 500, "status", 500, "datas", Json.obj("errorId", 1004, "errorMessage", "该手机号未注册"));
		}
		String id = u.get("id");
		return ok(Json.obj("app_user_id", id, "app_user_name", u.get("name"), "app_user_mobile", u.get("mobile"),
				"app_user_sex", u.get("sex"), "app_user_company", ownField(id, "custom001", null, "reserve5"),
				"app_user_job", ownField(id, "custom001", null, "reserve6"),
				"app_user_email", ownField(id, "custom1002", "邮箱", "reserve2"),
				"app_user_companyAddress", ownField(id, "custom1003", "工作地址", "reserve4")));
	}

	private Object imUserId(Map<String, String> p) {
		for (int i = 0; p.containsKey("phone_arr[" + i + "]"); i++) {
			Map<String, String> u = users.get(p.get("phone_arr[" + i + "]"));
			if (u != null) {
				return ok(Json.obj("id", u.get("id"), "mobile", u.get("mobile")));
			}
		}
		return refuse(1004, "该号码不是注册用户");
	}

	private Object avatarUpload(Map<String, String> p) {
		Map<String, String> u = userById(String.valueOf(p.get("user_id")));
		if (u == null) {
			return refuse(1004, "用户不存在");
		}
		if (empty(p.get("app_file"))) {
			return refuse(1001, "缺少头像文件");
		}
		String name = empty(p.get("app_file_name")) ? "avatar.png" : new File(p.get("app_file_name")).getName();
		avatars.put(u.get("id"), Base64.getMimeDecoder().decode(p.get("app_file")));
		u.put("avatar", "http://crm.example/upload/avatar/" + u.get("id") + "/" + name);
		return ok(Json.obj("msg", "ok", "url", u.get("avatar")));
	}

	private Object avatar(Map<String, String> p) {
		Map<String, String> u = userById(String.valueOf(p.get("user_id")));
		if (u == null) {
			return refuse(1004, "用户不存在");
		}
		return u.get("avatar") == null ? refuse(1007, "尚未上传头像") : ok(Json.obj("url", u.get("avatar")));
	}

	// ---- generic rows: app_global_new app_insert / app_edit / app_delete / app_select, getExpTableInfo

	private List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name.toLowerCase(Locale.ROOT), k -> new ArrayList<Map<String, String>>());
	}

	synchronized List<Map<String, String>> rows(String name) {
		List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : table(name)) {
			copy.add(new LinkedHashMap<String, String>(r));
		}
		return copy;
	}

	/** app_data[..] or app_where[..] of a request */
	private static Map<String, String> part(Map<String, String> p, String name) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (e.getKey().startsWith(name + "[") && e.getKey().endsWith("]")) {
				m.put(e.getKey().substring(name.length() + 1, e.getKey().length() - 1), e.getValue());
			}
		}
		return m;
	}

	private static String owner(Map<String, String> p) {
		return p.get("user_id") == null ? "" : p.get("user_id");
	}

	/** Rows of the sender that app_where picks; a write that names the row's id picks it by id alone. */
	private List<Map<String, String>> matching(Map<String, String> p, boolean byId) {
		// A row matches only when its _owner equals the sender's user_id (empty when none is sent)
		// and every where pair equals the row's value, so one user never reaches another's rows.
		// With byId and a non-empty id, the other pairs are dropped: where {id: x, name: y} still
		// matches row x when its name differs.
		Map<String, String> where = part(p, "app_where");
		if (byId && !empty(where.get("id"))) {
			where = Collections.singletonMap("id", where.get("id"));
		}
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : table(p.get("app_table"))) {
			boolean match = owner(p).equals(r.get("_owner"));
			for (Map.Entry<String, String> w : where.entrySet()) {
				match &= w.getValue().equals(r.get(w.getKey()));
			}
			if (match) {
				found.add(r);
			}
		}
		return found;
	}

	private Object table(String action, Map<String, String> p) {
		if (empty(p.get("app_table"))) {
			return refuse(1001, "缺少app_table");
		}
		String stamp = now("yyyy-MM-dd HH:mm:ss");
		switch (action) {
		case "app_insert": {
			Map<String, String> row = part(p, "app_data");
			if (empty(row.get("id"))) {
				row.put("id", UUID.randomUUID().toString());
			}
			row.putIfAbsent("created_at", stamp);
			row.putIfAbsent("updated_at", stamp);
			row.put("_owner", owner(p));
			for (Map<String, String> r : table(p.get("app_table"))) {
				if (r.get("id").equals(row.get("id")) && r.get("_owner").equals(row.get("_owner"))) {
					// The earlier row's created_at survives the overwrite, while updated_at and
					// all other sent fields take the new values.
					row.put("created_at", r.get("created_at"));
					r.putAll(row);
					return written(row.get("id"), 1); // the same id sent again (a retried sync): kept once
				}
			}
			table(p.get("app_table")).add(row);
			return written(row.get("id"), 1);
		}
		case "app_edit": {
			if (part(p, "app_where").isEmpty()) {
				return refuse(1001, "缺少app_where");
			}
			List<Map<String, String>> found = matching(p, true);
			for (Map<String, String> r : found) {
				r.putAll(part(p, "app_data"));
				// updated_at takes the sender's value when app_data has one, otherwise the server
				// stamp. The answer gives the where id and the number of rows changed, which is 0
				// when none matched.
				r.put("updated_at", part(p, "app_data").getOrDefault("updated_at", stamp));
			}
			return written(part(p, "app_where").get("id"), found.size());
		}
		case "app_delete": {
			if (part(p, "app_where").isEmpty()) {
				return refuse(1001, "缺少app_where");
			}
			List<Map<String, String>> found = matching(p, true);
			table(p.get("app_table")).removeAll(found);
			return written(part(p, "app_where").get("id"), found.size());
		}
		case "app_select":
			return select(p, true);
		default:
			return null;
		}
	}

	private static Map<String, Object> written(String id, int count) {
		Map<String, Object> answer = ok(Json.obj("msg", "ok", "id", id == null ? "" : id, "count", count));
		answer.put("id", id == null ? "" : id);
		return answer;
	}

	/** app_where filters, app_field[..] columns (all columns without it); app_select nests the rows in datas.data */
	private Object select(Map<String, String> p, boolean nested) {
		if (empty(p.get("app_table"))) {
			return refuse(1001, "缺少app_table");
		}
		List<String> fields = new ArrayList<String>(part(p, "app_field").values());
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> r : matching(p, false)) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (String f : fields.isEmpty() ? new ArrayList<String>(r.keySet()) : fields) {
				if (!f.equals("_owner")) {
					row.put(f, r.getOrDefault(f, ""));
				}
			}
			out.add(row);
		}
		return ok(nested ? Json.obj("data", out, "count", out.size()) : out);
	}

	// ---- weather from stubs/server/cities.csv

	private Object weather(Map<String, String> p) {
		String city = p.get("city") == null ? "" : p.get("city").trim();
		File file = new File("stubs/server/cities.csv");
		List<String[]> days = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				// Columns 0 and 1 name the city, and column 1 also matches with 市 appended. Column
				// 2 is the day offset from today, 3 the condition, 4 the current temperature, 5
				// and 6 min and max, and 7 the wind. The first matching line supplies now. Lines
				// starting with # or having fewer than 8 fields are skipped.
				String[] c = line.split(",", -1);
				if (!line.startsWith("#") && c.length >= 8 && !city.isEmpty() && (c[0].equalsIgnoreCase(city)
						|| c[1].equals(city) || (c[1] + "市").equals(city))) {
					days.add(c);
				}
			}
		} catch (IOException e) {
			StubServer.log("no weather data " + file.getAbsolutePath() + ": " + e);
		}
		if (days.isEmpty()) {
			return refuse(1006, "暂无该城市的天气信息");
		}
		String[] today = days.get(0);
		List<Object> forecast = new ArrayList<Object>();
		for (String[] d : days) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(d[2]));
			forecast.add(Json.obj("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()),
					"cond", Json.obj("txt_d", d[3]), "tmp", Json.obj("min", d[5], "max", d[6]), "wind", d[7]));
		}
		return ok(Json.obj("city", today[1], "now", Json.obj("cond", today[3], "tmp", today[4], "wind", today[7],
				"min", today[5], "max", today[6]), "daily_forecast", forecast));
	}

	// ---- activities, sign-ins (with the prize draw), awards, check and meeting records

	private Map<String, String> currentActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	private Object activityAdd(Map<String, String> p) {
		if (empty(p.get("activity_name"))) {
			return refuse(1001, "活动名称不能为空");
		}
		Map<String, String> a = new LinkedHashMap<String, String>();
		a.put("id", String.valueOf(activities.size() + 1));
		a.put("reserve1", String.valueOf(p.get("activity_time")));
		a.put("reserve2", p.get("activity_name"));
		a.put("reserve3", String.valueOf(p.get("activity_award")));
		a.put("reserve4", String.valueOf(p.get("activity_awardnum")));
		a.put("app_user_id", String.valueOf(p.get("app_user_id")));
		a.put("created_at", now("yyyy-MM-dd HH:mm:ss"));
		activities.add(a);
		return ok(Json.obj("msg", "ok", "id", a.get("id")));
	}

	/** sign_ios: app_user_id is the signer's mobile; the first activity_awardnum signers win its prize. */
	private Object sign(Map<String, String> p) {
		Map<String, String> u = users.get(p.get("app_user_id"));
		if (u == null) {
			return refuse(1004, "该手机号未注册");
		}
		// Signs count only against the latest added activity. An awardnum that is not a number
		// gives no prizes. For example, with awardnum 2 and three signers, the first two get the
		// award and the third gets an empty goods_info. With no activity, signs gather under the
		// empty id and never win.
		Map<String, String> a = currentActivity();
		String activityId = a == null ? "" : a.get("id");
		int won = 0;
		for (Map<String, String> s : signs) {
			if (s.get("activity_id").equals(activityId)) {
				if (s.get("reserve16").equals(u.get("mobile"))) {
					return refuse(1005, "已经签到过了");
				}
				won += s.get("goods_info").isEmpty() ? 0 : 1;
			}
		}
		int prizes;
		try {
			prizes = a == null ? 0 : Integer.parseInt(a.get("reserve4").trim());
		} catch (NumberFormatException e) {
			prizes = 0;
		}
		Map<String, String> s = new LinkedHashMap<String, String>();
		s.put("activity_id", activityId);
		s.put("reserve2", u.get("name"));
		s.put("reserve16", u.get("mobile"));
		s.put("goods_info", won < prizes ? a.get("reserve3") : "");
		s.put("created_at", now("yyyy-MM-dd HH:mm:ss"));
		signs.add(s);
		addRecord(u.get("mobile"), "meeting", a == null ? "签到" : a.get("reserve2"),
				"http://crm.host.example/wap/tmpl/activity_find.html?user_id=" + u.get("id") + "&join_user_id=" + u.get("mobile"));
		return ok(Json.obj("msg", "ok", "goods_info", s.get("goods_info")));
	}

	private Object signers() {
		Map<String, String> a = currentActivity();
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> s : signs) {
			if (s.get("activity_id").equals(a == null ? "" : a.get("id"))) {
				out.add(Json.obj("reserve2", s.get("reserve2"), "reserve16", s.get("reserve16"), "created_at", s.get("created_at")));
			}
		}
		Map<String, Object> answer = ok(out);
		answer.put("count", out.size());
		return answer;
	}

	/** winners of the activities the given user (app_user_id) hosts */
	private Object awards(Map<String, String> p) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> a : activities) {
			for (Map<String, String> s : signs) {
				if (a.get("app_user_id").equals(p.get("app_user_id")) && s.get("activity_id").equals(a.get("id"))
						&& !s.get("goods_info").isEmpty()) {
					out.add(Json.obj("app_user_name", s.get("reserve2"), "app_user_mobile", s.get("reserve16"),
							"goods_info", s.get("goods_info"), "activity_name", a.get("reserve2")));
				}
			}
		}
		return ok(out);
	}

	private Object activityPage(Map<String, String> p) {
		Map<String, String> a = currentActivity();
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>活动</title></head><body>");
		if (a == null) {
			b.append("<h3>暂无活动</h3>");
		} else {
			b.append("<h3>").append(a.get("reserve2")).append("</h3><p>时间：").append(a.get("reserve1"))
					.append("</p><p>奖品：").append(a.get("reserve3")).append(" × ").append(a.get("reserve4")).append("</p>");
			for (Map<String, String> s : signs) {
				if (s.get("activity_id").equals(a.get("id")) && s.get("reserve16").equals(p.get("join_user_id"))) {
					b.append("<p>").append(s.get("reserve2")).append(" 已签到（").append(s.get("created_at")).append("）")
							.append(s.get("goods_info").isEmpty() ? "，未中奖" : "，获得 " + s.get("goods_info")).append("</p>");
				}
			}
		}
		return new Raw("text/html; charset=utf-8", b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	private void addRecord(String mobile, String type, String title, String url) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		r.put("mobile", mobile);
		r.put("type", type);
		r.put("actTitle", title);
		r.put("signAt", now("yyyy-MM-dd HH:mm"));
		r.put("week", WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
		r.put("signUrl", url);
		records.add(r);
	}

	/** ActSign {userMobile, type = kq | meeting, actTitle, signUrl}: a sign-in terminal's record */
	private Object recordAdd(Map<String, String> p) {
		if (!users.containsKey(p.get("userMobile"))) {
			return refuse(1004, "该手机号未注册");
		}
		String type = "meeting".equals(p.get("type")) ? "meeting" : "kq";
		addRecord(p.get("userMobile"), type, empty(p.get("actTitle")) ? (type.equals("kq") ? "考勤签到" : "会议签到")
				: p.get("actTitle"), p.get("signUrl") == null ? "" : p.get("signUrl"));
		return ok(Json.obj("msg", "ok"));
	}

	private Object recordList(Map<String, String> p, String type) {
		if (!users.containsKey(p.get("userMobile"))) {
			return refuse(1004, "该手机号未注册");
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> r : records) {
			if (r.get("mobile").equals(p.get("userMobile")) && r.get("type").equals(type)) {
				out.add(Json.obj("actTitle", r.get("actTitle"), "signAt", r.get("signAt"), "week", r.get("week"),
						"signUrl", r.get("signUrl")));
			}
		}
		return ok(out);
	}

	// ---- IM side (LOGINSERVER http://im.example:8080/msg_server and its directory)

	private static Map<String, Object> imUser(Map<String, String> u) {
		return Json.obj("id", Integer.parseInt(u.get("id")), "name", u.get("name"), "phone", u.get("mobile"));
	}

	private Object imLogin(Map<String, String> p) {
		Map<String, String> u = users.get(p.get("user_name"));
		if (u == null) {
			return Json.obj("code", 1004, "msg", "用户不存在");
		}
		if (!u.get("password").equals(p.get("password"))) {
			return Json.obj("code", 1008, "msg", "密码错误");
		}
		return Json.obj("code", 0, "msg", "", "user", imUser(u));
	}

	private Object imUsers(Map<String, String> p) {
		List<Object> out = new ArrayList<Object>();
		// Commas wrap the list so that contains matches whole ids: "1,12" becomes ",1,12,", which
		// holds ",12," but not ",2,". Without ids, every user is returned.
		String ids = empty(p.get("ids")) ? null : "," + p.get("ids").replace(" ", "") + ",";
		for (Map<String, String> u : users.values()) {
			if (ids == null || ids.contains("," + u.get("id") + ",")) {
				out.add(imUser(u));
			}
		}
		return Json.obj("code", 0, "users", out);
	}

	private Object imSend(Map<String, String> p) {
		if (userById(String.valueOf(p.get("from_id"))) == null || userById(String.valueOf(p.get("to_id"))) == null) {
			return Json.obj("code", 1004, "msg", "用户不存在");
		}
		if (empty(p.get("content"))) {
			return Json.obj("code", 1001, "msg", "消息为空");
		}
		messages.add(Json.obj("from_id", Integer.parseInt(p.get("from_id")), "to_id", Integer.parseInt(p.get("to_id")),
				"content", p.get("content"), "created", System.currentTimeMillis() / 1000));
		return Json.obj("code", 0, "msg", "");
	}

	private Object imMessages(Map<String, String> p) {
		String a = String.valueOf(p.get("user_id"));
		String b = String.valueOf(p.get("peer_id"));
		List<Object> out = new ArrayList<Object>();
		// Messages in both directions between the two ids are returned in the order they were
		// sent.
		for (Map<String, Object> m : messages) {
			String from = m.get("from_id").toString();
			String to = m.get("to_id").toString();
			if ((from.equals(a) && to.equals(b)) || (from.equals(b) && to.equals(a))) {
				out.add(m);
			}
		}
		return Json.obj("code", 0, "messages", out);
	}

	// ---- update description

	synchronized void release(int versionCode, String versionName, String desc) {
		version.put("versionCode", versionCode);
		version.put("versionName", versionName);
		version.put("desc", desc);
	}
}
