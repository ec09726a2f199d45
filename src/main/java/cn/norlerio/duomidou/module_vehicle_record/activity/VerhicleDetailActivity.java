/*
 * Displays one stored vehicle record. onCreate reads the "id" extra, fetches the entity from
 * CustomDao under "custom1032", and only then calls initViews, which dereferences that entity to
 * fill each field. Fields map to reserve1 to reserve6 and the created and updated texts in the
 * same order VerhicleAddActivity writes them. dispatchTouchEvent hides the soft keyboard when a
 * touch lands outside the focused EditText.
 */
package cn.norlerio.duomidou.module_vehicle_record.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VerhicleDetailActivity extends BaseActivity {
    public static final int StyleRequestCode = 31;
    public static final int StyleResultCode = 71;
    public static final int TitleRequestCode = 32;
    public static final int TitleResultCode = 72;

    private EditText et_restaurant,
            et_city,
            et_restaurant_explain,
            et_content,
            et_start_city,
            et_end_city,
            et_start_place,
            et_end_place;
    private TextView tv_add_time;
    private TextView tv_update_time;
    private String id;
    /**
     * Record loaded in onCreate; it must be set before initViews runs, because every field is
     * filled from it.
     */
    private CustomEntity entity1;

    private TextView et_add_restaurant_place;

    /**
     * Obtained with the application context when the activity object is constructed, before
     * onCreate reads the id.
     */
    CustomDao dao = CustomDao.getInstance(App.getApplication());
    TimePickerView pvTime1;
    TimePickerView pvTime2;
    private EditText et_verhicle;
    private EditText et_maintenance_site;
    private EditText et_mileage_between_services;
    private EditText et_next_time_mileage;
    private EditText et_next_time_maintenance;
    private EditText et_last_time_of_maintenance;
    private EditText rl_explain;
    private RelativeLayout rl_title_1;
    private RelativeLayout rl_way;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_verhicle_record_detail, null);
        this.setDetailView(v);
        // Read as a String extra; getdata uses it directly as the lookup key.
        id=getIntent().getStringExtra("id");
        entity1=getdata();
        initViews();
    }

    private CustomEntity getdata() {
        // String concatenation turns a missing extra into the text "null" rather than passing null
        // to the dao.
        CustomEntity entity = dao.getCustomModelById("custom1032", ""+id);
        return entity;
    }

    /**
     * Binds each view and fills it from entity1 at once: reserve1 is the vehicle, reserve2 the
     * last maintenance, reserve3 the service interval, reserve4 the next maintenance, reserve5 the
     * next mileage, reserve6 the site, and created_at and updated_at go into the two date labels.
     * The right top-bar button gets its text here but no click listener.
     */
    private void initViews() {
        getTopBarTitleView().setText("新增");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("完成");

        et_verhicle = (EditText) findViewById(R.id.et_verhicle);
        et_verhicle.setText(entity1.getReserve1());
        et_last_time_of_maintenance = (EditText) findViewById(R.id.et_last_time_of_maintenance);
        et_last_time_of_maintenance.setText(entity1.getReserve2());
        et_mileage_between_services = (EditText) findViewById(R.id.et_mileage_between_services);
        et_mileage_between_services.setText(entity1.getReserve3());
        et_next_time_maintenance = (EditText) findViewById(R.id.et_next_time_maintenance);
        et_next_time_maintenance.setText(entity1.getReserve4());
        et_next_time_mileage = (EditText) findViewById(R.id.et_next_time_mileage);
        et_next_time_mileage.setText(entity1.getReserve5());
        et_maintenance_site = (EditText) findViewById(R.id.et_maintenance_site);
        et_maintenance_site.setText(entity1.getReserve6());
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        tv_add_time.setText(entity1.getCreated_at());
        tv_update_time = (TextView) findViewById(R.id.tv_update_time);
        tv_update_time.setText(entity1.getUpdated_at());
    }



    /**
     * Formats a date as four-digit year, two-digit month and two-digit day, each followed by 年, 月
     * or 日, with a fresh formatter on every call.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }



    /**
     * Unlike the add screen, ACTION_DOWN goes through super.dispatchTouchEvent, so the activity's
     * normal handling, including onUserInteraction, runs for it. Every other action goes straight
     * to the window and then to onTouchEvent when the window does not consume it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isShouldHideInput returns true only for a non-null EditText, so v is non-null when
            // its window token is read.
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                ret = true;
            } else {
                ret = onTouchEvent(ev);
            }
        }
        return ret;
    }
    /**
     * 判断点击屏幕时，是否要隐藏输入法
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean isInput = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                isInput = false;
            } else {
                isInput = true;
            }
        }
        return isInput;
    }

}
