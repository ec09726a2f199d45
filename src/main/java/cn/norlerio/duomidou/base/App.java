/*
 * Sets up process-wide state at startup: init stores the context and HTTP client, starts the IM,
 * general and reminder services, initialises the image loader and map SDK and registers SMS and
 * date observers. onCreate then starts the T9 service, opens the preference files and wraps the
 * CustomDao singleton in a proxy. All of it sits in static fields, so the static getters only work
 * after onCreate has run. Request headers take login values from SysConstant.UserInfo, not from
 * these preferences.
 */
package cn.norlerio.duomidou.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.dao_interface.ICustomDaoProxy;
import cn.norlerio.duomidou.db.data_sync.observer.DateChangeObserver;
import cn.norlerio.duomidou.db.data_sync.utils.ProxyUtils;
import cn.norlerio.duomidou.module_communication.observer.SmsObserver;
import cn.norlerio.duomidou.module_im.service.service.IMService;
import cn.norlerio.duomidou.module_number.model.ContactBean;
import cn.norlerio.duomidou.module_number.service.T9Service;
import cn.norlerio.duomidou.service.MyService;
import cn.norlerio.duomidou.utils.ImageLoaderUtils;
import cn.norlerio.framework.base.FrameWorkBaseApplication;
import cn.norlerio.framework.http.OkHttpClientManager;
import cn.norlerio.framework.http.model.HeadModel;
import cn.norlerio.framework.utils.Logger;

import com.baidu.mapapi.SDKInitializer;

import java.util.List;
import java.util.UUID;

/**
 * 应用的上下文
 */

public class App extends FrameWorkBaseApplication {
    /**
     * Set first in init and used by getUuid; null until the application starts.
     */
    public static Context context;
    /**
     * Opened in onCreate; the static getters read them directly, so an earlier call throws
     * NullPointerException.
     */
    public static SharedPreferences sharedPreferences,sp,sp1,sp2;
    private Logger logger = Logger.getLogger(App.class);
    public static OkHttpClientManager http;
    public static boolean gifRunning = true;
    private List<ContactBean> contactBeanList;
    public static ICustomDaoProxy customDao;

    /**
     * Set near the end of init, so getApplication returns null until then.
     */
    private static App application = null;
    public static App getApplication() {
        return application;
    }
    public List<ContactBean> getContactBeanList() {
        return contactBeanList;
    }
    public void setContactBeanList(List<ContactBean> contactBeanList) {
        this.contactBeanList = contactBeanList;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // startService only queues a start; each service's onCreate runs on the main thread after
        // this method returns, when the preferences and customDao below are already assigned.
        this.init();

        Intent intent1 = new Intent(this, T9Service.class);
        startService(intent1);

        /**
         * 获取用户信息配置文件
         */
        sharedPreferences = getSharedPreferences("lei_config",
                Context.MODE_PRIVATE);
        sharedPreferences = this.getSharedPreferences(
                "first_login",Context.MODE_PRIVATE);
        sp = this.getSharedPreferences(
                "transfer_custom1033Id",Context.MODE_PRIVATE);
        sp1 = this.getSharedPreferences(
                "isFirst",Context.MODE_PRIVATE);
        sp2 = this.getSharedPreferences(
                "firstInContacts",Context.MODE_PRIVATE);

        /**
         * 初始化数据库访问代理
         */
        customDao = ProxyUtils.proxy(this, CustomDao.getInstance(this));

    }
    /**
     * Defaults to true when the key was never written, so a fresh install counts as a first visit.
     */
    public static boolean getIsFirstInContacts() {
        return sp2.getBoolean("isFirstInContacts", true);
    }

    public static boolean getIsFirst() {
        return sp1.getBoolean("isFirstIn", true);
    }

    public static String getCustom1033Id() {
        return sp.getString("custom1033Id", "0");
    }

    /**
     * Like the other getters here, yields "0" rather than null when the key is absent.
     */
    public static String getUser_id() {
		String user_id = sharedPreferences
				.getString("user_id", "0");
		return user_id;
	}

    public static String getToken() {
        String token = sharedPreferences
                .getString("token", "0");
        return token;
    }

    public static String getE_Token() {
        String e_token = sharedPreferences.getString(
                "e_token", "0");
        return e_token;
    }

    public static String get_UserPhone() {
        return sharedPreferences.getString(
                "user_phone", "0");
    }

	private void init() {
        /**
         * 保存上下文
         */
		context = this;

        /**
         * 配置OkHttpClient
         */
		http = OkHttpClientManager.getInstance();

        /**
         * app全局的log
         */
		logger.i("Application starts");


		startIMService();

        startMyService();
        /**
         * 初始化imageloader，用于加载图片
         */
		ImageLoaderUtils.initImageLoaderConfig(this.getApplicationContext());

		/**
		 * 开启提醒服务
		 */
		Intent intent = new Intent(
				"cn.norlerio.duomidou.module_reminder.service.ReminderService");
		startService(intent);

		application = this;

		SDKInitializer.initialize(this);

		/**
		 * 注册感兴趣事件的数据观察器
		 */
        registerObserver();
	}

    private void startMyService() {
        Intent intent = new Intent();
        intent.setClass(this,MyService.class);
        startService(intent);
    }

    private void registerObserver() {
        this.getContentResolver().registerContentObserver(
                Uri.parse("content://sms"), true, new SmsObserver(new Handler(), this));

        // 注册日期变化的观察器
        DateChangeObserver.registerObserver(this);
    }

    @Override
    public String getCrashLogPath() {
        return null;
    }

	private void startIMService() {
		logger.i("start IMService");
		Intent intent = new Intent();
		intent.setClass(this, IMService.class);
		startService(intent);
	}

	/**
	 * 获取设备的唯一标识
	 */
	public static String getUuid() {
		// Prefixing "" turns a null result into the text "null", so hashCode never throws. The
		// ANDROID_ID hash forms the most significant 64 bits. The device-id hash is shifted left
		// 32 and OR-ed with the SIM serial hash for the low 64, so the same three ids always give
		// the same string. It needs context, so it is only valid after init.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = "" + tm.getDeviceId();
		String tmSerial = "" + tm.getSimSerialNumber();
		String androidId = ""
				+ android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uniqueId = deviceUuid.toString();
		return uniqueId;
	}

	/**
	 * 在发送请求之前，一定要插入认证信息和身份实体信息
	 */
	public static HeadModel getHeadWithUserInfo() {
		// Reads SysConstant.UserInfo fields, not the preferences behind getToken and getUser_id,
		// so the header is only as current as whatever last filled them.
		HeadModel headModel = new HeadModel();
		headModel.setE_token(SysConstant.UserInfo.e_token);
		headModel.setToken(SysConstant.UserInfo.token);
		headModel.setUser_id(SysConstant.UserInfo.loginId);
		return headModel;
	}

}
