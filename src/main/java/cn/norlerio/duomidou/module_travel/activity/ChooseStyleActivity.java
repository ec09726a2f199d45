/*
 * Lets the user build a list of options and pick one of them to return to the caller. The list
 * grows in three ways: each tap on the hospital, school, hotel or company button appends that
 * button's text, and a name can come back from GroupNameActivity. CardGroupAdapter shows the list
 * from the shared datas list. Item taps go through a click listener on the adapter, which keeps a
 * single selection in checked, index and chooseStyle. The confirm button sends chooseStyle back
 * with TravelAddActivity.StyleResultCode and closes the screen.
 */
package cn.norlerio.duomidou.module_travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_business_card.adapter.CardGroupAdapter;
import cn.norlerio.duomidou.module_im.activity.GroupNameActivity;
import cn.norlerio.framework.utils.ToastUtils;

import java.util.ArrayList;

public class ChooseStyleActivity extends Activity implements View.OnClickListener {
    private ListView listView;
    private CardGroupAdapter adapter;
    private ArrayList<String> datas;
    private Button sureBtn;
    private Button backBtn;
    /**
     * True while one list item is highlighted; at most one item can be selected at a time.
     */
    private Boolean checked = false;
    /**
     * Position in datas of the selected item; it is read only while checked is true.
     */
    private int index = 50;
    /**
     * Set only when an item becomes selected; deselecting does not clear it, so confirm returns
     * the last value picked, or null if nothing was ever picked.
     */
    private String chooseStyle;
    private Button btn_hospital;
    private Button btn_school;
    private Button btn_hotel;
    private Button btn_company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_style);
        tv_situation = (TextView) findViewById(R.id.add_situation);
        tv_situation.setOnClickListener(this);
        btn_hospital = (Button) findViewById(R.id.hospital);
        btn_hospital.setOnClickListener(this);
        btn_school = (Button) findViewById(R.id.school);
        btn_school.setOnClickListener(this);
        btn_hotel = (Button) findViewById(R.id.hotel);
        btn_hotel.setOnClickListener(this);
        btn_company = (Button) findViewById(R.id.company);
        btn_company.setOnClickListener(this);
        sureBtn = (Button) findViewById(R.id.btn_contacts_menu);
        sureBtn.setOnClickListener(this);
        backBtn = (Button) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview_choose);
        datas = new ArrayList<String>();
        adapter = new CardGroupAdapter(getApplicationContext(), datas);
        listView.setAdapter(adapter);
        // The tag on each item view is cast to int and used as its index in datas, so it must be
        // an Integer or the cast throws.
        adapter.onClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = ((int) v.getTag());
                // Trace: with nothing selected, tapping item 2 highlights it and stores
                // datas.get(2) with index 2; tapping item 2 again restores its background; tapping
                // item 3 while 2 is selected only shows a toast.
                if (!checked) {
                    v.setBackground(getResources().getDrawable(R.drawable.contact_button_cur));
                    checked = true;
                    chooseStyle = datas.get(tag);
                    index = tag;
                } else if (checked && index == tag) {
                    v.setBackground(getResources().getDrawable(R.drawable.contact_button));
                    checked = false;
                } else if (checked && index != tag) {
                    ToastUtils.showToast(getApplicationContext(), "已选择交通方式");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.add_situation:
                Intent intent = new Intent(this, GroupNameActivity.class);
                // Request code 110 is the one onActivityResult checks before it reads the returned
                // name.
                startActivityForResult(intent, 110);
                break;
            case R.id.hospital:
                // Every tap appends another entry, so the same text can appear in the list many
                // times; the cast needs the button text to be a String.
                datas.add((String) btn_hospital.getText());
                adapter.notifyDataSetChanged();
                break;
            case R.id.school:
                datas.add((String) btn_school.getText());
                adapter.notifyDataSetChanged();
                break;
            case R.id.hotel:
                datas.add((String) btn_hotel.getText());
                adapter.notifyDataSetChanged();
                break;
            case R.id.company:
                datas.add((String) btn_company.getText());
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_contacts_menu:
                Intent intent1 = new Intent();
                intent1.putExtra("chooseStyle", chooseStyle);
                // TravelAddActivity accepts this reply only when it also started the screen with
                // StyleRequestCode.
                setResult(TravelAddActivity.StyleResultCode, intent1);
                finish();
                break;
        }
    }
    private TextView tv_situation;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 111 adds a name; in that case data and its extras must be non-null.
        if (110 == requestCode && 111 == resultCode) {
            String name = data.getExtras().getString("name");
            datas.add(name);
            adapter.notifyDataSetChanged();
        }
    }
}
