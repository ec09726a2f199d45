/*
 * Holds one process-wide flag taken by init from the app's debuggable bit. isRecordlog returns
 * false until init runs.
 */
package cn.norlerio.framework.commom;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 设备与运行参数，应用启动时初始化
 */
public class DeviceInfo
{
	private static boolean recordlog;

	public static void init(Context context)
	{
		// 可调试的包才记录崩溃日志
		recordlog = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static boolean isRecordlog()
	{
		return recordlog;
	}
}
