/*
 * Exposes the single SQLite table "synchronize" through five paths under SYNCHRONIZEd, which a
 * static UriMatcher maps to integer codes. Every query, insert, delete and update first fetches
 * the database from App.customDao.getDB() and only touches the table while that database is open.
 * Insert, delete and update then notify observers on the SYNCHRONIZEd path, so a registered
 * observer hears of any write to the pending queue. A URI that does not match the codes an
 * operation accepts raises IllegalArgumentException.
 */
package cn.norlerio.duomidou.db.data_sync.content_provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.norlerio.duomidou.base.App;

/**
 * 提供同步临时表synchronize数据的内容提供者
 *
 */
public class DataChangeProvider extends ContentProvider
{
    // 与清单文件中的authorities一致
    public final static String AUTHORITY = "cn.norlerio.duomidou.db.data_sync.content_provider";
    // 用户程序操作内容提供者的内容资源的uri，也就是AuthorityUri
    public final static String CONTENT_URI = "content://" + AUTHORITY + "/";
    // 内容提供者提供的数据类，就相当于数据库中的表
    public final static String CONTENT_URI_MODULE = "SYNCHRONIZEd";

    /********************************
     * 数据类对应的URI
     **********************************/
    public final static String CONTENT_URI_INSERT = CONTENT_URI_MODULE + "/insert";
    public final static String CONTENT_URI_DELETE = CONTENT_URI_MODULE + "/delete";
    public final static String CONTENT_URI_UPDATE = CONTENT_URI_MODULE + "/update";
    public final static String CONTENT_URI_QUERYALL = CONTENT_URI_MODULE + "/queryAll";
    /**
     * Trailing slash: the id is appended after it, and the matcher registers the item URI with a
     * numeric "#" segment there.
     */
    public final static String CONTENT_URI_QUERY = CONTENT_URI_MODULE + "/query/";


    /**
     * Reassigned from App.customDao.getDB() at the start of each operation; onCreate never sets
     * it.
     */
    private SQLiteDatabase db;
    /********************************
     * 数据类对应的URI的Code
     **********************************/
    private final static int PRESON_INSERT_CODE = 0;
    /**
     * These are the values sURLMatcher.match returns for the paths registered below;
     * UriMatcher.NO_MATCH is -1, so it cannot collide with 0 to 4.
     */
    private final static int PERSON_DELETE_CODE = 1;
    private final static int PERSON_UPDATE_CODE = 2;
    private final static int PERSON_QUERY_ALL_CODE = 3;
    private final static int PERSON_QUERY_ITEM_CODE = 4;

    // 按照客户端传过来的uri来操作，各个数据类对应的uri
    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // 注册标签，表明来特定类型数据操作
    static
    {
        sURLMatcher.addURI(AUTHORITY, CONTENT_URI_INSERT, PRESON_INSERT_CODE);

        sURLMatcher.addURI(AUTHORITY, CONTENT_URI_DELETE, PERSON_DELETE_CODE);

        sURLMatcher.addURI(AUTHORITY, CONTENT_URI_UPDATE, PERSON_UPDATE_CODE);

        sURLMatcher.addURI(AUTHORITY, CONTENT_URI_QUERYALL, PERSON_QUERY_ALL_CODE);

        // "#" accepts only a numeric segment, so .../query/42 yields the item code while
        // .../query/abc yields NO_MATCH and query throws.
        sURLMatcher.addURI(AUTHORITY, CONTENT_URI_QUERY + "#", PERSON_QUERY_ITEM_CODE);
    }

    @Override
    public boolean onCreate()
    {
        // Nothing is opened here; the database is fetched in each operation, so App.customDao must
        // be set before the first call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder)
    {
        db = App.customDao.getDB();
        int code = sURLMatcher.match(uri);
        switch (code)
        {
            case PERSON_QUERY_ITEM_CODE: // 按uri末尾的id查询单条数据
                // When the database is closed this falls through to break and query returns null
                // instead of a cursor.
                if (db.isOpen())
                {
                    // parseId reads the last path segment as a long, e.g. .../query/42 gives 42,
                    // which is turned back into the string "42" to compare with the guid column.
                    long id = ContentUris.parseId(uri);
                    // 从数据库中查找guid与id相同的数据
                    return db.query("synchronize", projection, "guid = ?",
                            new String[] { id + "" }, null, null, sortOrder);
                }
                break;
            case PERSON_QUERY_ALL_CODE: // 查询相关表中所有数据
                if (db.isOpen())
                {
                    // 从数据库中查找对应表中的数据
                    return db.query("synchronize", projection, selection,
                            selectionArgs, null, null, sortOrder);
                }
                break;
            default:
                throw new IllegalArgumentException("uri不匹配: " + uri);
        }
        return null;
    }

    @Override
    public String getType(Uri uri)
    {
        // Only the two query codes have MIME types; any other URI returns null here instead of
        // throwing.
        switch (sURLMatcher.match(uri))
        {
            case PERSON_QUERY_ITEM_CODE:
                return "vnd.android.cursor.item/custom001";
            case PERSON_QUERY_ALL_CODE:
                return "vnd.android.cursor.dir/custom001";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // 返回表和表id
        Uri retUri = null;
        // If the database is closed, id stays 0 and the method returns null.
        long id = 0;
        db = App.customDao.getDB();
        switch (sURLMatcher.match(uri))
        {
            case PRESON_INSERT_CODE:
                if (db.isOpen())
                {
                    // 插入数据到对应的表,并返回插入的id
                    id = db.insert("synchronize", null, values);
                    // Notifies the SYNCHRONIZEd path that DateChangeObserver watches, which is what
                    // starts an upload.
                    getContext().getContentResolver().notifyChange(Uri.parse(CONTENT_URI + CONTENT_URI_MODULE), null);
                    // The appended id is the SQLite rowid from db.insert, not the guid, e.g.
                    // .../SYNCHRONIZEd/insert/7. A failed insert returns -1, giving .../insert/-1,
                    // and a duplicate guid fails because guid is the primary key.
                    retUri = ContentUris.withAppendedId(uri, id);
                }
                break;
            default:
                throw new IllegalArgumentException("uri不匹配: " + uri);
        }
        return retUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int affect = 0;
        db = App.customDao.getDB();
        switch (sURLMatcher.match(uri))
        {
            case PERSON_DELETE_CODE:
                if (db.isOpen())
                {
                    // A null selection makes SQLiteDatabase.delete remove every row in the table.
                    affect = db.delete("synchronize", selection, selectionArgs);
                    // Observers are notified even when affect is 0.
                    getContext().getContentResolver().notifyChange(Uri.parse(CONTENT_URI + CONTENT_URI_MODULE), null);
                }
                break;
            default:
                throw new IllegalArgumentException("uri不匹配: " + uri);
        }
        return affect;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs)
    {
        int affect = 0;
        db = App.customDao.getDB();
        switch (sURLMatcher.match(uri))
        {
            case PERSON_UPDATE_CODE:
                if (db.isOpen())
                {
                    // 按条件修改对应表的数据
                    affect = db.update("synchronize", values, selection, selectionArgs);
                    // As with delete, the notification goes out whether or not any row matched.
                    getContext().getContentResolver().notifyChange(Uri.parse(CONTENT_URI + CONTENT_URI_MODULE), null);
                }
                break;
            default:
                throw new IllegalArgumentException("uri不匹配: " + uri);
        }
        return affect;
    }

}
