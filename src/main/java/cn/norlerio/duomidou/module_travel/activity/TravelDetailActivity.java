/*
 * Shows one travel record read from the "custom1027" table. onCreate inflates the layout, reads
 * the "id" extra and fetches that row through CustomDao, then initViews copies the row's reserve
 * and timestamp columns into the views. The text fields are made non-focusable, so they show the
 * stored values without accepting input. dispatchTouchEvent and isShouldHideInput together dismiss
 * the soft keyboard when a press lands outside a focused EditText.
 */
package cn.norlerio.duomidou.module_travel.activity;

import android.content.Context;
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
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Read-only view of one row of the "custom1027" table, looked up by the extra "id". Every
 * field is loaded once in onCreate and is not reloaded on resume.
 */
public class TravelDetailActivity extends BaseActivity {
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
        View v = LayoutInflater.from(this).inflate(R.layout.activity_travel_detail, null);
        setDetailView(v);

        // Must run before getdata, which builds its query key from id; with no extra, id is null
        // and the string concatenation in getdata turns it into the text "null".
        id = getIntent().getStringExtra("id");

        // The row is fetched before initViews because initViews reads every value from entity1; if
        // no row matches and the DAO returns null, initViews throws on its first getter call.
        entity1=getdata();
        initViews();
    }

    private CustomEntity getdata() {
        CustomEntity customEntity = dao.getCustomModelById("custom1027", "" + id);//custom1027是表名
        return customEntity;
    }

    private void initViews() {
        getTopBarTitleView().setText("新增");
        getTopBarRightImgBtn().setVisibility(View.GONE);
        rl_title_1 = (RelativeLayout) findViewById(R.id.rl_title_1);
        rl_way = (RelativeLayout) findViewById(R.id.rl_way);
        tv_way = (TextView) findViewById(R.id.tv_way);
        // Column mapping, the same one TravelEditActivity.updateDta writes back: reserve4 mode,
        // reserve3 title, reserve10 and reserve11 trip times, reserve9 content, reserve1 and
        // reserve2 cities, reserve5 and reserve6 places.
        tv_way.setText(entity1.getReserve4());
        tv_title = (TextView) findViewById(R.id.tv_travel_title);
        tv_title.setText(entity1.getReserve3());
        time1 = (TextView) findViewById(R.id.tv_start_time);
        time1.setText(entity1.getReserve10());
        time2 = (TextView) findViewById(R.id.tv_end_time);
        time2.setText(entity1.getReserve11());
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setText(entity1.getReserve9());
        // Turning focus off keeps the text visible while the field cannot take focus, so neither
        // the keyboard nor a cursor appears.
        et_content.setFocusable(false);
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        tv_add_time.setText(entity1.getCreated_at());
        tv_update_time = (TextView) findViewById(R.id.tv_update_time);
        tv_update_time.setText(entity1.getUpdated_at());
        et_start_city = (EditText) findViewById(R.id.et_start_city);
        et_start_city.setText(entity1.getReserve1());
        et_start_city.setFocusable(false);
        et_end_city = (EditText) findViewById(R.id.et_end_city);
        et_end_city.setText(entity1.getReserve2());
        et_end_city.setFocusable(false);
        et_start_place = (EditText) findViewById(R.id.et_start_place);
        et_start_place.setText(entity1.getReserve5());
        et_start_place.setFocusable(false);
        et_end_place = (EditText) findViewById(R.id.et_end_place);
        et_end_place.setText(entity1.getReserve6());
        et_end_place.setFocusable(false);
    }

    /**
     * Formats as a four-digit year, then a zero-padded two-digit month and day, each followed by
     * 年, 月 or 日.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only a press-down is checked, so the keyboard is hidden once per touch and not on every
        // move event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            // After the keyboard is hidden or not, the press is still dispatched normally, so taps
            // on other views keep working.
            return super.dispatchTouchEvent(ev);
        }

        // Other actions go straight to the window and then to onTouchEvent if no view consumed
        // them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {

        // Only a focused EditText can own the keyboard here; a null focus or any other view
        // returns false.
        if (v != null && (v instanceof EditText)) {

            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);

            // Builds the field's rectangle in window coordinates, which are the coordinates the
            // event carries when it reaches the activity.
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();

            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            // Example: a field at left 40, top 200, width 300, height 80 spans x 40–340 and y
            // 200–280; a touch at (100, 250) keeps the keyboard, one at (100, 300) hides it.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }
}
