/*
 * Singleton DAO over the shared CustomDao that deletes one record from table custom1027 by its id
 * inside a transaction.
 */
package cn.norlerio.duomidou.module_travel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;

public class TravelDao extends CustomDao{
    private static TravelDao dao;
    private SQLiteDatabase db;

    private TravelDao(Context context) {
        this.context = context;
        db = this.getDB();
    }

    public static TravelDao getInstance(Context context) {
        if (dao == null) {
            // The first caller's context is kept; later calls return the same instance and ignore
            // their context argument.
            dao = new TravelDao(context);
        }

        return dao;
    }

    /**
     * 删除model
     */
    public boolean deleteTravelByModel(CustomEntity bomModel) {
        boolean result = true;
        db.beginTransaction();
        int result1;
        try {
            // If delete throws, setTransactionSuccessful is skipped, and endTransaction rolls the
            // delete back before the exception leaves the method.
            result1 = db.delete("custom1027", "id=? ", new String[]{bomModel.getId() + ""});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (result1 <= -1) {
            result = false;
        }
        return result;
    }

}
