/*
 * Base for chat peers: subclasses fill peerId and mainName, and a session key is built from the
 * id.
 */
package cn.norlerio.duomidou.db.entity;

/**
 * 聊天对象（用户）的公共部分
 */
public abstract class PeerEntity {
    protected int peerId;
    protected String mainName;

    public int getPeerId() {
        return peerId;
    }

    public String getMainName() {
        return mainName;
    }

    /**
     * 会话类型_对方id，单聊类型为1
     */
    public String getSessionKey() {
        // For peerId 11 this yields "1_11", which SessionEntity.getPeerId parses back to 11.
        return SessionEntity.SESSION_TYPE_SINGLE + "_" + peerId;
    }
}
