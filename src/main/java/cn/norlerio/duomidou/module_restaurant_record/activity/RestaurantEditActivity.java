/*
 * Edits one restaurant record in place. onCreate loads the row named by the "id" extra, initViews
 * fills the shared detail layout and wires the finish button, and setListeners wires the place
 * icon, the title block and the two date fields. The two date pickers are built last. Results from
 * PositionActivity and RestaurantEditTopActivity come back through onActivityResult and are
 * written into the views. On finish, updateDta rebuilds an entity from the visible text and
 * updates the row whose id matches, and then the activity closes.
 */
package cn.norlerio.duomidou.module_restaurant_record.activity;

import cn.norlerio.duomidou.config.DBConstant;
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
 *  编辑
 */

public class RestaurantEditActivity extends BaseActivity {
    TimePickerView pvTime1;
    TimePickerView pvTime2;
    private TextView tv_title;
    private TextView time1;
    private TextView time2;
    private EditText et_content;
    private ImageView iv_restaurant_place;
    private EditText et_restaurant;
    private EditText et_restaurant_place;
    private EditText et_restaurant_explain;
    private EditText et_city;
    private TextView tv_add_time;
    private TextView tv_update_time;
    private CustomEntity entity1;
    private String id;
    private String position;
    public static final int StyleRequestCode = 31;//风格请求码
    public static final int StyleResultCode = 71;//风格结果码
    /**
     * Paired with result code 501 in onActivityResult; the address from PositionActivity is
     * applied only when both codes match.
     */
    private static final int REQUEST_OK = 110;
    CustomDao dao = CustomDao.getInstance(App.getApplication());
    public static final int TitleRequestCode = 32;//主题请求码
    public static final int TitleResultCode = 72;//主题结果码
    private String style;
    private RelativeLayout rl_title_1;
    private ImageView iv_restaurant_place_photo;
    private TextView et_add_restaurant_place;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = LayoutInflater.from(this).inflate(R.layout.activity_restaurant_record_detail, null);
        setDetailView(mView);
        id=getIntent().getStringExtra("id");
        entity1=getdata();

        initViews();
        // setListeners runs before the pickers exist. This works because the click handlers read
        // pvTime1 and pvTime2 only when tapped, after onCreate has returned.
        setListeners();
        // Year-month-day picker that opens at today's date, with non-cyclic wheels, and can be
        // dismissed. A picked date replaces the stored created_at text in tv_add_time, so a value
        // saved after picking takes getTime's form.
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

        // Same setup as pvTime1, but the picked date goes to tv_update_time, which updateDta saves
        // as updated_at.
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
     * 获取数据库中的数据
     * @return
     */
    private CustomEntity getdata() {
        // As in the detail screen, ""+id turns a missing extra into the text "null".
        CustomEntity entity= dao.getCustomModelById("custom1031",""+id);
        return entity;

    }

    private void initViews() {

        getTopBarTitleView().setText("修改");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("完成");
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        et_restaurant = (EditText) findViewById(R.id.et_restaurant);
        et_restaurant.setText(entity1.getReserve1());
        et_restaurant_place= (EditText) findViewById(R.id.et_restaurant_place);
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
        rl_title_1 = (RelativeLayout) findViewById(R.id.rl_title_1);
        tv_title = (TextView) findViewById(R.id.tv_travel_title);
        time1 = (TextView) findViewById(R.id.tv_start_time);
        time2 = (TextView) findViewById(R.id.tv_end_time);
        // This button is the only path that saves. The row is updated first, then the activity
        // finishes without setting a result; the list screen reloads in its onResume.
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDta();
                finish();
            }
        });

    }

    /**
     * 修改数据
     */
    private void updateDta() {

        // A fresh entity is filled instead of reusing entity1; the update writes whatever
        // dao.getContentValues builds from it.
        CustomEntity entity = new CustomEntity();
        // The owner fields come from the current login id and the configured seller id, not from
        // the loaded row.
        entity.setCustom_id(SysConstant.UserInfo.loginId);
        entity.setSeller_id(DBConstant.USER_SELLER_ID);
        entity.setReserve1(et_restaurant.getText().toString());
        entity.setReserve2(et_restaurant_place.getText().toString());
        entity.setReserve4(et_restaurant_explain.getText().toString());
        entity.setReserve5(et_city.getText().toString());
        // Timestamps are saved as the text on screen, whether that is the loaded value or a date
        // picked through pvTime1 or pvTime2.
        entity.setCreated_at(tv_add_time.getText().toString());
        entity.setUpdated_at(tv_update_time.getText().toString());
        // Updates rows of custom1031 whose id column equals the "id" extra, which is passed as a
        // string argument to the where clause.
        dao.getDB().update("custom1031", dao.getContentValues(entity), " id =?", new String[]{ "" + id });

    }

    private void setListeners() {
        iv_restaurant_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(RestaurantEditActivity.this, PositionActivity.class), REQUEST_OK);
            }
        });
        // The title block opens RestaurantEditTopActivity with TitleRequestCode (32). That
        // activity's finish button answers with TitleResultCode (72).
        rl_title_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(RestaurantEditActivity.this, RestaurantEditTopActivity.class), TitleRequestCode);
            }
        });
        tv_add_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime1.show();
            }
        });
        tv_update_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime2.show();
            }
        });


    }
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    /**
     * Each branch requires both the request code and the result code to match. A cancelled child
     * activity returns none of the expected result codes, so it leaves the views unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The style request code is never started here.
        if(requestCode==StyleRequestCode && resultCode == StyleResultCode){
            style = data.getStringExtra("chooseStyle");
        }
        else if(requestCode==TitleRequestCode && resultCode == TitleResultCode){
            // The three extras use the keys RestaurantEditTopActivity puts on its result: "title",
            // "time1" and "time2".
            tv_title.setText(data.getStringExtra("title"));
            time1.setText(data.getStringExtra("time1"));
            time2.setText(data.getStringExtra("time2"));
        }else if (requestCode == REQUEST_OK && resultCode == 501) {
            // The "address" extra from PositionActivity is kept in position, logged, and shown in
            // the place field, so updateDta saves it as reserve2.
            position = data.getExtras().getString("address");
            Log.i("地址", position);
            et_restaurant_place.setText(position);
        }
    }

    //点击EditText外部时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Same keyboard handling as the other restaurant screens: only a down tap outside the
        // focused EditText hides the keyboard.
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
