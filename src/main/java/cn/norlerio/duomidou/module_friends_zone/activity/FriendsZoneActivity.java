/*
 * Shows one user's friend-zone posts read from the local CUSTOM1028 table. onCreate reads the
 * display name and custom id from the launching intent, wires the views, and attaches a MyAdapter
 * over an empty list before calling initData. initData queries the rows for that custom id and
 * maps each one to a LifeZone. It then posts the list through a main-thread Handler, which passes
 * it to adapter.addAll after onCreate has returned. The intent must carry both extras.
 */
package cn.norlerio.duomidou.module_friends_zone.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_friends_zone.adapter.MyAdapter;
import cn.norlerio.duomidou.module_friends_zone.model.LifeZone;
import cn.norlerio.duomidou.module_friends_zone.widget.FriendZoneListView;

import com.photoselector.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendsZoneActivity extends Activity{

	/**
	 * name fills the title; id picks which rows initData loads.
	 */
	private String name,id;
	private TextView sendTv, titleTv;
	private EditText mEditText;
	private LinearLayout mEditTextBody;
	private Button backBtn;
	private FriendZoneListView listView;
	private int mEditTextBodyHeight;
	private int mScreenHeight;
	private ZimiDao zimiDao;
	private RelativeLayout layout;
	private MyAdapter adapter;
	/**
	 * The list handed to the adapter in onCreate. initData later points this field at a new list,
	 * so the adapter receives the queried rows only through addAll.
	 */
	private List<LifeZone> datas = new ArrayList<LifeZone>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendszone);
		// The extras must be present: getExtras() returns null for an intent without them, and
		// this line then throws.
		name = getIntent().getExtras().getString("name");
		id = getIntent().getExtras().getString("customid");
		zimiDao = new ZimiDao(this);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(name + "的朋友圈");
		listView = (FriendZoneListView) findViewById(R.id.list);
		mEditTextBody = (LinearLayout) findViewById(R.id.editTextBodyLl);
		mEditText = (EditText) findViewById(R.id.circleEt);
		sendTv = (TextView) findViewById(R.id.sendTv);
		layout = (RelativeLayout) findViewById(R.id.lifeZoneLayout);
		backBtn = (Button) findViewById(R.id.img_contacts_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new MyAdapter(datas, this, CommonUtils.getWidthPixels(this));
		listView.setAdapter(adapter);
		// Called after the adapter is attached, so the posted message has an adapter to fill.
		initData();
	}
	
	private void initData(){
		// A fresh list, so message.obj is not the same instance the adapter was built with.
		datas = new ArrayList<LifeZone>();
		// sqlEscapeString adds quotes and doubles any inner quote, so abc'1 becomes 'abc''1'. A
		// null id becomes the text 'null' through String.valueOf.
		Cursor c = zimiDao.query("select * from CUSTOM1028 where custom_id="+DatabaseUtils.sqlEscapeString(String.valueOf(id)), null);
		while (c.moveToNext()) {
			LifeZone lifeZone = new LifeZone();
			// Columns are read by name. SendTrendsActivity writes reserve1 as the title, reserve2
			// as the content and reserve5 as the photo count.
			lifeZone.setId(c.getString(c.getColumnIndex("id")));
			lifeZone.setCustom_id(c.getString(c.getColumnIndex("custom_id")));
			lifeZone.setReserve1(c.getString(c.getColumnIndex("reserve1")));
			lifeZone.setReserve2(c.getString(c.getColumnIndex("reserve2")));
			lifeZone.setReserve3(c.getString(c.getColumnIndex("reserve3")));
			lifeZone.setReserve4(c.getString(c.getColumnIndex("reserve4")));
			lifeZone.setReserve5(c.getString(c.getColumnIndex("reserve5")));
			datas.add(lifeZone);
		}
		c.close();
		
		// what = 1 is the only value handleMessage acts on.
		Message message = Message.obtain();
		message.what = 1;
		message.obj = datas;
		Log.i("leifriend",datas.size()+"");
		handler.sendMessage(message);
	}
	
	/**
	 * Created during field initialisation on the activity's thread, so it runs messages on the
	 * main looper in a later loop pass.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The unchecked cast relies on initData always putting a List<LifeZone> in obj.
				adapter.addAll((List<LifeZone>)msg.obj);
				break;

			default:
				break;
			}
		};
	};
	
    public int getScreenHeight(){
        return mScreenHeight;
    }

    public int getEditTextBodyHeight(){
        return mEditTextBodyHeight;
    }
}
