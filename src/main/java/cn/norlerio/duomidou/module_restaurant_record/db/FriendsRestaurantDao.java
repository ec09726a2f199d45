/*
 * Removes one record from table custom1025 by its id, running the delete in a transaction on the
 * database obtained from the inherited getDB. One shared instance is created on first use.
 */
package cn.norlerio.duomidou.module_restaurant_record.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;

public class FriendsRestaurantDao extends CustomDao {

    private SQLiteDatabase db;

    private static FriendsRestaurantDao dao;

    private FriendsRestaurantDao(Context context) {
        this.context = context;
        db = getDB();
    }

    /**
     * The first caller's context is the one kept; later calls return the same object and ignore
     * their argument.
     */
    public static FriendsRestaurantDao getInstance(Context context) {
        if (dao == null) {
            dao = new FriendsRestaurantDao(context);
        }
        return dao;
    }

    /**
     * 删除一条餐厅记录
     *
     * @param model 客户模型
     * @return 删除是否成功
     */
    public boolean deleteRestaurantByModel(CustomEntity model) {
        int result;
        db.beginTransaction();
        try {
            result = db.delete("custom1025", "id=? ", new String[]{model.getId() + ""});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction(); // 处理完成
        }
        // delete returns the number of rows removed, so an id that matches nothing (0 rows) still
        // gives true.
        return result > -1;
    }


}
