/*
 * Lets the user pick a place and returns it with result code 501, with the text under "address".
 * Typed text is trimmed and returned unless it is empty. Otherwise the list offers places filled
 * in asynchronously from the located position, and tapping one returns it. The back image closes
 * the screen without setting a result.
 */
package cn.norlerio.duomidou.module_reminder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_reminder.model.LocationBean;
import cn.norlerio.duomidou.module_reminder.utils.BaiduMapUtilByRacer;
import cn.norlerio.framework.utils.ToastUtils;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地点: the user types a place, or picks the located one or a place near it; the place goes
 * back to the caller with result code 501 under "address".
 */
public class PositionActivity extends Activity implements View.OnClickListener {
	public static final int RESULT_POSITION = 501;
	private EditText et_address;
	/**
	 * Backs the adapter directly, so adding here and then calling notifyDataSetChanged is what
	 * updates the list. It starts empty and stays empty if locating fails.
	 */
	private ArrayList<String> places = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position);
		et_address = (EditText) findViewById(R.id.et_address);
		findViewById(R.id.img_contacts_back).setOnClickListener(this);
		findViewById(R.id.btn_ensure).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.position_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, places);
		listView.setAdapter(adapter);
		// Results come back through callbacks posted to the main thread, so none can land before
		// onCreate has finished wiring the list.
		findNearbyPlaces();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				back(places.get(position));
			}
		});
	}

	/** The located place and the places around it (Baidu location), for the user to pick. */
	private void findNearbyPlaces() {
		// Both failure callbacks do nothing, so a failed lookup leaves the list empty with no
		// message.
		BaiduMapUtilByRacer.locateByBaiduMap(this, 0, new BaiduMapUtilByRacer.LocateListener() {
			@Override
			public void onLocating() {
			}

			@Override
			public void onLocateFailed() {
			}

			@Override
			public void onLocateSucceed(LocationBean location) {
				BaiduMapUtilByRacer.getPoisByGeoCode(location.latitude, location.longitude, new BaiduMapUtilByRacer.GeoCodePoiListener() {
					@Override
					public void onGetSucceed(LocationBean location, List<PoiInfo> pois) {
						// The city goes first, then any nearby names. getPoisByGeoCode succeeds
						// only with a non-null city and, as written, always passes an empty poi
						// list, so only the city is shown.
						places.add(location.getCity());
						for (PoiInfo poi : pois) {
							places.add(poi.name);
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onGetFailed() {
					}
				});
			}
		});
	}

	private void back(String address) {
		Intent intent = new Intent();
		intent.putExtra("address", address);
		// Uses 501 rather than RESULT_OK, so callers must compare against RESULT_POSITION.
		setResult(RESULT_POSITION, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_contacts_back:
			finish();
			break;
		case R.id.btn_ensure:
			String address = et_address.getText().toString().trim();
			if (TextUtils.isEmpty(address)) {
				ToastUtils.showToast(getApplicationContext(), "请输入地点");
			} else {
				back(address);
			}
			break;
		}
	}
}
