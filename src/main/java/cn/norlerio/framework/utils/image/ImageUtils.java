/*
 * Declares an empty ImageSize type and static size helpers that return null, or 0 for the sample
 * size.
 */
package cn.norlerio.framework.utils.image;

import android.widget.ImageView;

import java.io.InputStream;

public class ImageUtils {
    public class ImageSize {
    }

    public static ImageSize getImageSize(InputStream is) {
        return null;
    }

    public static ImageSize getImageViewSize(ImageView view) {
        return null;
    }

    public static int calculateInSampleSize(ImageSize srcSize, ImageSize targetSize) {
        return 0;
    }
}
