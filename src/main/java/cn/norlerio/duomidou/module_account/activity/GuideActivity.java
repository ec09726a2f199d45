/*
 * Shows a three-page swipe-through guide and then sends the user on to LoginActivity. onCreate
 * builds a PagerAdapter over the shared views list and fills that list with three inflated page
 * layouts. Only after that does it attach the adapter to the ViewPager. Page changes come back to
 * this activity, which toggles the two buttons. Both buttons go through doClick, which starts
 * login and finishes the guide.
 */
package cn.norlerio.duomidou.module_account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_im.base.TTBaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/** 引导界面
 */
public class GuideActivity extends TTBaseFragmentActivity implements ViewPager.OnPageChangeListener{
	List<Fragment> fragmentList=new ArrayList<Fragment>();
	private PagerAdapter adapter;
	LayoutInflater inflater;
	/**
	 * Page views in pager order; the adapter reads its size and items straight from this list, so
	 * a list index is the page position.
	 */
	private List<View> views = new ArrayList<View>();
	private Button btn_jump;
	private Button btn_exp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		// Each page view is added to the container when the pager first needs it and removed when
		// it drops out of range; the view itself is the page key, which is why isViewFromObject
		// compares by identity.
		adapter=new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view==object;
			}
			@Override
			public int getCount() {
				return views.size();
			}
			@Override
			public void destroyItem(ViewGroup container, int position,Object object) {
				container.removeView(views.get(position));
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v=views.get(position);
				container.addView(v);
				return v;
			}
		};
		inflater=LayoutInflater.from(this);
		
		// The button lookups must come after setContentView, because findViewById searches the
		// layout installed there.
		setViews();
		
		ViewPager vp=(ViewPager)findViewById(R.id.viewPager);
		View tab01=inflater.inflate(R.layout.fragment_guide1, null);
		View tab02=inflater.inflate(R.layout.fragment_guide2, null);
		View tab03=inflater.inflate(R.layout.fragment_guide3, null);
		
		// The views are appended before setAdapter, so getCount already reports three when the
		// pager first lays out.
		views.add(tab01);
		views.add(tab02);
		views.add(tab03);
		
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(this);
	}

	private void setViews() {
		btn_jump = (Button)findViewById(R.id.btn_jump);
		btn_exp = (Button)findViewById(R.id.btn_exp);
	}
	
	/**
	 * Both buttons lead to LoginActivity, and finish removes the guide from the back stack so back
	 * from login does not return to it; ids not listed are ignored.
	 */
	public void doClick(View view){
		switch (view.getId()) {
		case R.id.btn_jump:
			startActivity(new Intent(this,LoginActivity.class));
			finish();
			break;
		case R.id.btn_exp:
			startActivity(new Intent(this,LoginActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * Position 2 is the last of the three pages. Only there is btn_exp shown and btn_jump hidden,
	 * while pages 0 and 1 hide btn_exp.
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			btn_exp.setVisibility(View.GONE);
			break;
		case 1:
			btn_exp.setVisibility(View.GONE);
			break;
		case 2:
			btn_exp.setVisibility(View.VISIBLE);
			btn_jump.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
