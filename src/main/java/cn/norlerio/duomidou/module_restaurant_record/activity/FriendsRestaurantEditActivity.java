/*
 * Loads one record from the custom1025 table by the id in the launching Intent, fills the edit
 * form from it, and on the top-bar button writes the form back to that same row and closes.
 * onCreate must call getdata before initViews, because initViews reads entity1 to prefill every
 * field. The place field can be refilled from PositionActivity through onActivityResult. A
 * touch-dispatch override hides the soft keyboard when a press lands outside the focused EditText.
 * Two date pickers write a chosen day, formatted by getTime, into the add and update time labels.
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

public class FriendsRestaurantEditActivity extends BaseActivity {
    private RelativeLayout rl_title_1;
    private EditText et_city;
    private ImageView iv_restaurant_place;
    private ImageView iv_restaurant_place_photo;
    private EditText et_content;
    private EditText et_restaurant_explain;
    private EditText et_explain;
    TimePickerView pvTime1;
    TimePickerView pvTime2;
    private String style;
    private TextView tv_title;
    private TextView time1;
    private TextView time2;
    private EditText et_restaurant;
    private EditText et_restaurant_place;
    private TextView et_add_restaurant_place;
    private TextView tv_add_time;
    private TextView tv_update_time;
    public static final int StyleRequestCode = 31;
    public static final int TitleRequestCode = 32;
    public static final int StyleResultCode = 71;
    public static final int TitleResultCode = 72;
    /**
     * Request code for the place picker. onActivityResult reads the address only when this code
     * arrives together with result code 501.
     */
    public static final int REQUEST_OK = 787;
    /**
     * Row id taken from the Intent's "id" extra. It is used both to load the row and as the WHERE
     * argument of the update.
     */
    private String id;
    private CustomEntity entity1;
    private String position = null;

    /**
     * Built during field initialisation from the application context, so it exists before onCreate
     * runs.
     */
    CustomDao dao = CustomDao.getInstance(App.getApplication());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_friends_restaurant_record_detail, null);
        setDetailView(v);
        // If the extra is absent, id stays null, and the string concatenation in getdata and
        // updateDta turns it into the text "null".
        id = getIntent().getStringExtra("id");
        // Must come before initViews, which dereferences entity1 to prefill the fields.
        entity1 = getdata();
        initViews();
        setListeners();

        // Both pickers start at today, do not wrap around at the ends of their wheels, and can be
        // dismissed without choosing.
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

    /**
     * Converts id to a String and asks the DAO for the matching custom1025 row.
     */
    private CustomEntity getdata() {
        CustomEntity customEntity = dao.getCustomModelById("custom1025", "" + id);
        return customEntity;
    }


    private void initViews() {
        getTopBarTitleView().setText("修改");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("完成");
        getTopBarRightBtn().setVisibility(View.VISIBLE);

        et_restaurant = ((EditText) findViewById(R.id.et_restaurant));
        // Each field is filled from the column it is later saved back to: Reserve1, Reserve2,
        // Reserve4 and Reserve5, then the two timestamp strings. Reserve3 is not shown here.
        et_restaurant.setText(entity1.getReserve1());
        et_restaurant_place = ((EditText) findViewById(R.id.et_restaurant_place));
        et_restaurant_place.setText(entity1.getReserve2());
        et_restaurant_explain = ((EditText) findViewById(R.id.et_restaurant_explain));
        et_restaurant_explain.setText(entity1.getReserve4());
        iv_restaurant_place = ((ImageView) findViewById(R.id.iv_restaurant_place));
        et_city = ((EditText) findViewById(R.id.et_city));
        et_city.setText(entity1.getReserve5());
        tv_add_time = ((TextView) findViewById(R.id.tv_add_time));
        tv_add_time.setText(entity1.getCreated_at());
        tv_update_time = ((TextView) findViewById(R.id.tv_update_time));
        tv_update_time.setText(entity1.getUpdated_at());
        //保存数据
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update runs synchronously before finish. The row is therefore written before
                // the list screen resumes and reloads.
                updateDta();
                finish();
            }
        });
    }

    /**
     * Builds a new entity rather than changing entity1, so only the columns set below come from
     * the form. The owner id comes from the logged-in user and the seller id from a constant.
     */
    private void updateDta() {
        CustomEntity entity = new CustomEntity();
        entity.setCustom_id(SysConstant.UserInfo.loginId);
        entity.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        entity.setReserve1(et_restaurant.getText().toString());
        entity.setReserve2(et_restaurant_place.getText().toString());
        entity.setReserve4(et_restaurant_explain.getText().toString());
        entity.setReserve5(et_city.getText().toString());
        entity.setCreated_at(tv_add_time.getText().toString());
        entity.setUpdated_at(tv_update_time.getText().toString());
        // Updates only the row whose id column equals id, passed as a bound argument. The date
        // labels are stored as their displayed text.
        dao.getDB().update("custom1025", dao.getContentValues(entity), " id =?", new String[]{id + ""});

    }

    private void setListeners() {

        iv_restaurant_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FriendsRestaurantEditActivity.this,PositionActivity.class);
                // The address arrives later in onActivityResult under REQUEST_OK.
                startActivityForResult(intent, REQUEST_OK);
            }
        });
    }

    /**
     * A new SimpleDateFormat is made on every call, so no formatter instance is shared between
     * callers. The pattern gives a four-digit year, then a two-digit month and day, each followed
     * by its unit character.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");

        return format.format(date);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs both the request code and the result code to match. A picker closed
        // without result code 501 leaves the place field unchanged.
        if (requestCode == StyleRequestCode && resultCode == StyleResultCode) {
            style = data.getStringExtra("chooseStyle");
        } else if (requestCode == TitleRequestCode && resultCode == TitleResultCode) {
            tv_title.setText(data.getStringExtra("title"));
            time1.setText(data.getStringExtra("time1"));
            time2.setText(data.getStringExtra("time2"));
        }else if (requestCode == REQUEST_OK && resultCode == 501){
            // The address is read from the result's extras bundle and replaces whatever text the
            // place field held.
            position = data.getExtras().getString("address");
            Log.i("地址",position);
            et_restaurant_place.setText(position);
        }

    }

    //EditText以外区域点击，隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks focus and goes through the superclass. Other actions are sent to
        // the window first and fall back to onTouchEvent when the window does not consume them.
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
     * Compares the touch point with the focused EditText's bounds in window coordinates, using
     * strict comparisons. Example: a field at left 100, top 200, 300 wide and 50 high keeps the
     * keyboard only for 100 < x < 400 and 200 < y < 250. A touch on the exact edge counts as
     * outside. A null or non-EditText focus returns false.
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
