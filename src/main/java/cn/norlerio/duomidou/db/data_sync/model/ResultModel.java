/*
 * Response of a sync call: a string status code plus a ResultDataModel payload, each held in a
 * plain field with a getter and setter.
 */
package cn.norlerio.duomidou.db.data_sync.model;

/**
 * 数据同步调用相关接口的统一返回实体
 */
public class ResultModel
{

    //成功失败的code
    private String code;

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    //封装的返回数据实体
    private ResultDataModel datas;

    public ResultDataModel getDatas()
    {
        return datas;
    }

    public void setDatas(ResultDataModel datas)
    {
        this.datas = datas;
    }
}
