/*
 * Edits one "custom1027" row identified by the "id" extra. onCreate loads the row, initViews fills
 * the add-form layout with it, and setListeners wires the mode row, the title row and the two
 * timestamp fields to ChooseStyleActivity, EditTopActivity and two date pickers. Results from
 * those screens arrive in onActivityResult, which updates the views and the style field. The
 * top-bar "完成" button runs updateDta, which reads every view back into a new CustomEntity, writes
 * it over the row, and then the screen closes.
 */
package cn.norlerio.duomidou.module_travel.activity;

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

public class TravelEditActivity extends BaseActivity {


    private TextView tv_way;
    private TextView tv_title;
    private TextView time1;
    private TextView time2;
    private TextView tv_add_time;
    private TextView tv_update_time;
    private EditText et_content;
    private EditText et_start_city;
    private EditText et_end_city;
    private EditText et_start_place;
    private EditText et_end_place;
    private RelativeLayout rl_title_1;
    TimePickerView pvTime1;
    TimePickerView pvTime2;
    private RelativeLayout rl_way;
    private String style;
    /**
     * onActivityResult accepts a result only when the request code and its paired result code both
     * match, so these pairs must agree with what the launched screens return.
     */
    public static final int StyleResultCode  = 71;
    public static final int StyleRequestCode  = 31;

    public static final int TitleResultCode  = 72;
    public static final int TitleRequestCode  = 32;

    private CustomEntity entity1;

    CustomDao dao = CustomDao.getInstance(App.getApplication());
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_travel_add, null);
        setDetailView(v);
        // id must be read before getdata, and again later by updateDta, which uses it as the row
        // key for the write.
        id = getIntent().getStringExtra("id");

        // Must precede initViews, which dereferences entity1 for every field; a missing row makes
        // initViews throw.
        entity1=getdata();
        initViews();

        // setListeners runs before pvTime1 and pvTime2 are created; that works because its click
        // handlers read those fields only when tapped, after onCreate has finished.
        setListeners();

        /**
         * 行程开始时间设置
         */
        pvTime1 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);

        //设置事件初始时间
        pvTime1.setTime(new Date());

        // Non-cyclic wheels stop at their ends instead of wrapping around, and the picker can be
        // dismissed without choosing.
        pvTime1.setCyclic(false);
        pvTime1.setCancelable(true);
        //时间选择后回调
        pvTime1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The first picker fills tv_add_time, which updateDta saves as created_at, not the
                // trip start time shown in time1.
                tv_add_time.setText(getTime(date));
            }
        });
        /**
         * 行程结束时间设置
         */
        pvTime2 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);

        //设置事件初始时间
        pvTime2.setTime(new Date());

        pvTime2.setCyclic(false);
        pvTime2.setCancelable(true);
        //时间选择后回调
        pvTime2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The second picker fills tv_update_time, which updateDta saves as updated_at.
                tv_update_time.setText(getTime(date));
            }
        });
    }

    private CustomEntity getdata() {
        CustomEntity customEntity = dao.getCustomModelById("custom1027", "" + id);//custom1027是表名
        return customEntity;
    }

    private void initViews() {
        getTopBarTitleView().setText("新增");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("完成");
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        rl_title_1 = (RelativeLayout) findViewById(R.id.rl_title_1);
        rl_way = (RelativeLayout) findViewById(R.id.rl_way);
        tv_way = (TextView) findViewById(R.id.tv_way);
        // style keeps the stored mode, so updateDta writes it back unchanged unless a
        // ChooseStyleActivity result replaces it.
        style = entity1.getReserve4();
        tv_way.setText(style);
        tv_title = (TextView) findViewById(R.id.tv_travel_title);
        tv_title.setText(entity1.getReserve3());
        time1 = (TextView) findViewById(R.id.tv_start_time);
        time1.setText(entity1.getReserve10());
        time2 = (TextView) findViewById(R.id.tv_end_time);
        time2.setText(entity1.getReserve11());
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setText(entity1.getReserve9());
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        tv_add_time.setText(entity1.getCreated_at());
        tv_update_time = (TextView) findViewById(R.id.tv_update_time);
        tv_update_time.setText(entity1.getUpdated_at());
        et_start_city = (EditText) findViewById(R.id.et_start_city);
        et_start_city.setText(entity1.getReserve1());
        et_end_city = (EditText) findViewById(R.id.et_end_city);
        et_end_city.setText(entity1.getReserve2());
        et_start_place = (EditText) findViewById(R.id.et_start_place);
        et_start_place.setText(entity1.getReserve5());
        et_end_place = (EditText) findViewById(R.id.et_end_place);
        et_end_place.setText(entity1.getReserve6());
        // The DAO update runs synchronously before finish, so the row is written by the time the
        // list screen resumes and reloads.
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDta();
                finish();
            }
        });
    }

    /**
     * 更新数据
     */
    private void updateDta() {
        // A fresh entity is filled rather than entity1, so every value written comes from the
        // current views or the login and seller constants.
        CustomEntity entity = new CustomEntity();
        entity.setCustom_id(SysConstant.UserInfo.loginId);
        entity.setSeller_id(DBConstant.USER_SELLER_ID);
        entity.setReserve1(et_start_city.getText().toString());
        entity.setReserve2(et_end_city.getText().toString());
        entity.setReserve3(tv_title.getText().toString());
        // style starts as the stored mode; a ChooseStyleActivity result replaces it.
        entity.setReserve4(style);
        entity.setReserve5(et_start_place.getText().toString());
        entity.setReserve6(et_end_place.getText().toString());
        entity.setReserve9(et_content.getText().toString());
        entity.setReserve10(time1.getText().toString());
        entity.setReserve11(time2.getText().toString());
        entity.setCreated_at(tv_add_time.getText().toString());
        entity.setUpdated_at(tv_update_time.getText().toString());
        // The row is matched on its id column with the extra as the only bound argument; if no row
        // has that id, nothing is written.
        dao.getDB().update("custom1027", dao.getContentValues(entity), " id =?", new String[]{"" + id});
    }
    public static String getTime(Date date) {
        // Same pattern as the picker text, so a date picked here shows as year, two-digit month
        // and two-digit day with their suffixes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    private void setListeners() {
        rl_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(TravelEditActivity.this, ChooseStyleActivity.class);
                startActivityForResult(intent1, StyleRequestCode);
            }
        });
        rl_title_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(TravelEditActivity.this, EditTopActivity.class);
                startActivityForResult(intent1, TitleRequestCode);
            }
        });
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
        // A cancelled screen or any other result code falls through both branches, leaving the
        // views and style unchanged.
        if (requestCode == StyleRequestCode && resultCode == StyleResultCode) {
            style = data.getStringExtra("chooseStyle");
            tv_way.setText(style);
        } else if (requestCode == TitleRequestCode && resultCode ==TitleResultCode) {
            // The title screen returns the title and both trip times together, so one result
            // overwrites all three views.
            tv_title.setText(data.getStringExtra("title"));
            time1.setText(data.getStringExtra("time1"));
            time2.setText(data.getStringExtra("time2"));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On a press-down, the keyboard is hidden when the focused EditText is not the view under
        // the finger; the press is then dispatched normally.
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

        // Other actions go to the window first, then to onTouchEvent if no view consumed them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {

        // Returns false for a null focus or a non-EditText view, leaving the keyboard alone.
        if (v != null && (v instanceof EditText)) {

            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);

            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();

            // Strict bounds: a touch on the field's edge counts as outside and hides the keyboard.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }
}
