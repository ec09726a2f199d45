/*
 * Shared constants for the client: database column names, message placeholder text, operation
 * names and integer codes for sessions, message kinds, group and user states, plus nested classes
 * of reminder types, business-card labels and activity endpoints. Fields of an interface are
 * implicitly public static final and its nested classes implicitly static, so everything here is
 * reached as DBConstant.X or DBConstant.Activity.X without creating instances. The endpoint
 * strings join UrlConstant.SERVER_ADDRESS_APP with a path, and since both parts are compile-time
 * constants the joined value is copied into each class that uses it, so changing the base means
 * recompiling those callers.
 */
package cn.norlerio.duomidou.config;

public interface DBConstant {
    /** 通用字段,在表中的字段名 **/
    String ID = "id";
    String CREATED_AT = "created_at";
    String UPDATED_AT = "updated_at";
    String RESERVE1 = "reserve1";
    String RESERVE2 = "reserve2";
    String RESERVE3 = "reserve3";
    String RESERVE4 = "reserve4";
    String RESERVE5 = "reserve5";
    String RESERVE6 = "reserve6";
    String RESERVE7 = "reserve7";
    String RESERVE8 = "reserve8";
    String RESERVE9 = "reserve9";
    /**
     * Reserve columns 10 to 12 have lowercase constant names, so code must refer to them exactly
     * as reserve10, reserve11 and reserve12.
     */
    String reserve10 = "reserve10";
    String reserve11 = "reserve11";
    String reserve12 = "reserve12";
    String CUSTOM_ID = "custom_id";

    String SMSTYPE = "sms";
    String PHONETYPE = "phone";
    String MOBILE_TYPE = "mobile";

    /**
     * SMS_TYPE holds the same value as SMSTYPE above, so a stored or compared value cannot show
     * which of the two constants produced it.
     */
    String SMS_TYPE = "sms";
    String ADDRESS_TYPE = "address";

    /** 消息内容显示常量 **/
    String DISPLAY_FOR_IMAGE = "[图片]";
    String DISPLAY_FOR_AUDIO = "[语音]";
    String DISPLAY_FOR_File = "[文件]";
    String DISPLAY_FOR_MIX = "[图文消息]";
    String DISPLAY_FOR_ERROR = "[未知消息]";

    /** 数据库操作常量 **/
    String INSERT = "insert";
    String INSERT_MUTI = "insert_muti";
    String SELECT = "select";
    String UPDATE = "update";
    String DELETE = "delete";
    String SYNCHRONIZE = "synchronize";

    /** 单聊消息展现常量 **/
    int USER_ID = 0; // 消息接收方ID
    int SEX_MAILE = 1; // 消息接收方为男
    int SEX_FEMALE = 2; // 消息接收方为女
    /**
     * Session and group type codes both reuse 1 and 2, and USER_ID is 0, so which set an int
     * belongs to must be known from the field it came from.
     */
    int SESSION_TYPE_SINGLE = 1; // 单聊消息
    int SESSION_TYPE_GROUP = 2; // 群组消息
    int SESSION_TYPE_ERROR = 3; // 消息类型错误
    int GROUP_TYPE_NORMAL = 1; // 普通群
    int GROUP_TYPE_TEMP = 2; // 临时群

    /** 消息类型常量 **/
    int SHOW_ORIGIN_TEXT_TYPE = 1;
    int SHOW_IMAGE_TYPE = 2;
    int SHOW_AUDIO_TYPE = 3;
    int SHOW_MIX_TEXT = 4;
    int SHOW_GIF_TYPE = 5;
    int SHOW_FILE_TYPE = 6;

    int MSG_TYPE_SINGLE_TEXT = 1;
    int MSG_TYPE_SINGLE_AUDIO = 2;

    /**
     * Group message codes are 0x11 and 0x12, that is 17 and 18; their low four bits match the
     * single-chat codes, e.g. 0x12 & 0xF is 2, the same as MSG_TYPE_SINGLE_AUDIO.
     */
    int MSG_TYPE_GROUP_TEXT = 0x11;
    int MSG_TYPE_GROUP_AUDIO = 0x12;

    /** 群状态常量 **/
    int GROUP_STATUS_ONLINE = 0;// 在群
    int GROUP_STATUS_SHIELD = 1;// 群屏蔽

    /** 修改类型常量 **/
    int GROUP_MODIFY_TYPE_ADD = 0;
    int GROUP_MODIFY_TYPE_DEL = 1;

    /** 用户基本信息常量 **/
    int USER_STATUS_PROBATION = 1;// 试用
    int USER_STATUS_OFFICIAL = 2;// 在职
    int USER_STATUS_LEAVE = 3;// 离职
    int USER_STATUS_INTERNSHIP = 4;// 实习

    /** 全局 */
    int GLOBAL_SELLER_ID = 611;
    /** 用户 */
    int USER_SELLER_ID = 608;
    /** 好友通讯录 */
    int FRIENDS_MAIL_LIST_SELLER_ID = 609;
    /** 用户举报 */
    int REPORT_SELLER_ID = 610;

    int DEPT_STATUS_OK = 0;
    int DEPT_STATUS_DELETE = 1;
    
    /** 提醒内容类型 */
    public class ReminderConstants {
    	
    	/** 类型 */
    	public static final String TYPE_IMAGE = "type_image";
    	public static final String TYPE_TEXT = "type_text";
    	public static final String TYPE_FILE = "type_file";
    }
    
    /** 名片相关 */
    public class BusinessCard {
    	
    	/**
    	 * Contact, address and URL types are the Chinese label text itself, so storing or
    	 * comparing a type stores or compares those exact words.
    	 */
    	public static final String TYPE_CONTACT_MOBILE = "手机号码";
    	public static final String TYPE_CONTACT_QQ = "QQ";
    	public static final String TYPE_CONTACT_WECHAT = "微信";
    	public static final String TYPE_CONTACT_EMAIL = "邮箱";
    	public static final String TYPE_CONTACT_LANDLINE = "公司电话";
    	public static final String TYPE_CONTACT_FAX = "传真";
    	public static final String TYPE_CONTACT_OTHER = "其他号码";
    	
    	public static final String TYPE_ADDRESS_WORK = "工作地址";
    	public static final String TYPE_ADDRESS_HOUSE = "家庭地址";
    	public static final String TYPE_ADDRESS_OTHER = "其他地址";

    	public static final String TYPE_URL_PERSONAL_WEBSITE = "个人网址";
    	public static final String TYPE_URL_COMPANY_WEBSITE = "公司网址";
    	public static final String TYPE_URL_SINA_WEIBO = "新浪微博";
    	public static final String TYPE_URL_TENCENT_WEIBO = "腾讯微博";
    	public static final String TYPE_URL_OTHER = "其他（个人命名）";
    }
	
	/** 活动 */
	public static class Activity {
		/** 活动列表 */
		public static final String ACTIVITY_USER_LIST = "";
		
		/** 签到检查 */
		public static final String ACTIVITY_SIGN_UP = UrlConstant.SERVER_ADDRESS_APP
				+ "/app_user_record/sign_check";
		
		/**
		 * 活动新增
		 */
		public static final String ACTIVITY_ADD = UrlConstant.SERVER_ADDRESS_APP + "/wap_activity/activity_add";
		
	}
	
	public static class Bluetooth {
		/** 签到抽奖 */
		public static final String BLUETOOTH_SIGN_LOTTERY_DRAW = UrlConstant.SERVER_ADDRESS_APP
				+ "/app_user_record/sign_ios";
		
		/** 蓝牙签到活动列表 */
		public static final String BLUETOOTH_ACTIVITY = UrlConstant.SERVER_ADDRESS_APP 
				+ "/wap/tmpl/activity_find.html";
	}
     
}
