/*
 * Loads bitmaps synchronously through the shared Universal Image Loader instance, from file paths
 * or drawable resource ids. One option set applies memory and disk caching, RGB_565 decoding and
 * exact scaling. The class is a lazily created singleton.
 */
package cn.norlerio.framework.utils.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class BitmapCacheUtil {

    private static BitmapCacheUtil mImageLoader = null;

    /**
     * RGB_565 stores two bytes per pixel, half of ARGB_8888, and has no transparency.
     */
    private DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    private BitmapCacheUtil() {
    }

    public static BitmapCacheUtil getInstance() {
        if (mImageLoader == null) {
            mImageLoader = new BitmapCacheUtil();
        }
        return mImageLoader;
    }

    public Bitmap getBitmap(Context context, String uri) {
        uri = ImageDownloader.Scheme.FILE.wrap(uri);

        ImageLoader imageLoader = ImageLoader.getInstance();
        return imageLoader.loadImageSync(uri, defaultOptions);
    }

    public Bitmap getBitmap(Context context, int resourceId) {
        String uri = ImageDownloader.Scheme.DRAWABLE.wrap(resourceId + "");

        ImageLoader imageLoader = ImageLoader.getInstance();
        return imageLoader.loadImageSync(uri, defaultOptions);
    }

}
