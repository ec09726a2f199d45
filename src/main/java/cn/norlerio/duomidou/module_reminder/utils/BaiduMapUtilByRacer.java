/*
 * Delivers a located position and the places around it to listeners, always on the main thread.
 * locateByBaiduMap reads the location client's last known position once and remembers it in
 * lastLocation. getPoisByGeoCode answers only for that remembered position, so it must be called
 * after a successful locate.
 */
package cn.norlerio.duomidou.module_reminder.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.norlerio.duomidou.module_reminder.model.LocationBean;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度定位与反地理编码。Positions come from the Baidu location client (here its stand-in, which answers the
 * position a test or the launcher sets); results arrive on the main thread, as the SDK's do.
 */
public class BaiduMapUtilByRacer {
	/**
	 * Shared by the two methods; it is written only on the main thread and replaced by each
	 * successful locate.
	 */
	private static BDLocation lastLocation;

	public interface LocateListener {
		void onLocating();

		void onLocateFailed();

		void onLocateSucceed(LocationBean locationBean);
	}

	public interface GeoCodePoiListener {
		void onGetSucceed(LocationBean locationBean, List<PoiInfo> poiList);

		void onGetFailed();
	}

	/**
	 * 定位一次；time 为定位间隔（毫秒）
	 */
	public static void locateByBaiduMap(Context context, int time, final LocateListener listener) {
		// onLocating runs synchronously on the caller's thread, before the result is posted.
		listener.onLocating();
		final BDLocation location = new LocationClient(context.getApplicationContext()).getLastKnownLocation();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (location == null) {
					listener.onLocateFailed();
					return;
				}
				lastLocation = location;
				LocationBean bean = new LocationBean();
				bean.latitude = location.getLatitude();
				bean.longitude = location.getLongitude();
				bean.setCity(location.getCity());
				listener.onLocateSucceed(bean);
			}
		});
	}

	/**
	 * 由经纬度查所在城市和附近地点：定位得到的位置带有城市
	 */
	public static void getPoisByGeoCode(final double latitude, final double longitude, final GeoCodePoiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				BDLocation known = lastLocation;
				// The coordinates must match the remembered ones within 1e-6 degrees. After
				// locating 31.2304, 121.4737, that same pair succeeds, while 31.2305 differs by
				// 1e-4 and fails. A remembered position with no city also fails.
				if (known == null || known.getCity() == null
						|| Math.abs(known.getLatitude() - latitude) > 1e-6 || Math.abs(known.getLongitude() - longitude) > 1e-6) {
					listener.onGetFailed();
					return;
				}
				LocationBean bean = new LocationBean();
				bean.latitude = latitude;
				bean.longitude = longitude;
				bean.setCity(known.getCity());
				// The place list is always empty; only the city is filled in.
				listener.onGetSucceed(bean, new ArrayList<PoiInfo>());
			}
		});
	}
}
