/*
 * Shows the 分享圈 list. On the first onCreateView it inflates the layout, wires the views, sets up
 * MyAdapter over datas and starts a worker thread running initData. initData reads rows from
 * CUSTOM1028 through ZimiDao into LifeZone objects and hands the finished list to the handler,
 * which replaces the displayed data on the handler's thread. The top-right button opens
 * SendTrendsActivity with request code REFRESH, and an OK result reruns initData on a new thread
 * to reload the list.
 */
package cn.norlerio.duomidou.module_im.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_friends_zone.activity.SendTrendsActivity;
import cn.norlerio.duomidou.module_friends_zone.adapter.MyAdapter;
import cn.norlerio.duomidou.module_friends_zone.model.LifeZone;
import cn.norlerio.duomidou.module_friends_zone.widget.FriendZoneListView;
import cn.norlerio.duomidou.module_im.base.TTBaseFragment;

import com.photoselector.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @remark 生活圈
 */
public class LifeZoneFragment extends TTBaseFragment {
	/**
	 * Request code for SendTrendsActivity; onActivityResult reloads only when this code comes back
	 * with RESULT_OK.
	 */
	public static final int REFRESH = 200;
	private RelativeLayout layout;
	private LinearLayout mEditTextBody;
	private EditText mEditText;
	private TextView sendTv;
	private int mScreenHeight;
	private int mEditTextBodyHeight;

	private MyAdapter adapter;
	private FriendZoneListView listView;
	private ZimiDao zimiDao;
	private CustomDao customDao;

	private View curView = null;
	/**
	 * The list handed to MyAdapter; the handler clears it before each fresh query result is added.
	 */
	private List<LifeZone> datas = new ArrayList<LifeZone>();
	List<CustomEntity> list = new ArrayList<CustomEntity>();
	/**
	 * Created with the Looper of the thread that constructs the fragment. The worker threads only
	 * send message 1 here and never touch the adapter themselves.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 1:
				// Message 1 carries the List<LifeZone> built in initData; any other object type
				// would fail this cast. It holds the whole table, so it replaces what is shown.
				datas.clear();
				adapter.addAll((List<LifeZone>) message.obj);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the cached view, detaching it first because a view can have only one parent.
		if (null != curView) {
			((ViewGroup) curView.getParent()).removeView(curView);

			return curView;
		}
		curView = inflater.inflate(R.layout.fragment_life_zone, topContentView);
		// The DAOs are created before the loader thread starts, since initData reads through
		// zimiDao.
		zimiDao = new ZimiDao(getActivity());
		customDao = CustomDao.getInstance(getActivity());
		listView = (FriendZoneListView) curView.findViewById(R.id.list);
		mEditTextBody = (LinearLayout) curView
				.findViewById(R.id.editTextBodyLl);
		mEditText = (EditText) curView.findViewById(R.id.circleEt);
		sendTv = (TextView) curView.findViewById(R.id.sendTv);
		layout = (RelativeLayout) curView.findViewById(R.id.lifeZoneLayout);
		adapter = new MyAdapter(datas, getActivity(),
				CommonUtils.getWidthPixels(getActivity()));
		listView.setAdapter(adapter);
		// The query runs off the calling thread. initRes runs right away, and the list fills in
		// only when message 1 arrives.
		new Thread(new Runnable() {

			@Override
			public void run() {
				initData();
			}
		}).start();
		initRes();
		return curView;

	}

	private void initData() {
		List<LifeZone> data = new ArrayList<LifeZone>();
		// Only posts (seller 608) are read; a friend's card keeps its fields in CUSTOM1028 under seller 609.
		// Each column is looked up by name, so a renamed column makes getColumnIndex return -1.
		Cursor c = zimiDao.query("select * from CUSTOM1028 where seller_id=?", new String[]{"608"});
		// Each row becomes one LifeZone, with id, custom_id and reserve1 to reserve5 read as
		// strings.
		while (c.moveToNext()) {
			LifeZone lifeZone = new LifeZone();
			lifeZone.setId(c.getString(c.getColumnIndex("id")));
			lifeZone.setCustom_id(c.getString(c.getColumnIndex("custom_id")));
			lifeZone.setReserve1(c.getString(c.getColumnIndex("reserve1")));
			lifeZone.setReserve2(c.getString(c.getColumnIndex("reserve2")));
			lifeZone.setReserve3(c.getString(c.getColumnIndex("reserve3")));
			lifeZone.setReserve4(c.getString(c.getColumnIndex("reserve4")));
			lifeZone.setReserve5(c.getString(c.getColumnIndex("reserve5")));
			data.add(lifeZone);
		}
		// The cursor is closed before the result is posted; an empty result still sends message 1,
		// which clears the list.
		c.close();
		Message message = Message.obtain();
		message.what = 1;
		message.obj = data;
		handler.sendMessage(message);
	}

	private void initRes() {
		topTitleTxt.setText("分享圈");
		topTitleTxt.setTextColor(0xFFFFFFFF);
		setTopRightButton(R.drawable.add_ico);
		setTopBar(R.color.toolbar_bg);
		topTitleTxt.setVisibility(View.VISIBLE);
		// The activity is started from the fragment, so its result returns to this fragment's
		// onActivityResult.
		topRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(
						getActivity(),
						SendTrendsActivity.class),
						REFRESH);
			}
		});

	}

	@Override
	protected void initHandler() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REFRESH: {
			// RESULT_OK is the static Activity constant, reached here through the instance.
			if (resultCode == getActivity().RESULT_OK) {
				// 重新加载数据，刷新view
				new Thread(new Runnable() {

					@Override
					public void run() {
						initData();
					}
				}).start();

			}
		}
		}
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	public int getEditTextBodyHeight() {
		return mEditTextBodyHeight;
	}
}
