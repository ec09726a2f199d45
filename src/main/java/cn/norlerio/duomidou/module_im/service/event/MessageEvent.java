/*
 * Pairs a fetched message list with the peer it was fetched for, so a subscriber showing another
 * peer can ignore it; both values are fixed at construction.
 */
package cn.norlerio.duomidou.module_im.service.event;

import cn.norlerio.duomidou.db.entity.MessageEntity;

import java.util.List;

/**
 * 与某个联系人的消息已取到，由IMMessageManager通过EventBus发出
 */
public class MessageEvent {
    private int peerId;
    private List<MessageEntity> messages;

    public MessageEvent(int peerId, List<MessageEntity> messages) {
        this.peerId = peerId;
        this.messages = messages;
    }

    public int getPeerId() {
        return peerId;
    }

    public List<MessageEntity> getMessages() {
        return messages;
    }
}
