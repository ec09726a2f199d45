/*
 * Screen for entering a new vehicle record: a plate number, tire notes and two dates chosen with
 * year-month-day pickers. onCreate inflates the layout, finds the views, wires the date fields to
 * the pickers and then builds the pickers. The top-bar done button writes one row to table
 * custom1026 through the shared CustomDao and closes the screen. A touch-down outside the focused
 * text field hides the soft keyboard.
 */
package cn.norlerio.duomidou.module_vehicle_record.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.content.Context;
import android.content.Intent;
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
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FriendsVerhicleAddActivity extends BaseActivity {
    private TextView tv_title;
    private TextView time1;
    private TextView time2;

    private EditText et_explain;
    private  RelativeLayout rl_way;
    private EditText et_verhicle;

    private String style;
    private TextView tv_way;

   private EditText et_content;
    private TextView tv_add_time;
    private TextView tv_update_time;
    private EditText et_plate_number;//车牌

    private EditText et_tire_explain;//轮胎说明

    /**
     * Request and result codes come in pairs; onActivityResult acts only when both numbers of a
     * pair match, 31 with 71 or 32 with 72.
     */
    public static final int StyleRequestCode = 31;
    public static final int StyleResultCode = 71;

    public static final int TitleRequestCode = 32;
    public static final int TitleResultCode = 72;

    private EditText et_last_time_of_maintenance;//上次保养时间
    private EditText et_next_time_maintenance;//下次保养时间
    private EditText et_maintenance_site;//保养地点
    private EditText et_next_time_mileage;//下次保养车辆的公里数
    private EditText et_mileage_between_services;//保养间隔公里数

    TimePickerView pvTime1;
    TimePickerView pvTime2;

    CustomDao dao = CustomDao.getInstance(App.getApplication());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 设置根布局内容 */
        View v = LayoutInflater.from(this).inflate(R.layout.activity_friends_verhicle_record_add,
                null);
        setDetailView(v);

        // initViews must run before setListeners, because setListeners attaches click handlers to
        // tv_add_time and tv_update_time, which are only found in initViews.
        initViews();

        // The click handlers read pvTime1 and pvTime2 only when tapped, so building the pickers
        // after this call still works once onCreate has finished.
        setListeners();

//添加日期选择器时间选择器
        pvTime1 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // Each picker opens on today's date and writes its choice, formatted by getTime, into its
        // own field: pvTime1 into the added time and pvTime2 into the updated time.
        pvTime1.setTime(new Date());
        pvTime1.setCyclic(false);
        pvTime1.setCancelable(true);
        pvTime1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tv_add_time.setText(getTime(date));
            }
        });
        pvTime2 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime2.setTime(new Date());
        pvTime2.setCyclic(false);
        pvTime2.setCancelable(true);
        pvTime2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tv_update_time.setText(getTime(date));
            }
        });
    }

    private void initViews() {




        getTopBarTitleView().setText("新增");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("完成");
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        et_content=(EditText)findViewById(R.id.et_content);
        tv_add_time=(TextView)findViewById(R.id.tv_add_time);
        tv_update_time=(TextView)findViewById(R.id.tv_update_time);
        et_plate_number=(EditText)findViewById(R.id.et_plate_number);
        et_tire_explain=(EditText)findViewById(R.id.et_tire_explain);


        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is written synchronously before finish, so the screen closes only after
                // the insert returns.
                saveDta();
                finish();
            }
        });

    }




    private void saveDta() {
        CustomEntity entity = new CustomEntity();
        // custom_id comes from the logged-in user. Both date columns take whatever text the date
        // fields hold, which is the getTime string once a date has been picked.
        entity.setCustom_id(SysConstant.UserInfo.loginId);
        entity.setSeller_id(DBConstant.USER_SELLER_ID);
        entity.setReserve1(et_plate_number.getText().toString());
        entity.setReserve2(et_tire_explain.getText().toString());
        entity.setCreated_at(tv_add_time.getText().toString());
        entity.setUpdated_at(tv_update_time.getText().toString());

        // Inserts into table custom1026, the same table the detail and edit screens read by id.
        long guid = dao.addCustomModel("custom1026",  entity);
        if (guid>-1){
        }
    }

    public static String getTime(Date date) {//可根据需要自行截取数据显示

        // A new formatter is made on each call with the default locale. Month and day are
        // zero-padded to two digits, so month 3 shows as 03, and each part is followed by the 年, 月
        // or 日 marker.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }


    private void setListeners() {


        tv_add_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime1.show();
            }
        });
        tv_update_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime2.show();
            }
        });




    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == StyleRequestCode && resultCode == StyleResultCode){
            style = data.getStringExtra("chooseStyle");
            tv_way.setText(style);
        }else if(requestCode == TitleRequestCode && resultCode == TitleResultCode){
            tv_title.setText(data.getStringExtra("title"));
            time1.setText(data.getStringExtra("time1"));
            time2.setText(data.getStringExtra("time2"));
        }

    }

    /**
     * 解除底部填充框
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked. If the focused view is an EditText and the press
        // lands outside it, the keyboard is closed for that view's window.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only for an EditText and a touch outside its window box. Example: a field at
     * (100, 200) that is 300 wide and 50 high spans x 100 to 400 and y 200 to 250. A touch at
     * (150, 220) is inside and gives false; a touch at exactly x 100 lies on the edge and gives
     * true, because the tests are strict.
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
