/*
 * Plain holder for one day's forecast. The state, low and high temperature and date are kept as
 * strings just as given, with no parsing or checks. Every field stays null until its setter runs.
 */
package cn.norlerio.duomidou.module_setting.model;

/**
 * 一天的天气预报
 */
public class Weather {
    private String state;//天气状况
    private String min;//最低温度
    private String max;//最高温度
    private String time;//日期

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
