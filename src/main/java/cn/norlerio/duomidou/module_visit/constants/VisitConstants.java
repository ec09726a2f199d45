/*
 * Enums for the visit module's reminders: an on/off switch, whether a reminder fires on the day or
 * the day before, and a reminder's status.
 */
package cn.norlerio.duomidou.module_visit.constants;

public class VisitConstants {
    //拜访内容提醒状态
    public enum Remindswitch{
        Off,
        On
    }
    //拜访提醒类型
    public enum RemindType{
        SameDay,
        DayBefore
    }

    //提醒状态
    public enum RemindStatus{
        Normal,
        Cancel,
        Complete
    }
}
