/*
 * Shows, for one customer, a per-number summary list with a title built from the customer's name.
 * onCreate takes the customer id from the launching intent and resolves the name through
 * ContactsDao. It then binds an adapter over datas and calls initData, which fills that list with
 * further ContactsDao lookups. The back button is the only control and closes the screen.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_im.adapter.SmsPreViewAdapter;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.duomidou.module_im.model.SmsPreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信预览界面
 */
public class SmsPreViewActivity extends Activity implements View.OnClickListener {
    private ListView listView;
    private List<String> phones;
    private String customId;
    private List<SmsPreView> datas;
    private SmsPreView smsPreView;
    private SmsPreViewAdapter adapter;
    private String name;

    private ContactsDao contactsDao;

    private TextView titleTv;
    private Button backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smspreview);
        titleTv = (TextView) findViewById(R.id.tv_title);
        backBtn = (Button) findViewById(R.id.img_contacts_back);
        listView = (ListView) findViewById(R.id.sms_list);
        contactsDao = ContactsDao.getInstance(SmsPreViewActivity.this);
        backBtn.setOnClickListener(this);
        datas = new ArrayList<SmsPreView>();
        phones = new ArrayList<String>();
        // The adapter and datas share one list object, so initData fills it in place and then only
        // notifies.
        adapter = new SmsPreViewAdapter(this, datas);
        listView.setAdapter(adapter);
        customId = getIntent().getStringExtra("id");
        // Appending an empty string logs a missing extra as the text null instead of passing null
        // to the logger.
        Log.i("smsCustomId", customId + "");
        name = contactsDao.getNameByCustomId(customId);
        titleTv.setText(name + "的短信记录");
        initData();
    }


    /**
     * 数据初始化
     */
    private void initData() {
        // Adds one row per phone row id that has messages: its number as the name and its last
        // message as the content. With no messages the list stays empty.
        phones.addAll(contactsDao.queryPhone(customId));
        // queryPhone supplies keys. Each key needs two further lookups: one for the displayed name
        // and one, together with the customer id, for the content.
        for (int i = 0; i < phones.size(); i++) {
            // A fresh SmsPreView per entry is needed because datas stores references; reusing one
            // instance would make every row show the last entry.
            smsPreView = new SmsPreView();
            smsPreView.setName(contactsDao.queryPhoneById(phones.get(i)));
            smsPreView.setContent(contactsDao.queryContent(customId, phones.get(i)));
            datas.add(smsPreView);
        }
        adapter.notifyDataSetChanged();
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_contacts_back: {
                finish();
                break;
            }
        }

    }

}
