/*
 * Edit screen for one vehicle record that reuses the add layout. onCreate reads the "id" extra,
 * loads that row from table custom1026, fills the plate, tire and date fields, wires the date
 * fields to year-month-day pickers and builds the pickers. The top-bar done button overwrites the
 * row with that id using the field values, then closes the screen. A touch-down outside the
 * focused text field hides the soft keyboard.
 */
package cn.norlerio.duomidou.module_vehicle_record.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.framework.utils.CommonUtils;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FriendsVerhicleEditActivity extends BaseActivity {

    private TextView tv_title;
    private TextView time1;
    private TextView time2;


    private String style;

    private EditText et_plate_number;//车牌

    private EditText et_tire_explain;//轮胎说明

    /**
     * onActivityResult acts only when the request and result codes match as a pair, 31 with 71 or
     * 32 with 72.
     */
    public static final int StyleRequestCode = 31;
    public static final int StyleResultCode = 71;

    public static final int TitleRequestCode = 32;
    public static final int TitleResultCode = 72;

    TimePickerView pvTime1;
    TimePickerView pvTime2;

    CustomDao dao = CustomDao.getInstance(App.getApplication());


    /**
     * Loaded once in onCreate and read only to prefill the fields. The values that are saved come
     * from the views, not from this object.
     */
    private CustomEntity entity1;
    private Button Top_Rbt;

    private String id;
    private RelativeLayout rl_title_1;

    private TextView tv_add_time;
    private TextView tv_update_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 设置根布局内容 */
        View v = LayoutInflater.from(this).inflate(R.layout.activity_friends_verhicle_record_add,
                null);
        setDetailView(v);
        id = getIntent().getStringExtra("id");
        // Loading must come before initViews, which reads entity1 to prefill the fields.
        // setListeners then needs the date views that initViews found.
        entity1 = getdata();


        initViews();

        setListeners();

//添加日期选择器时间选择器
        pvTime1 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // Both pickers open on today's date, not the stored one. A pick replaces the text of its
        // own date field, so a field left unpicked is saved with the text loaded from the row.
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

    private CustomEntity getdata() {

        // A null id becomes the text "null" here through string concatenation.
        CustomEntity customEntity=dao.getCustomModelById("custom1026", id + "");

        return customEntity;
    }

    private void initViews() {

        getTopBarTitleView().setText("修改");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("完成");
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        Top_Rbt=getTopBarRightBtn();
        et_plate_number=(EditText)findViewById(R.id.et_plate_number);
        et_plate_number.setText(entity1.getReserve1());
        et_tire_explain=(EditText)findViewById(R.id.et_tire_explain);
        et_tire_explain.setText(entity1.getReserve2());
        tv_add_time=(TextView)findViewById(R.id.tv_add_time);
        tv_add_time.setText(entity1.getCreated_at());
        tv_update_time=(TextView)findViewById(R.id.tv_update_time);
        tv_update_time.setText(entity1.getUpdated_at());


        // The update runs synchronously before finish, so the screen closes only after the write
        // returns.
        Top_Rbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDta();
                finish();
            }
        });

    }




    /**
     * A fresh entity is built from the views, so only what getContentValues takes from it reaches
     * the row. The seller id is set to the friends mail list constant, whereas the add screen uses
     * the user seller constant.
     */
    private void updateDta() {
        CustomEntity entity = new CustomEntity();
        //生成guid
         String guid = CommonUtils.getGUID();
        entity.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        entity.setReserve1(et_plate_number.getText().toString());
        entity.setReserve2(et_tire_explain.getText().toString());
        entity.setCreated_at(tv_add_time.getText().toString());
        entity.setUpdated_at(tv_update_time.getText().toString());
        SQLiteDatabase db = dao.getDB();

            // Writes directly through the DAO's database without a transaction, matching the row
            // whose id column equals the id extra.
            db.update("custom1026",dao.getContentValues(entity), " id =?",
                    new String[]{id + ""});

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
    /**
     * When a date is picked, this output is what gets stored in the date columns: the year, a
     * two-digit month such as 03 and a two-digit day such as 07, each followed by 年, 月 or 日.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == StyleRequestCode && resultCode == StyleResultCode){
            style = data.getStringExtra("chooseStyle");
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
        // On a press, the keyboard check runs and the standard Activity dispatch then takes the
        // event. Only later actions go through the window and onTouchEvent below.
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
     * Box test in window coordinates with strict bounds. Example: for a field at (20, 400) that is
     * 200 wide and 60 high, a touch at (120, 430) is inside and gives false, so the keyboard
     * stays. A touch at (120, 460) lies on the bottom edge and gives true.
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
        // Without a focused EditText there is nothing to hide, so the result is false.
        return false;
    }
}
