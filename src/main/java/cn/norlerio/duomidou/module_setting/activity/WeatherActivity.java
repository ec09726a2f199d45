/*
 * Shows the current weather and a daily forecast for the city passed in the launching Intent's
 * "city" extra. onCreate sets up the views and an empty list adapter, then starts a background
 * thread that posts the city to a weather endpoint with a blocking HTTP client. Parsed results go
 * back to the main thread through the handler. A what=1 message carries a forecast list, with the
 * current conditions left in fields; a what=2 message carries an error string for a toast. Both
 * hide the progress view. The adapter holds the same list object as mList, so rows are appended to
 * it and then announced with notifyDataSetChanged.
 */
package cn.norlerio.duomidou.module_setting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_setting.adapter.WeatherListAdapter;
import cn.norlerio.duomidou.module_setting.model.Weather;
import cn.norlerio.framework.utils.ToastUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气展示窗口
 */

public class WeatherActivity extends Activity {
    private ListView weatherLV;//天气
    private WeatherListAdapter weatherListAdapter;
    /**
     * Shared by reference with weatherListAdapter, so it must be changed in place, not reassigned,
     * or the adapter keeps showing the old list.
     */
    public List<Weather> mList;
    /**
     * Progress view, shown while the request runs and hidden when the handler processes a reply.
     */
    private View mLoginStatusView;

    /**
     * City extra from the Intent, sent as the "city" request parameter; it is null if the extra is
     * absent.
     */
    private String msg;
    /**
     * city, cond, tmp and wind are set on the worker thread before the what=1 message is sent, and
     * the handler reads them when it displays that message.
     */
    private String city;
    private String cond;//天气状况
    private String tmp;//温度
    private String wind;//风

    private TextView cityTV;//地址
    private TextView stateTV;//状态
    private TextView nowTmpTV;//当前温度
    private TextView backTV;//返回
    private Weather weather;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // initViews must run first, because weatherDate shows mLoginStatusView and its reply path
        // uses the adapter and text views set up there.
        initViews();
        weatherDate();

    }

    private void initViews() {
        msg = getIntent().getStringExtra("city");

        mLoginStatusView = findViewById(R.id.login_status);

        cityTV = (TextView) findViewById(R.id.aw_tv_loc);
        stateTV = (TextView) findViewById(R.id.aw_tv_state);
        nowTmpTV = (TextView) findViewById(R.id.aw_tv_nowtmp);
        weatherLV = (ListView) findViewById(R.id.aw_lv_weatherlist);
        backTV = (TextView) findViewById(R.id.back_tv);
        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts empty; rows arrive only through the handler's what=1 case.
        mList = new ArrayList<Weather>();
        weatherListAdapter = new WeatherListAdapter(this, mList);
        weatherLV.setAdapter(weatherListAdapter);
    }


    /**
     * 获取天气信息
     */
    private void weatherDate() {

        mLoginStatusView.setVisibility(View.VISIBLE);
        // The client below is synchronous and blocks until the reply is handled, so it runs on its
        // own thread to keep the UI thread free. Its callbacks run on this worker thread, which is
        // why every view update goes through the handler.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                SyncHttpClient asyncHttpClient = new SyncHttpClient();
                RequestParams params = new RequestParams();
                params.put("city", msg);
                String url = "http://crm.example/index.php/app_common/getWeather";
                asyncHttpClient.post(url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        try {
                            // getString throws JSONException if code or status is missing; it is
                            // caught below and no message is sent in that case.
                            String code = response.getString("code");
                            String status = response.getString("status");
                            // Success needs both code and status to be the string "200". Otherwise
                            // a status of "500" takes the error branch, and any other reply sends
                            // no message.
                            if (code.equals("200") && status.equals("200")) {
                                JSONObject jsonObject = response.getJSONObject("datas");
                                city = jsonObject.getString("city");
                                cond = jsonObject.getJSONObject("now").getString("cond");
                                tmp = jsonObject.getJSONObject("now").getString("tmp");
                                wind = jsonObject.getJSONObject("now").getString("wind");
                                JSONArray array = jsonObject.getJSONArray("daily_forecast");
                                // A new list is built here, separate from the field mList, and
                                // handed over whole as message.obj, so the worker thread never
                                // touches the adapter's list.
                                ArrayList<Weather> mList = new ArrayList<Weather>();

                                // Builds one Weather per daily_forecast entry, so three entries
                                // give three rows; the adapter labels rows 0 to 2 as today,
                                // tomorrow and the day after.
                                for (int i = 0; i < array.length(); i++) {
                                    weather = new Weather();
                                    // The daytime condition text; the adapter picks the row icon
                                    // from it.
                                    String state =array.getJSONObject(i).getJSONObject("cond").getString("txt_d");
                                    String date = array.getJSONObject(i).getString("date");
                                    String min = array.getJSONObject(i).getJSONObject("tmp").getString("min");
                                    String max = array.getJSONObject(i).getJSONObject("tmp").getString("max");
                                    String wind = array.getJSONObject(i).getString("wind");
                                    weather.setState(state);
                                    weather.setMin(min);
                                    weather.setMax(max);
                                    weather.setTime(date);
                                    mList.add(weather);
                                }
                                // what=1 tells handleMessage to show city, cond, tmp and wind and
                                // to append message.obj to the list.
                                Message message = Message.obtain();
                                message.what=1;
                                message.obj=mList;
                                handler.sendMessage(message);

                            } else if(status.equals("500"))
                            {
                                // datas.errorMessage becomes the toast text through a what=2
                                // message.
                                JSONObject object=response.getJSONObject("datas");
                                String error=object.getString("errorMessage");
                                Message message = Message.obtain();
                                message.what=2;
                                message.obj = error ;
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // Both failure overloads, for JSON and for plain-text error bodies, report
                        // String.valueOf(throwable), which is "null" when throwable is null.
                        sendFailure(throwable);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        sendFailure(throwable);
                    }
                });
            }
        });
        thread.start();

    }

    /**
     * Shared by both onFailure overloads. It turns the throwable into text so that handleMessage
     * can cast obj to String for every what=2 message.
     */
    private void sendFailure(Throwable throwable) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = String.valueOf(throwable);
        handler.sendMessage(message);
    }

    /**
     * Created during field initialisation on the main thread, so this no-argument Handler is bound
     * to the main looper and handleMessage runs where views may be touched.
     */
    private Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 1:
                    mLoginStatusView.setVisibility(View.GONE);
                    cityTV.setText(city);
                    // cond and wind are joined by a comma, and a tmp of "25" is shown as "25°".
                    stateTV.setText(cond+","+wind);
                    nowTmpTV.setText(tmp+"\u00b0");
                    ArrayList<Weather> weatherList=new ArrayList<Weather>();
                    weatherList= (ArrayList<Weather>) msg.obj;
                    // Appends to the list the adapter already holds and then notifies it; each
                    // what=1 message adds its rows again.
                    mList.addAll(weatherList);
                    weatherListAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    mLoginStatusView.setVisibility(View.GONE);
                    // obj is a String for every what=2 message, coming either from errorMessage or
                    // from sendFailure.
                    ToastUtils.showToast(WeatherActivity.this,(String)msg.obj);
                    break;

            }
        }
    };
}
