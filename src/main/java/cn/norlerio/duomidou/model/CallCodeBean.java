/*
 * Mutable holder for one call record, used in two ways. When writing, the id, name, reserve fields
 * and create_at describe the call. When displaying, callRecords and friend carry the matching
 * database rows. Each field is set and read independently, with no validation or conversion.
 */
package cn.norlerio.duomidou.model;

import cn.norlerio.duomidou.db.entity.CustomEntity;

/**
 * 通话记录：写入时用id(联系人custom_id)、名字、类型、号码、时长、时间；
 * 显示时用通话记录行(custom1014)和对应的好友行(custom001)
 */
public class CallCodeBean {
    private String id;
    private String name;
    private String reserve3;
    private String reserve4;
    private String reserve8;
    private String create_at;
    /**
     * The two CustomEntity fields are independent of the string fields; setting one group does not
     * fill the other.
     */
    private CustomEntity callRecords;
    private CustomEntity friend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getReserve4() {
        return reserve4;
    }

    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }

    public String getReserve8() {
        return reserve8;
    }

    public void setReserve8(String reserve8) {
        this.reserve8 = reserve8;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public CustomEntity getCallRecords() {
        return callRecords;
    }

    public void setCallRecords(CustomEntity callRecords) {
        this.callRecords = callRecords;
    }

    public CustomEntity getFriend() {
        return friend;
    }

    public void setFriend(CustomEntity friend) {
        this.friend = friend;
    }
}
