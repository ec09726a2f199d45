/*
 * Package-private holder pairing an image view with a title text view for adapter rows.
 */
package cn.norlerio.duomidou.module_im.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * adapter中holder模块类
 */

class ViewHolder {
    public ImageView image;
    public TextView title;
}
