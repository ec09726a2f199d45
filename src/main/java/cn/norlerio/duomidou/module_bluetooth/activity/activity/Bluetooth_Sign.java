/*
 * Offers two buttons. Sign posts the stored user's Reserve12 value as app_user_id and, if the
 * reply's datas has no errorId, opens WebService. Host opens ActivtiyListActivity. onClick is
 * public and takes a View, the shape a layout's android:onClick needs; no listener is set in code.
 */
package cn.norlerio.duomidou.module_bluetooth.activity.activity;

import android.widget.Toast;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.module_bluetooth.activity.WebService;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.ToastUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Bluetooth_Sign extends BaseActivity {

	
	private Button bt_sign,bt_host;
	private PersonalDao dao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dao = PersonalDao.getInstance(this);
		setContentView(R.layout.activity_layout_bluthtooth_sign);
		bt_sign = (Button) findViewById(R.id.bt_sign);
		bt_host = (Button) findViewById(R.id.bt_host);
	}
	public void onClick(View view){

		
		switch (view.getId()) {
		case R.id.bt_sign:
			ToastUtils.show(getApplicationContext(), "签到！", Toast.LENGTH_SHORT);

			sendData();
			// finish runs right after the asynchronous post starts. The reply therefore arrives
			// while this activity is finishing, and its callback still uses it as the context to
			// start WebService.
			finish();
			break;
		case R.id.bt_host:
			startActivity(new Intent( this,ActivtiyListActivity.class));
			// Finishing keeps this chooser off the back stack behind the activity list.
			finish();
			break;
		
		default:
			break;
		}
		
	}
	private void sendData(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("app_user_id", dao.getUserInfo().getReserve12());
		Log.i("发送参数", dao.getUserInfo().getReserve12());
		client.post("http://crm.host.example/app_user_record/sign_ios", params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
				try {
					// A reply whose datas carries errorId is ignored without any message to the
					// user.
					boolean exist = response.getJSONObject("datas").has("errorId");
					 if (!exist){
						 Intent intent = new Intent(Bluetooth_Sign.this,WebService.class);
			            	startActivity(intent);
			            	
			            }
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A network failure shows a toast using this activity as context, even though it
				// has already been finished.
				CommonUtils.showToast("网络异常", Bluetooth_Sign.this);
			}
		});
	}
}
