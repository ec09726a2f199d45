package cn.norlerio.duomidou.module_im.fragment;

import android.content.AsyncQueryHandler;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.model.CallCodeBean;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.module_im.adapter.CallCodeAdapter;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.framework.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists call codes with call and SMS buttons. What is loaded depends on the arguments: an "all"
 * argument equal to "all" loads every entry, a missing "all" loads entries for the "id" argument,
 * and any other value loads nothing. A background thread stores its result in lists and posts
 * message 1 to handler, which calls setAdapter on the handler's own thread. setAdapter then binds
 * the list to the ListView.
 */
public class AllCallCodeFragment extends Fragment{
	/**
	 * lists is written by the loader thread before it posts message 1 and is read when that
	 * message is handled.
	 */
	private List<CallCodeBean> lists,mList;
	private List<BusinessCardModel> businessCardModels;
	private ListView listView;
	private View view;
	private CallCodeAdapter adapter;
	private AsyncQueryHandler asyncQuery;
	String id;
	private ZimiDao dao;
	String type;
	ContactsDao contactDao;
	String custom_id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_call_code, container,false);
		// Cleared so that each new view builds and binds its own adapter instead of only notifying
		// one tied to an earlier ListView.
		adapter = null;
		initview();
		initevent();
		return view;
	}

	private void initview() {
		listView = (ListView) view.findViewById(R.id.lv_call_code);
		dao = new ZimiDao(getActivity());
		Bundle bundle = getArguments();
		if (bundle!=null) {
			custom_id = bundle.getString("id");
			type = bundle.getString("all");
		}
	}


	private void initevent() {

		//获取本地联系人数据ContactsDao
		contactDao = ContactsDao.getInstance(getActivity());

		// A non-null type other than "all" starts no load, so the list stays empty.
		if (type!=null) {
			//点击全部
			if(type.equals("all")){
				Thread thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						lists = new ArrayList<CallCodeBean>();
						lists = contactDao.getAllList();
						
						handler.sendEmptyMessage(1);
					}
				});
				thread.start();
			}
		}else {			
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					lists = new ArrayList<CallCodeBean>();
					//根据响应的ID获取相应的数据
					lists = contactDao.getListById(custom_id);
					
					handler.sendEmptyMessage(1);
				}
			});
			thread.start();
		}

	}

	public void setAdapter(final List<CallCodeBean> list) {
		// An empty result leaves the current adapter and rows unchanged.
		if(list.size()>0){
			// The adapter is created once per view and keeps the list loaded for that view.
			// Later calls on the same view only refresh it.
			if(adapter==null){
				adapter = new CallCodeAdapter(getActivity(), list);

				adapter.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The adapter must tag each button with its row index as an Integer,
						// because a missing or non-Integer tag would throw here.
						int index = (Integer) v.getTag();
						// The number comes from reserve4 of the row's call record in the list
						// captured when this adapter was built.
						String phoneNum = list.get(index).getCallRecords().getReserve4();
						switch (v.getId()) {
						case R.id.iv_phone:
							PhoneUtils.callPhone(phoneNum, getActivity());
							break;
						case R.id.iv_sms:
							PhoneUtils.sendSms(getActivity(), phoneNum);
							break;

						default:
							break;
						}
					}
				});

				listView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Created when the fragment is constructed, so messages run on that thread's looper.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message code other than 1 is ignored.
			if(msg.what==1){
				setAdapter(lists);
			}	
		};
	};
}
