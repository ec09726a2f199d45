/*
 * Reads and writes contact, group and call/SMS record rows in a local SQLite store through
 * CustomDao helpers and a shared ZimiDao (zdao). Contact rows in custom001 link to numbers in
 * custom1002, addresses in custom1003 and URLs in custom1006 through custom_id, and business cards
 * are built by joining these and sorting them by reserve7 with a Chinese Collator. Group
 * membership is the group row's first column stored in custom001.reserve38, with a member count
 * kept in custom1013.reserve2. Call and SMS rows in custom1014 are counted and their created_at
 * times taken as first and last contact, and those values are written back into custom001
 * reserve27/31/34/35. Methods whose names start with "Transaction" run on a database the caller
 * passes in; the rest use the db field or zdao.
 */
package cn.norlerio.duomidou.module_im.db.dao;

import cn.norlerio.duomidou.config.DBConstant;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.model.CallCodeBean;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A single shared DAO, built through getInstance. The static zdao it assigns and queries is not
 * declared here, so it comes from CustomDao, as do the row-mapping helpers such as
 * getCustomModelByCursor, getListByCursor and getCustomModelById.
 */
public class ContactsDao extends CustomDao {
    /**
     * Kept so that getDB can create a ZimiDao when zdao has not been set yet.
     */
    private Context mContext;
    /**
     * Holds the single instance; it is created on the first getInstance call and never replaced.
     */
    private static ContactsDao dao;
    /**
     * Taken once in the constructor from getDB, that is from zdao.getSQLiteDatabase(). Most raw
     * queries here use it, while the group and CUSTOM1015 methods go through zdao.
     */
    private SQLiteDatabase db;

    /**
     * Private, so instances come only from getInstance. mContext must be set before getDB runs,
     * because getDB may need it to build a ZimiDao.
     */
    private ContactsDao(Context context) {
        mContext = context;
        db = getDB();
    }

    /**
     * The Context of the first call is the one kept; later calls ignore their argument and return
     * the existing instance. After construction zdao is set to a new ZimiDao built from the same
     * context.
     */
    public static ContactsDao getInstance(Context context) {
        if (dao == null) {
            dao = new ContactsDao(context);
            zdao = new ZimiDao(context);
        }
        return dao;
    }

    /**
     * Selects custom001 rows with seller_id 609, sorted by one column picked from type. "recent"
     * sorts by reserve35, the last-contact time written by updateCustom001, and "count" sorts by
     * reserve27, the call count. The order text is appended as is, so type "count" with order
     * "desc" gives "... order by reserve27 desc".
     */
    public List<CustomEntity> getListByCondition(String type, String order) {

        List<CustomEntity> customModels = new ArrayList<>();
        String sql = "";
        if (type.equals("recent")) {
            sql = "select * from custom001 where seller_id=609 order by reserve35 " + order;
        }
        if (type.equals("count")) {
            sql = "select * from custom001 where seller_id=609 order by reserve27 " + order;

        }
        Cursor cursor = db.rawQuery(sql, null);
        // getListByCursorInOrder keeps the SQL order and closes the cursor, so no further sort
        // happens here.
        return getListByCursorInOrder(cursor);
    }

    /**
     * 获取所有联系人
     */
    public List<CustomEntity> getListBySellerId(String tableName, int sellerId) {
        // sellerId is joined into the SQL as a number, while tableName names the table to read.
        String sql = "select * from " + tableName + " where seller_id=" + sellerId;
        Cursor cursor = db.rawQuery(sql, null);
        // After loading, the rows are sorted in place by reserve7 through newComparatContact.
        return newComparatContact(getListByCursorInOrder(cursor));
    }

    /**
     * 在事务中添加一个联系人
     */
    public long addTransactionCustomModel(String tableName, CustomEntity model, SQLiteDatabase db) {
        ContentValues values = getContentValues(model);
        // The id is set explicitly, so the inserted row keeps the entity's own id.
        values.put("id", model.getId());
        return db.insert(tableName, null, values);
    }

    /**
     * 添加没有customid的数据
     */
    public long addTransactionCustomModelWithoutCustomId(String tableName, CustomEntity model, SQLiteDatabase db) {
        ContentValues values = getBaseContentValues(model);
        values.put("id", model.getId());
        return db.insert(tableName, null, values);
    }

    /**
     * Builds one card from the custom001 row with id customId, plus every custom1003, custom1002
     * and custom1006 row whose custom_id equals customId. All four reads use the given db. The
     * basic info is null when no custom001 row matches.
     */
    public BusinessCardModel getTransactionBusinessCardById(String customId, SQLiteDatabase db, String index_name1, String index_name2, String index_name3) {
        BusinessCardModel model = new BusinessCardModel();
        CustomEntity basicInfo = getTransactionCustomModelById("custom001", customId, db);
        List<CustomEntity> address = getTransactionListByCustomeId("custom1003", customId, db, index_name2);
        List<CustomEntity> contacts = getTransactionListByCustomeId("custom1002", customId, db, index_name1);
        List<CustomEntity> urls = getTransactionListByCustomeId("custom1006", customId, db, index_name3);
        model.setBusinessCardModel(basicInfo);
        model.setAddress(address);
        model.setContact(contacts);
        model.setUrl(urls);
        return model;
    }

    /**
     * True when at least one custom001 row has reserve40 equal to id, whatever its seller_id.
     */
    public Boolean isExist(String id) {
        Boolean flag = false;

        String sql = "select * from custom001 " + "where reserve40=?";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        if (cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;
    }

    /**
     * Returns the id of the last custom001 row whose reserve40 matches, or "" when none does.
     */
    public String queryCotactId(String contactId) {
        String id = "";
        String sql = "select * from custom001 " + "where reserve40=?";
        Cursor cursor = db.rawQuery(sql, new String[]{contactId});
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("id"));
            }
        }
        cursor.close();
        return id;
    }

    /**
     * Reads only the first matching row and returns null when there is none. The cursor is closed
     * in both cases.
     */
    public CustomEntity getTransactionCustomModelById(String tableName, String id, SQLiteDatabase db) {
        CustomEntity customEntity = null;
        String sql = "select * from " + tableName + " where id= ?";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        if (cursor.moveToNext()) {
            customEntity = getCustomModelByCursor(cursor);
        }
        cursor.close();
        return customEntity;
    }

    /**
     * Matches child rows on custom_id; the rows are mapped and the cursor is handled by
     * CustomDao.getListByCursor.
     */
    public List<CustomEntity> getTransactionListByCustomeId(String tableName, String customeId, SQLiteDatabase db, String index_name) {
        String sql = "select * from " + tableName + " where custom_id = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{customeId});
        return getListByCursor(cursor);
    }


    /**
     * 通过id获取
     * <p>
     * 联系人信息名片信息
     *
     * @param customId
     */
    public BusinessCardModel getBusinessCardById(String customId) {
        BusinessCardModel model = new BusinessCardModel();
        CustomEntity basicInfo = getCustomModelById("custom001", customId);
        List<CustomEntity> address = getListByCustomeId("custom1003", customId);
        List<CustomEntity> contacts = getListByCustomeId("custom1002", customId);
        List<CustomEntity> urls = getListByCustomeId("custom1006", customId);
        model.setBusinessCardModel(basicInfo);
        model.setAddress(address);
        model.setContact(contacts);
        model.setUrl(urls);
        return model;
    }

    /**
     * 通过Sellerid获取
     * <p>
     * 联系人信息名片信息
     *
     * @param sellerId
     */
    public List<BusinessCardModel> getTransactionBusinessCardBySellerId(int sellerId, SQLiteDatabase db) {
        String index_name1 = "custom1002_customid_index";
        String index_name2 = "custom1003_customid_index";
        String index_name3 = "custom1006_customid_index";
        List<BusinessCardModel> models = new ArrayList<>();
        BusinessCardModel model = null;
        List<CustomEntity> entities = getListBySellerId("custom001", sellerId);
        db.beginTransaction();
        for (CustomEntity ent : entities) {
            // Entity ids are turned into strings because the card lookups bind id parameters as
            // text.
            model = getTransactionBusinessCardById(ent.getId() + "", db, index_name1, index_name2, index_name3);
            models.add(model);
        }
        // Marking the transaction successful before ending it lets endTransaction commit instead
        // of rolling back.
        db.setTransactionSuccessful();
        db.endTransaction();
        return comparatContact(models);
    }

    /**
     * 通过Sellerid获取
     * <p>
     * 联系人信息名片信息
     *
     * @param sellerId
     */
    public List<BusinessCardModel> getBusinessCardBySellerId(int sellerId) {
        List<BusinessCardModel> models = new ArrayList<>();
        BusinessCardModel model = null;
        List<CustomEntity> entities = getListBySellerId("custom001", sellerId);
        for (CustomEntity ent : entities) {
            model = getBusinessCardById(ent.getId() + "");
            models.add(model);
        }
        return comparatContact(models);
    }

    /**
     * 通过Sellerid获取联系人名片信息，按名称排序
     *
     * @param sellerId
     */
    public List<BusinessCardModel> sortByCallCount(int sellerId) {
        List<BusinessCardModel> models = new ArrayList<>();
        BusinessCardModel model = null;
        List<CustomEntity> entities = getListBySellerId("custom001", sellerId);
        for (CustomEntity ent : entities) {
            model = getBusinessCardById(ent.getId() + "");
            models.add(model);
        }
        return comparatContact(models);
    }

    //按名称（reserve7）中文排序
    public List<BusinessCardModel> comparatContact(List<BusinessCardModel> mList) {

        List<BusinessCardModel> tempList = new ArrayList<BusinessCardModel>();
        final Collator collator = Collator.getInstance(Locale.CHINA);
        // Collator with Locale.CHINA orders the reserve7 names by its Chinese collation rules
        // instead of raw UTF-16 code units. The key is taken from each card's basic-info entity.
        Collections.sort(mList, new Comparator<BusinessCardModel>() {
            @Override
            public int compare(BusinessCardModel businessCardModel, BusinessCardModel t1) {
                String name0 = businessCardModel.getBusinessCardModel().getReserve7();
                String name1 = t1.getBusinessCardModel().getReserve7();
                return collator.compare(name0, name1);
            }
        });
        return mList;
    }

    //按名称（reserve7）中文排序
    public List<CustomEntity> newComparatContact(List<CustomEntity> mList) {

        List<CustomEntity> tempList = new ArrayList<>();
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(mList, new Comparator<CustomEntity>() {
            @Override
            public int compare(CustomEntity businessCardModel, CustomEntity t1) {
                String name0 = businessCardModel.getReserve7();
                String name1 = t1.getReserve7();
                return collator.compare(name0, name1);
            }
        });
        return mList;
    }

    /**
     * 通过组名获取联系人
     *
     * @param groupName
     */
    public List<CustomEntity> getCustomEntityCardByGroupName(String groupName) {
        List<String> id = getIdByGroupName(groupName);
        List<CustomEntity> entities = new ArrayList<>();
        List<CustomEntity> entitie;
        for (int i = 0; i < id.size(); i++) {
            entitie = getListByGroupName("custom001", id.get(i));
            entities.addAll(entitie);
        }
        return entities;
    }


    /**
     * 通过customId查找 联系人信息 号码
     */
    public Map<String, List<String>> getPhoneById(String id) {
        Map<String, List<String>> maps = new HashMap<>();
        String sql = "select * from custom1002 where custom_id =?";
        String phoneNum;
        List<String> mobiles = new ArrayList<>();
        List<String> landlines = new ArrayList<>();
        List<String> otheres = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, new String[]{id});

        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex("reserve1")).equals("手机号码")) {
                phoneNum = cursor.getString(cursor.getColumnIndex("reserve2"));
                mobiles.add(phoneNum);
            }
            if (cursor.getString(cursor.getColumnIndex("reserve1")).equals("公司电话")) {
                phoneNum = cursor.getString(cursor.getColumnIndex("reserve2"));
                landlines.add(phoneNum);
            }
            if (cursor.getString(cursor.getColumnIndex("reserve1")).equals("其他号码")) {
                phoneNum = cursor.getString(cursor.getColumnIndex("reserve2"));
                otheres.add(phoneNum);
            }
        }
        maps.put("mobile", mobiles);
        maps.put("landlines", landlines);
        maps.put("otheres", otheres);
        cursor.close();
        return maps;
    }

    /**
     * Expects a map from getPhoneById. The output lists mobiles first, then landlines, then
     * others, whatever the row order in the table.
     */
    public List<String> getAllContact(Map<String, List<String>> maps) {
        List<String> all = new ArrayList<>();
        all.addAll(maps.get("mobile"));
        all.addAll(maps.get("landlines"));
        all.addAll(maps.get("otheres"));
        return all;
    }

    /**
     * Address text comes from custom1003.reserve4, grouped by the reserve1 labels "工作地址", "家庭地址"
     * and "其他地址" under the keys work_address, house_address and other_address. All three keys are
     * always present.
     */
    public Map<String, List<String>> getAddressById(String id) {
        Map<String, List<String>> address = new HashMap<>();
        List<String> house_address = new ArrayList<>();
        List<String> work_address = new ArrayList<>();
        List<String> other_address = new ArrayList<>();
        String sql = "select * from custom1003 where custom_id =?";
        String phoneNum;
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex("reserve1")).equals("工作地址")) {
                phoneNum = cursor.getString(cursor.getColumnIndex("reserve4"));
                work_address.add(phoneNum);

            }
            if (cursor.getString(cursor.getColumnIndex("reserve1")).equals("家庭地址")) {
                phoneNum = cursor.getString(cursor.getColumnIndex("reserve4"));
                house_address.add(phoneNum);
            }
            if (cursor.getString(cursor.getColumnIndex("reserve1")).equals("其他地址")) {
                phoneNum = cursor.getString(cursor.getColumnIndex("reserve4"));
                other_address.add(phoneNum);
            }
        }

        address.put("work_address", work_address);
        address.put("house_address", house_address);
        address.put("other_address", other_address);
        cursor.close();
        return address;
    }

    /**
     * Same query and grouping as getAddressById, flattened into one list of work, then home, then
     * other addresses. With rows labelled other, work, other the result is work, other, other.
     */
    public List<String> getAllAddress(String id) {
        List<String> address = new ArrayList<>();
        List<String> house_address = new ArrayList<>();
        List<String> work_address = new ArrayList<>();
        List<String> other_address = new ArrayList<>();
        String sql = "select * from custom1003 where custom_id =?";
        String phoneNum;
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex("reserve1")).equals("工作地址")) {
                phoneNum = cursor.getString(cursor.getColumnIndex("reserve4"));
                work_address.add(phoneNum);

            }
            if (cursor.getString(cursor.getColumnIndex("reserve1")).equals("家庭地址")) {
                phoneNum = cursor.getString(cursor.getColumnIndex("reserve4"));
                house_address.add(phoneNum);
            }
            if (cursor.getString(cursor.getColumnIndex("reserve1")).equals("其他地址")) {
                phoneNum = cursor.getString(cursor.getColumnIndex("reserve4"));
                other_address.add(phoneNum);
            }
        }

        address.addAll(work_address);
        address.addAll(house_address);
        address.addAll(other_address);
        cursor.close();
        return address;
    }


    /**
     * 通过组名获取联系人名片，按名称排序
     *
     * @param groupName
     */
    public List<BusinessCardModel> getBusinessCardByGroupName(String groupName) {
        List<String> id = getIdByGroupName(groupName);
        List<BusinessCardModel> models = new ArrayList<>();
        List<CustomEntity> entities = new ArrayList<>();
        List<CustomEntity> entitie;
        for (int i = 0; i < id.size(); i++) {
            entitie = getListByGroupName("custom001", id.get(i));
            entities.addAll(entitie);
        }
        for (CustomEntity ent : entities) {
            BusinessCardModel model = getBusinessCardById(ent.getId() + "");
            models.add(model);
        }
        return comparatContact(models);
    }

    /**
     * 通过组名获取联系人名片，按名称排序
     */
    public List<BusinessCardModel> getBusinessCardByCallCount(String groupName) {
        List<String> id = getIdByGroupName(groupName);
        List<BusinessCardModel> models = new ArrayList<>();
        List<CustomEntity> entities = new ArrayList<>();
        List<CustomEntity> entitie;
        for (int i = 0; i < id.size(); i++) {
            entitie = getListByGroupName("custom001", id.get(i));
            entities.addAll(entitie);

        }
        for (CustomEntity ent : entities) {
            BusinessCardModel model = getBusinessCardById(ent.getId() + "");
            models.add(model);
        }
        return comparatContact(models);
    }

    /**
     * Returns column 0 of the first custom1002 row with seller_id 609 whose reserve2 equals phone.
     */
    private String getPeopleByNum(String phone) {

        String sql = "select * from custom1002 where seller_id=609 and reserve2=?";
        Cursor cursor = db.rawQuery(sql, new String[]{phone});
        cursor.moveToFirst();
        String id = cursor.getString(0);
        cursor.close();
        return id;
    }

    /**
     * Writes the call count to reserve27, the first time to reserve34, the SMS count to reserve31
     * and the last time to reserve35 on one custom001 row. sqlEscapeString quotes the id, so id 12
     * becomes the where clause id='12'. The result is zdao.update's boolean.
     */
    public boolean updateContacstCode(String id, int count, String first, String end, String smsCount) {
        ContentValues values = new ContentValues();
        values.put("reserve27", "" + count);
        values.put("reserve34", first);
        values.put("reserve31", "" + smsCount);
        values.put("reserve35", end);

        boolean flag = zdao.update("custom001", values, "id" + "=" + DatabaseUtils.sqlEscapeString(id));
        return flag;
    }

    /**
     * Same four columns as the boolean overload, but written with execSQL on the caller's db so it
     * can join an open transaction. The bind values follow the placeholder order: count, first,
     * smsCount, end, id.
     */
    public void updateContacstCode(String id, String count, String first, String end, String smsCount, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("reserve27", "" + count);
        values.put("reserve34", first);
        values.put("reserve31", "" + smsCount);
        values.put("reserve35", end);
        String sql = "update custom001 set reserve27=?," + "reserve34=?," + "reserve31=?," + "reserve35=? " + "where id=?";
        db.execSQL(sql, new Object[]{count, first, smsCount, end, id});
    }

    /**
     * Returns "" when no custom001 row has this id; a matching row with a NULL reserve34 gives
     * null.
     */
    public String getFirstTime(String id) { //查找第一次拨打电话的时间
        String first = "";
        String sql = "select reserve34 from custom001 where id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            first = cursor.getString(cursor.getColumnIndex("reserve34"));
        }
        cursor.close();
        return first;
    }

    /**
     * type "sms" stores sum in reserve31 and "phone" stores it in reserve27; any other type
     * changes neither counter. reserve35 always becomes endTime. reserve34 is also set to endTime
     * only when the stored first time is empty, null or "未联系". So the first update for a new
     * contact sets both columns to endTime, and later updates move only the last time.
     */
    public boolean updateCustom001(String id, String type, String sum, String endTime) {
        ContentValues values = new ContentValues();
        String first = getFirstTime(id);
        if (type.equals("sms")) {
            values.put("reserve31", sum);
        } else if (type.equals("phone")) {
            values.put("reserve27", sum);
        }

        if (TextUtils.isEmpty(first) || first.equals("未联系")) {
            values.put("reserve34", endTime);
            values.put("reserve35", endTime);
        } else {
            values.put("reserve35", endTime);
        }
        boolean flag = zdao.update("custom001", values, "id" + "=" + DatabaseUtils.sqlEscapeString(id));
        return flag;
    }

    /**
     * 寻找符合条件的联系人
     *
     * @param tableName
     * @param id
     */
    public List<CustomEntity> getListByContent(String tableName, String id) {
        // Returns at most the custom001 rows with seller_id 609 and this id, in SQL order.
        String sql = "select * from " + tableName + " where seller_id=609 and id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        return getListByCursorInOrder(cursor);
    }

    /**
     * Resolves the getIdByLike matches to custom001 entities in id order, without building cards
     * or sorting.
     */
    public List<CustomEntity> getCustomEntityByLike(String content) {
        List<String> id = getIdByLike(content);
        Log.i("ContactsDao", "通过组名获得的分组id" + id);
        List<CustomEntity> entities = new ArrayList<>();
        List<CustomEntity> entitie;
        for (int i = 0; i < id.size(); i++) {
            entitie = getListByContent("custom001", id.get(i));
            entities.addAll(entitie);

        }
        return entities;
    }

    /**
     * 搜索联系人
     */
    public List<BusinessCardModel> getBusinessCardByLike(String content) {
        List<String> id = getIdByLike(content);
        Log.i("ContactsDao", "通过组名获得的分组id" + id);
        List<BusinessCardModel> models = new ArrayList<>();
        List<CustomEntity> entities = new ArrayList<>();
        List<CustomEntity> entitie;
        for (int i = 0; i < id.size(); i++) {
            entitie = getListByContent("custom001", id.get(i));
            entities.addAll(entitie);
        }
        Log.i("ContactsDao", "entities的个数" + entities.size());
        for (CustomEntity ent : entities) {
            BusinessCardModel model = getBusinessCardById(ent.getId() + "");
            models.add(model);
        }
        return models;
    }

    /**
     * 搜索联系人
     *
     * @param content
     */
    public List<String> getIdByLike(String content) {
        List<String> ids = new ArrayList<>();
        String sql = "select distinct CUSTOM001.id from CUSTOM001," +
                "CUSTOM1002 where CUSTOM001.seller_id=609" +
                " and CUSTOM1002.seller_id=609" +
                " and custom001.id = custom1002.custom_id " +
                "and (custom001.reserve2 like ?" +
                " or CUSTOM1002.reserve2 like ?)";
        String pattern = "%" + content + "%";
        Cursor cursor = db.rawQuery(sql, new String[]{pattern, pattern});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String id;
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                id = cursor.getString(0);
                ids.add(id);
            }
        }
        cursor.close();
        return ids;
    }

    /**
     * 通过游标获取列表
     *
     * @param cursor
     */
    public List<CustomEntity> getListByCursorInOrder(Cursor cursor) {
        List<CustomEntity> cusEnts = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            cusEnts.add(getCustomModelByCursor(cursor));
        }
        cursor.close();
        return cusEnts;
    }

    /**
     * Group rows are CUSTOM1013 rows with seller_id 608 whose reserve1 is the group name. Rows
     * whose custom_id is 0 are skipped, and their id values are returned as strings.
     */
    private List<String> getIdByGroupName(String groupName) {
        List<String> ids = new ArrayList<>();
        String sql = "select id from CUSTOM1013 where seller_id=608 and reserve1=? and custom_id is not 0";
        Cursor cursor = db.rawQuery(sql, new String[]{groupName});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String id;
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                id = cursor.getString(0);
                ids.add(id);
            }
        }
        cursor.close();
        return ids;
    }

    /**
     * Loads the custom001 row with seller_id 609 and this id as a list of zero or one entity.
     */
    private List<CustomEntity> getPhoneByNum(String id) {

        String sql = "select * from custom001 where seller_id=609 and id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        List<CustomEntity> list = getListByCursorInOrder(cursor);
        return list;
    }

    /**
     * 查找符合条件的联系人
     *
     * @param tableName
     * @param id
     */
    public List<CustomEntity> getListByGroupName(String tableName, String id) {
        String sql = "select * from " + tableName + " where " + "seller_id=609 and reserve38=?";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        return getListByCursorInOrder(cursor);
    }


    /**
     * Returns the id of the first custom1002 row with seller_id 609 whose number matches, or ""
     * when there is none.
     */
    public String getIdByPhoneNum(String phoneNum) {
        String id = "";
        String sql = "select * from custom1002 where seller_id=609 and reserve2=?";
        Cursor cursor = db.rawQuery(sql, new String[]{phoneNum});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getString(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return id;
    }

    /**
     * Phone number to name in three lookups: the number row's id, then that row's custom_id
     * through getCustom_id, then custom001.reserve2 for that id. An unknown number gives "" at
     * each step and an empty name.
     */
    public String getNameByPhoneNum(String phoneNum) {
        String name = "";
        String sql = "select reserve2 from custom001 where id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{getCustom_id(getIdByPhoneNum(phoneNum))});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex("reserve2"));
        }
        cursor.close();
        return name;
    }

    /**
     * Treats a custom1014 row with the same reserve4 and created_at as the same record, matching
     * both values as strings.
     */
    public boolean isExist(CallCodeBean bean) {
        boolean flag = false;
        String sql = "select id from custom1014 where reserve4 = ? and created_at = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(bean.getReserve4()), String.valueOf(bean.getCreate_at())});
        if (cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;
    }


    //显示通话记录
    public List<CallCodeBean> getAllList() {
        List<CallCodeBean> beans = new ArrayList<>();
        CallCodeBean callCodeBean;
        CustomEntity entity;
        String sql = "select * from custom1014 where seller_id=608 order by created_at desc";
        Cursor cursor = db.rawQuery(sql, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            callCodeBean = new CallCodeBean();
            entity = new CustomEntity();
            cursor.moveToPosition(i);
            entity.setId(cursor.getString(cursor.getColumnIndex("id")));
            entity.setReserve1(cursor.getString(cursor.getColumnIndex("reserve1")));
            entity.setReserve3(cursor.getString(cursor.getColumnIndex("reserve3")));
            entity.setReserve4(cursor.getString(cursor.getColumnIndex("reserve4")));

            entity.setReserve8(cursor.getString(cursor.getColumnIndex("reserve8")));
            entity.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));

            callCodeBean.setCallRecords(entity);
            beans.add(callCodeBean);
        }
        cursor.close();
        return beans;
    }

    //根据id展示对话记录
    public List<CallCodeBean> getListById(String id) {

        List<CallCodeBean> beans = new ArrayList<>();
        CallCodeBean callCodeBean;
        CustomEntity entity;
        String sql = "select * from custom1014 where seller_id=608 and reserve1" + "=? order by created_at desc";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        for (int i = 0; i < cursor.getCount(); i++) {
            callCodeBean = new CallCodeBean();
            entity = new CustomEntity();
            cursor.moveToPosition(i);
            entity.setId(cursor.getString(cursor.getColumnIndex("id")));
            entity.setReserve1(cursor.getString(cursor.getColumnIndex("reserve1")));
            entity.setReserve3(cursor.getString(cursor.getColumnIndex("reserve3")));
            entity.setReserve4(cursor.getString(cursor.getColumnIndex("reserve4")));
            entity.setReserve8(cursor.getString(cursor.getColumnIndex("reserve8")));

            entity.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));

            callCodeBean.setCallRecords(entity);
            callCodeBean.setFriend(dao.getCustomModelById("custom001", id));
            beans.add(callCodeBean);
        }
        cursor.close();

        return beans;
    }

    /**
     * 获取第一次的通话时间
     */
    public String getFirstTime(String tableName, String phoneNum, String create_time) {
        String time = create_time;
        String sql = "select * from " + tableName + " where " + "seller_id=608 and reserve1=?" + " order by created_at";
        Cursor cursor = db.rawQuery(sql, new String[]{phoneNum});
        if (cursor.moveToFirst()) {
            cursor.moveToPosition(0);
            time = cursor.getString(cursor.getColumnIndex("created_at"));
        }
        cursor.close();
        return time;
    }

    /**
     * 获取最后一次的通话时间
     */
    public String getEndTime(String tableName, String phoneNum, String create_time) {
        String time = create_time;
        String sql = "select * from " + tableName + " where " + "seller_id=608 and reserve1=?" + " order by created_at desc";
        Cursor cursor = db.rawQuery(sql, new String[]{phoneNum});
        if (cursor.moveToFirst()) {
            cursor.moveToPosition(0);
            time = cursor.getString(cursor.getColumnIndex("created_at"));
        }
        cursor.close();
        return time;
    }

    /**
     * Same query and fallback as getFirstTime(tableName, phoneNum, create_time).
     */
    public String getSmsFirstTime(String tableName, String phoneNum, String create_time) {
        String time = create_time;
        String sql = "select * from " + tableName + " where " + "seller_id=608 and reserve1=?" + " order by created_at";
        Cursor cursor = db.rawQuery(sql, new String[]{phoneNum});
        if (cursor.moveToFirst()) {
            cursor.moveToPosition(0);
            time = cursor.getString(cursor.getColumnIndex("created_at"));
        }
        cursor.close();
        return time;
    }

    /**
     * Same query and fallback as getEndTime.
     */
    public String getSmsEndTime(String tableName, String phoneNum, String create_time) {
        String time = create_time;
        String sql = "select * from " + tableName + " where " + "seller_id=608 and reserve1=?" + " order by created_at desc";
        Cursor cursor = db.rawQuery(sql, new String[]{phoneNum});
        if (cursor.moveToFirst()) {
            cursor.moveToPosition(0);
            time = cursor.getString(cursor.getColumnIndex("created_at"));
        }
        cursor.close();
        return time;
    }

    /**
     * 删除该seller_id的全部数据
     *
     * @param tableName
     */
    public void deleteAll(String tableName, int seller_id) {
        String sql = "delete from " + tableName + " where 1=1" + " and seller_id=" + "'" + seller_id + "'";
        db.execSQL(sql);
    }

    /**
     * 获取总的会话条数
     */
    public int getSum(String tableName, String id) {
        int sum = 0;
        String sql = "select * from " + tableName + " where seller_id=608 and reserve1=?";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        if (cursor.getCount() > 0) {
            sum = cursor.getCount();
        }
        cursor.close();
        return sum;
    }

    /**
     * Resolves the number to a contact id the same way getNameByPhoneNum does, then counts that
     * contact's rows. An unknown number ends up matching reserve1 = "".
     */
    public int getSmsSum(String tableName, String phoneNum) {
        int sum = 0;
        String sql = "select * from " + tableName + " where seller_id=608 and reserve1=?";
        Cursor cursor = db.rawQuery(sql, new String[]{getCustom_id(getIdByPhoneNum(phoneNum))});
        if (cursor.getCount() > 0) {
            sum = cursor.getCount();
        }
        cursor.close();
        return sum;
    }

    /**
     * Same count as getSum, for a contact id the caller already has.
     */
    public int getSmsSumByCustomId(String tableName, String customId) {
        int sum = 0;
        String sql = "select * from " + tableName + " where seller_id=608 and reserve1=?";
        Cursor cursor = db.rawQuery(sql, new String[]{customId});
        if (cursor.getCount() > 0) {
            sum = cursor.getCount();
        }
        cursor.close();
        return sum;
    }

    //短信的显示
    public List<CallCodeBean> getAllByType() {
        List<CallCodeBean> beans = new ArrayList<>();
        String sql = "select * from custom1014 where seller_id=608 and reserve3=" + 3 + " order by created_at desc";
        Cursor cursor = db.rawQuery(sql, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            CallCodeBean callCodeBean1 = new CallCodeBean();
            CustomEntity entity1 = new CustomEntity();
            cursor.moveToPosition(i);
            entity1.setId(cursor.getString(cursor.getColumnIndex("id")));
            entity1.setReserve1(cursor.getString(cursor.getColumnIndex("reserve1")));
            entity1.setReserve3(cursor.getString(cursor.getColumnIndex("reserve3")));
            entity1.setReserve4(cursor.getString(cursor.getColumnIndex("reserve4")));

            entity1.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));

            callCodeBean1.setCallRecords(entity1);
            beans.add(callCodeBean1);
        }
        cursor.close();
        return beans;
    }

    /**
     * The reserve3 = 3 rows for one contact, newest first, each with the custom001 contact
     * attached.
     */
    public List<CallCodeBean> getListByType(String id) {
        List<CallCodeBean> beans = new ArrayList<>();
        CallCodeBean callCodeBean1 = new CallCodeBean();
        callCodeBean1.setFriend(dao.getCustomModelById("custom001", id));
        String sql = "select * from custom1014 where seller_id=608 and reserve1" + "=" + "? and reserve3=3 order by created_at desc";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        for (int i = 0; i < cursor.getCount(); i++) {
            CallCodeBean callCodeBean2 = new CallCodeBean();
            CustomEntity entity1 = new CustomEntity();

            cursor.moveToPosition(i);
            entity1.setId(cursor.getString(cursor.getColumnIndex("id")));
            entity1.setReserve1(cursor.getString(cursor.getColumnIndex("reserve1")));
            entity1.setReserve3(cursor.getString(cursor.getColumnIndex("reserve3")));
            entity1.setReserve4(cursor.getString(cursor.getColumnIndex("reserve4")));

            entity1.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));

            callCodeBean2.setCallRecords(entity1);
            callCodeBean2.setFriend(dao.getCustomModelById("custom001", id));

            beans.add(callCodeBean2);

        }
        cursor.close();
        return beans;
    }

    /**
     * Returns the id of the first custom1002 number row belonging to custom id, or "".
     */
    public String getId(String id) {

        String sql = "select * from custom1002 where seller_id=609 and custom_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        String custon_id = "";
        if (cursor.moveToFirst()) {
            custon_id = cursor.getString(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return custon_id;
    }

    /**
     * The reverse of getId: takes a custom1002 row id and returns the custom_id of the contact
     * that owns it, or "".
     */
    public String getCustom_id(String id) {
        String custon_id = "";

        String sql = "select * from custom1002 where seller_id=609 and id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            custon_id = cursor.getString(cursor.getColumnIndex("custom_id"));
        }
        cursor.close();
        return custon_id;
    }


    /**
     * Called from the constructor, so db keeps whatever database zdao held then. zdao is created
     * only when it is still null.
     */
    @Override
    public SQLiteDatabase getDB() {
        if (zdao == null) {
            zdao = new ZimiDao(mContext);
        }
        return zdao.getSQLiteDatabase();
    }


    /**
     * Membership check: true when a seller_id 608 CUSTOM1013 row with this group name has
     * custom_id equal to id.
     */
    public boolean isExist(String groupName, String id) {
        boolean flag = false;
        Cursor cursor = zdao.query("select custom_id from CUSTOM1013 where seller_id=608 and reserve1=?" + " and custom_id = ?", new String[]{groupName, id});
        if (cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;
    }


    /**
     * 在组中添加联系人
     *
     * @param groupName
     * @param id
     */
    public boolean upDateGroup(String groupName, String id) {
        boolean flag = false;
        String sql = "select * from CUSTOM1013 where seller_id=608 and reserve1=?";
        Cursor cur = zdao.query(sql, new String[]{groupName});
        ContentValues values1 = new ContentValues();
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            // The count is read by column position 4 and later parsed as an int; text that is not
            // a number after trimming makes parseInt throw NumberFormatException.
            String memberNum = cur.getString(4);
            String groupId = cur.getString(0);
            values1.put("reserve38", groupId);
            flag = zdao.update("custom001", values1, "seller_id=609 and id=" + DatabaseUtils.sqlEscapeString(id));
            if (flag) {
                // Member count "3" becomes "4", and it is written to reserve2 of every custom1013
                // row with this reserve1, whatever their seller_id.
                String sum = "" + (Integer.parseInt(memberNum.trim()) + 1);
                ContentValues values = new ContentValues();
                values.put("reserve2", sum);
                zdao.update("custom1013", values, "reserve1=" + DatabaseUtils.sqlEscapeString(groupName));
            }
        }
        cur.close();
        return flag;
    }

    public List<String> queryGroup() {
        List<String> list = new ArrayList<>();
        String groupN;
        Cursor c = zdao.query("select distinct custom1013.reserve1 from custom1013", null);
        // The outer loop runs its body at most once because of the break. On an empty cursor
        // moveToFirst fails and the list stays empty; otherwise the inner loop reads every
        // distinct group name.
        for (c.moveToFirst(); c.moveToFirst(); c.moveToNext()) {
            for (int j = 0; j < c.getCount(); j++) {
                c.moveToPosition(j);
                groupN = c.getString(c.getColumnIndex("reserve1"));
                list.add(groupN);

            }
            break;
        }
        c.close();
        return list;
    }

    public void removewGroupPeople(String id, String groupName) {
        // Group rows carry the login id, not the contact's: the named group's member count goes
        // down by one (as upDateGroup raises it), then the contact's reserve38 is cleared so group
        // queries no longer find it.
        zdao.getSQLiteDatabase().execSQL("update CUSTOM1013 set reserve2=reserve2-1 where seller_id=608 and reserve1=? and reserve2>0", new Object[]{groupName});
        // Storing an empty string in reserve38 means getListByGroupName no longer matches any
        // group row id for this contact.
        ContentValues values = new ContentValues();
        values.put("reserve38", "");
        zdao.update("custom001", values, "seller_id=609 and id=" + DatabaseUtils.sqlEscapeString(id));

    }

    /**
     * Only numbers labelled "手机号码", in table order.
     */
    public List<String> getPhoneNumByType(String id) {
        List<String> lists = new ArrayList<>();
        String sql = "select reserve2 from custom1002 where custom_id = ? and reserve1 = '手机号码'";

        Cursor cursor = db.rawQuery(sql, new String[]{id});
        while (cursor.moveToNext()) {
            String phone = cursor.getString(cursor.getColumnIndex("reserve2"));
            lists.add(phone);
        }
        cursor.close();
        return lists;
    }

    /**
     * Distinct reserve2 values from CUSTOM1015 rows whose reserve1 is the given id.
     */
    public List<String> queryPhone(String customId) {

        List<String> list = new ArrayList<>();
        Cursor cursor = zdao.query("select distinct reserve2 from CUSTOM1015 where reserve1=?", new String[]{customId});
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("reserve2")));
        }
        cursor.close();
        return list;

    }


    /**
     * Keeps the last matching row's reserve2; returns "" when no row matches.
     */
    public String getNameByCustomId(String customId) {
        String name = "";
        Cursor cursor = zdao.query("select reserve2 from CUSTOM001 where id=?", new String[]{customId});
        while (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex("reserve2"));
        }
        cursor.close();
        return name;
    }


    /**
     * Returns reserve4 of the last row the cursor yields for this reserve1 and reserve2 pair, or
     * "" when there are none.
     */
    public String queryContent(String customId, String id) {
        Cursor cursor = zdao.query("select reserve4 from CUSTOM1015 where reserve1=?" + " and reserve2=?", new String[]{customId, id});
        String content = "";
        if (cursor.moveToLast()) {
            content = cursor.getString(cursor.getColumnIndex("reserve4"));
        }
        cursor.close();
        return content;
    }

    /**
     * Number stored in the custom1002 row with this id; when several rows match, the last one read
     * wins.
     */
    public String queryPhoneById(String id) {
        String phone = "";
        Cursor cursor = zdao.query("select reserve2 from CUSTOM1002 where id" + "=?", new String[]{id});
        while (cursor.moveToNext()) {
            phone = cursor.getString(cursor.getColumnIndex("reserve2"));
        }
        cursor.close();
        return phone;
    }

    /**
     * Takes the first row the query returns, with no ORDER BY, or "" when the contact has no
     * numbers.
     */
    public String getPhoneNumByCustomId(String id) { //通过Customid查找联系人的号码
        String phone = "";
        String sql = "select reserve2 from custom1002 where custom_id = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{id});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            phone = cursor.getString(cursor.getColumnIndex("reserve2"));
        }
        cursor.close();
        return phone;
    }

    /**
     * Ordering by created_at makes this the contact's earliest-created number.
     */
    public String getPhoneNumBySort(String id) { //通过Customid查找联系人的号码
        String phone = "";
        String sql = "select reserve2 from custom1002 where custom_id = ?  order by created_at";

        Cursor cursor = db.rawQuery(sql, new String[]{id});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            phone = cursor.getString(cursor.getColumnIndex("reserve2"));
        }
        cursor.close();
        return phone;
    }

    /**
     * Fills the entity in place, with customId as its id and the seller id from DBConstant, then
     * inserts it into custom001 right away. The insert result is discarded.
     */
    public void setEntityValues(CustomEntity entity1, String customId, String reserve1, String reserve2, String reserve3, String reserve4, String reserve5, String reserve6, String reserve7, String reserve8, String reserve9, String reserve10, String reserve11, String reserve17, String reserve38, String reserve40, String reserve42, String created, String updated) {

        entity1.setId(customId);
        entity1.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        entity1.setReserve1(reserve1);
        entity1.setReserve2(reserve2);
        entity1.setReserve3(reserve3);
        entity1.setReserve4(reserve4);
        entity1.setReserve5(reserve5);
        entity1.setReserve6(reserve6);
        entity1.setReserve7(reserve7);
        entity1.setReserve8(reserve8);
        entity1.setReserve9(reserve9);
        entity1.setReserve10(reserve10);
        entity1.setReserve11(reserve11);
        entity1.setReserve17(reserve17);
        entity1.setReserve38(reserve38);
        entity1.setReserve40(reserve40);
        entity1.setReserve42(reserve42);
        entity1.setCreated_at(created);
        entity1.setUpdated_at(updated);
        addCustomModelInCustom001("custom001", entity1);

    }

    /**
     * Fills the number row in place and inserts it into custom1002 through
     * CustomDao.addCustomModel, returning that call's result.
     */
    public long saveToContactTable(CustomEntity entity, String customId, String id, String reserve1, String reserve2, String reserve3, String reserve4, String reserve5, String created, String updated) {
        entity.setCustom_id(customId);
        entity.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        entity.setId(id);
        entity.setReserve1(reserve1);
        entity.setReserve2(reserve2);
        entity.setReserve3(reserve3);
        entity.setReserve4(reserve4);
        entity.setReserve5(reserve5);
        entity.setCreated_at(created);
        entity.setUpdated_at(updated);
        return addCustomModel("custom1002", entity);
    }

    /**
     * 添加一个联系人
     *
     * @param model
     */
    public long addCustomModelInCustom001(String tableName, CustomEntity model) {
        ContentValues values = getBaseContentValues(model);
        values.put("id", model.getId());
        return zdao.getSQLiteDatabase().insert(tableName, "", values);
    }


}
