/*
 * Starts a location request as soon as the screen opens and reports its progress in one text view:
 * a status while locating, then the raw latitude and longitude, then the city with the coordinates
 * once a reverse geocode of that point succeeds. The geocode also fills a list of nearby places.
 * Both steps go through BaiduMapUtilByRacer callbacks. places is the same ArrayList the adapter
 * holds, so it is cleared and refilled in place and the adapter is then notified.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_reminder.model.LocationBean;
import cn.norlerio.duomidou.module_reminder.utils.BaiduMapUtilByRacer;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置：定位当前所在的城市、经纬度和附近地点
 */
public class PositionForSignActivity extends Activity {
    private TextView positionTv;
    /**
     * The adapter shares this list by reference; assigning a new list instead of clearing this one
     * would leave the adapter showing the old rows.
     */
    private List<String> places = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_for_sign);
        positionTv = (TextView) findViewById(R.id.tv_position);
        ListView placeLv = (ListView) findViewById(R.id.lv_position_places);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, places);
        placeLv.setAdapter(adapter);
        findViewById(R.id.position_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        locate();
    }

    private void locate() {
        // locate runs only once, from onCreate, and nothing retries after onLocateFailed, so
        // "定位失败" stays on screen.
        BaiduMapUtilByRacer.locateByBaiduMap(this, 2000, new BaiduMapUtilByRacer.LocateListener() {
            @Override
            public void onLocating() {
                positionTv.setText("正在定位。。。");
            }

            @Override
            public void onLocateFailed() {
                positionTv.setText("定位失败");
            }

            @Override
            public void onLocateSucceed(final LocationBean locationBean) {
                // The bare coordinates are interim text, overwritten when the geocode succeeds and
                // left in place if it fails.
                positionTv.setText(locationBean.latitude + ", " + locationBean.longitude);
                BaiduMapUtilByRacer.getPoisByGeoCode(locationBean.latitude, locationBean.longitude,
                        new BaiduMapUtilByRacer.GeoCodePoiListener() {
                            @Override
                            public void onGetSucceed(LocationBean location, List<PoiInfo> poiList) {
                                positionTv.setText(location.getCity() + "（" + location.latitude + ", " + location.longitude + "）");
                                places.clear();
                                for (PoiInfo poi : poiList) {
                                    // A null address shows the name alone; otherwise the name and
                                    // address are joined by two spaces, as in "X  Y".
                                    places.add(poi.address != null ? poi.name + "  " + poi.address : poi.name);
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
}
