/*
 * Works like FriendsVerhicleDao but on table custom1032: one lazily created instance holds the
 * database from getDB and deletes rows by entity id inside a transaction.
 */
package cn.norlerio.duomidou.module_vehicle_record.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;

public class VerhicleDao extends CustomDao {
    private SQLiteDatabase db;
    private static VerhicleDao dao;

    private VerhicleDao(Context context) {
        this.context = context;
        db = getDB();
    }

    public static VerhicleDao getInstance(Context context) {
        if (dao == null) {
            dao = new VerhicleDao(context);
        }
        return dao;
    }

    /*
    删除一条记录
     */
    public boolean deleteVerhicleByModel(CustomEntity model) {
        int result = -1;
        db.beginTransaction();
        try {
            // 返回受影响的行数
            result = db.delete("custom1032", "id=? ",
                    new String[] { "" + model.getId() });
            // This line is reached only if delete did not throw. endTransaction in the finally
            // block then commits; otherwise it rolls back and the exception propagates to the
            // caller.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        boolean flag = (result > -1);
        return flag;
    }
}
