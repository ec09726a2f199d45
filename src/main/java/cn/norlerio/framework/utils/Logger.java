/*
 * Wraps android.util.Log with the class's simple name as the tag, and each level formats its
 * message with String.format only when arguments are given.
 */
package cn.norlerio.framework.utils;

import android.util.Log;

/**
 * 日志，标签为类名，消息按String.format格式化
 */
public class Logger
{
	private final String tag;

	private Logger(String tag)
	{
		this.tag = tag;
	}

	public static Logger getLogger(Class<?> cls)
	{
		return new Logger(cls.getSimpleName());
	}

	private String format(String msg, Object... args)
	{
		// Without arguments the message is passed as is, so a literal % in it never reaches
		// String.format.
		return args == null || args.length == 0 ? msg : String.format(msg, args);
	}

	public void i(String msg, Object... args)
	{
		Log.i(tag, format(msg, args));
	}

	public void d(String msg, Object... args)
	{
		Log.d(tag, format(msg, args));
	}

	public void e(String msg, Object... args)
	{
		Log.e(tag, format(msg, args));
	}

	public void w(String msg, Object... args)
	{
		Log.w(tag, format(msg, args));
	}
}
