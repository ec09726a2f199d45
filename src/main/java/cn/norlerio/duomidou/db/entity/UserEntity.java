/*
 * A chat user whose identity is its peer id alone: equals and hashCode both ignore mainName, so
 * two users with the same id but different names match in sets and maps.
 */
package cn.norlerio.duomidou.db.entity;

/**
 * IM用户
 */
public class UserEntity extends PeerEntity {

    public UserEntity(int peerId, String mainName) {
        this.peerId = peerId;
        this.mainName = mainName;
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
