/*
 * Browses folders starting from the external storage root. getAllFile lists a folder's names in
 * sorted order into one reused list and records that folder as the current path, and
 * getParentFolder steps up one level. The list and the path are instance state, and both change
 * only after a successful getAllFile.
 */
package cn.norlerio.framework.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件浏览：从存储卡根目录起列出文件夹内容，记住当前所在的路径
 */
public class FileOperateActivity
{
	private String currentPath;
	private List<String> fileList = new ArrayList<String>();

	/**
	 * 存储卡根目录，未挂载时为null
	 */
	public static String getRootFolder()
	{
		// The root is offered only when the storage state is exactly MEDIA_MOUNTED, so read-only
		// or removed storage gives null.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			return null;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public String getCurrentPath()
	{
		return currentPath;
	}

	/**
	 * 当前文件夹里的文件名（与getAllFile最后返回的是同一个列表）
	 */
	public List<String> getFileList()
	{
		return fileList;
	}

	/**
	 * 列出path下的文件名并把path记为当前路径；path不是文件夹时返回null，当前路径不变
	 */
	public List<String> getAllFile(String path)
	{
		if (path == null)
		{
			return null;
		}
		File folder = new File(path);
		String[] names = folder.list();
		// list() also returns null when the folder cannot be read, so on either failure the path
		// and the list keep their earlier values.
		if (!folder.isDirectory() || names == null)
		{
			return null;
		}
		Arrays.sort(names);
		currentPath = folder.getAbsolutePath();
		// The same list object is cleared and refilled, so a list a caller got earlier now holds
		// the new names.
		fileList.clear();
		fileList.addAll(Arrays.asList(names));
		return fileList;
	}

	/**
	 * 上一级文件夹，已在根上时返回根
	 */
	public String getParentFolder(String path)
	{
		String parent = new File(path).getParent();
		// getParent is null for a root such as "/", which then maps to itself.
		return parent == null ? path : parent;
	}
}
