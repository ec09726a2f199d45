/*
 * Collects a vehicle record in a form and stores it through CustomDao. initViews binds the fields
 * and makes the top-bar button call saveDta and then finish, while two year-month-day pickers
 * opened from the date labels write formatted dates into those labels. saveDta copies six EditText
 * values into reserve1 to reserve6 of a new CustomEntity, adds the login id, seller id and both
 * date label texts, and hands it to addCustomModel under "custom1032". dispatchTouchEvent hides
 * the soft keyboard when a touch lands outside the focused EditText.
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

public class VerhicleAddActivity extends BaseActivity {
    private EditText et_content,
            et_verhicle,
            et_last_time_of_maintenance,
            et_mileage_between_services,
            et_next_time_mileage,
            et_next_time_maintenance,
            et_maintenance_site;
    private TextView tv_add_time;
    private TextView tv_update_time;
    private RelativeLayout rl_way;
    /**
     * Obtained with the application context when the activity object is constructed, before
     * onCreate runs.
     */
    CustomDao dao = CustomDao.getInstance(App.getApplication());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = LayoutInflater.from(this).inflate(R.layout.activity_verhicle_record_add, null);
        this.setDetailView(v);
        initViews();
        // The click handlers set here read pvTime1 and pvTime2 only when a label is tapped, so
        // creating the pickers after this call still works.
        setListeners();
        /**
         * 添加时间
         */
        pvTime1 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // The picker starts on the current date; setCyclic(false) keeps its wheels from wrapping
        // around.
        pvTime1.setTime(new Date());
        pvTime1.setCyclic(false);
        pvTime1.setCancelable(true);
//时间选择后回调
        pvTime1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // The label keeps the formatted text, and that text is what saveDta later stores
                // as the creation time.
                tv_add_time.setText(getTime(date));
            }
        });
        /**
         * 更新时间
         */
        pvTime2 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime2.setTime(new Date());
        pvTime2.setCyclic(false);
        pvTime2.setCancelable(true);
//时间选择后回调
        pvTime2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Same as the add picker, but this label's text becomes updated_at.
                tv_update_time.setText(getTime(date));
            }
        });
    }

    private void initViews() {
        getTopBarTitleView().setText("新增");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("完成");
        getTopBarRightBtn().setVisibility(View.VISIBLE);

        et_content = (EditText) findViewById(R.id.et_content);
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        tv_update_time = (TextView) findViewById(R.id.tv_update_time);
        et_verhicle = (EditText) findViewById(R.id.et_verhicle);
        et_last_time_of_maintenance = (EditText) findViewById(R.id.et_last_time_of_maintenance);
        et_mileage_between_services = (EditText) findViewById(R.id.et_mileage_between_services);
        et_next_time_maintenance = (EditText) findViewById(R.id.et_next_time_maintenance);
        et_next_time_mileage = (EditText) findViewById(R.id.et_next_time_mileage);
        et_maintenance_site = (EditText) findViewById(R.id.et_maintenance_site);


        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saveDta runs first and the screen closes right after, whatever addCustomModel
                // returns.
                saveDta();
                finish();
            }
        });

    }
    /**
     * Builds a new CustomEntity field by field: vehicle into reserve1, last maintenance into
     * reserve2, service interval into reserve3, next maintenance into reserve4, next mileage into
     * reserve5 and site into reserve6. Both dates are taken as the labels' current text, so a
     * label never picked keeps whatever text the layout first gave it.
     */
    private void saveDta() {
        CustomEntity customEntity = new CustomEntity();
        customEntity.setCustom_id(SysConstant.UserInfo.loginId);
        customEntity.setSeller_id(DBConstant.USER_SELLER_ID);
        customEntity.setReserve1(et_verhicle.getText().toString());
        customEntity.setReserve2(et_last_time_of_maintenance.getText().toString());
        customEntity.setReserve3(et_mileage_between_services.getText().toString());
        customEntity.setReserve4(et_next_time_maintenance.getText().toString());
        customEntity.setReserve5(et_next_time_mileage.getText().toString());
        customEntity.setReserve6(et_maintenance_site.getText().toString());
        customEntity.setCreated_at(tv_add_time.getText().toString());
        customEntity.setUpdated_at(tv_update_time.getText().toString());
        // addCustomModel returns a long, compared here with -1.
        long b = dao.addCustomModel("custom1032",customEntity);
        if (b > -1){

        }

    }



    /**
     * Formats a date as four-digit year, two-digit month and two-digit day, each followed by the
     * characters 年, 月 or 日. A new SimpleDateFormat is built on each call, so no formatter instance
     * is shared between calls.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }


    /**
     * 添加时间控件
     */
    TimePickerView pvTime1;
    /**
     * 更新时间控件
     */
    TimePickerView pvTime2;

    /**
     * Each date label opens its own picker; the pickers' select listeners then write back into the
     * same label.
     */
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


    private TextView tv_title;
    private TextView time1;
    private TextView time2;

    private TextView tv_way;
    private String style;
    public static final int StyleRequestCode = 31;
    public static final int StyleResultCode = 71;

    public static final int TitleRequestCode = 32;
    public static final int TitleResultCode =72;



    /**
     * Acts only when the request code and the result code form one of the two pairs declared
     * above; any other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == StyleRequestCode && resultCode == StyleResultCode) {
            style=data.getStringExtra("chooseStyle");
            tv_way.setText(style);
        }else if (requestCode == TitleRequestCode && resultCode == TitleResultCode) {
            tv_title.setText(data.getStringExtra("title"));
            time1.setText(data.getStringExtra("time1"));
            time2.setText(data.getStringExtra("time2"));

        }
    }

    /**
     * Dispatches through the window directly and falls back to onTouchEvent, bypassing
     * Activity.dispatchTouchEvent, so onUserInteraction is not called for touches on this screen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isShouldHideInput returns true only for a non-null EditText, so v is non-null when
            // the token is read.
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断点击屏幕时，是否要隐藏输入法
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean isInput = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                isInput = false;
            } else {
                isInput = true;
            }
        }
        return isInput;
    }

}
