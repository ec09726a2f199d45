/*
 * Shows the friends' business cards in a list sorted by pinyin initial, with an A to Z plus #
 * index beside it that scrolls the list. onCreateView binds the views, starts the load, builds the
 * index and wires the listeners. The loader stores the adapter in a field and only signals the
 * handler, which attaches it. A tap opens the detail screen and a long press offers delete, edit
 * and view. The detail and edit screens use request code 1, and a matching result reloads the list
 * in the background and refills it through the handler.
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
import cn.norlerio.duomidou.module_business_card.adapter.AllCardsAdapter;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FBusinesscardGroupedByListFragment extends Fragment implements AdapterView.OnItemLongClickListener {
    private ListView lvAllcards;
    private List<BusinessCardModel> businessCardModels;
    private List<String> navDatas;
    private ListView navListview;
    private View curView;
    private AllCardsAdapter adapter;
    private ZimiDao dao;
    private BusinessCardDao cardDao;
    private CustomEntity info;
    /**
     * A signal with no payload: the adapter is already stored in the field when this message
     * arrives.
     */
    public static final int ALL_BUSINESSCARD_INFO = 1;
    /**
     * Carries a reloaded, sorted list in obj.
     */
    public static final int REFRESH_DATAS = 2;
    /**
     * Bound to the looper of the thread that constructs the fragment, so changes to the list view
     * and the adapter run there rather than on the loader threads.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ALL_BUSINESSCARD_INFO:
                    // Only attaches the adapter; no row button listener is registered.
                    lvAllcards.setAdapter(adapter);
                    break;
                case REFRESH_DATAS:
                    List<BusinessCardModel> datas = (List<BusinessCardModel>) msg.obj;
                    // Refills the list object the adapter was built with instead of replacing the
                    // field, then notifies the adapter.
                    businessCardModels.clear();
                    businessCardModels.addAll(datas);
                    adapter.notifyDataSetChanged();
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
        curView = inflater.inflate(R.layout.fragment_fbusinesscard_grouped_by_list, container, false);
        // initRes must run before setNavListView and setListeners, because it binds both list
        // views that they use.
        initRes();
        setNavListView();
        dao = new ZimiDao(getActivity());
        setListeners();
        registerForContextMenu(lvAllcards);
        return curView;
    }

    private void setListeners() {
        lvAllcards.setOnItemLongClickListener(this);
        // A short tap opens the detail screen; long presses go to onItemLongClick.
        lvAllcards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                check(position);
            }
        });
    }

    /**
     * Binds both list views synchronously and hands the load to a new thread.
     */
    private void initRes() {
        lvAllcards = (ListView) curView.findViewById(R.id.lvBusinesscardByLists);
        navListview = (ListView) curView.findViewById(R.id.lsv02);
        new Thread(new Runnable() {
            @Override
            public void run() {
                setListViewDatas();
            }
        }).start();
    }

    /**
     * Starts a second thread of its own. That thread queries the friends' cards by the
     * friends-list seller id, sorts them with PinyinComparator, stores the adapter in the field
     * and then sends the empty ALL_BUSINESSCARD_INFO message.
     */
    private void setListViewDatas() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cardDao = BusinessCardDao.getInstance(getActivity());
                businessCardModels = ContactsDao.getInstance(getActivity())
                        .getBusinessCardBySellerId(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
                Collections.sort(businessCardModels, new PinyinComparator());
                adapter = new AllCardsAdapter(
                        getActivity(), businessCardModels);
                handler.sendEmptyMessage(ALL_BUSINESSCARD_INFO);
            }
        }).start();
    }

    /**
     * Fills navDatas with 27 entries, A to Z then #, and scrolls the card list to the section of a
     * tapped entry.
     */
    public void setNavListView() {
        navDatas = new ArrayList<String>();
        for (char i = 'A'; i <= 'Z'; i++) {
            navDatas.add(String.valueOf(i));
        }
        navDatas.add("#");
        ArrayAdapter<String> navAdapter = new ArrayAdapter<String>(getActivity(), R.layout.nav_listitem_01, navDatas);
        navListview.setAdapter(navAdapter);
        navListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while no adapter has been built yet.
                if (adapter == null) {
                    return;
                }
                String item = (String) parent.getItemAtPosition(position);
                // For example, tapping M passes 'M' to getMinimumPositionForSection, and the
                // returned position is placed at the top of the list with no offset.
                int pos = adapter.getMinimumPositionForSection(item.charAt(0));
                lvAllcards.setSelectionFromTop(pos, 0);
            }
        });
    }

    /**
     * Shows the menu from R.array.menu_renminder and handles only item indices 0 to 2. Returning
     * true consumes the long press, so the tap listener does not also run.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
        AlertDialog alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom))
                .setCancelable(true)
                .setItems(R.array.menu_renminder,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                switch (which) {
                                    case 0:// 删除

                                        // A second confirmation dialog guards the delete; the
                                        // negative button only dismisses it.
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
                                                                // The id is read before the row is removed from the
                                                                // list, while position still points at that row.
                                                                // Only the CUSTOM001 row with this id is deleted,
                                                                // and the result of the delete is logged.
                                                                String id = businessCardModels.get(position).getBusinessCardModel().getId();
                                                                boolean flag = dao.delete(
                                                                        "CUSTOM001",
                                                                        "id='" + id + "'");
                                                                Log.i("info", "flag=" + flag);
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
                                    case 2: //查看名片信息
                                        check(position);
                                        break;
                                }
                            }
                        }).show();
        // A tap outside the menu closes it too.
        alertDialog.setCanceledOnTouchOutside(true);
        return true;
    }

    /**
     * Opens the edit screen with the card's id as a string and a type marker, under request code
     * 1.
     */
    private void modify(int position) {
        info = businessCardModels.get(position).getBusinessCardModel();
        Intent intent = new Intent(getActivity(), EditFriendsBusinessCardActivity.class);
        intent.putExtra("id", "" + this.info.getId());
        intent.putExtra("type", "modify_from_all_friendscard");
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the detail screen by card id, also under request code 1, so either screen can trigger
     * the refresh.
     */
    public void check(int position) {
        info = businessCardModels.get(position).getBusinessCardModel();
        Intent intent = new Intent(getActivity(), FriendCardDetailActivity.class);
        intent.putExtra("id", "" + this.info.getId());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for RESULT_OK with request code 1 and a tag extra equal to
        // tag_to_all_friend_card.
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
     * Queries and sorts on a new thread, then posts the list with REFRESH_DATAS for the handler to
     * copy in.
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
