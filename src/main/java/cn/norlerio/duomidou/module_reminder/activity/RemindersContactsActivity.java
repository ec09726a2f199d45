/*
 * Shows the friends contact list as plain names and hands the tapped contact back to the activity
 * that started it. In onCreate, query() loads business cards for the friends seller id into two
 * parallel lists of names and ids, and the ListView is bound to the names. A tap returns that
 * row's name and id as a result, then closes the screen. When query() finds at least one card it
 * also posts a SUCCESS message, and the handler binds a fresh adapter over the same names list on
 * the main looper.
 */
package cn.norlerio.duomidou.module_reminder.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 选择参于人
 */
public class RemindersContactsActivity extends BaseActivity {
    private ListView lv_contact;
    private ContactsDao contactsDao;
    private List<BusinessCardModel> businessCardModels;
    private Button rightBtn;
    private TextView title;
    /**
     * Display names, kept index-aligned with contactsIds so a list position picks both the name
     * and the id of the same card.
     */
    private ArrayList<String> contacts = new ArrayList<String>();
    private ArrayList<String> contactsIds = new ArrayList<String>();
    /**
     * Message code that query() posts and the handler matches to rebuild the list adapter.
     */
    private final int SUCCESS = 1;
    private ImageView ivLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactsDao = ContactsDao.getInstance(this);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_contacts, null);
        setDetailView(v);
        setViews();
        // query() runs synchronously before the adapter is bound, so the first adapter already
        // sees the filled names list.
        query();
        lv_contact.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                contacts));
        // 注册监听事件
        lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // The position indexes both parallel lists; for position 2, the third card's name
                // and id go into the result together.
                String actor = contacts.get(position);
                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("player1", actor);
                bundle.putString("id", contactsIds.get(position));
                intent1.putExtras(bundle);
                // Result code 21 equals RemindersDetailActivity.actorResultCode, and the "player1"
                // key is the one that screen reads as the actor name.
                setResult(21, intent1);
                Log.i("提交参与者", actor);
                finish();
            }
        });
        setListeners();
    }

    /**
     * Fills both lists from the cards in one pass, so they always end up the same length.
     */
    private void query() {
        businessCardModels = contactsDao.getBusinessCardBySellerId(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        for (int i = 0; i < businessCardModels.size(); i++) {
            // A card's reserve2 is used as its display name, while getId() supplies the id
            // returned to the caller.
            contacts.add(businessCardModels.get(i).getBusinessCardModel().getReserve2());
            contactsIds.add(businessCardModels.get(i).getBusinessCardModel().getId());
        }
        // With no cards, no message is posted and the list stays empty.
        if (businessCardModels.size() > 0) {
            handler.sendEmptyMessage(SUCCESS);
        }
    }

    private void setListeners() {
    }

    private void setViews() {
        rightBtn = getTopBarRightBtn();
        rightBtn.setText("完成");
        rightBtn.setVisibility(View.GONE);
        title = getTopBarTitleView();
        lv_contact = (ListView) findViewById(R.id.lv_contact);
        title.setText("联系人简单列表");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.VISIBLE);
        getTopBarLeftImgBtn().setVisibility(View.GONE);
        getTopBarLeftBtn().setVisibility(View.VISIBLE);
        getTopBarLeftBtn().setText("返回");
        getTopBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Created as a field initializer during construction on the main thread, so it already exists
     * when onCreate calls query() and it handles messages on the main looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    // Binds a new adapter over the same contacts list, so the rows match the first
                    // binding.
                    lv_contact.setAdapter(new ArrayAdapter<String>(RemindersContactsActivity.this, android.R.layout.simple_list_item_1,
                            contacts));
                    break;
                default:
                    break;
            }
        }
    };
}
