/*
 * Deletes one record from table custom1031 by its id inside a transaction, through a single shared
 * instance created on first use.
 */
package cn.norlerio.duomidou.module_restaurant_record.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;

/**
 * 餐厅数据库操作
 */


public class RestaurantDao extends CustomDao {


    private SQLiteDatabase db;

    private static RestaurantDao dao;

    private RestaurantDao(Context context) {
        this.context = context;
        db = getDB();
    }

    /**
     * The first caller's context is the one kept for every later call.
     */
    public static RestaurantDao getInstance(Context context) {
        if (dao == null) {
            dao = new RestaurantDao(context);
        }
        return dao;
    }

    /**
     * 删除一条餐厅记录
     * @param model 客户模型
     * @return 删除是否成功
     */
    public boolean deleteRestaurantByModel(CustomEntity model) {
        int result;
        db.beginTransaction();
        try {
            result = db.delete("custom1031", "id=? ", new String[]{model.getId() +""});
            // The transaction is marked successful only if delete did not throw; endTransaction in
            // the finally block then commits, or otherwise rolls back and lets the exception
            // propagate.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction(); // 处理完成
        }
        return result > -1;
    }


}
