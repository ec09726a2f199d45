/*
 * Global string keys, HTTP method names, user-facing error texts and connection settings, all read
 * as static fields.
 */
package cn.norlerio.framework.config;

/**
 * 描述：定义全局常量
 */
public class Constant
{
    /** 暂时的imei */
    public static String IMEI;
	/**
	 * The three TOKEN_ values are fixed key strings; their spelling is the exact text used, so
	 * changing one changes the key itself.
	 */
	public static final String TOKEN_URL = "tocken_url";
	public static final String TOKEN_CLASS = "token_class";
	public static final String TOKEN_ERROR_FLAG = "tocken_error_flag";
	//post请求方式
	public static String POST_MOETH = "POST";
	//get 请求方式
	public static String GET_MOETH = "GET";
	//网络不可用 提示信息
	public static final String NET_ERROR = "网络不可用，请检查您的网络！";
	//请求超时，请稍候重试！
	public static final String REQUEST_TIME_OUT = "请求超时，请稍候重试！";
	/**
	 * Unlike the final constants, IMEI, the two method strings, this timeout and AccessType are
	 * plain mutable statics. Any code can change them at runtime, and every later reader then sees
	 * the new value.
	 */
	public static int CONNECTION_TEIM_OUT = 30000;
	// 获取imei和mac
	public static final String KEY_IMEI = "imei";
	public static final String KEY_MAC_ADDRESS = "mac";
	public static final String KEY_MOBILE_MODEL = "mobile_model";
	public static final String KEY_MOBILE_OS = "mobile_os";
	public static final String KEY_ACCESS_TYPE = "access_type";
	public static final String KEY_IP = "ip";
	/**
	 * The value defaults to "Android" but, not being final, can be reassigned.
	 */
	public static String AccessType = "Android";// "IOS/Android/WP/其他"
	/* 请求方式：get */
	public static final String GC_HTTP_REQUEST_METHOD_GET = "GET";

	/* 请求方式：post */
	public static final String GC_HTTP_REQUEST_METHOD_POST = "POST";

	/* 请求方式：put */
	public static final String GC_HTTP_REQUEST_METHOD_PUT = "PUT";

	/* 请求方式：delete */
	public static final String GC_HTTP_REQUEST_METHOD_DELETE = "DELETE";

	/* 基础地址 */
	public static final String GC_HTTP_SERVICE_BASE_PATH = "base_path";

}
