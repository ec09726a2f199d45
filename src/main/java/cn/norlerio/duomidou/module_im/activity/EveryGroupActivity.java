/*
 * Shows the members of one contact group, loaded through ContactsDao by the name in the
 * "groupname" extra, in a ListView that a toggle switches between a list-style adapter and a
 * card-style adapter. Both adapters wrap the same businessCardModels instance, so upData refills
 * that list in place and notifies both. Tapping a row opens the member's card detail. Buttons
 * inside card rows start chat, SMS, calls, or the memorial, schedule, reminder and visit screens
 * for that member. A long press offers delete, edit, view, pass-card and remove-from-group
 * actions; delete and remove reload the list and set a result carrying the group name.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.activity.EditFriendsBusinessCardActivity;
import cn.norlerio.duomidou.module_business_card.activity.FriendCardDetailActivity;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.module_im.adapter.EveryGroupCardAdapter;
import cn.norlerio.duomidou.module_im.adapter.GroupEveryPersonAdapter;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.duomidou.module_memory.activity.MemoryActivity;
import cn.norlerio.duomidou.module_pass_card.activity.PassCardActivity;
import cn.norlerio.duomidou.module_reminder.activity.RemindersListActivity;
import cn.norlerio.duomidou.module_schedule.activity.ScheduleActivity;
import cn.norlerio.duomidou.module_visit.activity.VisitListActivity;
import cn.norlerio.duomidou.utils.IMUIHelper;
import cn.norlerio.framework.utils.PhoneUtils;
import cn.norlerio.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组成员列表
 */

public class EveryGroupActivity extends Activity implements AdapterView.OnItemLongClickListener{
    private ImageView ivBack;
    private TextView tv_title;
    private ListView mListview;                 //列表
    /**
     * Every handler indexes this list by row position, so it must stay the same instance the
     * adapters were built with; upData clears and refills it rather than replacing it.
     */
    private List<BusinessCardModel> businessCardModels;
    /**
     * Stays null when the "groupname" extra is absent; it is both the title text and the DAO query
     * key used by initview, upData and the remove-from-group action.
     */
    private String groupName;                 //分组名称
    /**
     * List-style adapter, attached by default; groupCardAdapter shows the same list as cards and
     * is attached while tbChange is checked.
     */
    private GroupEveryPersonAdapter adapter;
    private EveryGroupCardAdapter groupCardAdapter;
    ToggleButton tbChange;
    String custom1013_id;
    public  static final  int EveryGroupItemSeeClick = 1;
    public  static final  int EveryGroupItemEditClick = 2;
    private ContactsDao dao; //数据库操作

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.im_activity_every_group);
        // Must be set before initview, which queries it immediately for the group's members.
        dao = ContactsDao.getInstance(this);
        Intent intent = getIntent();
        if (intent != null){
            groupName = intent.getStringExtra("groupname");
        }
        initview();

    }

    private void initview() {
        // Loaded before either adapter is built so that both wrap this one list.
        businessCardModels = dao.getBusinessCardByGroupName(groupName);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(groupName);
        ivBack = (ImageView) findViewById(R.id.iv_gruop_manager_back);
        // 返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mListview = (ListView) findViewById(R.id.list_group_member);
        tbChange = (ToggleButton) findViewById(R.id.tb_tab_change);
        // Works in both display modes because both adapters index the same list that check reads.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                check(i);
            }
        });

        adapter = new GroupEveryPersonAdapter(this,businessCardModels);
        groupCardAdapter = new EveryGroupCardAdapter(this,businessCardModels);
        // One listener serves every button in a card row: the row position comes from the clicked
        // view's tag, which the adapter must set to an Integer, and the button is told apart by
        // its view id.
        groupCardAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int)view.getTag();
                BusinessCardModel bus =businessCardModels.get(pos);
                List<CustomEntity> contacts = bus.getContact();
                List<String> calls = new ArrayList<>();
                // The SMS and phone cases use only this DAO list of numbers for the card id: an
                // empty list does nothing, one number acts directly, and two or more open a
                // chooser.
                calls.addAll(dao.getPhoneNumByType(bus.getBusinessCardModel().getId()));
                if (contacts.size() > 0) {
                    for (CustomEntity contact : contacts) {
                        if (contact.getReserve1().equals("\u624b\u673a\u53f7\u7801")) {
                            String phone = contact.getReserve2();
                        }
                        if (contact.getReserve1().equals("\u516c\u53f8\u7535\u8bdd")) {
                            String company = contact.getReserve2();

                        }
                    }
                }
                switch (view.getId()){

                    case R.id.instantChatRL: //即时沟通
                        IMUIHelper.openChatActivity(EveryGroupActivity.this, "1_11");
                        break;
                    case R.id.messageRL: //短信
                        if (calls.size() > 0) {
                            if (calls.size() == 1) {
                                PhoneUtils.sendSms(EveryGroupActivity.this, calls.get(0));
                            } else {
                                // openDialog with "sms" titles the chooser for texting and sends
                                // an SMS to the picked number.
                                openDialog(calls, "sms");
                            }
                        }

                        break;
                    case R.id.phoneRL: //电话
                        if (calls.size() > 0) {
                            if (calls.size() == 1) {
                                PhoneUtils.callPhone(calls.get(0), EveryGroupActivity.this);
                            } else {
                                // With several numbers, this chooser lists numbers from
                                // getAllContact on the card's phone record rather than the calls
                                // list, so its rows need not match calls.
                                final List<String> lists = dao.getAllContact(dao.getPhoneById(bus.getBusinessCardModel().getId()));
                                final AlertDialog dialog = new AlertDialog.Builder(EveryGroupActivity.this).create();
                                ListView listView = new ListView(EveryGroupActivity.this);
                                listView.setBackgroundColor(0xffffffff);
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(EveryGroupActivity.this, android.R.layout.simple_list_item_1, lists);
                                listView.setAdapter(adapter);
                                dialog.setTitle("\u8bf7\u9009\u62e9\u8981\u62e8\u6253\u7684\u53f7\u7801");
                                dialog.setView(listView);
                                dialog.show();
                                // Picking a row calls that number and then closes the chooser.
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        PhoneUtils.callPhone(lists.get(i) , EveryGroupActivity.this);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }

                        break;
                    case R.id.iv_memorial: //纪念日
                        // Each started screen receives the member's name and card id; the extra
                        // key strings differ between targets and must match exactly what each
                        // screen reads.
                        startActivity(new Intent(EveryGroupActivity.this,MemoryActivity.class).putExtra("name", bus.getBusinessCardModel().getReserve2()).putExtra("CUSTOM_ID ", bus.getBusinessCardModel().getId()));
                        break;
                    case R.id.iv_schedule: //日程
                        startActivity(new Intent(EveryGroupActivity.this,ScheduleActivity.class).putExtra("name", bus.getBusinessCardModel().getReserve2()).putExtra("customId", bus.getBusinessCardModel().getId()));
                        break;
                    case R.id.iv_reminder: //提醒
                        startActivity(new Intent(EveryGroupActivity.this,RemindersListActivity.class).putExtra("name", bus.getBusinessCardModel().getReserve2()).putExtra("customId", bus.getBusinessCardModel().getId()));
                        break;
                    case R.id.iv_visit: //回访
                        Intent intent = new Intent(EveryGroupActivity.this,VisitListActivity.class);
                        intent.putExtra("CUSTOM_ID ",bus.getBusinessCardModel().getId());
                        intent.putExtra("name", bus.getBusinessCardModel().getReserve2());
                        startActivity(intent);
                        break;
                }
            }
        });
        // The list adapter goes in first, which matches the toggle's unchecked state.
        mListview.setAdapter(adapter);
        // Swapping adapters changes only the presentation; no reload happens, because both share
        // businessCardModels.
        tbChange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mListview.setAdapter(groupCardAdapter);
                } else {
                    mListview.setAdapter(adapter);
                }
            }
        });
        mListview.setOnItemLongClickListener(this);
    }
    /**
     * 选择要拨打或发送信息的手机号码
     */
    private void openDialog(final List<String> allContact,final String type){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        ListView listView = new ListView(this);
        listView.setBackgroundColor(0xffffffff);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,  allContact);
        listView.setAdapter(adapter);
        if (type.equals("mobile")) {
            dialog.setTitle("\u8bf7\u9009\u62e9\u60f3\u8981\u62e8\u6253\u7684\u53f7\u7801:");
        }else if(type.equals("sms")){
            dialog.setTitle("\u8bf7\u9009\u62e9\u60f3\u8981\u53d1\u9001\u77ed\u4fe1\u7684\u53f7\u7801:");
        }
        dialog.setView(listView);
        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (type.equals("mobile")) {
                    PhoneUtils.callPhone(allContact.get(i), EveryGroupActivity.this);
                    dialog.dismiss();
                }else if(type.equals("sms")){
                    PhoneUtils.sendSms(EveryGroupActivity.this,allContact.get(i));
                    dialog.setTitle("\u8bf7\u9009\u62e9\u60f3\u8981\u53d1\u9001\u77ed\u4fe1\u7684\u53f7\u7801:");
                    dialog.dismiss();
                }
            }
        });
    }
    /**
     * 长按对话框
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
        // Returning true below consumes the long press, so the short-click handler does not also
        // open the detail screen.
        final BusinessCardModel model = businessCardModels.get(position);
        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom)).setCancelable(true).setItems(R.array.menu_group_longclick, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Actions by menu index: 0 deletes the contact, 1 edits it, 2 opens its detail, 3
                // opens PassCardActivity with card extras, 4 removes it from this group only.
                switch (i){
                    case 0:
                        // Deletion asks twice: this dialog's positive button only opens a second
                        // confirmation built from string resources, and only that one deletes.
                        new AlertDialog.Builder(EveryGroupActivity.this).setTitle("\u9009\u9879").setCancelable(true).setMessage("\u662f\u5426\u786e\u8ba4\u5220\u9664\u8be5\u4fe1\u606f").setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(EveryGroupActivity.this);
                                builder.setTitle(getString(R.string.delete_reminder));
                                builder.setMessage(getString(R.string.or_delete_friend_again));
                                builder.setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // delete also removes the matching device contact, but
                                        // only the local table result decides success and
                                        // therefore whether the list reloads.
                                        boolean flag = delete(model.getBusinessCardModel().getId(), model.getBusinessCardModel().getReserve2());
                                        if (flag == true) {
                                            ToastUtils.showToast(EveryGroupActivity.this, "\u5220\u9664\u6210\u529f");
                                            upData();
                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            // A "result" of 1 marks a full delete, while the
                                            // remove-from-group path sends 2. The caller also gets
                                            // groupName to know which group changed. setResult
                                            // only records the result and does not close this
                                            // screen.
                                            bundle.putInt("result", 1);
                                            bundle.putString("groupName", groupName);
                                            intent.putExtras(bundle);
                                            setResult(1, intent);
                                        }
                                    }
                                });
                                builder.setNegativeButton(getString(R.string.soft_update_cancel),new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog dialog = builder.create();//获取dialog
                                dialog.show();//显示对话框
                            }
                        }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                        break;
                    case 1:
                        modify(position);
                        break;
                    case 2:
                        check(position);
                        break;
                    case 3:
                        Intent intent = new Intent(EveryGroupActivity.this,PassCardActivity.class);
                        deliverCardsInfo(intent,position);
                        startActivity(intent);
                        break;
                    case 4:
                        new AlertDialog.Builder(EveryGroupActivity.this).setTitle("\u8b66\u544a").setCancelable(true).setMessage("\u662f\u5426\u786e\u8ba4\u628a\u8be5\u8054\u7cfb\u4eba\u4ece\u5206\u7ec4\u5220\u9664").setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Removes only the group membership for this card id and group
                                // name; the card itself remains.
                                dao.removewGroupPeople(model.getBusinessCardModel().getId(), groupName);//从分组删除该人
                                ToastUtils.showToast(EveryGroupActivity.this,"\u79fb\u9664\u6210\u529f");
                                upData();
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt("result", 2);
                                bundle.putString("groupName", groupName);
                                intent.putExtras(bundle);
                                setResult(1, intent);
                            }
                        }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
                        break;
                    default:
                        break;
                }
            }
        }).show();
        // Lets a tap outside the action menu dismiss it.
        alertDialog.setCanceledOnTouchOutside(true);
        return true;
    }

    /**
     * The size check only skips clearing an already empty list. Both adapters are notified because
     * either may be attached to the list view.
     */
    public void upData() {
        if (businessCardModels.size() > 0) {
            businessCardModels.clear();
        }
        businessCardModels.addAll(dao.getBusinessCardByGroupName(groupName));
        adapter.notifyDataSetChanged();
        groupCardAdapter.notifyDataSetChanged();
    }


    /**
     * For each contact entry, a match on either of the two labels overwrites phoneNum, so the last
     * matching entry wins. For example, entries [first label "111", second label "222"] yield
     * "222". With no match it stays "".
     */
    public void check(int position) {
        final BusinessCardModel model = businessCardModels.get(position);
        String phoneNum = "";
        List<CustomEntity> contacts = businessCardModels.get(position).getContact();
        if (contacts.size() > 0) {
            for (CustomEntity contact : contacts) {
                if (contact.getReserve1().equals("\u624b\u673a\u53f7\u7801")) {
                    phoneNum = contact.getReserve2();
                }
                if (contact.getReserve1().equals("\u516c\u53f8\u7535\u8bdd")) {
                    phoneNum = contact.getReserve2();
                }
            }
        }
        Intent intent = new Intent(this, FriendCardDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", model.getBusinessCardModel().getId()+"");
        bundle.putString("name", model.getBusinessCardModel().getReserve2());
        bundle.putString("phone", phoneNum);
        intent.putExtras(bundle);
        // Request code 1 is the one onActivityResult reloads on, provided the detail screen
        // returns RESULT_OK.
        startActivityForResult(intent, 1);

    }
    /**
     * Request code 2 is not handled in onActivityResult, so returning from the editor does not
     * reload the list.
     */
    private void modify(int position) {
        Intent intent = new Intent(this, EditFriendsBusinessCardActivity.class);
        intent.putExtra("id", businessCardModels.get(position).getBusinessCardModel().getId()+"");
        intent.putExtra("type", "modify_from_all_friendscard");
        startActivityForResult(intent, 2);
    }
    /**
     * Fills the pass-card extras from the card at pos: the name from reserve2, the company from
     * reserve5 and the job title from reserve6. Phone uses the same last-match rule as check.
     * Address is reserve4 of the last entry matching any of three address labels, and email is
     * always "". Missing matches leave "".
     */
    public void deliverCardsInfo(Intent intent, int pos) {
        String name, companyName, jobTitle, telephone, email, address;
        String phoneNum = "";
        String addressStr = "";
        List<CustomEntity> contacts = businessCardModels.get(pos).getContact();
        if (contacts.size() > 0) {
            for (CustomEntity contact : contacts) {
                if (contact.getReserve1().equals("\u624b\u673a\u53f7\u7801")) {
                    phoneNum = contact.getReserve2();
                }
                if (contact.getReserve1().equals("\u516c\u53f8\u7535\u8bdd")) {
                    phoneNum = contact.getReserve2();
                }
            }
        }
        List<CustomEntity> addressses = businessCardModels.get(pos).getAddress();
        if (addressses.size() > 0) {
            for (CustomEntity contact : addressses) {
                if (contact.getReserve1().equals("\u5de5\u4f5c\u5730\u5740")) {
                    addressStr = contact.getReserve4();
                }
                if (contact.getReserve1().equals("\u5bb6\u5ead\u5730\u5740")) {
                    addressStr = contact.getReserve4();
                }
                if (contact.getReserve1().equals("\u5176\u4ed6\u5730\u5740")) {
                    addressStr = contact.getReserve4();
                }
            }
        }
        BusinessCardModel model = businessCardModels.get(pos);
        name = model.getBusinessCardModel().getReserve2();
        companyName = model.getBusinessCardModel().getReserve5();
        jobTitle = model.getBusinessCardModel().getReserve6();
        telephone = phoneNum;
        email = "";
        address = addressStr;

        intent.putExtra("name", name);
        intent.putExtra("companyName", companyName);
        intent.putExtra("jobTitle", jobTitle);
        intent.putExtra("telephone", telephone);
        intent.putExtra("email", email);
        intent.putExtra("address", address);
    }
    /**
     * Returns true only when the DAO reports at least one row deleted from "custom001". The
     * device-contacts cleanup runs either way and does not change the result.
     */
    public boolean delete(String id, String name) {
        boolean flag = false;
        int line = dao.deleteCustomModelById("custom001", id);
        if (line > 0) {//删除本地表数据成功
            flag = true;
        }
        //同时删除手机联系人表中的联系人信息
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        ContentResolver resolver = getContentResolver();
        // Matches raw contacts by exact display name; only the first match is removed below.
        Cursor cursor = resolver.query(uri, new String[]{ContactsContract.RawContacts._ID}, "display_name=?", new String[]{name}, null);
        if (cursor.moveToFirst()) {//判断联系人是否存在

            int _id = cursor.getInt(0);//获取名字对应的id值
            // The raw contact row goes first, then the data rows that point to it through
            // raw_contact_id, both keyed by the same _id.
            resolver.delete(uri, ContactsContract.RawContacts._ID + "=?", new String[]{_id + ""});//根据id删除联系人
            uri = Uri.parse("content://com.android.contacts/data");
            resolver.delete(uri, "raw_contact_id=?", new String[]{_id + ""});//根据id值删除data表中的数据
        }
        cursor.close();
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the detail screen started by check triggers a reload.
        if (requestCode==1 && resultCode==Activity.RESULT_OK) {
            upData();
        }
    }
}
