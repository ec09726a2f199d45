/*
 * EditText subclass that adds no behaviour; its three constructors pass straight to EditText so it
 * can be built in code or inflated from XML, with or without a default style.
 */
package cn.norlerio.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 标题栏的搜索输入框
 */
public class SearchEditText extends EditText
{
	public SearchEditText(Context context)
	{
		super(context);
	}

	public SearchEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
