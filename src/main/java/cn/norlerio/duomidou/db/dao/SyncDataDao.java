/*
 * Deletes rows whose guid matches from any table, opening a new ZimiDao per call and returning the
 * deleted count.
 */
package cn.norlerio.duomidou.db.dao;

import android.content.Context;

import cn.norlerio.duomidou.db.zimidao.ZimiDao;

public class SyncDataDao {

	public int deleteById(Context context, String table, String id) {
		ZimiDao zdao = new ZimiDao(context);
		int result = zdao.getSQLiteDatabase().delete(table, "guid=?",
				new String[] { "" + id });
		return result;
	}

}
