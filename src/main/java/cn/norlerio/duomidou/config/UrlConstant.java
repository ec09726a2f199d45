/*
 * Server endpoints for accounts, generic table operations, user info and activities, mostly built
 * by joining a base address constant with a path. All values are compile-time constants, so
 * callers hold their own copies and must be recompiled after a base changes. The activity lists
 * use SERVER_ADDRESS_SIP while the draw submission uses SERVER_ADDRESS_APP; the two hold the same
 * value now but can be changed independently.
 */
package cn.norlerio.duomidou.config;

public class UrlConstant {
	/** 基础接口地址 */
	public static final String SERVER_ADDRESS_APP = "http://crm.service.example";
	
	/** SIP地址 */
	public static final String SERVER_ADDRESS_SIP = "http://crm.service.example";
	
	/** IM地址 */
	public static final String SERVER_ADDRESS_IM = "http://msg.service.example:8080/";
	/**
	 * Also serves as Account.LOGIN_IM; unlike SERVER_ADDRESS_IM it has no trailing slash, so paths
	 * joined to it need their own leading slash.
	 */
	public static final String ACCESS_MSG_ADDRESS = "http://msg.service.example:8080/msg_server";
	/**
	 * Written out in full instead of being built from SERVER_ADDRESS_APP, so changing that base
	 * leaves this URL unchanged.
	 */
	public static final String APP_CONTACT_DOWNLOAD  = "http://crm.service.example/app_user_contacts_list/get_contacts_list";
	public static final String AVATAR_URL_PREFIX = "";
	
	/**
	 * Path segment without a host; Common joins it between the base and an action, e.g.
	 * SERVER_ADDRESS_APP + "/app_global_new" + "/app_insert" for INSERT.
	 */
	public static final String APP_GLOBAL_NEW = "/app_global_new";
	 /** 登录/注册 */
	public static class Account {
		/** 注册 */
		public static final String REGISTER_APP = SERVER_ADDRESS_APP + "/app_user_new/app_register";

		/** 注册验证码 */
		public static final String REGISTER_VERIFY = "http://msg.service.example/api/identifying";

		/** 登录验证 */
		public static final String LOGIN_APP = SERVER_ADDRESS_APP + "/app_user_new/app_user_login";

		/** 登录验证IM */
		public static final String LOGIN_IM = ACCESS_MSG_ADDRESS;

		/** 忘记密码验证码 */
		public static final String FORGET_VERIFY = SERVER_ADDRESS_APP
				+ "/app_user/app_send_catpcha";

		/** 忘记密码 */
		public static final String FORGET_PASSWORD = SERVER_ADDRESS_APP
				+ "/app_user/app_user_pwd_forget";
	}
	
	/** 通讯 */
	public static class Common {

		/** INSERT额路径 */
		public static final String INSERT = SERVER_ADDRESS_APP + APP_GLOBAL_NEW
				+ "/app_insert";

		/** UPDATE额路径 */
		public static final String UPDATE = SERVER_ADDRESS_APP + APP_GLOBAL_NEW
				+ "/app_edit";

		/** DELETE额路径 */
		public static final String DELETE = SERVER_ADDRESS_APP + APP_GLOBAL_NEW
				+ "/app_delete";

		/**
		 * SELECT skips APP_GLOBAL_NEW and points at an /app_user_new path instead.
		 */
		public static final String SELECT = SERVER_ADDRESS_APP + "/app_user_new/getExpTableInfo";

	}

	/** 用户个人信息 */
	public static class Info {
		/** 登录获取 */
		public static final String INFO =  SERVER_ADDRESS_APP
				+ "/app_user_new/get_info_by_mobile";

		/** 获取好友信息 */
		public static final String GET_FRIEND_INFO = SERVER_ADDRESS_APP
				+ "/app_user_new/GetFriendInfo";
 
		/** 头像获取 */
		public static final String HEAD_GET = SERVER_ADDRESS_APP + "/app_user_avatar/app_user_avatar";

		/** 头像上传 */
		public static final String HEAD_INFO = SERVER_ADDRESS_APP
				+ "/app_user_avatar/app_user_avatar_upd";

		/** 获取teamtalk_user_id */
		public static final String GET_TEAMTALK_USERID = SERVER_ADDRESS_APP
				+ "/app_user_team_talk/get_imuser_id";
	}
	
	/** 活动 */
	public static class Activity {
		/** 活动列表 */
		public static final String ACTIVITY_LIST = SERVER_ADDRESS_SIP
				+ "/wap_activity/activity_list";

		/** 活动详情列表 */
		public static final String AWARD_LIST = SERVER_ADDRESS_SIP
				+ "/wap_activity/activity_detail_list";

		/** 签到用户列表 */
		public static final String SIGN_PEOPLE = SERVER_ADDRESS_SIP
				+ "/app_user_record/search_all";

		/** 摇奖信息提交 */
		public static final String ACTIVITY_SHAKEANDSHAKE = SERVER_ADDRESS_APP
				+ "/app_server_sign_in/activity_record_add";
	}

}
