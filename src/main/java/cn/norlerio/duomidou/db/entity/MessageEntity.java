package cn.norlerio.duomidou.db.entity;

/**
 * 一条文本消息
 */
public class MessageEntity {
    private int fromId;
    private int toId;
    private String content;
    private long created;

    public MessageEntity(int fromId, int toId, String content, long created) {
        this.fromId = fromId;
        this.toId = toId;
        this.content = content;
        this.created = created;
    }

    public int getFromId() {
        return fromId;
    }

    public int getToId() {
        return toId;
    }

    public String getContent() {
        return content;
    }

    public long getCreated() {
        return created;
    }
}
