/*
 * Holds the six schedule fields as plain strings with getters and setters. reserve5 to reserve7
 * are not part of this type, unlike in ScheduleDetail. ScheduleAdapter reads reserve1, reserve3,
 * reserve4 and reserve8.
 */
package cn.norlerio.duomidou.module_schedule.entity;

/** A row of the schedule list (custom1008): reserve1 title, reserve2 content, reserve3 start, reserve4 end, reserve8 正常/停用, reserve9 the friend's name. */
public class Schedule {
    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String reserve4;
    /**
     * ScheduleAdapter shows this value unchanged in its state column, so whatever text is set here
     * appears as is.
     */
    private String reserve8;
    private String reserve9;

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getReserve4() {
        return reserve4;
    }

    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }

    public String getReserve8() {
        return reserve8;
    }

    public void setReserve8(String reserve8) {
        this.reserve8 = reserve8;
    }

    public String getReserve9() {
        return reserve9;
    }

    public void setReserve9(String reserve9) {
        this.reserve9 = reserve9;
    }
}
