/*
 * Shows friend cards, loaded once from custom001 by seller id, with each name followed by the
 * life-circle permissions currently set for that friend. Tapping a friend offers the two
 * permission kinds. Choosing one toggles a custom1043 row for that friend and rebuilds the labels.
 * The names list is shared with the ArrayAdapter, and its positions line up with friends, which
 * the click handler relies on.
 */
package cn.norlerio.duomidou.module_business_card.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人隐私：生活圈权限(custom1043，seller_id 608，custom_id为好友名片id)。
 * reserve1为"1"：不让他（她）看我的生活圈；为"2"：不看他（她）的生活圈。
 * 点击好友切换这两项，上方两行打开对应的好友列表。
 */
public class PrivacyActivity extends Activity {
    /**
     * KINDS and KIND_NAMES are paired by index: the dialog's which picks the code from KINDS and
     * the text from KIND_NAMES.
     */
    private static final String[] KINDS = {"1", "2"};
    private static final String[] KIND_NAMES = {"不让他（她）看我的生活圈", "不看他（她）的生活圈"};

    private BusinessCardDao businessCardDao;
    private List<CustomEntity> friends;
    private List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        businessCardDao = BusinessCardDao.getInstance(this);
        // Loaded only in onCreate, so friends added elsewhere appear only after the screen is
        // reopened.
        friends = businessCardDao.getListBySellerId("custom001", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        ListView listView = (ListView) findViewById(R.id.lv_privacy_friends);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        refresh();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(PrivacyActivity.this)
                        .setTitle(friends.get(position).getReserve2())
                        .setItems(KIND_NAMES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // friends is never reloaded on this screen, so the tapped position
                                // still names the same friend when the dialog choice arrives.
                                toggle(friends.get(position).getId(), KINDS[which]);
                                refresh();
                            }
                        }).create().show();
            }
        });
        findViewById(R.id.tv_not_allow_see_my).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrivacyActivity.this, NotAllowSeeMyLifeZoneActivity.class));
            }
        });
        findViewById(R.id.tv_not_see_others).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrivacyActivity.this, NotSeeOthersLiftZoneActivity.class));
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 好友名字后面标出已设置的权限
     */
    private void refresh() {
        names.clear();
        for (CustomEntity friend : friends) {
            String name = friend.getReserve2();
            // Queries custom1043 once per friend on every refresh; rows whose reserve1 is neither
            // "1" nor "2" add nothing. For example, a friend "A" with a kind "2" row shows as A
            // [不看他（她）的生活圈].
            for (CustomEntity row : businessCardDao.getListByCustomeId("custom1043", friend.getId())) {
                for (int i = 0; i < KINDS.length; i++) {
                    if (KINDS[i].equals(row.getReserve1())) {
                        name += "  [" + KIND_NAMES[i] + "]";
                    }
                }
            }
            names.add(name);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 已有该权限则取消，没有则添加
     */
    private void toggle(String friendId, String kind) {
        // Deletes the first matching row and returns. When none matches it falls through to
        // insert, so choosing the same kind twice adds and then removes it.
        for (CustomEntity row : businessCardDao.getListByCustomeId("custom1043", friendId)) {
            if (kind.equals(row.getReserve1())) {
                businessCardDao.deleteCustomModelById("custom1043", row.getId());
                return;
            }
        }
        CustomEntity entity = new CustomEntity();
        entity.setId(CommonUtils.getGUID());
        entity.setSeller_id(DBConstant.USER_SELLER_ID);
        // custom_id is the friend card's id, the same key refresh and toggle query by.
        entity.setCustom_id(friendId);
        entity.setReserve1(kind);
        entity.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
        businessCardDao.addCustomModel("custom1043", entity);
    }
}
