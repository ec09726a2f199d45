/*
 * Reads and writes business card data kept in generic custom tables (custom001 and custom1001 to
 * custom1043) through the CustomDao base class. Each row is a CustomEntity, and the meaning of its
 * reserve columns changes from table to table. Reads build a BusinessCardModel from a card row in
 * custom001 plus rows in other tables linked by custom_id or reserve4. Writes fill an entity with
 * seller_id, link ids and timestamps, then insert it through addCustomModel or update it by id.
 * One lazily created instance is shared, and queries go through its cached db handle, a fresh
 * getDB() call or zdao.getSQLiteDatabase().
 */
package cn.norlerio.duomidou.module_business_card.db;

import cn.norlerio.duomidou.config.DBConstant;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.utils.ImageLoaderUtils;
import cn.norlerio.duomidou.utils.pinyin.PinYin;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 增删改查名片夹中的dao层
 */
public class BusinessCardDao extends CustomDao {
    /**
     * The shared instance is created on the first getInstance call. Later calls ignore their
     * context argument and return this same object.
     */
    private static BusinessCardDao dao;
    /**
     * This handle is taken once in the constructor. getCustom1034, getListBySellerId and
     * getListByReserve4 use it; the other methods get their database from zdao or a new getDB()
     * call.
     */
    private SQLiteDatabase db;

    /**
     * The constructor is private, so instances come only from getInstance. The context field
     * inherited from CustomDao is set before getDB() is called.
     */
    private BusinessCardDao(Context context) {
        super();
        this.context = context;
        db = getDB();
    }

    public static BusinessCardDao getInstance(Context context) {
        if (dao == null) {
            dao = new BusinessCardDao(context);
        }
        return dao;
    }

    /**
     * 根据id获取BusinessCardModel
     *
     * @param customId
     * @return
     */
    public BusinessCardModel getBusinessCardById(String customId) {
        // Runs eight inherited lookups keyed by the same customId. Three single-row lookups use
        // getCustomModelById (custom001, custom1042, custom1033) and five list lookups use
        // getListByCustomeId (custom1003, custom1002, custom1006, custom1043, custom1034).
        BusinessCardModel businessCardModel = new BusinessCardModel();
        //基本信息
        CustomEntity businessCardEntity = getCustomModelById("custom001", customId);
        //地址/拜访时间
        List<CustomEntity> addressEntity = getListByCustomeId("custom1003", customId);
        //联系方式/提醒
        List<CustomEntity> phonesEntity = getListByCustomeId("custom1002", customId);
        //网址
        List<CustomEntity> urlsEntity = getListByCustomeId("custom1006", customId);
        //黑名单
        CustomEntity blackListEntity = getCustomModelById("custom1042", customId);
        //生活圈权限
        List<CustomEntity> lifeZoneEntity = getListByCustomeId("custom1043", customId);
        //默认的名片夹样式
        CustomEntity cardDesignEntity = getCustomModelById("custom1033", customId);
        //名片夹内容样式
        List<CustomEntity> cardContentDesignEntity = getListByCustomeId("custom1034", customId);

        // Each entity or list is stored on the model exactly as the lookups returned it, with no
        // null or empty check here.
        businessCardModel.setBusinessCardModel(businessCardEntity);
        businessCardModel.setAddress(addressEntity);
        businessCardModel.setContact(phonesEntity);
        businessCardModel.setUrl(urlsEntity);
        businessCardModel.setBlackList(blackListEntity);
        businessCardModel.setLifeZonePermission(lifeZoneEntity);
        businessCardModel.setCardDesign(cardDesignEntity);
        businessCardModel.setCardContentDesign(cardContentDesignEntity);

        return businessCardModel;
    }

    /*只获取基本信息*/
    public BusinessCardModel getBusinessCardNameById(String customId) {
        // Only the custom001 row is loaded, so none of the other setters used by
        // getBusinessCardById are called on this model.
        BusinessCardModel businessCardModel = new BusinessCardModel();
        //基本信息
        CustomEntity businessCardEntity = getCustomModelById("custom001", customId);
        businessCardModel.setBusinessCardModel(businessCardEntity);
        return businessCardModel;
    }

    /**
     * 通过reserve42来查询，
     * 案例：邮箱的唯一标记
     *
     * @param tableEmail
     * @param Tid
     * @return
     */
    public CustomEntity getCustomModelByTid(String tableEmail, String Tid) {
        CustomEntity data;

        // The table name is concatenated into the SQL and only the reserve42 value is bound. The
        // first matching row is returned; with no match a new empty CustomEntity is returned,
        // never null, unlike getCustomModelByName.
        String sql = "select * from " + tableEmail + " where reserve42=?";
        // String.valueOf turns a null Tid into the text "null", so a null argument matches rows
        // whose reserve42 holds that text.
        Cursor cursor = zdao.getSQLiteDatabase().rawQuery(sql, new String[]{String.valueOf(Tid)});
        if (cursor.moveToNext()) {
            data = getCustomModelByCursor(cursor);
        } else {
            data = new CustomEntity();
        }
        cursor.close();
        return data;
    }

    /**
     * 分页获取数据
     *
     * @param pageIndex
     * @return
     */
    public List<BusinessCardModel> getBusinessCardPageList(int pageIndex) {
        // Loads one page of custom001 rows through the inherited getListByPage, then rebuilds each
        // card through getBusinessCardById. A page of 10 rows therefore costs 10 × 8 = 80 further
        // lookups, and an empty page gives an empty list.
        List<BusinessCardModel> list = new ArrayList<BusinessCardModel>();
        List<CustomEntity> ents = getListByPage("custom001", pageIndex);
        for (CustomEntity ent : ents) {
            // getId() returns a String; appending "" keeps it as is, but a null id becomes the
            // text "null".
            BusinessCardModel businessCardModel = getBusinessCardById(ent.getId() + "");
            list.add(businessCardModel);
        }
        return list;
    }


    /**
     * 通过reserve1来获取值
     */
    public CustomEntity getCustomModelByName(String tableName, String reserve1) {
        // Returns the first row whose reserve1 equals the argument, or null when no row matches.
        CustomEntity dbModel = null;
        String sql = "select * from " + tableName + " where reserve1=?";
        Cursor cursor = zdao.getSQLiteDatabase().rawQuery(sql, new String[]{String.valueOf(reserve1)});
        if (cursor.moveToNext()) {
            dbModel = getCustomModelByCursor(cursor);
        }
        cursor.close();
        return dbModel;
    }

    public String getIdByName(String tableName, String reserve2, int sellerId) {
        String id = null;
        // reserve2 is bound as a parameter, while sellerId is concatenated; because it is an int,
        // only digits and a minus sign can enter the SQL.
        String sql = "select * from " + tableName + " where reserve2=? and seller_id=" + sellerId;
        Cursor cursor = zdao.getSQLiteDatabase().rawQuery(sql, new String[]{String.valueOf(reserve2)});
        Log.i("info", "cursor=" + cursor.getCount());
        // Only the id column of the first match is read, and null is returned when the cursor is
        // empty.
        if (cursor.moveToNext()) {
             /*总的id，名片夹的id，用于关联其他表*/
            id = (cursor.getString(cursor.getColumnIndex("id")));
        }
        cursor.close();
        return id;
    }

    /**
     * 通过seller_id的值查询存储在名片夹样式表中的名片夹名称
     * 返回的是name+图片url
     *
     * @return
     */
    public List<BusinessCardModel> getBusinessCardBySellerId(int sellerId) {
        // For each custom1033 row owned by sellerId, the row id is stored through setCustom1003Id.
        // The custom1034 rows whose reserve4 equals that id become the model's content design.
        // saveUserInfoToCustom1033 and saveUserInfoToCardTable write these two links.
        String table = "custom1033";
        List<BusinessCardModel> list = new ArrayList<BusinessCardModel>();
        /*name存储在id中*/
        List<CustomEntity> ents = getListBySellerId(table, sellerId);
        List<CustomEntity> result = new ArrayList<CustomEntity>();
        for (CustomEntity ent : ents) {
            BusinessCardModel businessCardModel = new BusinessCardModel();
            String idCard = ent.getId();
            businessCardModel.setCustom1003Id(ent.getId());
            /*通过名片夹id查询名片夹样式中的文件和url*/
            result = getCustom1034(idCard);
            businessCardModel.setCardContentDesign(result);
            list.add(businessCardModel);
        }
        return list;
    }

    /**
     * Maps the cursor by hand and copies only id, reserve1 to reserve4 and custom_id; the other
     * entity fields stay unset. It returns an empty list when no row matches.
     */
    public List<CustomEntity> getCustom1034(String id) {
        List<CustomEntity> datas = new ArrayList<CustomEntity>();
        String sql = "select * from custom1034 where reserve4=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) {
            CustomEntity data = new CustomEntity();
            /*总的id，用于关联其他表*/
            String idAll = (cursor.getString(cursor.getColumnIndex("id")));
            data.setId(idAll);
            String reserve1 = cursor.getString(cursor.getColumnIndex("reserve1"));
            data.setReserve1(reserve1);
            String reserve2 = cursor.getString(cursor.getColumnIndex("reserve2"));
            data.setReserve2(reserve2);
            String reserve3 = cursor.getString(cursor.getColumnIndex("reserve3"));
            data.setReserve3(reserve3);
            String sId = cursor.getString(cursor.getColumnIndex("reserve4"));
            data.setReserve4(sId);
            data.setCustom_id(cursor.getString(cursor.getColumnIndex("custom_id")));
            datas.add(data);
        }
        cursor.close();
        return datas;
    }

    //我的圈子中对应的值，reserve1为1的记录
    public List<BusinessCardModel> getPermissionToAccessMyFriendZone() {
        // Takes the current user's custom1043 rows and keeps the cards whose row has reserve1
        // equal to "1". Each card is fully loaded before the test, and a row with a null reserve1
        // throws NullPointerException at the equals call.
        List<BusinessCardModel> list = new ArrayList<BusinessCardModel>();
        List<CustomEntity> ents = getListBySellerId("custom1043", DBConstant.USER_SELLER_ID);
        for (CustomEntity ent : ents) {
            BusinessCardModel businessCardModel = getBusinessCardById(ent.getCustom_id());
            if (ent.getReserve1().equals("1")) {
                list.add(businessCardModel);
            }
        }
        return list;
    }

    //reserve1为2的记录
    public List<BusinessCardModel> getPermissionToAccessOthersFriendZone() {
        // Same as getPermissionToAccessMyFriendZone, except that it keeps rows whose reserve1 is
        // "2".
        List<BusinessCardModel> list = new ArrayList<BusinessCardModel>();
        List<CustomEntity> ents = getListBySellerId("custom1043", DBConstant.USER_SELLER_ID);
        for (CustomEntity ent : ents) {
            BusinessCardModel businessCardModel = getBusinessCardById(ent.getCustom_id());
            if (ent.getReserve1().equals("2")) {
                list.add(businessCardModel);
            }
        }
        return list;
    }


    /**
     * 通过seller_id查询对应的表中的数据
     *
     * @param tableName
     * @param sellerId
     * @return
     */
    public List<CustomEntity> getListBySellerId(String tableName, int sellerId) {
        List<CustomEntity> ents;
        // Both the table name and sellerId are concatenated into the SQL. The inherited
        // getListByCursor turns the result rows into entities.
        String sql = "select * from " + tableName + " where seller_id=" + sellerId;
        ents = getListByCursor(db.rawQuery(sql, null));
        return ents;
    }

    /**
     * 通过reserve4查询对应的表中的数据
     *
     * @param tableName
     * @param reserve4
     * @return
     */
    public List<CustomEntity> getListByReserve4(String tableName, String reserve4) {
        List<CustomEntity> ents;
        // The reserve4 value is bound as a parameter, and only the table name is concatenated.
        String sql = "select * from " + tableName + " where reserve4=?";
        ents = getListByCursor(db.rawQuery(sql, new String[]{String.valueOf(reserve4)}));
        return ents;
    }

    /*处理所有表数量的接口*/
    public String getCountByTableNameAndId(String tableName, String id) {
        // Returns the number of rows linked by custom_id as decimal text, for example 3 rows gives
        // "3" and no rows gives "0".
        List<CustomEntity> customEntities = getListByCustomeId(tableName, id);
        String num = customEntities.size() + "";
        return num;
    }


    /**
     * 通过customId来删除一张表中的值
     *
     * @param customTable 表名
     * @param customId    如“123456”
     * @return
     */
    @Override
    public int deleteCustomModelByCustomId(String customTable, String customId) {
        // Removes every row in the table whose custom_id matches and returns how many rows
        // SQLiteDatabase.delete removed, 0 if none.
        return zdao.getSQLiteDatabase().delete(customTable, "custom_id=?", new String[]{customId});
    }

    public int deleteCustomModel(String customTable, String customId) {
        // Matches on reserve4 instead of custom_id and returns the number of rows removed.
        int sum = zdao.getSQLiteDatabase().delete(customTable, "reserve4=?", new String[]{customId});
        return sum;
    }

    public void deleteCardDetail(String id) {
        // The custom001 card row is removed by its id first. The linked tables follow by
        // custom_id, except custom1042, which is matched on reserve4. The calls run without a
        // transaction, so an exception partway leaves the earlier deletions in place.
        deleteCustomModelById("custom001", id);
        deleteCustomModelByCustomId("custom1001", id);
        deleteCustomModelByCustomId("custom1002", id);
        deleteCustomModelByCustomId("custom1003", id);
        deleteCustomModelByCustomId("custom1004", id);
        deleteCustomModelByCustomId("custom1005", id);
        deleteCustomModelByCustomId("custom1006", id);
        deleteCustomModelByCustomId("custom1007", id);
        deleteCustomModelByCustomId("custom1008", id);
        deleteCustomModelByCustomId("custom1009", id);
        deleteCustomModelByCustomId("custom1010", id);
        deleteCustomModelByCustomId("custom1011", id);
        deleteCustomModelByCustomId("custom1012", id);
        deleteCustomModelByCustomId("custom1013", id);
        deleteCustomModelByCustomId("custom1014", id);
        deleteCustomModelByCustomId("custom1015", id);
        deleteCustomModelByCustomId("custom1016", id);
        deleteCustomModelByCustomId("custom1017", id);
        deleteCustomModelByCustomId("custom1018", id);
        deleteCustomModelByCustomId("custom1019", id);
        deleteCustomModelByCustomId("custom1020", id);
        deleteCustomModelByCustomId("custom1021", id);
        deleteCustomModelByCustomId("custom1022", id);
        deleteCustomModelByCustomId("custom1023", id);
        deleteCustomModelByCustomId("custom1024", id);
        deleteCustomModelByCustomId("custom1025", id);
        deleteCustomModelByCustomId("custom1026", id);
        deleteCustomModelByCustomId("custom1027", id);
        deleteCustomModelByCustomId("custom1028", id);
        deleteCustomModelByCustomId("custom1029", id);
        deleteCustomModelByCustomId("custom1030", id);
        deleteCustomModelByCustomId("custom1031", id);
        deleteCustomModelByCustomId("custom1032", id);
        deleteCustomModelByCustomId("custom1033", id);
        deleteCustomModelByCustomId("custom1034", id);
        deleteCustomModelByCustomId("custom1035", id);
        // custom1042 rows are tied to the card through reserve4, which is why deleteCustomModel is
        // used for this table.
        deleteCustomModel("custom1042", id);
        deleteCustomModelByCustomId("custom1043", id);
    }

    /*自定义个人信息-100(1001-1034)存储到数据库中*/
    public long saveUserInfoToCardTable(String guidSaveToTable, String rs, String mSaveToTableId, String reserve5,
                                        String guidTag) {
        // Inserts one custom1034 row owned by the current user. custom_id comes from reserve5, and
        // reserve1 and reserve3 record the target table and field name, with rs as the value in
        // reserve2. reserve4 holds guidTag, which getCustom1034 and getListByReserve4 later match
        // on. It returns whatever addCustomModel returns.
        CustomEntity entity = new CustomEntity();
        /*个人的id*/
        entity.setSeller_id(DBConstant.USER_SELLER_ID);
        entity.setCustom_id(reserve5);
        /*记录保存到的表名*/
        entity.setReserve1(guidSaveToTable);
        entity.setReserve2(rs);
        /*记录保存的字段名*/
        entity.setReserve3(mSaveToTableId);
        /*用于区分与好友界面的值，名片夹样式存储的id*/
        entity.setReserve4(guidTag);
        entity.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
        long id = addCustomModel("custom1034", entity);
        return id;
    }

    /*更新1034表中的值*/
    public long updateUserInfoToCardTable(String guidSaveToTable, String rs, CustomEntity customEntity) {
        /*名片夹内容样式*/
        customEntity.setReserve1(guidSaveToTable);
        // The passed entity is changed in place before the write, so the caller's object reflects
        // the new reserve1, reserve2 and updated_at even if no row is updated.
        customEntity.setReserve2(rs);
        customEntity.setUpdated_at(DateUtils.getYearTime2(new Date()));
        // Returns the number of custom1034 rows whose id equals the entity's id, which is 0 when
        // that id is not present.
        return getDB().update("custom1034", getBaseContentValues(customEntity), "id=?", new String[]{
                customEntity.getId() + ""
        });

    }

    /*有值时
    * 将修改存储到表1034中*/
    public void updateUserCardTable(CustomEntity customEntity, EditText input, String id) {
        // The row is chosen by the separate id argument, not by the entity's own id. seller_id is
        // forced to the current user, reserve2 takes the EditText text, and the update count is
        // discarded.
        customEntity.setSeller_id(DBConstant.USER_SELLER_ID);
        customEntity.setReserve2(input.getText().toString());
        customEntity.setUpdated_at(DateUtils.getYearTime2(new Date()));

        getDB().update("custom1034", getContentValues(customEntity), "id=?", new String[]{
                id
        });
    }

    //存储到1033表中

    public long saveUserInfoToCustom1033(String id, String guidSaveToTable) {
        // The caller chooses the row id here, and getBusinessCardBySellerId later reads it back as
        // the key that custom1034 rows reference in reserve4. custom_id receives guidSaveToTable.
        CustomEntity entity = new CustomEntity();
        /*名片夹名称*/
        entity.setId(id);
        /*个人的id*/
        entity.setSeller_id(DBConstant.USER_SELLER_ID);
        entity.setCustom_id(guidSaveToTable);
        entity.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
        long id1 = addCustomModel("custom1033", entity);
        return id1;
    }

    //好友-存储到联系方式
    public long saveFriendsInfoToCardTable(String field, String tableTag, String fieldTag, String guidSaveToTable) {
        // Friend rows are told apart from the user's own rows by seller_id
        // FRIENDS_MAIL_LIST_SELLER_ID. field, tableTag and fieldTag go into reserve1 to reserve3
        // of custom1028.
        CustomEntity entity = new CustomEntity();
        /*类型*/
        entity.setCustom_id(guidSaveToTable);
        entity.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        /*值*/
        entity.setReserve1(field);
        entity.setReserve2(tableTag);
        entity.setReserve3(fieldTag);
        entity.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
        long id = addCustomModel("custom1028", entity);
        return id;
    }

    //更新值
    public long updateFriendInfoToCardTable(String field, String tableTag, String fieldTag,
                                            CustomEntity customEntity) {
        /*名片夹内容样式*/
        customEntity.setReserve1(field);
        // Works like updateUserInfoToCardTable but targets custom1028 and also rewrites reserve3,
        // again changing the passed entity in place.
        customEntity.setReserve2(tableTag);
        customEntity.setReserve3(fieldTag);
        customEntity.setUpdated_at(DateUtils.getYearTime2(new Date()));
        // The value returned is the number of rows updated, not a row id.
        long updatedRows = getDB().update("custom1028", getBaseContentValues(customEntity), "id=?", new
                String[]{
                customEntity.getId() + ""
        });
        return updatedRows;
    }

    //数量接口

    public String getCountByTableName(String tableName, String lookfor) {
        // Gives the same result as getCountByTableNameAndId: the number of rows linked by
        // custom_id, as text.
        List<CustomEntity> customEntities = getListByCustomeId(tableName, lookfor);
        String counts = customEntities.size() + "";
        return counts;
    }

    public String getRemindCount(String lookfor) {
        // Counts rows from the inherited reminder query, so no matches gives "0".
        List<CustomEntity> customEntities = getRemindByCustomeId(lookfor);
        String counts = customEntities.size() + "";
        return counts;
    }

    public String getScheduleCount(String lookfor) {
        List<CustomEntity> customEntities = getScheduleByCustomeId(lookfor);
        // The whole list is logged through toString before counting, in this method and in the
        // visit and memory counts below.
        Log.i("info", "日程相关" + customEntities.toString());
        String counts = customEntities.size() + "";
        return counts;
    }

    public String getVisitCount(String lookfor) {
        List<CustomEntity> customEntities = getVisitByCustomeId(lookfor);
        Log.i("info", "拜访相关" + customEntities.toString());
        String counts = customEntities.size() + "";
        return counts;
    }

    public String getMemoryCount(String lookfor) {
        List<CustomEntity> customEntities = getMemoryByCustomeId(lookfor);
        Log.i("info", "纪念日相关" + customEntities.toString());
        String counts = customEntities.size() + "";
        return counts;
    }


    /*存储到联系方式表*/
    public long saveToContactTable(int id, String guidSaveToTable, String rs, String mSaveToTableId) {
        // seller_id comes from the parameter rather than a fixed constant, and custom_id links the
        // row to its card. It returns whatever addCustomModel returns.
        CustomEntity entity = new CustomEntity();
        // The row needs its own id: the call and SMS receivers find a caller through it.
        entity.setId(CommonUtils.getGUID());
        /*个人的id*/
        entity.setSeller_id(id);
        entity.setCustom_id(guidSaveToTable);
        /*电话号码*/
        entity.setReserve1(rs);
        entity.setReserve2(mSaveToTableId);
        entity.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
        long phoneId = addCustomModel("custom1002", entity);
        return phoneId;
    }

    /*存储到地址表*/
    public long saveToAddressTable(int id, String guidSaveToTable, String rs, String mSaveToTableId) {
        // Unlike saveToContactTable, no id is set here. reserve4 holds the detail address, which
        // updateFriendAddressToTable and updateUserAddressToTable later overwrite from an
        // EditText.
        CustomEntity entity = new CustomEntity();
        entity.setSeller_id(id);
        entity.setCustom_id(guidSaveToTable);
        /*地区*/
        entity.setReserve1(rs);
        /*详细地址*/
        entity.setReserve4(mSaveToTableId);
        entity.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
        long addressId = addCustomModel("custom1003", entity);
        return addressId;
    }

    /*存储到网址表*/
    public void saveToUrlTable(int id, String guidSaveToTable, String rs, String mSaveToTableId) {
        // The category goes in reserve1 and the url in reserve2, where the readers look for it;
        // the new row id is not returned.
        CustomEntity entity = new CustomEntity();
        entity.setSeller_id(id);
        entity.setCustom_id(guidSaveToTable);
        /*网址分类*/
        entity.setReserve1(rs);
        /*网址*/
        entity.setReserve2(mSaveToTableId);
        entity.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
        addCustomModel("custom1006", entity);
    }

    public void setEntityValues(CustomEntity entity, String guidSaveToTable, int id, ImageView iv_head,
                                String personalNameSaveToTableId, String rs, String jobSaveToTableId,
                                String professionSaveToTableId, String companySaveToTableId, String nickNameSaveToTableId,
                                String engNameSaveToTableId, String birthSaveToTableId, String nongLiBirthSaveToTableId,
                                String companyInfoSaveToTableId) {
        // Only fills the given entity in place and saves nothing, so the caller must insert it
        // afterwards. The id comes from guidSaveToTable, and reserve7 is derived from rs through
        // PinYin.getPinYin.
        entity.setId(guidSaveToTable);
        /*个人的id*/
        entity.setSeller_id(id);

        /*图片存储到系统文件中*/
        Bitmap bitmap = ((BitmapDrawable) iv_head.getDrawable()).getBitmap();
        try {
            // The parameter is replaced by what ImageLoaderUtils.saveFile returns for a new GUID
            // name, and that value goes into reserve1. If saving throws, the trace is printed and
            // the caller's original value is stored instead.
            personalNameSaveToTableId = ImageLoaderUtils.saveFile(bitmap, CommonUtils.getGUID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        /*头像*/
        entity.setReserve1(personalNameSaveToTableId);
        /*姓名*/
        entity.setReserve2(rs);
        /*职位*/
        entity.setReserve3(jobSaveToTableId);
        /*公司*/
        entity.setReserve4(professionSaveToTableId);
        /*多个邮箱*/
        entity.setReserve5(companySaveToTableId);
        /*昵称*/
        entity.setReserve6(nickNameSaveToTableId);
        /*名字的拼音*/
        entity.setReserve7(PinYin.getPinYin(rs));
        /*英文名*/
        entity.setReserve8(engNameSaveToTableId);
        /*阳历生日*/
        entity.setReserve9(birthSaveToTableId);
        /*阴历生日*/
        entity.setReserve10(nongLiBirthSaveToTableId);
        /*公司简介*/
        entity.setReserve11(companyInfoSaveToTableId);

        entity.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
    }

    public void updateFriendPhoneToTable(CustomEntity customEntity, EditText input, String id) {
        // Reaches the database through the static instance, which is this same object because only
        // getInstance creates one. seller_id becomes the friend constant, and reserve2 takes the
        // input text.
        customEntity.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        customEntity.setReserve2(input.getText().toString());
        customEntity.setUpdated_at(DateUtils.getYearTime2(new Date()));

        dao.getDB().update("custom1002", getContentValues(customEntity), "id=?", new String[]{
                id
        });
    }

    /*更新地址*/
    public void updateFriendAddressToTable(CustomEntity customEntity, EditText input, String id) {
        /*保存*/
        customEntity.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        // Forcing seller_id to the friend constant reassigns the row to the friend list whatever
        // seller_id it had before.
        customEntity.setReserve4(input.getText().toString());
        customEntity.setUpdated_at(DateUtils.getYearTime2(new Date()));
        // 0 rows updated means no custom1003 row had this id.
        long updatedRows = getDB().update("custom1003", getContentValues(customEntity), "id=?", new
                String[]{id});
        // Logs the region, the detail address, the target id and custom_id, then the update count.
        Log.i("info", "更新的值=" + customEntity.getReserve1() + customEntity.getReserve4() + ":" + id + "//" +
              customEntity
                .getCustom_id());
        Log.i("info", "更新的返回值=" + updatedRows);
    }

    /**
     * Same as updateFriendAddressToTable but assigns the row to the current user, and the update
     * count is discarded.
     */
    public void updateUserAddressToTable(CustomEntity customEntity, EditText input, String id) {
        /*保存*/
        customEntity.setSeller_id(DBConstant.USER_SELLER_ID);
        customEntity.setReserve4(input.getText().toString());
        customEntity.setUpdated_at(DateUtils.getYearTime2(new Date()));

        getDB().update("custom1003", getContentValues(customEntity), "id=?", new String[]{
                id
        });
    }

}
