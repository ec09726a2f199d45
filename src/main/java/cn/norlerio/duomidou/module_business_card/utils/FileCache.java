/*
 * Caches downloaded images as PNG files and remembers, for each URL, where its file was written.
 * The constructor picks a folder on external storage when it is mounted, or the app cache folder
 * otherwise. It also opens a private preferences file that maps each URL to an absolute file path.
 * addBitmapCache(url) returns the recorded path while that file still exists; otherwise it
 * downloads through getInputStreamFromNet and passes the stream to the two-argument form, which
 * writes and records a new file. getCacheFilePath only looks up and prunes entries.
 */
package cn.norlerio.duomidou.module_business_card.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileCache {

	private Context mContext;
	private SharedPreferences sharedPreferences;
	private File cacheDir;
	private String TAG = "FileCache";
	// 存到SD卡的路径
	public final String cachePath = "/mnt/sdcard/SuweiTest/";
	// 图片存放的文件夹
	public final String imgCacheDir = "imgCacheDir/";

	public FileCache(Context mContext) {
		super();
		this.mContext = mContext;
		sharedPreferences = mContext.getSharedPreferences("FileCacheSPF", Context.MODE_PRIVATE);
		if (hasSDCard()) {
			cacheDir = createFilePath(cachePath + imgCacheDir);
		} else {
			cacheDir = createFilePath(mContext.getCacheDir() + "/" + imgCacheDir);
		}
	}

	public File getCacheDir() {
		return cacheDir;
	}

	private File createFilePath(String filePath) {
		return createFilePath(new File(filePath));
	}

	/**
	 * Also creates missing parent folders. The result of mkdirs is ignored, so the same File comes
	 * back whether or not creation worked.
	 */
	private File createFilePath(File cacheDir2) {

		if (!cacheDir2.exists()) {
			cacheDir2.mkdirs();
		}
		return cacheDir2;

	}

	/**
	 * 判断是否有SDcard
	 * 
	 * @return
	 */
	public boolean hasSDCard() {
		String stageString = Environment.getExternalStorageState();
		// Only the fully mounted state counts; a read-only or absent card gives false, and the app
		// cache folder is used instead.
		if (stageString.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	// 添加缓存
	public String addBitmapCache(final String url) {
		String filePath = sharedPreferences.getString(url, null);
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				return filePath;
			}
		}
		// Blocks while the connection opens. On failure the stream is null, and the next call then
		// returns null.
		InputStream inputStream = getInputStreamFromNet(url);
		filePath = addBitmapCache(url, inputStream);
		return filePath;
	}

	// 添加缓存
	public String addBitmapCache(final String url, InputStream is) {

		if (is == null) {
			return null;
		}

		String filePath = sharedPreferences.getString(url, null);
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				return filePath;
			}
		}

		// 以时间戳组成新的文件名
		String fileName = System.currentTimeMillis() + ".png";
		// Recreates the folder in case it was deleted after construction.
		createFilePath(cacheDir);
		File myCaptureFile = new File(cacheDir, fileName);
		// If an earlier call in the same millisecond already produced this name, the file exists
		// and the method falls through to return null.
		if (!myCaptureFile.exists()) {
			// 如果文件不存在再创建
			try {
				myCaptureFile.createNewFile();
				// 将输入流转为Bitmap
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				FileOutputStream fos = new FileOutputStream(myCaptureFile);
				try {
					// The image is decoded and re-encoded rather than copied byte for byte. PNG is
					// lossless, so the quality value 100 does not change the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				} finally {
					fos.close();
				}

				filePath = myCaptureFile.getAbsolutePath();
				// commit writes synchronously, so the mapping is on disk before the path is
				// returned. After any exception above, no mapping is written and the method
				// returns null.
				sharedPreferences.edit().putString(url, filePath).commit();
				return filePath;
			} catch (Exception e) {
				Log.e(TAG, " create fileIOException ----------------->" + e);
			}
		}

		return null;
	}

	// 保存文件 （图片缓存）
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// Overwrites any file of that name in cacheDir but records nothing in the preferences, so
		// getCacheFilePath will not find it. Errors while opening or writing reach the caller as
		// IOException.
		Log.e("", "----saveFile---->" + fileName);
		createFilePath(cacheDir);
		File myCaptureFile = new File(cacheDir, fileName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
		bos.flush();
		bos.close();
	}

	public InputStream getInputStreamFromNet(String urlStr) {
		InputStream iStream = null;
		try {
			Log.e(TAG, "getInputSteamFromUrl\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd-------->\ufffd\ufffdurlStr\u03aa\ufffd\ufffd" + urlStr);
			URL url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// The stream is not closed here; the caller owns it and the connection behind it.
			iStream = urlConn.getInputStream();
		} catch (Exception e) {
			Log.e(TAG, "getInputSteamFromNet\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd-------->\ufffd\ufffde\u03aa\ufffd\ufffd" + e);
		}
		return iStream;
	}

	public String getCacheFilePath(final String url) {

		String filePath = sharedPreferences.getString(url, null);
		if (filePath != null) {
			File file = new File(filePath);
			if (!file.exists()) {
				// Storing null for a key removes it, so later lookups for this URL miss and
				// addBitmapCache downloads again.
				sharedPreferences.edit().putString(url, null).commit();
				filePath = null;
			}
		}
		return filePath;
	}
}
