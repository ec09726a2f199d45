/*
 * Shows one vehicle record. It takes the record id from the launching intent's "id" extra, loads
 * that row from table custom1026 through the shared CustomDao, and fills the plate, tire and two
 * date fields from it. A touch-down outside the focused text field hides the soft keyboard.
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

public class FriendsVerhicleDetailActivity extends BaseActivity {

    private EditText et_verhicle;


    private EditText et_content;
    private TextView tv_add_time;
    private TextView tv_update_time;
    private EditText et_plate_number;//车牌

    private EditText et_tire_explain;//轮胎说明

    private EditText et_last_time_of_maintenance;//上次保养时间
    private EditText et_next_time_maintenance;//下次保养时间
    private EditText et_maintenance_site;//保养地点
    private EditText et_next_time_mileage;//下次保养车辆的公里数
    private EditText et_mileage_between_services;//保养间隔公里数

    TimePickerView pvTime1;
    TimePickerView pvTime2;

    CustomDao dao = CustomDao.getInstance(App.getApplication());
    private String id;
    private CustomEntity entity1;

    private TextView time1;
    private TextView time2;

    private EditText et_explain;
    private  RelativeLayout rl_way;

    private String style;
    private TextView tv_way;

    public static final int StyleRequestCode = 31;
    public static final int StyleResultCode = 71;

    public static final int TitleRequestCode = 32;
    public static final int TitleResultCode = 72;

    private TextView tv_title;
    private RelativeLayout rl_title_1;
    private EditText rl_explain;

    private EditText et_city;
    private EditText et_end_city;
    private EditText et_start_city;
    private EditText et_start_place;
    private EditText et_end_place;
    private TextView et_add_restaurant_place;//餐厅名称
    private EditText et_restaurant;//餐馆信息
    private EditText et_restaurant_explain;//，详情说明

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** 设置根布局内容 */
        View v = LayoutInflater.from(this).inflate(R.layout.activity_friends_verhicle_record_detail,
                null);
        setDetailView(v);
        // If the extra is absent, id is null, and getdata's id + "" then passes the text "null" as
        // the id.
        id = getIntent().getStringExtra("id");

        // The record must be loaded before initViews, which reads entity1's fields to fill the
        // views.
        entity1 = getdata();

        initViews();



    }

    private CustomEntity getdata() {
        CustomEntity customEntity=dao.getCustomModelById("custom1026", id + "");

        return customEntity;
    }

    private void initViews() {


        getTopBarTitleView().setText("新增");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("完成");
        et_plate_number=(EditText)findViewById(R.id.et_plate_number);
        // The field mapping matches the add and edit screens: reserve1 holds the plate number,
        // reserve2 the tire notes, and the created and updated columns hold the date texts.
        et_plate_number.setText(entity1.getReserve1());
        et_tire_explain=(EditText)findViewById(R.id.et_tire_explain);
        et_tire_explain.setText(entity1.getReserve2());
        tv_add_time=(TextView)findViewById(R.id.tv_add_time);
        tv_add_time.setText(entity1.getCreated_at());
        tv_update_time=(TextView)findViewById(R.id.tv_update_time);
        tv_update_time.setText(entity1.getUpdated_at());






    }

    /**
     * Formats a date as year, month and day, each followed by the 年, 月 or 日 marker, with month and
     * day padded to two digits.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }


    /**
     * 解除底部填充框
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the keyboard check runs first and the standard Activity dispatch then
        // handles the event. The window path below is used only for later actions such as moves
        // and releases.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside it or on
     * its edge; a null or non-EditText view gives false.
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
