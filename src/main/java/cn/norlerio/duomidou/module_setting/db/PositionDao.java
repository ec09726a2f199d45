/*
 * Reads and deletes the logged-in user's rows in the custom1023 table through a lazily created
 * singleton built on CustomDao. Both the delete and the query select rows whose custom_id equals
 * SysConstant.UserInfo.loginId, so the read always concerns the same rows that a delete would
 * remove. The first context passed to getInstance is kept, along with the database handle taken
 * from it.
 */
package cn.norlerio.duomidou.module_setting.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;

public class PositionDao extends CustomDao {
    private SQLiteDatabase db;
    private static PositionDao dao;

    private PositionDao(Context context)
    {
        this.context = context;
        db = getDB();
    }
    public static PositionDao getInstance(Context context)
    {
        if (dao == null)
            dao = new PositionDao(context);
        return dao;
    }
    public boolean deletePositionByModel(CustomEntity customModel)
    {
        // A thrown exception ends the transaction before it propagates, and the normal path ends
        // it after setTransactionSuccessful, so the delete commits.
        db.beginTransaction();
        int effects = 0;
        try {
            effects = db.delete("custom1023", "custom_id=? ",new String[] {SysConstant.UserInfo.loginId+""});
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            db.endTransaction();
            throw e;
        }
        // A row count is never negative, so this returns true even when no position row existed.
        if (effects > -1) {
            db.endTransaction();
            return true;
        }
        db.endTransaction();
        return false;

    }
    public CustomEntity getPositionInfo()
    {
        CustomEntity customModel = null;
        // Position rows link to the user through custom_id, which the delete above also matches on.
        String sql = "select * from custom1023 where custom_id= ?";
        // The login id is bound as a string argument rather than joined into the SQL text.
        Cursor cursor = getDB().rawQuery(sql,new String[] {SysConstant.UserInfo.loginId+""});
        // Only the first matching row is mapped, and null is returned if there is none.
        if (cursor.moveToNext())
        {
            customModel = this.getCustomModelByCursor(cursor);
        }
        return customModel;
    }
}
