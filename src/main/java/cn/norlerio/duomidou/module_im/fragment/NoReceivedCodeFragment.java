/*
 * Lists call-code records with call and SMS buttons. onCreateView inflates fragment_call_code, and
 * initview reads the arguments and resets the adapter. initevent then loads the records on a
 * worker thread from ContactsDao and sends message 1, after which the handler builds or refreshes
 * the CallCodeAdapter on its own thread. The tapped row's number is used for dialling or texting.
 */
package cn.norlerio.duomidou.module_im.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.model.CallCodeBean;
import cn.norlerio.duomidou.module_im.adapter.CallCodeAdapter;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.framework.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部信息
 */
public class NoReceivedCodeFragment extends Fragment {


    private View view;
    private ListView listView;
    ContactsDao dao;
    private CallCodeAdapter adapter;
    String custom_id;
    String type;
    private List<CallCodeBean> mList;

    /**
     * Bound to the Looper of the constructing thread; the worker threads only send what 1, and
     * setAdapter reads mList here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                setAdapter(mList);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_call_code, container, false);
        initview();
        initevent();
        return view;
    }

    private void initview() {
        // ContactsDao comes from a shared getInstance rather than being constructed per fragment.
        dao = ContactsDao.getInstance(getActivity());
        mList = new ArrayList<>();
        // The adapter is reset for each new view, so setAdapter builds a fresh one and attaches it
        // to this ListView.
        adapter = null;
        listView = (ListView) view.findViewById(R.id.lv_call_code);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The id argument is stored in custom_id. The value under key "all" becomes type and
            // is later compared against the string "all".
            custom_id = bundle.getString("id");
            type = bundle.getString("all");
        }

    }

    private void initevent() {
        // A type of "all" loads every record, and a null type loads those for custom_id. Any other
        // non-null value starts no load, so the list stays empty.
        if (type != null) {
            if (type.equals("all")) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // mList is replaced on the worker thread. A message is sent only for a
                        // non-empty result, so an empty result never creates an adapter.
                        mList = dao.getAllByType();
                        if (mList.size() > 0) {// 有记录时刷新列表
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
                thread.start();
            }
        } else {

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    mList = dao.getListByType(custom_id);
                    if (mList.size() != 0) {
                        handler.sendEmptyMessage(1);
                    }
                }
            });
            thread.start();
        }
    }

    public void setAdapter(List<CallCodeBean> list) {
        // The adapter is created once per view; later calls only notify it, so it keeps the list it was
        // built with even if mList is reassigned.
        if (adapter == null) {
            adapter = new CallCodeAdapter(getActivity(), list);
            adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter must tag each button with its row position as an Integer,
                    // because the unboxing cast fails on any other tag. The position indexes
                    // mList.
                    int position = (int) view.getTag();
                    switch (view.getId()) {
                        case R.id.iv_phone:

                            // Both the call and the SMS go to reserve4 (the number) of the call
                            // record.
                            PhoneUtils.callPhone(mList.get(position).getCallRecords().getReserve4(),getActivity());
                            break;
                        case R.id.iv_sms:
                            PhoneUtils.sendSms(getActivity(),mList.get(position).getCallRecords().getReserve4());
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
