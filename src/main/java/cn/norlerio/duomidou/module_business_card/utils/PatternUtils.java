/*
 * Holds a case-insensitive substring test and the whole-string regular-expression checks used for
 * a card's e-mail and web address fields.
 */
package cn.norlerio.duomidou.module_business_card.utils;

import java.util.regex.Pattern;

/**
 * 名片字段的格式检查
 */
public class PatternUtils {

    /**
     * str 中是否含有 sub（不区分大小写）
     */
    public static boolean isContain(String str, String sub) {
        // A null argument on either side yields false instead of throwing.
        return str != null && sub != null && str.toLowerCase().contains(sub.toLowerCase());
    }

    public static boolean isEmail(String email) {
        return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * 网址：可带协议头，域名至少两段，可带端口和路径
     */
    public static boolean isWebsite(String website) {
        // Pattern.matches needs the whole string to match, and at least one dot is required:
        // "a.b:8080/x" passes, while a bare "abc" fails.
        return Pattern.matches("^((https?|ftp|mms)://)?[\\w-]+(\\.[\\w-]+)+(:\\d+)?(/\\S*)?$", website);
    }
}
