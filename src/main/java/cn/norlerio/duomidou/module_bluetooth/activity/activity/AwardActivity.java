/*
 * Shows award records fetched from the server for the logged-in user. A POST with app_user_id
 * returns a datas array, and each entry becomes a CustomEntity: app_user_name goes in Reserve2,
 * app_user_mobile in Reserve3 and goods_info in Reserve4. AwardAdapter displays these rows. The
 * top bar's right button refreshes by clearing models and fetching again.
 */
package cn.norlerio.duomidou.module_bluetooth.activity.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_bluetooth.activity.adapter.AwardAdapter;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AwardActivity extends BaseActivity {
	private ListView lv_award;
	private AwardAdapter adapter;
	private List<CustomEntity> models;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDetailView(R.layout.activity_award);
		initViews();
		getData();
	}

	private void getData() {
		// Each call starts a fresh list, and each successful reply builds a new adapter over it.
		models = new ArrayList<>();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("app_user_id", SysConstant.UserInfo.loginId);
		client.post("http://crm.host.example/wap_activity/activity_detail_list", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					Log.i("中奖情况1", response.toString());
					JSONArray dataArray = response.getJSONArray("datas");
					Log.i("中奖情况", dataArray.toString());
					for (int i = 0; i < dataArray.length(); i++) {
						CustomEntity entity = new CustomEntity();
						entity.setReserve2(dataArray.getJSONObject(i).getString("app_user_name"));
						entity.setReserve3(dataArray.getJSONObject(i).getString("app_user_mobile"));
						entity.setReserve4(dataArray.getJSONObject(i).getString("goods_info"));

						models.add(entity);
					}
					// The adapter is set only after the loop. If an entry fails to parse, none of
					// the parsed rows are shown and the previous adapter stays.
					adapter = new AwardAdapter(AwardActivity.this,models);
					lv_award.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// A failed request changes nothing on screen.
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	private void initViews() {
		lv_award = (ListView) findViewById(R.id.lv_award);
		getTopBarLeftImgBtn().setImageResource(R.drawable.back);
		getTopBarTitleView().setText(R.string.award);
		getTopBarRightImgBtn().setVisibility(View.GONE);
		getTopBarRightBtn().setText(R.string.refresh);
		getTopBarRightBtn().setVisibility(View.VISIBLE);

		getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing before the fetch matters when getData fails to replace models, for
				// example on a network failure.
				models.clear();
				getData();
			}
		});
	}

}
