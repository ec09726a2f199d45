/*
 * Singleton data-access helper that deletes rows from the custom1008 table by id, inside a
 * transaction, on the database handle taken from App.customDao when the instance is built.
 */
package cn.norlerio.duomidou.module_schedule.dao;

import android.database.sqlite.SQLiteDatabase;

import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.db.dao.CustomDao;

public class ScheduleDao extends CustomDao {
    /**
     * Built lazily by getInstance on the first call and reused after that.
     */
    private static ScheduleDao dao;
    private  SQLiteDatabase db= App.customDao.getDB();
    private ScheduleDao(){
    }

    public static ScheduleDao getInstance(){
        if(dao==null){
            dao=new ScheduleDao();
        }
        return dao;
    }

    /**
     * Deletes every row whose id column equals the given id. If delete throws, success was never
     * marked, so endTransaction rolls the change back before the error is rethrown.
     */
    public boolean delete(String id){
        boolean fina=true;
        db.beginTransaction();
        int resultGoods=0;
        String sqlgoods="id=? ";
        try{
            resultGoods=db.delete("custom1008",sqlgoods,new String[]{id});
            db.setTransactionSuccessful();
        }catch (Throwable e) {
            db.endTransaction();
            throw e;
        }
        if(resultGoods>-1){
            db.endTransaction();
        }else {
            fina=false;
            db.endTransaction();
        }
        return fina;
    }
}
