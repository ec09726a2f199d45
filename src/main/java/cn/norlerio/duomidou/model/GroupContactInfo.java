/*
 * Immutable group label whose name is fixed at construction.
 */
package cn.norlerio.duomidou.model;

/**
 * 分组信息
 */
public class GroupContactInfo {
    private String name;

    public GroupContactInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
