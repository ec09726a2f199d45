/*
 * Reminder-specific database access on top of CustomDao. One method removes a reminder together
 * with its content rows as a single transaction. The other loads a reminder from custom1010 and
 * its content list from custom1011, and packs both into a ReminderModel.
 */
package cn.norlerio.duomidou.module_reminder.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_reminder.model.ReminderModel;

import java.util.List;

public class ReminderDao extends CustomDao {
    /**
     * The lazily created singleton keeps the Context from the first getInstance call; later calls
     * ignore their argument.
     */
    private static ReminderDao dao;
    private SQLiteDatabase db;

    private ReminderDao(Context context) {
        this.context = context;
        db = getDB();
    }

    public static ReminderDao getInstance(Context context) {
        if (dao == null) {
            dao = new ReminderDao(context);
        }
        return dao;
    }

    //删除提醒,根据id模型,对三张表进行操作
    public boolean deleteReminderByModel(CustomEntity model) {
        boolean falg = false;
        int result1;
        int result2;
        int result3;

        // All three deletes share one transaction so they commit or roll back together. If any of
        // them throws, the catch ends the transaction without marking it successful, which rolls
        // back the earlier deletes, and then rethrows.
        db.beginTransaction();
        try {
//            根据id删除
            result1 = db.delete("custom1010", "id=? ", new String[]{"" + model.getId()});
            // Content rows in custom1011 and custom1012 point to the reminder's id in their reserve1.
            result2 = db.delete("custom1011", "reserve1=? ", new String[]{"" + model.getId()});
            result3 = db.delete("custom1012", "reserve1=? ", new String[]{"" + model.getId()});
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            db.endTransaction();
            throw e;
        }

        // SQLiteDatabase.delete returns the number of rows removed, zero when nothing matches. So
        // a reminder that has no content rows still returns true. Both branches end the
        // transaction, which commits it because it was already marked successful.
        if (result1 > -1 && result2 >= -1 && result3 > -1) {
            falg = true;
            db.endTransaction();
        } else {
            falg = false;
            db.endTransaction();
        }
        return falg;
    }

    //根据id获取提醒及其内容列表
    public ReminderModel getReminderById(String Id) {
        ReminderModel model = new ReminderModel();
        // Content rows are those whose reserve1 holds the reminder's id; a missing custom1010 row
        // makes reminderModel null and this throws.
        CustomEntity reminderModel = getCustomModelById("custom1010", Id);
        // Only custom1011 is read for content. The custom1012 rows removed on delete are not
        // loaded into the model.
        List<CustomEntity> contents = getListByReserve1("custom1011", reminderModel.getId());

        model.setReminderModel(reminderModel);
        model.setContent(contents);
        return model;
    }
}
