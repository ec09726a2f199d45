/*
 * Mutable contact details filled field by field through setters; the class itself does no lookup,
 * formatting or pinyin conversion.
 */
package cn.norlerio.duomidou.model;

/**
 * 联系人信息（来电、短信弹窗和搜索结果使用）
 */
public class ContactBean {
    private int contactId;
    private String desplayName;
    private String phoneNum;
    private String sortKey;
    /**
     * photoId is a boxed Long, so it can hold null, unlike the int contactId, which defaults to 0.
     */
    private Long photoId;
    private String lookUpKey;
    /**
     * selected starts at 0 and changes only through setSelected.
     */
    private int selected = 0;
    private String formattedNumber;
    private String pinyin;
    private String headImageUrl;
    private String callTime;
    private String job;
    private String address;

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getDesplayName() {
        return desplayName;
    }

    public void setDesplayName(String desplayName) {
        this.desplayName = desplayName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public void setLookUpKey(String lookUpKey) {
        this.lookUpKey = lookUpKey;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setFormattedNumber(String formattedNumber) {
        this.formattedNumber = formattedNumber;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getCallTime() {
        return callTime;
    }

    public String getJob() {
        return job;
    }

    public String getAddress() {
        return address;
    }
}
