/*
 * Application base that installs MultiDex when the base context is attached. On create it
 * initializes DeviceInfo and, only when DeviceInfo reports that logging is on, registers the crash
 * handler with the log path each subclass supplies.
 */
package cn.norlerio.framework.base;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.norlerio.framework.commom.DeviceInfo;
import cn.norlerio.framework.handler.CrashHandler;

/**
 * 
 * 基础application
 */
public abstract class FrameWorkBaseApplication extends MultiDexApplication {
	
	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化设备参数
		DeviceInfo.init(this);
		if (DeviceInfo.isRecordlog())
		{
			CrashHandler crashHandler = CrashHandler.getInstance();
			// 注册CrashHandler
			crashHandler.init(this);
			crashHandler.setLogPath(getCrashLogPath());
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
	
	public abstract String getCrashLogPath();
	
}
