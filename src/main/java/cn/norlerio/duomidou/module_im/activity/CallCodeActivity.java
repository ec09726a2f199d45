/*
 * Hosts two fragment pages, all call codes and unanswered call codes, in one container, and the
 * two radio buttons switch between them. initview reads the "id" extra first, and onCreate then
 * reads the "all" extra. The default for "all" depends on whether an id came. Every switch builds
 * both fragments anew and passes them one Bundle holding the id and, when type is 1, an "all"
 * marker.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.duomidou.module_im.fragment.AllCallCodeFragment;
import cn.norlerio.duomidou.module_im.fragment.NoReceivedCodeFragment;

public class CallCodeActivity extends FragmentActivity implements View.OnClickListener {
	/** 全部呼码页面 */
	private final int ALL_CODE = 0;
	/** 未回呼码页面 */
	private final int NO_CODE = 1;
	/** 切换码页 */
	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;
	/** 全部呼码页面 */
	private AllCallCodeFragment fragment_all;
	/** 未回呼码页面 */
	private NoReceivedCodeFragment fragment_no;
	/** 取消按钮 */
	private TextView tvBack;
	RadioButton btnList;
	RadioButton btnCard;
	/** 接受从上一个页面传过来的id，用于找到指定的条目 */
	Intent intent;
	String id;
	int type;
	private ContactsDao contactsDao;
	private TextView nameTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.adapter_call_code_item);
		contactsDao=ContactsDao.getInstance(CallCodeActivity.this);
		// initview has to run before the "all" extra is read, because the default for type depends
		// on the id it fills in.
		initview();
		/**
		 * 读取上一个页面传过来的类型
		 */
		Intent intent = getIntent();
		if (intent!=null) {
			// The "all" extra is read as an int; only 1 makes the pages get the "all" argument. It
			// defaults to 1 when no "id" came (the user's own card shows every call record).
			type=intent.getIntExtra("all", id == null ? 1 : 0);
		}
		// Any type other than 1, for example 0 when an id was given and no "all" extra came, opens
		// the page without the "all" marker.
		if (type==1) {
			setSelect(ALL_CODE, "all");
		}else {
			setSelect(ALL_CODE, "");
		}
	}
	private void initview(){
		tvBack=(TextView) findViewById(R.id.tv_cancle);
		tvBack.setOnClickListener(this);
		nameTv=(TextView) findViewById(R.id.name);
		/**
		 * 获得fragment的管理器
		 */
		fragmentManager = this.getSupportFragmentManager();
		
		btnList=(RadioButton) findViewById(R.id.rb_list_group);
		btnList.setOnClickListener(this);
		btnCard=(RadioButton) findViewById(R.id.rb_card_group);
		btnCard.setOnClickListener(this);
		
		/**
		 * 接受从上一个页面传过来的id，用于找到指定的条目
		 */
		intent = getIntent();
		if (intent!=null) {
			// With no "id" extra, id stays null: no name is shown and all records are listed.
			id=intent.getStringExtra("id");
		}
		nameTv.setText(id == null ? "" : contactsDao.getNameByCustomId(id));
	}
	/**
	 * 切换页面
	 */
	public void setSelect(int index,String type) {
		// Fresh fragments on each call mean a page keeps no state between switches.
		fragment_all = new AllCallCodeFragment();
		fragment_no = new NoReceivedCodeFragment();
		/**
		 * 用于接受传过来的id的bundle
		 */
		Bundle bundle=new Bundle();
		bundle.putString("id", id);
		// type must not be null; the callers shown only pass "all" or "".
		if (type.equals("all")) {
			bundle.putString("all", "all");

		}
		fragment_all.setArguments(bundle);
		// Both fragments receive the same Bundle instance.
		fragment_no.setArguments(bundle);
		
		transaction = fragmentManager.beginTransaction();
		switch (index) {

		case ALL_CODE:
			// replace leaves only the chosen page in the container.
			transaction.replace(R.id.fl_call_code, fragment_all);
			break;
		case NO_CODE:
			transaction.replace(R.id.fl_call_code, fragment_no);
			break;
		default:
			break;
		}
		transaction.commit();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 返回  */
		case R.id.tv_cancle:
			finish();
			break;
		case R.id.rb_list_group:
			// The tabs reuse the type fixed in onCreate, so the "all" marker stays the same for
			// the life of the screen.
			if (type==1) {
				setSelect(ALL_CODE,"all");

			}else {
				setSelect(ALL_CODE,"");
			}
			break;
		case R.id.rb_card_group:
			if (type==1) {
				setSelect(NO_CODE,"all");
			}else {
				setSelect(NO_CODE,"");
			}
			break;

		default:
			break;
		}
		
	}

}
