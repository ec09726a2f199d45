/*
 * Collects an activity's name, award, award count and time, then posts them to the server. Only
 * when the reply has no errorId are the same values stored locally through ActivityDao and
 * Bluetooth_Sign_host opened. The time comes from a TimePickerView opened by tapping ll_time; its
 * callback writes the formatted date into tv_time. When the add button is pressed, saveData reads
 * the form back from the views into pendingEntity, and then sendData posts it.
 */
package cn.norlerio.duomidou.module_bluetooth.activity.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_bluetooth.activity.db.ActivityDao;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;

import com.bigkoo.pickerview.TimePickerView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请主持人界面,,就是用来添加活动的
 */
public class ApplyHostActivity extends BaseActivity {
    private EditText activity_name;
    private EditText activity_award;
    private EditText award_number;
    private TextView tv_time;
    private Button add_btn;
    private ActivityDao dao;
    private LinearLayout ll_time;
    /**
     * Entity built by the latest saveData call and written to the DAO by the success callback. A
     * second tap before the reply arrives replaces it.
     */
    private CustomEntity pendingEntity;

    /**
     * Built in onCreate after initViews. The ll_time listener dereferences it only on a click, and
     * by then it exists.
     */
    TimePickerView pvTime2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = ActivityDao.getInstance(this);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_apply_host, null);
        setDetailView(v);

        initViews();
        setListeners();
        
        
        //TimePickerView
        
        pvTime2 = new TimePickerView(this, TimePickerView.Type.ALL);
        // The picker opens at the current date and time.
        pvTime2.setTime(new Date());
        pvTime2.setCyclic(false);
        pvTime2.setCancelable(true);
        //时间选择后回调
        pvTime2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tv_time.setText(getTime(date));
            }
        });
        
        
        
    }
    
    /**
     * Formats with 24-hour hours, so an afternoon time of 3:05 has the time part 15:05:00. A new
     * formatter per call means no SimpleDateFormat instance is shared between callers.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    private void initViews() {
        getTopBarLeftImgBtn().setImageResource(R.drawable.back);
        getTopBarTitleView().setText("添加活动");
        activity_name = (EditText) findViewById(R.id.activity_name);
        activity_award = (EditText) findViewById(R.id.activity_award);
        award_number = (EditText) findViewById(R.id.activity_award_number);
        tv_time = (TextView) findViewById(R.id.tv_time1);
        add_btn = (Button) findViewById(R.id.add_btn);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime2.show();
            }
        });
    }

    private void setListeners() {
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });
    }

    /**
     * Custom_id comes from SysConstant.UserInfo.loginId and the seller id from DBConstant.
     * Reserve1 to Reserve4 hold the time, name, award and award count. Empty fields are kept as
     * empty strings.
     */
    private void saveData() {
        CustomEntity entity = new CustomEntity();
        entity.setCustom_id(SysConstant.UserInfo.loginId);
        entity.setSeller_id(DBConstant.USER_SELLER_ID);
        entity.setReserve2(activity_name.getText().toString());
        entity.setReserve3(activity_award.getText().toString());
        entity.setReserve1(tv_time.getText().toString());
        entity.setReserve4(award_number.getText().toString());
        entity.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
        pendingEntity = entity;
        // sendData declares both checked exceptions, so they are caught here and only logged.
        try {
            sendData();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the form values as the POST parameters activity_name, activity_award,
     * activity_awardnum, activity_time and app_user_id. The call is asynchronous and returns at
     * once.
     */
    private void sendData() throws JSONException, IOException {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("activity_name", activity_name.getText().toString());
        params.put("activity_award", activity_award.getText().toString());
        params.put("activity_awardnum", award_number.getText().toString());
        params.put("activity_time", tv_time.getText().toString());
        params.put("app_user_id", SysConstant.UserInfo.loginId);
        client.post("http://crm.host.example/wap_activity/activity_add", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // Success is judged by the absence of errorId inside datas, not by the status
                    // code. A reply with no datas object throws JSONException, which is only
                    // logged, and the form stays open.
                    boolean exist = response.getJSONObject("datas").has("errorId");
                    if (!exist) {
                        // The local copy is written only after the server accepts, so a rejected
                        // add leaves no local row.
                        dao.addActivityByModel(pendingEntity);
                        Intent intent = new Intent(ApplyHostActivity.this, Bluetooth_Sign_host.class);
                        intent.putExtra("name", activity_name.getText().toString());
                        startActivity(intent);
                        // Finishing removes this form, so going back from Bluetooth_Sign_host does
                        // not return to it.
                        finish();
                    } else {
                        CommonUtils.showToast("添加活动失败", ApplyHostActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                CommonUtils.showToast("网络异常", ApplyHostActivity.this);
            }
        });
    }
}
