/*
 * Holds process-wide static state: the logged-in user's credentials, which are filled in after
 * login and read by other screens, and a helper that resolves the photo folder.
 */
package cn.norlerio.duomidou.config;

import android.content.Context;

import java.io.File;

/**
 * 全局常量与登录后的用户信息
 */
public class SysConstant
{
	/**
	 * 当前登录用户，登录成功后由LoginActivity填入
	 */
	public static class UserInfo
	{
		public static String loginId;
		public static String token;
		public static String e_token;
	}

	public static class Photo
	{
		/**
		 * 头像等图片的保存目录
		 */
		public static String getphotoPath(Context context)
		{
			File dir = context.getExternalFilesDir("photo");
			// getExternalFilesDir returns null when shared storage is unavailable, so the folder
			// falls back to a "photo" directory under internal app storage and the returned path
			// is never null.
			if (dir == null)
			{
				dir = new File(context.getFilesDir(), "photo");
			}
			return dir.getAbsolutePath();
		}
	}
}
