package cn.norlerio.duomidou.db.dao_interface;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norlerio.duomidou.db.entity.CustomEntity;

import java.util.List;

/**
 * Calls made through this interface can be wrapped by ProxyUtils, so every call passes through a
 * DynamicProxy handler first.
 */
public interface ICustomDaoProxy {

    /**
     * 获取指定表名的总记录数
     * @param tableName 自定义表的表名  追加主档id的子档要传表名加主档id
     * @return 返回自定义表中的总记录数
     */
    public String getCountByTableName(String tableName);


    /**
     * 根据表名和每页数据的下标获取每页数据
     * @param tableName 自定义表的表名（追加主档id的子档要传表名加主档id）
     * @param startIndex 每页数据的下标
     * @return 每页的list
     */
    public List<CustomEntity> getListByPage(String tableName, int startIndex);


    /**
     * 从游标中取数据
     * @param cursor 要取数据的游标
     * @return 返回 当前游标所指向的数据
     */
    public CustomEntity getCustomModelByCursor(Cursor cursor);


    /**
     * 从游标中取出数据集合
     * @param cursor 要取数据的游标
     */
    public List<CustomEntity> getListByCursor(Cursor cursor);

    /**
     * 获取并返回数据库实例
     */
    public SQLiteDatabase getDB();

    /**
     * 根据表名和系统主键id在数据库中查询数据
     */
    public CustomEntity getCustomModelById(String tableName, String Id);


    /**
     * 根据表名和系统guid在数据库中查询数据
     */
    public List<CustomEntity> getListByCustomeId(String tableName,String guid);

    /**
     * 根据传入的表名、model实体对自定义表进行更新
     * @param tableName 需要改变的自定义表的表名
     * @param customModel 需要更新的自定义的Model实体
     * @return 是否更新成功
     */
    public boolean updateCustomModelById(String tableName, CustomEntity customModel);

    /**
     * 往指定的表添加数据
     * @param tableName  自定义表的表名  追加主档id的子档要传表名加主档id
     * @param customModel 要添加的数据
     */
    public long addCustomModel(String tableName, CustomEntity customModel);

    /**
     * 往指定的表添加数据(customId为空)
     * @param tableName  自定义表的表名  追加主档id的子档要传表名加主档id
     * @param customModel 要添加的数据
     */
    public long addCustomModelWithoutCustomId(String tableName, CustomEntity customModel);

    /**
     * 根据主键id删除数据库数据
     * @param tableName 自定义表的表名  追加主档id的子档要传表名加主档id
     * @param id 数据的主键Id
     * @return 删除的条数
     */
    public int deleteCustomModelById(String tableName, String id);


    /**
     * Builds the full column set for a row from the entity, as used when writing it.
     */
    public ContentValues getContentValues(CustomEntity customModel);


    /**
     * Builds the common column set for a row from the entity.
     */
    public ContentValues getBaseContentValues(CustomEntity customModel);
}
