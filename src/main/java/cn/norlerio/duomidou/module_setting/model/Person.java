/*
 * Holds a card's six contact fields as plain strings with getters and setters and no checks.
 * PassCardActivity fills them from intent extras, and CodeUtils.personToJson turns them into the
 * QR code text.
 */
package cn.norlerio.duomidou.module_setting.model;

/**
 * 名片二维码里的个人信息
 */
public class Person {
    private String name;
    private String tel;
    private String compName;
    private String email;
    private String profession;
    /**
     * The company address, which PassCardActivity takes from the "address" extra and shows under
     * the name.
     */
    private String compAdr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getCompAdr() {
        return compAdr;
    }

    public void setCompAdr(String compAdr) {
        this.compAdr = compAdr;
    }
}
