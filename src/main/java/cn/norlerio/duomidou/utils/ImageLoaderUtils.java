/*
 * Sets up the global ImageLoader once and offers two blocking file helpers: one reads a bitmap
 * from a path, the other writes a bitmap as JPEG under external storage.
 */
package cn.norlerio.duomidou.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载：初始化ImageLoader，本地图片的读取与保存
 */
public class ImageLoaderUtils
{
	/**
	 * 应用启动时初始化ImageLoader
	 */
	public static void initImageLoaderConfig(Context context)
	{
		// Must run before any ImageLoader.getInstance() load. NORM_PRIORITY - 2 is 3, keeping
		// loads below normal threads. LIFO serves the newest request first. Each URI is cached in
		// memory at one size only, and disk files are named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 读本地图片文件；路径为空或文件不存在时返回null
	 */
	public static Bitmap loadBitmap(String path) throws IOException
	{
		// An empty or missing path returns null without calling BitmapFactory. An existing but
		// undecodable file also yields null from decodeFile.
		if (path == null || path.length() == 0 || !new File(path).exists())
		{
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 把图片以JPEG存为图片目录下的name.jpg，返回文件路径
	 */
	public static String saveFile(Bitmap bitmap, String name) throws IOException
	{
		File dir = new File(Environment.getExternalStorageDirectory(), "duomidou/images");
		if (!dir.exists() && !dir.mkdirs())
		{
			throw new IOException("cannot create " + dir);
		}
		// An existing name.jpg is overwritten.
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			// Quality 100 keeps the most detail. JPEG stores no alpha, so transparent areas are
			// lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		}
		finally
		{
			out.close();
		}
		return file.getAbsolutePath();
	}
}
