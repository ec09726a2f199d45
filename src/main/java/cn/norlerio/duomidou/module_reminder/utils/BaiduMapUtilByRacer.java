package cn.norlerio.duomidou.module_reminder.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import cn.norlerio.duomidou.module_reminder.model.LocationBean;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位与反地理编码。The Baidu location SDK is not at hand: the position is the device's last known
 * one (LocationManager; under Robolectric the position a test or the launcher sets) and the city
 * comes from the platform Geocoder. Results arrive on the main thread, as the SDK's do.
 */
public class BaiduMapUtilByRacer {
	private static Context context;

	public interface LocateListener {
		void onLocating();

		void onLocateFiled();

		void onLocateSucceed(LocationBean locationBean);
	}

	public interface GeoCodePoiListener {
		void onGetSucceed(LocationBean locationBean, List<PoiInfo> poiList);

		void onGetFailed();
	}

	/**
	 * 定位一次；time 为定位间隔（毫秒）
	 */
	public static void locateByBaiduMap(Context ctx, int time, final LocateListener listener) {
		context = ctx.getApplicationContext();
		listener.onLocating();
		Location location = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager.getProviders(true)) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
			}
		} catch (SecurityException e) {
			location = null;
		}
		final LocationBean bean = new LocationBean();
		if (location != null) {
			bean.latitude = location.getLatitude();
			bean.longitude = location.getLongitude();
		}
		final boolean found = location != null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (found) {
					listener.onLocateSucceed(bean);
				} else {
					listener.onLocateFiled();
				}
			}
		});
	}

	/**
	 * 由经纬度查城市和附近地点
	 */
	public static void getPoisByGeoCode(final double latitude, final double longitude, final GeoCodePoiListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				List<Address> addresses = null;
				try {
					if (context != null && Geocoder.isPresent()) {
						addresses = new Geocoder(context).getFromLocation(latitude, longitude, 10);
					}
				} catch (Exception e) {
					addresses = null;
				}
				final LocationBean bean = new LocationBean();
				bean.latitude = latitude;
				bean.longitude = longitude;
				final List<PoiInfo> pois = new ArrayList<PoiInfo>();
				if (addresses != null) {
					for (Address address : addresses) {
						if (bean.getCity() == null && address.getLocality() != null) {
							bean.setCity(address.getLocality());
						}
						PoiInfo poi = new PoiInfo();
						poi.name = address.getFeatureName();
						poi.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
						pois.add(poi);
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bean.getCity() != null) {
							listener.onGetSucceed(bean, pois);
						} else {
							listener.onGetFailed();
						}
					}
				});
			}
		}.start();
	}
}
