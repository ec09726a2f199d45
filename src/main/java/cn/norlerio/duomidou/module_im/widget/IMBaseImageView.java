/*
 * ImageView subclass with the three standard view constructors, so layouts can declare it by class
 * name; it adds no behavior.
 */
package cn.norlerio.duomidou.module_im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像控件（布局中使用的ImageView）
 */
public class IMBaseImageView extends ImageView {

    public IMBaseImageView(Context context) {
        super(context);
    }

    public IMBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMBaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
