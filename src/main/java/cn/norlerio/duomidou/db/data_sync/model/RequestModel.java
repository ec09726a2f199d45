/*
 * Carries one sync request: a table name, a CustomEntity used as the match condition and a
 * CustomEntity holding the data. The field names are the JSON keys Gson maps when
 * DateChangeObserver parses a queued params string.
 */
package cn.norlerio.duomidou.db.data_sync.model;

import cn.norlerio.duomidou.db.entity.CustomEntity;

public class RequestModel
{
    //数据库表名
    private String app_table;

    public String getApp_table()
    {
        return app_table;
    }

    public void setApp_table(String app_table)
    {
        this.app_table = app_table;
    }

    //判断的参数
    private CustomEntity app_where;

    public CustomEntity getApp_where()
    {
        return app_where;
    }

    public void setApp_where(CustomEntity app_where)
    {
        this.app_where = app_where;
    }

    //数据参数
    private CustomEntity app_data;

    public CustomEntity getApp_data()
    {
        return app_data;
    }

    public void setApp_data(CustomEntity app_data)
    {
        this.app_data = app_data;
    }
}
