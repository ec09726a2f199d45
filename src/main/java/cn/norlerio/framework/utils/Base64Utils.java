/*
 * Encodes bytes as Base64 on a single line through Android's Base64 with NO_WRAP; a null array
 * gives null instead of an exception.
 */
package cn.norlerio.framework.utils;

import android.util.Base64;

/**
 * Base64编码
 */
public class Base64Utils
{
	/**
	 * 编码为不换行的Base64字符串
	 */
	public static String getenBASE64inCodec(byte[] bytes)
	{
		if (bytes == null)
		{
			return null;
		}
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
