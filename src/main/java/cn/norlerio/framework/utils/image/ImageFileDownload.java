/*
 * Downloads a URL over HttpURLConnection and streams the body into dir/name, creating the folder
 * first. A single shared instance comes from getInstance.
 */
package cn.norlerio.framework.utils.image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把网络图片下载保存到本地文件
 */
public class ImageFileDownload
{
	private static ImageFileDownload instance;

	private ImageFileDownload()
	{
	}

	/**
	 * synchronized so that two threads calling at once create only one instance.
	 */
	public static synchronized ImageFileDownload getInstance()
	{
		if (instance == null)
		{
			instance = new ImageFileDownload();
		}
		return instance;
	}

	/**
	 * 下载url保存为dir/name，文件夹不存在时先建好
	 */
	public void saveImageFile(String url, String dir, String name) throws IOException
	{
		File folder = new File(dir);
		if (!folder.exists())
		{
			folder.mkdirs();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and each read wait at most 30 seconds, after which an IOException reaches the
		// caller.
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(new File(folder, name));
		try
		{
			byte[] buffer = new byte[4096];
			int len;
			// Copies 4 KB at a time until read returns -1 at the end of the body.
			while ((len = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, len);
			}
		}
		finally
		{
			// The file, the input and the connection are closed even when copying throws.
			out.close();
			in.close();
			conn.disconnect();
		}
	}
}
