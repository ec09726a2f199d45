package cn.norlerio.duomidou.module_im.adapter.album;

/**
 * 相册内的一张图片（ImageBucket.imageList 的元素）
 */
public class ImageItem {
}
