package cn.norlerio.duomidou.module_bluetooth.activity.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;

/**
 * Access to the "custom1036" table through the shared CustomDao helpers.
 */
public class ActivityDao extends CustomDao {
	private static ActivityDao dao;
	private SQLiteDatabase db;

	private ActivityDao(Context context) {
		this.context = context;
		this.db = getDB();
	}

	/**
	 * @Title: getInstance
	 * @Description: 获取实体
	 * @param context
	 * @return ActivityDao
	 */
	public static ActivityDao getInstance(Context context) {
		// Lazy singleton; the first caller's context is kept for the life of the process, and the
		// check is not synchronized.
		if (dao == null)
			dao = new ActivityDao(context);
		return dao;
	}

	/**
	 * @Title: addActivityByModel
	 * @Description: 添加远程活动
	 * @param activity
	 */
	public boolean addActivityByModel(CustomEntity activity) {
		boolean ret = false;
		// insert returns -1 on failure, so ret is true only for a stored row id of 0 or more.
		long indext = -1;
		ContentValues cv = new ContentValues();
		cv.put("id", activity.getId());
		cv.put("custom_id", activity.getCustom_id());
		// Integer.valueOf throws NumberFormatException when seller_id is not a numeric string.
		cv.put("seller_id", Integer.valueOf(activity.getSeller_id()));
		cv.put("reserve1", activity.getReserve1());
		cv.put("reserve2", activity.getReserve2());
		cv.put("reserve3", activity.getReserve3());
		cv.put("reserve4", activity.getReserve4());
		cv.put("created_at", activity.getCreated_at());
		cv.put("updated_at", activity.getUpdated_at());
		db.beginTransaction();
		try {
			// The insert uses the singleton's getDB() while the transaction is opened on the
			// cached db field.
			indext = dao.getDB().insert("custom1036", null, cv);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		ret = indext > -1 ? true : false;
		return ret;
	}

	/**
	 * @Title: deleteActivity
	 * @Description: 删除远程活动
	 * @param activity
	 */
	public boolean deleteActivity(CustomEntity activity) {
		boolean flay = false;
		int i = -1;
		db.beginTransaction();
		try {
			i = db.delete("custom1036", "id=? ", new String[] { activity.getId() + "" });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// delete returns the row count, never below 0, so this returns true even when no row
		// matched.
		flay = i > -1 ? true : false;
		return flay;
	}

	/**
	 * @Title: updateActivity
	 * @Description: 更新远程活动
	 * @param activity
	 * @param id
	 * @return boolean
	 */
	public boolean updateActivity(CustomEntity activity, String id) {
		int up;
		ContentValues cv = getContentValues(activity);
		up = dao.getDB().update("custom1036", cv, "id=? ", new String[] { id });
		// True only when at least one row with that id was changed.
		if (up > 0)
			return true;
		else {
			return false;
		}
	}

	/**
	 * @Title: queryActivity
	 * @Description: 获取活动实体
	 * @param id
	 * @return CustomEntity
	 */
	public CustomEntity queryActivity(String id) {
		CustomEntity activity = new CustomEntity();
		// The entity created above is discarded; the caller gets whatever getCustomModelById
		// returns, an empty entity when no row has this id.
		activity = dao.getCustomModelById("custom1036", id + "");
		return activity;
	}

}
