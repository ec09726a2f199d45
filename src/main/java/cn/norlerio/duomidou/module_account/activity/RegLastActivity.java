/*
 * Final registration screen: a single-page ViewPager holding the reg_last3 layout inside the
 * BaseActivity frame. Its top bar's left image closes the screen and its right button goes to
 * LoginActivity. Every touch on the pager is fed to a GestureDetector, whose onFling turns
 * horizontal flings into radio selections. Order in onCreate matters: the content view is
 * installed with setDetailView before any findViewById, and reg3View is added to mViews before the
 * adapter is set.
 */
package cn.norlerio.duomidou.module_account.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册完成以后的界面
 */
public class RegLastActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener {

	private ViewPager mViewPager;
	/**
	 * Backs the adapter and holds only reg3View, so the pager has exactly one page.
	 */
	private List<View> mViews = new ArrayList<View>();

	private View reg3View;
	private View contentView;
	private ImageView iv_yjt;
	private RadioGroup rg;
	private RadioButton rb_ig;
	private RadioButton rb_add;
	private Button btn_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated layout goes to setDetailView instead of setContentView, before the
		// findViewById lookups below that search for its ids.
		contentView = LayoutInflater.from(this).inflate(
				R.layout.activity_reg_last, null);
		setDetailView(contentView);
		reg3View = LayoutInflater.from(this).inflate(R.layout.reg_last3,
				null);
		initData();
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		// The touch listener sees each event before the pager; because onTouch always returns
		// true, the event is consumed and the pager's own swipe handling never runs.
		mViewPager.setOnTouchListener(this);
		mViewPager.setLongClickable(true);
		// Long-press detection is on, so holding still on the pager reaches onLongPress, which
		// does nothing.
		detector.setIsLongpressEnabled(true);
		rg = (RadioGroup) findViewById(R.id.rg_reg_last);
		rb_ig = (RadioButton) findViewById(R.id.rb_ig);
		rb_add = (RadioButton) findViewById(R.id.rb_add);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_ig:
					break;
				case R.id.rb_add:
					break;
				}
			}

		});

		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mViews.get(position));
				return mViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(mViews.get(position));
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return mViews.size();
			}
		});

		getTopBarLayout().setBackgroundColor(Color.WHITE);
		setViews();
		setListeners();
	}

	private void initData() {
		mViews.add(reg3View);
	}

	private void setListeners() {
		iv_yjt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Finishing after starting LoginActivity keeps this screen off the back stack.
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegLastActivity.this,
						LoginActivity.class));
				finish();
			}
		});
	}

	/**
	 * The top-bar views come from BaseActivity accessors: the left image gets the zjt icon and the
	 * right button is relabelled "done" and made visible.
	 */
	private void setViews() {
		iv_yjt = getTopBarLeftImgBtn();
		iv_yjt.setImageResource(R.drawable.zjt);
		getTopBarTitleView().setText(R.string.for_friend);
		btn_right = getTopBarRightBtn();
		btn_right.setText(R.string.done);
		btn_right.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Negative velocityX, a fling toward the left, checks rb_add; positive checks rb_ig;
		// exactly zero changes nothing. The false return has no effect on the pager, because
		// onTouch consumes the event anyway.
		if (velocityX < 0) {
			Log.i("向右滑", "向右滑");
			rb_add.setChecked(true);
		} else if (velocityX > 0) {
			Log.i("向左滑", "向左滑");
			rb_ig.setChecked(true);
		}
		return false;
	}

	/**
	 * Built with this activity as its listener; as a field initializer it already exists when
	 * onCreate calls setIsLongpressEnabled.
	 */
	private GestureDetector detector = new GestureDetector(this);

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event is passed on so the detector sees the full down, move and up sequence it
		// needs to recognise a fling.
		detector.onTouchEvent(event);
		return true;
	}
}
