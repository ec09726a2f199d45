/*
 * Builds the full schema when the named database is first created. That covers custom001 and fifty
 * tables custom1001 to custom1050 sharing one block of reserve columns, plus a tableVersion table,
 * the synchronize queue read by DataChangeProvider, and several indexes. The version is fixed at 1
 * and onUpgrade has an empty body, so the schema comes only from onCreate.
 */
package cn.norlerio.duomidou.db.dbhelp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.DecimalFormat;

public class SQLiteHelp extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper calls onCreate for a new file and onUpgrade only when this value exceeds
     * the version stored in the file.
     */
    private static int DATABASEVERSION = 1;

    /**
     * DBName is the database file name; each distinct name gets its own file with this same
     * schema.
     */
    public SQLiteHelp(String DBName,Context context) {
        /*
         * 第一个参数 上下文
         * 第二个参数 数据库的名字
         * 第三个参数 游标
         * 第四个参数 版本号
         */
        super(context, DBName, null, DATABASEVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        /*
         * 创建一个数据库的方法
         * onCreate方法有一个参数
         * db
         * */
        Log.i("123", "create a Database");
        // Fifty columns reserve1 to reserve50, each ending in a comma, so later column definitions
        // must follow it. SQLite does not enforce the (200) length on TEXT.
        String sql_reserve = "\"reserve1\"  TEXT(200),\n" +
                "\"reserve2\"  TEXT(200),\n" +
                "\"reserve3\"  TEXT(200),\n" +
                "\"reserve4\"  TEXT(200),\n" +
                "\"reserve5\"  TEXT(200),\n" +
                "\"reserve6\"  TEXT(200),\n" +
                "\"reserve7\"  TEXT(200),\n" +
                "\"reserve8\"  TEXT(200),\n" +
                "\"reserve9\"  TEXT(200),\n" +
                "\"reserve10\"  TEXT(200),\n" +
                "\"reserve11\"  TEXT(200),\n" +
                "\"reserve12\"  TEXT(200),\n" +
                "\"reserve13\"  TEXT(200),\n" +
                "\"reserve14\"  TEXT(200),\n" +
                "\"reserve15\"  TEXT(200),\n" +
                "\"reserve16\"  TEXT(200),\n" +
                "\"reserve17\"  TEXT(200),\n" +
                "\"reserve18\"  TEXT(200),\n" +
                "\"reserve19\"  TEXT(200),\n" +
                "\"reserve20\"  TEXT(200),\n" +
                "\"reserve21\"  TEXT(200),\n" +
                "\"reserve22\"  TEXT(200),\n" +
                "\"reserve23\"  TEXT(200),\n" +
                "\"reserve24\"  TEXT(200),\n" +
                "\"reserve25\"  TEXT(200),\n" +
                "\"reserve26\"  TEXT(200),\n" +
                "\"reserve27\"  TEXT(200),\n" +
                "\"reserve28\"  TEXT(200),\n" +
                "\"reserve29\"  TEXT(200),\n" +
                "\"reserve30\"  TEXT(200),\n" +
                "\"reserve31\"  TEXT(200),\n" +
                "\"reserve32\"  TEXT(200),\n" +
                "\"reserve33\"  TEXT(200),\n" +
                "\"reserve34\"  TEXT(200),\n" +
                "\"reserve35\"  TEXT(200),\n" +
                "\"reserve36\"  TEXT(200),\n" +
                "\"reserve37\"  TEXT(200),\n" +
                "\"reserve38\"  TEXT(200),\n" +
                "\"reserve39\"  TEXT(200),\n" +
                "\"reserve40\"  TEXT(200),\n" +
                "\"reserve41\"  TEXT(200),\n" +
                "\"reserve42\"  TEXT(200),\n" +
                "\"reserve43\"  TEXT(200),\n" +
                "\"reserve44\"  TEXT(200),\n" +
                "\"reserve45\"  TEXT(200),\n" +
                "\"reserve46\"  TEXT(200),\n" +
                "\"reserve47\"  TEXT(200),\n" +
                "\"reserve48\"  TEXT(200),\n" +
                "\"reserve49\"  TEXT(200),\n" +
                "\"reserve50\"  TEXT(200),\n";

        // Unlike the custom10xx tables, custom001 has no custom_id or remark column.
        String sql_create1001 =
                "CREATE TABLE IF NOT EXISTS \"custom001\"(\n" +
                        "\"id\"  varchar(100),\n" +
                        "\"seller_id\"  INTEGER,\n" +
                        sql_reserve +
                        "\"created_at\"  TEXT,\n" +
                        "\"updated_at\"  TEXT,\n" +
                        "\"row_version\" INTEGER,\n" +

                        "PRIMARY KEY (\"id\" ASC)\n" +
                        ");";
        db.execSQL(sql_create1001);
        //逐个创建自定义表custom1001至custom1050
        for (int j = 1; j <= 50; j++) {
            // The "00" pattern pads to two digits: j=1 gives "01" and custom1001, j=50 gives "50"
            // and custom1050.
            DecimalFormat myFormatter;
            myFormatter = new DecimalFormat("00");
            String num = myFormatter.format(j);
            String sql_create100x_body = "CREATE TABLE IF NOT EXISTS custom10" + num + "" +
                    "(\n" +
                    "\"id\"  varchar(100),\n" +
                    "\"custom_id\"  varchar(100),\n" +
                    "\"seller_id\"  INTEGER,\n" +
                    sql_reserve +
                    "\"remark\"  TEXT(200),\n" +
                    "\"created_at\"  TEXT,\n" +
                    "\"updated_at\"  TEXT,\n" +
                    "\"row_version\" INTEGER,\n" +

                    "PRIMARY KEY (\"id\" ASC)\n" +
                    ");";
            db.execSQL(sql_create100x_body);
        }

        //版本表
        String sql_create_version = "CREATE TABLE IF NOT EXISTS \"tableVersion\" (\n" +
                "\"id\"  varchar(100),\n" +
                "\"TableName\"  varchar(100),\n" +
                "\"Version\"  INTEGER,\n" +
                "PRIMARY KEY (\"id\" ASC)\n" +
                ");";

        // guid is the primary key, so inserting a second row with the same guid fails.
        String createSynchronize =
                "CREATE TABLE IF NOT EXISTS\"synchronize\" (\n" +
                        "\"guid\"  varchar(200),\n" +
                        "\"url\"  varchar(100),\n" +
                        "\"params\"  TEXT(200),\n" +
                        "PRIMARY KEY (\"guid\" ASC)\n" +
                        ");";
        // Tables are created before the indexes below because each CREATE INDEX refers to an
        // existing table.
        db.execSQL(sql_create_version);
        db.execSQL(createSynchronize);
        Log.i("123", "create a Database");

        // SQLite treats unquoted identifiers case-insensitively, so CUSTOM001 names the custom001
        // table created above.
        String indexA = "CREATE INDEX custom001_id_index ON CUSTOM001(id)";
        // Of the fifty child tables, only custom1002, custom1003 and custom1006 get an index on
        // custom_id.
        String indexB = "CREATE INDEX custom1002_customid_index ON CUSTOM1002(custom_id)";
        String indexC = "CREATE INDEX custom1003_customid_index ON CUSTOM1003(custom_id)";
        String indexD = "CREATE INDEX custom1006_customid_index ON CUSTOM1006(custom_id)";

        // Reserve columns indexed here are reserve2, reserve27, reserve34 and reserve35 on
        // custom001, and reserve2 on custom1002.
        String index_reserve2 = "CREATE INDEX custom001_reserve2_index ON CUSTOM001(reserve2)";
        String index_reserve2_1002 = "CREATE INDEX CUSTOM1002_reserve2_index ON CUSTOM1002(reserve2)";
        String index_reserve27 = "CREATE INDEX custom001_reserve27_index ON CUSTOM001(reserve27)";
        String index_reserve34 = "CREATE INDEX custom001_reserve34_index ON CUSTOM001(reserve34)";
        String index_reserve35 = "CREATE INDEX custom001_reserve35_index ON CUSTOM001(reserve35)";


        db.execSQL(indexA);
        db.execSQL(indexB);
        db.execSQL(indexC);
        db.execSQL(indexD);
        db.execSQL(index_reserve2);
        db.execSQL(index_reserve2_1002);
        db.execSQL(index_reserve27);
        db.execSQL(index_reserve34);
        db.execSQL(index_reserve35);

    }

    /**
     * With DATABASEVERSION at 1 this is never called, and an existing file keeps whatever schema
     * onCreate built.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
