/*
 * Reads, inserts and deletes rows of the custom001 table for the logged-in user, using the
 * CustomDao base for the database handle, content values and cursor-to-entity mapping. getInstance
 * creates the single instance on its first call and keeps that first context and database handle,
 * so contexts passed later are ignored. The delete is keyed by SysConstant.UserInfo.loginId and
 * runs in a transaction. The read returns the first matching row as a CustomEntity, and the insert
 * adds the model's own id to the base values.
 */
package cn.norlerio.duomidou.module_setting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;

public class PersonalDao extends CustomDao {
    private SQLiteDatabase db;
    private static PersonalDao dao;

    private PersonalDao(Context context)
    {
        this.context = context;
        db = getDB();
    }

    public static PersonalDao getInstance(Context context)
    {
        if (dao == null)
            dao = new PersonalDao(context);
        return dao;
    }

    public boolean deletePersonalByModel(CustomEntity customModel)
    {
        // The transaction is ended on every path: before rethrowing on an exception, and otherwise
        // after success has been marked.
        db.beginTransaction();
        int effects = 0;
        try {
            // Rows are chosen by the logged-in user's id, turned into a string to fill the single
            // placeholder.
            effects = db.delete("custom001", "id=? ",new String[] {SysConstant.UserInfo.loginId+""});
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            db.endTransaction();
            throw e;
        }
        // SQLiteDatabase.delete returns a row count, so a delete that finishes returns true even
        // when zero rows matched.
        if (effects > -1) {
            db.endTransaction();
            return true;
        }
        db.endTransaction();
        return false;

    }
    /*
    * 获取登陆用户信息
    * */
    public CustomEntity getUserInfo()
    {
        CustomEntity customModel = null;
        String sql = "select * from custom001 where seller_id= 608";
        Cursor cursor = getDB().rawQuery(sql,null);
        // Only the first row is mapped, and null is returned when no row matches.
        if(cursor.moveToNext())
        {
            customModel = this.getCustomModelByCursor(cursor);
        }
        return customModel;
    }
    /**
     * 创建客户对象
     */
    @Override
    public long addCustomModel(String tableName, CustomEntity model)
    {
        // The id is added on top of the base values so the stored row keeps the model's id, and
        // insert returns the new row id or -1 when the insert fails.
        ContentValues values = getBaseContentValues(model);
        values.put("id", model.getId());
        return db.insert(tableName, null, values);
    }
}
