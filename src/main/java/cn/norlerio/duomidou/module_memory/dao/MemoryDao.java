/*
 * Singleton DAO that deletes one record by id from the custom1005 table inside a transaction, on
 * the database taken from App.customDao when the instance is created.
 */
package cn.norlerio.duomidou.module_memory.dao;

import android.database.sqlite.SQLiteDatabase;

import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.db.dao.CustomDao;

public class MemoryDao extends CustomDao {
    private static MemoryDao dao;
    /**
     * Taken when the instance is created, so App.customDao must be ready before the first
     * getInstance call.
     */
    private  SQLiteDatabase db= App.customDao.getDB();
    private MemoryDao(){
    }

    public static MemoryDao getInstance(){
        if(dao==null){
            dao=new MemoryDao();
        }
        return dao;
    }

    public boolean delete(String id){
        boolean fina=true;
        db.beginTransaction();
        int resultGoods=0;
        String sqlgoods="id=? ";
        try{
            // Returns the number of rows deleted, 0 when no row has that id.
            resultGoods=db.delete("custom1005",sqlgoods,new String[]{id});
            db.setTransactionSuccessful();
        }catch (Throwable e) {
            db.endTransaction();
            // Ending the transaction before setTransactionSuccessful rolls the delete back before
            // the error is rethrown.
            throw e;
        }
        // SQLiteDatabase.delete returns a count of zero or more, so this branch runs and the
        // method returns true whenever no exception occurred, even when no row matched.
        if(resultGoods>-1){
            db.endTransaction();
        }else {
            fina=false;
            db.endTransaction();
        }
        return fina;
    }
}
