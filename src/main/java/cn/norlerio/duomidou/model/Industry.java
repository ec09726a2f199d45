/*
 * Carries one industry name plus eight direction strings as a flat record. Being Serializable lets
 * an instance travel in an Intent or Bundle extra. The fields are independent, with no list or
 * count of how many are used, so an unused direction is simply null.
 */
package cn.norlerio.duomidou.model;

import java.io.Serializable;

/**
 * @desc：注册页，选择行业
 */
public class Industry implements Serializable {
    /**
     * With the no-argument constructor every field starts as null and stays null until its setter
     * runs.
     */
    private String industry;//行业
    private String direction_one;//行业方向
    private String direction_two;//行业方向
    private String direction_three;//行业方向
    private String direction_four;//行业方向
    private String direction_five;//行业方向
    private String direction_six;//行业方向
    private String direction_seven;//行业方向
    private String direction_eight;//行业方向

    public Industry() {
    }

    /**
     * The arguments are positional: industry comes first, then directions one to eight in order.
     * Swapping two strings still compiles but silently mislabels the directions.
     */
    public Industry(String industry, String direction_one, String direction_two, String direction_three, String direction_four, String direction_five, String direction_six, String direction_seven, String direction_eight) {
        this.industry = industry;
        this.direction_one = direction_one;
        this.direction_two = direction_two;
        this.direction_three = direction_three;
        this.direction_four = direction_four;
        this.direction_five = direction_five;
        this.direction_six = direction_six;
        this.direction_seven = direction_seven;
        this.direction_eight = direction_eight;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getDirection_one() {
        return direction_one;
    }

    public void setDirection_one(String direction_one) {
        this.direction_one = direction_one;
    }

    public String getDirection_two() {
        return direction_two;
    }

    public void setDirection_two(String direction_two) {
        this.direction_two = direction_two;
    }

    public String getDirection_three() {
        return direction_three;
    }

    public void setDirection_three(String direction_three) {
        this.direction_three = direction_three;
    }

    public String getDirection_four() {
        return direction_four;
    }

    public void setDirection_four(String direction_four) {
        this.direction_four = direction_four;
    }

    public String getDirection_five() {
        return direction_five;
    }

    public void setDirection_five(String direction_five) {
        this.direction_five = direction_five;
    }

    public String getDirection_six() {
        return direction_six;
    }

    public void setDirection_six(String direction_six) {
        this.direction_six = direction_six;
    }

    public String getDirection_seven() {
        return direction_seven;
    }

    public void setDirection_seven(String direction_seven) {
        this.direction_seven = direction_seven;
    }

    public String getDirection_eight() {
        return direction_eight;
    }

    public void setDirection_eight(String direction_eight) {
        this.direction_eight = direction_eight;
    }

    /**
     * Null fields print as the text null inside quotes. For example, industry "IT", direction_one
     * "Web" and the rest unset gives Industry{industry='IT', direction_one='Web',
     * direction_two='null', and so on up to direction_eight='null'}.
     */
    @Override
    public String toString() {
        return "Industry{" +
                "industry='" + industry + '\'' +
                ", direction_one='" + direction_one + '\'' +
                ", direction_two='" + direction_two + '\'' +
                ", direction_three='" + direction_three + '\'' +
                ", direction_four='" + direction_four + '\'' +
                ", direction_five='" + direction_five + '\'' +
                ", direction_six='" + direction_six + '\'' +
                ", direction_seven='" + direction_seven + '\'' +
                ", direction_eight='" + direction_eight + '\'' +
                '}';
    }
}
