/*
 * Shows who has signed in for one activity. It reads the activity name and id from the launching
 * intent and titles the screen from the stored record for that id. It then fetches sign-in records
 * over HTTP and lists them through SignListAdapter, along with their count. initViews must run
 * before getData, because the response handler writes to sign_ok_number and the list view. The
 * refresh link empties the current rows and repeats the request; the award link opens
 * AwardActivity.
 */
package cn.norlerio.duomidou.module_bluetooth.activity.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_bluetooth.activity.adapter.SignListAdapter;
import cn.norlerio.duomidou.module_bluetooth.activity.db.ActivityDao;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bluetooth_Sign_host extends BaseActivity {

	private ListView broserListview;
	private SignListAdapter adapter;
	private TextView title,sign_ok_number,tv_refresh;
	private String name;
	private String id;
	private ActivityDao dao;
	BluetoothAdapter btAdapt;
	private TextView tv_award;
	/**
	 * Rows backing the list. getData replaces this with a new list on every request, and the
	 * refresh handler clears the current one before that happens.
	 */
	private List<CustomEntity> models;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dao =ActivityDao.getInstance(this);

		setContentView(R.layout.activity_layout_bluetooth_host);
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		id = intent.getStringExtra("id");
		broserListview = (ListView) findViewById(R.id.broserListview);
		initViews();
		getData();
	}

	/***
	 * @Title: getData
	 * @Description: 数据接口
	 */
	private void getData() {
		// A fresh list is made per request, so rows from an earlier response never mix with the
		// new ones.
		models = new ArrayList<>();
		AsyncHttpClient client=new AsyncHttpClient();
		client.get("http://crm.sample.example/app_user_record/search_all", null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					Log.i("签到情况",response.toString());
					// Each element of "datas" becomes one row: its "reserve2" value goes to
					// reserve2 and its "reserve16" value to reserve3, the two fields
					// SignListAdapter shows. A missing key throws JSONException, which skips the
					// rest, so no adapter or count is set for that response.
					JSONArray datas = response.getJSONArray("datas");
					for (int i = 0; i < datas.length(); i++) {
						CustomEntity entity = new CustomEntity();
						entity.setReserve2(datas.getJSONObject(i).getString("reserve2"));
						entity.setReserve3(datas.getJSONObject(i).getString("reserve16"));
						models.add(entity);
					}
					adapter = new SignListAdapter(Bluetooth_Sign_host.this, models);
					// The count is the number of parsed rows; for example, three elements in datas
					// show 3.
					sign_ok_number.setText(models.size()+"");
					broserListview.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Nothing beyond the superclass call happens on failure, so the list and count
				// keep whatever they last held, which is empty after a refresh.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.sign_see);
		title.setText(name);
		CustomEntity entity = dao.queryActivity(id);
		// The intent's name is shown first and is replaced by the stored record's reserve2 unless
		// that value is the empty string.
		if (!"".equals(entity.getReserve2())){
			title.setText(entity.getReserve2());
		}

		tv_award=(TextView)findViewById(R.id.tv_award);
		tv_award.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(Bluetooth_Sign_host.this,AwardActivity.class);
				startActivity(intent);
			}
		});
        sign_ok_number = (TextView) findViewById(R.id.sign_ok__number);
		tv_refresh=(TextView)findViewById(R.id.tv_refresh);
		tv_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing and notifying empties the visible rows at once. adapter stays null
				// until the first successful response, hence the check.
				models.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				getData();
			}
		});
	}

}
