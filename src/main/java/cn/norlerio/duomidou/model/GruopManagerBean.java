/*
 * Serializable holder for a group's id, platform number and name. Only gruopNum and gruopName have
 * setters, so getId returns null unless id is filled another way, such as by deserialization.
 */
package cn.norlerio.duomidou.model;

import java.io.Serializable;

public class GruopManagerBean implements Serializable {
    private String id;// 数据库id
    private String gruopNum;// 平台Id
    private String gruopName;// 群名称

    public String getId() {
        return id;
    }

    public String getGruopNum() {
        return gruopNum;
    }

    public void setGruopNum(String gruopNum) {
        this.gruopNum = gruopNum;
    }

    public String getGruopName() {
        return gruopName;
    }

    public void setGruopName(String gruopName) {
        this.gruopName = gruopName;
    }
}
