/*
 * Edits the signed-in user's profile. initViews fills the fields from PersonalDao.getUserInfo and
 * keeps the stored password and creation time, and setLocation fills the place field from the
 * custom1023 row for the user's seller id. Pressing the done button validates the email if one was
 * typed, writes the fields into the custom001 row and the place into a custom1023 row through
 * BusinessCardDao, and broadcasts the new name. It then opens a new PersonalDataDetailActivity and
 * closes this one. The order of calls in onCreate matters because setLocation and setListeners use
 * views that initViews looks up.
 */
package cn.norlerio.duomidou.module_setting.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.duomidou.module_setting.db.PositionDao;
import cn.norlerio.duomidou.utils.pinyin.PinYin;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;
import cn.norlerio.framework.utils.RegexUtils;

import java.util.Date;

public class PersonalDataActivity extends BaseActivity {
    private EditText tv_name, et_gender, et_place, et_industry, et_company, et_job, et_email;
    /**
     * Not editable here. Its text is saved into reserve12, reserve16 and reserve19 and is handed
     * to the password screen as "phoneNum".
     */
    private TextView tv_phoneNum;
    private RelativeLayout rl_password;
    private PersonalDao dao;
    private BusinessCardDao businessCardDao;
    private PositionDao positionDao;
    /**
     * Read from the stored user in initViews and written back unchanged into reserve13 and reserve20.
     */
    private String password = null;
    /**
     * Read from the stored user in initViews and written back unchanged as created_at.
     */
    private String registerTime = null;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = PersonalDao.getInstance(this);
        businessCardDao = BusinessCardDao.getInstance(this);
        positionDao = PositionDao.getInstance(this);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_personal_data, null);
        setDetailView(v);
        // The photo path is received from the detail screen; when given, it is stored into reserve1 on save.
        this.imagePath = getIntent().getStringExtra("imagePath");
        initViews();
        setLocation();
        setListeners();
    }

    private void setLocation() {
        // Reads the row by seller id and shows its reserve2 as the place; the logged reserve3 is
        // not used. If no row exists, the field keeps its layout text.
        CustomEntity customEntity = businessCardDao.getCustomModelBySellerId("custom1023", DBConstant.USER_SELLER_ID);
        if (customEntity != null) {
            Log.i("info", "fuzhi=" + customEntity.getReserve3());
            et_place.setText(customEntity.getReserve2());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so the keyboard hides as the finger goes down outside
        // the focused field, and the event still reaches super for normal handling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go straight to the window's views and fall back to onTouchEvent when none
        // of them consumes the event.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its bounds
     * in the window. The comparisons are strict, so a touch exactly on an edge counts as outside.
     * Example: a field at (100, 200) sized 300 by 50 spans x 100 to 400 and y 200 to 250, so a tap
     * at (150, 220) returns false and one at (50, 220) returns true.
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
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
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void setListeners() {
        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty email skips validation and saves. A non-empty one must pass
                // RegexUtils.isEmail; otherwise a toast is shown and the method returns before
                // saving or leaving the screen.
                if (!TextUtils.isEmpty(et_email.getText().toString())) {
                    if (RegexUtils.isEmail(et_email.getText().toString())) {
                        updateUserInfo();
                    } else {
                        CommonUtils.showToast("请输入正确的邮箱格式", PersonalDataActivity.this);
                        return;
                    }
                } else {
                    updateUserInfo();
                }
                // Reached after any save attempt, including when updateUserInfo returned early
                // because no user row was found. The detail screen opens as a new instance and
                // re-reads the stored data.
                Intent intent = new Intent(PersonalDataActivity.this, PersonalDataDetailActivity.class);
                startActivity(intent);
                finish();
            }



        });

        rl_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing here drops any edits not yet saved with the done button.
                Intent intent = new Intent(PersonalDataActivity.this, AmendPwdActivity.class);
                intent.putExtra("phoneNum", tv_phoneNum.getText().toString());
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Loads the custom001 row for USER_SELLER_ID and returns without saving or broadcasting when
     * there is none.
     */
    private void updateUserInfo() {
        CustomEntity userInfo = businessCardDao.getCustomModelBySellerId("custom001", DBConstant.USER_SELLER_ID);
        if (userInfo == null) {
            return;
        }
        userInfo.setSeller_id(DBConstant.USER_SELLER_ID);
        // A null path, meaning none was passed in the intent, leaves the stored photo path
        // unchanged.
        if (imagePath != null) {
            userInfo.setReserve1(imagePath);
        }
        userInfo.setReserve2(tv_name.getText().toString());
        userInfo.setReserve4(et_gender.getText().toString());
        userInfo.setReserve5(et_company.getText().toString());
        userInfo.setReserve6(et_job.getText().toString());
        // reserve7 holds the PinYin conversion of the same name text that is written to reserve2.
        userInfo.setReserve7(PinYin.getPinYin(tv_name.getText().toString()));
        userInfo.setReserve12(tv_phoneNum.getText().toString());
        // The password and, further down, the creation time come from the fields set in initViews,
        // so they stay null if no user was loaded there.
        userInfo.setReserve13(password);
        userInfo.setReserve15(et_email.getText().toString());
        userInfo.setReserve16(tv_phoneNum.getText().toString());
        userInfo.setReserve19(tv_phoneNum.getText().toString());
        userInfo.setReserve20(password);
        userInfo.setReserve43(et_industry.getText().toString());
        userInfo.setCreated_at(registerTime);
        userInfo.setUpdated_at(DateUtils.getYearTime2(new Date()));

        // The row is matched on its id. The returned count is only logged, and only when the
        // address row below is found.
        int update = businessCardDao.getDB().update("custom001", businessCardDao.getBaseContentValues(userInfo), " id =?", new String[]{userInfo.getId()});

        //获取地址
        CustomEntity customEntity = businessCardDao.getCustomModelByCustomId("custom1023", SysConstant.UserInfo.loginId);
        if (customEntity != null) {
            Log.i("info", "entity1.getReserve2()=" + customEntity.getReserve2() + "SysConstant.UserInfo.loginId=" + SysConstant.UserInfo.loginId + "//entity.getId()=" + userInfo.getId());
            customEntity.setReserve2(et_place.getText().toString());
            int id = businessCardDao.getDB().update("custom1023", businessCardDao.getContentValues(customEntity), "id =?", new String[]{customEntity.getId()});
            Log.i("info", "update=" + update + "///id=" + id);
        }
        Intent intent1 = new Intent();
        // Receivers listening for the action "cn.norlerio.mynew" get the new name in the extra
        // "mynew".
        intent1.setAction("cn.norlerio.mynew");
        intent1.putExtra("mynew", userInfo.getReserve2());
        // Sent whenever the custom001 row existed, whether or not the address row was found.
        sendBroadcast(intent1);
        Log.d("123", "广播已发出" + userInfo.getReserve2());
    }

    private void initViews() {
        getTopBarTitleView().setText("个人资料");
        getTopBarTitleView().setVisibility(View.VISIBLE);
        getTopBarRightBtn().setText(R.string.done);
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        getTopBarLeftImgBtn().setImageResource(R.drawable.back);
        getTopBarLeftImgBtn().setVisibility(View.VISIBLE);
        getTopBarRightImgBtn().setVisibility(View.GONE);

        tv_name = (EditText) findViewById(R.id.tv_name2);
        et_gender = (EditText) findViewById(R.id.tv_gender2);
        et_place = (EditText) findViewById(R.id.tv_area2);
        et_industry = (EditText) findViewById(R.id.tv_industry2);
        et_company = (EditText) findViewById(R.id.tv_current_company2);
        et_job = (EditText) findViewById(R.id.tv_current_position2);
        tv_phoneNum = (TextView) findViewById(R.id.tv_phone2);
        et_email = (EditText) findViewById(R.id.tv_email2);

        // When no user is stored, the fields keep their layout text and password and registerTime
        // remain null. The place field is filled separately by setLocation.
        CustomEntity userInfo = dao.getUserInfo();

        if (userInfo != null) {
            tv_name.setText(userInfo.getReserve2());
            et_gender.setText(userInfo.getReserve4());
            et_industry.setText(userInfo.getReserve43());
            et_company.setText(userInfo.getReserve5());
            et_job.setText(userInfo.getReserve6());
            tv_phoneNum.setText(userInfo.getReserve16());
            et_email.setText(userInfo.getReserve15());
            password = userInfo.getReserve13();
            registerTime = userInfo.getCreated_at();
        }


        rl_password = (RelativeLayout) findViewById(R.id.rl_change_password);
    }
}
