/*
 * Shows the stored message history for one customer and hands new message text to the system
 * messaging app. onCreate reads the customer id from the launching intent and looks up the display
 * name through BusinessCardDao for the title. It then fills the list from table CUSTOM1015 via
 * initDate. Tapping the title opens SmsPreViewActivity for the same id. Tapping send asks
 * ContactsDao for that customer's numbers and shows them in a dialog; the chosen number and the
 * typed text go out as an ACTION_SENDTO intent.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.module_im.adapter.SmsAdapter;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;

import java.util.ArrayList;
import java.util.List;

public class SmsActivity extends Activity implements View.OnClickListener {

    private ZimiDao zimiDao;
    private ContactsDao contactsDao;
    private String customId;
    private EditText smsBodyEt;
    private Button sendBtn;
    private ListView listView;
    private List<CustomEntity> data;
    private SmsAdapter adapter;

    private String id;

    private BusinessCardDao businessCardDao;
    private BusinessCardModel businessCardModel;
    private String name;

    private Button backBtn;
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        zimiDao = new ZimiDao(this);
        contactsDao = ContactsDao.getInstance(this);
        businessCardDao = BusinessCardDao.getInstance(this);
        listView = (ListView) findViewById(R.id.sms_list);
        backBtn = (Button) findViewById(R.id.img_contacts_back);
        titleTv = (TextView) findViewById(R.id.tv_title);
        smsBodyEt = (EditText) findViewById(R.id.msg_body);
        sendBtn = (Button) findViewById(R.id.send_msg);
        sendBtn.setOnClickListener(this);
        titleTv.setOnClickListener(this);
        data = new ArrayList<CustomEntity>();
        // This extra keys the name lookup, the history query and the number lookup alike.
        customId = getIntent().getStringExtra("id");
        businessCardModel = businessCardDao.getBusinessCardNameById(customId);
        name = businessCardModel.getBusinessCardModel().getReserve2();
        Log.d("info", "id=" + customId);
        Log.d("info", "name=" + name);
        titleTv.setText(name + "的短信记录");
        // The adapter holds the same list object as data, so initDate refills it in place and then
        // only needs notifyDataSetChanged.
        adapter = new SmsAdapter(this, data);
        listView.setAdapter(adapter);
        initDate();


        backBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // Clearing first keeps a repeat call from duplicating rows.
        data.clear();
        // Rows are limited to seller 608 and matched on reserve1 equal to the customer id. Five
        // columns are copied into each entity, in cursor order.
        Cursor cursor = zimiDao.query("select * from CUSTOM1015 where seller_id=608 and reserve1=?", new String[]{String.valueOf(customId)});
        while (cursor.moveToNext()) {
            CustomEntity entity = new CustomEntity();
            entity.setCustom_id(cursor.getString(cursor.getColumnIndex("custom_id")));
            entity.setReserve3(cursor.getString(cursor.getColumnIndex("reserve3")));
            entity.setReserve2(cursor.getString(cursor.getColumnIndex("reserve2")));
            entity.setReserve4(cursor.getString(cursor.getColumnIndex("reserve4")));
            entity.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
            data.add(entity);
        }
        // The cursor is closed once every row has been copied, before the adapter is told to
        // redraw.
        cursor.close();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the id of the first CUSTOM1002 row whose reserve2 equals the given number and also
     * stores it in the id field. With no match it returns an empty string and leaves id unchanged.
     */
    private String queryCustomid(String phoneNum) {
        String select = "select * from CUSTOM1002 where reserve2=?";
        Cursor cursor = zimiDao.query(select, new String[]{String.valueOf(phoneNum)});
        if (cursor.moveToNext()) {
            id = cursor.getString(cursor.getColumnIndex("id"));
            return id;
        }
        cursor.close();
        return "";
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                startActivity(new Intent(this, SmsPreViewActivity.class).putExtra("id", customId));
                break;
            case R.id.send_msg:
                // Empty text does nothing: no lookup and no dialog.
                if (!TextUtils.isEmpty(smsBodyEt.getText())) {
                    // getPhoneById turns the customer id into the key that getAllContact expands
                    // into the numbers listed. The list is final so the item listener can index it
                    // by the tapped position.
                    final List<String> call = contactsDao.getAllContact(contactsDao.getPhoneById(customId));

                    final AlertDialog dialog = new AlertDialog.Builder(this).create();
                    ListView listView = new ListView(this);
                    listView.setBackgroundColor(Color.WHITE);
                    ArrayAdapter<String> adapterD = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, call);
                    listView.setAdapter(adapterD);
                    dialog.setTitle("请选择生成二维码的号码");
                    dialog.setView(listView);
                    dialog.show();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView,
                                                int position, long itemId) {
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            // The smsto: URI sets the recipient and the sms_body extra pre-fills
                            // the text. The message is handed to whichever app answers
                            // ACTION_SENDTO, not sent from here.
                            intent.setData(Uri.parse("smsto:" + call.get(position)));
                            intent.putExtra("sms_body", smsBodyEt.getText().toString());
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                }
                break;
        }
    }
}
