/*
 * Shows the group names from ContactsDao.queryGroup as buttons and opens EveryGroupActivity with
 * the tapped group's name. The add button starts GroupNameActivity for a result. A returned name
 * that is non-empty and not yet listed is written as a new custom1013 row owned by the logged-in
 * user, and the list is then reloaded from the database. The groups list is shared by reference
 * with the adapter, so it is cleared and refilled in place rather than replaced.
 */
package cn.norlerio.duomidou.module_business_card.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.adapter.CardGroupAdapter;
import cn.norlerio.duomidou.module_im.activity.EveryGroupActivity;
import cn.norlerio.duomidou.module_im.activity.GroupNameActivity;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 名片分组：分组(custom1013)按钮列表，点击打开该组的成员；新建分组由GroupNameActivity返回组名
 */
public class CardGroupActivity extends Activity {
    /**
     * onActivityResult acts only when both this request code and RESULT_GROUP_NAME come back, so
     * any other result adds nothing.
     */
    public static final int REQUEST_GROUP_NAME = 110;
    public static final int RESULT_GROUP_NAME = 111;

    private List<String> groups = new ArrayList<String>();
    private CardGroupAdapter adapter;
    private ContactsDao contactsDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_group);
        contactsDao = ContactsDao.getInstance(this);
        adapter = new CardGroupAdapter(this, groups);
        adapter.onClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CardGroupActivity.this, EveryGroupActivity.class);
                // The button's tag is its list position, set by CardGroupAdapter, so the name is
                // looked up in groups at click time.
                intent.putExtra("groupname", groups.get((Integer) v.getTag()));
                startActivity(intent);
            }
        });
        ((ListView) findViewById(R.id.lv_card_group)).setAdapter(adapter);
        findViewById(R.id.btn_add_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CardGroupActivity.this, GroupNameActivity.class),
                        REQUEST_GROUP_NAME);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadGroups();
    }

    private void loadGroups() {
        // Refilled in place because the adapter holds this same list object; assigning a new list
        // would leave the adapter showing the old one.
        groups.clear();
        groups.addAll(contactsDao.queryGroup());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GROUP_NAME && resultCode == RESULT_GROUP_NAME) {
            String name = data.getStringExtra("name");
            // Blank names and names already in the list are dropped, so repeating a name creates
            // no second row; the check runs against the list from the last loadGroups.
            if (name != null && !name.equals("") && !groups.contains(name)) {
                CustomEntity entity = new CustomEntity();
                entity.setId(CommonUtils.getGUID());
                entity.setSeller_id(DBConstant.USER_SELLER_ID);
                // reserve1 holds the group name and reserve2 starts at "0"; custom_id ties the
                // group to the current login id, which stays null if no login has filled it.
                entity.setReserve1(name);
                entity.setReserve2("0");
                entity.setCustom_id(SysConstant.UserInfo.loginId);
                entity.setCreated_at(DateUtils.getYearTime2(new Date()));
                entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
                contactsDao.addCustomModel("custom1013", entity);
                // Reloading from the database shows the new group in whatever order queryGroup
                // returns, not appended at the end.
                loadGroups();
            }
        }
    }
}
