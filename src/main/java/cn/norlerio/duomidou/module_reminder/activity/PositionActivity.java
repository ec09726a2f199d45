package cn.norlerio.duomidou.module_reminder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.norlerio.duomidou.R;
import cn.norlerio.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地点: the user types a place, or picks one of the places near the device's last known
 * position; the place goes back to the caller with result code 501 under "address".
 */
public class PositionActivity extends Activity implements View.OnClickListener {
	public static final int RESULT_POSITION = 501;
	private EditText et_address;
	private ArrayList<String> places = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position);
		et_address = (EditText) findViewById(R.id.et_address);
		findViewById(R.id.img_contacts_back).setOnClickListener(this);
		findViewById(R.id.btn_ensure).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.position_list);
		findNearbyPlaces();
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, places));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				back(places.get(position));
			}
		});
	}

	/** Addresses around the last known position, when the device has one. */
	private void findNearbyPlaces() {
		try {
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Location location = null;
			for (String provider : manager.getProviders(true)) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
			}
			if (location != null) {
				List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 10);
				for (Address address : addresses) {
					places.add(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName());
				}
			}
		} catch (Exception e) {
			// no position or no geocoder: the user types the place
		}
	}

	private void back(String address) {
		Intent intent = new Intent();
		intent.putExtra("address", address);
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
