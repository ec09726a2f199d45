/*
 * Shows a swipe-menu list of recent contacts filled with ten generated entries, with an edit/done
 * toggle and a clear button in the title bar. onCreate fills the data and adapter first, then
 * finds the list and installs its swipe menu, then wires the title buttons, and only then attaches
 * the adapter. The edit state lives only in the right button's text, which is compared with the
 * literals "编辑" and "完成". The toggle therefore works only while those strings match the resources
 * R.string.bianji and R.string.wancheng. The list is a public static field, shared across
 * instances and replaced on each onCreate.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.model.RecentContactInfo;
import cn.norlerio.duomidou.module_im.adapter.RecentContactAdapter;
import cn.norlerio.duomidou.widget.swipemenulistview.SwipeMenu;
import cn.norlerio.duomidou.widget.swipemenulistview.SwipeMenuCreator;
import cn.norlerio.duomidou.widget.swipemenulistview.SwipeMenuItem;
import cn.norlerio.duomidou.widget.swipemenulistview.SwipeMenuListView;
import cn.norlerio.framework.utils.PhoneUtils;
import cn.norlerio.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.common.DensityUtil;

/**
 * @ClassName: ContactMoreActivity
 * @Description: (联系人滑动更多的界面)
 */
public class ContactMoreActivity extends BaseActivity implements
		View.OnClickListener {

	private SwipeMenuListView lv_recent_contact;
	private RecentContactAdapter recentContactAdapter;
	/**
	 * Static, so a clear here empties the list for any other code holding this reference until the
	 * next onCreate replaces it.
	 */
	public static List<RecentContactInfo> recentContactInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View detailView = LayoutInflater.from(this).inflate(
				R.layout.activity_contact_more, null);
		setDetailView(detailView); // 重写设置detailView 父布局 方便直接获取title 布局上面的控件

		// The order matters: the adapter from init is used by setMyListen and setMyAdapter, and
		// the list view from findView is needed by setMyAdapter.
		init();
		findView();
		setMyListen();
		setMyAdapter();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each resume sets the right button back to the resource text for "edit", which is the
		// state the click handler expects to find.
		setView();
	}

	/**
	 * 设置界面效果
	 */
	private void setView() {
		getTopBarRightBtn().setVisibility(View.VISIBLE);
		getTopBarTitleView().setText(getString(R.string.gengduo));
		getTopBarRightBtn().setText(getString(R.string.bianji));

	}

	/**
	 * 变量初始化
	 */
	private void init() {
		recentContactInfos = new ArrayList<RecentContactInfo>();
		// The entries are named test0 to test9, and the third field alternates: for i = 3, 3 % 2
		// gives "1", and for i = 4 it gives "0".
		for (int i = 0; i < 10; i++) {
			recentContactInfos.add(new RecentContactInfo("test" + i,
					"2016-01-01", i % 2 + ""));
		}
		recentContactAdapter = new RecentContactAdapter(this, recentContactInfos);
	}

	/**
	 * 查找控件
	 */
	private void findView() {
		getSearchView().setVisibility(View.VISIBLE);
		lv_recent_contact = (SwipeMenuListView) findViewById(R.id.lv_recent_contact);

		setListViewMenu();
		setListViewListen();
	}

	private void setMyListen() {
		getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click reads the button's current text to choose the mode. "编辑" turns on the
				// adapter's edit flag and shows the clear button, and "完成" turns the flag off and
				// restores the image button.
				if (getTopBarRightBtn().getText().equals("编辑")) {
					recentContactAdapter.setFlag_img_recent_contact_jian(true);
					recentContactAdapter.notifyDataSetChanged(recentContactInfos);
					getTopBarRightBtn().setText(getString(R.string.wancheng));
					getTopBarLeftBtn().setVisibility(View.VISIBLE);
					getTopBarLeftBtn().setText(getString(R.string.qingchu));
					getTopBarLeftImgBtn().setVisibility(View.GONE);
				} else if (getTopBarRightBtn().getText().equals("完成")) {
					recentContactAdapter.setFlag_img_recent_contact_jian(false);
					recentContactAdapter.notifyDataSetChanged(recentContactInfos);
					getTopBarRightBtn().setText(getString(R.string.bianji));
					getTopBarLeftBtn().setText("");
					getTopBarLeftBtn().setVisibility(View.GONE);
					getTopBarLeftImgBtn().setVisibility(View.VISIBLE);
				}
			}
		});

		getTopBarLeftBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clear acts only while the left button reads "清除", which is set only on entering
				// edit mode.
				if (getTopBarLeftBtn().getText().equals("清除")) {
					// The shared static list is emptied in place, so the adapter's own reference
					// sees the change.
					recentContactInfos.clear();
					recentContactAdapter
							.setFlag_img_recent_contact_jian(false);
					recentContactAdapter
							.notifyDataSetChanged(recentContactInfos);
					getTopBarLeftBtn().setText("");
					getTopBarLeftImgBtn().setVisibility(View.VISIBLE);
					getTopBarRightBtn().setText(getString(R.string.bianji));
				}
			}
		});
	}

	/**
	 * 设置适配器
	 */
	private void setMyAdapter() {
		lv_recent_contact.setAdapter(recentContactAdapter);
	}

	/**
	 * 设置列表项滑动菜单
	 */
	private void setListViewMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				// create "phone" item
				SwipeMenuItem deleteMenu = new SwipeMenuItem(
						ContactMoreActivity.this);
				deleteMenu.setBackground(new ColorDrawable(Color.BLUE));
				// 40 dp is converted to pixels once, and all three menu items share that width.
				int width = DensityUtil.dip2px(ContactMoreActivity.this, 40);
				deleteMenu.setWidth(width);
				deleteMenu.setTitle("电话");
				deleteMenu.setIcon(R.drawable.ic_launcher);

				// create "sms" item
				SwipeMenuItem deleteMenu2 = new SwipeMenuItem(
						ContactMoreActivity.this);
				deleteMenu2.setBackground(new ColorDrawable(Color.RED));
				deleteMenu2.setWidth(width);
				deleteMenu2.setTitle("短信");
				deleteMenu2.setIcon(R.drawable.ic_launcher);

				// create "chat" item
				SwipeMenuItem deleteMenu3 = new SwipeMenuItem(
						ContactMoreActivity.this);
				deleteMenu3.setBackground(new ColorDrawable(Color.GREEN));
				deleteMenu3.setWidth(width);
				deleteMenu3.setTitle("聊天");
				deleteMenu3.setIcon(R.drawable.ic_launcher);

				// add to menu
				menu.addMenuItem(deleteMenu);
				menu.addMenuItem(deleteMenu2);
				menu.addMenuItem(deleteMenu3);
			}
		};
		// set creator
		lv_recent_contact.setMenuCreator(creator);
	}

	/**
	 * 设置滑动菜单点击事件
	 */
	private void setListViewListen() {
		lv_recent_contact
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {

						if (index == 0) {
							ToastUtils.showToast(ContactMoreActivity.this,
									"点击了 " + "电话" + position + "...." + index);
							// Every row calls and texts the same fixed number; position is used
							// only in the toast text.
							PhoneUtils.callPhone("123456789", ContactMoreActivity.this);
						} else if (index == 1) {
							ToastUtils.showToast(ContactMoreActivity.this,
									"点击了 " + "短信" + position + "...." + index);
							PhoneUtils.sendSms(ContactMoreActivity.this,"123456789");
						} else if (index == 2) {
							ToastUtils.showToast(ContactMoreActivity.this,
									"点击了 " + "聊天" + position + "...." + index);
						}
						return false;

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
