/*
 * Singleton that init installs as the process-wide handler for uncaught exceptions. It writes the
 * stack trace to a new file, then hands the crash to the handler that was installed before it.
 */
package cn.norlerio.framework.handler;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常处理：把崩溃堆栈写入日志文件，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private String logPath;

	private CrashHandler()
	{
	}

	public static synchronized CrashHandler getInstance()
	{
		if (instance == null)
		{
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context)
	{
		// Saved before replacing it, so the crash can be passed on afterwards. Without it, the
		// usual crash handling would never run.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 日志目录；为null时写到存储卡的jupiter/Crash下
	 */
	public void setLogPath(String logPath)
	{
		this.logPath = logPath;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		saveCrashInfo(ex);
		if (defaultHandler != null)
		{
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex)
	{
		String path = logPath;
		if (path == null)
		{
			// With no logPath and no mounted storage, nothing is written, but the crash is still
			// passed on.
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			{
				return;
			}
			path = Environment.getExternalStorageDirectory() + "/jupiter/Crash/";
		}
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		try
		{
			File dir = new File(path);
			dir.mkdirs();
			String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
			// Adding the millisecond count to the time stamp keeps two crashes in the same second
			// from sharing a file.
			FileOutputStream fos = new FileOutputStream(new File(dir, "crash-" + time + "-"
					+ System.currentTimeMillis() + ".log"));
			fos.write(writer.toString().getBytes());
			fos.close();
		}
		catch (Exception e)
		{
			Log.e(TAG, "an error occured while writing file...", e);
		}
	}
}
