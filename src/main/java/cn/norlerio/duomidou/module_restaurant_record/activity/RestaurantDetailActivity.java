/*
 * Shows one saved restaurant record for viewing. onCreate reads the "id" extra and getdata loads
 * the matching row of the custom1031 table through CustomDao. initViews then copies the row's
 * reserve1, reserve2, reserve4 and reserve5 values and its two timestamps into the layout's
 * fields, so getdata must run before initViews. setListeners lets the place icon start
 * PositionActivity for a result. dispatchTouchEvent hides the soft keyboard when a tap lands
 * outside the focused EditText.
 */
package cn.norlerio.duomidou.module_restaurant_record.activity;

import android.content.Intent;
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
import cn.norlerio.duomidou.module_reminder.activity.PositionActivity;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RestaurantDetailActivity extends BaseActivity {
    TimePickerView pvTime1;
    TimePickerView pvTime2;
    private TextView tv_title;
    private ImageView iv_restaurant_place;
    private EditText et_restaurant;
    private TextView et_restaurant_place;
    private EditText et_restaurant_explain;
    private EditText et_city;
    private TextView tv_add_time;
    private TextView tv_update_time;
    private CustomEntity entity1;
    private String id;
    private String position = null;
    public static final int StyleRequestCode = 31;//风格请求码
    public static final int StyleResultCode = 71;//风格结果码
    private static final int REQUEST_OK = 778;
    CustomDao dao = CustomDao.getInstance(App.getApplication());
    public static final int TitleRequestCode = 32;//主题请求码
    public static final int TitleResultCode = 72;//主题结果码
    private String style;
    private RelativeLayout rl_title_1;
    private EditText et_content;
    private EditText et_start_city;
    private EditText et_start_place;
    private TextView time1;
    private EditText et_end_city;
    private EditText et_end_place;
    private TextView time2;
    private TextView tv_way;
    private RelativeLayout rl_way;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and handed to setDetailView. initViews runs after this because
        // its findViewById calls look up ids from this layout.
        View mView = LayoutInflater.from(this).inflate(R.layout.activity_restaurant_record_detail, null);
        setDetailView(mView);
        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        entity1=getdata();

        initViews();//设置界面UI
        setListeners();

    }

    private CustomEntity getdata() {
        // The ""+id concatenation means a missing "id" extra reaches the query as the text "null"
        // rather than as a null reference.
        CustomEntity entity= dao.getCustomModelById("custom1031",""+id);
        return entity;
    }

    /**
     * 设置UI
     */
    private void initViews() {
        // Sets the bar title and button label, then fills each field from the loaded entity:
        // reserve1 into et_restaurant, reserve2 into the place, reserve4 into the explanation and
        // reserve5 into the city. created_at and updated_at are shown as stored.
        getTopBarTitleView().setText("餐厅记录");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("完成");
        et_restaurant = (EditText) findViewById(R.id.et_restaurant);
        et_restaurant.setText(entity1.getReserve1());
        et_restaurant_place= (TextView) findViewById(R.id.et_restaurant_place);
        et_restaurant_place.setText(entity1.getReserve2());
        et_restaurant_explain = (EditText) findViewById(R.id.et_restaurant_explain);
        et_restaurant_explain.setText(entity1.getReserve4());
        iv_restaurant_place = (ImageView) findViewById(R.id.iv_restaurant_place);
        et_city = (EditText) findViewById(R.id.et_city);
        et_city.setText(entity1.getReserve5());
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        tv_add_time.setText(entity1.getCreated_at());
        tv_update_time = (TextView) findViewById(R.id.tv_update_time);
        tv_update_time.setText(entity1.getUpdated_at());

    }
    /**
     * Formats as a four-digit year, then a two-digit month and a two-digit day, each followed by
     * 年, 月 or 日. A new SimpleDateFormat is built on each call, so no formatter instance is shared.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }


    private void setListeners() {
         // The place icon opens PositionActivity with request code REQUEST_OK (778).
         iv_restaurant_place.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(RestaurantDetailActivity.this,PositionActivity.class);
                 startActivityForResult(intent,REQUEST_OK);
             }
         });


    }


    //点击EditText外部时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks focus: the keyboard is hidden first, and the event still goes to
        // super so the tapped view receives it as usual. Every other action follows the default
        // Activity route: the window gets the event first, and onTouchEvent runs only when nothing
        // in the window consumed it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    /**
     * Returns true only when the focused view is an EditText and the tap lies outside its
     * rectangle in window coordinates. A null focus returns false, so the caller never reads a
     * window token from null. Example: a box at left 40 and top 200, 300 wide and 60 high, spans x
     * 40 to 340 and y 200 to 260. A tap at (100, 230) gives false and one at (100, 300) gives
     * true. Because the comparisons are strict, a tap exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }


}
