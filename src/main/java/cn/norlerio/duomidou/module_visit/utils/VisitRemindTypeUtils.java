/*
 * Supplies the fixed reminder-timing choices, each a display label paired with its RemindType, as
 * a new list on every call.
 */
package cn.norlerio.duomidou.module_visit.utils;

import cn.norlerio.duomidou.module_visit.constants.VisitConstants;
import cn.norlerio.duomidou.module_visit.model.VisitRemindTypeModel;

import java.util.ArrayList;
import java.util.List;

public class VisitRemindTypeUtils {

    public static List<VisitRemindTypeModel> getVisitRemindTypes() {
        List<VisitRemindTypeModel> models = new ArrayList<>();

        VisitRemindTypeModel remindTypeModel1 = new VisitRemindTypeModel();
        remindTypeModel1.setRemindTypeName("提前一天");
        remindTypeModel1.setRemindTypeVaule(VisitConstants.RemindType.DayBefore);

        VisitRemindTypeModel remindTypeModel2 = new VisitRemindTypeModel();
        remindTypeModel2.setRemindTypeName("当天");
        remindTypeModel2.setRemindTypeVaule(VisitConstants.RemindType.SameDay);

        // DayBefore is added first, so list position is the reverse of the enum's declaration
        // order. Map a choice through getRemindTypeVaule, not by index or ordinal.
        models.add(remindTypeModel1);
        models.add(remindTypeModel2);
        return models;
    }

}
