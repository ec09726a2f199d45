/*
 * Collects a new restaurant record from a form and inserts it into custom1031 through
 * CustomDao.addCustomModel when the top-bar button is pressed, then closes. Tapping either time
 * label opens a date picker whose choice, formatted by getTime, fills that label. The place field
 * can be filled from PositionActivity through onActivityResult. initViews must run before
 * setListeners, which attaches handlers to the views found there. A touch-dispatch override hides
 * the soft keyboard when a press lands outside the focused EditText.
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

public class RestaurantAddActivity extends BaseActivity {
    private RelativeLayout rl_title_1;
    private ImageView iv_restaurant_place;
    private ImageView iv_restaurant_place_photo;
    private RelativeLayout rl_way;
    private EditText et_start_city;
    private EditText et_city;
    private EditText et_content;
    private EditText et_restaurant_explain;
    TimePickerView pvTime1;
    TimePickerView pvTime2;
    private String style;
    private TextView tv_title;
    private TextView time1;
    private TextView time2;
    private TextView tv_way;
    private EditText et_restaurant;
    private EditText et_restaurant_place;
    private TextView tv_add_time;
    private TextView tv_update_time;
    public static final int StyleRequestCode = 31;
    public static final int TitleRequestCode = 32;
    public static final int StyleResultCode = 71;
    public static final int TitleResultCode = 72;
    /**
     * Request code for the place picker. The address is read only when it returns with result code
     * 501.
     */
    private static final int REQUEST_OK = 848;
    CustomDao dao = CustomDao.getInstance(App.getApplication());
    private String position = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_restaurant_record_add, null);
        setDetailView(v);
        // Views must be found before setListeners attaches click handlers to them.
        initViews();
        setListeners();

        // The pickers are assigned after setListeners. The click handlers read pvTime1 and pvTime2
        // only when tapped, by which time both exist.
        pvTime1 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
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
        getTopBarTitleView().setText("新增餐厅记录");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("完成");
        getTopBarRightBtn().setVisibility(View.VISIBLE);

        // The time labels keep their layout text until a date is picked. Whatever they show is
        // what saveDta stores.
        tv_add_time = ((TextView) findViewById(R.id.tv_add_time));
        tv_update_time = ((TextView) findViewById(R.id.tv_update_time));
        et_restaurant = ((EditText) findViewById(R.id.et_restaurant));
        et_restaurant_place = ((EditText) findViewById(R.id.et_restaurant_place));
        iv_restaurant_place = ((ImageView) findViewById(R.id.iv_restaurant_place));
        et_restaurant_explain = ((EditText) findViewById(R.id.et_restaurant_explain));
        et_city = ((EditText) findViewById(R.id.et_city));

        //保存数据
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The insert completes synchronously before finish closes the screen.
                saveDta();
                finish();
            }
        });
    }


    /**
     * Builds the entity from the current text of each field. The owner is the logged-in user, the
     * seller id is USER_SELLER_ID, and the name, place, explanation and city go to Reserve1,
     * Reserve2, Reserve4 and Reserve5.
     */
    private void saveDta() {
        CustomEntity entity = new CustomEntity();
        entity.setCustom_id(SysConstant.UserInfo.loginId);
        entity.setSeller_id(DBConstant.USER_SELLER_ID);
        entity.setReserve1(et_restaurant.getText().toString());
        entity.setReserve2(et_restaurant_place.getText().toString());
        entity.setReserve4(et_restaurant_explain.getText().toString());
        entity.setReserve5(et_city.getText().toString());
        // The dates are stored as the displayed strings produced by getTime, not as timestamps.
        entity.setCreated_at(tv_add_time.getText().toString());
        entity.setUpdated_at(tv_update_time.getText().toString());
        // The row goes into the custom1031 table. The return value of addCustomModel is ignored,
        // and the screen closes either way.
        dao.addCustomModel("custom1031", entity);
    }

    /**
     * A new SimpleDateFormat is created on each call. The pattern gives a four-digit year, then a
     * two-digit month and day, each followed by its unit character.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");

        return format.format(date);

    }

    private void setListeners() {

        tv_add_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each label opens its own picker, and each picker's listener writes back only to
                // its own label.
                pvTime1.show();
            }
        });

        tv_update_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime2.show();
            }
        });

        iv_restaurant_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen address comes back through onActivityResult with REQUEST_OK.
                Intent intent = new Intent(RestaurantAddActivity.this, PositionActivity.class);
                startActivityForResult(intent, REQUEST_OK);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A branch runs only when both its request code and its result code match. Any other pair
        // is ignored after the superclass call.
        if (requestCode == StyleRequestCode && resultCode == StyleResultCode) {
            style = data.getStringExtra("chooseStyle");
            tv_way.setText(style);
        } else if (requestCode == TitleRequestCode && resultCode == TitleResultCode) {
            tv_title.setText(data.getStringExtra("title"));
            time1.setText(data.getStringExtra("time1"));
            time2.setText(data.getStringExtra("time2"));
        } else if (requestCode == REQUEST_OK && resultCode == 501){
            // The address is read from the result's extras bundle and overwrites the place field.
            position = data.getExtras().getString("address");
            Log.i("地址",position);
            et_restaurant_place.setText(position);
        }
    }

    //EditText以外区域点击，隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks focus and passes through the superclass. Other actions go to the
        // window and then to onTouchEvent if the window does not consume them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns true only for a
                    // non-null EditText.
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
     * Returns true only when an EditText has focus and the touch lies strictly outside its window
     * bounds. Example: a field at left 0, top 500, 720 wide and 80 high keeps the keyboard for 0 <
     * x < 720 and 500 < y < 580. A touch at y = 580 hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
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
