/*
 * EditText subclass with the three standard view constructors, so layouts can declare it by class
 * name; it adds no behavior.
 */
package cn.norlerio.duomidou.module_im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框（布局中使用的EditText）
 */
public class CustomEditView extends EditText {

    public CustomEditView(Context context) {
        super(context);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
