/*
 * Mutable record of a contact's name, recent_data and calltype, all plain strings with getters,
 * setters and a readable toString.
 */
package cn.norlerio.duomidou.model;

public class RecentContactInfo {
    private String name;
    private String recent_data;
    private String calltype;

    /**
     * This is the only constructor, so every instance is built with all three values. Nulls are
     * accepted and stored as given.
     */
    public RecentContactInfo(String name, String recent_data, String calltype) {
        this.name = name;
        this.recent_data = recent_data;
        this.calltype = calltype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecent_data() {
        return recent_data;
    }

    public void setRecent_data(String recent_data) {
        this.recent_data = recent_data;
    }

    public String getCalltype() {
        return calltype;
    }

    public void setCalltype(String calltype) {
        this.calltype = calltype;
    }

    /**
     * Prints each field in quotes. For example, name "A", recent_data "x" and calltype "1" give
     * RecentContactInfo{name='A', recent_data='x', calltype='1'}.
     */
    @Override
    public String toString() {
        return "RecentContactInfo{" +
                "name='" + name + '\'' +
                ", recent_data='" + recent_data + '\'' +
                ", calltype='" + calltype + '\'' +
                '}';
    }
}
