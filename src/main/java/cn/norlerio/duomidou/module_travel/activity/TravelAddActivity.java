/*
 * Form for adding a travel entry that is saved as a CustomEntity. The title and the start and end
 * times come back from EditTopActivity, and the travel way comes from ChooseStyleActivity. Both
 * are matched in onActivityResult using the request and result code pairs declared here. The add
 * and update dates are set with two year-month-day pickers. The "完成" button copies every field
 * into the entity, stores it through CustomDao and closes the screen.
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

public class TravelAddActivity extends BaseActivity {

    private RelativeLayout rl_title_1;
    /**
     * The child screens reply with the result codes (71 and 72), and a reply is used only when
     * both its request code and its result code match a pair.
     */
    public static final int TitleRequestCode = 32;
    public static final int TitleResultCode = 72;
    public static final int StyleRequestCode = 31;
    public static final int StyleResultCode = 71;
    private TextView tv_title;
    private TextView time1;
    private TextView time2;
    /**
     * pvTime1 writes into the add-date label and pvTime2 writes into the update-date label.
     */
    TimePickerView pvTime1,pvTime2;
    private TextView tv_add_time;
    private TextView tv_update_time;
    private RelativeLayout rl_way;
    private TextView tv_way;
    private EditText et_start_city;
    private EditText et_end_city;
    private EditText et_end_place;
    private EditText et_content;
    private EditText et_start_place;
    /**
     * Null until ChooseStyleActivity returns a choice; it is saved as reserve4.
     */
    private String style;
    /**
     * Obtained during field initialization, before onCreate runs, using the application context.
     */
    CustomDao dao = CustomDao.getInstance(App.getApplication());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_travel_add, null);
        setDetailView(v);
        // initViews has to run before setListeners, which attaches listeners to the views that
        // initViews finds.
        initViews();

        setListeners();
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
        getTopBarTitleView().setText("新增");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        getTopBarRightBtn().setText("完成");
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        rl_title_1 = (RelativeLayout) findViewById(R.id.rl_title_1);
        rl_way = (RelativeLayout) findViewById(R.id.rl_way);
        tv_way = (TextView) findViewById(R.id.tv_way);
        tv_title = (TextView) findViewById(R.id.tv_travel_title);
        time1 = (TextView) findViewById(R.id.tv_start_time);
        time2 = (TextView) findViewById(R.id.tv_end_time);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        tv_update_time = (TextView) findViewById(R.id.tv_update_time);
        et_start_city = (EditText) findViewById(R.id.et_start_city);
        et_end_city = (EditText) findViewById(R.id.et_end_city);
        et_start_place = (EditText) findViewById(R.id.et_start_place);
        et_end_place = (EditText) findViewById(R.id.et_end_place);
        // The entry is saved before the screen closes. There is no validation, so empty fields are
        // stored as empty strings.
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDta();
                finish();
            }
        });
    }

    /**
     * Fills the reserve slots in order. Reserve1 and reserve2 get the start and end city, reserve3
     * the title and reserve4 the chosen way. Reserve5 and reserve6 get the start and end place,
     * reserve9 the content, and reserve10 and reserve11 the times from EditTopActivity. Reserve7
     * and reserve8 are left unset.
     */
    private void saveDta() {
        CustomEntity entity=new CustomEntity();
        entity.setCustom_id(SysConstant.UserInfo.loginId);
        entity.setSeller_id(DBConstant.USER_SELLER_ID);
        entity.setReserve1(et_start_city.getText().toString());
        entity.setReserve2(et_end_city.getText().toString());
        entity.setReserve3(tv_title.getText().toString());
        entity.setReserve4(style);
        entity.setReserve5(et_start_place.getText().toString());
        entity.setReserve6(et_end_place.getText().toString());
        entity.setReserve9(et_content.getText().toString());
        entity.setReserve10(time1.getText().toString());
        entity.setReserve11(time2.getText().toString());
        // Both dates are stored as the labels' display text in the yyyy年MM月dd日 form, not as
        // timestamps.
        entity.setCreated_at(tv_add_time.getText().toString());//添加时间
        entity.setUpdated_at(tv_update_time.getText().toString());//修改时间
        // The entry is written under the fixed name "custom1027".
        dao.addCustomModel("custom1027",entity);
    }

    /**
     * Returns a four-digit year with a two-digit month and day, using the default locale and time
     * zone.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    private void setListeners() {
        rl_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TravelAddActivity.this, ChooseStyleActivity.class);
                startActivityForResult(intent, StyleRequestCode);
            }
        });
        rl_title_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TravelAddActivity.this, EditTopActivity.class);
                startActivityForResult(intent, TitleRequestCode);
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (StyleRequestCode == requestCode && StyleResultCode == resultCode) {
            style = data.getStringExtra("chooseStyle");
            tv_way.setText(style);
        } else if (TitleRequestCode == requestCode && TitleResultCode == resultCode) {
            tv_title.setText(data.getStringExtra("title"));
            time1.setText(data.getStringExtra("time1"));
            time2.setText(data.getStringExtra("time2"));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press the keyboard is hidden if needed, and the press is then passed on to its
        // normal target.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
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
        if (getWindow().superDispatchTouchEvent(ev))
        {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns false when nothing has focus or the focus is not an EditText. Otherwise it returns
     * true when the touch lies outside the field's window rectangle; the bounds are exclusive, so
     * a touch on the edge counts as outside.
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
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
        return false;
    }
}
