/*
 * Lets the user pick one scene label from a list built on this screen and returns it to the
 * caller. The four preset buttons, and the add-scene screen (request 110, result 111), each append
 * a label to datas, which CardGroupAdapter displays. Tapping a row toggles a single selection kept
 * in situation, checked and index. The confirm button returns the selection under "situation" with
 * result code 20.
 */
package cn.norlerio.duomidou.module_reminder.activity;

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

/**
 * 从场景分组选择场景activity
 */
public class SituationActivity extends Activity implements View.OnClickListener {
	private TextView tv_situation;
	private String situation;
	private Button btn_hospital;
	private Button btn_school;
	private Button btn_hotel;
	private Button btn_company;
	private Button backBtn;
	private Button sureBtn;
	private CardGroupAdapter adapter;
	private ListView listView;
	private ArrayList<String> datas;
	/**
	 * True while one row is selected; only that same row can be tapped again to clear it.
	 */
	private Boolean checked = false;
	/**
	 * Position of the selected row. 50 is just a starting value, and the field is compared only
	 * while checked is true.
	 */
	private int index = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_situation);
		/**
		 * 新增场景
		 */
		tv_situation = (TextView) findViewById(R.id.add_situation);
		tv_situation.setOnClickListener(this);
		// 设置按钮的监听
		btn_hospital = (Button) findViewById(R.id.hospital);// 医院
		btn_hospital.setOnClickListener(this);

		btn_school = (Button) findViewById(R.id.school);// 学校
		btn_school.setOnClickListener(this);

		btn_hotel = (Button) findViewById(R.id.hotel);// 酒店
		btn_hotel.setOnClickListener(this);

		btn_company = (Button) findViewById(R.id.company);// 公司
		btn_company.setOnClickListener(this);
		// 跳转上一页的按钮监听
		sureBtn = (Button) findViewById(R.id.btn_contacts_menu);
		sureBtn.setOnClickListener(this);
		backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview_choose);
		datas = new ArrayList<String>();
		adapter = new CardGroupAdapter(getApplicationContext(), datas);
		listView.setAdapter(adapter);
		adapter.onClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Row position taken from the view's tag, which the adapter is expected to set to
				// an Integer.
				int index = (Integer) v.getTag();
				// There are three cases. With nothing selected, the tapped row becomes selected.
				// Tapping the selected row again clears it. Tapping another row while one is
				// selected only shows a toast; for example, tap row 2 and then row 0, and row 2
				// stays selected.
				if (checked == false) {
					v.setBackground(getResources().getDrawable(
							R.drawable.contact_button_cur));
					checked = true;
					situation = datas.get(index);
					SituationActivity.this.index = index;// 刷新变量index,用于循环中多次点击比较
				} else if (checked == true && SituationActivity.this.index == index) {
					v.setBackground(getResources().getDrawable(
							R.drawable.contact_button));
					checked = false;
					situation = null;
				} else if (checked == true && SituationActivity.this.index != index) {
					ToastUtils.showToast(getApplicationContext(), "已选择场合");
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_contacts_menu:
			Intent intent = new Intent();
			intent.putExtra("situation", situation);
			// Returns with result code 20 and the selected label, which is null if nothing was
			// selected or the selection was cleared.
			setResult(20, intent);
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;

		// 先去新增界面中添加一个场景,然后再返回本页面接收数据,然后再返回上一页面接收数据
		case R.id.add_situation:
			Intent intent2 = new Intent(this, GroupNameActivity.class);
			startActivityForResult(intent2,110);
			break;
		// 下面是四个按钮的单击事件
		case R.id.hospital:
			// Every tap appends the button's label again, so the same label can appear in several
			// rows.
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
		default:
			break;
		}
	}

	/**
	 * 获取返回的数据（返回到当前SituationActivity本页面）
	 * <p>
	 * 如果要控制是哪个Activity返回的值， 也就是多路获取，必须要依靠requestCode这个值。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply to request 110 with result code 111 adds the returned "name". Any other
		// result, including a cancel, is ignored.
		if (requestCode == 110 && resultCode == 111) {
			String name = data.getExtras().getString("name");
			datas.add(name);
			adapter.notifyDataSetChanged();
		}

	}

}
