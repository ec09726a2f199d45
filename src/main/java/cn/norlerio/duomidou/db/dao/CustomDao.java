/*
 * Maps rows of several same-shaped SQLite tables (id, custom_id, seller_id, timestamps and
 * reserve1 to reserve50) to CustomEntity objects and back. Most methods take the table name from
 * the caller, while a few lookups use a fixed table. getInstance creates the singleton and the
 * shared static ZimiDao. Most methods then call zdao.getSQLiteDatabase() directly, so getInstance
 * or getDB must run first. List reads go through getListByCursor, which closes the cursor and
 * returns rows in reverse of query order. Writes build ContentValues from getBaseContentValues,
 * and getContentValues adds custom_id to that set.
 */
package cn.norlerio.duomidou.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao_interface.ICustomDaoProxy;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.framework.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomDao implements ICustomDaoProxy {

	/**
	 * Lazily created singleton returned by getInstance; getCountByTableName reads through it, so
	 * it must exist before that call.
	 */
	public static CustomDao dao = null;
	/**
	 * Rows per page for both paged queries; the page offset is derived from it.
	 */
	public static final int PAGE_SIZE = 20;
	/**
	 * Read only by getDB when zdao is still null; getInstance does not fill it in, so only
	 * setContext sets it.
	 */
	public Context context;
	/**
	 * Static, so every CustomDao and every subclass instance shares one ZimiDao and therefore one
	 * database handle.
	 */
	public static ZimiDao zdao = null;

	/**
	 * 内部类，定义Custom表的字段名
	 *
	 */
	public class CustomConstants {

		/**
		 * Column names shared by every table handled here, used both as ContentValues keys on
		 * write and as cursor column lookups on read.
		 */
		public static final String ID = "id";// ID

		public static final String CUSTOM_ID = "custom_id";// 用户ID

		public static final String SELLER_ID = "seller_id";// 经销商ID

		public static final String SYS_ID = "sys_id";// 获取数据所属用户ID

		public static final String CREATED_AT = "created_at";// 创建时间

		public static final String UPDATED_AT = "updated_at";// 同步时间

		public static final String REMARK = "remark";// 备注

		public static final String UPDATE_SALES = "update_sales";

		public static final String RESERVE1 = "reserve1";// 子主题

		public static final String RESERVE2 = "reserve2"; // 定位纬度

		public static final String RESERVE3 = "reserve3"; // 内容

		public static final String RESERVE4 = "reserve4";// 备忘录的来源ID

		public static final String RESERVE5 = "reserve5";// 提醒的来源ID

		public static final String RESERVE6 = "reserve6";// 照片ID

		public static final String RESERVE7 = "reserve7";// 照片名称

		public static final String RESERVE8 = "reserve8";// 照片拍摄坐标

		public static final String RESERVE9 = "reserve9";// 日程ID


		public static final String RESERVE10 = "reserve10";// 颜色

		public static final String RESERVE11 = "reserve11";// 时间

		public static final String RESERVE12 = "reserve12";// 时间

		public static final String RESERVE13 = "reserve13";// 名称

		public static final String RESERVE14 = "reserve14";// 发送内容

		public static final String RESERVE15 = "reserve15";// 定位经度

		public static final String RESERVE16 = "reserve16";// 任务ID

		public static final String RESERVE17 = "reserve17";// 业绩

		public static final String RESERVE18 = "reserve18";

		public static final String RESERVE19 = "reserve19";// 客户名

		public static final String RESERVE20 = "reserve20";// 客户电话

		public static final String RESERVE21 = "reserve21";// 备忘录-日程ID

		public static final String RESERVE22 = "reserve22";// 日程的提醒ID

		public static final String RESERVE23 = "reserve23";// 数据备份查询的条件

		public static final String RESERVE24 = "reserve24";// 数据备份查询的条件

		public static final String RESERVE25 = "reserve25";

		public static final String RESERVE26 = "reserve26";

		public static final String RESERVE27 = "reserve27";

		public static final String RESERVE28 = "reserve28";

		public static final String RESERVE29 = "reserve29";

		public static final String RESERVE30 = "reserve30";

		public static final String RESERVE31 = "reserve31";

		public static final String RESERVE32 = "reserve32";

		public static final String RESERVE33 = "reserve33";

		public static final String RESERVE34 = "reserve34";

		public static final String RESERVE35 = "reserve35";

		public static final String RESERVE36 = "reserve36";

		public static final String RESERVE37 = "reserve37";

		public static final String RESERVE38 = "reserve38";

		public static final String RESERVE39 = "reserve39";

		public static final String RESERVE40 = "reserve40";

		public static final String RESERVE41 = "reserve41";

		public static final String RESERVE42 = "reserve42";

		public static final String RESERVE43 = "reserve43";

		public static final String RESERVE44 = "reserve44";

		public static final String RESERVE45 = "reserve45";

		public static final String RESERVE46 = "reserve46";

		public static final String RESERVE47 = "reserve47";

		public static final String RESERVE48 = "reserve48";

		public static final String RESERVE49 = "reserve49";

		public static final String RESERVE50 = "reserve50";

		public static final String STATUS_ID = "status_id";

		public static final String MODIFYDATE = "modifydate";
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Creates the singleton on the first call, and the shared ZimiDao whenever it is absent. The
	 * context goes only to ZimiDao and is not stored in the context field.
	 */
	public static CustomDao getInstance(Context context) {
		if (dao == null) {
			dao = new CustomDao();
		}
		if (zdao == null) {
			zdao = new ZimiDao(context);
		}
		return dao;
	}

	/**
	 * Falls back to building ZimiDao from the context field when getInstance has not run, so that
	 * path needs setContext first; DeviceDao relies on this in its constructor.
	 */
	@Override
	public SQLiteDatabase getDB() {
		if(zdao==null){
			zdao = new ZimiDao(context);
		}
		return zdao.getSQLiteDatabase();
	}

	/**
	 * Rows are queried in ascending id and getListByCursor reverses them, so the list starts at
	 * the highest id; ids 3, 7, 9 come back as 9, 7, 3.
	 */
	@Override
	public List<CustomEntity> getListByCustomeId(String tbName, String cid) {
		Cursor cursor = zdao.getSQLiteDatabase().query(tbName, null,"custom_id=?", new String[]{cid},null,null,"id");
		return getListByCursor(cursor);
	}

	/**
	 * Same ordering as getListByCustomeId, but matched on reserve1 in the caller's table.
	 */
	public List<CustomEntity> getListByReserve1(String tbName, String res1) {
		Cursor cursor = zdao.getSQLiteDatabase().query(tbName, null,"reserve1=?", new String[]{res1},null,null,"id");
		return getListByCursor(cursor);
	}

	/**
	 * The fixed-table lookups differ only in table and in the column compared with cid: custom1010
	 * by reserve5, custom1008 by reserve9, custom1016 by reserve1, custom1005 by reserve4.
	 */
	public List<CustomEntity> getRemindByCustomeId(String cid) {
		Cursor cursor = zdao.getSQLiteDatabase().query("custom1010", null,"reserve5=?", new String[]{cid},null,null,"id");
		return getListByCursor(cursor);
	}

	public List<CustomEntity> getScheduleByCustomeId(String cid) {
		Cursor cursor = zdao.getSQLiteDatabase().query("custom1008", null,"reserve9=?", new String[]{cid},null,null,"id");
		return getListByCursor(cursor);
	}
	
	/**
	 * Goes through getDB rather than zdao, so it also works after only setContext. Returns true
	 * when at least one row has seller_id equal to cid, and closes the cursor first.
	 */
	public Boolean queryExists(String tableName, int cid) {
		Boolean sstatus=false;
		String sql = "select * from "+tableName+" where seller_id="+cid;
		Cursor cursor = getDB().rawQuery(sql, null);
		if(cursor.getCount()>0) sstatus=true;
		cursor.close();
		return sstatus;
	}

	public List<CustomEntity> getVisitByCustomeId(String cid) {
		Cursor cursor = zdao.getSQLiteDatabase().query("custom1016", null,"reserve1=?", new String[]{cid},null,null,"id");
		return getListByCursor(cursor);
	}

	public List<CustomEntity> getMemoryByCustomeId(String cid) {
		Cursor cursor = zdao.getSQLiteDatabase().query("custom1005", null,"reserve4=?", new String[]{cid},null,null,"id");
		return getListByCursor(cursor);
	}

	/**
	 * Takes ownership of the cursor and always closes it. With no rows the cursor already reports
	 * before-first, so the loop is skipped and an empty list comes back.
	 */
	@Override
	public List<CustomEntity> getListByCursor(Cursor cursor) {

		List<CustomEntity> cusEnts = new ArrayList<CustomEntity>();

		// 从最后一行向前读取
		cursor.moveToLast();
		while (!cursor.isBeforeFirst()) {

			CustomEntity cusEnt = getCustomModelByCursor(cursor);

			cusEnts.add(cusEnt);

			// Stepping back from row 0 leaves the cursor before-first, which ends the loop after
			// the first row has been added.
			cursor.moveToPrevious();
		}

		cursor.close();

		return cusEnts;
	}

	@Override
	public List<CustomEntity> getListByPage(String tbName, int pageIndex) {

		int n = PAGE_SIZE;
		// pageIndex is 1-based: page 1 gives offset 0, and page 3 gives (3 - 1) * 20 = 40, the
		// 41st to 60th rows in id-descending order.
		int mStart = (pageIndex - 1) * n;

		String strSql = "select * from " + tbName + " order by id desc limit "
				+ mStart + "," + n;

		Cursor cursor = zdao.getSQLiteDatabase().rawQuery(strSql, null);

		// getListByCursor reverses the page, so ids ascend within a page even though successive
		// pages step down from the newest.
		return getListByCursor(cursor);
	}
	/**
	 * Writes only id, seller_id, custom_id and both timestamps, leaving every other column to the
	 * table default; seller_id is always 608 here rather than coming from a parameter.
	 */
	public long insertToCardTable(String tbName,String id,String frind){
		ContentValues values = new ContentValues();
		values.put(CustomConstants.ID, id);
		int sellerid = 608;
		values.put(CustomConstants.SELLER_ID, sellerid);
		values.put(CustomConstants.CUSTOM_ID, frind);
		values.put(CustomConstants.CREATED_AT, DateUtils.getYearTime2(new Date()));
		values.put(CustomConstants.UPDATED_AT, DateUtils.getYearTime2(new Date()));
		// SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails.
		return zdao.getSQLiteDatabase().insert(tbName, null,values);
	}
	/**
	 * Same paging as getListByPage, limited to rows whose reserve5 equals imNumber. A null
	 * imNumber becomes the text "null" through String.valueOf and is bound as that string.
	 */
	public List<CustomEntity> getReminderListByPage(String tbName,String imNumber, int pageIndex) {
		int n = PAGE_SIZE;
		int mStart = (pageIndex - 1) * n;

		String strSql = "select * from " + tbName +" where reserve5=? order by id desc limit "+ mStart + "," + n;
		Cursor cursor = zdao.getSQLiteDatabase().rawQuery(strSql, new String[] { String.valueOf(imNumber) });
		return getListByCursor(cursor);
	}

	/**
	 * Maps only the first matching row. When nothing matches it returns a new empty CustomEntity,
	 * not null, so a miss cannot be detected by a null check.
	 */
	@Override
	public CustomEntity getCustomModelById(String tbName, String id) {

		String sql = "select * from " + tbName + " where id= ?";
		Cursor cursor = zdao.query(sql, new String[] { String.valueOf(id) });
		CustomEntity customEntity = null;
		if (cursor.moveToNext()) {
			customEntity = getCustomModelByCursor(cursor);
		}else {
			customEntity = new CustomEntity();
		}
		cursor.close();
		return customEntity;

	}

	/**
	 * Same contract as getCustomModelById, but matched on custom_id.
	 */
	public CustomEntity getCustomModelByCustomId(String tbName, String id) {
		String sql = "select * from " + tbName + " where custom_id= ?";
		Cursor cursor = zdao.query(sql, new String[] { String.valueOf(id) });
		CustomEntity customEntity = null;
		if (cursor.moveToNext()) {
			customEntity = getCustomModelByCursor(cursor);
		}else {
			customEntity = new CustomEntity();
		}
		cursor.close();
		return customEntity;
	}
	/**
	 * Same contract again, matched on seller_id, which is written into the SQL text as an int
	 * rather than bound as an argument.
	 */
	public CustomEntity getCustomModelBySellerId(String tbName, int sid) {
		String sql = "select * from " + tbName + " where seller_id= " + sid;
		Cursor cursor = zdao.query(sql, null);
		CustomEntity customEntity = null;
		if (cursor.moveToNext()) {
			customEntity = getCustomModelByCursor(cursor);
		}else {
			customEntity = new CustomEntity();
		}
		cursor.close();
		return customEntity;
	}
	/**
	 * Copies the first match's reserve3 column into the result's reserve1 and leaves the other
	 * fields at their defaults. Unlike the lookups above, it returns null when no row matches.
	 */
	public CustomEntity getReminderContentById(String tbName, String id) {
		String sql = "select * from " + tbName + " where reserve1= ?" ;
		Cursor cursor = zdao.query(sql, new String[] { String.valueOf(id) });
		CustomEntity customEntity = null;
		if (cursor.moveToNext()) {
			customEntity = new CustomEntity();
			customEntity.setReserve1(cursor.getString(cursor.getColumnIndex(CustomConstants.RESERVE3)));
		}
		cursor.close();
		return customEntity;
	}

	/**
	 * Returns how many rows were removed, 0 when no id matches.
	 */
	@Override
	public int deleteCustomModelById(String tbName, String id) {

		return zdao.getSQLiteDatabase().delete(tbName, "id=?", new String[] {id});
	}

	/**
	 * Removes every row with this custom_id and returns how many were removed.
	 */
	public int deleteCustomModelByCustomId(String tbName, String cId) {

		return zdao.getSQLiteDatabase().delete(tbName, "custom_id=?", new String[] {cId});
	}

	/**
	 * Writes all mapped columns plus an explicit id; the result is the new row ID or -1 on
	 * failure.
	 */
	@Override
	public long addCustomModel(String tbName, CustomEntity model) {

		ContentValues values = getContentValues(model);
		values.put(CustomConstants.ID, model.getId());
		return zdao.getSQLiteDatabase().insert(tbName, null, values);
	}

	/**
	 * Like addCustomModel but without putting id, so the id column is not set by this call.
	 */
	public long addPositionModel(String tbName, CustomEntity model) {

		ContentValues values = getContentValues(model);
		return zdao.getSQLiteDatabase().insert(tbName, null, values);
	}


	/**
	 * Starts from getBaseContentValues so custom_id is left out, but id is still set from the
	 * model.
	 */
	@Override
	public long addCustomModelWithoutCustomId(String tbName, CustomEntity model) {

		ContentValues values = getBaseContentValues(model);
		values.put(CustomConstants.ID, model.getId());
		return zdao.getSQLiteDatabase().insert(tbName, null, values);
	}

	/**
	 * The values from getContentValues carry no id, so the row keeps its id. Returns true when at
	 * least one row changed.
	 */
	@Override
	public boolean updateCustomModelById(String tbName, CustomEntity model) {

		return zdao.getSQLiteDatabase().update(tbName, getContentValues(model), "id=?", new String[]{model.getId()}) > 0;
	}

	/**
	 * Puts created_at, seller_id, updated_at and reserve1 to reserve50. id and custom_id are left
	 * for callers to add. Null string values are stored as SQL NULL.
	 */
	@Override
	public ContentValues getBaseContentValues(CustomEntity model) {

		ContentValues values = new ContentValues();

		values.put(CustomConstants.CREATED_AT, model.getCreated_at());

		values.put(CustomConstants.SELLER_ID, model.getSeller_id());

		values.put(CustomConstants.UPDATED_AT, model.getUpdated_at());

		values.put(CustomConstants.RESERVE1, model.getReserve1());

		values.put(CustomConstants.RESERVE2, model.getReserve2());

		values.put(CustomConstants.RESERVE3, model.getReserve3());

		values.put(CustomConstants.RESERVE4, model.getReserve4());

		values.put(CustomConstants.RESERVE5, model.getReserve5());

		values.put(CustomConstants.RESERVE6, model.getReserve6());

		values.put(CustomConstants.RESERVE7, model.getReserve7());

		values.put(CustomConstants.RESERVE8, model.getReserve8());

		values.put(CustomConstants.RESERVE9, model.getReserve9());

		values.put(CustomConstants.RESERVE10, model.getReserve10());

		values.put(CustomConstants.RESERVE11, model.getReserve11());

		values.put(CustomConstants.RESERVE12, model.getReserve12());

		values.put(CustomConstants.RESERVE13, model.getReserve13());

		values.put(CustomConstants.RESERVE14, model.getReserve14());

		values.put(CustomConstants.RESERVE15, model.getReserve15());

		values.put(CustomConstants.RESERVE16, model.getReserve16());

		values.put(CustomConstants.RESERVE17, model.getReserve17());

		values.put(CustomConstants.RESERVE18, model.getReserve18());

		values.put(CustomConstants.RESERVE19, model.getReserve19());

		values.put(CustomConstants.RESERVE20, model.getReserve20());

		values.put(CustomConstants.RESERVE21, model.getReserve21());

		values.put(CustomConstants.RESERVE22, model.getReserve22());

		values.put(CustomConstants.RESERVE23, model.getReserve23());

		values.put(CustomConstants.RESERVE24, model.getReserve24());

		values.put(CustomConstants.RESERVE25, model.getReserve25());

		values.put(CustomConstants.RESERVE26, model.getReserve26());

		values.put(CustomConstants.RESERVE27, model.getReserve27());

		values.put(CustomConstants.RESERVE28, model.getReserve28());

		values.put(CustomConstants.RESERVE29, model.getReserve29());

		values.put(CustomConstants.RESERVE30, model.getReserve30());

		values.put(CustomConstants.RESERVE31, model.getReserve31());

		values.put(CustomConstants.RESERVE32, model.getReserve32());

		values.put(CustomConstants.RESERVE33, model.getReserve33());

		values.put(CustomConstants.RESERVE34, model.getReserve34());

		values.put(CustomConstants.RESERVE35, model.getReserve35());

		values.put(CustomConstants.RESERVE36, model.getReserve36());

		values.put(CustomConstants.RESERVE37, model.getReserve37());

		values.put(CustomConstants.RESERVE38, model.getReserve38());

		values.put(CustomConstants.RESERVE39, model.getReserve39());

		values.put(CustomConstants.RESERVE40, model.getReserve40());

		values.put(CustomConstants.RESERVE41, model.getReserve41());

		values.put(CustomConstants.RESERVE42, model.getReserve42());

		values.put(CustomConstants.RESERVE43, model.getReserve43());

		values.put(CustomConstants.RESERVE44, model.getReserve44());

		values.put(CustomConstants.RESERVE45, model.getReserve45());

		values.put(CustomConstants.RESERVE46, model.getReserve46());

		values.put(CustomConstants.RESERVE47, model.getReserve47());

		values.put(CustomConstants.RESERVE48, model.getReserve48());

		values.put(CustomConstants.RESERVE49, model.getReserve49());

		values.put(CustomConstants.RESERVE50, model.getReserve50());

		return values;
	}

	/**
	 * Base values plus custom_id; this is the set used for full inserts and updates.
	 */
	@Override
	public ContentValues getContentValues(CustomEntity model) {

		ContentValues values = getBaseContentValues(model);
		values.put(CustomConstants.CUSTOM_ID, model.getCustom_id());
		return values;
	}

	/**
	 * Loads every row whose custom_id equals the current loginId just to count them, then returns
	 * the count as text, e.g. "3"; calls go through the static dao.
	 */
	@Override
	public String getCountByTableName(String tbName) {
		List<CustomEntity> list = dao.getListByCustomeId(tbName, SysConstant.UserInfo.loginId+"");
		String count = list.size()+"";
		return count;
	}


	/**
	 * Maps the cursor's current row without moving the cursor. custom_id and update_sales are read
	 * only when the result has those columns, so tables without them still map.
	 */
	@Override
	public CustomEntity getCustomModelByCursor(Cursor cursor) {

		CustomEntity cusEnt = new CustomEntity();

		cusEnt.setId(cursor.getString(cursor
				.getColumnIndex(CustomConstants.ID)));
		
		if(cursor.getColumnIndex(CustomConstants.CUSTOM_ID) >= 0){
			cusEnt.setCustom_id(cursor.getString(cursor
					.getColumnIndex(CustomConstants.CUSTOM_ID)));
		}
		
		
		cusEnt.setCreated_at(cursor.getString(cursor
				.getColumnIndex(CustomConstants.CREATED_AT)));
		
		if(cursor.getColumnIndex(CustomConstants.UPDATE_SALES) >= 0){
			cusEnt.setUpdated_at(cursor.getString(cursor
					.getColumnIndex(CustomConstants.UPDATE_SALES)));
		}
		// seller_id is read as an int, while every other column is read as a string.
		cusEnt.setSeller_id(cursor.getInt(cursor
				.getColumnIndex(CustomConstants.SELLER_ID)));

		// This runs after the update_sales read, so when both columns exist the updated_at value
		// is the one kept.
		cusEnt.setUpdated_at(cursor.getString(cursor
				.getColumnIndex(CustomConstants.UPDATED_AT)));


		// reserve1 to reserve50 are copied one to one as strings, each looked up by column name.
		cusEnt.setReserve1(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE1)));

		cusEnt.setReserve2(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE2)));

		cusEnt.setReserve3(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE3)));

		cusEnt.setReserve4(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE4)));

		cusEnt.setReserve5(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE5)));

		cusEnt.setReserve6(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE6)));

		cusEnt.setReserve7(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE7)));

		cusEnt.setReserve8(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE8)));

		cusEnt.setReserve9(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE9)));

		cusEnt.setReserve10(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE10)));

		cusEnt.setReserve11(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE11)));

		cusEnt.setReserve12(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE12)));

		cusEnt.setReserve13(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE13)));

		cusEnt.setReserve14(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE14)));

		cusEnt.setReserve15(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE15)));

		cusEnt.setReserve16(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE16)));

		cusEnt.setReserve17(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE17)));

		cusEnt.setReserve18(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE18)));

		cusEnt.setReserve19(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE19)));

		cusEnt.setReserve20(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE20)));

		cusEnt.setReserve21(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE21)));

		cusEnt.setReserve22(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE22)));

		cusEnt.setReserve23(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE23)));

		cusEnt.setReserve24(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE24)));

		cusEnt.setReserve25(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE25)));

		cusEnt.setReserve26(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE26)));

		cusEnt.setReserve27(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE27)));

		cusEnt.setReserve28(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE28)));

		cusEnt.setReserve29(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE29)));

		cusEnt.setReserve30(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE30)));

		cusEnt.setReserve31(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE31)));

		cusEnt.setReserve32(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE32)));

		cusEnt.setReserve33(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE33)));

		cusEnt.setReserve34(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE34)));

		cusEnt.setReserve35(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE35)));

		cusEnt.setReserve36(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE36)));

		cusEnt.setReserve37(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE37)));

		cusEnt.setReserve38(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE38)));

		cusEnt.setReserve39(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE39)));

		cusEnt.setReserve40(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE40)));

		cusEnt.setReserve41(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE41)));

		cusEnt.setReserve42(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE42)));

		cusEnt.setReserve43(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE43)));

		cusEnt.setReserve44(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE44)));

		cusEnt.setReserve45(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE45)));

		cusEnt.setReserve46(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE46)));

		cusEnt.setReserve47(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE47)));

		cusEnt.setReserve48(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE48)));

		cusEnt.setReserve49(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE49)));

		cusEnt.setReserve50(cursor.getString(cursor
				.getColumnIndex(CustomConstants.RESERVE50)));

		return cusEnt;

	}

}
