/*
 * Wraps one writable SQLite database, opened in the constructor through SQLiteHelp under the fixed
 * name DBNAME. Its insert, delete, update and raw query calls are thin and turn row counts into
 * booleans. The handle is shared through the public field and getSQLiteDatabase, so callers may
 * also use it directly. isExist never touches the database: it only checks for a name stored in
 * the "config" SharedPreferences.
 */
package cn.norlerio.duomidou.db.zimidao;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.norlerio.duomidou.db.dbhelp.SQLiteHelp;

public class ZimiDao {
    public SQLiteDatabase database;
    public static final String DBNAME = "dbname";
    private  Context context;
    public ZimiDao(Context context) {
        this.context = context;
        //打开数据库或者创建数据库
        SQLiteHelp sqLiteHelp = new SQLiteHelp(DBNAME, context);
        // getWritableDatabase creates the database if needed, so every later method can rely on
        // database being set once construction returns.
        database = sqLiteHelp.getWritableDatabase();
    }

    /**
     * 根据数据库是否存在，
     * @return
     */
    public boolean isExist() {
        if (TextUtils.isEmpty(getDBName())) {
            return false;
        }else {
            return true;
        }
    }

    /**
     * 获取数据库操作对象
     * @return
     */
    public SQLiteDatabase getSQLiteDatabase(){
        return  database;
    }


    /**
     * 实现增加数据
     *
     * @param tableName 表名
     * @param values    数据
     * @return
     */
    public boolean insert(String tableName, ContentValues values) {
        long result = database.insert(tableName, null, values);
        // SQLiteDatabase.insert returns the new row id, or -1 on error, so an error maps to false.
        return result > 0;
    }

    /**
     * 实现删除
     *
     * @param tableName 表名
     * @param cloum     删除条件
     * @return
     */
    public boolean delete(String tableName, String cloum) {
        // A null cloum matches every row; deleting zero rows returns false, the same as a failure.
        int result = database.delete(tableName, cloum, null);
        return result > 0;
    }

    /**
     *实现更新操作
     *
     */
    public boolean update(String table, ContentValues values,String where){
        int result=database.update(table,values,where,null);
        // Returns false both when the update fails and when where matches no rows.
        return result>0;
    }

    /**
     * 实现查询
     * @param sql 查询的sql语句
     * @param cloum 参数值
     */
    public Cursor query(String sql, String[] cloum){
        Cursor cursor = null;
        try {
            // On an exception the cursor stays null and is returned, so callers must check for
            // null and close any cursor they get.
            cursor = database.rawQuery(sql, cloum);
        }catch (Exception e){
            System.out.println("cat"+ database);
            e.printStackTrace();
        }

        return cursor;
    }

    /**
     * 获取数据库的名称
     * @return
     */
    public String getDBName() {
        SharedPreferences sp = context.getSharedPreferences("config",Context.MODE_PRIVATE);
        // A missing key yields the default, which isExist reads as no database name.
        String database = sp.getString("dbname", "");
        return  database;
    }


}
