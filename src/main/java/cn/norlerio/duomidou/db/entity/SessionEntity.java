/*
 * Defines the single-chat session type and extracts the peer id from a session key.
 */
package cn.norlerio.duomidou.db.entity;

/**
 * 会话；会话key形如"1_11"：会话类型_对方id
 */
public class SessionEntity {
    public static final int SESSION_TYPE_SINGLE = 1;

    /**
     * 会话key中的对方id
     */
    public static int getPeerId(String sessionKey) {
        // Takes everything after the first underscore, so "1_11" gives 11; a key with no
        // underscore is parsed whole, because indexOf returns -1 and adding 1 gives 0, and
        // non-numeric text throws NumberFormatException.
        return Integer.parseInt(sessionKey.substring(sessionKey.indexOf('_') + 1));
    }
}
