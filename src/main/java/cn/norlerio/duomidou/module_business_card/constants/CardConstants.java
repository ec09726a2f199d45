/*
 * Defines public string constants whose values are the Chinese display labels for business card
 * fields: basic identity, company, birthday, gender, account and region. The class has no methods
 * and holds no other state.
 */
package cn.norlerio.duomidou.module_business_card.constants;

public class CardConstants {

    //基本信息
    public static final String PHOTO = "头像";
    /**
     * These labels are plain text values; nothing in this class maps them to table columns or
     * reserve fields.
     */
    public static final String NAME = "姓名";
    public static final String NICK_NAME = "昵称";
    public static final String ENGLISH_NAME = "英文名";
    public static final String COMPANY = "公司";
    public static final String JOB_TITLE = "职位";
    public static final String BIRTH = "生日";
    public static final String NONGLI_BIRTH = "农历生日";
    public static final String COMPANYWEB = "公司网址";
    public static final String COMPANYEMAIL = "企业邮箱";

    public static final String GENDER = "性别";

    public static final String ID_CARD = "身份证号";
    public static final String PASSWORD = "密码";
    public static final String USER_NAME = "用户名";
    public static final String PROVINCE = "省";
    public static final String CITY = "城市";
}
