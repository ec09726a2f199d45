/*
 * Immutable text message: the sender's numeric id and the content are fixed at construction and
 * exposed only through getters.
 */
package cn.norlerio.duomidou.db.entity;

/**
 * 一条文本消息
 */
public class MessageEntity {
    private int fromId;
    private String content;

    public MessageEntity(int fromId, String content) {
        this.fromId = fromId;
        this.content = content;
    }

    public int getFromId() {
        return fromId;
    }

    public String getContent() {
        return content;
    }
}
