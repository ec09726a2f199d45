/*
 * Groups album image items under a bucket name, with a separate item count.
 */
package cn.norlerio.duomidou.module_im.adapter.album;

import java.util.List;

/**
 * 相册内的图片集合
 *
 */
public class ImageBucket {
	public int count = 0; // 内部元素个数
	public String bucketName;
	public List<ImageItem> imageList;//内部元素
}
