/*
 * Holder that groups one reminder record with a participant record and the reminder's content
 * records. ReminderDao.getReminderById fills the reminder and the content list; nothing shown here
 * sets the participant.
 */
package cn.norlerio.duomidou.module_reminder.model;

import cn.norlerio.duomidou.db.entity.CustomEntity;

import java.util.List;

/**
 * 提醒事项
 */
public class ReminderModel {
    private CustomEntity reminderModel;//提醒事项本体
    private CustomEntity actor;//参与者
    /**
     * Holds whatever list the caller passes in; the setter keeps that reference.
     */
    private List<CustomEntity> content;//内容列表

    public CustomEntity getReminderModel() {
        return reminderModel;
    }

    public void setReminderModel(CustomEntity reminderModel) {
        this.reminderModel = reminderModel;
    }

    public CustomEntity getActor() {
        return actor;
    }

    public void setActor(CustomEntity actor) {
        this.actor = actor;
    }

    public List<CustomEntity> getContent() {
        return content;
    }

    public void setContent(List<CustomEntity> content) {
        this.content = content;
    }
}
