/*
 * Pairs a display label with a RemindType value, so a list of reminder choices can show text and
 * hand back the enum. VisitRemindTypeUtils fills it, and both fields start null.
 */
package cn.norlerio.duomidou.module_visit.model;

import cn.norlerio.duomidou.module_visit.constants.VisitConstants;

public class VisitRemindTypeModel {
    private String remindTypeName;
    private VisitConstants.RemindType remindTypeVaule;

    public String getRemindTypeName() {
        return remindTypeName;
    }

    public void setRemindTypeName(String remindTypeName) {
        this.remindTypeName = remindTypeName;
    }

    public VisitConstants.RemindType getRemindTypeVaule() {
        return remindTypeVaule;
    }

    public void setRemindTypeVaule(VisitConstants.RemindType remindTypeVaule) {
        this.remindTypeVaule = remindTypeVaule;
    }
}
