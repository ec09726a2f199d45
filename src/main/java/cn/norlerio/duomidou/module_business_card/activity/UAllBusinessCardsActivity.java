/*
 * Loads the user's cards from custom1033 by seller id into a list shared with
 * UserBusinessCardAdapter. A row tap either passes that card on, when opened with Type
 * TYPE_FROM_PASSCARD_ACTIVITY, or opens its detail screen for a result; the adapter's per-row
 * button always passes the card. Detail and new-card screens start with REQUEST_USER_CARD, and a
 * RESULT_OK return reloads the list from the database. Passing copies selected custom1034 fields
 * into intent extras for PassCardActivity.
 */
package cn.norlerio.duomidou.module_business_card.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.adapter.UserBusinessCardAdapter;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_pass_card.activity.PassCardActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的所有名片（custom1033，seller_id 608）：点击查看名片详情，"递名片"转交名片，可新建名片。
 * 从递名片界面进入时（Type为TYPE_FROM_PASSCARD_ACTIVITY），点击名片即转交该名片。
 */
public class UAllBusinessCardsActivity extends Activity {
    public static final String TYPE_FROM_PASSCARD_ACTIVITY = "TYPE_FROM_PASSCARD_ACTIVITY";
    public static final int REQUEST_USER_CARD = 1;

    /**
     * Null when the launching intent has no "Type" extra, which selects the detail-screen
     * behaviour.
     */
    private String type;
    private ListView listView;
    private List<CustomEntity> cards = new ArrayList<CustomEntity>();
    private UserBusinessCardAdapter adapter;
    private BusinessCardDao businessCardDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_all_business_cards);
        type = getIntent().getStringExtra("Type");
        businessCardDao = BusinessCardDao.getInstance(this);
        listView = (ListView) findViewById(R.id.lv_user_cards);
        adapter = new UserBusinessCardAdapter(this, cards, businessCardDao);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's tag is cast to Integer and used as an index into cards.
                passCard((Integer) v.getTag());
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TYPE_FROM_PASSCARD_ACTIVITY.equals(type)) {
                    passCard(position);
                } else {
                    Intent intent = new Intent(UAllBusinessCardsActivity.this, UserCardDetailActivity.class);
                    intent.putExtra("id", cards.get(position).getId());
                    startActivityForResult(intent, REQUEST_USER_CARD);
                }
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_add_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(UAllBusinessCardsActivity.this,
                        EditUserBusinessCardActivity.class), REQUEST_USER_CARD);
            }
        });
        loadCards();
    }

    /**
     * 读取我的所有名片
     */
    private void loadCards() {
        // Refilled in place because the adapter was given this same list object.
        cards.clear();
        cards.addAll(businessCardDao.getListBySellerId("custom1033", DBConstant.USER_SELLER_ID));
        adapter.notifyDataSetChanged();
    }

    /**
     * 名片详情、编辑或新建返回后刷新列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child returns a different code and leaves the list unchanged.
        if (requestCode == REQUEST_USER_CARD && resultCode == RESULT_OK) {
            loadCards();
        }
    }

    /**
     * 把名片内容(custom1034)交给递名片界面
     */
    private void passCard(int position) {
        String id = cards.get(position).getId();
        Intent intent = new Intent(this, PassCardActivity.class);
        intent.putExtra("id", id);
        // Labels not matched below are ignored. A label the card lacks leaves its extra unset, so
        // PassCardActivity reads null for it, and if several rows share a label the last value
        // overwrites the earlier ones.
        for (CustomEntity entity : businessCardDao.getCustom1034(id)) {
            String label = entity.getReserve1();
            if ("姓名".equals(label)) {
                intent.putExtra("name", entity.getReserve2());
            } else if ("公司".equals(label)) {
                intent.putExtra("companyName", entity.getReserve2());
            } else if ("职位".equals(label)) {
                intent.putExtra("jobTitle", entity.getReserve2());
            } else if ("手机号码".equals(label)) {
                intent.putExtra("telephone", entity.getReserve2());
            } else if ("邮箱".equals(label)) {
                intent.putExtra("email", entity.getReserve2());
            } else if ("工作地址".equals(label)) {
                intent.putExtra("address", entity.getReserve2());
            }
        }
        // Started without finishing this screen, so back returns to the card list.
        startActivity(intent);
    }
}
