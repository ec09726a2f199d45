/*
 * Form screen for adding a restaurant record. onCreate inflates the layout, looks up the views,
 * attaches click listeners, and then builds two date pickers that write formatted dates into the
 * added and updated time fields. The place icon opens PositionActivity, and the address it returns
 * fills the place field. The top-bar button copies the form into a CustomEntity, inserts it into
 * custom1025 and closes the screen. A touch outside the focused EditText hides the soft keyboard.
 */
package cn.norlerio.duomidou.module_restaurant_record.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_reminder.activity.PositionActivity;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 新增餐厅记录
 */
public class FriendsRestaurantAddActivity extends BaseActivity {


    private RelativeLayout rl_title_1;
    public final static int TitleRequestCode = 32;
    public final static int TitleResultCode = 72;
    TimePickerView pvTime1;
    TimePickerView pvTime2;
    /**
     * Request code for PositionActivity. onActivityResult only accepts its answer when the result
     * code is 501.
     */
    private final static int REQUEST_OK = 147;
    private TextView time1;
    private TextView time2;
    private TextView tv_title;
    private EditText et_city;
    private EditText rl_city;
    private EditText et_start_city;
    private EditText et_explain;
    private EditText et_content;
    private EditText et_restaurant_explain;
    private RelativeLayout rl_way;
    private TextView tv_way;
    public final static int StyleRequestCode = 31;
    public final static int StyleResultCode = 71;
    private String style;
    private EditText et_restaurant;
    private EditText et_restaurant_place;
    private ImageView iv_restaurant_place;
    private ImageView iv_restaurant_place_photo;
    private String position = null;
    /**
     * Created while the field is initialised, using the application context so the DAO is not tied
     * to this activity.
     */
    CustomDao dao = CustomDao.getInstance(App.getApplication());
    private TextView tv_add_time;
    private TextView tv_update_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDetailView must run before initViews, because the findViewById lookups there need the
        // inflated layout. setListeners has to follow initViews, since it attaches listeners to
        // the views found there.
        View v = LayoutInflater.from(this).inflate(R.layout.activity_friends_restaurant_record_add,
                null);
        setDetailView(v);
        initViews();
        setListeners();

        //时间选择器
        pvTime1 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // Each picker opens on the current day. Choosing a date writes it through getTime, so the
        // stored text looks like yyyy年MM月dd日.
        pvTime1.setTime(new Date());
        pvTime1.setCyclic(false);
        pvTime1.setCancelable(true);
        //时间选择后回调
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
        //时间选择后回调
        pvTime2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tv_update_time.setText(getTime(date));
            }
        });
    }

    /**
     * 页面控件初始化
     */
    private void initViews() {
        getTopBarTitleView().setText("新增餐厅记录");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("完成");
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        tv_update_time = (TextView) findViewById(R.id.tv_update_time);
        et_restaurant = (EditText) findViewById(R.id.et_restaurant);
        et_restaurant_place = (EditText) findViewById(R.id.et_restaurant_place);
        iv_restaurant_place = (ImageView) findViewById(R.id.iv_restaurant_place);
        et_restaurant_explain = (EditText) findViewById(R.id.et_restaurant_explain);
        et_city = (EditText) findViewById(R.id.et_city);


        // The button is wired here, inside initViews, rather than in setListeners.
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving happens before finish and with no checks. Empty fields are stored as
                // empty strings, and untouched time fields store whatever text the layout starts
                // with.
                saveDta();
                finish();
            }
        });

    }

    /**
     * 保存餐厅记录
     */
    private void saveDta() {
        CustomEntity entity = new CustomEntity();
        // Each record is tagged with the logged-in user's id and a fixed seller id.
        entity.setCustom_id(SysConstant.UserInfo.loginId);
        entity.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);

        // The slots are reserve1 = name, reserve2 = place, reserve4 = explanation and reserve5 =
        // city. The detail screen reads the same slots, so both classes must change together.
        entity.setReserve1(et_restaurant.getText().toString());

        entity.setReserve2(et_restaurant_place.getText().toString());
        entity.setReserve4(et_restaurant_explain.getText().toString());

        entity.setReserve5(et_city.getText().toString());

        // The created and updated stamps are the displayed date texts, not system timestamps.
        entity.setCreated_at(tv_add_time.getText().toString());
        entity.setUpdated_at(tv_update_time.getText().toString());

        // custom1025 is the table the detail screen reads from.
        dao.addCustomModel("custom1025", entity);
    }

    public static String getTime(Date date) {//可根据需要自行截取数据显示
        // A new formatter is built on each call, using the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    /**
     * 控件监听
     */
    private void setListeners() {

        tv_add_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pvTime1.show();
            }
        });

        tv_update_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pvTime2.show();
            }
        });

        //地址
        iv_restaurant_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FriendsRestaurantAddActivity.this, PositionActivity.class);
                startActivityForResult(intent, REQUEST_OK);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( requestCode == StyleRequestCode && resultCode==StyleResultCode){
            style=data.getStringExtra("chooseStyle");
            tv_way.setText(style);
        }else if(requestCode == TitleRequestCode && resultCode==TitleResultCode){
            tv_title.setText(data.getStringExtra("title"));
            time1.setText(data.getStringExtra("time1"));
            time2.setText(data.getStringExtra("time2"));
        }else if(requestCode == REQUEST_OK && resultCode==501){
            position = data.getExtras().getString("address");
            Log.i("地址", position);
            et_restaurant_place.setText(position);
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down the keyboard is hidden if the tap falls outside the focused EditText, and
        // the event is then dispatched as usual. Other actions go to the window first and then to
        // onTouchEvent, which is the same path the default Activity dispatch uses.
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

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // The bounds use window coordinates, and the comparisons are strict. For example, an
        // EditText at (40, 300) that is 600 wide and 100 high spans up to (640, 400). A tap at
        // (100, 350) keeps the keyboard, while a tap at (100, 450), or one exactly on an edge,
        // hides it.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // With no focused view, or with focus outside an EditText, the keyboard is left alone.
        return false;
    }
}
