/*
 * Base screen that inflates a shared layout holding a title bar, a content container and a
 * full-screen loading overlay, then lets subclasses fill and adjust it. onCreate inflates the
 * layout, looks up the title-bar views, sets the back icon and its click handling, and fetches the
 * overlay and its frame animation. Every other method uses those fields, so subclasses must call
 * super.onCreate before anything else. Subclass content goes into the container through the
 * setDetailView overloads, and showProgress and closeProgress toggle the overlay around long work.
 */
package cn.norlerio.framework.base;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.framework.R;
import cn.norlerio.framework.widget.SearchEditText;

/**
 * 
 * 此Activity包含如下功能:整个TitleBar的设定，整个用户层被包含在进度条中
 */
public class FrameWorkBaseActivity extends Activity
{
	
	private RelativeLayout rl_title;
	private ImageView img_left;
	private ImageView img_right;
	private TextView tv_title;
	private Button btn_left;
	private Button btn_right;
	private ImageView defaultProgress;
	private AnimationDrawable loadAnimation;
	private LinearLayout allView;
	private LinearLayout ll_base;
	private SearchEditText title_search;
	private View searchView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set first: each findViewById call below returns null until it is
		// inflated, and the later steps dereference the results.
		setContentView(R.layout.my_title_bar);
		findBaseView();
		// Runs after findBaseView because it uses img_left.
		defalutTopBarSet();
		setBaseListen();
		defaultProgress = (ImageView) findViewById(R.id.defalut_progress);
		allView = (LinearLayout) findViewById(R.id.all_view);
		//屏蔽点击事件
		allView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				//do nothing
			}
		});
		// The cast throws ClassCastException if the progress view's drawable is not a frame
		// animation; if there is no drawable the field is null, which showProgress and
		// closeProgress check.
		loadAnimation = (AnimationDrawable) defaultProgress.getDrawable();
	}
	
	public void showProgress()
	{
		allView.setVisibility(View.VISIBLE);
		defaultProgress.setVisibility(View.VISIBLE);
		if (loadAnimation != null)
		{
			loadAnimation.start();
		}
	}
	
	public void closeProgress()
	{
		allView.setVisibility(View.GONE);
		defaultProgress.setVisibility(View.GONE);
		if (loadAnimation != null)
		{
			loadAnimation.stop();
		}
	}
	
	/**
	 * 将一个单独的视图加入到主页面中
	 * 
	 * @param ResId
	 */
	public void setDetailView(int ResId)
	{
		// Inflating with a null root drops the inflated root's layout_ attributes, so ll_base
		// gives the view its default LinearLayout params.
		View view = LinearLayout.inflate(this, ResId, null);
		ll_base.addView(view);
	}
	
	/**
	 * 将一个单独的视图加入到主页面中
	 * 
	 * @param ResId
	 * @param index
	 * @param params
	 */
	public void setDetailView(int ResId, int index, ViewGroup.LayoutParams params)
	{
		View view = LinearLayout.inflate(this, ResId, null);
		// An index of -1 appends the view at the end; any other index inserts it at that child
		// position with the given params.
		ll_base.addView(view, index, params);
	}
	
	/**
	 * 将一个单独的视图加入到主页面中
	 * 
	 * @param view
	 */
	public void setDetailView(View view)
	{
		ll_base.addView(view);
	}
	
	/**
	 * 将一个单独的视图加入到主页面中
	 * 
	 * @param view
	 * @param index
	 * @param params
	 */
	public void setDetailView(View view, int index, ViewGroup.LayoutParams params)
	{
		ll_base.addView(view, index, params);
	}
	
	private void findBaseView()
	{
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		img_right = (ImageView) findViewById(R.id.img_right);
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		img_left = (ImageView) findViewById(R.id.img_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		ll_base = (LinearLayout) findViewById(R.id.ll_base);
		
		searchView = findViewById(R.id.title_search);
	}
	
	private void defalutTopBarSet()
	{
		img_left.setImageResource(R.drawable.fwk_tt_top_back);
	}
	
	private void setBaseListen()
	{
		img_left.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// The back icon goes through onBackPressed, so a subclass that overrides
				// onBackPressed also controls this tap.
				FrameWorkBaseActivity.this.onBackPressed();
			}
		});
	}
	
	protected ImageView getTopBarLeftImgBtn()
	{
		return img_left;
	}
	
	protected Button getTopBarLeftBtn()
	{
		return btn_left;
	}
	
	protected TextView getTopBarTitleView()
	{
		return tv_title;
	}
	
	protected ImageView getTopBarRightImgBtn()
	{
		return img_right;
	}
	
	protected Button getTopBarRightBtn()
	{
		return btn_right;
	}
	
	protected View getSearchView()
	{
		return searchView;
	}
	
	protected void setTopBarTitle(String title)
	{
		(tv_title).setText(title);
	}
	
	protected void setTopBarTitle(int ResId)
	{
		(tv_title).setText(ResId);
	}
	
	/**
	 * 尽量减少对此布局的操作
	 */
	protected RelativeLayout getTopBarLayout()
	{
		return rl_title;
	}
}
