/*
 * Matches email addresses: a local part, @, dot-separated domain labels and a letters-only ending
 * of two or more; null gives false.
 */
package cn.norlerio.framework.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class RegexUtils
{
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public static boolean isEmail(String email)
	{
		return email != null && EMAIL.matcher(email).matches();
	}
}
