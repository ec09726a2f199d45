package cn.norlerio.duomidou.db.entity;

/**
 * IM用户
 */
public class UserEntity extends PeerEntity {
    private String phone;

    public UserEntity(int peerId, String mainName, String phone) {
        this.peerId = peerId;
        this.mainName = mainName;
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserEntity && ((UserEntity) o).peerId == peerId;
    }

    @Override
    public int hashCode() {
        return peerId;
    }
}
