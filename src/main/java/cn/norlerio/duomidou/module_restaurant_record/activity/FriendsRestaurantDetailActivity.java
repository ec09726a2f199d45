/*
 * Detail screen for one restaurant record. onCreate reads the record id from the intent, loads
 * that row from custom1025, and fills the form views with the same reserve slots and time texts
 * that the add screen writes. The screen hides the soft keyboard on a tap outside the focused
 * EditText, in the same way the add screen does.
 */
package cn.norlerio.duomidou.module_restaurant_record.activity;

import android.content.Context;
import android.os.Bundle;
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
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 餐厅记录详情
 */
public class FriendsRestaurantDetailActivity extends BaseActivity {


    private RelativeLayout rl_title_1;
    public final static int TitleRequestCode = 32;
    public final static int TitleResultCode = 72;
    TimePickerView pvTime1;
    TimePickerView pvTime2;
    private final static int REQUEST_OK = 200;
    private TextView time1;
    private TextView time2;
    private TextView tv_title;
    private EditText et_city;
    private EditText et_start_city;
    private EditText et_end_city;
    private EditText et_content;
    private EditText et_restaurant_explain;
    private RelativeLayout rl_way;
    private TextView tv_way;
    public final static int StyleRequestCode = 31;
    public final static int StyleResultCode = 71;
    private String style;
    private EditText et_restaurant;
    private TextView et_restaurant_place;
    private ImageView iv_restaurant_place;
    private String id;
    private CustomEntity entity1;
    private EditText et_start_place;
    private EditText et_end_place;
    private String position = null;
    CustomDao dao = CustomDao.getInstance(App.getApplication());
    private TextView tv_add_time;
    private TextView tv_update_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_friends_restaurant_record_detail,
                null);
        setDetailView(v);
        // If the "id" extra is missing, the id is null and the string concatenation below looks up
        // "null".
        id = getIntent().getStringExtra("id");
        // The record has to be loaded before initViews, because every setText there reads from
        // entity1. A null result makes the first getter throw.
        entity1 = getdata();
        initViews();
    }

    private CustomEntity getdata() {
        // Prefixing "" turns the id into a String, whatever the extra held.
        CustomEntity customEntity = dao.getCustomModelById("custom1025","" + id);
        return customEntity;
    }

    /**
     * 页面控件初始化
     */
    private void initViews() {
        getTopBarTitleView().setText("餐厅记录");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("完成");
        et_restaurant = (EditText) findViewById(R.id.et_restaurant);
        // The slot mapping matches the add screen: reserve1 = name, reserve2 = place, reserve4 =
        // explanation, reserve5 = city.
        et_restaurant.setText(entity1.getReserve1());
        et_restaurant_place = (TextView) findViewById(R.id.et_restaurant_place);
        et_restaurant_place.setText(entity1.getReserve2());
        iv_restaurant_place = (ImageView) findViewById(R.id.iv_restaurant_place);
        et_restaurant_explain = (EditText) findViewById(R.id.et_restaurant_explain);
        et_restaurant_explain.setText(entity1.getReserve4());
        et_city = (EditText) findViewById(R.id.et_city);
        et_city.setText(entity1.getReserve5());
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        // Times are shown exactly as stored. For records saved by the add screen, that means the
        // yyyy年MM月dd日 text from its pickers.
        tv_add_time.setText(entity1.getCreated_at());
        tv_update_time = (TextView) findViewById(R.id.tv_update_time);
        tv_update_time.setText(entity1.getUpdated_at());

    }

    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    /**
     * Touch-down may hide the keyboard before normal dispatch; all other actions go to the window
     * and then to onTouchEvent.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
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
     * Same window-coordinate test as the add screen. A tap strictly inside the focused EditText
     * keeps the keyboard; any other tap hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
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
        // No focus, or focus on something other than an EditText, leaves the keyboard as it is.
        return false;
    }
}
