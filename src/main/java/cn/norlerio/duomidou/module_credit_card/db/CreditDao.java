/*
 * Gives one shared access point to the app's SQLite database, through the inherited CustomDao, for
 * deleting credit-card rows. The instance is created on first request and reused afterwards.
 */
package cn.norlerio.duomidou.module_credit_card.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;

public class CreditDao extends CustomDao {
    private SQLiteDatabase db;
    private static CreditDao dao;

    private CreditDao(Context context) {
        this.context = context;
        db = getDB();
    }

    /**
     * Only the first call's context is stored; later calls return the same instance whatever
     * context they pass.
     */
    public static CreditDao getInstance(Context context){
        if(dao == null)
            dao = new CreditDao(context);
        return dao;
    }

    /**
     * 根据Model对信用卡数据表中数据进行删除
     *
     * @param model 信用卡bean
     * @return 数据删除状态，true:成功，false:失败
     */
    public boolean deleteCreditByModel(CustomEntity model) {
        boolean success = true;
        int result = -1;
        // The delete runs in a transaction, and endTransaction in finally always closes it. delete
        // returns the affected-row count, so a call that matches zero rows still reports true.
        db.beginTransaction();
        try {
            result = db.delete("custom1007", "id=? ", new String[]{model.getId()+""});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (result > -1)
                success = true;
            else
                success = false;
        }
        return success;
    }
}
