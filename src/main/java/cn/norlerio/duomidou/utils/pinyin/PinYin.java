/*
 * Converts text with one ICU transliterator, built on first use and then reused. For example, "张三"
 * becomes "zhang san", then "zhangsan", then "Zhangsan".
 */
package cn.norlerio.duomidou.utils.pinyin;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音：整串转为不带声调、不含空格的拼音，首字母大写；
 * 首字符不是字母时以"#"开头（分组和排序用），空串得到"#"
 */
public class PinYin {
    private static Transliterator transliterator;

    public static String getPinYin(String src) {
        if (src == null || src.trim().length() == 0) {
            return "#";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        String pinyin = transliterator.transliterate(src.trim()).replaceAll("\\s+", "");
        char first = pinyin.length() > 0 ? Character.toUpperCase(pinyin.charAt(0)) : '#';
        // Any first character outside A-Z, such as a digit, gets a "#" prefix, so "1号" gives
        // "#1hao".
        if (first < 'A' || first > 'Z') {
            return "#" + pinyin;
        }
        return first + pinyin.substring(1);
    }
}
