/*
 * Deletes one row, matched by entity id, from the local table custom1026. It works through a
 * single shared instance that keeps the database handle from getDB, and the context passed on the
 * first getInstance call is the one kept.
 */
package cn.norlerio.duomidou.module_vehicle_record.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;

public class FriendsVerhicleDao extends CustomDao {
    private SQLiteDatabase db;
    private static FriendsVerhicleDao dao;

    private FriendsVerhicleDao(Context context) {
        this.context = context;
        db = getDB();
    }

    public static FriendsVerhicleDao getInstance(Context context) {
        if (dao == null) {
            dao = new FriendsVerhicleDao(context);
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
            result = db.delete("custom1026", "id=? ",
                    new String[] { "" + model.getId() });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // delete returns the number of rows removed, so a completed call gives 0 or more, and the
        // result is true even when no row matched.
        boolean flag = (result > -1);
        return flag;
    }
}
