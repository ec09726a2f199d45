/*
 * Shows the friends' business cards in a list with an A to Z plus # index beside it; the cards are
 * loaded off the main thread and sorted by the pinyin initial of each name. onCreateView binds the
 * views, starts the load, builds the index and wires the listeners. The loader thread hands the
 * finished adapter to the handler, which attaches it and registers the phone and SMS button
 * listener. Tapping a row opens the detail screen, and a long press offers delete, edit, view and
 * pass-card actions. The detail and edit screens are started with request code 1, and a matching
 * result triggers a background reload that the handler copies into the shown list.
 */
package cn.norlerio.duomidou.module_business_card.fragment;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_business_card.activity.EditFriendsBusinessCardActivity;
import cn.norlerio.duomidou.module_business_card.activity.FriendCardDetailActivity;
import cn.norlerio.duomidou.module_business_card.adapter.BusinesscardGroupedByCardsAdapter;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.duomidou.module_pass_card.activity.PassCardActivity;
import cn.norlerio.framework.utils.PhoneUtils;
import cn.norlerio.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FBusinesscardGroupedByCardsFragment extends Fragment implements AdapterView.OnItemLongClickListener {
    /**
     * Cards in pinyin-initial order. Positions from the list view and from the button tags index
     * into this list, and refreshes refill this same object.
     */
    private List<BusinessCardModel> businessCardModels;
    private View curView;
    private ListView listView;
    /**
     * Card entity of the row last opened by check or modify; it is only read back for its id.
     */
    private CustomEntity info;
    private BusinesscardGroupedByCardsAdapter adapter;
    private ZimiDao dao;
    private BusinessCardDao cardDao;
    /**
     * what code for the message that carries the freshly built adapter; the handler matches it by
     * its literal value 100.
     */
    public static final int ALLCARDSGROUPEDBYCARDSINFO = 100;
    /**
     * what code for the message that carries a reloaded, sorted list in obj.
     */
    public static final int REFRESH_DATAS = 1;
    /**
     * Created without a looper argument, so it runs on the looper of the thread that constructs
     * the fragment. The loader threads post here so that the list view and the adapter are changed
     * on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // The adapter is attached before setAdapterListener runs, because that method
                    // registers on the adapter field assigned here.
                    adapter = (BusinesscardGroupedByCardsAdapter) msg
                            .obj;
                    listView.setAdapter(adapter);
                    setAdapterListener();
                    break;
                case REFRESH_DATAS:
                    // Clears and refills the list object that was passed to the adapter's
                    // constructor instead of replacing the field, then tells the adapter to
                    // redraw.
                    List<BusinessCardModel> datas = (List<BusinessCardModel>) msg.obj;
                    businessCardModels.clear();
                    businessCardModels.addAll(datas);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        curView = inflater.inflate(R.layout.fragment_fbusinesscard_grouped_by_cards, container, false);
        // initRes must run first: it assigns listView, which setListeners and
        // registerForContextMenu use, and it starts the background load.
        initRes();
        initNav();
        initData();
        dao = new ZimiDao(getActivity());
        setListeners();
        registerForContextMenu(listView);
        return curView;
    }

    private void setListeners() {
        // A short tap opens the detail screen for the row; long presses go to onItemLongClick.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                check(i);
            }
        });
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Registers one click listener for the phone and message buttons inside the rows. The listener
     * reads the row position from the clicked view's tag as an int.
     */
    private void setAdapterListener() {
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = null;
                int position = (int) v.getTag();
                List<CustomEntity> contacts = businessCardModels.get(position).getContact();
                // Scans the row's contacts for an entry whose reserve1 is 手机号码 and takes its
                // reserve2. If several entries match, the last one wins; if none match, phoneNum
                // stays null.
                if (contacts.size() > 0) {
                    for (CustomEntity contatc : contacts) {
                        if (contatc.getReserve1().equals("手机号码")) {
                            phoneNum = contatc.getReserve2().toString();
                        }
                    }
                }
                businessCardModels.get(position).getBusinessCardModel().getCustom_id();

                // The view id picks the action. Both actions fall back to a toast asking for the
                // phone details when no number was found, and any other id does nothing.
                switch (v.getId()) {
                    case R.id.iv_phone:
                        if (!TextUtils.isEmpty(phoneNum)) {
                            PhoneUtils.callPhone(phoneNum, getActivity());
                        } else {
                            ToastUtils.showLong(getActivity(), "请先完善电话信息");
                        }
                        break;
                    case R.id.iv_message:
                        if (!TextUtils.isEmpty(phoneNum)) {
                            PhoneUtils.sendSms(getActivity(), phoneNum);
                        } else {
                            ToastUtils.showLong(getActivity(), "请先完善电话信息");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Only obtains the card DAO; the list itself is loaded by setListViewDatas.
     */
    private void initData() {
        cardDao = BusinessCardDao.getInstance(getActivity());

    }

    /**
     * Binds the list view synchronously, then loads the cards on a new thread so the database
     * query and the sort stay off the calling thread.
     */
    private void initRes() {
        listView = (ListView) curView.findViewById(R.id.lvBusinesscardByCards);
        new Thread(new Runnable() {
            @Override
            public void run() {
                setListViewDatas();
            }
        }).start();
    }

    /**
     * Runs on the loader thread. It queries the friends' cards by the friends-list seller id,
     * sorts them with PinyinComparator, builds the adapter over that list and posts it with
     * ALLCARDSGROUPEDBYCARDSINFO; the handler does the attaching.
     */
    private void setListViewDatas() {
        cardDao = BusinessCardDao.getInstance(getActivity());
        businessCardModels = ContactsDao.getInstance(getActivity())
                .getBusinessCardBySellerId(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        Collections.sort(businessCardModels, new PinyinComparator());

        adapter = new BusinesscardGroupedByCardsAdapter(getActivity(), businessCardModels);
        Message msg = new Message();
        msg.obj = adapter;
        msg.what = ALLCARDSGROUPEDBYCARDSINFO;
        handler.sendMessage(msg);
        Log.i("info", "handler2发消息成功了");
    }

    /**
     * Builds a side index of 27 entries, A to Z followed by #, and scrolls the card list when an
     * entry is tapped.
     */
    private void initNav() {
        ListView navListview = (ListView) curView.findViewById(R.id.lvNav);
        List<String> datas = new ArrayList<String>();
        // 构造侧边栏数据
        for (char i = 'A'; i <= 'Z'; i++) {
            datas.add(String.valueOf(i));
        }
        datas.add("#");

        ArrayAdapter<String> navAdapter = new ArrayAdapter<String>(
                getActivity(),
                R.layout.nav_listitem_01, datas);
        navListview.setAdapter(navAdapter);
        navListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Taps are ignored while no adapter has been built yet.
                if (adapter == null) {
                    return;
                }
                String item = (String) parent.getItemAtPosition(position);
                // The entry's first character, for example 'C', is passed to
                // getMinimumPositionForSection. The list then scrolls so the returned position
                // sits at the very top, with no offset.
                int pos = adapter.getMinimumPositionForSection(item
                        .charAt(0));
                listView.setSelectionFromTop(pos, 0);
            }
        });
    }

    /**
     * Shows the card menu from R.array.menu_cards. The handler gets which, the zero-based index of
     * the chosen entry, and handles only indices 0 to 3. Returning true consumes the long press,
     * so the short-tap listener does not also fire.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
        AlertDialog alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom))
                .setCancelable(true)
                .setItems(R.array.menu_cards,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                switch (which) {
                                    case 0:// 删除

                                        // Deletion asks for a second confirmation. Only the
                                        // positive button touches the database; the negative
                                        // button just dismisses the dialog.
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle("选项")
                                                .setCancelable(true)
                                                .setMessage(
                                                        "是否确认删除该信息")
                                                .setPositiveButton(
                                                        "确认",
                                                        new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                // The card row and its phone and address rows (by
                                                                // custom_id) are removed, and only afterwards from the
                                                                // in-memory list, so the position is still valid
                                                                // when the id is read.
                                                                String id = businessCardModels.get(position).getBusinessCardModel().getId();
                                                                dao.delete(
                                                                        "CUSTOM001",
                                                                        "id='" + id + "'");
                                                                Log.i("info", "id=" + id);
                                                                dao.delete(
                                                                        "CUSTOM1002",
                                                                        "custom_id='" + id + "'");
                                                                dao.delete(
                                                                        "CUSTOM1003",
                                                                        "custom_id='" + id + "'");
                                                                // The row is dropped from memory rather than
                                                                // reloaded, so the list updates without a new query.
                                                                businessCardModels.remove(position);
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        })
                                                .setNegativeButton(
                                                        "取消",
                                                        new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                dialog.dismiss();
                                                            }
                                                        }).create().show();
                                        break;
                                    case 1:// 修改
                                        modify(position);
                                        break;
                                    case 2: //查看
                                        check(position);
                                        break;
                                    case 3: //传卡片
                                        // The pass-card screen gets the card's fields as intent
                                        // extras, which deliverCardsInfo fills before the activity
                                        // starts.
                                        Intent intent = new Intent(getActivity(), PassCardActivity.class);
                                        deliverCardsInfo(intent, position);
                                        startActivity(intent);
                                        break;
                                }

                            }
                        }).show();
        // A tap outside the menu also closes it, in addition to the back key that
        // setCancelable(true) allows.
        alertDialog.setCanceledOnTouchOutside(true);

        return true;
    }

    /**
     * Opens the edit screen for the row's card, passing its id as a string and a type marker.
     * Request code 1 routes the result to onActivityResult.
     */
    private void modify(int position) {
        info = businessCardModels.get(position).getBusinessCardModel();
        Intent intent = new Intent(getActivity(), EditFriendsBusinessCardActivity.class);
        intent.putExtra("id", "" + this.info.getId());
        intent.putExtra("type", "modify_from_all_friendscard");
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the detail screen for the row's card by id, also with request code 1, so both screens
     * can trigger the same refresh.
     */
    public void check(int position) {
        info = businessCardModels.get(position).getBusinessCardModel();
        Intent intent = new Intent(getActivity(), FriendCardDetailActivity.class);
        intent.putExtra("id", "" + this.info.getId());
        startActivityForResult(intent, 1);
    }

    //把卡片的信息传到传卡片界面
    public void deliverCardsInfo(Intent intent, int position) {
        // Name, company and job title come from reserve2, reserve5 and reserve6 of the card
        // entity.
        String name = businessCardModels.get(position).getBusinessCardModel().getReserve2().toString();
        String companyName = businessCardModels.get(position).getBusinessCardModel().getReserve5().toString();
        String jobTitle = businessCardModels.get(position).getBusinessCardModel().getReserve6().toString();
        List<CustomEntity> contacts = businessCardModels.get(position).getContact();
        String telephone = null;
        String email = null;
        String address = null;
        // Telephone is the reserve2 of the last contact labelled 手机号码, and email is the reserve2
        // of the last contact labelled 邮箱. If a label never appears, its extra stays null.
        if (contacts.size() > 0) {
            for (CustomEntity contact : contacts) {
                if (contact.getReserve1().equals("手机号码")) {
                    telephone = contact.getReserve2().toString();
                }
                if (contact.getReserve1().equals("邮箱")) {
                    email = contact.getReserve2();
                }
            }
        }
        // The address is the reserve4 of the last address entry labelled 工作地址, or null when there
        // is none.
        List<CustomEntity> addresses = businessCardModels.get(position).getAddress();
        if (addresses.size() > 0) {
            for (CustomEntity loc : addresses) {
                if(loc.getReserve1().equals("工作地址")){
                    address = loc.getReserve4();
                }
            }
        }

        // All six extras are put even when their value is null.
        intent.putExtra("name", name);
        intent.putExtra("companyName", companyName);
        intent.putExtra("jobTitle", jobTitle);
        intent.putExtra("telephone", telephone);
        intent.putExtra("email", email);
        intent.putExtra("address", address);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes only when the result is RESULT_OK, the request code is 1 and the returned tag
        // extra equals tag_to_all_friend_card; every other result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:
                        if (data.getStringExtra("tag").equals("tag_to_all_friend_card")) {
                            refreshDatas();
                        }
                        break;
                }
        }
    }

    /**
     * Reloads and re-sorts the friends' cards on a new thread. It posts the list with
     * REFRESH_DATAS so that the handler replaces the rows on its own thread.
     */
    private void refreshDatas() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<BusinessCardModel> datas = ContactsDao.getInstance(getActivity()).getBusinessCardBySellerId(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
                Collections.sort(datas, new PinyinComparator());
                Message msg = new Message();
                msg.what = REFRESH_DATAS;
                msg.obj = datas;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
