/*
 * Draws 27 labels spread evenly down its height. On touch, it maps the touch y to a label and
 * scrolls the list to that label's row using alphaIndexer. setListView and setAlphaIndexer must
 * both be called before touches do anything. init sets gray, centred, 12sp text.
 */
package cn.norlerio.duomidou.widget.swipemenulistview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;

/**
 * 字母索引条：竖排"#A-Z"，按下某个字母时列表跳到以该字母开头的第一项
 */
public class QuickAlphabeticBar extends View {
	private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private ListView mList;
	private HashMap<String, Integer> alphaIndexer;
	private int mHight;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public QuickAlphabeticBar(Context context) {
		super(context);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Activity ctx) {
		mPaint.setColor(Color.GRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * ctx.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setListView(ListView mList) {
		this.mList = mList;
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	public void setHight(int mHight) {
		this.mHight = mHight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A positive value from setHight overrides the measured height.
		int height = mHight > 0 ? mHight : getHeight();
		if (height <= 0) {
			return super.onTouchEvent(event);
		}
		// With height 540 and y 100: 100/540*27 = 5.0, so index 5, "E". A y past the bottom gives
		// 27 or more and is ignored.
		int index = (int) (event.getY() / height * LETTERS.length);
		if (index >= 0 && index < LETTERS.length && alphaIndexer != null && mList != null
				&& alphaIndexer.containsKey(LETTERS[index])) {
			mList.setSelection(alphaIndexer.get(LETTERS[index]));
		}
		// Every touch is consumed here, so views beneath never get it.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// Each label's baseline sits at the bottom of its slot: with a slot height of 20, "#"
			// is at y 20 and "A" at 40.
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1), mPaint);
		}
	}
}
